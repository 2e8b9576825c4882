package com.wellazo.logistics.adapter;

import android.content.Context;

import java.util.List;

/** The district column: the same list as ProvinceAdapter. */
public class AreaAdapter extends ProvinceAdapter {

	public AreaAdapter(Context context, List<String> items) {
		super(context, items);
	}
}
