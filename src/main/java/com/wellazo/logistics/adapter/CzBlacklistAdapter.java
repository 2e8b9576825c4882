package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.BlackListInfo;

import java.util.List;

/**
 * Adapter for BlackListInfo rows; each row shows name, address, phone, card number, car
 * number, remark and time.
 */
public class CzBlacklistAdapter extends BaseAdapter {

	private Context context;
	List<BlackListInfo> blacklist;

	public CzBlacklistAdapter(List<BlackListInfo> blacklist, Context context) {
		this.blacklist = blacklist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return blacklist.size();
	}

	@Override
	public Object getItem(int position) {
		return blacklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.item_czblacklist, null);
			mViewHolder = new ViewHolder();
			mViewHolder.username = (TextView)convertView.findViewById(R.id.username);
			mViewHolder.address = (TextView)convertView.findViewById(R.id.address);
			mViewHolder.phone = (TextView)convertView.findViewById(R.id.phone);
			mViewHolder.cardno = (TextView)convertView.findViewById(R.id.cardno);
			mViewHolder.carno = (TextView)convertView.findViewById(R.id.carno);
			mViewHolder.remark = (TextView)convertView.findViewById(R.id.remark);
			mViewHolder.time = (TextView)convertView.findViewById(R.id.time);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.username.setText(blacklist.get(position).getUserName());
		// The address may be the literal text "null", which shows as empty. getAddress() must not
		// return a real null.
		if (blacklist.get(position).getAddress().equals("null")) {
			mViewHolder.address.setText("");
		} else {
			mViewHolder.address.setText(blacklist.get(position).getAddress());
		}
		// These fields are written directly on every bind, so reused rows are always overwritten.
		mViewHolder.phone.setText(blacklist.get(position).getPhone());
		mViewHolder.cardno.setText(blacklist.get(position).getCardNo());
		mViewHolder.carno.setText(blacklist.get(position).getCarNo());
		mViewHolder.remark.setText(blacklist.get(position).getRemark());
		mViewHolder.time.setText(blacklist.get(position).getTime());

		return convertView;
	}

	class ViewHolder {
		public TextView username;
		public TextView address;
		public TextView phone;
		public TextView cardno;
		public TextView carno;
		public TextView remark;
		public TextView time;
	}
}
