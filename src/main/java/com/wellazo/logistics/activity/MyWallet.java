/*
 * Shows a wallet screen for the user whose id is stored under "UserID" in the "userInfo"
 * preferences. On creation, and again each time the activity restarts, it posts that id to two
 * server endpoints: one returns the available and frozen amounts, the other a single integer shown
 * in the number view. The available amount is kept in the results field and handed to the
 * withdrawal screen, so that screen gets whatever the last successful balance reply held. The
 * other rows and buttons open further activities.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWallet extends AbActivity {
	protected static final String TAG = "MyWallet";
	ImageButton ibtn;
	TextView number;
	/**
	 * Available balance from the last successful balance reply; it stays 0.0 until one arrives.
	 */
	double results;
	double DongJie; // 冻结流动资金
	RelativeLayout bankcard, card_password, jilu;
	LinearLayout chongzhi, tixian;
	int userid;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * 1 picks the label for changing the payment password; any other value picks the label for
	 * setting one, including a missing extra, which reads as 0.
	 */
	int set_password;
	TextView text_yue, text_dong, set_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// With nothing stored this is 0, and 0 is still sent as the user id.
		userid = preferences.getInt("UserID", 0);
		set_password = getIntent().getIntExtra("set_password", 0);
		Log.e(TAG, "set_password:" + set_password);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		set_text = (TextView) findViewById(R.id.set_text);
		if (set_password == 1) {
			set_text.setText("修改支付密码");
		} else {
			set_text.setText("设置支付密码");
		}
		text_yue = (TextView) findViewById(R.id.text_ke);
		text_dong = (TextView) findViewById(R.id.text_dong);
		// The reply must be JSON with numeric "result" and "DongJie"; if either is missing, or the
		// body is not JSON, the exception is only printed and both views keep their earlier text.
		String url = "http://logistics.example/wcf/card/moy";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					results = jo.getDouble("result");
					DongJie = jo.getDouble("DongJie");
					Log.e(TAG, "result:" + results);
					// Appending "" gives Java's default double text, so 12.5 shows as "12.5" and
					// 100 shows as "100.0".
					text_yue.setText(results + "");
					text_dong.setText(DongJie + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				// Only the balance request shows a progress dialog; onFinish removes it again.
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

		});
		number = (TextView) findViewById(R.id.number);
		// This request has no progress dialog, so its reply may land while the balance dialog is
		// still up or after it has gone.
		String cardnum_url = "http://logistics.example/wcf/card/num";
		AbRequestParams numparams = new AbRequestParams();
		numparams.put("userid", userid + "");
		mAbHttpUtil.post(cardnum_url, numparams, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject nj = new JSONObject(content);
					// This local int hides the results field, so the count never overwrites the
					// stored balance.
					int results = nj.getInt("result");
					Log.e(TAG, "result:" + results);
					number.setText(results+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}

		});
		bankcard = (RelativeLayout) findViewById(R.id.my_bankcard);
		bankcard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AddWalletActivity.class);
				// Extra "type" is set to 1 for the screen this row opens.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		card_password = (RelativeLayout) findViewById(R.id.zhifu_password);
		card_password.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ZhifuSmsActivity.class);
				startActivity(intent);
			}
		});
		chongzhi = (LinearLayout) findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ZhanghuChongzhiActivity.class);
				// Started for a result with request code 0, the same code the withdrawal button
				// uses.
				startActivityForResult(intent, 0);
			}
		});
		tixian = (LinearLayout) findViewById(R.id.tixian);
		tixian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						TixianActivity.class);
				// Passes the balance as it stands at click time: 0.0 if the balance request has
				// not yet succeeded.
				intent.putExtra("yue", results);
				startActivityForResult(intent, 0);
			}
		});
		jilu=(RelativeLayout)findViewById(R.id.jilu);
		jilu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查看余额变更记录
				Intent intent=new Intent(getApplicationContext(),RecordActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs when the activity comes back after being stopped, such as returning from recharge or
	 * withdrawal, but not on first creation. It repeats both requests so the figures are
	 * refreshed, and it relies on the views bound in onCreate.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		String url = "http://logistics.example/wcf/card/moy";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					results = jo.getDouble("result");
					DongJie = jo.getDouble("DongJie");
					Log.e(TAG, "result:" + results);
					text_yue.setText(results + "");
					text_dong.setText(DongJie + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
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
		// Looks up the same view id, so it finds the view already bound in onCreate.
		number = (TextView) findViewById(R.id.number);
		String cardnum_url = "http://logistics.example/wcf/card/num";
		AbRequestParams numparams = new AbRequestParams();
		numparams.put("userid", userid + "");
		mAbHttpUtil.post(cardnum_url, numparams,
				new AbStringHttpResponseListener() {
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject nj = new JSONObject(content);
							// Like the first count request, this local hides the balance field.
							int results = nj.getInt("result");
							Log.e(TAG, "result:" + results);
							number.setText(results + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
					}
				});
	}
}
