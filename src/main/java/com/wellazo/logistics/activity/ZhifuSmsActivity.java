/*
 * Payment-password screen with two steps. Tapping get-code posts the stored mobile number to
 * user/sms, keeps the returned result as code and starts a countdown on the button. Submit then
 * checks the typed code against it and requires six digits. It posts user ID, password and code to
 * card/spwd and closes on a result above zero.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.util.TimeCount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置/修改支付密码：短信验证码（本地核对，同登录界面），再设6位数字密码
 */
public class ZhifuSmsActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	/**
	 * Null until an SMS reply is parsed, and submit rejects every attempt while it is null.
	 */
	private String code = null;
	private String mobile;
	private EditText et_code, paypwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifusms);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Empty when no Mobile is stored; the SMS request is still sent with that empty value.
		mobile = getSharedPreferences("userInfo", MODE_PRIVATE).getString("Mobile", "");
		((TextView) findViewById(R.id.title)).setText("支付密码");
		((TextView) findViewById(R.id.phone)).setText("验证码将发送至 " + mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		paypwd = (EditText) findViewById(R.id.paypwd);
		Button getCode = (Button) findViewById(R.id.et_register_getyanzheng);
		// 120000 ms in 1000 ms ticks: a 120-second countdown bound to the get-code button.
		final TimeCount time = new TimeCount(120000L, 1000L, getCode);
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbRequestParams params = new AbRequestParams();
				params.put("user_name", mobile);
				mAbHttpUtil.post("http://logistics.example/wcf/user/sms?", params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							code = new JSONObject(content).getString("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						showToast(error.getMessage());
					}
				});
				// Started right after posting, without waiting for the reply, so the countdown
				// runs even when the request fails.
				time.start();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Exact, case-sensitive match: a reply of "1234" needs the field to read exactly "1234",
		// with no surrounding spaces.
		if (code == null || !et_code.getText().toString().equals(code)) {
			showToast("验证码错误！");
			return;
		}
		// matches needs the whole text to fit, so "123456" passes while "12345" and "1234567"
		// fail.
		if (!paypwd.getText().toString().matches("\\d{6}")) {
			showToast("请输入6位数字支付密码");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("userid", getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0) + "");
		params.put("paypwd", paypwd.getText().toString());
		params.put("code", code);
		mAbHttpUtil.post("http://logistics.example/wcf/card/spwd", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (new JSONObject(content).getInt("result") > 0) {
						showToast("支付密码设置成功");
						finish();
					} else {
						// Any result of 0 or below shows the same code-error message as the local
						// check.
						showToast("验证码错误！");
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
