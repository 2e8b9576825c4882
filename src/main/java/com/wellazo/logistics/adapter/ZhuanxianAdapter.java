package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.LingDanInfo;
import com.wellazo.logistics.util.Utils;

import java.util.List;

/**
 * LingDanAdapter for the user's own lines (lea/my), whose rows carry the company in ComName and the
 * photo's URL in LeasePicUrl; LeasePic there is the file name the edit screen sends back.
 */
public class ZhuanxianAdapter extends LingDanAdapter {

	public ZhuanxianAdapter(List<LingDanInfo> lingdanlist, Context context) {
		super(lingdanlist, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		LingDanInfo ld = lingdanlist.get(position);
		((TextView) convertView.findViewById(R.id.company_name)).setText(Utils.setText(ld.getComName()));
		ImageView person_icon = (ImageView) convertView.findViewById(R.id.person_icon);
		person_icon.setTag(ld.getLeasePicUrl());
		IMAGE_CACHE.get(ld.getLeasePicUrl(), person_icon);
		return convertView;
	}
}
