// Stand-in for the AndBase library's string helper.
package com.ab.util;

public class AbStrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
