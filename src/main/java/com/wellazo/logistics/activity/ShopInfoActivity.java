/*
 * A base info page: onCreate puts getTitleText and getInfoText into the shared info layout.
 * ProblemActivity and RecommendActivity override only these two methods.
 */
package com.wellazo.logistics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 商城介绍：只有标题和说明文字的信息页，其他说明页沿用
 */
public class ShopInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		((TextView) findViewById(R.id.title)).setText(getTitleText());
		((TextView) findViewById(R.id.text)).setText(getInfoText());
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * These hooks are called from onCreate right after setContentView.
	 */
	protected String getTitleText() {
		return "商城介绍";
	}

	protected String getInfoText() {
		return "商城为货主提供车辆配件、轮胎、油卡等商品，入驻商家请在商城页申请开店。";
	}
}
