/*
 * Binds OrdersInfo records into item_waitorders rows with three buttons. Each tap posts a Message
 * with the order id in arg1. Cancel and refund always go to the static WaitingDingDan.setHandler,
 * while the tixing button picks between BDaiChuLiDingDan.setHandler and WaitingDingDan.setHandler
 * at the moment of the tap. Rows reuse a ViewHolder tag, and text fields are copied as given.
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

public class WaitOrderAdapter  extends BaseAdapter{
	 private List<OrdersInfo> orderlist;
	 private Context context;
	 /**
	  * Each code reaches its handler through Message.what. The tixing tap uses 6272 or 6273
	  * depending on which of the two handlers receives it.
	  */
	 private static final int MESSAGE_TIXING = 6272;
	 private static final int MESSAGE_TIXING1 = 6273;
	 private static final int MESSAGE_CANCLE = 6274;
	 private static final int MESSAGE_REFUND = 6275;
	 class ViewHolder {
		      public TextView orderfrom;//起始地
		      public TextView orderto;//目的地
		      public TextView ordertime;//更新时间
		      public TextView huowuname;//货物名称
		      public TextView ordersnum;//订单编号
		      public TextView ordersum;
		      public TextView orderstate;//订单状态
		      public TextView price;//价格
		      public Button tixing;
		      public Button cancle;
		      public Button refund;
	        }
	 public WaitOrderAdapter(List<OrdersInfo> orderlist,Context context){
		 this.orderlist=orderlist;
		 this.context=context;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder mViewHolder;
	        if (convertView == null) {
	        	convertView = View.inflate(context, R.layout.item_waitorders, null);
	        	mViewHolder = new ViewHolder();  
	            mViewHolder.orderfrom=(TextView)convertView.findViewById(R.id.from);
	            mViewHolder.orderto=(TextView)convertView.findViewById(R.id.to);
	            mViewHolder.ordertime=(TextView)convertView.findViewById(R.id.time);
	            mViewHolder.huowuname=(TextView)convertView.findViewById(R.id.huowuname);
	            mViewHolder.orderstate=(TextView) convertView.findViewById(R.id.orderstate);
	            mViewHolder.cancle=(Button)convertView.findViewById(R.id.cancle);
	            mViewHolder.refund=(Button)convertView.findViewById(R.id.refund);
	            mViewHolder.tixing=(Button) convertView.findViewById(R.id.tixing);
	            mViewHolder.price=(TextView) convertView.findViewById(R.id.price);
	            convertView.setTag(mViewHolder);
	        } else {
	            mViewHolder = (ViewHolder) convertView.getTag();  
	        }  
	        // listeners are set on every bind so recycled rows act on their current position
	        mViewHolder.tixing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The message goes to BDaiChuLiDingDan only while its static instance exists
					// and has window focus. In every other case, including a null instance, it
					// goes to WaitingDingDan with MESSAGE_TIXING1.
					if (BDaiChuLiDingDan.instance != null && BDaiChuLiDingDan.instance.hasWindowFocus()) {
						Message tixingMessage =new Message();
						tixingMessage.what=MESSAGE_TIXING;
						// arg1 holds the int order id, so this message needs no Bundle.
						tixingMessage.arg1=orderlist.get(position).getOrdersID();
						BDaiChuLiDingDan.setHandler.sendMessage(tixingMessage);
					} else {
						Message tixingMessage =new Message();
						tixingMessage.what=MESSAGE_TIXING1;
						tixingMessage.arg1=orderlist.get(position).getOrdersID();
						WaitingDingDan.setHandler.sendMessage(tixingMessage);
					}
				}
			});
	        mViewHolder.cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message cancleMessage =new Message();
					cancleMessage.what=MESSAGE_CANCLE;
					// The id is read at tap time from the position captured at bind, so the
					// message names whichever order occupies that index when tapped.
					cancleMessage.arg1=orderlist.get(position).getOrdersID();
					WaitingDingDan.setHandler.sendMessage(cancleMessage);
				}
			});
	        mViewHolder.refund.setOnClickListener(new View.OnClickListener() {
	        	
	        	@Override
	        	public void onClick(View v) {
	        		Message refundMessage =new Message();
	        		refundMessage.what=MESSAGE_REFUND;
	        		refundMessage.arg1=orderlist.get(position).getOrdersID();
	        		WaitingDingDan.setHandler.sendMessage(refundMessage);
	        	}
	        });
	        // Route, time, goods name and price are copied unchanged. Unlike the other order
	        // adapters, empty or "null" values are not blanked here.
	        mViewHolder.orderfrom.setText(orderlist.get(position).getStarting());
	        mViewHolder.orderto.setText(orderlist.get(position).getDestination());
	        mViewHolder.ordertime.setText(orderlist.get(position).getUpdateTime());
	        mViewHolder.huowuname.setText(orderlist.get(position).getGoodsName());
	        // The price label shows getFaPrice, not getPrice.
	        mViewHolder.price.setText(orderlist.get(position).getFaPrice());
	       
		return convertView;
	}
}
