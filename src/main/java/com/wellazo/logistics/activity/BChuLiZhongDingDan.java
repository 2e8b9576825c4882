/*
 * Shows the user's in-progress orders and handles cancel and refund requests for them. onCreate
 * publishes the activity and setHandler through static fields, then posts the stored UserID and
 * parses the returned array into OrdersInfo objects. Message 1 on handler binds those orders to
 * the list, and tapping a row opens OrderdetailsActivity for that order. Messages to setHandler
 * with MESSAGE_CANCLE or MESSAGE_REFUND post the order id from arg1 to the matching URL, and the
 * activity finishes when the reply's result is above zero.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.BOrderingAdapter;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BChuLiZhongDingDan extends AbActivity {
	protected static final String TAG = "ChuLiZhongDingDan";
	BOrderingAdapter orderingadapter;
	private SharedPreferences preferences;
	private List<OrdersInfo> orderinglist; // 处理中订单列表
	private AbHttpUtil mAbHttpUtil = null;
	ImageButton back;
	private ArrayList<String> list;
	ListView listview_ordering;
	int orderid;
	int userid;
	/**
	 * Points at the most recently created instance of this activity.
	 */
	public static BChuLiZhongDingDan instance;
	private static final int MESSAGE_CANCLE = 0x1882;
	private static final int MESSAGE_REFUND = 0x1883;
	/**
	 * Reassigned on each onCreate; senders must put the order id in arg1 and a String or null in
	 * obj, because obj is cast to String.
	 */
	public static Handler setHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordering);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		userid=preferences.getInt("UserID", 0);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		instance = this;
		setHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MESSAGE_CANCLE:
					String tag_cancle=(String) msg.obj;
					// Stored in the shared field orderid, which the next cancel or refund message
					// overwrites.
					orderid=msg.arg1;
					Log.e(TAG, "orderid:"+orderid);
					String url = "http://freight-app.example/wcf/order/qx";
					AbRequestParams params = new AbRequestParams();
					params.put("orderid", orderid + "");
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							Log.e(TAG, "content:"+content);
							try {
								JSONObject object = new JSONObject(content);
								// If result is missing, getInt throws a JSONException that is only
								// printed; any value above zero counts as success and closes this
								// screen.
								int result=object.getInt("result");
								if(result>0){
									showToast("已取消订单");
									finish();
								}else{
									showToast("订单取消失败");
								}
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
							// showProgressDialog in onStart and removeProgressDialog in onFinish
							// bracket each request.
							showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}
					});
					break;
				// Same flow as the cancel case, sent to the refund URL and showing its own success
				// and failure messages.
				case MESSAGE_REFUND:
					String tag_refund=(String) msg.obj;
					orderid=msg.arg1;
					Log.e(TAG, "orderid:"+orderid);
					String url_refund = "http://freight-app.example/wcf/order/tk";
					AbRequestParams params_refund = new AbRequestParams();
					params_refund.put("orderid", orderid + "");
					mAbHttpUtil.post(url_refund, params_refund, new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							Log.e(TAG, "content:"+content);
							try {
								JSONObject object = new JSONObject(content);
								int result=object.getInt("result");
								if(result>0){
									showToast("退款成功");
									finish();
								}else{
									showToast("退款失败");
								}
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
							showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}
					});
					break;



				default:
					break;
				}
			}
		};
		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = "http://freight-app.example/wcf/order/bjlist";
		AbRequestParams params = new AbRequestParams();
		// UserID defaults to 0 when none is stored and is sent as the text "0".
		params.put("userid", userid + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess--------:"+content);
					// Rebuilt on each response; any missing or mistyped key stops parsing, shows
					// an error toast and leaves the list unbound.
					orderinglist = new ArrayList<OrdersInfo>();
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						OrdersInfo orders = new OrdersInfo();
						orders.setGoodsID(jo.getInt("GoodsID"));
						orders.setGoodsName(jo.getString("GoodsName"));
						orders.setStarting(jo.getString("Starting"));
						orders.setDestination(jo.getString("Destination"));
						orders.setWeight(jo.getString("Weight"));
						orders.setLength(jo.getString("Length"));
						orders.setUpdateTime(jo.getString("UpdateTimeStr"));
						orders.setOrdersNum(jo.getString("OrdersNum"));
						orders.setOrderSum(jo.getInt("OrderSum"));
						orders.setStateStr(jo.getString("StateStr"));
						orders.setOrdersID(jo.getInt("OrdersID"));
						orderinglist.add(orders);
					}
					// Message 1 makes handler bind orderinglist to the ListView.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("出错啦！");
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
  
	/**
	 * Handles the result of the list fetch; only message 1 has any effect.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "order------------------");
				
				listview_ordering = (ListView) findViewById(R.id.listview_ordering);
				orderingadapter = new BOrderingAdapter(orderinglist, BChuLiZhongDingDan.this);
				listview_ordering.setAdapter(orderingadapter);
				listview_ordering.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent =new Intent(BChuLiZhongDingDan.this, OrderdetailsActivity.class);
						// Passes order_type 1 and the tapped row's OrdersID as extras to
						// OrderdetailsActivity.
						intent.putExtra("order_type", 1);
						intent.putExtra("orderid", orderinglist.get(position).getOrdersID());
						startActivity(intent);
						
					}
				});

				break;

			default:
				break;
			}

		};

	};



}
