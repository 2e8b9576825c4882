/*
 * Shows one shared, non-cancelable wait dialog that displays a message, and closes it on request.
 * The static field keeps the latest dialog, so any caller can close it through dismiss.
 */
package com.wellazo.logistics.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.wellazo.logistics.activity.R;

public class WaitDialog {
	/**
	 * Holds the dialog on screen; showing another closes it first, so dismiss always reaches it.
	 */
	private static Dialog progressDialog;

	public static Dialog showProcess(Context context, String msg) {
		// Closes any dialog that is still showing before the field is replaced by the new one.
		dismiss();

		// 创建使用dialog_wait.xml布局的等待对话框
		progressDialog = new Dialog(context, R.style.progress_dialog);

		progressDialog.setContentView(R.layout.dialog_wait);
		// Back presses and outside touches cannot close it, so dismiss is the only way to close
		// it.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		final TextView msg_text = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		msg_text.setText(msg);

		progressDialog.show();
		return progressDialog;
	}

	public static void dismiss() {
		// Does nothing when no dialog has been created or when it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
}
