/*
 * Builds the main screen at runtime: addEntry makes one button per target screen, two in the
 * bottom bar and the rest in the home area. It also asks the server for the user's current
 * location by mobile number. When the Address field splits into exactly two parts, it saves
 * province and city to the Location preferences. Buttons read those preferences when clicked, not
 * when created, so they pick up the location once the reply arrives; until then they send 全国.
 */
package com.wellazo.logistics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.util.StartExit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后的主界面：首页的各入口，底部的商城、我的
 */
public class TabHostActivity extends Activity {

	private SharedPreferences location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost);
		// Registers this screen with the shared StartExit instance.
		StartExit.getInstance().addActivity(this);
		location = getSharedPreferences("Location", Context.MODE_PRIVATE);

		LinearLayout home = (LinearLayout) findViewById(R.id.home);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		addEntry(tabs, "商城", ShopActivity.class);
		addEntry(tabs, "我的", MineActivity.class);
		addEntry(home, "发布货源", HuoYuanFaBuActivity.class);
		addEntry(home, "货源信息", HuoYuanXinXiActivity.class);
		addEntry(home, "参考运费", UploadCanKaoPuContent.class);
		addEntry(home, "大件车源", ShowBigCarsActivity.class);
		addEntry(home, "普通车源", ShowCommonCarsActivity.class);
		addEntry(home, "我的车库", MyGarageActivity.class);
		addEntry(home, "添加车辆", AddCarsActivity.class);
		addEntry(home, "订单：报价处理中", BChuLiZhongDingDan.class);
		addEntry(home, "订单：报价待处理", BDaiChuLiDingDan.class);
		addEntry(home, "订单：等待中", WaitingDingDan.class);
		addEntry(home, "订单：处理中", ChuLiZhongDingDan.class);
		addEntry(home, "订单：历史订单", LiShiDingDan.class);
		addEntry(home, "黑名单", MyBlacklist.class);

		AbRequestParams params = new AbRequestParams();
		params.put("username", getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("Mobile", ""));
		AbHttpUtil.getInstance(this).post("http://api.example/wcf/loca/cur", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// For example, "广东-深圳" gives province 广东 and city 深圳. Any other number of
					// parts is ignored and nothing is saved.
					String[] address = new JSONObject(content).getString("Address").split("-");
					if (address.length == 2) {
						location.edit().putString("province", address[0]).putString("city", address[1]).commit();
						((TextView) findViewById(R.id.city)).setText("首页（" + address[1] + "）");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 一个入口按钮，带上所在的城市和省份 */
	private void addEntry(LinearLayout parent, String label, final Class<?> screen) {
		Button entry = new Button(this);
		entry.setText(label);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabHostActivity.this, screen);
				intent.putExtra("city", location.getString("city", "全国"));
				intent.putExtra("province", location.getString("province", "全国"));
				startActivity(intent);
			}
		});
		// A vertical parent stacks the buttons at their natural size. A horizontal one gives each
		// button width 0 and weight 1, so the tabs split the row evenly.
		if (parent.getOrientation() == LinearLayout.VERTICAL) {
			parent.addView(entry);
		} else {
			parent.addView(entry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
