/*
 * Member-certification page built on ShopInfoActivity: overrides only its two text hooks and
 * returns fixed strings.
 */
package com.wellazo.logistics.activity;

/**
 * 会员认证：只有标题和说明文字的信息页
 */
public class HuiYuanRZActivity extends ShopInfoActivity {

	@Override
	protected String getTitleText() {
		return "会员认证";
	}

	@Override
	protected String getInfoText() {
		return "成为认证会员后，发布的货源优先展示，并可享受平台担保交易。请联系客服办理。";
	}
}
