/*
 * Shows a freight quote passed in as the "yunfei" extra and only reveals the shipper's phone
 * number once the current user's profile checks pass. onCreate fills the route, cargo, vehicle,
 * price and name views from that extra. It also posts the stored UserID to a user endpoint.
 * onRestart sends the same request again, so a user coming back from the profile screen gets a
 * fresh status. Each successful response stores CardNo, TrueName and State in fields and sends
 * message 1 to the handler. The handler then decides what the tel view shows and what tapping it
 * opens, using tel and lianxi, which onCreate sets.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.R;
import com.wellazo.logistics.mode.YunFeiCanKaoInfo;
import com.wellazo.logistics.util.MyDialog;
import com.wellazo.logistics.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CanKaoContent extends AbActivity{
	/**
	 * One HTTP helper is created in onCreate and reused by onRestart.
	 */
	private AbHttpUtil mAbHttpUtil = null;
	private SharedPreferences preferences;
	/**
	 * Both come from the user response; the handler treats an empty value or the literal text
	 * "null" as missing profile data.
	 */
	String CardNo,TrueName;
	LinearLayout call;
	/**
	 * Verification state from the same response; the handler treats 0 as not yet reviewed and
	 * keeps the number hidden.
	 */
	int state;
	TextView tel;
	
	/* 接收handler传回来的消息则加载相关的信息 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 does anything. Its checks run in order: incomplete profile, then
			// State 0, then missing phone. So a user with an empty TrueName gets the completion
			// prompt whatever State holds.
			switch (msg.what) {
			case 1:
				// A missing name or card number turns tel into a red prompt; tapping it opens a
				// dialog that can send the user to GWanShanZiLiaoActivity.
				if(TrueName.equals("null")||TrueName.equals("")||CardNo.equals("null")||CardNo.equals("")){
					tel.setText("点击查看");
					tel.setTextColor(Color.RED);
					tel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							View dingjin = getLayoutInflater().inflate(
									R.layout.activity_logintishi, null);
							((TextView) dingjin.findViewById(R.id.texts))
									.setText("资料尚未完善，请前往认证");
							// The dialog cannot be cancelled, so only its two buttons close it;
							// confirm starts the profile screen first and then closes the dialog.
							final MyDialog builder = new MyDialog(
									CanKaoContent.this, 0, 0,
									dingjin, R.style.dialog);
							TextView btn_cancle = (TextView) dingjin
									.findViewById(R.id.btn_cancle);
							btn_cancle
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											builder.cancel();
										}
									});
							TextView btn_sure = (TextView) dingjin
									.findViewById(R.id.btn_sure);
							btn_sure.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											getApplicationContext(),
											GWanShanZiLiaoActivity.class);
									startActivity(intent);
									builder.cancel();
								}
							});
							builder.setCancelable(false);
							builder.show();
						}
                   });
					// Leaving here skips the later branches, so the prompt listener just set is
					// the one that stays.
					break;
				}
				// Reached only with complete profile data; State 0 gets the same red prompt but
				// uses a different layout and asks whether to verify now.
				if(state == 0)
				{
					tel.setText("点击查看");
					tel.setTextColor(Color.RED);
					
					tel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							View dingjin = getLayoutInflater().inflate(
									R.layout.activity_tishi, null);
							((TextView) dingjin.findViewById(R.id.texts))
									.setText("资料尚未审核，是否立即认证？");
							final MyDialog builder = new MyDialog(
									CanKaoContent.this, 0, 0,
									dingjin, R.style.dialog);
							TextView btn_cancle = (TextView) dingjin
									.findViewById(R.id.btn_cancle);
							btn_cancle
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											builder.cancel();
										}
									});
							TextView btn_sure = (TextView) dingjin
									.findViewById(R.id.btn_sure);
							btn_sure.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											getApplicationContext(),
											GWanShanZiLiaoActivity.class);
									startActivity(intent);
									builder.cancel();
								}
							});
							builder.setCancelable(false);
							builder.show();
						}
                   });
					break;
				}
				// The shipper phone from the extra can be the text "null"; in that case the field
				// is blanked and no dial listener is attached in this pass.
				if(lianxi.equals("null")){
					tel.setText("");
					break;
				}
				tel.setText(lianxi);
				// With every check passed, tapping the number opens a dialog showing it, and its
				// dial button starts ACTION_CALL with the URI "tel:" followed by the number.
				tel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						View callphone = getLayoutInflater().inflate(
								R.layout.activity_phoneorder, null);
						TextView userphone = (TextView) callphone
								.findViewById(R.id.userphone);
						userphone.setText(lianxi);
						AlertDialog callDialog = new AlertDialog.Builder(
								CanKaoContent.this)
								.setPositiveButton("拨打",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												Intent phoneIntent = new Intent(
														Intent.ACTION_CALL,
														Uri.parse("tel:"
																+ lianxi));
												startActivity(phoneIntent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												arg0.dismiss();
											}
										}).create();
						// The inflated layout becomes the dialog body with zero spacing on all
						// four sides.
						callDialog.setView(callphone, 0, 0, 0, 0);
						callDialog.show();
					}
				});
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Shipper phone taken from the extra in onCreate; the handler and the dial dialog both read
	 * it.
	 */
	String lianxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cankaocontent);
		mAbHttpUtil = AbHttpUtil.getInstance(CanKaoContent.this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		/*请求网络，读取用户相关信息*/
		String user_url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		// If no UserID is stored the default 0 is used, so the request carries the text "0".
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		// onStart shows a progress dialog and onFinish removes it. If a key is missing from the
		// JSON, the JSONException is caught, no message is sent, and tel keeps its layout text.
		mAbHttpUtil.post(user_url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					CardNo = jo.getString("CardNo");
					TrueName = jo.getString("TrueName");
					state = jo.getInt("State");
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// The failure's message is shown as a toast before the library's default handling
				// runs.
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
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
		// The launching intent must carry a YunFeiCanKaoInfo under "yunfei"; every value shown
		// below comes from its getters.
		YunFeiCanKaoInfo yunfei = (YunFeiCanKaoInfo) getIntent()
				.getSerializableExtra("yunfei");
		String starting = yunfei.getStarting();
		String destination = yunfei.getDestination();
		String huochang = yunfei.getLength();
		String huokuan = yunfei.getWidth();
		String huogao = yunfei.getHeight();
		String huozhong = yunfei.getWeight();
		String chexing = yunfei.getCarTypeName();
		String chechang = yunfei.getUseLength();
		String chegao = yunfei.getUseHeight();
		String baojia = yunfei.getPrice();
		String xingming = yunfei.getFaHuoName();
		lianxi = yunfei.getFaHuoTel();
		/*显示起点*/
		TextView from = (TextView) findViewById(R.id.from);
		from.setText(starting);
		/*显示终点*/
		TextView to = (TextView) findViewById(R.id.to);
		to.setText(destination);
		/*选择显示货物长度*/
		TextView length = (TextView) findViewById(R.id.length);
		// Optional fields are shown only when non-null, non-empty and not "null"; otherwise the
		// view keeps the visibility set in the layout. For example, a length of "4.2" displays as
		// "长4.2米".
		if (huochang != null && huochang.length() > 0&&!huochang.equals("null")) {
			length.setVisibility(View.VISIBLE);
			length.setText("长" + huochang + "米");
		}
		/*选择显示 货物宽度*/
		TextView width = (TextView) findViewById(R.id.width);
		if (huokuan != null && huokuan.length() > 0&&!huokuan.equals("null")) {
			width.setVisibility(View.VISIBLE);
			width.setText("宽" + huokuan + "米");
		}
		/*选择显示 货物高度*/
		TextView height = (TextView) findViewById(R.id.height);
		if (huogao != null && huogao.length() > 0&&!huogao.equals("null")) {
			height.setVisibility(View.VISIBLE);
			height.setText("高" + huogao + "米");
		}
		/*选择显示 车厢 长度*/
		TextView carlength = (TextView) findViewById(R.id.carlength);
		// The two car dimensions are shown with a prefix but, unlike the cargo sizes, no unit
		// suffix.
		if (chechang != null && chechang.length() > 0&&!chechang.equals("null")) {
			carlength.setVisibility(View.VISIBLE);
			carlength.setText("长" + chechang);
		}
		/*选择显示车厢高度*/
		TextView carheight = (TextView) findViewById(R.id.carheight);
		if (chegao != null && chegao.length() > 0&&!chegao.equals("null")) {
			carheight.setVisibility(View.VISIBLE);
			carheight.setText("高" + chegao);
		}
		/*选择显示 货物重量*/
		TextView weight = (TextView) findViewById(R.id.weight);
		// Weight gets a unit suffix only, e.g. "10" becomes "10吨".
		if (huozhong != null && huozhong.length() > 0&&!huozhong.equals("null")) {
			weight.setVisibility(View.VISIBLE);
			weight.setText(huozhong + "吨");
		}
		/*选择显示 车种类*/
		TextView cartype = (TextView) findViewById(R.id.cartype);
		if (chexing != null && chexing.length() > 0&&!chexing.equals("null")) {
			cartype.setVisibility(View.VISIBLE);
			cartype.setText(chexing);
		}
		/*显示 价格*/
		TextView price = (TextView) findViewById(R.id.price);
		// Price and name are set without the presence checks used above.
		price.setText(baojia + "元");
		/*显示 姓名*/
		TextView name = (TextView) findViewById(R.id.name);
		name.setText(Utils.setText(xingming));
		/*联系方式*/
		tel = (TextView) findViewById(R.id.tel);
		Button queding = (Button) findViewById(R.id.queding);
		// The confirm button only closes the screen, just like the back image button.
		queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onRestart() {
		// Runs when the activity returns from being stopped, for example after
		// GWanShanZiLiaoActivity. Requesting again lets the handler reassess the profile state.
		super.onRestart();
		/*请求网络，读取用户相关信息*/
		String user_url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(user_url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					CardNo = jo.getString("CardNo");
					TrueName = jo.getString("TrueName");
					state = jo.getInt("State");
					// Sends the same message as onCreate, so the tel view and its listener are set
					// up again from the fresh values.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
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
	}
}
