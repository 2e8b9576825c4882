/*
 * Shows a list of Address objects, one item_address row each, inflating a row only when the list
 * view offers none to reuse. The list is held by reference, so changes by the caller appear after
 * notifyDataSetChanged.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.Address;

import java.util.List;

/**
 * Saved addresses (item_address): the area and, unless it is the text "null", the detail.
 */
public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private List<Address> addresses;

	public AddressListAdapter(List<Address> addresses, Context context) {
		this.addresses = addresses;
		this.context = context;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_address, null);
		}
		Address a = addresses.get(position);
		((TextView) convertView.findViewById(R.id.address)).setText(a.getAddress());
		((TextView) convertView.findViewById(R.id.addressinfo))
				.setText(a.getAddressInfo().equals("null") ? "" : a.getAddressInfo());
		return convertView;
	}
}
