// Stand-in for the photo chooser library's SelectPicPopupWindow: a plain PopupWindow.
package com.photo.choosephotos.controller;

import android.content.Context;
import android.widget.PopupWindow;

public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context) {
		super(context);
	}
}
