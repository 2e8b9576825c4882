/*
 * Lists orders waiting to be handled. Each row shows the start, destination, update time, goods
 * name and price exactly as stored, without the dash shortening that other order adapters apply.
 * The reminder button posts the order's ID to one of two screens. BDaiChuLiDingDan receives it if
 * that screen exists and has window focus. Otherwise WaitingDingDan's static handler receives it,
 * with a different "what" code so the two receivers stay distinct.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.wellazo.logistics.activity.BDaiChuLiDingDan;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.activity.WaitingDingDan;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

public class BaoOrderAdapter extends BaseAdapter {
	private Context context;
	private List<OrdersInfo> orderlist;
	/**
	 * Each code must match what its receiving handler tests: MESSAGE_TIXING for BDaiChuLiDingDan
	 * and MESSAGE_TIXING1 for WaitingDingDan.
	 */
	private static final int MESSAGE_TIXING = 0x1880;
	private static final int MESSAGE_TIXING1 = 0x1881;
	public BaoOrderAdapter(List<OrdersInfo> orderlist,Context context) {
		this.orderlist = orderlist;
		this.context = context;
	}
	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return orderlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// Views are found once, when a row is inflated, and cached in the holder for recycled
			// rows.
			convertView = View.inflate(context, R.layout.item_waitorder, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = (TextView) convertView
					.findViewById(R.id.from);
			mViewHolder.orderto = (TextView) convertView.findViewById(R.id.to);
			mViewHolder.ordertime = (TextView) convertView
			.findViewById(R.id.time);
			
			mViewHolder.huowuname = (TextView) convertView
					.findViewById(R.id.huowuname);
			mViewHolder.orderstate=(TextView) convertView.findViewById(R.id.orderstate);
			mViewHolder.tixing=(Button) convertView.findViewById(R.id.tixing);
			mViewHolder.cancle=(Button) convertView.findViewById(R.id.cancle);
			mViewHolder.refund=(Button) convertView.findViewById(R.id.refund);
			mViewHolder.price=(TextView) convertView.findViewById(R.id.price);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// the listener is rebound on every call so a recycled row uses its current position
		mViewHolder.tixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The focus check picks the screen that is in front when both exist.
				if(BDaiChuLiDingDan.instance!=null&&BDaiChuLiDingDan.instance.hasWindowFocus()){
					Message tixingMessage = new Message();
					tixingMessage.what = MESSAGE_TIXING ;
					// arg1 carries only the numeric order ID, which the receiver uses to identify
					// the order.
					tixingMessage.arg1= orderlist.get(position).getOrdersID();
					BDaiChuLiDingDan.setHandler.sendMessage(tixingMessage);
				}else{
					Message tixingMessage = new Message();
					tixingMessage.what = MESSAGE_TIXING1 ;
					tixingMessage.arg1= orderlist.get(position).getOrdersID();
					WaitingDingDan.setHandler.sendMessage(tixingMessage);
				}
			}
		});
		mViewHolder.orderfrom.setText(orderlist.get(position).getStarting());
		mViewHolder.orderto.setText(orderlist.get(position).getDestination());
		mViewHolder.ordertime.setText(orderlist.get(position).getUpdateTime());
		mViewHolder.huowuname.setText(orderlist.get(position).getGoodsName());
		mViewHolder.price.setText(orderlist.get(position).getPrice());
		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView huowuname;
		public TextView ordersnum;
		public TextView ordertime;
		public TextView ordersum;
		public TextView orderstate;
		public TextView price;
		public Button tixing;
		public Button cancle;
		public Button refund;

	}

}
