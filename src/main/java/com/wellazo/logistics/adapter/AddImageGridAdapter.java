package com.wellazo.logistics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellazo.logistics.activity.R;

import java.util.ArrayList;

/**
 * One cell (item_image) per bitmap of the caller's list, which it holds by reference; the caller
 * keeps the "+" tile as the last bitmap.
 */
public class AddImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Bitmap> mItems;

	public AddImageGridAdapter(Context context, ArrayList<Bitmap> items) {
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
			convertView = View.inflate(mContext, R.layout.item_image, null);
		}
		((ImageView) convertView.findViewById(R.id.iv)).setImageBitmap(mItems.get(position));
		return convertView;
	}
}
