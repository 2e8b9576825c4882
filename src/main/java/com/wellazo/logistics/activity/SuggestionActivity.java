/*
 * Sends a piece of feedback text together with the stored user ID. On a positive result the screen
 * closes. Blank input is rejected locally, but the text is sent untrimmed.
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
 * 意见反馈：一段文字，提交后关闭
 */
public class SuggestionActivity extends AbActivity {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		((TextView) findViewById(R.id.title)).setText("意见反馈");
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling trim makes a text of only spaces count as empty; for example, "   " is
				// rejected.
				if (content.getText().toString().trim().equals("")) {
					showToast("请输入反馈内容");
					return;
				}
				AbRequestParams params = new AbRequestParams();
				params.put("userid", getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0) + "");
				params.put("content", content.getText().toString());
				AbHttpUtil.getInstance(SuggestionActivity.this).post("http://logistics.example/wcf/sys/sug", params,
						new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String text) {
								try {
									// Any positive result is success. Otherwise the screen stays
									// open with the text kept, so it can be sent again.
									if (new JSONObject(text).getInt("result") > 0) {
										showToast("感谢您的反馈");
										finish();
									} else {
										showToast("提交失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, String text, Throwable error) {
								// A network failure shows the error message and leaves the screen
								// open.
								showToast(error.getMessage());
							}
						});
			}
		});
	}
}
