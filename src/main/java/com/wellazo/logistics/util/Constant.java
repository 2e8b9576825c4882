/*
 * Holds the screen width and height as static fields; both stay 0 until some code assigns them.
 */
package com.wellazo.logistics.util;

public class Constant {
	/**
	 * 屏幕的宽度
	 */
	public static int displayWidth;
	/**
	 * 屏幕的高度
	 */
	public static int displayHeight;
}
