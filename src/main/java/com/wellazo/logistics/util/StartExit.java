/*
 * Subclass only for its own static instance; addActivity and exit() come from Exit.
 */
package com.wellazo.logistics.util;

/**
 * 登录后打开的界面，退出登录时一起关闭；与Exit的列表分开
 */
public class StartExit extends Exit {

	private static final StartExit instance = new StartExit();

	public static StartExit getInstance() {
		return instance;
	}
}
