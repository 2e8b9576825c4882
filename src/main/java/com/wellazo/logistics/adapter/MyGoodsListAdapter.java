/*
 * Binds GoodsInfo entries to rows showing route, cargo weight and dimensions, vehicle length and
 * type, loading and unloading times, and the owner's name and avatar, each with delete and share
 * buttons. Rows are recycled through a ViewHolder in the view tag, and avatars load through
 * FinalBitmap. The buttons do no work themselves; they post messages to the static handler exposed
 * by Myhuoyuan, which carries out deletion and sharing. Messages go out only while that activity
 * exists and holds window focus.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics.activity.Myhuoyuan;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.GoodsInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyGoodsListAdapter extends BaseAdapter {
	private List<GoodsInfo> list;
	private Context context;
	/**
	 * These what codes are how the Myhuoyuan handler tells a delete from a share, so it must use
	 * the same values.
	 */
	private static final int MESSAGE_DELETE = 392;
	private static final int MESSAGE_SHARE = 6273;

	public MyGoodsListAdapter(List<GoodsInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Used further down to load the owner's avatar from its URL into the row.
		FinalBitmap fb = FinalBitmap.create(context);
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.myhuoyuanxinxi, null);
			mViewHolder = new ViewHolder();
			mViewHolder.start = (TextView) convertView.findViewById(R.id.start);// 出发地
			mViewHolder.end = (TextView) convertView.findViewById(R.id.end);// 目的地
			mViewHolder.cargo_weight_text = (TextView) convertView
					.findViewById(R.id.cargo_weight_text);// 货物质量
			mViewHolder.cargo_length_text = (TextView) convertView
					.findViewById(R.id.cargo_length_text);// 货物体积长
			mViewHolder.cargo_width_text = (TextView) convertView
					.findViewById(R.id.cargo_width_text);// 货物体积宽
			mViewHolder.cargo_height_text = (TextView) convertView
					.findViewById(R.id.cargo_height_text);// 货物体积高
			mViewHolder.vehicle_length_text = (TextView) convertView
					.findViewById(R.id.vehicle_length_text);// 车长
			mViewHolder.vehicle_type_text = (TextView) convertView
					.findViewById(R.id.vehicle_type_text);// 车型
			mViewHolder.zhuang_times = (TextView) convertView
					.findViewById(R.id.zhuang_times);// 装货时间
			mViewHolder.xie_times = (TextView) convertView
					.findViewById(R.id.xie_times);// 卸货时间
			mViewHolder.username = (TextView) convertView
					.findViewById(R.id.username);// 货主
			mViewHolder.person_icon = (ImageView) convertView
					.findViewById(R.id.person_icon);// 货主头像
			mViewHolder.btn_delete = (Button) convertView
					.findViewById(R.id.btn_delete);
			mViewHolder.btn_share = (Button) convertView
					.findViewById(R.id.btn_share);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners are bound on every call so recycled rows act on their current position
		mViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored unless the activity exists and currently has window focus.
				if (Myhuoyuan.instance != null
						&& Myhuoyuan.instance.hasWindowFocus()) {
					Message cMessage = new Message();
					cMessage.what = MESSAGE_DELETE;
					// The position goes in arg1 and the goods ID in obj, so the handler receives
					// both the row index and the goods ID.
					cMessage.arg1 = position;
					cMessage.obj = list.get(position).getGoodsID();
					Myhuoyuan.setHandler.sendMessage(cMessage);
				}
			}
		});
		mViewHolder.btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Myhuoyuan.instance != null
						&& Myhuoyuan.instance.hasWindowFocus()) {
					Message cMessage = new Message();
					cMessage.what = MESSAGE_SHARE;
					// Share data travels in a Bundle under the keys goodsid, from_address and
					// to_address, and the handler must read the same keys.
					Bundle bundle = new Bundle();
					bundle.putInt("goodsid", list.get(position).getGoodsID());
					bundle.putString("from_address", list.get(position).getStarting());
					bundle.putString("to_address", list.get(position).getDestination());
					cMessage.setData(bundle);
					Myhuoyuan.setHandler.sendMessage(cMessage);
				}
			}
		});
		// Both tests reject only the empty string. An origin such as "A-B" shows "B", and "A-B-C"
		// also shows "B"; text without a dash is shown whole. Clearing the field on an empty
		// origin keeps a recycled row from showing the previous item's origin.
		if (!list.get(position).getStarting().equals("")&&list.get(position).getStarting().length() !=0 ) {
			if (list.get(position).getStarting().contains("-")) {
				String[] start = list.get(position).getStarting()
						.split("-");
				mViewHolder.start.setText(start[1]);
			}else {
				mViewHolder.start.setText(list.get(position).getStarting());
			}
		}else {
			mViewHolder.start.setText("");
		}
		// The destination follows the same rule as the origin.
		if (!list.get(position).getDestination().equals("")&&list.get(position).getDestination().length() !=0) {
			if (list.get(position).getDestination().contains("-")) {
				String[] end = list.get(position).getDestination()
						.split("-");
				mViewHolder.end.setText(end[1]);
			}else {
				mViewHolder.end.setText(list.get(position).getDestination());
			}
		}else {
			mViewHolder.end.setText("");
		}
		mViewHolder.cargo_weight_text
				.setText(list.get(position).getWeight());
		mViewHolder.cargo_length_text
				.setText(list.get(position).getLength());
		mViewHolder.cargo_width_text.setText(list.get(position).getWidth());
		mViewHolder.cargo_height_text.setText(list.get(position).getHeight());
		mViewHolder.vehicle_length_text.setText(list.get(position).getUselength());
		// The literal text "null" is shown as blank rather than as-is; the owner name below gets
		// the same treatment.
		if (list.get(position).getCarTypeName().equals("null")) {
			mViewHolder.vehicle_type_text.setText("");
		}else {
			mViewHolder.vehicle_type_text.setText(list.get(position).getCarTypeName());
		}
		mViewHolder.zhuang_times.setText(list.get(position).getZhuangtime());
		mViewHolder.xie_times.setText(list.get(position)
				.getXietime());
		if (list.get(position).getTrueName().equals("null")) {
			mViewHolder.username.setText("");
		}else {
			mViewHolder.username.setText(list.get(position).getTrueName());
		}
		// A null or empty avatar URL shows the default drawable; otherwise FinalBitmap loads the
		// URL into the view.
		if (list.get(position).getHeadPicUrl()== null||list.get(position).getHeadPicUrl().equals("")) {
			mViewHolder.person_icon.setImageResource(R.drawable.my_touxiang);
		}else {
			fb.display(mViewHolder.person_icon, list.get(position).getHeadPicUrl());
		}

		return convertView;
	}

	/**
	 * Keeps the row's child views so that findViewById runs only once for each inflated row.
	 */
	class ViewHolder {
		public TextView start;
		public TextView end;
		public TextView cargo_weight_text;
		public TextView cargo_length_text;
		public TextView cargo_width_text;
		public TextView cargo_height_text;
		public TextView vehicle_length_text;
		public TextView vehicle_type_text;
		public TextView zhuang_times;
		public TextView xie_times;
		public ImageView person_icon;
		public TextView username;
		public Button btn_delete;
		public Button btn_share;
		public TextView chengjiao_text;
		public TextView fahuoliang_text;
	}
}
