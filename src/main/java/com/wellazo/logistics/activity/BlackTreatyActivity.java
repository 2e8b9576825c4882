/*
 * Info page; its title and body text reach ShopInfoActivity through the two overrides.
 */
package com.wellazo.logistics.activity;

/**
 * 黑名单说明：只有标题和说明文字的信息页
 */
public class BlackTreatyActivity extends ShopInfoActivity {

	@Override
	protected String getTitleText() {
		return "黑名单说明";
	}

	@Override
	protected String getInfoText() {
		return "有违约、欺诈、恶意压价等行为并经平台核实的车主或货主将被列入黑名单。交易前请先查询对方是否在黑名单中。";
	}
}
