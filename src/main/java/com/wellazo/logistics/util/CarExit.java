package com.wellazo.logistics.util;

/**
 * Registry of the add-car screens that exit() closes together, kept apart from Exit's.
 */
public class CarExit extends Exit {

	private static final CarExit instance = new CarExit();

	public static CarExit getInstance() {
		return instance;
	}
}
