/*
 * Shows OrdersInfo entries using two row layouts chosen by each order's sum: a plain row when the
 * sum is zero or less, and a row with extra sum and price fields when it is positive. The view
 * type count and per-item type make ListView hand back a recycled row only for an item of the same
 * type. That keeps the holder stored in each view's tag matching the cast made for it. getView
 * picks the type, inflates or reuses the matching holder, then fills the fields for that type.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<OrdersInfo> orderlist;
	private Context context;
	private static final int TYPE_COMSUM1 = 0;
	private static final int TYPE_CHARGE1 = 1;
	/**
	 * getView writes this at the start of each call and reads it only within that call.
	 */
	private int currentType; // 当前view

	public OrderAdapter(List<OrdersInfo> orderlist, Context context) {
		super();
		this.orderlist = orderlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two types, 0 and 1, matching the constants above; getItemViewType must return values below
	 * this count.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * A sum of 0 gives type 0 and a sum of 5 gives type 1. A negative sum such as -3 also falls
	 * through to type 0.
	 */
	public int getItemViewType(int position) {
		return orderlist.get(position).getOrderSum() == 0 ? TYPE_COMSUM1
				: orderlist.get(position).getOrderSum() > 0 ? TYPE_CHARGE1
						: TYPE_COMSUM1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		BViewHolder bViewHolder = null;
		currentType = getItemViewType(position);
		// A fresh row is inflated from the layout for its type and gets that type's holder class;
		// the item_order holder also keeps the sum and price fields.
		if (convertView == null) {
			switch (currentType) {
			case TYPE_COMSUM1:
				convertView = View.inflate(context, R.layout.item_nullorder,
						null);
				mViewHolder = new ViewHolder();
				mViewHolder.orderfrom = (TextView) convertView
						.findViewById(R.id.from);
				mViewHolder.orderto = (TextView) convertView
						.findViewById(R.id.to);
				mViewHolder.ordertime = (TextView) convertView
						.findViewById(R.id.time);
				mViewHolder.huowuname = (TextView) convertView
						.findViewById(R.id.huowuname);
				mViewHolder.ordersnum = (TextView) convertView
						.findViewById(R.id.ordernum);
				mViewHolder.orderstate = (TextView) convertView
						.findViewById(R.id.orderstate);
				convertView.setTag(mViewHolder);
				break;
			case TYPE_CHARGE1:
				convertView = View.inflate(context, R.layout.item_order, null);
				bViewHolder = new BViewHolder();
				bViewHolder.orderfrom = (TextView) convertView
						.findViewById(R.id.from);
				bViewHolder.orderto = (TextView) convertView
						.findViewById(R.id.to);
				bViewHolder.ordertime = (TextView) convertView
						.findViewById(R.id.time);
				bViewHolder.huowuname = (TextView) convertView
						.findViewById(R.id.huowuname);
				bViewHolder.ordersnum = (TextView) convertView
						.findViewById(R.id.ordernum);
				bViewHolder.orderstate = (TextView) convertView
						.findViewById(R.id.orderstate);
				bViewHolder.ordersum = (TextView) convertView
						.findViewById(R.id.ordersum);
				bViewHolder.low_price = (TextView) convertView
						.findViewById(R.id.low_price);
				convertView.setTag(bViewHolder);
				break;
			}
		} else {
			// A reused view was built for the same type, which the view-type methods ensure, so
			// its tag is cast to that type's holder.
			switch (currentType) {
			case TYPE_COMSUM1:
				mViewHolder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_CHARGE1:
				bViewHolder = (BViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (currentType) {
		case TYPE_COMSUM1:
			// An empty origin or destination is set explicitly so that a recycled row drops the
			// previous item's text.
			if (orderlist.get(position).getStarting().equals("")) {
				mViewHolder.orderfrom.setText("");
			} else {
				mViewHolder.orderfrom.setText(orderlist.get(position).getStarting());
			}
			if (orderlist.get(position).getDestination().equals("")) {
				mViewHolder.orderto.setText("");
			} else {
				mViewHolder.orderto.setText(orderlist.get(position).getDestination());
			}
			mViewHolder.ordertime
					.setText(orderlist.get(position).getUpdateTime());
			mViewHolder.huowuname.setText(orderlist.get(position)
					.getGoodsName());
			mViewHolder.ordersnum.setText(orderlist.get(position).getOrdersNum());
			break;
		case TYPE_CHARGE1:
			if (orderlist.get(position).getStarting().equals("")) {
				bViewHolder.orderfrom.setText("");
			} else {
				bViewHolder.orderfrom.setText(orderlist.get(position).getStarting());
			}
			if (orderlist.get(position).getDestination().equals("")) {
				bViewHolder.orderto.setText("");
			} else {
				bViewHolder.orderto.setText(orderlist.get(position).getDestination());
			}
			bViewHolder.ordertime.setText(orderlist.get(position).getUpdateTime());
			bViewHolder.huowuname.setText(orderlist.get(position).getGoodsName());
			bViewHolder.ordersnum.setText(orderlist.get(position).getOrdersNum());
			// Appending "" shows the sum as text rather than passing a number to setText.
			bViewHolder.ordersum.setText(orderlist.get(position).getOrderSum() + "");
			bViewHolder.low_price.setText(orderlist.get(position).getFaPrice());
			break;
		}
		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordertime;
		public TextView huowuname;
		public TextView orderstate;
		public TextView ordersnum;
	}

	/**
	 * Holder for the positive-sum layout, adding fields for the sum and the price.
	 */
	class BViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordertime;
		public TextView huowuname;
		public TextView orderstate;
		public TextView ordersum;
		public TextView ordersnum;
		public TextView low_price;
	}

}
