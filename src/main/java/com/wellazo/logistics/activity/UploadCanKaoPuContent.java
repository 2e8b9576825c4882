/*
 * A form for a reference freight price. Start and end come from ChooseAreaActivity1, goods details
 * from CanKaoHuoyuanInfoPuFabuActivity, and the car type from a list fetched when the screen
 * opens. onActivityResult handles the results by request code: 1 for start, 2 for end, 3 for
 * goods. submit needs both places and the goods bundle, copies everything into a YunFeiCanKaoInfo
 * and posts it. On a positive result it opens CanKaoContent with that object and closes.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.mode.YunFeiCanKaoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参考运费：起止地、货物及参考报价、重量、车型、车长车高，提交后显示这条参考运费
 */
public class UploadCanKaoPuContent extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private TextView from, to, goods, cartype;
	private EditText weight, uselength, useheight;
	/**
	 * The extras returned by the goods screen. This stays null until that screen returns with
	 * result code 4, and submit will not post without it.
	 */
	private Bundle goodsInfo;
	/**
	 * This stays null until the car-type request succeeds, and the picker will not open until
	 * then.
	 */
	private String[] cartypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadcankaopucontent);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		((TextView) findViewById(R.id.title)).setText("参考运费");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		from = (TextView) findViewById(R.id.from);
		to = (TextView) findViewById(R.id.to);
		goods = (TextView) findViewById(R.id.goods);
		cartype = (TextView) findViewById(R.id.cartype);
		weight = (EditText) findViewById(R.id.weight);
		uselength = (EditText) findViewById(R.id.uselength);
		useheight = (EditText) findViewById(R.id.useheight);
		from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseArea(0);
			}
		});
		to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseArea(1);
			}
		});
		goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(UploadCanKaoPuContent.this, CanKaoHuoyuanInfoPuFabuActivity.class), 3);
			}
		});
		cartype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cartypes == null) {
					showToast("车型加载中");
					return;
				}
				new AlertDialog.Builder(UploadCanKaoPuContent.this).setTitle("选择车型")
						.setItems(cartypes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cartype.setText(cartypes[which]);
							}
						}).show();
			}
		});
		// Only the Text field of each entry is kept. A parse error leaves cartypes null, so the
		// picker keeps showing the loading message.
		mAbHttpUtil.get("http://freight.example/wcf/sys/cartype?codetype=2", new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONArray data = new JSONArray(content);
					String[] texts = new String[data.length()];
					for (int i = 0; i < data.length(); i++) {
						texts[i] = data.getJSONObject(i).getString("Text");
					}
					// It is assigned only after the whole array has parsed, so the picker never
					// sees a partial list.
					cartypes = texts;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** 装货地（0）或卸货地（1），返回 "省-市" 或 "全国" */
	private void chooseArea(int fromTo) {
		Intent intent = new Intent(this, ChooseAreaActivity1.class);
		intent.putExtra("from_to", fromTo);
		// The request code is fromTo + 1, so 0 becomes 1 (start) and 1 becomes 2 (end), matching
		// the branches in onActivityResult.
		startActivityForResult(intent, fromTo + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return with no data leaves every field as it was.
		if (data == null) {
			return;
		}
		// The goods screen must reply with result code 4; any other code for request 3 is ignored.
		if (requestCode == 3 && resultCode == 4) {
			goodsInfo = data.getExtras();
			goods.setText(goodsInfo.getString("goodsname") + " 参考报价" + goodsInfo.getString("price") + "元");
		} else if (requestCode == 1) {
			from.setText(data.getStringExtra("address"));
		} else if (requestCode == 2) {
			to.setText(data.getStringExtra("address"));
		}
	}

	private void submit() {
		// Only empty start or end text is rejected here. Weight, car type and the sizes may be
		// left blank.
		if (from.getText().length() == 0 || to.getText().length() == 0) {
			showToast("请选择起点和终点");
			return;
		}
		if (goodsInfo == null) {
			showToast("请填写货物信息");
			return;
		}
		// It is final so that the success callback can pass this same object to CanKaoContent.
		final YunFeiCanKaoInfo yunfei = new YunFeiCanKaoInfo();
		yunfei.setStarting(from.getText().toString());
		yunfei.setDestination(to.getText().toString());
		yunfei.setLength(goodsInfo.getString("length"));
		yunfei.setWidth(goodsInfo.getString("width"));
		yunfei.setHeight(goodsInfo.getString("height"));
		yunfei.setPrice(goodsInfo.getString("price"));
		yunfei.setWeight(weight.getText().toString());
		yunfei.setCarTypeName(cartype.getText().toString());
		yunfei.setUseLength(uselength.getText().toString());
		yunfei.setUseHeight(useheight.getText().toString());
		// The sender's name and phone come from preferences. They go into the object shown next,
		// but not into the posted params.
		yunfei.setFaHuoName(preferences.getString("TrueName", ""));
		yunfei.setFaHuoTel(preferences.getString("Mobile", ""));
		AbRequestParams params = new AbRequestParams();
		params.put("userid", preferences.getInt("UserID", 0) + "");
		params.put("starting", yunfei.getStarting());
		params.put("destination", yunfei.getDestination());
		// The goods name and the photo are read from the bundle and go only into the request;
		// yunfei does not carry them.
		params.put("goodsname", goodsInfo.getString("goodsname"));
		params.put("price", yunfei.getPrice());
		params.put("length", yunfei.getLength());
		params.put("width", yunfei.getWidth());
		params.put("height", yunfei.getHeight());
		params.put("weight", yunfei.getWeight());
		params.put("cartype", yunfei.getCarTypeName());
		params.put("uselength", yunfei.getUseLength());
		params.put("useheight", yunfei.getUseHeight());
		params.put("goodspic", goodsInfo.getString("good_photo"));
		mAbHttpUtil.post("http://freight.example/wcf/ck/new", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (new JSONObject(content).getInt("result") > 0) {
						Intent intent = new Intent(UploadCanKaoPuContent.this, CanKaoContent.class);
						intent.putExtra("yunfei", yunfei);
						startActivity(intent);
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

			@Override
			public void onStart() {
				showProgressDialog("提交中...");
			}

			@Override
			public void onFinish() {
				removeProgressDialog();
			}
		});
	}
}
