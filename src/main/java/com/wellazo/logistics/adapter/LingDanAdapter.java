/*
 * Renders LingDanInfo entries as rows showing company, origin, destination, volume and weight
 * prices, a time value, a read count, a VIP badge and a remote picture. Rows are recycled through
 * a ViewHolder kept in the view tag. Pictures come from one static ImageCache shared by all
 * instances. Each row's ImageView is tagged with the URL it should show, and the cache callback
 * applies a bitmap only when its URL still matches that tag.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.util.CacheManager;
import cn.trinea.android.common.util.ObjectUtils;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.LingDanInfo;
import com.wellazo.logistics.util.Utils;

import java.util.List;

public class LingDanAdapter extends BaseAdapter {
	List<LingDanInfo> lingdanlist;
	private Context context;
	/**
	 * Static and public, so all instances and any outside code use the same cache and the listener
	 * last set on it.
	 */
	public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();

	/**
	 * The list field must be assigned before the adapter is used, since getCount and getView read
	 * it.
	 */
	public LingDanAdapter(Context context) {
		super();
		this.context = context;
	}

	public LingDanAdapter(List<LingDanInfo> lingdanlist, Context context) {
		super();
		this.context = context;
		this.lingdanlist = lingdanlist;
	}

	@Override
	public int getCount() {
		return lingdanlist.size();
	}

	@Override
	public Object getItem(int position) {
		return lingdanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lingdan, null);
			mViewHolder = new ViewHolder();
			mViewHolder.company_name = (TextView) convertView
					.findViewById(R.id.company_name);
			mViewHolder.fromaddress = (TextView) convertView
					.findViewById(R.id.fromaddress);
			mViewHolder.toaddress = (TextView) convertView
					.findViewById(R.id.toaddress);
			mViewHolder.paoprice = (TextView) convertView
					.findViewById(R.id.paoprice);
			mViewHolder.ordertime = (TextView) convertView
					.findViewById(R.id.ordertime);
			mViewHolder.zhongprice = (TextView) convertView
					.findViewById(R.id.zhongprice);
			mViewHolder.person_icon = (ImageView) convertView
					.findViewById(R.id.person_icon);
			mViewHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			mViewHolder.VipLevel = (ImageView) convertView
			.findViewById(R.id.VipLevel);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// An origin containing a dash shows only the part after the first dash: "A-B" shows "B",
		// and "A-B-C" also shows "B". Text without a dash is shown whole, and an empty origin
		// clears the field so a recycled row loses its old text.
		if (lingdanlist.get(position).getStarting().length()>0) {
			if (lingdanlist.get(position).getStarting().contains("-")) {
				String[] start = lingdanlist.get(position).getStarting()
						.split("-");
				mViewHolder.fromaddress.setText(start[1]);
			} else {
				mViewHolder.fromaddress.setText(lingdanlist.get(position)
						.getStarting());
			}
		}else {
			mViewHolder.fromaddress.setText("");
		}
		// The destination follows the same rule as the origin above.
		if (lingdanlist.get(position).getDestination().length()>0) {
			if (lingdanlist.get(position).getDestination().contains("-")) {
				String[] end = lingdanlist.get(position).getDestination()
						.split("-");
				mViewHolder.toaddress.setText(end[1]);
			} else {
				mViewHolder.toaddress.setText(lingdanlist.get(position)
						.getDestination());
			}
		}else {
			mViewHolder.toaddress.setText("");
		}
		mViewHolder.company_name.setText(Utils.setText(lingdanlist.get(position)
				.getCompanyName()));
		mViewHolder.paoprice.setText(lingdanlist.get(position).getVolume());
		mViewHolder.ordertime.setText(lingdanlist.get(position).getShiXiao());
		mViewHolder.zhongprice.setText(lingdanlist.get(position).getWeight());
		// Appending "" turns the count into a string, so the text overload of setText is used
		// instead of the one taking a resource ID.
		mViewHolder.number
				.setText(lingdanlist.get(position).getReadNum() + "");

		int isvip=lingdanlist.get(position).getIsVip();
		// Zero selects one badge; any other value, negatives included, selects the other.
		if (isvip==0) {
			mViewHolder.VipLevel.setImageResource(R.drawable.bt_norzs);
		} else {
			mViewHolder.VipLevel.setImageResource(R.drawable.bt_rzs);
		}

		String url = lingdanlist.get(position).getLeasePic();
		// Tagging the view with its URL lets the callback tell whether a bitmap arriving later
		// still belongs to this row after recycling.
		mViewHolder.person_icon.setTag(url);
		// When get reports false, the image is cleared so a recycled row does not keep showing the
		// previous item's picture in the meantime.
		if (!IMAGE_CACHE.get(url, mViewHolder.person_icon)) {
			mViewHolder.person_icon.setImageDrawable(null);
		}

		// The listener is set again on every call. It uses only the URL and view passed to it, so
		// whichever instance was set last serves every row.
		IMAGE_CACHE.setOnImageCallbackListener(new ImageMemoryCache.OnImageCallbackListener() {

			@Override
			public void onPreGet(String imageUrl, View view) {
			}

			@Override
			public void onGetSuccess(String imageUrl, Bitmap loadedImage,
					View view, boolean isInCache) {
				if (view != null && loadedImage != null) {
					ImageView imageView = (ImageView) view;

					String imageUrlTag = (String) imageView.getTag();
					// Applies the bitmap only if the view's tag still equals the URL it was
					// requested for; a view that has since been recycled to another item keeps its
					// newer picture.
					if (ObjectUtils.isEquals(imageUrlTag, imageUrl)) {
						((ImageView) view).setImageBitmap(loadedImage);
					}
				}
			}

			@Override
			public void onGetNotInCache(String imageUrl, View view) {
			}

			@Override
			public void onGetFailed(String imageUrl, Bitmap loadedImage,
					View view, FailedReason failedReason) {
			}
		});

		return convertView;
	}

	class ViewHolder {
		public TextView fromaddress;
		public TextView toaddress;
		public TextView paoprice;
		public TextView zhongprice;
		public TextView ordertime;
		public ImageView person_icon;
		public ImageView VipLevel;
		public TextView company_name;
		public TextView number;
	}

}
