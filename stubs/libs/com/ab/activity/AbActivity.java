// Stand-in for the AndBase library's AbActivity: toasts, one progress dialog and managed dialogs for the app's screens.
package com.ab.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class AbActivity extends Activity {

	protected LayoutInflater mInflater;
	private ProgressDialog progressDialog;
	private final SparseArray<View> dialogViews = new SparseArray<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("请稍候...");
	}

	public void showProgressDialog(String msg) {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void removeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
			progressDialog.dismiss();
		}
	}

	public void showDialog(int id, View view) {
		dialogViews.put(id, view);
		removeDialog(id);
		showDialog(id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		View view = dialogViews.get(id);
		if (view == null) {
			return super.onCreateDialog(id);
		}
		if (view.getParent() instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) view.getParent()).removeView(view);
		}
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}
}
