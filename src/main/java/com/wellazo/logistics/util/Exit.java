package com.wellazo.logistics.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the car screens that exit() closes together. It only finishes activities; the
 * process keeps running.
 */
public class Exit {

	private static final Exit instance = new Exit();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static Exit getInstance() {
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
