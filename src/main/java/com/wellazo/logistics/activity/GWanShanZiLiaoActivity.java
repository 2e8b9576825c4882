/*
 * Shows and saves the user's real name and ID card number. On create it sets the status line from
 * the state extra and fills the two boxes from user/get. submit requires both values to be
 * non-blank and posts them with user/up. On a result above zero it stores the name as TrueName in
 * userInfo, where AddWalletActivity reads it, and then closes.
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
 * 真实姓名认证：姓名和身份证号，读自 user/get，以 user/up 保存
 */
public class GWanShanZiLiaoActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	private EditText et_truename, et_cardno;
	/**
	 * Kept as text because every request sends it as a string. It is "0" when no UserID is stored.
	 */
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwanshanziliao);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0) + "";
		((TextView) findViewById(R.id.title)).setText("实名认证");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_state)).setText(
				getIntent().getIntExtra("state", 0) == 0 ? "认证状态：未认证" : "认证状态：已认证");
		et_truename = (EditText) findViewById(R.id.et_truename);
		et_cardno = (EditText) findViewById(R.id.et_cardno);
		// The prefill runs asynchronously. On failure the boxes stay empty and only a toast
		// appears.
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", userid);
		mAbHttpUtil.post("http://api.example/wcf/user/get?", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					// org.json returns the text "null" for a JSON null, so that value is skipped
					// and the box stays empty.
					if (!jo.getString("TrueName").equals("null")) {
						et_truename.setText(jo.getString("TrueName"));
					}
					if (!jo.getString("CardNo").equals("null")) {
						et_cardno.setText(jo.getString("CardNo"));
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
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String name = et_truename.getText().toString().trim();
		String card = et_cardno.getText().toString().trim();
		// Both values are trimmed before the check and sent trimmed. Only emptiness is tested, not
		// the ID number's format.
		if (name.equals("")) {
			showToast("请填写真实姓名");
		} else if (card.equals("")) {
			showToast("请填写身份证号");
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("Userid", userid);
			params.put("TrueName", name);
			params.put("CardNo", card);
			mAbHttpUtil.post("http://logistics.example/wcf/user/up", params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						if (new JSONObject(content).getInt("result") > 0) {
							// The name is stored locally only after the server accepts it, so the
							// bank-card screen never sends a name the server rejected. commit
							// writes synchronously.
							getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("TrueName", name).commit();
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
}
