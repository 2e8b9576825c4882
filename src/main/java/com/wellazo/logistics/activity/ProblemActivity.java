/*
 * An info page with a title and text: only those two strings differ from the inherited page.
 */
package com.wellazo.logistics.activity;

/**
 * 常见问题：只有标题和说明文字的信息页
 */
public class ProblemActivity extends ShopInfoActivity {

	@Override
	protected String getTitleText() {
		return "常见问题";
	}

	@Override
	protected String getInfoText() {
		// The newlines split the text into one line per question.
		return "如何发布货源？在首页点击“发布货源”，完成实名认证后即可发布。\n"
				+ "如何找车？在首页查看大件车源或普通车源，筛选后联系司机。\n"
				+ "其他问题请在设置中联系我们。";
	}
}
