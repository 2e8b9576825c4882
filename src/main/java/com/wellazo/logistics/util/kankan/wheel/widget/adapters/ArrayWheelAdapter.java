/*
 * Adapts a fixed array to WheelAdapter. The count is the array length, each label comes from
 * String.valueOf, and the widest label length is found by scanning every element on each call.
 */
package com.wellazo.logistics.util.kankan.wheel.widget.adapters;

import android.content.Context;

import com.wellazo.logistics.util.kankan.wheel.widget.WheelAdapter;

/**
 * Wheel adapter over an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index returns null instead of throwing. A null element shows as "null".
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		// An empty array gives 0.
		int max = 0;
		for (T item : items) {
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
