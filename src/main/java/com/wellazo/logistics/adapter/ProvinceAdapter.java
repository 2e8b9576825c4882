/*
 * Single-choice list of names shared by the province, city and district columns. getView draws the
 * row at the selected index with the highlight background and white text, and every other row in
 * grey on the plain background. changeSelected stores the index and redraws.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;

import java.util.List;

/**
 * One name per row (select_item); changeSelected highlights that row alone.
 * CityAdapter and AreaAdapter are the same list under other names.
 */
public class ProvinceAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mItems;
	/**
	 * -1 matches no position, so nothing is highlighted until changeSelected runs.
	 */
	private int selected = -1;

	public ProvinceAdapter(Context context, List<String> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.select_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.itemname);
		title.setText(mItems.get(position));
		// Both branches set background and colour, so a recycled row that was highlighted is reset
		// when it is reused for another position.
		if (position == selected) {
			title.setBackgroundResource(R.drawable.u1674);
			title.setTextColor(Color.WHITE);
		} else {
			title.setBackgroundResource(R.drawable.u1704);
			title.setTextColor(Color.parseColor("#5a5a5a"));
		}
		return convertView;
	}

	public void changeSelected(int pos) {
		selected = pos;
		notifyDataSetChanged();
	}
}
