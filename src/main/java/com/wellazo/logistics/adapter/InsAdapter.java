/*
 * Lists CarStyle guarantee options, each row showing a type and description with a confirm button.
 * Tapping the button packs the row's text, seq and code type name into a Bundle. That Bundle
 * travels in a Message with code MESSAGE_INSINFO to the static handler InsList.setHandler, which
 * is how the choice leaves the adapter. Rows are recycled through a ViewHolder kept as the view
 * tag.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellazo.logistics.activity.InsList;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.CarStyle;

import java.util.List;

public class InsAdapter extends BaseAdapter {
    protected static final String TAG = "InsAdapter";
    /**
     * Identifies this message to the handler it is sent to.
     */
    private static final int MESSAGE_INSINFO = 4232;
    public static int currentID = -1;
    private List<CarStyle> list;
    private Context context;
    /**
     * Records the position of the most recently inflated row; recycled rows leave it unchanged.
     */
    private int mLastPosition;

    /**
     * Leaves list unset, so getCount and getView have data only when the other constructor is
     * used.
     */
    public InsAdapter(Context mContext) {
        this.context = mContext;
    }

    public InsAdapter(List<CarStyle> inslist, Context mContext) {
        this.context = mContext;
        this.list = inslist;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a new row is inflated and searched; recycled rows reuse the holder from the tag.
        if (convertView == null) {
            mLastPosition = position;
            convertView = View.inflate(context, R.layout.item_danbao, null);
            mViewHolder = new ViewHolder();
            mViewHolder.instype = (TextView) convertView.findViewById(R.id.instype);
            mViewHolder.insinfo = (TextView) convertView.findViewById(R.id.insinfo);
            mViewHolder.sure = (Button) convertView.findViewById(R.id.sure);
            mViewHolder.lay_insinfo = (LinearLayout) convertView.findViewById(R.id.lay_insinfo);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // 每次绑定都重设监听，使复用的行对应当前条目
        mViewHolder.sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // 选择担保保障
                Message insinfoMessage = new Message();
                insinfoMessage.what = MESSAGE_INSINFO;
                Bundle bundle = new Bundle();
                // The keys text, seq and insinfo carry the selected entry's text, sequence value
                // and code type name.
                bundle.putString("text", list.get(position).getText());
                bundle.putString("seq", list.get(position).getSeq());
                bundle.putString("insinfo", list.get(position).getCodeTypeName());
                insinfoMessage.setData(bundle);
                // Sent through a static handler on InsList, so that handler has to be set before
                // any button is tapped.
                InsList.setHandler.sendMessage(insinfoMessage);
            }
        });

        // Text is rewritten on every bind so a recycled row shows the current entry.
        mViewHolder.insinfo.setText(list.get(position).getDescription());
        mViewHolder.instype.setText(list.get(position).getText());
        return convertView;
    }

    class ViewHolder {
        public ToggleButton down;
        public TextView instype;
        public TextView insinfo;
        public Button sure;

        public LinearLayout lay_insinfo;
    }
}
