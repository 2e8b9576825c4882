/*
 * Lists the user's own goods listings and pushes the tapped one to the car given in the carid
 * extra. goodsids and goods are filled side by side from the same reply, so a row position indexes
 * both lists. push sends the user, car and goods IDs, and closes the screen on a positive result.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送货源：列出我发布的货源，点选一条推送给所选车辆（extra carid）的司机。大件和普通车源共用
 */
public class TuiSongBigActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	private String userid;
	/**
	 * This is 0 when the extra is missing.
	 */
	private int carid;
	/**
	 * Runs parallel to goods: entry i holds the ID for display row i.
	 */
	private final List<Integer> goodsids = new ArrayList<Integer>();
	private final List<String> goods = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuisong);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0) + "";
		carid = getIntent().getIntExtra("carid", 0);
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes goodsids directly, because the adapter is built on goods in
				// the same order.
				push(goodsids.get(position));
			}
		});
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid);
		mAbHttpUtil.post("http://freight.example/wcf/goods/my", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						goodsids.add(jo.getInt("GoodsID"));
						// Each row reads like "A → B  <goods name>".
						goods.add(jo.getString("Starting") + " → " + jo.getString("Destination") + "  " + jo.getString("GoodsName"));
					}
					// The adapter is set only after the loop. An empty reply still sets an empty
					// adapter and then shows the toast.
					list.setAdapter(new ArrayAdapter<String>(TuiSongBigActivity.this, android.R.layout.simple_list_item_1, goods));
					if (goods.isEmpty()) {
						showToast("您还没有发布货源");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}
		});
	}

	private void push(int goodsid) {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid);
		params.put("carid", carid + "");
		params.put("goodsid", goodsid + "");
		mAbHttpUtil.post("http://freight.example/wcf/car/tuisong", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// A positive result closes the screen. Otherwise the screen stays open so
					// another listing can be tried.
					if (new JSONObject(content).getInt("result") > 0) {
						showToast("推送成功");
						finish();
					} else {
						showToast("推送失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}
		});
	}
}
