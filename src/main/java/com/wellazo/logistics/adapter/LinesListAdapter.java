/*
 * Shows each Line as a row with its starting point and destination, reusing row views through a
 * holder stored in the view tag. Tapping a row posts a message carrying the line's ID to the
 * static handler exposed by LinesActivity, which decides what happens next. A static
 * position-to-flag map is rebuilt by each new adapter and can be read or replaced through static
 * accessors.
 */
package com.wellazo.logistics.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics.activity.LinesActivity;
import com.wellazo.logistics.activity.R;
import com.wellazo.logistics.mode.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LinesListAdapter extends BaseAdapter {
	private List<Line> list;
	private Context context;
	private List<Integer>listItemID= new ArrayList<Integer>();
	private static final int MESSAGE_DELETE = 392;
    /**
     * Static, so every adapter instance shares one map, and each construction replaces it for all
     * of them.
     */
    private static HashMap<Integer,Boolean> isSelected;

    public LinesListAdapter(List<Line> list, Context context) {
        this.list = list;
        this.context = context;
        
        isSelected = new HashMap<Integer, Boolean>();

        // 初始化数据

        for (int i = 0; i < list.size(); i++) {
 
            // Marks positions 0 to size-1 as unselected; a list of three lines yields keys 0, 1
            // and 2, all false.
            getIsSelected().put(i, false);
        }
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
	public View getView(final int position , View convertView, 
			ViewGroup parent) {
		FinalBitmap.create(context);
		ViewHolder mViewHolder = null;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_line, null);
			mViewHolder = new ViewHolder();
			mViewHolder.start = (TextView) convertView.findViewById(R.id.start);
			mViewHolder.end = (TextView) convertView.findViewById(R.id.end);
			mViewHolder.all = (LinearLayout) convertView.findViewById(R.id.all);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Bound on every call so recycled rows report their current position
		mViewHolder.all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is sent only while the activity exists and holds window focus, so
				// taps made while another window is in front are dropped.
				if(LinesActivity.instance!=null&&LinesActivity.instance.hasWindowFocus()){
					Message cMessage = new Message();
					cMessage.what = MESSAGE_DELETE;
					// Carries the line's ID, not its position, so the receiver can identify the
					// line without depending on list order.
					cMessage.obj = list.get(position).getID();
					LinesActivity.setHandler.sendMessage(cMessage);
				}
			}
		});
		String starting = list.get(position).getStarting();
		String ending = list.get(position).getDestination();
		mViewHolder.start.setText(starting);
		mViewHolder.end.setText(ending);
		return convertView;
	}

	class ViewHolder{
		public TextView start;
		public TextView end;
		public LinearLayout all;
	}
	
	
	
	/**
	 * Returns the shared map itself, so a caller's changes are seen through every instance.
	 */
	public static HashMap<Integer,Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
    	LinesListAdapter.isSelected = isSelected;
    }
}
