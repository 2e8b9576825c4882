package com.wellazo.logistics.adapter;

import android.content.Context;

import java.util.List;

/** The city column: the same list as ProvinceAdapter. */
public class CityAdapter extends ProvinceAdapter {

	public CityAdapter(Context context, List<String> items) {
		super(context, items);
	}
}
