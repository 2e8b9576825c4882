/*
 * Compares the server version, held statically by MySetActivity, with this app's versionCode, and
 * tells the user the result in a toast or a dialog.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 检查更新：把服务器的版本号（设置页打开时取得）与本应用的versionCode比较
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate() {
		// serviceCode stays null until the settings screen has fetched it.
		if (MySetActivity.serviceCode == null) {
			Toast.makeText(mContext, "正在获取版本信息，请稍后", Toast.LENGTH_SHORT).show();
		} else if (MySetActivity.ServiceCode() > getVersionCode()) {
			new AlertDialog.Builder(mContext).setTitle("软件更新").setMessage("发现新版本，请到应用市场下载更新")
					.setPositiveButton("确定", null).show();
		} else {
			Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package counts as version 0, so any server version above 0 reports an
			// update.
			return 0;
		}
	}
}
