/*
 * Tests the garage's lists of the signed-in user's own trucks, big (line type "1") and common
 * ("0"). Each test creates trucks through mine, which tags them with userId, then opens a garage
 * entry through garage and checks rows, filters, the nearby tab, paging, SMS, registration,
 * location, details, deletion and editing. userId is shared state: tests set it by signing in, and
 * garage signs in only when it is still 0. Server-side effects are checked through api and apiList
 * calls, and SMS text is read by reflection from a static list on the stub server.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的车库: the user's own trucks. */
public class MyTrucksTest extends TruckTest {

	/**
	 * 0 until a test signs in. mine appends it to every truck, so it must be set before mine runs.
	 */
	private int userId;

	/** A truck of the signed-in user. */
	private int mine(String lineType, String tel, String... more) throws Exception {
		// Makes an array two slots longer than the extra key/value pairs and appends the userid
		// pair. For example {"car_type","2"} becomes {"car_type","2","userid","<userId>"}.
		String[] kv = java.util.Arrays.copyOf(more, more.length + 2);
		kv[more.length] = "userid";
		kv[more.length + 1] = userId + "";
		// The int from truck is later compared with CarInfo.getCarID, so it serves as the new
		// truck's id.
		return truck(lineType, tel, kv);
	}

	/**
	 * Signs in only when no user is set, so trucks a test already made for its user stay visible.
	 * It then opens 我的车库 by name, presses the given entry and returns the screen that entry
	 * started.
	 */
	private Activity garage(int entry, Class<? extends Activity> screen) throws Exception {
		userId = userId == 0 ? signIn().getInt("UserID") : userId;
		MyGarageActivity garage = open("我的车库", MyGarageActivity.class);
		click(garage, entry);
		return next(garage, screen);
	}

	/**
	 * Assumes the view is a TextView; any other view type throws ClassCastException.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void listMyBigTrucks() throws Exception {
		userId = signIn().getInt("UserID");
		String tel = newPhone();
		// One big truck of this user, placed in 江苏-苏州 so its row shows 苏州 as the current location.
		mine("1", tel);
		position(tel, "江苏-苏州");
		Activity list = garage(R.id.btn_mybigcar, MyBigCarsActivity.class);
		assertEquals(1, cars(list, null).getCount());
		// The row reads plate, type, length, weight, route, position and registration state; 未注册
		// because the truck was never registered with car/carreg.
		assertEquals("苏B 低平板 13米 20 上海 苏州 未注册", row(list, 0));
	}

	@Test
	public void listMyCommonTrucks() throws Exception {
		userId = signIn().getInt("UserID");
		// A common truck with width 6.8米 and a big truck; the common list must show only the
		// line-type "0" one.
		mine("0", newPhone(), "car_type", "3", "carwidth", "6.8米");
		mine("1", newPhone());
		Activity list = garage(R.id.btn_mycommoncar, MyCommonCarsActivity.class);
		assertEquals(1, cars(list, null).getCount());
		// With no position reported for this truck, the row shows 无 where the location would be.
		assertEquals("苏B54321 高栏车 6.8米 20 上海 无 未注册", row(list, 0));
	}

	@Test
	public void filterMyBigTrucksAndKeepTheFilterOnRefreshAndMore() throws Exception {
		userId = signIn().getInt("UserID");
		// Eleven type-2 trucks, a twelfth type-2 truck stationed in 南京, and one type-5 truck; the
		// type-5 truck is created last.
		for (int i = 0; i < 11; i++) {
			mine("1", newPhone(), "car_type", "2");
		}
		mine("1", newPhone(), "car_type", "2", "station_point", "南京");
		int other = mine("1", newPhone(), "car_type", "5");
		Activity list = garage(R.id.btn_mybigcar, MyBigCarsActivity.class);
		// The last-created truck heads the unfiltered list.
		assertEquals(other, ((com.wellazo.logistics.mode.CarInfo) cars(list, null).getItem(0)).getCarID());
		click(list, R.id.shaixuan_mybigcar);
		IntentForResult filter = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(BigCarShaiXuanActivity.class.getName(), filter.intent.getComponent().getClassName());
		// The filter screen is not run here; this hand-built result asks for trucks from 无锡 in 江苏
		// of type id 2, with every other field empty.
		Intent chosen = new Intent().putExtra("from", "无锡").putExtra("to", "").putExtra("province", "江苏")
				.putExtra("carlength", "").putExtra("cartype", "高低板").putExtra("cartypeID", 2).putExtra("carheight", "")
				.putExtra("carwight", "").putExtra("cardiban", "").putExtra("diameter", "").putExtra("fanggao", "").putExtra("phone", "");
		// The adapter from before the filter is kept and handed to cars afterwards as the previous
		// adapter.
		com.wellazo.logistics.adapter.CarListAdapter first = cars(list, null);
		shadowOf(list).receiveResult(filter.intent, 1, chosen);
		com.wellazo.logistics.adapter.CarListAdapter filtered = cars(list, first);
		// Eleven trucks match, so the first page holds 10, and loading more adds the one left,
		// giving 11.
		assertEquals(10, filtered.getCount());
		assertTrue(row(list, 0).contains("高低板"));
		((MyBigCarsActivity) list).onLoadMore();
		later();
		waitFor(() -> filtered.getCount() == 11);
		((MyBigCarsActivity) list).onRefresh();
		later();
		assertEquals(10, cars(list, filtered).getCount());
		assertTrue(row(list, 9).contains("高低板"));
	}

	/** A signed-in user standing in "省N-市N"; returns { "省N", "市N" }. */
	private String[] somewhere() throws Exception {
		// Signs in a user and places that user in a province and city of its own.
		JSONObject user = signIn();
		userId = user.getInt("UserID");
		// The user name past its fifth character becomes N, so each user gets its own 省N and 市N
		// and other tests' trucks do not match; a name of five characters or fewer makes substring
		// throw.
		String n = user.getString("UserName").substring(5);
		position(user.getString("UserName"), "省" + n + "-市" + n);
		return new String[] { "省" + n, "市" + n };
	}

