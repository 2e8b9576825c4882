package com.wellazo.logistics.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The steps the 我的 tab's tests share: a signed-in shipper on the tab, and the screens its entries open. */
public abstract class MineTabTest extends AppTest {

	protected JSONObject user;
	protected TabHostActivity home;
	protected ActivityController<MineActivity> mine;

	/** Signs in and opens the tab 我的 from the home screen, once its first answers are shown. */
	protected MineActivity mine() throws Exception {
		user = signIn();
		home = Robolectric.setupActivity(TabHostActivity.class);
		clickText(home.getWindow().getDecorView(), "我的");
		mine = Robolectric.buildActivity(MineActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		waitFor(() -> "0".equals(text(mine.get(), R.id.pingcount)));
		return mine.get();
	}

	/** Clicks the view and sets up the screen it starts. */
	protected static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		click(from, id);
		return next(from, screen);
	}

	protected static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}
}
