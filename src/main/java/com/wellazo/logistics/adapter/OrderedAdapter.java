/*
 * Binds a list of OrdersInfo records into item_ordered rows and turns two taps per row into
 * Messages posted to the static LiShiDingDan.setHandler. getView reuses recycled rows through a
 * ViewHolder stored as the view tag. It fills the route, time and order number, then installs
 * fresh click listeners on every bind. The adapter keeps only the list and Context it was given,
 * so a caller changes that list and then calls notifyDataSetChanged.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics.activity.LiShiDingDan;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

public class OrderedAdapter extends BaseAdapter {
	 private Context context;
	 /**
	  * The receiving handler sees these values in Message.what, and they are how it tells the two
	  * row actions apart, since both go to the same handler.
	  */
	 private static final int MESSAGE_PINGJIA = 6274;
	 private static final int MESSAGE_PHONE = 6275;
	 class ViewHolder {
		 	  public TextView orderfrom;
		      public TextView orderto;
		      public TextView ordertime;
		      public TextView huowuname;
		      public TextView ordersnum;
			  public LinearLayout pingjia;
		 	  public LinearLayout driver;
	        }
	 private List<OrdersInfo> orderedlist;
	 /**
	  * The caller's list is kept by reference, so later additions or removals appear once the
	  * adapter is notified.
	  */
	 public OrderedAdapter(List<OrdersInfo> orderedlist,Context context){
		 this.context=context;
		 this.orderedlist=orderedlist;
	 }
	@Override
	public int getCount() {
		return orderedlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderedlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder mViewHolder;
	        // A null convertView means no recycled row is available, so one is inflated and its
	        // child views are cached in a ViewHolder tag; later binds then skip findViewById.
	        if (convertView == null) {
	        	convertView = View.inflate(context, R.layout.item_ordered, null);
	        	mViewHolder = new ViewHolder();  
	            mViewHolder.orderfrom=(TextView)convertView.findViewById(R.id.from);
	            mViewHolder.orderto=(TextView)convertView.findViewById(R.id.to);
	            mViewHolder.ordertime=(TextView)convertView.findViewById(R.id.time);
	            mViewHolder.ordersnum=(TextView) convertView.findViewById(R.id.ordernum);
	            mViewHolder.pingjia=(LinearLayout) convertView.findViewById(R.id.pingjia);
	            mViewHolder.driver=(LinearLayout) convertView.findViewById(R.id.driver);
	            convertView.setTag(mViewHolder);
	        } else {
	            mViewHolder = (ViewHolder) convertView.getTag();  
	        }    
	        // An empty value and the literal text "null" both show as a blank field, and the else
	        // branch also clears text left over from a recycled row.
	        if(!orderedlist.get(position).getStarting().equals("")&& !orderedlist.get(position).getStarting().equals("null")){
	       	 mViewHolder.orderfrom.setText(orderedlist.get(position).getStarting());
	        }else{
	       	 mViewHolder.orderfrom.setText("");
	        }
	        if(!orderedlist.get(position).getDestination().equals("")&& !orderedlist.get(position).getDestination().equals("null")){
	       	 mViewHolder.orderto.setText(orderedlist.get(position).getDestination());
	        }else{
	       	 mViewHolder.orderto.setText("");
	        }
	        mViewHolder.ordertime.setText(orderedlist.get(position).getUpdateTime());
	        mViewHolder.ordersnum.setText(orderedlist.get(position).getOrdersNum());
	        mViewHolder.pingjia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message pingjiaMessage =new Message();
					pingjiaMessage.what=MESSAGE_PINGJIA;
					Bundle bundle=new Bundle();
					// Values are read from the list when the tap happens, so the message describes
					// whichever order sits at this index at that moment.
					bundle.putInt("orderid", orderedlist.get(position).getOrdersID());
					bundle.putString("fromuserid", orderedlist.get(position).getFromUser());
					bundle.putInt("touserid", orderedlist.get(position).getToUserid());
					pingjiaMessage.setData(bundle);
					LiShiDingDan.setHandler.sendMessage(pingjiaMessage);
				}
			});
	        mViewHolder.driver.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						Message phoneMessage =new Message();
						phoneMessage.what=MESSAGE_PHONE;
						// The phone action passes only the getToUser string, in Message.obj, with
						// no Bundle.
						phoneMessage.obj=orderedlist.get(position).getToUser();
					   LiShiDingDan.setHandler.sendMessage(phoneMessage);
				}
			});
	       
		return convertView;
	}
}
