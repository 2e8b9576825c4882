/*
 * Feeds a list view with one row per HuiChengCarInfo entry, showing route, car length, car type,
 * end time, name and avatar. getView inflates a row only when no recycled view is given and caches
 * its child views in a ViewHolder stored as the tag. Every bind then rewrites each field from the
 * entry at that position. The avatar is loaded by URL through FinalBitmap, or falls back to a
 * bundled drawable when the URL is null or empty.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.HuiChengCarInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HuichengcheListAdapter extends BaseAdapter
{
	private List<HuiChengCarInfo> list;

	private Context context;

	public HuichengcheListAdapter(List<HuiChengCarInfo> huichengcheslist, Context context)
	{
		// The list is stored by reference, so the caller's later changes are what getCount and
		// getView read.
		this.list = huichengcheslist;
		this.context = context;
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// The position is used as the id.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The loader is used only when the entry has an avatar URL.
		FinalBitmap fb = FinalBitmap.create(context);
		ViewHolder mViewHolder;
		// A recycled row skips inflation and reuses the holder from its tag.
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_huichengche, null);
			mViewHolder = new ViewHolder();
			mViewHolder.start = (TextView) convertView.findViewById(R.id.start); // 起点
			mViewHolder.end = (TextView) convertView.findViewById(R.id.end); // 目的地
			mViewHolder.cargo_length_text = (TextView) convertView.findViewById(R.id.cargo_length_text); // 车长
			mViewHolder.vehicle_type_text = (TextView) convertView.findViewById(R.id.vehicle_type_text); // 车辆类型

			mViewHolder.chengjiao_text = (TextView) convertView.findViewById(R.id.chengjiao_text); // 成交

			mViewHolder.times = (TextView) convertView.findViewById(R.id.times);
			mViewHolder.username = (TextView) convertView.findViewById(R.id.username); // 用户名
			mViewHolder.person_icon = (ImageView) convertView.findViewById(R.id.person_icon); // 用户头像
			convertView.setTag(mViewHolder);
		} else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.start.setText(list.get(position).getStartAddress());
		mViewHolder.end.setText(list.get(position).getEndAddress());
		mViewHolder.cargo_length_text.setText(list.get(position).getCarLength());
		mViewHolder.vehicle_type_text.setText(list.get(position).getCodeTypeName());
		// Cleared on every bind, so this field never shows a value from the entry or from a
		// recycled row.
		mViewHolder.chengjiao_text.setText("");
		mViewHolder.times.setText(list.get(position).getEndTime());
		mViewHolder.username.setText(list.get(position).getTrueName());
		// A null or empty URL sets the default image, which also replaces any image a recycled row
		// still shows.
		if (list.get(position).getHeadPicUrl() == null || list.get(position).getHeadPicUrl().equals(""))
		{
			mViewHolder.person_icon.setImageResource(R.drawable.my_touxiang);
		} else
		{
			fb.display(mViewHolder.person_icon, list.get(position).getHeadPicUrl());
		}
		return convertView;
	}

	class ViewHolder
	{
		public TextView start;

		// 目的地
		public TextView end;

		public ImageView person_icon;

		// 车长
		public TextView cargo_length_text;

		// 车辆类型
		public TextView vehicle_type_text;

		// 成交
		public TextView chengjiao_text;

		public TextView times;

		public TextView username;
	}
}
