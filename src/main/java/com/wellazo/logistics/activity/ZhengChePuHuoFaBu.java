/*
 * Reuses the large-cargo publishing form from DaJianHuoYuanFaBu, hiding its size block and showing
 * the whole/shared-truck choice. The zhengorduan extra, 1 when absent, picks the title.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

/**
 * 发布整车/拼车货源（zhengorduan 1）和短驳货源（zhengorduan 2）：大件的表单，没有大件的尺寸
 */
public class ZhengChePuHuoFaBu extends DaJianHuoYuanFaBu {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.lay_dajian).setVisibility(View.GONE);
		findViewById(R.id.rg_zheng).setVisibility(View.VISIBLE);
	}

	@Override
	protected String getTitleText() {
		return getZhengOrDuan() == 2 ? "发布短驳货源" : "发布整车/拼车货源";
	}

	@Override
	protected String getKind() {
		return "pu";
	}

	@Override
	protected int getZhengOrDuan() {
		return getIntent().getIntExtra("zhengorduan", 1);
	}

	@Override
	protected int getGoodsType() {
		// Gives 2 when the shared-truck button is checked and 1 otherwise.
		return ((RadioButton) findViewById(R.id.radio_pinche)).isChecked() ? 2 : 1;
	}
}
