/*
 * Collects a phone number, an SMS code and a password, then posts them. Subclasses reuse the whole
 * flow by overriding the title, endpoint, success text and error text. Asking for a code checks
 * the phone number, posts it, keeps the reply's result field in code, and starts a 120-second
 * countdown on the button. submit compares the typed code with that stored value before posting,
 * so a code request must have succeeded first.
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
import com.wellazo.logistics.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号、短信验证码（本地核对，同登录界面）、密码
 */
public class RegisterActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	/**
	 * This stays null until the SMS reply arrives, and submit rejects any input while it is null.
	 */
	private String code = null;
	private EditText phone, et_code, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		((TextView) findViewById(R.id.title)).setText(getTitleText());
		phone = (EditText) findViewById(R.id.phone);
		et_code = (EditText) findViewById(R.id.et_code);
		password = (EditText) findViewById(R.id.password);
		Button getCode = (Button) findViewById(R.id.et_register_getyanzheng);
		// The countdown runs 120000 ms in 1000 ms ticks and drives the get-code button.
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
				if (!Utils.checkPhone(phone.getText().toString())) {
					showToast("请输入正确的手机号！");
					return;
				}
				AbRequestParams params = new AbRequestParams();
				params.put("user_name", phone.getText().toString());
				mAbHttpUtil.post("http://logistics.example/wcf/user/sms?", params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int i, String s) {
						try {
							// The reply's result field becomes the code that submit expects.
							code = new JSONObject(s).getString("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						showToast(error.getMessage());
					}
				});
				// The countdown starts as soon as the request is posted, without waiting for a
				// reply.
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
		String user = phone.getText().toString();
		String pwd = password.getText().toString();
		if (!Utils.checkPhone(user)) {
			showToast("请输入正确的手机号");
		} else if (code == null || !et_code.getText().toString().equals(code)) {
			showToast("验证码错误！");
		} else if (pwd.equals("")) {
			showToast("请输入密码");
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("user_name", user);
			params.put("password", pwd);
			params.put("code", code);
			mAbHttpUtil.post(getUrl(), params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						int result = new JSONObject(content).getInt("result");
						// Any positive result counts as success. Zero or a negative result goes to
						// getErrorText.
						if (result > 0) {
							showToast(getDoneText());
							finish();
						} else {
							showToast(getErrorText(result));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					showProgressDialog("提交中...");
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					showToast(error.getMessage());
				}

				@Override
				public void onFinish() {
					removeProgressDialog();
				}
			});
		}
	}

	/**
	 * These four hooks are overridden by PasswordActivity. getTitleText is called in onCreate, and
	 * the other three during submit.
	 */
	protected String getTitleText() {
		return "注册";
	}

	protected String getUrl() {
		return "http://logistics.example/wcf/user/reg";
	}

	protected String getDoneText() {
		return "注册成功，请登录";
	}

	protected String getErrorText(int result) {
		// A result of -1 means the number is already registered. Every other non-positive result
		// is shown as a code error.
		return result == -1 ? "该手机号已注册" : "验证码错误！";
	}
}
