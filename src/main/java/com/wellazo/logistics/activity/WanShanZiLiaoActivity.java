/*
 * Company-verification screen that loads and saves the user's company name. On open it reads
 * UserID from the userInfo preferences, posts it to user/get and fills the field from CompanyName.
 * Submit posts the same ID with the typed name to user/up and closes the screen only when result
 * is above zero.
 */
package com.wellazo.logistics.activity;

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
 * 企业认证：填写公司名称
 */
public class WanShanZiLiaoActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	private EditText companyname;
	private int userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanshanziliao);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Falls back to 0 when no UserID is stored, and that 0 is then sent as-is in both
		// requests.
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0);
		((TextView) findViewById(R.id.title)).setText("企业认证");
		companyname = (EditText) findViewById(R.id.companyname);
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", userid + "");
		mAbHttpUtil.post("http://logistics.example/wcf/user/get?", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					String name = new JSONObject(content).getString("CompanyName");
					// The literal text "null" is skipped, so the field keeps whatever the layout
					// gave it.
					if (!name.equals("null")) {
						companyname.setText(name);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only name stops here, but the untrimmed text is what gets
				// sent.
				if (companyname.getText().toString().trim().equals("")) {
					showToast("请输入公司名称");
					return;
				}
				AbRequestParams params = new AbRequestParams();
				params.put("Userid", userid + "");
				params.put("CompanyName", companyname.getText().toString());
				mAbHttpUtil.post("http://logistics.example/wcf/user/up", params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							// Any result of 1 or more counts as success. Zero or a negative value
							// shows the failure toast and keeps the screen open, and a body
							// without an integer result only prints the stack trace.
							if (new JSONObject(content).getInt("result") > 0) {
								showToast("提交成功");
								finish();
							} else {
								showToast("提交失败");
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
		});
	}
}
