/*
 * Shows one order as a multi-line text block, fetched from the info service using the orderid and
 * order_type extras. Arranging a vehicle puts the shared choose preferences into car-pick mode
 * with this order id and opens MyGarageActivity with the stored city and province. Coming back
 * through onRestart turns that mode off and reloads. Choosing a guarantee starts InsList for a
 * result; its text extra is posted to the db action, and the details are reloaded afterwards.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.mode.OrdersInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情（order_type、orderid）：安排车辆进入我的车库的选车模式（prefs choose），选择担保打开 InsList
 */
public class OrderdetailsActivity extends AbActivity {
	private static final int REQUEST_DANBAO = 1;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences choosepreferences;
	/**
	 * Both default to 0 when the extras are absent.
	 */
	int orderid, order_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);
		orderid = getIntent().getIntExtra("orderid", 0);
		order_type = getIntent().getIntExtra("order_type", 0);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		choosepreferences = getSharedPreferences("choose", MODE_PRIVATE);
		((TextView) findViewById(R.id.title)).setText("订单详情");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.anpai).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and orderid are committed before launching, so the garage screen can
				// read them from the shared choose file.
				choosepreferences.edit().putInt("choose_car", 1).putInt("orderid", orderid).commit();
				SharedPreferences location = getSharedPreferences("Location", MODE_PRIVATE);
				Intent intent = new Intent(OrderdetailsActivity.this, MyGarageActivity.class);
				// 全国 is the default when no location has been stored.
				intent.putExtra("city", location.getString("city", "全国"));
				intent.putExtra("province", location.getString("province", "全国"));
				startActivity(intent);
			}
		});
		findViewById(R.id.danbao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(OrderdetailsActivity.this, InsList.class), REQUEST_DANBAO);
			}
		});
		load();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears pick mode whenever this screen comes back to the front, so the mode lasts only
		// while the garage flow sits above it.
		choosepreferences.edit().putInt("choose_car", 0).commit();
		load();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Continues only for the guarantee request with RESULT_OK; backing out of InsList gives
		// RESULT_CANCELED and is ignored.
		if (requestCode != REQUEST_DANBAO || resultCode != RESULT_OK) {
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("orderid", orderid + "");
		// text is one of the keys InsList copies from its row's Bundle into the result.
		params.put("danbao", data.getStringExtra("text"));
		mAbHttpUtil.post("http://freight-app.example/wcf/order/db", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					showToast(new JSONObject(content).getInt("result") > 0 ? "担保已选择" : "担保选择失败");
					// Reloads only when the reply parsed, whether or not result was positive.
					load();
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

	private void load() {
		AbRequestParams params = new AbRequestParams();
		params.put("orderid", orderid + "");
		params.put("order_type", order_type + "");
		mAbHttpUtil.post("http://freight-app.example/wcf/order/info", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// Reuses the list parser, so the details reply must carry every key that list
					// rows have.
					OrdersInfo order = OrderListActivity.parse(new JSONObject(content));
					((TextView) findViewById(R.id.info)).setText("订单号：" + order.getOrdersNum()
							+ "\n状态：" + order.getStateStr()
							+ "\n路线：" + order.getStarting() + " → " + order.getDestination()
							+ "\n货物：" + order.getGoodsName() + "，" + order.getWeight() + "吨，" + order.getLength() + "米"
							+ "\n运费：" + order.getPrice() + "（发布价 " + order.getFaPrice() + "，" + order.getPriceTypeStr() + "）"
							+ "\n司机电话：" + order.getToUser()
							+ "\n担保：" + (order.getIsDanBao() == 1 ? order.getDanBao() : "无")
							+ "\n更新时间：" + order.getUpdateTime());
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
