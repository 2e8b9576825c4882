/*
 * Shows the details of one vehicle and decides whether the viewer may see and call the driver's
 * phone. onCreate reads a CarInfo from the launching intent and posts two requests at the same
 * time: one for the vehicle record and one for the current user's verification data. Each
 * successful response stores its parsed values in fields and sends message 1 to the handler, which
 * redraws every field from whatever has arrived so far. Because the two responses can arrive in
 * either order, the screen is drawn once or twice, and the last response decides the final state.
 * onRestart fetches only the user data again.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.util.MyDialog;
import com.wellazo.logistics.util.Utils;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarContentCommonActivity extends AbActivity {
	protected static final String TAG = "CarContentCommonActivity";

	private FinalBitmap fb;
	private AbHttpUtil mAbHttpUtil = null;
	private SharedPreferences preferences;

	/**
	 * Static, so all instances share it and it holds the id of the car from the most recently
	 * created screen.
	 */
	public static int CarID;

	String advantageline;
	String carheight;
	String carlength;
	String carNo1;
	String carNo2;
	String carNo3;
	String cartype;
	String carwidth;
	String diameter;
	String drivername;
	String hopeline;
	String lowlength;
	String beizhu;
	String phone;
	String weight;
	String fanggao;
	String stationpoint;
	String carpic;
	String carpicurl;
	String CodeTypeName;
	/**
	 * Starts as "" so that the handler's first check succeeds at once and never reads CardNo
	 * before the user response has set it.
	 */
	String TrueName = "";
	String CardNo;
	/**
	 * The value 0 is treated as "not yet reviewed". Any other value reveals the phone number.
	 */
	int state;

	String CarPicUrl;

	TextView carinfo;
	LinearLayout showcommoncar_info;

	ImageView chebanimage;
	TextView DriverName;
	TextView Tel;
	TextView CarNo;
	TextView CarType;
	TextView LowLength;
	TextView CarHeight;
	TextView FangHeight;
	TextView CarLength;
	TextView CarWidth;
	TextView HopeLine;
	TextView Weight;
	TextView Diameter;
	TextView Advantage_line;
	TextView StationPoint;
	TextView remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_carcontentcommon);

		fb = FinalBitmap.create(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		// 整车的信息
		final CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra("car");

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		carinfo = (TextView) findViewById(R.id.carinfo);
		showcommoncar_info = (LinearLayout) findViewById(R.id.showcommoncar_info);
		// Passes the CarInfo object that came in the intent, not the fields fetched from the
		// server.
		showcommoncar_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CarContentCommonActivity.this, ShowCommonCarInfoActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("carinfo", carInfo);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});

		CarID = carInfo.getCarID();

		// 拿到整车的信息
		// ab网络请求
		String car_url = "http://api.example/wcf/car/carinfo?";
		AbRequestParams carParams = new AbRequestParams();
		// The id is concatenated with "" so it is sent as a string parameter.
		carParams.put("carid", CarID + "");
		mAbHttpUtil.post(car_url, carParams, new AbStringHttpResponseListener() {

			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					// getString throws JSONException when any key is missing, so one absent key
					// abandons the whole parse and no message is sent. A JSON null comes back as
					// the string "null".
					JSONObject jo = new JSONObject(content);
					advantageline = jo.getString("AdvantageLine");
					carheight = jo.getString("CarHeight");
					carlength = jo.getString("CarLength");
					carNo1 = jo.getString("CarNo1");
					carNo2 = jo.getString("CarNo2");
					carNo3 = jo.getString("CarNo3");
					cartype = jo.getString("CarType");
					carwidth = jo.getString("CarWidth");
					diameter = jo.getString("Diameter");
					drivername = jo.getString("DriverName");
					hopeline = jo.getString("HopeLine");
					lowlength = jo.getString("LowLength");
					beizhu = jo.getString("Remarks");
					phone = jo.getString("Tel");
					weight = jo.getString("Weight");
					fanggao = jo.getString("FangHeight");
					stationpoint = jo.getString("StationPoint");

					carpic = jo.getString("CarPic");
					carpicurl = jo.getString("CarPicUrl");
					CodeTypeName = jo.getString("CodeTypeName");
					Log.e(TAG, "carpic:" + carpic);
					// Both responses send the same message, so this only asks the handler to
					// redraw the screen.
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

				showProgressDialog("加载中...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();

			}

		});

		// 通过userid拿到用户认证信息
		String user_url = "http://api.example/wcf/user/get?";
		AbRequestParams userParams = new AbRequestParams();
		// The user id comes from the "userInfo" preferences and defaults to 0 when none is stored.
		userParams.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(user_url, userParams, new AbStringHttpResponseListener() {

			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					CardNo = jo.getString("CardNo");
					TrueName = jo.getString("TrueName");
					state = jo.getInt("State");
					// If this response arrives after the car response, this redraw replaces the
					// phone row with the verified state.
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

		// The handler writes to these views, so they must be assigned before message 1 is handled.
		DriverName = (TextView) findViewById(R.id.DriverName);
		Tel = (TextView) findViewById(R.id.Tel);
		CarNo = (TextView) findViewById(R.id.CarNo);
		HopeLine = (TextView) findViewById(R.id.HopeLine);
		Advantage_line = (TextView) findViewById(R.id.youshiluxian);
		StationPoint = (TextView) findViewById(R.id.zhudian);
		remark = (TextView) findViewById(R.id.remark);

	}

	/**
	 * Built on the thread that constructs the activity, so handleMessage runs on the main thread,
	 * where the views can be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DriverName.setText(Utils.setText(drivername));
				// First case: either the real name or the card number is absent, whether it is ""
				// or the "null" text that getString returns for JSON null. The phone row then
				// opens a dialog that leads to the profile screen.
				if (TrueName.equals("null") || TrueName.equals("") || CardNo.equals("null") || CardNo.equals("")) {
					Tel.setText("点击查看");
					Tel.setTextColor(0xffff0000);

					// Each redraw replaces the click listener, so the one set by the latest redraw
					// is the one that stays.
					Tel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							View dingjin = getLayoutInflater().inflate(R.layout.activity_logintishi, null);
							TextView texts = (TextView) dingjin.findViewById(R.id.texts);
							texts.setText("资料尚未完善，请前往认证");
							// Not cancelable, so the dialog closes only through one of its two
							// buttons.
							final MyDialog builder = new MyDialog(CarContentCommonActivity.this,
									0, 0, dingjin, R.style.dialog);
							TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
							btn_cancle.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									builder.cancel();
								}
							});
							TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
							btn_sure.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Opening the profile screen stops this activity. When the
									// user comes back, onRestart fetches the verification state
									// again.
									Intent intent = new Intent(getApplicationContext(), GWanShanZiLiaoActivity.class);
									startActivity(intent);
									builder.cancel();
								}
							});

							builder.setCancelable(false);
							builder.show();
						}
					});
				} else {
					// Second case: the identity data exists but has not been reviewed. The row
					// stays hidden and the dialog offers to go and verify.
					if (state == 0) {

						Tel.setText("点击查看");
						Tel.setTextColor(0xffff0000);

						Tel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								View dingjin = getLayoutInflater().inflate(R.layout.activity_tishi, null);
								TextView texts = (TextView) dingjin.findViewById(R.id.texts);
								texts.setText("资料尚未审核，是否立即认证？");
								final MyDialog builder = new MyDialog(CarContentCommonActivity.this,
										0, 0, dingjin, R.style.dialog);
								TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
								btn_cancle.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										builder.cancel();
									}
								});
								TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
								btn_sure.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getApplicationContext(), GWanShanZiLiaoActivity.class);
										startActivity(intent);
										builder.cancel();
									}
								});

								builder.setCancelable(false);
								builder.show();
							}
						});
					} else {
						// Third case: verified with a non-zero state. The number is shown in grey
						// and tapping it opens a call dialog.
						Tel.setText(phone);
						Tel.setTextColor(Color.parseColor("#4b4b4b"));

						Tel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								View callphone = getLayoutInflater().inflate(R.layout.activity_phoneorder, null);
								TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
								userphone.setText(phone);
								AlertDialog callDialog = new AlertDialog.Builder(CarContentCommonActivity.this)
										.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												// ACTION_CALL places the call directly without the
												// dialer, which requires the CALL_PHONE permission.
												Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri
														.parse("tel:" + phone));
												startActivity(phoneIntent);
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface arg0, int arg1) {

												arg0.dismiss();

											}
										}).create();

								// Sets the custom layout with zero padding on all sides.
								callDialog.setView(callphone, 0, 0, 0, 0);
								callDialog.show();
							}
						});
					}
				}
				// The plate is built by joining its three stored parts in order.
				CarNo.setText(Utils.setText(carNo1) + Utils.setText(carNo2) + Utils.setText(carNo3));
				HopeLine.setText(Utils.setText(hopeline));
				Advantage_line.setText(Utils.setText(advantageline));
				StationPoint.setText(Utils.setText(stationpoint));
				remark.setText(Utils.setText(beizhu));

				CarPicUrl = carpicurl;
				carinfo.setText(Utils.setText(CodeTypeName));

			// Case 1 has no break, so it runs on into default, which only breaks.
			default:
				break;
			}
		}

	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// 通过userid拿到用户认证信息
		String user_url = "http://api.example/wcf/user/get?";
		AbRequestParams userParams = new AbRequestParams();
		userParams.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(user_url, userParams, new AbStringHttpResponseListener() {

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
