/*
 * Adapts a list of car records to a ListView that has two row layouts and a checkbox on each row.
 * getItemViewType picks the layout from each record's line type, and getView fills a cached
 * ViewHolder from that record. A checkbox click writes the row's state into the static isSelected
 * map, which all instances share and each new adapter replaces. The click then collects every
 * checked position and sends one Message with the count, car id and phone to whichever car-list
 * activity holds window focus.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.wellazo.logistics.activity.MyBigCarsActivity;
import com.wellazo.logistics.activity.MyCommonCarsActivity;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.activity.ShowBigCarsActivity;
import com.wellazo.logistics.activity.ShowCommonCarsActivity;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of view type TYPE_COMSUM use item_carcontent, which has a car height field. Rows of the
 * other type use item_commoncarcontent, which has no height field and shows a three-part plate
 * number.
 */
public class CarListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. Positions from getView and the isSelected keys index into it,
	 * so its size must match the map built in the constructor.
	 */
	private List<CarInfo> list;
	private Context context;
	private static final int TYPE_COUNT = 0;
	private int currentType;
	private static final int TYPE_CHARGE = 0;
	private static final int TYPE_COMSUM = 1;
	private static final String TAG = "CarListAdapter";
	/**
	 * Maps row position to checked state. It is static, so every adapter and any caller of
	 * getIsSelected or setIsSelected shares one map. The click loops expect keys 0 to size-1 with
	 * no gaps, because they call get(i) and unbox the result.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	/**
	 * Rebuilt on each checkbox click to hold the checked positions in ascending order. Its size is
	 * the selection count sent to the activities.
	 */
	List<Integer> listItemID = new ArrayList<Integer>();
	/**
	 * Each receiving activity's handler matches one of these message codes in its what field, so
	 * the values must stay in step with those handlers.
	 */
	private static final int MESSAGE_BIGSIZE = 392;
	private static final int MESSAGE_COMMONSIZE = 648;
	/**
	 * Fields that carry the last car's id, phone and locanum from the collection loop into the
	 * message. They keep their values between clicks.
	 */
	int carid = 0;
	int locanum;
	String tel;
	// image download
	private AbImageDownloader mAbImageDownloader = null;
	private static final int MESSAGE_MYCOMMONSIZE = 904;
	private float x;
	private static final int MESSAGE_MYBIGSIZE = 1160;
	private float ux;

	/**
	 * Builds the selection map for the list as it is at construction. If the list later grows, the
	 * new positions have no entries until the map is replaced through setIsSelected.
	 */
	public CarListAdapter(List<CarInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		Log.e("22222222", "list.size:" + list.size());

		// Replaces the static map, which drops any selection made in an earlier adapter. A list of
		// 4 cars gives keys 0 to 3, all false.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);

		}

		// 初始化图片下载器
		mAbImageDownloader = new AbImageDownloader(context);
		// Gives the downloader its size and type, plus the drawables to show while an image loads,
		// when loading fails, and when there is no URL.
		mAbImageDownloader.setWidth(100);
		mAbImageDownloader.setHeight(100);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.logo);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	/**
	 * The position itself serves as the id, so ids are not stable if the list is reordered.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Must match the number of values getItemViewType can return, which is 0 or 1. ListView keeps
	 * a separate recycle pool for each type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only a line type of exactly "1" gives TYPE_COMSUM. Any other value, null included, gives
	 * TYPE_CHARGE, because the equals call is made on the literal.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = TYPE_COUNT;
		if ("1".equals(list.get(position).getLineType()))
			type = TYPE_COMSUM;
		else
			type = TYPE_CHARGE;
			
		return type;
	}

	/**
	 * Both branches follow the same steps. They reuse or inflate the row, rebind the checkbox
	 * listener, fill the text and image, and restore the check state from isSelected.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		currentType = getItemViewType(position);
		ViewHolder mViewHolder;
		Log.e(TAG, "position:" + position);
		if (currentType == TYPE_COMSUM) {
			// A non-null convertView comes from the pool for this same view type, so its tag is a
			// ViewHolder built from the same layout and the cast is valid.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_carcontent,
						null);
				mViewHolder = new ViewHolder();
				mViewHolder.itemsIcon = (ImageView) convertView
						.findViewById(R.id.itemsIcon);
				mViewHolder.carnum = (TextView) convertView
						.findViewById(R.id.carnum);
				mViewHolder.cartype = (TextView) convertView
						.findViewById(R.id.cartype);
				mViewHolder.car_length = (TextView) convertView
						.findViewById(R.id.car_length);
				mViewHolder.car_height = (TextView) convertView
						.findViewById(R.id.car_height);
				mViewHolder.car_weight = (TextView) convertView
						.findViewById(R.id.car_weight);
				mViewHolder.hopeline = (TextView) convertView
						.findViewById(R.id.hopeline);
				mViewHolder.cutcity = (TextView) convertView
						.findViewById(R.id.cutcity);
				mViewHolder.chengcount = (TextView) convertView
						.findViewById(R.id.chengcount);
				mViewHolder.baocount = (TextView) convertView
						.findViewById(R.id.baocount);
				mViewHolder.tuicount = (TextView) convertView
						.findViewById(R.id.tuicount);
				mViewHolder.state = (TextView) convertView
						.findViewById(R.id.state);
				mViewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				Log.e(TAG, "list.get(position).getCarHeight():"
						+ list.get(position).getCarHeight());
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// The listener is replaced on every bind, so a recycled row reports the position it
			// now shows, not the one it first showed.
			mViewHolder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: positions 0 and 2 are checked and the user clicks position 3. The
					// map becomes {0:t, 1:f, 2:t, 3:t}, so listItemID is [0, 2, 3] and the message
					// reports size 3 with carid taken from position 3.
					listItemID.clear();
					CheckBox cb = (CheckBox) v;
					int p = position;
					// The map is updated before the scan, so the click just made counts in the
					// total.
					isSelected.put(p, cb.isChecked());

					// The loop gathers the checked positions; one message with the full count is
					// sent after it.
					for (int i = 0; i < isSelected.size(); i++) {

						if (isSelected.get(i)) {
							listItemID.add(i);
						}
						Log.e(TAG,
								"mChecked.get(i):"
										+ String.valueOf(isSelected.get(i)));
						Log.e(TAG, "listItemID:" + listItemID);
						Log.e(TAG, "listItemID.size:" + listItemID.size());
						// carid, tel and locanum are overwritten on each pass, so they end up holding
						// the highest checked position's car. If nothing is checked they keep the
						// previous click's values, and only size 0 shows the selection is empty.
						for (int j = 0; j < listItemID.size(); j++) {
							list.get(listItemID.get(j)).getCarID();
							Log.e(TAG,
									"list.get(listItemID.get(j)).getCarID():"
											+ list.get(listItemID.get(j))
													.getCarID());
							Log.e(TAG,
									"list.get(listItemID.get(j)).getUserID():"
											+ list.get(listItemID.get(j))
													.getUserID());
							Log.e(TAG,
									"list.get(listItemID.get(j)).getTel():"
											+ list.get(listItemID.get(j))
													.getTel());
							tel = list.get(listItemID.get(j)).getTel();
							carid = list.get(listItemID.get(j)).getCarID();
							locanum = list.get(listItemID.get(j)).getLocanum();

						}
					}
					// Only the first listed activity whose window has focus receives the
					// message, with the code its handler matches and the payload it reads:
					// arg1/arg2/obj for ShowCommonCarsActivity, a Bundle for the others.
					if (ShowBigCarsActivity.instance != null
							&& ShowBigCarsActivity.instance
									.hasWindowFocus()) {
						Message message = new Message();
						message.what = MESSAGE_BIGSIZE;
						Log.e(TAG, "listItemID.size():" + "----------------"
								+ listItemID.size());
						Bundle data = new Bundle();
						data.putInt("position", p);
						data.putInt("size", listItemID.size());
						data.putInt("carid", carid);
						data.putString("tel", tel);
						message.setData(data);
						ShowBigCarsActivity.setHandler.sendMessage(message);

					} else if (ShowCommonCarsActivity.instance != null
							&& ShowCommonCarsActivity.instance
									.hasWindowFocus()) {
						Message message = new Message();
						message.what = MESSAGE_COMMONSIZE;
						message.arg1 = listItemID.size();
						message.arg2 = carid;
						message.obj = tel;
						ShowCommonCarsActivity.setHandler.sendMessage(message);
					} else if (MyBigCarsActivity.instance != null
							&& MyBigCarsActivity.instance.hasWindowFocus()) {
						Message message = new Message();
						message.what = MESSAGE_MYBIGSIZE;
						Bundle data = new Bundle();
						data.putInt("position", p);
						data.putInt("size", listItemID.size());
						data.putInt("carid", carid);
						data.putString("tel", tel);
						data.putInt("locanum", locanum);
						message.setData(data);

						MyBigCarsActivity.setHandler.sendMessage(message);
					} else if (MyCommonCarsActivity.instance != null
							&& MyCommonCarsActivity.instance
									.hasWindowFocus()) {
						Message message = new Message();
						message.what = MESSAGE_MYCOMMONSIZE;
						Bundle data = new Bundle();
						data.putInt("position", p);
						data.putInt("size", listItemID.size());
						data.putInt("carid", carid);
						data.putString("tel", tel);
						data.putInt("locanum", locanum);
						message.setData(data);
						MyCommonCarsActivity.setHandler.sendMessage(message);

					}

				}

			});

			// Utils.setText wraps each plate part before they are joined. The length, height and
			// weight values are passed to setText directly.
			mViewHolder.carnum.setText(Utils.setText(list.get(position)
					.getCarNo1())
					+ Utils.setText(list.get(position).getCarNo2()));
			mViewHolder.cartype.setText(Utils.setText(list.get(position)
					.getCodetypename()));
			mViewHolder.car_length.setText(list.get(position).getCarLength());
			mViewHolder.car_height.setText(list.get(position).getCarHeight());
			mViewHolder.car_weight.setText(list.get(position).getWeight());
			mViewHolder.hopeline.setText(Utils.setText(list.get(position)
					.getAdvantageLine()));

			// The shared downloader loads the icon for the URL in this record and falls back to
			// the drawables set in the constructor.
			mAbImageDownloader.display(mViewHolder.itemsIcon, list
					.get(position).getImageUrl());
			// The text "null" shows the placeholder 无. A value with a dash shows the part after
			// the first dash, so "A-B" shows "B" and "A-B-C" also shows "B".
			if (list.get(position).getCutCity().equals("null")) {
				mViewHolder.cutcity.setText("无");
			} else if (list.get(position).getCutCity().contains("-")) {
				String[] start = list.get(position).getCutCity().split("-");
				mViewHolder.cutcity.setText(start[1]);
			} else
				mViewHolder.cutcity.setText(list.get(position).getCutCity());
			mViewHolder.state.setText((list.get(position))
					.getLocanumstr());

			// This runs after the listener is set. setChecked does not fire an OnClickListener, so
			// restoring the state here sends no message.
			mViewHolder.cb.setChecked(getIsSelected().get(position));

			mViewHolder.chengcount.setText("成交数("
					+ list.get(position).getChengCount() + ")");
			mViewHolder.baocount.setText("报价数("
					+ list.get(position).getBaoCount() + ")");
			mViewHolder.tuicount.setText("退单数("
					+ list.get(position).getTuiCount() + ")");

		} else {

			// This layout has no car height view, so car_height in this holder stays null.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_commoncarcontent, null);
				mViewHolder = new ViewHolder();
				mViewHolder.itemsIcon = (ImageView) convertView
						.findViewById(R.id.itemsIcon);

				mViewHolder.carnum = (TextView) convertView
						.findViewById(R.id.carnum);
				mViewHolder.cartype = (TextView) convertView
						.findViewById(R.id.cartype);
				mViewHolder.car_length = (TextView) convertView
						.findViewById(R.id.car_length);
				mViewHolder.car_weight = (TextView) convertView
						.findViewById(R.id.car_weight);
				mViewHolder.hopeline = (TextView) convertView
						.findViewById(R.id.hopeline);
				mViewHolder.cutcity = (TextView) convertView
						.findViewById(R.id.cutcity);
				mViewHolder.chengcount = (TextView) convertView
						.findViewById(R.id.chengcount);
				mViewHolder.baocount = (TextView) convertView
						.findViewById(R.id.baocount);
				mViewHolder.tuicount = (TextView) convertView
						.findViewById(R.id.tuicount);
				mViewHolder.state = (TextView) convertView
						.findViewById(R.id.state);
				mViewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// 加载数据
			mViewHolder.carnum.setText(Utils.setText(list.get(position)
					.getCarNo1())
					+ Utils.setText(list.get(position).getCarNo2())
					+ Utils.setText(list.get(position).getCarNo3()));
			mViewHolder.cartype.setText(Utils.setText(list.get(position)
					.getCodetypename()));
			mViewHolder.car_length.setText(list.get(position).getCarLength());
			mViewHolder.car_weight.setText(list.get(position).getWeight());
			mViewHolder.hopeline.setText(Utils.setText(list.get(position)
					.getAdvantageLine()));

			mAbImageDownloader.display(mViewHolder.itemsIcon, list
					.get(position).getImageUrl());

			// The same city rule as the TYPE_COMSUM branch, with the literal on the left of the
			// equals call.
			if ("null".equals(list.get(position).getCutCity())) {
				mViewHolder.cutcity.setText("无");
			} else if (list.get(position).getCutCity().contains("-")) {

				String[] start = list.get(position).getCutCity().split("-");
				mViewHolder.cutcity.setText(start[1]);
			} else {
				mViewHolder.cutcity.setText(list.get(position).getCutCity());
			}
			// Behaves like the TYPE_COMSUM listener. In the MyCommonCarsActivity case this Bundle
			// carries no position key.
			mViewHolder.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int p = position;
					// p is captured before the list is cleared. Clearing ensures positions from
					// the previous click are not counted twice.
					listItemID.clear();
					CheckBox cb = (CheckBox) v;
					isSelected.put(p, cb.isChecked());

					for (int i = 0; i < isSelected.size(); i++) {

						if (isSelected.get(i)) {
							listItemID.add(i);
						}
						Log.e(TAG,
								"mChecked.get(i):"
										+ String.valueOf(isSelected.get(i)));
						Log.e(TAG, "listItemID:" + listItemID);
						Log.e(TAG, "listItemID.size():" + listItemID.size());
						for (int j = 0; j < listItemID.size(); j++) {
							list.get(listItemID.get(j)).getCarID();
							Log.e(TAG,
									"list.get(listItemID.get(j)).getCarID():"
											+ list.get(listItemID.get(j))
													.getCarID());
							Log.e(TAG,
									"list.get(listItemID.get(j)).getUserID():"
											+ list.get(listItemID.get(j))
													.getUserID());
							Log.e(TAG,
									"list.get(listItemID.get(j)).getTel():"
											+ list.get(listItemID.get(j))
													.getTel());
							tel = list.get(listItemID.get(j)).getTel();
							carid = list.get(listItemID.get(j)).getCarID();
							locanum = list.get(listItemID.get(j)).getLocanum();

						}
					}
					// The activities are tested in a fixed order. If none has window focus, the
					// map is still updated but no message is sent.
					if (ShowBigCarsActivity.instance != null
							&& ShowBigCarsActivity.instance
									.hasWindowFocus()) {
						Message message = new Message();
						message.what = MESSAGE_BIGSIZE;
						Bundle data = new Bundle();
						data.putInt("position", p);
						data.putInt("size", listItemID.size());
						data.putInt("carid", carid);
						data.putString("tel", tel);
						message.setData(data);
						ShowBigCarsActivity.setHandler
								.sendMessage(message);

					} else if (ShowCommonCarsActivity.instance != null
							&& ShowCommonCarsActivity.instance
									.hasWindowFocus()) {
						Message message = new Message();
						message.what = MESSAGE_COMMONSIZE;
						message.arg1 = listItemID.size();
						message.arg2 = carid;
						message.obj = tel;
						ShowCommonCarsActivity.setHandler
								.sendMessage(message);
					} else if (MyBigCarsActivity.instance != null
							&& MyBigCarsActivity.instance.hasWindowFocus()) {
						Message message = new Message();
						message.what = MESSAGE_MYBIGSIZE;
						Bundle data = new Bundle();
						data.putInt("position", p);
						data.putInt("size", listItemID.size());
						data.putInt("carid", carid);
						data.putString("tel", tel);
						data.putInt("locanum", locanum);
						message.setData(data);
						MyBigCarsActivity.setHandler.sendMessage(message);
					} else if (MyCommonCarsActivity.instance != null
							&& MyCommonCarsActivity.instance
									.hasWindowFocus()) {
						Log.e(TAG,
								"sssssssssssssssssssssssssssssssssssssssssssssss");
						Message message = new Message();
						message.what = MESSAGE_MYCOMMONSIZE;
						Bundle data = new Bundle();
						data.putInt("size", listItemID.size());
						data.putInt("carid", carid);
						data.putString("tel", tel);
						data.putInt("locanum", locanum);
						message.setData(data);
						MyCommonCarsActivity.setHandler.sendMessage(message);
					}
				}
			});
			mViewHolder.state.setText(list.get(position).getLocanumstr());
			// The map is read with get and unboxed, so the position must have an entry from the
			// constructor or from setIsSelected.
			mViewHolder.cb.setChecked(getIsSelected().get(position));
			mViewHolder.chengcount.setText("成交数("
					+ list.get(position).getChengCount() + ")");
			mViewHolder.baocount.setText("报价数("
					+ list.get(position).getBaoCount() + ")");
			mViewHolder.tuicount.setText("退单数("
					+ list.get(position).getTuiCount() + ")");
		}

		// The same convertView is returned whether it was inflated or recycled. Only its contents
		// change for each position.
		return convertView;

	}

	/**
	 * Outside code and the click handlers read this same static map to learn the checked rows.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {

		return isSelected;
	}

	/**
	 * Replaces the shared map for all adapters. The new map needs a Boolean for every position in
	 * the current list, or binding and clicks will fail to unbox.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CarListAdapter.isSelected = isSelected;
	}

	/**
	 * Caches the row's child views in the row's tag so they are not looked up again on each bind.
	 * The TYPE_CHARGE layout fills every field except car_height.
	 */
	public static class ViewHolder {
		ImageView itemsIcon;
		public TextView carnum;
		public TextView cartype;
		public TextView car_length;
		public TextView car_height;
		public TextView car_weight;
		public TextView hopeline;
		public TextView cutcity;
		public CheckBox cb;
		public TextView chengcount;
		public TextView baocount;
		public TextView tuicount;
		public TextView state;
	}
}
