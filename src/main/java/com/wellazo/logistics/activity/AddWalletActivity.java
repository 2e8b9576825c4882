/*
 * Shows the user's bound bank cards and adds a new one. onCreate reads the user id once from the
 * userInfo preferences, then loadCards fetches the list and builds a fresh BankCardAdapter.
 * addCard posts the number, the bank and the stored real name. On a result above zero it clears
 * the inputs and calls loadCards again, so the new card appears. Both requests are asynchronous
 * and report a network failure with a toast.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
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
 * 我的银行卡：已绑定的卡，下方添加新卡
 */
public class AddWalletActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	private int userid;
	private EditText cardcode, cardbank;
	private ListView lv_card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addwallet);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Read only once, here. A 0 means no id was stored, and both requests then send 0.
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0);
		((TextView) findViewById(R.id.title)).setText("我的银行卡");
		lv_card = (ListView) findViewById(R.id.lv_card);
		cardcode = (EditText) findViewById(R.id.cardcode);
		cardbank = (EditText) findViewById(R.id.cardbank);
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCard();
			}
		});
		loadCards();
	}

	private void loadCards() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		mAbHttpUtil.post("http://logistics.example/wcf/card/list", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// Each load builds a new list and adapter that replace the old rows rather
					// than appending to them, so reloading after an add doesn't duplicate cards.
					List<BankCardInfo> cards = new ArrayList<BankCardInfo>();
					// The reply must be a bare JSON array of objects with CardCode and CardBank. A
					// parse error anywhere leaves the previous list on screen.
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						BankCardInfo card = new BankCardInfo();
						card.setCardCode(ja.getJSONObject(i).getString("CardCode"));
						card.setCardBank(ja.getJSONObject(i).getString("CardBank"));
						cards.add(card);
					}
					lv_card.setAdapter(new BankCardAdapter(cards, AddWalletActivity.this));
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

	private void addCard() {
		// A card number shorter than 4 characters is rejected, e.g. "123" fails while "1234"
		// passes. The bank only has to be non-blank after trimming, and the number itself is not
		// trimmed.
		if (cardcode.getText().length() < 4 || cardbank.getText().toString().trim().equals("")) {
			showToast("请输入银行卡号和开户银行");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		params.put("card_code", cardcode.getText().toString());
		params.put("card_bank", cardbank.getText().toString());
		// TrueName is the value GWanShanZiLiaoActivity stores after a successful save. It is an
		// empty string if that was never done.
		params.put("true_name", getSharedPreferences("userInfo", MODE_PRIVATE).getString("TrueName", ""));
		mAbHttpUtil.post("http://logistics.example/wcf/card/add", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (new JSONObject(content).getInt("result") > 0) {
						showToast("添加成功");
						cardcode.setText("");
						cardbank.setText("");
						loadCards();
					} else {
						showToast("添加失败");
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
