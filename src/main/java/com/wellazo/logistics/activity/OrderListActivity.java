/*
 * Template for the order-list screens. Subclasses supply the title, the state code, whether only
 * quoted orders are wanted and the row adapter. load posts the user, state and quoted flag, parses
 * each element with the shared parse and replaces both orderlist and the adapter; it runs on
 * create and again on every restart. send posts an action for an order and reloads on success, so
 * subclasses have one path for row actions. Tapping a row opens OrderdetailsActivity with this
 * screen's state and that order's id.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表（等待中、报价待处理、处理中、历史）：各子类给出标题、查询的状态和行的适配器；
 * 点一行打开订单详情
 */
public abstract class OrderListActivity extends AbActivity {
	protected int userid;
	protected AbHttpUtil mAbHttpUtil;
	/**
	 * Replaced, not changed in place, on each load. Row clicks index into it, so it must match the
	 * adapter currently set.
	 */
	protected List<OrdersInfo> orderlist = new ArrayList<OrdersInfo>();
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordering);
		// 0 when no user is stored; every request sends it as it is.
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		((TextView) findViewById(R.id.title)).setText(getTitleText());
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview_ordering);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OrderListActivity.this, OrderdetailsActivity.class);
				// The detail screen receives the list's state code as order_type.
				intent.putExtra("order_type", getState());
				intent.putExtra("orderid", orderlist.get(position).getOrdersID());
				startActivity(intent);
			}
		});
		load();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when returning from another screen, so actions taken there appear here.
		load();
	}

	protected abstract String getTitleText();

	/** 0 等待中, 1 处理中, 2 已完成 */
	protected abstract int getState();

	/**
	 * The default false sends quoted=0; a subclass returns true to ask for quoted orders only.
	 */
	protected boolean onlyQuoted() {
		return false;
	}

	protected abstract BaseAdapter newAdapter(List<OrdersInfo> list);

	/** 重新读取列表 */
	protected void load() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		params.put("state", getState() + "");
		// The flag is sent as 1 or 0 rather than as a boolean.
		params.put("quoted", onlyQuoted() ? "1" : "0");
		mAbHttpUtil.post("http://freight-app.example/wcf/order/list", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONArray ja = new JSONArray(content);
					List<OrdersInfo> list = new ArrayList<OrdersInfo>();
					for (int i = 0; i < ja.length(); i++) {
						list.add(parse(ja.getJSONObject(i)));
					}
					// The field and the adapter are replaced together, so click positions stay
					// aligned with the rows shown.
					orderlist = list;
					listview.setAdapter(newAdapter(orderlist));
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

	/** 对一个订单的操作：成功时提示 ok 并重新读取列表 */
	protected void send(String action, AbRequestParams params, final String ok, final String fail) {
		mAbHttpUtil.post("http://freight-app.example/wcf/order/" + action, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// result > 0 counts as success, and zero or less shows the fail text. A reply
					// without result throws, so no toast appears and there is no reload.
					if (new JSONObject(content).getInt("result") > 0) {
						showToast(ok);
						load();
					} else {
						showToast(fail);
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

	/**
	 * Shortcut for actions that need only the order id.
	 */
	protected void send(String action, int orderid, String ok, String fail) {
		AbRequestParams params = new AbRequestParams();
		params.put("orderid", orderid + "");
		send(action, params, ok, fail);
	}

	/**
	 * Package-visible so the detail screen uses the same mapping. Any missing key throws and stops
	 * the parse of the whole element.
	 */
	static OrdersInfo parse(JSONObject jo) throws JSONException {
		OrdersInfo orders = new OrdersInfo();
		orders.setOrdersID(jo.getInt("OrdersID"));
		orders.setOrdersNum(jo.getString("OrdersNum"));
		orders.setGoodsID(jo.getInt("GoodsID"));
		orders.setGoodsName(jo.getString("GoodsName"));
		orders.setStarting(jo.getString("Starting"));
		orders.setDestination(jo.getString("Destination"));
		orders.setWeight(jo.getString("Weight"));
		orders.setLength(jo.getString("Length"));
		orders.setGoodsType(jo.getInt("GoodsType"));
		orders.setUpdateTime(jo.getString("UpdateTimeStr"));
		orders.setOrderSum(jo.getInt("OrderSum"));
		orders.setStateStr(jo.getString("StateStr"));
		orders.setPrice(jo.getString("Price"));
		orders.setFaPrice(jo.getString("FaPrice"));
		orders.setPriceTypeStr(jo.getString("PriceTypeStr"));
		orders.setFromUserid(jo.getInt("FromUserID"));
		orders.setFromUser(jo.getString("FromUser"));
		orders.setToUserid(jo.getInt("ToUserID"));
		orders.setToUser(jo.getString("ToUser"));
		orders.setIsDanBao(jo.getInt("IsDanBao"));
		orders.setDanBao(jo.getString("DanBao"));
		orders.setTel(jo.getString("Tel"));
		return orders;
	}
}
