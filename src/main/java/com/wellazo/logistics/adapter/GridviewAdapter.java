/*
 * Shows a grid of text labels that tapping toggles between a selected and an unselected look, in
 * multi-select or single-select mode. A Boolean vector parallel to the items holds each label's
 * state. changeState flips a flag and refreshes the grid, and getView paints selected labels white
 * on one background and unselected ones grey on another. In single mode lastPosition remembers the
 * previous choice so it can be cleared first.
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
 * 带选择的adpter
 */

public class GridviewAdapter extends BaseAdapter {
    private List<String> mItems;
    private Context mContext;
    /**
     * One selection flag per item index, set to false for each item present at construction.
     */
    private Vector<Boolean> mItems_bs = new Vector<Boolean>();
    /**
     * -1 means no label has been chosen yet in single-select mode.
     */
    private int lastPosition = -1;
    private boolean multiChoose;// 多选或单选

    public GridviewAdapter(Context context, boolean multi, List<String> mItems) {
        this.mContext = context;
        this.multiChoose = multi;
        this.mItems = mItems;
        for (int i = 0; i < mItems.size(); i++) {
            mItems_bs.add(false);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.select_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.itemname);
            viewHolder.list = (TextView) convertView.findViewById(R.id.itemlist);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the text, background and color, so a recycled cell never keeps another
        // cell's look.
        if (mItems_bs.get(position)) {
            viewHolder.title.setText(mItems.get(position));
            viewHolder.title.setBackgroundResource(R.drawable.u1674);
            viewHolder.title.setTextColor(Color.WHITE);
        } else {
            viewHolder.title.setText(mItems.get(position));
            viewHolder.title.setBackgroundResource(R.drawable.u1704);
            viewHolder.title.setTextColor(Color.parseColor("#5a5a5a"));
        }

        return convertView;
    }

    /**
     * 选择改变
     *
     * @param position
     */
    public void changeState(int position) {
        // 添加是否多选的判断
        if (multiChoose == true) {
            // Multi mode toggles only the tapped label and leaves the others as they are.
            mItems_bs.setElementAt(!mItems_bs.elementAt(position), position);
        } else {
            // Single mode clears the previous choice, then toggles the tapped one. With 2
            // selected, tapping 5 clears 2 and selects 5. Tapping 2 again clears it and toggles it
            // back on, so it stays selected.
            if (lastPosition != -1) {
                mItems_bs.setElementAt(false, lastPosition);
            }
            mItems_bs.setElementAt(!mItems_bs.elementAt(position), position);
            lastPosition = position;
        }
        // Makes the grid call getView again, so visible cells are repainted from the flags.
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView title;
        public TextView list;

    }
}
