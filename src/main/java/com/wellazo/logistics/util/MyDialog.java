package com.wellazo.logistics.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A centred Dialog of the given theme showing the given content view; a width or height of 0 means
 * wrap content.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View content, int themeResId) {
		super(context, themeResId);
		setContentView(content);
		getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
				height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
	}
}
