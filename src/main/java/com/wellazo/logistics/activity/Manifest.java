/*
 * Keeps the push message permission name as a constant.
 */
package com.wellazo.logistics.activity;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.wellazo.logistics.activity.permission.JPUSH_MESSAGE";
	}
}
