/*
 * Static helpers for form input and for server text. Each one is a one-line check or substitution.
 */
package com.wellazo.logistics.util;

public class Utils {

	/**
	 * 验证手机号，与MyUtils.isMobileNO同一规则
	 */
	public static boolean checkPhone(String phone) {
		return MyUtils.isMobileNO(phone);
	}

	/**
	 * 服务器的空值（null或"null"）显示为空串
	 */
	public static String setText(String text) {
		return text == null || text.equals("null") ? "" : text;
	}
}
