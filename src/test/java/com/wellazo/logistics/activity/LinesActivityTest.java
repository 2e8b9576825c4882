/*
 * Each test signs in as a fresh user, acts on the screen and then checks the server as well.
 * routes queries line/list and tage queries user/get for the same user ID. row reads a route as
 * the start and end texts joined by "→", rendered straight from the list's adapter.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Route matching as MineActivity opens it (no extras): routes, add, delete, the push switch. */
public class LinesActivityTest extends AppTest {

	private static ListView rows(LinesActivity lines) {
		return (ListView) lines.findViewById(R.id.lv_lineslist);
	}

	private static String row(LinesActivity lines, int position) {
		android.view.View view = rows(lines).getAdapter().getView(position, null, rows(lines));
		return ((TextView) view.findViewById(R.id.start)).getText() + "→" + ((TextView) view.findViewById(R.id.end)).getText();
	}

	private static JSONArray routes(int userId) throws Exception {
		return apiList("line/list", "userid", userId + "");
	}

	/** The push flag the server holds for the user. */
	private static String tage(int userId) {
		// api declares Exception, so tage wraps it in an unchecked IllegalStateException and can
		// be called inside a waitFor condition.
		try {
			return api("user/get", "Userid", userId + "").optString("tage");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void seeMyRoutes() throws Exception {
		int userId = signIn().getInt("UserID");
		api("line/new", "userid", userId + "", "starting", "江苏-无锡", "destination", "广东-广州");
		LinesActivity lines = Robolectric.setupActivity(LinesActivity.class);
		waitFor(() -> rows(lines).getAdapter() != null);
		assertEquals(1, rows(lines).getAdapter().getCount());
		assertEquals("江苏-无锡→广东-广州", row(lines, 0));
	}

	@Test
	public void deleteRoute() throws Exception {
		int userId = signIn().getInt("UserID");
		api("line/new", "userid", userId + "", "starting", "山东-济南", "destination", "河南-郑州");
		// The controller is kept so the window focus can be set once the loading dialog has
		// closed.
		ActivityController<LinesActivity> controller = Robolectric.buildActivity(LinesActivity.class).setup();
		LinesActivity lines = controller.get();
		waitFor(() -> rows(lines).getAdapter() != null);
		controller.windowFocusChanged(true); // the loading dialog has closed
		// Tapping the row's "all" view opens the delete confirmation.
		rows(lines).getAdapter().getView(0, null, rows(lines)).findViewById(R.id.all).performClick();
		// The progress dialog may still be the latest dialog, so the test waits until a different
		// dialog is on top before clicking "确定".
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(lines).getAdapter().getCount() == 0);
		assertEquals(0, routes(userId).length());
	}

	@Test
	public void addRoute() throws Exception {
		int userId = signIn().getInt("UserID");
		LinesActivity lines = Robolectric.setupActivity(LinesActivity.class);
		click(lines, R.id.btn_addlines);
		AddLinesActivity add = next(lines, AddLinesActivity.class);
		// Saving without picking either place must be refused with a toast.
		click(add, R.id.save);
		assertEquals("请选择始发地和目的地", ShadowToast.getTextOfLatestToast());
		click(add, R.id.start);
		ChooseAreaActivity1 picker = next(add, ChooseAreaActivity1.class);
		pick((AdapterView<?>) picker.findViewById(R.id.lv_province), "湖北");
		pick((AdapterView<?>) picker.findViewById(R.id.lv_city), "武汉");
		click(picker, R.id.btn_sure);
		returnResult(add, picker);
		click(add, R.id.end);
		picker = next(add, ChooseAreaActivity1.class);
		// "全国" as the province is confirmed with no city, and the route is shown as just "全国".
		pick((AdapterView<?>) picker.findViewById(R.id.lv_province), "全国");
		click(picker, R.id.btn_sure);
		returnResult(add, picker);
		click(add, R.id.save);
		waitFor(add::isFinishing);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		// When the add screen's result arrives, the list closes and starts a new LinesActivity,
		// and that new screen shows the route.
		returnResult(lines, add);
		assertTrue(lines.isFinishing());
		LinesActivity reloaded = next(lines, LinesActivity.class);
		waitFor(() -> rows(reloaded).getAdapter() != null);
		assertEquals("湖北-武汉→全国", row(reloaded, 0));
		assertEquals(1, routes(userId).length());
	}

	@Test
	public void switchRoutePushOffAndOn() throws Exception {
		int userId = signIn().getInt("UserID");
		LinesActivity lines = Robolectric.setupActivity(LinesActivity.class);
		click(lines, R.id.set);
		// The toast appears at once, while the server's flag changes later, so tage is polled. Off
		// stores "1" and on stores "0".
		assertEquals("已关闭推送", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "1".equals(tage(userId)));
		click(lines, R.id.set);
		assertEquals("已开启推送", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "0".equals(tage(userId)));
	}

	@Test
	public void pushSwitchErrorWithoutAccount() throws Exception {
		// With no signed-in user, the push switch ends in the "出错啦！" toast.
		Activity lines = Robolectric.setupActivity(LinesActivity.class);
		click(lines, R.id.set);
		waitFor(() -> "出错啦！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
