/*
 * Handles sign-in with either a phone number and password or a phone number and SMS code; the
 * radio group sets logintag, which picks the mode and which input block is visible. Requesting a
 * code posts the phone number and stores the server's "result" in code, which code login then
 * compares with the typed value. Both login requests share AbAbStringHttpResponseListenerImp. It
 * reads UserID and UserType from the reply, saves the account to the "userInfo" preferences, and
 * opens TabHostActivity. Those saved preferences also prefill the phone and password fields the
 * next time this screen opens.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.util.PhoneInfoUtils;
import com.wellazo.logistics.util.SelectDialog;
import com.wellazo.logistics.util.StartExit;
import com.wellazo.logistics.util.TimeCount;
import com.wellazo.logistics.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AbActivity {

	/**
	 * Set to this in onCreate so the anonymous listeners can build SelectDialog with it.
	 */
	private Context context;

	/**
	 * The "userInfo" store is read to prefill the fields and written only after a login with a
	 * positive UserID.
	 */
	private SharedPreferences preferences;

	private Button loginBtn;
	private Button btn_findpassword, btn_register;
	private TextView problem;
	/**
	 * Built with a 120 second span and a one second step, tied to the get-code button.
	 */
	private TimeCount time;

	private AbHttpUtil mAbHttpUtil;
	private TextView welcome;

	/**
	 * Device identifier from PhoneInfoUtils.getIMEI, sent as JpuAlias with both kinds of login
	 * request.
	 */
	private String alias;
	/**
	 * Stays null until a code request succeeds and its "result" is parsed; code login is refused
	 * while it is null.
	 */
	private String code = null;

	LinearLayout regist_button,lay_login;

	EditText et_code;
	RadioGroup rg_login;

	String pwd, mobile;

	/**
	 * 0 means password login and 1 means SMS code login, set by MyOnCheckedChangeListener.
	 */
	int logintag = 0;

	/**
	 * Taken from the launching intent's "type" extra, 0 when absent.
	 */
	int type = 0;
	RelativeLayout code_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StartExit.getInstance().addActivity(this);
		type = getIntent().getIntExtra("type", 0);

		// 获取设备号
		alias = PhoneInfoUtils.getIMEI(this);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		context = this;
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		final EditText password = (EditText) findViewById(R.id.password);

		// Empty strings are used when no earlier login has saved these keys.
		password.setText(preferences.getString("password", ""));
		final TextView phone = (TextView) findViewById(R.id.phone);

		phone.setText(preferences.getString("Mobile", ""));
		loginBtn = (Button) findViewById(R.id.loginBtn);

		code_login = (RelativeLayout) findViewById(R.id.code_login);
		lay_login = (LinearLayout) findViewById(R.id.lay_login);

		et_code = (EditText) findViewById(R.id.et_code);
		Button et_register_getyanzheng = (Button) findViewById(R.id.et_register_getyanzheng);
		time = new TimeCount(120000L, 1000L, et_register_getyanzheng);

		rg_login = (RadioGroup) findViewById(R.id.rg_login);
		// Must run after code_login and lay_login are assigned, because checking rb_login here
		// fires the listener that changes their visibility.
		setListener();
		problem = (TextView) findViewById(R.id.problem);

		problem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Offers two items, password recovery and a support call dialog.
				new SelectDialog(context)
						.builder()
						.setCancelable(true)
						.setTitle("常见问题")
						.setCanceledOnTouchOutside(true)
						.addSelectItem("找回密码", SelectDialog.SelectItemColor.Green, new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(LoginActivity.this, PasswordActivity.class);
								startActivity(intent);
							}
						}).addSelectItem("联系客服", SelectDialog.SelectItemColor.Green, new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								View callphone = getLayoutInflater().inflate(R.layout.activity_phone, null);
								AlertDialog builders = new AlertDialog.Builder(LoginActivity.this).setPositiveButton("拨打",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												// ACTION_CALL starts the call directly instead of
												// opening the dialer, which on Android needs the
												// CALL_PHONE permission.
												Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri
														.parse("tel:055501234567"));
												startActivity(phoneIntent);
											}

										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										arg0.dismiss();
									}
								}).create();
								builders.setView(callphone, 0, 0, 0, 0);
								builders.show();
							}
						}).show();
			}
		});

		et_register_getyanzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mobile = phone.getText().toString();
				// The countdown starts right after the request is queued, so it runs even if the
				// request later fails.
				if (Utils.checkPhone(mobile)) {
					String url = "http://logistics.example/wcf/user/sms?";
					AbRequestParams params = new AbRequestParams();
					params.put("user_name", mobile);
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int i, String s) {
							try {
								JSONObject jo = new JSONObject(s);
								// If the reply does not parse, code keeps its earlier value,
								// possibly null.
								code = jo.getString("result");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							showToast(error.getMessage());
						}
					});
					time.start();
				}else{
					showToast("请输入正确的手机号！");
				}

			}
		});

		regist_button = (LinearLayout) findViewById(R.id.regist_button);
		regist_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});

		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String user = phone.getText().toString();
				pwd = password.getText().toString();

				// Each mode checks the phone number first, so a bad number gets the same message
				// in both modes.
				if (logintag == 0) {
					if (!Utils.checkPhone(user)) {
						showToast("请输入正确的手机号");
					} else if (pwd == null || pwd.equals("")) {
						showToast("请输入密码");
					} else {

						// Spaced input is joined from its first three pieces, e.g. "138 1234 5678"
						// becomes "13812345678".
						if (user.contains(" ")) {
							String[] a = user.split(" ");
							user = (a[0] + a[1] + a[2]);
						}

						String url = "http://logistics.example/wcf/user/login?";
						AbRequestParams params = new AbRequestParams();
						params.put("user_name", user);
						params.put("password", pwd);
						params.put("JpuAlias", alias);
						Log.e("Login", "alias:" + alias);
						// The reply is handled by the same listener that code login uses.
						mAbHttpUtil.post(url, params, new AbAbStringHttpResponseListenerImp());
					}
				} else {
					if (!Utils.checkPhone(user)) {
						showToast("请输入正确的手机号");
					} else if (code != null && et_code.getText().toString().equals(code)) {
						String str = et_code.getText().toString();

						if (str.equals(code + "")) {
							
							if (user.contains(" ")) {
								String[] a = user.split(" ");
								user = (a[0] + a[1] + a[2]);
							}
							String url = "http://logistics.example/wcf/user/smslogin?";
							AbRequestParams params = new AbRequestParams();
							params.put("user_name", user);
							params.put("code", str);
							params.put("JpuAlias", alias);
							mAbHttpUtil.post(url, params, new AbAbStringHttpResponseListenerImp());
						}
					} else {
						showToast("验证码错误！");
					}
				}

			}
		});

	}

	private void setListener() {
		// The listener is registered before check() so the first check also sets the initial
		// visibility.
		rg_login.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		rg_login.check(R.id.rb_login);
	}

	class MyOnCheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Ids other than the two radio buttons leave logintag and visibility unchanged.
			switch (checkedId) {
			case R.id.rb_login:
				logintag = 0;
				code_login.setVisibility(View.GONE);
				lay_login.setVisibility(View.VISIBLE);
				break;

			case R.id.rb_code:
				logintag = 1;
				lay_login.setVisibility(View.GONE);
				code_login.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	/**
	 * Used by both the password and the SMS login requests, and shows a progress dialog while each
	 * request runs.
	 */
	public class AbAbStringHttpResponseListenerImp extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			try {
				JSONObject jo = new JSONObject(content);
				// A missing or non-integer field throws JSONException, caught below, so the user
				// sees no message.
				int userId = jo.getInt("UserID");
				int UserType = jo.getInt("UserType");

				// The order decides which message wins: UserID -1 is reported before the type
				// check, and UserType 0 is rejected before the password check, e.g. UserID 0 with
				// UserType 0 shows the account type message.
				if (userId == -1) {
					showToast("用户名不存在");
				} else if (UserType == 0) {
					showToast("车主账号不可登录货主版");
				} else {
					if (userId == 0) {
						showToast("密码错误");
					} else if (userId == -2) {
						showToast("用户被禁用/删除");
					} else if (userId > 0) {
						showToast("登录成功！");
						// The phone and password saved here are what onCreate prefills on the next
						// visit.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("UserID", userId);
						editor.putInt("UserType", jo.getInt("UserType"));
						editor.putString("Mobile", jo.getString("UserName"));
						editor.putString("password", jo.getString("Password"));
						editor.putInt("State", jo.getInt("State"));
						editor.putString("TrueName", jo.getString("TrueName"));
						// commit() writes synchronously, so the values are stored before
						// TabHostActivity starts and can read them.
						editor.commit();
						Log.e("login", "userId:" + userId);
						Log.e("ssasd", "UserType:" + jo.getInt("UserType"));
						// Finishing removes this screen from the back stack, so back from the tab
						// screen does not return here.
						LoginActivity.this.finish();
						Intent intent = new Intent(LoginActivity.this, TabHostActivity.class);
						startActivity(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			// The dialog is removed in onFinish, which runs after both success and failure.
			showProgressDialog("登录中...");
			super.onStart();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			showToast(error.getMessage());
		}

		// 完成后调用，失败，成功，都要调用
		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

	}

}
