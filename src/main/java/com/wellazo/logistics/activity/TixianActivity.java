/*
 * Handles withdrawals. The balance arrives as the "yue" extra, the user's bank cards are loaded
 * into a list, and tapping a card selects it. submit checks, in order, that the amount is
 * positive, not above the balance, that a card is chosen and that a pay password is entered; only
 * the first failure is shown. It then posts the amount text with the card code. The server's
 * result picks the message: positive closes the screen, -1 means insufficient balance, and
 * anything else means a wrong pay password.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.BankCardAdapter;
import com.wellazo.logistics.mode.BankCardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现：金额不超过余额，选一张银行卡，输入支付密码
 */
public class TixianActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	private int userid;
	/**
	 * The balance passed in by the caller, or 0 when the extra is missing; with 0, every positive
	 * amount fails the balance check.
	 */
	private double yue;
	private EditText money, paypwd;
	private TextView tv_card;
	/**
	 * Filled in place by the card-list reply, and the adapter holds this same list.
	 */
	private List<BankCardInfo> cards = new ArrayList<BankCardInfo>();
	/**
	 * This stays null until a card row is tapped, and submit will not post while it is null.
	 */
	private BankCardInfo card;
	private BankCardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0);
		yue = getIntent().getDoubleExtra("yue", 0);
		((TextView) findViewById(R.id.title)).setText("提现");
		((TextView) findViewById(R.id.yue)).setText("可提现余额：" + yue);
		money = (EditText) findViewById(R.id.money);
		paypwd = (EditText) findViewById(R.id.paypwd);
		tv_card = (TextView) findViewById(R.id.card);
		final ListView lv_card = (ListView) findViewById(R.id.lv_card);
		adapter = new BankCardAdapter(cards, this);
		lv_card.setAdapter(adapter);
		lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				card = cards.get(position);
				tv_card.setText("提现到：" + card.getCardBank() + " " + card.getCardCode());
			}
		});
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
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		mAbHttpUtil.post("http://logistics.example/wcf/card/list", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						BankCardInfo info = new BankCardInfo();
						info.setCardCode(ja.getJSONObject(i).getString("CardCode"));
						info.setCardBank(ja.getJSONObject(i).getString("CardBank"));
						cards.add(info);
					}
					// The adapter is notified once, after all cards are added.
					adapter.notifyDataSetChanged();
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
		// Empty or unparseable input leaves the amount at 0, which gives the "enter an amount"
		// message.
		double amount = 0;
		try {
			amount = Double.parseDouble(money.getText().toString());
		} catch (NumberFormatException e) {
			// 未填金额
		}
		if (amount <= 0) {
			showToast("请输入提现金额");
		} else if (amount > yue) {
			showToast("提现金额不能超过余额");
		} else if (card == null) {
			showToast("请选择银行卡");
		} else if (paypwd.getText().toString().equals("")) {
			showToast("请输入支付密码");
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("userid", userid + "");
			// The typed text is sent, not the parsed double.
			params.put("money", money.getText().toString());
			params.put("cardcode", card.getCardCode());
			params.put("paypwd", paypwd.getText().toString());
			mAbHttpUtil.post("http://logistics.example/wcf/card/tx", params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						int result = new JSONObject(content).getInt("result");
						if (result > 0) {
							showToast("提现申请已提交");
							finish();
						} else if (result == -1) {
							showToast("余额不足");
						} else {
							showToast("支付密码错误");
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
}
