/*
 * Paged list of vehicles near the user, requested by the stored Mobile number and the page index.
 * Pull-down resets the page to 1 and pull-up advances it; both call load. load adds the parsed
 * rows to the cars list the adapter was built on, clearing the list first for page 1, then
 * notifies the adapter. onFinish stops both list indicators whatever the result.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.HuichengcheListAdapter;
import com.wellazo.logistics.mode.HuiChengCarInfo;
import com.wellazo.logistics.util.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边：最近位置在本人所在城市的车辆，下拉刷新，上拉加载更多
 */
public class NearbyActivity extends AbActivity implements XListView.IXListViewListener {

	private XListView lv;
	private int page = 1;
	/**
	 * The adapter holds this same instance, so it is cleared and appended in place.
	 */
	private List<HuiChengCarInfo> cars = new ArrayList<HuiChengCarInfo>();
	private HuichengcheListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		((TextView) findViewById(R.id.title)).setText("周边车辆");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (XListView) findViewById(R.id.lv);
		adapter = new HuichengcheListAdapter(cars, this);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		load();
	}

	private void load() {
		AbRequestParams params = new AbRequestParams();
		// The user is identified by the Mobile string from userInfo, or an empty string if none
		// was stored.
		params.put("username", getSharedPreferences("userInfo", MODE_PRIVATE).getString("Mobile", ""));
		params.put("page_index", page + "");
		AbHttpUtil.getInstance(this).post("http://freight.example/wcf/loca/near", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Page 1 replaces the list; a later empty page adds nothing and only shows a
				// toast.
				if (page == 1) {
					cars.clear();
				} else if (content.equals("[]")) {
					showToast("没有更多的数据了");
				}
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						HuiChengCarInfo car = new HuiChengCarInfo();
						car.setCarID(jo.getInt("CarID"));
						car.setStartAddress(jo.getString("StartAddress"));
						car.setEndAddress(jo.getString("EndAddress"));
						car.setCarLength(jo.getString("CarLength"));
						car.setCodeTypeName(jo.getString("CodeTypeName"));
						car.setEndTime(jo.getString("EndTime"));
						car.setTrueName(jo.getString("TrueName"));
						car.setHeadPicUrl(jo.getString("HeadPicUrl"));
						car.setCutAddress(jo.getString("CutAddress"));
						cars.add(car);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the loop, so after a parse error the rows added before the bad
				// element still show.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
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
		// page advances before the request, so the first pull-up asks for page 2.
		page++;
		load();
	}
}
