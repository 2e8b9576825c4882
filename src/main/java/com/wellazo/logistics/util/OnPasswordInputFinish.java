/*
 * Declares one no-argument callback, inputFinish, for implementers to receive.
 */
package com.wellazo.logistics.util;

public interface OnPasswordInputFinish {
	void inputFinish();
}
