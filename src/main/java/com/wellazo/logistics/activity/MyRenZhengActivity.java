/*
 * Shows the certification menu. On open it posts the stored user ID, then reads TrueName and State
 * from the JSON reply. Once that succeeds, a handler message enables the first certification row,
 * which opens GWanShanZiLiaoActivity and passes the state. The other two rows open
 * WanShanZiLiaoActivity and HuiYuanRZActivity directly. Until the reply is parsed, the
 * btn_zhenshirz row has no click listener.
 */
package com.wellazo.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRenZhengActivity extends AbActivity {
	private AbHttpUtil mAbHttpUtil;
	protected static final String TAG = "MyRenZhengActivity";
	private SharedPreferences preferences;
	String TrueName;
	LinearLayout btn_zhenshirz;
	/**
	 * Certification state read from the server, passed on as the "state" extra.
	 */
	int state;
	int userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrenzheng);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Only located here; its listener is attached in the handler after the user data has
		// arrived.
		btn_zhenshirz = (LinearLayout) findViewById(R.id.btn_zhenshirz);
		String url =  "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid",  preferences.getInt("UserID", 0)+"");
		mAbHttpUtil.post(url, params,
				new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "MyInfoActivity-----onCreat" );
					JSONObject jo = new JSONObject(content);
					TrueName = jo.getString("TrueName");
					// getInt throws if State is missing or not numeric. The message is then not
					// sent, so the row stays without a listener.
					state = jo.getInt("State");
					Log.e(TAG, "TrueName:"+TrueName);
					// Hands off to the handler so the listener is attached on the main thread.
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
		});
		LinearLayout btn_myqiyerz = (LinearLayout) findViewById(R.id.btn_myqiyerz);
		btn_myqiyerz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), WanShanZiLiaoActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_myhuiuanrz = (LinearLayout) findViewById(R.id.btn_myhuiuanrz);
		btn_myhuiuanrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), HuiYuanRZActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Message 1 means TrueName and state are set.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				btn_zhenshirz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(), GWanShanZiLiaoActivity.class);
						// state is read when the row is clicked, so the value from the latest
						// successful reply is sent.
						intent.putExtra("state", state);
						startActivity(intent);
					}
				});
			}
			
		}
	};
}
