/*
 * Info page; its title and body text reach ShopInfoActivity through the two overrides.
 */
package com.wellazo.logistics.activity;

/**
 * 黄牛名单：只有标题和说明文字的信息页
 */
public class CattleList extends ShopInfoActivity {

	@Override
	protected String getTitleText() {
		return "黄牛名单";
	}

	@Override
	protected String getInfoText() {
		return "以下为平台核实的倒卖货源、虚假报价的中介人员，请谨慎交易。";
	}
}
