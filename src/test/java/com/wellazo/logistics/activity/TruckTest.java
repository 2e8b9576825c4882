package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellazo.logistics.adapter.CarListAdapter;
import com.wellazo.logistics.util.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

/** Steps shared by the truck screens' tests. */
public abstract class TruckTest extends AppTest {

	/** The lists and forms post to the first screen of their kind that has window focus: forget earlier tests' screens. */
	@Before
	public void forgetScreens() {
		ShowBigCarsActivity.instance = null;
		ShowCommonCarsActivity.instance = null;
		MyBigCarsActivity.instance = null;
		MyCommonCarsActivity.instance = null;
		AddBigCarActivity.instance = null;
		AddCommonCarActivity.instance = null;
		UpdateMyCarContent.instance = null;
		UpdateMyCommonCarContent.instance = null;
	}

	/** Opens a 首页 entry once the home screen knows where the user is. */
	protected static <T extends Activity> T open(String entry, Class<T> screen) {
		TabHostActivity home = Robolectric.setupActivity(TabHostActivity.class);
		waitFor(() -> !"首页".equals(((TextView) home.findViewById(R.id.city)).getText().toString()));
		clickText(home.getWindow().getDecorView(), entry);
		return next(home, screen);
	}

	/** The last screen next() showed, to drive its life cycle. */
	protected static ActivityController<?> shown;

	/** As AppTest.next, with window focus: the lists and forms post only to a focused screen. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
		shown = controller;
		return controller.get();
	}

	/** The area picker (ShiList4) the form started returns a place, as it does with setResult(1). */
	protected static void pick(Activity form, String address, String province) {
		IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(ShiList4.class.getName(), started.intent.getComponent().getClassName());
		shadowOf(form).receiveResult(started.intent, 1, new Intent().putExtra("address", address).putExtra("province", province));
	}

	protected static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** A truck of a car owner who signed up in the drivers' app; lineType "1" big, "0" common. Returns its CarID. */
	protected static int truck(String lineType, String tel, String... more) throws Exception {
		String owner = api("user/creg", "user_name", newPhone(), "password", "pw").getInt("result") + "";
		String[] kv = { "userid", owner, "line_type", lineType, "car_no1", "苏", "car_no2", "B", "car_no3", "54321",
				"driver_name", "李师傅", "car_type", "1", "carwidth", "13米", "car_height", "0.5米", "weight", "20", "tel",
				tel, "station_point", "无锡", "hope_line", "南京", "advantage_line", "上海" };
		String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
		System.arraycopy(more, 0, all, kv.length, more.length);
		return api("car/new", all).getInt("result");
	}

	/** The drivers' app reports where the driver's phone is. */
	protected static void position(String tel, String address) throws Exception {
		api("loca/up", "username", tel, "Address", address, "Lon", "120.3", "Lat", "31.5", "address", address + "路1号");
	}

	protected static JSONObject find(JSONArray rows, int carId) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("CarID") == carId) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** The rows of a truck list once its page-1 reply other than {@code before} is shown. */
	protected static CarListAdapter cars(Activity list, CarListAdapter before) {
		XListView lv = (XListView) list.findViewById(R.id.lv);
		waitFor(() -> lv != null && lv.getAdapter() != null && wrapped(lv) != before);
		return wrapped(lv);
	}

	private static CarListAdapter wrapped(XListView lv) {
		ListAdapter adapter = lv.getAdapter();
		return (CarListAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** The texts a row shows, e.g. "苏B 高低板 13米 …". */
	protected static String row(Activity list, int position) {
		View row = cars(list, null).getView(position, null, (XListView) list.findViewById(R.id.lv));
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.carnum, R.id.cartype, R.id.car_length, R.id.car_weight, R.id.hopeline, R.id.cutcity, R.id.state }) {
			text.append(((TextView) row.findViewById(id)).getText()).append(' ');
		}
		return text.toString().trim();
	}

	/** A detail screen's value with the label beside it, e.g. "优势路线 上海". */
	protected static String line(Activity screen, int id) {
		TextView value = (TextView) screen.findViewById(id);
		return ((TextView) ((android.view.ViewGroup) value.getParent()).getChildAt(0)).getText() + " " + value.getText();
	}

	/** Ticks the check box of a row. */
	protected static void tick(Activity list, int position) {
		View row = cars(list, null).getView(position, null, (XListView) list.findViewById(R.id.lv));
		row.findViewById(R.id.cb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row (the list has one header row). */
	protected static void tapRow(Activity list, int position) {
		XListView lv = (XListView) list.findViewById(R.id.lv);
		cars(list, null);
		lv.performItemClick(null, position + 1, position + 1);
	}

	/** Pull to refresh or load more: the lists wait two seconds before asking. */
	protected static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
