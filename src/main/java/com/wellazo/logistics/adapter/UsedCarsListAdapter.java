/*
 * Binds UsedCars records into item_buycar rows as text fields plus an avatar image loaded through
 * FinalBitmap. Optional fields are checked for null or empty; a missing field is cleared, and a
 * unit suffix is added only when a value exists. Each else branch matters because a recycled row
 * would otherwise keep the previous record's text or image. Records come from the list given to
 * the constructor, which is kept by reference.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.UsedCars;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UsedCarsListAdapter extends BaseAdapter {
	 private List<UsedCars> list;
	 private Context context;
	 class ViewHolder {
		      public TextView brand;
		      public TextView type;
		      public TextView weight;
		      public TextView length;
		      public TextView diqu;//地区
		      public TextView shangpai;//上牌时间
		      public TextView lucheng;
		      public TextView hopeprice;
		      public ImageView person_icon;
		     
	        }
	 public UsedCarsListAdapter(List<UsedCars> list,Context context){
		 this.list=list;
		 this.context=context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		FinalBitmap fb = FinalBitmap.create(context);
		 ViewHolder mViewHolder;
	        // With no recycled row, item_buycar is inflated and its nine child views are cached in
	        // a ViewHolder tag for reuse.
	        if(convertView==null){
	        	convertView = View.inflate(context, R.layout.item_buycar, null);
	        	mViewHolder = new ViewHolder();  
	        	mViewHolder.brand=(TextView)convertView.findViewById(R.id.brand);
	        	mViewHolder.type=(TextView)convertView.findViewById(R.id.type);
	        	mViewHolder.weight=(TextView)convertView.findViewById(R.id.weight);
	        	mViewHolder.length=(TextView)convertView.findViewById(R.id.length);
	        	mViewHolder.diqu=(TextView)convertView.findViewById(R.id.diqu);
	        	mViewHolder.shangpai=(TextView)convertView.findViewById(R.id.shangpai);
	        	mViewHolder.lucheng=(TextView) convertView.findViewById(R.id.lucheng);
	        	mViewHolder.hopeprice=(TextView)convertView.findViewById(R.id.hopeprice);
	        	mViewHolder.person_icon=(ImageView)convertView.findViewById(R.id.person_icon);
	        	convertView.setTag(mViewHolder);
	        }else{
	        	mViewHolder = (ViewHolder)convertView.getTag();  
	        }
	        // Null and empty both count as absent, and the field is then cleared so it does not
	        // show the last record's value.
	        if(list.get(position).getBrand()!=null&&!list.get(position).getBrand().equals("")){
			mViewHolder.brand.setText(list.get(position).getBrand());
			}else{
				mViewHolder.brand.setText("");
			}
	        if(list.get(position).getCarType()!=null&&!list.get(position).getCarType().equals("")){
			mViewHolder.type.setText(list.get(position).getCarType());
			}else{
				mViewHolder.type.setText("");
			}
	        if(list.get(position).getWeight()!=null&&!list.get(position).getWeight().equals("")){
			// The unit is appended only when a weight exists, so a missing value shows nothing
			// instead of a bare unit.
			mViewHolder.weight.setText(list.get(position).getWeight()+"吨");
			}else{
				mViewHolder.weight.setText("");
			}
			if(list.get(position).getLength()!=null&&!list.get(position).getLength().equals("")){
			mViewHolder.length.setText(list.get(position).getLength()+"米");
			}else{
				mViewHolder.length.setText("");
			}
			// Ownership, registration time and asking price are set with no null or empty check.
			// Registration and price always get their suffix, so an empty value shows only the
			// suffix.
			mViewHolder.diqu.setText(list.get(position).getOwnerShip());
			mViewHolder.shangpai.setText(list.get(position).getCardTime()+"上牌");
			 if(list.get(position).getMileage()!=null&&!list.get(position).getMileage().equals("")){
	       	 mViewHolder.lucheng.setText(list.get(position).getMileage()+"公里");
	        }else{
	       	 mViewHolder.lucheng.setText("");
	        }
			mViewHolder.hopeprice.setText(list.get(position).getHopeprice()+"元");
			   // The image string is used only when it is non-null, non-empty and not the text
			   // "null". Otherwise the default drawable is set, which also replaces an image left
			   // on a recycled row.
			   if(list.get(position).getAffstr() !=null && !list.get(position).getAffstr().equals("") && !list.get(position).getAffstr().equals("null")){
	        	fb.display(mViewHolder.person_icon, list.get(position).getAffstr());
	        }else{
	        	mViewHolder.person_icon.setImageResource(R.drawable.my_touxiang);
	        }  
		return convertView;
	}
}
