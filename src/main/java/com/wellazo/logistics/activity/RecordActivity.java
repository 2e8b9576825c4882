/*
 * Lists balance-change records fetched from the server one page at a time. The page starts at 1:
 * pull-down resets it to 1, pull-up increments it, and load then fetches that page. Each record is
 * parsed into a RecordInfo and flattened into one display string in lines, which the ArrayAdapter
 * shows directly. A reply for page 1 replaces the list; replies for later pages append to it.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.mode.RecordInfo;
import com.wellazo.logistics.util.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额变更记录：每行一笔（类别、金额、时间、备注），下拉刷新，上拉加载更多
 */
public class RecordActivity extends AbActivity implements XListView.IXListViewListener {

	private XListView lv;
	/**
	 * This is 1-based. onRefresh resets it and onLoadMore increments it before calling load.
	 */
	private int page = 1;
	/**
	 * The adapter wraps this same list, so it is changed in place and then notifyDataSetChanged is
	 * called.
	 */
	private List<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		((TextView) findViewById(R.id.title)).setText("余额变更记录");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (XListView) findViewById(R.id.lv);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		load();
	}

	private void load() {
		AbRequestParams params = new AbRequestParams();
		// If no UserID is stored, 0 is sent.
		params.put("userid", getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0) + "");
		params.put("page_index", page + "");
		AbHttpUtil.getInstance(this).post("http://logistics.example/wcf/card/rec", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Only page 1 clears the list, so refresh replaces the rows while load-more
				// appends to them.
				if (page == 1) {
					lines.clear();
				} else if (content.equals("[]")) {
					showToast("没有更多的数据了");
				}
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						RecordInfo record = new RecordInfo();
						record.setID(jo.getInt("ID"));
						record.setFinaSortStr(jo.getString("FinaSortStr"));
						record.setFinanceNum(jo.getInt("FinanceNum"));
						record.setTimSysTimee(jo.getString("TimSysTimee"));
						record.setRemark(jo.getString("remark"));
						// Each row reads, for example, "充值  100元  <time>" with the remark on a
						// second line.
						lines.add(record.getFinaSortStr() + "  " + record.getFinanceNum() + "元  "
								+ record.getTimSysTimee() + "\n" + record.getRemark());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs even after a parse error, so any rows parsed before the bad entry
				// still show.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
				// Both indicators are stopped whatever gesture started the load, and on success
				// and failure alike.
				lv.stopRefresh();
				lv.stopLoadMore();
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		load();
	}

	@Override
	public void onLoadMore() {
		page++;
		load();
	}
}
