/*
 * Lets the user choose a start and a destination with ChooseAreaActivity1 and posts them, with the
 * stored user id, as a new line. Both pickers are started for a result: request code 1 fills the
 * start field and 2 fills the destination. The save button refuses to post until both fields have
 * text. A result above zero in the reply finishes the screen with RESULT_OK so the caller can
 * react; any other result keeps the screen open.
 */
package com.wellazo.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加线路：始发地和目的地由 ChooseAreaActivity1 选择，保存后回到线路列表
 */
public class AddLinesActivity extends AbActivity {
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	TextView start, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlines);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.title)).setText("添加线路");
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		start = (TextView) findViewById(R.id.start);
		end = (TextView) findViewById(R.id.end);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ChooseAreaActivity1.class);
				// from_to 0 marks the start picker and 1 the destination. The request code passed
				// next is what onActivityResult uses to route the chosen address.
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
		end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ChooseAreaActivity1.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);
			}
		});
		Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (start.getText().length() == 0 || end.getText().length() == 0) {
					showToast("请选择始发地和目的地");
					return;
				}
				String url = "http://freight.example/wcf/line/new";
				AbRequestParams params = new AbRequestParams();
				// A missing UserID is sent as 0, not left out.
				params.put("userid", preferences.getInt("UserID", 0) + "");
				params.put("starting", start.getText().toString());
				params.put("destination", end.getText().toString());
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							// A reply that isn't JSON or has no result key is only logged, so the
							// user sees nothing beyond the progress dialog closing.
							if (new JSONObject(content).getInt("result") > 0) {
								showToast("添加成功！");
								setResult(RESULT_OK);
								finish();
							} else {
								showToast("添加失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						showToast(error.getMessage());
					}

					@Override
					public void onStart() {
						showProgressDialog("请稍等...");
					}

					@Override
					public void onFinish() {
						removeProgressDialog();
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned Intent is used whatever the result code. Without one, both fields keep
		// their text. The address extra goes into whichever field matches the request code.
		if (data != null) {
			String address = data.getStringExtra("address");
			if (requestCode == 1) {
				start.setText(address);
			} else if (requestCode == 2) {
				end.setText(address);
			}
		}
	}
}
