/*
 * Shows the user's bank cards, one row per card, with a bank label and the card number shortened
 * to its last four characters. Each value is read from the caller's list at bind time, and row
 * views are recycled through a holder.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.BankCardInfo;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
	private Context context;
	private List<BankCardInfo> list;

	public BankCardAdapter(List<BankCardInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bankcard, null);
			mViewHolder = new ViewHolder();
			mViewHolder.CardName = (TextView) convertView
					.findViewById(R.id.cardname);
			mViewHolder.CardNo = (TextView) convertView
					.findViewById(R.id.cardno);
			convertView.setTag(mViewHolder);
		} else {

			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// A card code shorter than four characters gives a negative start index, and substring
		// throws StringIndexOutOfBoundsException.
		String cardno = list.get(position).getCardCode();

		// only the last four digits of the card number are shown
		mViewHolder.CardNo.setText(cardno.substring(cardno.length() - 4, cardno.length()));
		// Only the text before the first dot is shown, so "Bank.Branch" becomes "Bank". The dot is
		// escaped because split takes a regular expression.
		if (list.get(position).getCardBank().contains(".")) {
			String[] start = list.get(position).getCardBank().split("\\.");

			mViewHolder.CardName.setText(start[0]);
			Log.e("sss", "start[0]:" + start[0]);
		}else{
			// A bank value with no dot is shown unchanged.
			mViewHolder.CardName.setText(list.get(position).getCardBank());
		}
		Log.e("sssssss", "list.get(position).getCardBank():"+list.get(position).getCardBank());	

		return convertView;
	}

	class ViewHolder {
		public TextView CardName;
		public TextView CardNo;
	}
}
