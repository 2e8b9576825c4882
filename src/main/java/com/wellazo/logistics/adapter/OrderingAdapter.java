/*
 * Binds OrdersInfo records into item_ordering rows and wires two actions per row. The complete
 * button packs the order id, price fields, price type, the IsDanBao and DanBao values and both
 * user ids into a Bundle, then posts it as a Message to the static ChuLiZhongDingDan.setHandler.
 * The driver button opens a dialog showing the getToUser value, with one button that starts a call
 * intent and one that dismisses. Rows are recycled through a ViewHolder tag, and listeners are
 * replaced on each bind.
 */
package com.wellazo.logistics.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics.activity.ChuLiZhongDingDan;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

public class OrderingAdapter extends BaseAdapter{
	 private Context context;
	 private static final int MESSAGE_COMPLETE = 6272;
	 class ViewHolder {
	      public TextView orderfrom;
	      public TextView orderto;
	      public TextView ordertime;
	      public TextView huowuname;
	      public TextView ordersnum;
		  public LinearLayout complete;
	 	  public LinearLayout driver;
        }
	 private List<OrdersInfo> orderinglist;
	 /**
	  * The context must be an Activity, because the driver tap casts it to Activity to get a
	  * layout inflater; any other Context throws ClassCastException on the first tap.
	  */
	 public OrderingAdapter(List<OrdersInfo> orderinglist,Context context){
		 this.context=context;
		 this.orderinglist=orderinglist;
	 }
	@Override
	public int getCount() {
		return orderinglist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderinglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder mViewHolder;
	        // Inflate only when no recycled row is passed in, and cache the child views in the tag
	        // so rebinding avoids repeated lookups.
	        if (convertView == null) {
	        	convertView = View.inflate(context, R.layout.item_ordering, null);
	        	mViewHolder = new ViewHolder();  
	            mViewHolder.orderfrom=(TextView)convertView.findViewById(R.id.from);
	            mViewHolder.orderto=(TextView)convertView.findViewById(R.id.to);
	            mViewHolder.ordertime=(TextView)convertView.findViewById(R.id.time);
	            mViewHolder.huowuname=(TextView)convertView.findViewById(R.id.huowuname);
	            mViewHolder.ordersnum=(TextView) convertView.findViewById(R.id.ordernum);
	            mViewHolder.complete=(LinearLayout) convertView.findViewById(R.id.complete);
	            mViewHolder.driver=(LinearLayout) convertView.findViewById(R.id.driver);
	            convertView.setTag(mViewHolder);
	        } else {
	            mViewHolder = (ViewHolder) convertView.getTag();  
	        }  
	        // Empty text and the literal string "null" are both shown as blank, and clearing the
	        // field also removes a recycled row's old route.
	        if(!orderinglist.get(position).getStarting().equals("")&& !orderinglist.get(position).getStarting().equals("null")){
	       	 mViewHolder.orderfrom.setText(orderinglist.get(position).getStarting());
	        }else{
	       	 mViewHolder.orderfrom.setText("");
	        }
	        if(!orderinglist.get(position).getDestination().equals("")&& !orderinglist.get(position).getDestination().equals("null")){
	       	 mViewHolder.orderto.setText(orderinglist.get(position).getDestination());
	        }else{
	       	 mViewHolder.orderto.setText("");
	        }
	        mViewHolder.ordertime.setText(orderinglist.get(position).getUpdateTime());
	        mViewHolder.huowuname.setText(orderinglist.get(position).getGoodsName());
	        mViewHolder.ordersnum.setText(orderinglist.get(position).getOrdersNum());
	        mViewHolder.complete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message completeMessage =new Message();
					completeMessage.what=MESSAGE_COMPLETE;
					Bundle bundle=new Bundle();
					// Integers go in with putInt and text with putString, so a reader must use the
					// same key, with its exact case, and the matching getter; Bundle.getInt on a
					// key stored as a String yields the default 0.
					bundle.putInt("orderid", orderinglist.get(position).getOrdersID());
					bundle.putString("Price",orderinglist.get(position).getPrice());
					bundle.putString("FaPrice", orderinglist.get(position).getFaPrice());
					bundle.putString("PriceTypeStr", orderinglist.get(position).getPriceTypeStr());
					bundle.putString("YunTel", orderinglist.get(position).getToUser());
					bundle.putInt("ToUserID", orderinglist.get(position).getToUserid());
					bundle.putInt("IsDanBao", orderinglist.get(position).getIsDanBao());
					bundle.putString("DanBao", orderinglist.get(position).getDanBao());
					bundle.putInt("FromUserID", orderinglist.get(position).getFromUserid());
					completeMessage.setData(bundle);
					ChuLiZhongDingDan.setHandler.sendMessage(completeMessage);
				}
			});
	        mViewHolder.driver.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog body is inflated with the Activity's inflater, and its label
					// shows the same getToUser value that the call button dials.
					View callphone = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_phone, null);
					TextView userphone=(TextView)callphone.findViewById(R.id.userphone);
					userphone.setText(orderinglist.get(position).getToUser());
					AlertDialog builders=new AlertDialog.Builder(context)
					.setPositiveButton("拨打" ,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The raw getToUser string is placed after tel: in the URI,
									// and ACTION_CALL places the call directly instead of opening
									// the dialer with the number filled in.
									Intent dialIntent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:"
															+ orderinglist.get(position).getToUser()));
									context.startActivity(dialIntent);
								}
							})
					.setNegativeButton("取消" ,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
					// The four zeros remove the spacing AlertDialog would otherwise put around the
					// custom view; this is applied to the created dialog before show.
					builders.setView(callphone,0,0,0,0);//自定义AlertDialog布局显示区域
					builders.show();
						
				}
			});
		return convertView;
	}
}
