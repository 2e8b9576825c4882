/*
 * Shows a list of strings as selectable grid cells and keeps one Boolean flag per item in
 * mItems_bs. changeState flips flags in either multi-choice or single-choice mode, then calls
 * notifyDataSetChanged. getView then redraws each cell with the selected or unselected background
 * and text color.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;

import java.util.List;
import java.util.Vector;

/**
 * 
 *gridview的适配器
 */
public class PlaceGridviewAdapter extends BaseAdapter {
	private List<String> mItems;
	private Context mContext;
	/**
	 * The constructor fills this with false, one flag per item, so the items list must not grow
	 * afterwards or getView reads past its end.
	 */
	private Vector<Boolean> mItems_bs = new Vector<Boolean>();
	private boolean multiChoose = false;

	/**
	 * -1 means nothing has been chosen yet in single-choice mode.
	 */
	private int lastPosition = -1;
	class ViewHolder {
		 public TextView title;
		 public TextView list;
	}
	
	public PlaceGridviewAdapter(Context context, boolean isMultiChoose,
			List<String> items) {
		super();
		mContext = context;
		multiChoose = isMultiChoose;
		mItems = items;
		for (int i = 0; i < mItems.size(); i++)
			mItems_bs.add(false);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the index itself, boxed, rather than the string at that index.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder mViewHolder;
		 if (view == null) {
			 view = View.inflate(mContext, R.layout.select_item, null);
			 mViewHolder = new ViewHolder();  
	         mViewHolder.title =(TextView) view.findViewById(R.id.itemname);
	         mViewHolder.list =(TextView) view.findViewById(R.id.itemlist);
	         view.setTag(mViewHolder);
	        }else {
	            mViewHolder = (ViewHolder) view.getTag();   
	        }

		String st = mItems.get(i); 
		// A cell whose text is exactly 其他 has its title hidden, and the VISIBLE branch restores
		// the title on recycled cells.
		if(st.equals("其他")){
			mViewHolder.title.setVisibility(View.GONE);
		}else {
			mViewHolder.title.setVisibility(View.VISIBLE);
		}
		if (mItems_bs.get(i)) {
            // Labels longer than four characters are cut to their first four, so a six-character
            // name shows only its first four. Both branches cut the text the same way and differ
            // only in background and color.
            if(st.length()>4){
            	mViewHolder.title.setText(st.substring(0, 4));
            }else{
            	mViewHolder.title.setText(st);
            }
            mViewHolder.title.setBackgroundResource(R.drawable.u1674);
            mViewHolder.title.setTextColor(Color.WHITE);
          
		} else {
			if(st.length()>4){
            	mViewHolder.title.setText(st.substring(0, 4));
            }else{
            	mViewHolder.title.setText(st);
            }
			 mViewHolder.title.setBackgroundResource(R.drawable.u1704);
	         mViewHolder.title.setTextColor(Color.parseColor("#5a5a5a"));
			
		}
		return view;
	}

	public void changeState(int pos) {
		if (multiChoose == true) {
			mItems_bs
					.setElementAt(!mItems_bs.elementAt(pos).booleanValue(), pos);
		} else {
			// In single choice the previous pick is cleared before pos is toggled. Re-tapping the
			// current pick clears it and then flips it back to true, so it stays selected, while
			// tapping 5 after 2 leaves only 5 set.
			if (lastPosition != -1)
				mItems_bs.setElementAt(false, lastPosition);
			mItems_bs
					.setElementAt(!mItems_bs.elementAt(pos).booleanValue(), pos);
			lastPosition = pos;
		}
		notifyDataSetChanged();
	}
}
