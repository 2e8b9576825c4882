/*
 * An info page with a title and text, built only from the two overridden strings.
 */
package com.wellazo.logistics.activity;

/**
 * 推荐有奖：只有标题和说明文字的信息页
 */
public class RecommendActivity extends ShopInfoActivity {

	@Override
	protected String getTitleText() {
		return "推荐有奖";
	}

	@Override
	protected String getInfoText() {
		return "邀请好友注册并完成首单，您将获得平台奖励。可在“我的”页点击分享，把应用推荐给好友。";
	}
}
