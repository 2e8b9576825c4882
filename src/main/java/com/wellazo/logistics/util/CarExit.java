package com.wellazo.logistics.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the add-car screens that exit() closes together, kept apart from Exit's. It only
 * finishes activities; the process keeps running.
 */
public class CarExit {

	private static final CarExit instance = new CarExit();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static CarExit getInstance() {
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
