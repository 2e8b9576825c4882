/*
 * Lists orders that are in progress. Each row shows a shortened start and destination, the update
 * time, the goods name and the order number. The cancel and refund buttons each post a message to
 * the static handler of BChuLiZhongDingDan. The message carries the order's ID in arg1, and that
 * handler performs the action. The adapter keeps the caller's list reference and reads every value
 * from it at bind time.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics.activity.BChuLiZhongDingDan;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

public class BOrderingAdapter extends BaseAdapter {
	private Context context;
	private List<OrdersInfo> orderinglist;
	/**
	 * These "what" values must match the codes that BChuLiZhongDingDan's handler tests.
	 */
	private static final int MESSAGE_COMPLETE = 0x1880;
	private static final int MESSAGE_CANCLE = 0x1882;
	private static final int MESSAGE_REFUND = 0x1883;

	public BOrderingAdapter(List<OrdersInfo> orderinglist, Context context) {
		this.context = context;
		this.orderinglist = orderinglist;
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
			// The row layout is inflated once per recycled view, and its text views are cached in
			// the holder.
			convertView = View.inflate(context, R.layout.item_bordering, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = (TextView) convertView
					.findViewById(R.id.from);
			mViewHolder.orderto = (TextView) convertView.findViewById(R.id.to);
			mViewHolder.ordertime = (TextView) convertView
			.findViewById(R.id.time);
			mViewHolder.huowuname = (TextView) convertView
					.findViewById(R.id.huowuname);
			mViewHolder.ordersnum = (TextView) convertView
					.findViewById(R.id.ordernum);
			
			mViewHolder.complete = (LinearLayout) convertView
					.findViewById(R.id.complete);
			convertView.setTag(mViewHolder);
			
		} else {

			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// A value without "-" (also "") is shown as it is. Otherwise only the first two parts are
		// shown, e.g. "A-B-C" becomes "A-B".
		if (!orderinglist.get(position).getStarting().contains("-")) {
			mViewHolder.orderfrom.setText(orderinglist.get(position).getStarting());
		} else {
			// String.split drops trailing empty parts. A value such as "A-" therefore yields one
			// element, and start[1] throws ArrayIndexOutOfBoundsException.
			String[] start = orderinglist.get(position).getStarting()
					.split("-");

			mViewHolder.orderfrom.setText(start[0] + "-" + start[1]);

		}
		if (!orderinglist.get(position).getDestination().contains("-")) {
			mViewHolder.orderto.setText(orderinglist.get(position).getDestination());
		} else {
			// Same rule as the start.
			String[] end = orderinglist.get(position).getDestination()
					.split("-");
			mViewHolder.orderto.setText(end[0] + "-" + end[1]);
		}
		// Time, goods name and order number are shown unchanged.
		mViewHolder.ordertime.setText(orderinglist.get(position).getUpdateTime());
		mViewHolder.huowuname.setText(orderinglist.get(position).getGoodsName());
		mViewHolder.ordersnum.setText(orderinglist.get(position).getOrdersNum());
		// The buttons are looked up on every bind rather than cached at inflation, which gives the
		// same views.
		mViewHolder.cancle = (Button) convertView.findViewById(R.id.cancle);
		mViewHolder.refund = (Button) convertView.findViewById(R.id.refund);

		// The listeners are rebound on each call so that a recycled row acts on its current
		// position.
		mViewHolder.cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message cancleMessage = new Message();
				cancleMessage.what = MESSAGE_CANCLE;
				// Only the numeric order ID travels in arg1, and the receiver must look up the
				// order itself.
				cancleMessage.arg1= orderinglist.get(position).getOrdersID();
				BChuLiZhongDingDan.setHandler.sendMessage(cancleMessage);
			}
		});
		mViewHolder.refund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message refundMessage = new Message();
				refundMessage.what = MESSAGE_REFUND;
				refundMessage.arg1= orderinglist.get(position).getOrdersID();
				BChuLiZhongDingDan.setHandler.sendMessage(refundMessage);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView huowuname;
		public TextView ordersnum;
		public TextView ordertime;
		public Button cancle;
		public Button refund;
		public LinearLayout complete;

	}

}
