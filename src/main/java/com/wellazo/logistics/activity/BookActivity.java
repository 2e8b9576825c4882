/*
 * Info page; its title and body text reach ShopInfoActivity through the two overrides.
 */
package com.wellazo.logistics.activity;

/**
 * 预约服务：只有标题和说明文字的信息页
 */
public class BookActivity extends ShopInfoActivity {

	@Override
	protected String getTitleText() {
		return "预约服务";
	}

	@Override
	protected String getInfoText() {
		return "请拨打客服电话说明货物、起止地点和时间，客服将为您安排运输。";
	}
}
