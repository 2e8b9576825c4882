/*
 * Checks whether a string is exactly 1, then one of 3, 5, 7 or 8, then nine digits (eleven digits
 * in all); null or empty input gives false.
 */
package com.wellazo.logistics.util;

import android.text.TextUtils;

public class MyUtils {
	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		/*
		 * 第一位必定为1，第二位必定为3或5或8或7，其他位置的可以为0-9
		 */
		String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles)) return false;
		else return mobiles.matches(telRegex);
	}
}
