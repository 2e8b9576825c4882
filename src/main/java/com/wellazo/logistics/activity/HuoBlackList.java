/*
 * Paged list of blacklisted shippers that can be searched by phone. The search button copies the
 * input into phone and restarts at page 1. Pull-down resets page to 1 and pull-up increments it.
 * Every path goes through load, which posts the current phone and page, adds the parsed rows to
 * the shared blacklist the adapter was built on (clearing it first only for page 1), then notifies
 * the adapter. onFinish stops both list indicators whatever the outcome.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.HzBlacklistAdapter;
import com.wellazo.logistics.mode.BlackListInfo;
import com.wellazo.logistics.util.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货主黑名单：同车主黑名单，按手机号搜索，下拉刷新，上拉加载更多
 */
public class HuoBlackList extends AbActivity implements XListView.IXListViewListener {

	private XListView lv_blacklist;
	private EditText et_phone;
	/**
	 * 1-based page index sent as page_index; only onRefresh resets it and only onLoadMore advances
	 * it.
	 */
	private int page = 1;
	/**
	 * Filter sent as username. It stays empty until search is pressed, so the first load sends an
	 * empty string.
	 */
	private String phone = "";
	/**
	 * The adapter holds this same list instance, so the list is changed in place and never
	 * reassigned.
	 */
	private List<BlackListInfo> blacklist = new ArrayList<BlackListInfo>();
	private HzBlacklistAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chezhublacklist);
		((TextView) findViewById(R.id.title)).setText("货主黑名单");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_phone = (EditText) findViewById(R.id.phone);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The filter is captured only here, so typing without pressing search does not
				// affect later pages.
				phone = et_phone.getText().toString();
				onRefresh();
			}
		});
		lv_blacklist = (XListView) findViewById(R.id.lv_blacklist);
		adapter = new HzBlacklistAdapter(blacklist, this);
		lv_blacklist.setAdapter(adapter);
		lv_blacklist.setPullLoadEnable(true);
		lv_blacklist.setXListViewListener(this);
		load();
	}

	private void load() {
		AbRequestParams params = new AbRequestParams();
		params.put("username", phone);
		params.put("page_index", page + "");
		AbHttpUtil.getInstance(this).post("http://api.example/wcf/com/hlist", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Page 1 replaces the list and later pages append. An empty array on a later page
				// adds nothing and only shows a toast.
				if (page == 1) {
					blacklist.clear();
				} else if (content.equals("[]")) {
					showToast("没有更多的数据了");
				}
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						BlackListInfo blist = new BlackListInfo();
						blist.setUserName(jo.getString("TrueName"));
						blist.setAddress(jo.getString("Address"));
						// The fields are crossed: TrueName is stored as the user name and the
						// server's UserName is stored as the phone.
						blist.setPhone(jo.getString("UserName"));
						blist.setCardNo(jo.getString("CardNo"));
						blist.setRemark(jo.getString("Comment"));
						blist.setTime(jo.getString("CommentTimeStr"));
						blacklist.add(blist);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs outside the try, so after a parse error the rows added before the
				// failing element still show.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
				// Both are stopped because either gesture may have started this request.
				lv_blacklist.stopRefresh();
				lv_blacklist.stopLoadMore();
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
