/*
 * Top-up screen that checks the typed amount and then asks WeChat to start a payment. The API
 * object is created and registered in onCreate, before any click can reach it.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 账户充值：输入金额，经微信支付；微信未能发起支付时不扣款，余额不变
 */
public class ZhanghuChongzhiActivity extends AbActivity {

	private IWXAPI api;
	private EditText money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		((TextView) findViewById(R.id.title)).setText("账户充值");
		money = (EditText) findViewById(R.id.money);
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays 0 when the text is empty or not a number, so input such as "" or "abc"
				// gets the same prompt as a zero or negative amount such as "-5".
				double amount = 0;
				try {
					amount = Double.parseDouble(money.getText().toString());
				} catch (NumberFormatException e) {
					// 未填金额
				}
				if (amount <= 0) {
					showToast("请输入充值金额");
				} else if (!api.sendReq(new PayReq())) {
					showToast("微信支付未能发起，充值失败");
				}
			}
		});
	}
}
