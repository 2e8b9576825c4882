package com.wellazo.logistics.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后打开的界面，退出登录时一起关闭
 */
public class StartExit {

	private static StartExit instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized StartExit getInstance() {
		if (instance == null) {
			instance = new StartExit();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
