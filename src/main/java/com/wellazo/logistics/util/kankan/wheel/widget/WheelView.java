package com.wellazo.logistics.util.kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel kept as state only: its adapter, the current item and the listeners told when the
 * current item changes. It draws nothing.
 */
public class WheelView extends View {

	private WheelAdapter viewAdapter;
	private int currentItem;
	private int visibleItems;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Tells every changing listener (this, old, new) when the index differs from the current one.
	 */
	public void setCurrentItem(int index) {
		int old = currentItem;
		if (index == old) {
			return;
		}
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}
}
