/*
 * Backs a grid of city names that ends with a "+" cell. The adapter keeps the caller's list
 * reference, not a copy, so deleting a city removes it from the caller's list too. Tapping "+"
 * does not add a city here. It posts a message to the static handler of whichever of four
 * car-editing screens currently has window focus, and that screen handles the request. The "+"
 * cell is hidden once three cities exist, which caps the grid at three.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics.activity.AddBigCarActivity;
import com.wellazo.logistics.activity.AddCommonCarActivity;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.activity.UpdateMyCarContent;
import com.wellazo.logistics.activity.UpdateMyCommonCarContent;

import java.util.ArrayList;
import java.util.List;

public class AddCityGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<String> cityList = new ArrayList<String>();
	/**
	 * These "what" codes must match the values the receiving screens' handlers switch on.
	 */
	private static final int MESSAGE_ADDBIG = 0x20000;
	private static final int MESSAGE_ADDCOMMON = 0x20001;
	private static final int MESSAGE_ADDUPDATEBIG = 0x20002;
	private static final int MESSAGE_UPDATECOMMON = 0x20003;
	public AddCityGridViewAdapter(Context context, java.util.List<String> pagerlist) {
		this.inflater = LayoutInflater.from(context);
		this.cityList = pagerlist;
	}

	@Override
	public int getCount() {
		// one extra cell for the "+" button
		return cityList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the list, including the "+" cell, map to the last city. With an empty
		// list this maps to -1, and get throws IndexOutOfBoundsException.
		if (position >= cityList.size()) {
			position = cityList.size() - 1;
		}
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new cell inflates the layout and caches its views in a holder, and a recycled cell
		// reuses that holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_item, null);
			holder.city = (TextView) convertView.findViewById(R.id.item_icon);
			holder.city.setTextColor(Color.BLACK);
			holder.del = (ImageView) convertView.findViewById(R.id.item_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last position is the "+" cell. Once three cities exist (position >= 3) it is hidden,
		// which caps the grid at three entries. A recycled cell may come hidden, so it is shown first.
		holder.city.setVisibility(View.VISIBLE);
		// Example: with two cities, getCount is 3 and position 2 is the "+" cell, which is shown.
		// With three cities, position 3 is the "+" cell and it is hidden.
		if (position == cityList.size()) {
			holder.city.setText("+");
			if (position >= 3) {
				holder.city.setVisibility(View.GONE);
				holder.del.setVisibility(View.GONE);
			} else {
				holder.city.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is checked again at click time, because the list may have
						// grown or shrunk since this cell was bound.
						if (position == cityList.size()) {
							 // Screens are checked in this order and the first one with focus gets
							 // the message. If none has focus, nothing is sent.
							 if(AddBigCarActivity.instance!=null&&AddBigCarActivity.instance.hasWindowFocus()){
								 Message addbiglistMessage=new Message();
								 addbiglistMessage.what=MESSAGE_ADDBIG;
								 AddBigCarActivity.setHandler.sendMessage(addbiglistMessage);
								 refreshUI();
							 }else if(AddCommonCarActivity.instance!=null&&AddCommonCarActivity.instance.hasWindowFocus()){
								 Log.e("AddGridView" ,"addcommonlistMessage");
								 Message addcommonlistMessage=new Message();
								 addcommonlistMessage.what=MESSAGE_ADDCOMMON;
								 AddCommonCarActivity.setHandler.sendMessage(addcommonlistMessage);
								 refreshUI();
							 }else if(UpdateMyCarContent.instance!=null&&UpdateMyCarContent.instance.hasWindowFocus()){
								 Message updatecarlistMessage=new Message();
								 updatecarlistMessage.what=MESSAGE_ADDUPDATEBIG;
								 UpdateMyCarContent.setHandler.sendMessage(updatecarlistMessage);
								 refreshUI();
							 }else if(UpdateMyCommonCarContent.instance!=null&&UpdateMyCommonCarContent.instance.hasWindowFocus()){
								 Message updatecommonlistMessage=new Message();
								 updatecommonlistMessage.what=MESSAGE_UPDATECOMMON;
								 UpdateMyCommonCarContent.setHandler.sendMessage(updatecommonlistMessage);
								 refreshUI();
							 }
							}
					}
				});
				// The "+" cell never shows a delete icon, because a recycled city cell may arrive
				// with its icon visible.
				holder.del.setVisibility(View.GONE);
			}
		} else {
			holder.city.setText(cityList.get(position));
			holder.del.setVisibility(View.VISIBLE);
			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This removes by index. Later cities shift down one place, and the refresh
					// rebinds every cell with its new position.
					cityList.remove(position);
						refreshUI();	
				}
			});
		}
		return convertView;
	}
	public void refreshUI() {
		notifyDataSetChanged();
	}
	/**
	 * Holds the cell's views so findViewById runs only when a cell is first inflated.
	 */
	private class ViewHolder {
    TextView city;
	ImageView del;
}	
}