	@Test
	public void theNearbyTabsOfMyTrucksAddTheProvincesTrucks() throws Exception {
		String[] place = somewhere();
		// For each kind, one truck is in the user's own city and one is elsewhere in the same
		// province.
		for (String kind : new String[] { "1", "0" }) {
			String here = newPhone(), near = newPhone();
			mine(kind, here);
			mine(kind, near);
			position(here, place[0] + "-" + place[1]);
			position(near, place[0] + "-别市");
		}
		Activity big = garage(R.id.btn_mybigcar, MyBigCarsActivity.class);
		com.wellazo.logistics.adapter.CarListAdapter first = cars(big, null);
		click(big, R.id.btn_zhoubian);
		// The nearby tab lists both trucks, so it adds the province's other-city truck to the
		// same-city one.
		assertEquals(2, cars(big, first).getCount());
		Activity common = garage(R.id.btn_mycommoncar, MyCommonCarsActivity.class);
		first = cars(common, null);
		click(common, R.id.btn_zhoubian);
		assertEquals(2, cars(common, first).getCount());
	}

	@Test
	public void moreOfMyCommonTrucksRepeatTheFirstQuery() throws Exception {
		somewhere();
		// Eleven common trucks, one more than a page.
		for (int i = 0; i < 11; i++) {
			mine("0", newPhone());
		}
		Activity list = garage(R.id.btn_mycommoncar, MyCommonCarsActivity.class);
		com.wellazo.logistics.adapter.CarListAdapter rows = cars(list, null);
		((MyCommonCarsActivity) list).onLoadMore();
		later();
		// Load-more must bring the count to 11, which only happens if the second request repeats
		// the first page's query.
		waitFor(() -> rows.getCount() == 11);
	}

