/*
 * Lists price-quote orders. Each row shows the start and destination shortened to two
 * dash-separated parts, the loading time, the goods name, the state and the weight, all read from
 * the caller's list at bind time. The single-argument constructor leaves the list null, so
 * getCount throws NullPointerException unless the list is set some other way. Row views are
 * recycled through a holder.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.XunJiaOrder;

import java.util.List;

public class BaoJiaAdapter extends BaseAdapter {
	private Context context;
	private List<XunJiaOrder> orderinglist;
	private static final int MESSAGE_TIXING = 0x1880;

	public BaoJiaAdapter(List<XunJiaOrder> orderinglist, Context context) {

		this.orderinglist = orderinglist;

		this.context = context;
	}

	/**
	 * Leaves the order list null.
	 */
	public BaoJiaAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return orderinglist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return orderinglist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_baojia, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = (TextView) convertView
					.findViewById(R.id.from_province);
			mViewHolder.orderto = (TextView) convertView
					.findViewById(R.id.to_province);
			mViewHolder.zhuangtime = (TextView) convertView
					.findViewById(R.id.ZhuangTime);
			mViewHolder.huowuname = (TextView) convertView
					.findViewById(R.id.huowu);
			mViewHolder.state = (TextView) convertView.findViewById(R.id.state);
			mViewHolder.weight = (TextView) convertView
					.findViewById(R.id.dunwei);

			convertView.setTag(mViewHolder);
		} else {

			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// An empty start clears the field, so a recycled row does not keep the previous order's
		// text.
		if (orderinglist.get(position).getStarting().equals("")) {
			mViewHolder.orderfrom.setText("");
		} else {
			// Example: "X-Y-Z" is shown as "X-Y". A value such as "X-" splits into one element,
			// and start[1] throws.
			if (orderinglist.get(position).getStarting().contains("-")) {
				String[] start = orderinglist.get(position).getStarting()
						.split("-");

				mViewHolder.orderfrom.setText(start[0] + "-" + start[1]);
			} else {
				mViewHolder.orderfrom.setText(orderinglist.get(position)
						.getStarting());
			}

		}
		// The destination follows the same rule as the start.
		if (orderinglist.get(position).getDestination().equals("")) {
			mViewHolder.orderto.setText("");
		} else {
			if (orderinglist.get(position).getDestination().contains("-")) {
				String[] end = orderinglist.get(position).getDestination()
						.split("-");
				mViewHolder.orderto.setText(end[0] + "-" + end[1]);
			} else {
				mViewHolder.orderto.setText(orderinglist.get(position)
						.getDestination());
			}

		}
		// These values are shown unchanged.
		mViewHolder.zhuangtime.setText(orderinglist.get(position)
				.getZhuangTimeStr());
		mViewHolder.huowuname.setText(orderinglist.get(position).getGoodsName());
		mViewHolder.state.setText(orderinglist.get(position).getState());
		mViewHolder.weight.setText(orderinglist.get(position).getWeight());
		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView huowuname;
		public TextView zhuangtime;
		public TextView weight;
		public TextView state;
		public Button tixing;

	}

}
