/*
 * Builds a full-width menu dialog of centred text rows at the bottom of the screen and reports
 * which row was tapped. builder() must run first, because it creates the vertical content layout,
 * a hidden title row as the layout's first child, and the Dialog itself, and every other method
 * uses those fields. Items appear in the order they are added. A tap on an item dismisses the
 * dialog and then passes the item's index to that item's listener.
 */
package com.wellazo.logistics.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选择菜单
 */
public class SelectDialog {

	public enum SelectItemColor {
		Green, Black
	}

	public interface OnSelectItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	private TextView title;

	public SelectDialog(Context context) {
		this.context = context;
	}

	public SelectDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		title = row("", Color.GRAY);
		title.setVisibility(View.GONE);
		content.addView(title);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public SelectDialog setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public SelectDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public SelectDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public SelectDialog addSelectItem(String text, SelectItemColor color, final OnSelectItemClickListener listener) {
		// The hidden title row is always child 0, so the index counts items only. The first item
		// sees a child count of 1 and gets index 0, and the third item gets index 2.
		final int which = content.getChildCount() - 1;
		TextView item = row(text, color == SelectItemColor.Green ? Color.parseColor("#41c7ef") : Color.BLACK);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so the menu is already closing when the listener
				// runs.
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(String text, int color) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(18);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 30, 0, 30);
		return view;
	}
}
