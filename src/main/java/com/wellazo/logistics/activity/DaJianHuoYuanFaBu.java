/*
 * Collects a big-cargo posting and posts it as one form. Pickers fill the loading address (up to
 * two, through AddressActivity), the unloading area (through ChooseAreaActivity) and the vehicle
 * type (from a server list shown in a dialog). These choices are kept in fields until submit.
 * submit checks four required values, then sends kind, IsZheng and GoodsType from the overridable
 * getters, every text box through the FIELDS/KEYS pairs, each checkbox as 0 or 1, and the payment
 * type as a radio index. A result above zero closes the screen.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布大件货源：装货地址（AddressActivity）、卸货地址（ChooseAreaActivity）、货物和车辆要求，以 goods/new 提交
 */
public class DaJianHuoYuanFaBu extends AbActivity {

	protected AbHttpUtil mAbHttpUtil;
	private TextView tv_starting, tv_destination, tv_cartype;
	/**
	 * Empty strings, not null, until a picker returns, so submit can test them with equals and
	 * send them as they are.
	 */
	private String starting = "", startingInfo = "", starting1 = "", startingInfo1 = "", destination = "";
	/**
	 * Stay empty when no type was chosen, and are then sent empty.
	 */
	private String cartypeId = "", cartypeName = "";
	/** 表单的输入框与 goods/new 的键一一对应 */
	private static final int[] FIELDS = { R.id.et_goodsname, R.id.et_weight, R.id.et_length, R.id.et_width,
			R.id.et_height, R.id.et_diameter, R.id.et_lunlength, R.id.et_lunheight, R.id.et_lowlenth, R.id.et_useheight,
			R.id.et_uselength, R.id.et_zhuangtime, R.id.et_xietime, R.id.et_price, R.id.et_remark, R.id.et_fuprice,
			R.id.et_youprice, R.id.et_huowujiazhi, R.id.et_zhizuo };
	/**
	 * Must keep the same length and order as FIELDS, since entry i is the form key for box
	 * FIELDS[i]. For example, et_price is sent as YiPrice and et_huowujiazhi as Price.
	 */
	private static final String[] KEYS = { "GoodsName", "Weight", "Length", "Width", "Height", "Diameter",
			"LunLength", "LunHeight", "LowLenth", "UseHeight", "UseLength", "ZhuangTimeStr", "XieTimeStr", "YiPrice",
			"Remark", "FuPrice", "YouPrice", "Price", "ZhiZuo" };
	/** 勾选项：选中为 1，否则为 0 */
	private static final int[] CHECKS = { R.id.cb_isprice, R.id.cb_ispiao, R.id.cb_ishuidan, R.id.cb_isshoudan,
			R.id.cb_isshoukuan };
	/**
	 * Paired with CHECKS by index, in the same way KEYS pairs with FIELDS.
	 */
	private static final String[] FLAGS = { "IsPrice", "IsPiao", "IsHuiDan", "IsShouDan", "IsShouKuan" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsfabu);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		((TextView) findViewById(R.id.title)).setText(getTitleText());
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_starting = (TextView) findViewById(R.id.tv_starting);
		tv_starting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(DaJianHuoYuanFaBu.this, AddressActivity.class), 1);
			}
		});
		tv_destination = (TextView) findViewById(R.id.tv_destination);
		tv_destination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this, ChooseAreaActivity.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);
			}
		});
		tv_cartype = (TextView) findViewById(R.id.tv_cartype);
		tv_cartype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseCarType();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Protected, like the three getters below, so a subclass can reuse the whole form with its own
	 * title and type values.
	 */
	protected String getTitleText() {
		return "发布大件货源";
	}

	/** goods/new 的 kind、IsZheng 与 GoodsType */
	protected String getKind() {
		return "da";
	}

	protected int getZhengOrDuan() {
		return 1;
	}

	protected int getGoodsType() {
		return 1;
	}

	private void chooseCarType() {
		// Fetched on every tap, not cached. The dialog lists each entry's Text, and a pick stores
		// that entry's CodeID and Text.
		mAbHttpUtil.get("http://freight.example/wcf/sys/cartype?codetype=2", new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// final so the item listener can map the tapped position back to the same
					// array.
					final JSONArray data = new JSONArray(content);
					String[] texts = new String[data.length()];
					for (int i = 0; i < data.length(); i++) {
						texts[i] = data.getJSONObject(i).getString("Text");
					}
					new AlertDialog.Builder(DaJianHuoYuanFaBu.this).setTitle("选择车型")
							.setItems(texts, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										cartypeId = data.getJSONObject(which).getInt("CodeID") + "";
										cartypeName = data.getJSONObject(which).getString("Text");
										tv_cartype.setText(cartypeName);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}).show();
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

	private void submit() {
		String goodsname = ((EditText) findViewById(R.id.et_goodsname)).getText().toString().trim();
		String weight = ((EditText) findViewById(R.id.et_weight)).getText().toString().trim();
		// Only these four are required, and they are checked in this order, so only the first
		// missing one gets a toast. The address checks test the stored picker values, not the
		// visible text.
		if (starting.equals("")) {
			showToast("请选择装货地址");
		} else if (destination.equals("")) {
			showToast("请选择卸货地址");
		} else if (goodsname.equals("")) {
			showToast("请填写货物名称");
		} else if (weight.equals("")) {
			showToast("请填写货物重量");
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("userid", getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0) + "");
			params.put("kind", getKind());
			params.put("IsZheng", getZhengOrDuan() + "");
			params.put("GoodsType", getGoodsType() + "");
			params.put("Starting", starting);
			params.put("StartingInfo", startingInfo);
			params.put("Starting1", starting1);
			params.put("StartingInfo1", startingInfo1);
			params.put("Destination", destination);
			params.put("CarType", cartypeId);
			params.put("CarTypeName", cartypeName);
			// Loops over FIELDS.length and reads KEYS[i], so a KEYS array shorter than FIELDS
			// would throw here.
			for (int i = 0; i < FIELDS.length; i++) {
				params.put(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
			}
			for (int i = 0; i < CHECKS.length; i++) {
				params.put(FLAGS[i], ((CheckBox) findViewById(CHECKS[i])).isChecked() ? "1" : "0");
			}
			// 付款方式：现付 0、到付 1、平台支付 2、月结 3
			RadioGroup pricetype = (RadioGroup) findViewById(R.id.rg_pricetype);
			// Sends the checked button's position among the group's children. With nothing
			// checked, getCheckedRadioButtonId gives -1, findViewById(-1) gives null and
			// indexOfChild(null) gives -1, so PriceType is sent as -1.
			params.put("PriceType", pricetype.indexOfChild(findViewById(pricetype.getCheckedRadioButtonId())) + "");
			mAbHttpUtil.post("http://freight.example/wcf/goods/new", params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						if (new JSONObject(content).getInt("result") > 0) {
							showToast("发布成功");
							finish();
						} else {
							showToast("发布失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					showProgressDialog("发布中...");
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker must return result code 1 with data. Any other code, or no data, keeps the
		// previous choice.
		if (resultCode != 1 || data == null) {
			return;
		}
		if (requestCode == 1) {
			starting = data.getStringExtra("zhuangaddress");
			startingInfo = data.getStringExtra("xiangxiaddress");
			starting1 = data.getStringExtra("zhuangaddress1");
			startingInfo1 = data.getStringExtra("xiangxiaddress1");
			// Shows the first address with its detail. The second pair is added after a full-width
			// semicolon only when the second address is non-empty, e.g. "A a；B b".
			tv_starting.setText(starting + " " + startingInfo + (starting1.equals("") ? "" : "；" + starting1 + " " + startingInfo1));
		} else if (requestCode == 2) {
			destination = data.getStringExtra("address");
			tv_destination.setText(destination);
		}
	}
}
