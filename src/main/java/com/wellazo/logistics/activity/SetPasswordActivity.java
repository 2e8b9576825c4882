/*
 * Changes the login password. Both fields must be non-empty, and then the user ID, old password
 * and new password are posted. On a positive result the new password replaces the value under
 * "password" in the userInfo preferences, so later reads of that key see it, and the screen
 * closes. Any other result is reported as a wrong old password.
 */
package com.wellazo.logistics.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码：原密码、新密码；成功后保存的密码随之更新
 */
public class SetPasswordActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private EditText oldpwd, newpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.title)).setText("修改密码");
		oldpwd = (EditText) findViewById(R.id.oldpwd);
		newpwd = (EditText) findViewById(R.id.newpwd);
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
		// It is final so that the response callback can store it after a success.
		final String pwd = newpwd.getText().toString();
		if (oldpwd.getText().toString().equals("") || pwd.equals("")) {
			showToast("请输入原密码和新密码");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		// If no UserID is stored, 0 is sent.
		params.put("userid", preferences.getInt("UserID", 0) + "");
		params.put("oldpwd", oldpwd.getText().toString());
		params.put("newpwd", pwd);
		mAbHttpUtil.post("http://logistics.example/wcf/user/uppwd", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (new JSONObject(content).getInt("result") > 0) {
						// commit writes synchronously, so the stored value is updated before
						// finish is called.
						preferences.edit().putString("password", pwd).commit();
						showToast("密码修改成功");
						finish();
					} else {
						showToast("原密码错误");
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
