/*
 * Reuses ZhengChePuHuoXinXi, putting zhengorduan 2 into the launching Intent so it is already set
 * when super.onCreate runs.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;

/**
 * 短驳货源：整车货源的列表和筛选，只列短驳货物（zhengorduan 2）
 */
public class DuanBoHuoYuanXinxi extends ZhengChePuHuoXinXi {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("zhengorduan", 2);
		super.onCreate(savedInstanceState);
	}
}
