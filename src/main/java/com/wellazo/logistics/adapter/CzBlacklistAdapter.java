/*
 * Car-owner blacklist rows: each row is built by HzBlacklistAdapter, then its carno view is made
 * visible and filled with the entry's car number.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.BlackListInfo;

import java.util.List;

/**
 * 车主黑名单：货主黑名单的行，另显示车牌号
 */
public class CzBlacklistAdapter extends HzBlacklistAdapter {

	public CzBlacklistAdapter(List<BlackListInfo> blacklist, Context context) {
		super(blacklist, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row comes back from the parent already bound for this position; only the car number
		// is added afterwards.
		View row = super.getView(position, convertView, parent);
		TextView carno = (TextView) row.findViewById(R.id.carno);
		carno.setVisibility(View.VISIBLE);
		carno.setText(blacklist.get(position).getCarNo());
		return row;
	}
}
