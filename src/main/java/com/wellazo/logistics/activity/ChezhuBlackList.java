/*
 * Lists the vehicle owner blacklist with a phone number search and paging through XListView.
 * getBlacklist fetches one page and replaces the list, and message 1 then builds a new adapter and
 * wires the list view. Pull-to-refresh starts again from page 1. Load-more asks for the next page
 * and appends the results to the same list that the adapter already holds. page and phone are
 * shared by the search, refresh and load-more paths.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.CzBlacklistAdapter;
import com.wellazo.logistics.mode.BlackListInfo;
import com.wellazo.logistics.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChezhuBlackList extends AbActivity implements XListView.IXListViewListener {

	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * The pages are numbered from 1. Load-more increases the page before sending the request and
	 * lowers it again if the request fails.
	 */
	private int page = 1;
	/**
	 * Empty at start, so the first load is sent with an empty username filter.
	 */
	String phone = "";

	XListView lv_blacklist;
	private Handler mHandler;

	private List<BlackListInfo> blacklist;

	EditText et_phone;
	Button btn_search;

	CzBlacklistAdapter czblacklistadapter;

	/**
	 * Each time it runs, it creates a new adapter around the current blacklist. This is needed
	 * because every successful getBlacklist call replaces blacklist with a new list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lv_blacklist = (XListView) findViewById(R.id.lv_blacklist);
				lv_blacklist.setPullLoadEnable(true);

				czblacklistadapter = new CzBlacklistAdapter(blacklist, getApplicationContext());
				lv_blacklist.setAdapter(czblacklistadapter);
				lv_blacklist.setXListViewListener(ChezhuBlackList.this);
				// mHandler is assigned only here. onRefresh and onLoadMore post to it, so they
				// depend on at least one load having succeeded first.
				mHandler = new Handler();

				lv_blacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					}
				});

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Ends both the refresh and the load-more spinners and stamps the refresh time with the local
	 * date and time.
	 */
	private void onLoad() {
		lv_blacklist.stopRefresh();
		lv_blacklist.stopLoadMore();
		lv_blacklist.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chezhublacklist);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		et_phone = (EditText) findViewById(R.id.phone);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new search starts again from page 1 with the text typed in the box.
				page = 1;
				phone = et_phone.getText().toString();
				getBlacklist(phone, page);
			}
		});
		getBlacklist(phone, page);
	}

	/**
	 * 获取车主黑名单
	 * 
	 * @param phone 查询的手机号
	 * @param page 页码
	 */
	private void getBlacklist(String phone, int page) {

		String url = "http://api.example/wcf/com/clist";
		AbRequestParams params = new AbRequestParams();
		params.put("username", phone);
		params.put("page_index", page + "");

		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// Allocated before parsing. If parsing fails partway, the new list is kept but
					// no message is sent, so the adapter still shows the old list.
					blacklist = new ArrayList<BlackListInfo>();
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						BlackListInfo blist = new BlackListInfo();
						blist.setCarNo(jo.getString("CarNo"));
						blist.setUserName(jo.getString("TrueName"));
						blist.setAddress(jo.getString("Address"));
						blist.setPhone(jo.getString("UserName"));
						blist.setCardNo(jo.getString("CardNo"));
						blist.setRemark(jo.getString("Comment"));
						blist.setTime(jo.getString("CommentTimeStr"));
						blacklist.add(blist);
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				showProgressDialog("加载中...");

				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();

			}

		});
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clears the list the adapter holds so the view empties at once. The response then
				// installs a new list and a new adapter.
				blacklist.clear();
				czblacklistadapter.notifyDataSetChanged();
				page = 1;
				getBlacklist(phone, page);
				// Called right after the request is sent, not when the response arrives, so the
				// spinner stops before the data does.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// ab网络请求

				String url = "http://api.example/wcf/com/clist";
				AbRequestParams params = new AbRequestParams();
				params.put("username", phone);
				// Pre-increment, so with page at 1 this request asks for page 2, and page is left
				// at 2.
				params.put("page_index", (++page) + "");

				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// Only the exact text "[]" counts as the end of the data. page keeps its
						// increased value, so the next load-more asks for the page after that.
						if (content.equals("[]")) {
							showToast("没有更多的数据了");
						} else {
							try {
								JSONArray ja = new JSONArray(content);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									BlackListInfo blist = new BlackListInfo();
									blist.setCarNo(jo.getString("CarNo"));
									blist.setUserName(jo.getString("TrueName"));
									blist.setAddress(jo.getString("Address"));
									blist.setPhone(jo.getString("UserName"));
									blist.setCardNo(jo.getString("CardNo"));
									blist.setRemark(jo.getString("Comment"));
									blist.setTime(jo.getString("CommentTimeStr"));
									blacklist.add(blist);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						czblacklistadapter.notifyDataSetChanged();
						onLoad();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// Undoes the increment so the same page is asked for again on the next
						// load-more.
						page--;
						showToast(error.getMessage());
						onLoad();
					}
				});
			}
		}, 2000);
	}
}
