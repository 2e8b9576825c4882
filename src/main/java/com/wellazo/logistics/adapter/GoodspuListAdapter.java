/*
 * Feeds a list view with one row per GoodsInfo shipment entry, filling a row layout from the entry
 * at the given position. getView inflates a row only when no recycled view is passed in. It keeps
 * the row's child views in a ViewHolder stored as the view's tag, then rewrites each field so a
 * recycled row shows the current entry. Blank values and the literal text "null" are cleared or
 * hidden. The avatar is loaded by URL through FinalBitmap or falls back to a bundled drawable, and
 * the go button opens a dialog that can place a phone call to the entry's username.
 */
package com.wellazo.logistics.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.GoodsInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GoodspuListAdapter extends BaseAdapter
{
	/**
	 * Stored by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<GoodsInfo> list;

	/**
	 * Used to inflate row and dialog layouts, create the image loader and the dialog, and start
	 * the call intent.
	 */
	private Context context;

	public GoodspuListAdapter(List<GoodsInfo> goodspuslist, Context context)
	{
		this.list = goodspuslist;
		this.context = context;
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the id, so an entry's id changes if entries before it are added
		// or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The loader is only used further down when the entry has an avatar URL.
		FinalBitmap fb = FinalBitmap.create(context);
		ViewHolder mViewHolder;
		// Only a new row is inflated and searched with findViewById; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null)
		{

			convertView = View.inflate(context, R.layout.huoyuanxinxi_pu, null);
			mViewHolder = new ViewHolder();

			mViewHolder.start = (TextView) convertView.findViewById(R.id.start); // 起点

			mViewHolder.end = (TextView) convertView.findViewById(R.id.end); // 目的地
			mViewHolder.cargo_weight_text = (TextView) convertView.findViewById(R.id.cargo_weight_text); // 重量

			mViewHolder.vehicle_length_text = (TextView) convertView.findViewById(R.id.vehicle_length_text); // 用车长度

			mViewHolder.vehicle_type_text = (TextView) convertView.findViewById(R.id.vehicle_type_text); // 车辆类型

			mViewHolder.zhuang_times = (TextView) convertView.findViewById(R.id.zhuang_times); // 装货时间

			mViewHolder.xie_times = (TextView) convertView.findViewById(R.id.xie_times); // 卸货时间

			mViewHolder.username = (TextView) convertView.findViewById(R.id.username); // 用户名

			mViewHolder.person_icon = (ImageView) convertView.findViewById(R.id.person_icon); // 用户头像

			mViewHolder.number = (TextView) convertView.findViewById(R.id.number);
			mViewHolder.TagA = (ImageView)convertView.findViewById(R.id.TagA);
			mViewHolder.TagB = (ImageView)convertView.findViewById(R.id.TagB);
			mViewHolder.TagC = (ImageView)convertView.findViewById(R.id.TagC);
			mViewHolder.VipLevel = (ImageView)convertView.findViewById(R.id.VipLevel);
			mViewHolder.huoyuanxinxi_button_go = (ImageView) convertView.findViewById(R.id.huoyuanxinxi_button_go);
			mViewHolder.edchang = (TextView)convertView.findViewById(R.id.edchang);
			mViewHolder.edkuan = (TextView)convertView.findViewById(R.id.edkuan);
			mViewHolder.edgao = (TextView)convertView.findViewById(R.id.edgao);
			mViewHolder.sign = (TextView)convertView.findViewById(R.id.sign);
			mViewHolder.goodsname = (TextView)convertView.findViewById(R.id.goodsname);
			mViewHolder.remark = (TextView)convertView.findViewById(R.id.remark);
			// The else branch reads this tag back, so it has to be set before the view is
			// returned.
			convertView.setTag(mViewHolder);

		} else
		{

			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Log.e("Good","list.get(position).getStarting():"+list.get(position).getStarting());
		// An empty origin is set explicitly rather than skipped, so a recycled row does not keep
		// the previous entry's text.
		if (list.get(position).getStarting().equals("") || list.get(position).getStarting().length() == 0)
		{
			mViewHolder.start.setText("");
		} else
		{
			mViewHolder.start.setText(list.get(position).getStarting());
		}
		if (list.get(position).getDestination().equals("") || list.get(position).getDestination().length() == 0)
		{
			mViewHolder.end.setText("");
		} else
		{
			mViewHolder.end.setText(list.get(position).getDestination());
		}

		mViewHolder.cargo_weight_text.setText(list.get(position).getWeight());

		String uselength=list.get(position).getUselength();
		// Treats null, empty and the literal text "null" as missing. For example "9.6" is shown as
		// "需车长9.6", while "null" leaves the field blank.
		if (uselength==null||uselength.length()<=0||uselength.equals("")||uselength.equals("null"))
		{
			mViewHolder.vehicle_length_text.setText("");
		} else
		{
			mViewHolder.vehicle_length_text.setText("需车长" + uselength);
		}

		// Only the literal string "null" is blanked here; any other value, including an empty one,
		// is shown unchanged.
		if (list.get(position).getCarTypeName().equals("null"))
		{
			mViewHolder.vehicle_type_text.setText("");
		} else
		{
			mViewHolder.vehicle_type_text.setText(list.get(position).getCarTypeName());
		}

		mViewHolder.zhuang_times.setText(list.get(position).getZhuangtime());

		mViewHolder.xie_times.setText(list.get(position).getXietime());

		if (list.get(position).getTrueName().equals("null"))
		{
			mViewHolder.username.setText("");
		} else
		{
			mViewHolder.username.setText(list.get(position).getTrueName());
		}
		// Without an avatar URL the bundled default image is set, which also replaces an image
		// loaded into a recycled row earlier.
		if (list.get(position).getHeadPicUrl() == null || list.get(position).getHeadPicUrl().equals(""))
		{
			mViewHolder.person_icon.setImageResource(R.drawable.my_touxiang);
		} else
		{
			fb.display(mViewHolder.person_icon, list.get(position).getHeadPicUrl());
		}
		// Badge views are shown only for values above zero; zero or negative values set them GONE,
		// so they take no space in the row.
		if(list.get(position).getVipLevel() > 0){
			mViewHolder.VipLevel.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.VipLevel.setVisibility(View.GONE);
		}
		if(list.get(position).getTagA() > 0){
			mViewHolder.TagA.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.TagA.setVisibility(View.GONE);
		}
		if(list.get(position).getTagB() > 0){
			mViewHolder.TagB.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.TagB.setVisibility(View.GONE);
		}
		if(list.get(position).getTagC() > 0){
			mViewHolder.TagC.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.TagC.setVisibility(View.GONE);
		}
		Log.e("Adapter", "list.get(position).getLength()---:"+list.get(position).getLength());
		Log.e("Adapter", "list.get(position).getWidth()---:"+list.get(position).getWidth());
		Log.e("Adapter", "list.get(position).getHeight()---:"+list.get(position).getHeight());
		// Each dimension is hidden when null or empty and otherwise shown with a unit label. For
		// example, length "4.2" becomes "长4.2米".
		if (list.get(position).getLength() == null || "".equals(list.get(position).getLength())) {
			mViewHolder.edchang.setVisibility(View.GONE);
		}else {
			mViewHolder.edchang.setVisibility(View.VISIBLE);
			mViewHolder.edchang.setText("长" + list.get(position).getLength() + "米");
		}

		if (list.get(position).getWidth() == null || "".equals(list.get(position).getWidth()) ||
                list.get(position).getWidth().length()<=0) {
			mViewHolder.edkuan.setVisibility(View.GONE);
		}else {
			mViewHolder.edkuan.setVisibility(View.VISIBLE);
			mViewHolder.edkuan.setText("宽" + list.get(position).getWidth() + "米");
		}

        if (list.get(position).getHeight() == null || "".equals(list.get(position).getHeight()) ||
                list.get(position).getHeight().length()<=0) {
            mViewHolder.edgao.setVisibility(View.GONE);
        }else {
            mViewHolder.edgao.setVisibility(View.VISIBLE);
            mViewHolder.edgao.setText("高" + list.get(position).getHeight() + "米");
        }
        mViewHolder.goodsname.setText(list.get(position).getGoodsName());
        mViewHolder.remark.setText(list.get(position).getRemark());
        // Appending an empty string turns the numeric read count into text; an int passed directly
        // to setText would be taken as a string resource id.
        mViewHolder.number.setText(list.get(position).getReadNum()+"");

		// A new listener is set on every bind so the captured position matches the entry the row
		// currently shows.
		mViewHolder.huoyuanxinxi_button_go.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				View callphone = View.inflate(context, R.layout.activity_phoneorder, null);
				TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
				// The username value is shown as the phone number and is also the number dialed
				// below.
				userphone.setText(list.get(position).getUsername());
				AlertDialog builders = new AlertDialog.Builder(context).setPositiveButton("拨打", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// ACTION_CALL dials at once instead of opening the dialer, which needs the
						// CALL_PHONE permission.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getUsername()));
						context.startActivity(phoneIntent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create();

				// The custom layout is attached after create() with zero spacing on all four
				// sides.
				builders.setView(callphone, 0, 0, 0, 0);
				builders.show();
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row and is kept as that row view's tag.
	 */
	class ViewHolder
	{

		public TextView start;

		// 目的地
		public TextView end;

		public ImageView person_icon;

		// 重量
		public TextView cargo_weight_text;

		// 用车长度
		public TextView vehicle_length_text;

		public TextView fahuoliang_text;

		// 车辆类型
		public TextView vehicle_type_text;

		// 成交
		public TextView chengjiao_text;

		public TextView zhuang_times;

		public TextView xie_times;

		public TextView username;

		public TextView number;

		public ImageView huoyuanxinxi_button_go;
		public ImageView TagA;
		public ImageView TagB;
		public ImageView TagC;
		public ImageView VipLevel;

		public TextView sign;
		public TextView	edchang;
		public TextView	edkuan;
		public TextView	edgao;

		TextView goodsname;
		TextView remark;
	}
}
