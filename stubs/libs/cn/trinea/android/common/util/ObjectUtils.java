// Stand-in for trinea's ObjectUtils: null-safe equality.
package cn.trinea.android.common.util;

public class ObjectUtils {

	public static boolean isEquals(Object actual, Object expected) {
		return actual == null ? expected == null : actual.equals(expected);
	}
}
