/*
 * Works like a selectable grid, but for images. Two parallel lists of drawable resource ids give
 * each position a selected image (mItems) and an unselected one (hui). A Boolean flag per
 * position, toggled by changeState, chooses which image getView shows. Single-select mode clears
 * the previously chosen position first.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellazo.logistics.activity.R;

import java.util.List;
import java.util.Vector;

/**
 * 带选择的adpter
 */

public class GridviewtypeAdapter extends BaseAdapter {
    private List<Integer> mItems;
    private Context mContext;
    private Vector<Boolean> mItems_bs = new Vector<Boolean>();
    private int lastPosition = -1;
    private boolean multiChoose;// 多选或单选
    /**
     * Unselected image per position. It is read with the same index as mItems, so it needs at
     * least as many entries.
     */
    private List<Integer> hui;

    public GridviewtypeAdapter(Context context, boolean multi, List<Integer> mItems, List<Integer> mImage) {
        this.mContext = context;
        this.multiChoose = multi;
        this.mItems = mItems;
        hui = mImage;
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
            // A new cell is inflated only when there is no recycled view; otherwise the cached
            // holder is reused.
            convertView = View.inflate(mContext, R.layout.item_image, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set an image, so a recycled cell always shows the image for its current
        // state.
        if (mItems_bs.get(position)) {
            viewHolder.iv.setImageResource(mItems.get(position));
        } else {
            viewHolder.iv.setImageResource(hui.get(position));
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
            // Multi mode toggles only the tapped image.
            mItems_bs.setElementAt(!mItems_bs.elementAt(position), position);
        } else {
            // Single mode clears the previous choice before toggling. Tapping the already selected
            // image clears and re-toggles it, so it stays selected.
            if (lastPosition != -1) {
                mItems_bs.setElementAt(false, lastPosition);
            }
            mItems_bs.setElementAt(!mItems_bs.elementAt(position), position);
            lastPosition = position;
        }
        // Makes the grid redraw so getView picks each image again from the flags.
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView iv;

    }
}