	/** Sends the SMS form of the list's first truck and returns the text the server got for its phone. */
	private static String sms(Activity list, String tel) throws Exception {
		// Ticks row 0 and opens the SMS popup, whose form is read from the application's latest
		// popup window.
		tick(list, 0);
		click(list, R.id.btn_sms);
		android.view.View form = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) form.findViewById(R.id.from)).setText("无锡");
		((TextView) form.findViewById(R.id.carheight)).setText("4米");
		((TextView) form.findViewById(R.id.remark)).setText("可夜间装车");
		// Clears earlier toasts so the wait below can only pass on this send's success toast.
		ShadowToast.reset();
		form.findViewById(R.id.sure).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the static SMS list of stubserver.CarApi by reflection; each entry is a JSONObject
		// with tel and smsinfo.
		java.lang.reflect.Field sent = Class.forName("stubserver.CarApi").getDeclaredField("SMS");
		sent.setAccessible(true);
		String text = null;
		for (Object one : (java.util.List<?>) sent.get(null)) {
			// Keeps the last entry sent to this phone; the result stays null when none was sent.
			text = tel.equals(((JSONObject) one).getString("tel")) ? ((JSONObject) one).getString("smsinfo") : text;
		}
		return text;
	}

	@Test
	public void smsFromMyTrucksCarriesTheHeightAndTheRemark() throws Exception {
		userId = signIn().getInt("UserID");
		String big = newPhone(), common = newPhone();
		mine("1", big);
		mine("0", common);
		// The height and remark typed into the form must both appear in the message body.
		assertTrue(sms(garage(R.id.btn_mybigcar, MyBigCarsActivity.class), big).contains("高4米，备注可夜间装车"));
		shown.windowFocusChanged(false);
		assertTrue(sms(garage(R.id.btn_mycommoncar, MyCommonCarsActivity.class), common).contains("高4米，备注可夜间装车"));
	}

	@Test
	public void filterMyCommonTrucks() throws Exception {
		userId = signIn().getInt("UserID");
		// Three common trucks: the wanted type-1 truck, a type-3 truck, and a type-1 truck
		// stationed in 南京.
		int wanted = mine("0", newPhone(), "car_type", "1");
		mine("0", newPhone(), "car_type", "3");
		mine("0", newPhone(), "car_type", "1", "station_point", "南京");
		Activity list = garage(R.id.btn_mycommoncar, MyCommonCarsActivity.class);
		com.wellazo.logistics.adapter.CarListAdapter all = cars(list, null);
		assertEquals(3, all.getCount());
		// A row is ticked before filtering; the 请选择车辆 toast at the end shows the filtered list no
		// longer has a selection.
		tick(list, 0);
		click(list, R.id.shaixuan_mycommoncar);
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		// Here the real filter screen is built from the intent the list started, and its result
		// code and intent are passed back to the list.
		CommonCarShaiXuanActivity filter = Robolectric.buildActivity(CommonCarShaiXuanActivity.class, started.intent).setup().get();
		click(filter, R.id.fromaddress);
		pick(filter, "无锡", "江苏");
		choose(filter, R.id.re_cartype, "厢式车");
		click(filter, R.id.shuaixuan_btn);
		shadowOf(list).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		com.wellazo.logistics.adapter.CarListAdapter filtered = cars(list, all);
		// Only the wanted truck survives the filter by start (无锡, 江苏) and by type 厢式车.
		assertEquals(1, filtered.getCount());
		assertEquals(wanted, ((com.wellazo.logistics.mode.CarInfo) filtered.getItem(0)).getCarID());
		click(list, R.id.zhuce);
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerATruckForTracking() throws Exception {
		userId = signIn().getInt("UserID");
		int first = mine("1", newPhone());
		int second = mine("1", newPhone());
		Activity list = garage(R.id.btn_mybigcar, MyBigCarsActivity.class);
		// With nothing ticked, registering only prompts for a truck.
		click(list, R.id.zhuce);
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		tick(list, 1);
		// The ticked row index is kept in the static field p.
		assertEquals(1, MyBigCarsActivity.p);
		click(list, R.id.zhuce);
		waitFor(() -> "注册消息发送成功，请督促司机确认".equals(ShadowToast.getTextOfLatestToast()));
		// Row 1 was the truck created first, since the newest truck comes first, so the first
		// truck is now 已注册 and the second is still 未注册.
		JSONObject[] rows = { find(apiList("car/myda", "Userid", userId + ""), first), find(apiList("car/myda", "Userid", userId + ""), second) };
		assertEquals("已注册 未注册", rows[0].getString("locanumstr") + " " + rows[1].getString("locanumstr"));
		com.wellazo.logistics.adapter.CarListAdapter before = cars(list, null);
		((MyBigCarsActivity) list).onRefresh();
		later();
		// After the refresh no row is ticked, so registering prompts again.
		cars(list, before);
		click(list, R.id.zhuce);
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		tick(list, 1);
		click(list, R.id.zhuce);
		// Ticking the registered truck and registering is refused locally, and the next click
		// prompts again, so a refused attempt also clears the selection.
		assertEquals("车辆已注册", ShadowToast.getTextOfLatestToast());
		click(list, R.id.zhuce);
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		// Ticked and unticked again, the registered truck leaves the other one to register.
		tick(list, 0);
		tick(list, 1);
		tick(list, 1);
		click(list, R.id.zhuce);
		waitFor(() -> "注册消息发送成功，请督促司机确认".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void locateARegisteredTruck() throws Exception {
		userId = signIn().getInt("UserID");
		String tel = newPhone();
		int car = mine("0", tel);
		Activity list = garage(R.id.btn_mycommoncar, MyCommonCarsActivity.class);
		tick(list, 0);
		// Locating first fails because the truck is not registered.
		click(list, R.id.btn_jingquedingwei);
		waitFor(() -> "尚未注册，请先注册".equals(ShadowToast.getTextOfLatestToast()));
		// Registers the truck directly through the API, bypassing the screen.
		api("car/carreg", "Userid", userId + "", "carid", car + "", "tel", tel);
		click(list, R.id.btn_jingquedingwei);
		// Once registered but with no reported position, the screen shows that no location is
		// available yet.
		waitFor(() -> "暂未获取到车辆位置".equals(ShadowToast.getTextOfLatestToast()));
		position(tel, "江苏-无锡");
		click(list, R.id.btn_jingquedingwei);
		// With a position set, locating starts MapActivity, whose text shows the address and the
		// coordinates on separate lines.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		MapActivity map = next(list, MapActivity.class);
		assertEquals("江苏-无锡路1号\n经度：120.3\n纬度：31.5", text(map, R.id.text));
	}

	/** My big truck's detail screen, opened from its row. */
	private MyCarContentActivity detail(String tel) throws Exception {
		// Creates a big truck with a remark, opens its row from the garage list, and waits until
		// the driver name has been filled in by the detail screen's load.
		userId = signIn().getInt("UserID");
		mine("1", tel, "remark", "可拉超宽");
		Activity list = garage(R.id.btn_mybigcar, MyBigCarsActivity.class);
		tapRow(list, 0);
		MyCarContentActivity detail = next(list, MyCarContentActivity.class);
		waitFor(() -> text(detail, R.id.DriverName).length() > 0);
		return detail;
	}

	@Test
	public void viewMyTruck() throws Exception {
		String tel = newPhone();
		MyCarContentActivity detail = detail(tel);
		// Fields are joined with spaces, so the single assert checks every detail field in order.
		assertEquals("李师傅 " + tel + " 苏B54321 南京 上海 无锡 可拉超宽 低平板", text(detail, R.id.DriverName) + " "
				+ text(detail, R.id.Tel) + " " + text(detail, R.id.CarNo) + " " + text(detail, R.id.HopeLine) + " "
				+ text(detail, R.id.youshiluxian) + " " + text(detail, R.id.zhudian) + " " + text(detail, R.id.remark) + " "
				+ text(detail, R.id.carinfo));
		assertEquals("常跑路线 南京 优势路线 上海", line(detail, R.id.HopeLine) + " " + line(detail, R.id.youshiluxian));
	}

	@Test
	public void callMyTrucksDriver() throws Exception {
		String tel = newPhone();
		MyCarContentActivity detail = detail(tel);
		click(detail, R.id.Tel);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The call dialog shows the truck's own phone number before anything is dialled.
		assertEquals(tel, ((TextView) dialog.findViewById(R.id.userphone)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent call = shadowOf(detail).getNextStartedActivity();
		// Confirming starts an ACTION_CALL intent whose data is tel: followed by the phone number.
		assertEquals("android.intent.action.CALL tel:" + tel, call.getAction() + " " + call.getData());
	}

	@Test
	public void viewMyTrucksSpecs() throws Exception {
		MyCarContentActivity detail = detail(newPhone());
		click(detail, R.id.mycar_info);
		ShowBigCarInfoActivity specs = next(detail, ShowBigCarInfoActivity.class);
		waitFor(() -> text(specs, R.id.CarType).length() > 0);
		// The spec screen also loads on its own, hence the wait on CarType before the fields are
		// compared.
		assertEquals("低平板 13米 0.5米 20", text(specs, R.id.CarType) + " " + text(specs, R.id.CarLength) + " "
				+ text(specs, R.id.CarHeight) + " " + text(specs, R.id.Weight));
	}

	@Test
	public void deleteMyTruck() throws Exception {
		MyCarContentActivity detail = detail(newPhone());
		click(detail, R.id.del);
		// The delete confirmation is a plain dialog, so its 确定 button is found by text in the
		// dialog's decor view.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		// The user owned only this truck, so the big-truck list from car/myda comes back empty.
		assertEquals("[]", apiList("car/myda", "Userid", userId + "").toString());
	}

	@Test
	public void editMyBigTruckTwiceFromItsDetail() throws Exception {
		MyCarContentActivity detail = detail(newPhone());
		// Two edit rounds. Round one: the advantage lines start as [上海]; 合肥 is added and item 0
		// removed, leaving 合肥. Round two starts from 合肥, adds 不限 under 安徽 and removes 合肥, leaving
		// 安徽.
		for (String name : new String[] { "周师傅", "吴师傅" }) {
			click(detail, R.id.btn_update);
			UpdateMyCarContent edit = next(detail, UpdateMyCarContent.class);
			waitFor(() -> text(edit, R.id.et_drivername).length() > 0);
			android.widget.GridView lines = (android.widget.GridView) edit.findViewById(R.id.memberListGV);
			assertEquals(name.equals("周师傅") ? "上海" : "合肥", lines.getAdapter().getItem(0));
			type(edit, R.id.et_drivername, name);
			clickText(lines, "+");
			pick(edit, name.equals("周师傅") ? "合肥" : "不限", "安徽");
			// The delete control of grid item 0 is reached through an item view built by the
			// adapter.
			lines.getAdapter().getView(0, null, lines).findViewById(R.id.item_del).performClick();
			click(edit, R.id.btn_save);
			waitFor(edit::isFinishing);
		}
		JSONObject car = apiList("car/myda", "Userid", userId + "").getJSONObject(0);
		// Only the second round's name and lines remain on the server.
		assertEquals("吴师傅 安徽", car.getString("DriverName") + " " + car.getString("AdvantageLine"));
	}

	@Test
	public void editMyCommonTruck() throws Exception {
		userId = signIn().getInt("UserID");
		// A common truck with width 6.8米 as the truck to edit.
		mine("0", newPhone(), "carwidth", "6.8米");
		Activity list = garage(R.id.btn_mycommoncar, MyCommonCarsActivity.class);
		tapRow(list, 0);
		MyCarContentCommonActivity detail = next(list, MyCarContentCommonActivity.class);
		waitFor(() -> text(detail, R.id.DriverName).length() > 0);
		assertEquals("常跑路线 南京 优势路线 上海", line(detail, R.id.HopeLine) + " " + line(detail, R.id.youshiluxian));
		click(detail, R.id.btn_update);
		UpdateMyCommonCarContent edit = next(detail, UpdateMyCommonCarContent.class);
		waitFor(() -> text(edit, R.id.cet_drivername).length() > 0);
		click(edit, R.id.commoncar_info);
		IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		// The type and length picker is built from the intent the edit screen started, and its
		// result is passed back by hand below.
		UpdateMyCommonCarInfoActivity info = Robolectric.buildActivity(UpdateMyCommonCarInfoActivity.class, started.intent).setup().get();
		android.widget.GridView types = (android.widget.GridView) info.findViewById(R.id.gv);
		android.widget.GridView lengths = (android.widget.GridView) info.findViewById(R.id.length_gv);
		waitFor(() -> types.getAdapter() != null && lengths.getAdapter() != null);
		// Type cell 4 and length cell 5 are the ones the final assert expects to read as 冷藏车 and
		// 9.6米.
		tap(types, 4);
		tap(lengths, 5);
		type(info, R.id.car_weight, "12");
		click(info, R.id.okbtn);
		shadowOf(edit).receiveResult(started.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		type(edit, R.id.cet_remark, "可冷链");
		clickText(edit.findViewById(R.id.memberListGV), "+");
		// 不限 under 江苏 adds 江苏 to the existing 上海 line, giving 上海,江苏.
		pick(edit, "不限", "江苏");
		click(edit, R.id.btn_save);
		waitFor(() -> "车辆修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject car = apiList("car/mypu", "Userid", userId + "").getJSONObject(0);
		// LineType is still 0, so editing keeps the truck in the common list.
		assertEquals("冷藏车 9.6米 12 可冷链 0 上海,江苏", car.getString("CodeTypeName") + " " + car.getString("CarLength") + " "
				+ car.getString("Weight") + " " + car.getString("Remarks") + " " + car.getString("LineType") + " "
				+ car.getString("AdvantageLine"));
	}
}
