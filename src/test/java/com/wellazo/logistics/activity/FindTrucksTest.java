/*
 * Covers the big and common truck lists against the stub server. It checks rows as shown, a filter
 * narrowing by phone, and the detail screen with its masked or gated phone number. It also checks
 * SMS and push on ticked rows, the current-city and nearby tabs, and paging and refresh, which
 * must repeat the query in force. Trucks and their positions are seeded through helpers inherited
 * from TruckTest before a list is opened. The tick state is read through the static
 * CarListAdapter.getIsSelected().
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellazo.logistics.adapter.CarListAdapter;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.util.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 大件车源 and 普通车源: every user's trucks. */
public class FindTrucksTest extends TruckTest {

	/**
	 * The truck id behind an adapter position.
	 */
	private static int carId(CarListAdapter rows, int position) {
		return ((CarInfo) rows.getItem(position)).getCarID();
	}

	/** A signed-in user standing in a city of a province of its own, "省N-市N". */
	private static String[] somewhere() throws Exception {
		// The user name from index 5 on names a province and city of this user's own. For example,
		// 13800012345 gives 省012345-市012345, so the city tab shows only trucks this test places
		// there.
		JSONObject user = signIn();
		String n = user.getString("UserName").substring(5);
		position(user.getString("UserName"), "省" + n + "-市" + n);
		return new String[] { "省" + n, "市" + n };
	}

	@Test
	public void browseBigTrucks() throws Exception {
		signIn();
		String tel = newPhone();
		truck("1", tel);
		position(tel, "江苏-苏州");
		Activity list = open("大件车源", ShowBigCarsActivity.class);
		// Row fields are joined with spaces. The 未注册 marker is stripped, so the check holds
		// whether or not it appears.
		assertEquals("苏B 低平板 13米 20 上海 苏州", row(list, 0).replace(" 未注册", ""));
	}

	@Test
	public void filterBigTrucksByPhone() throws Exception {
		signIn();
		String tel = newPhone();
		int car = truck("1", tel);
		truck("1", newPhone());
		Activity list = open("大件车源", ShowBigCarsActivity.class);
		CarListAdapter all = cars(list, null);
		click(list, R.id.bigcar_shaixuan);
		IntentForResult filter = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(BigCarShaiXuanActivity.class.getName(), filter.intent.getComponent().getClassName());
		// The filter screen is not run: a result with code 1 is handed back directly. Only the
		// phone narrows it, so exactly the truck car is expected.
		shadowOf(list).receiveResult(filter.intent, 1, new Intent().putExtra("from", "全国").putExtra("to", "")
				.putExtra("province", "全国").putExtra("carlength", "13米").putExtra("cartype", "低平板").putExtra("cartypeID", 1)
				.putExtra("carheight", "").putExtra("carwight", "").putExtra("cardiban", "").putExtra("diameter", "")
				.putExtra("fanggao", "").putExtra("phone", tel));
		CarListAdapter found = cars(list, all);
		assertEquals(1, found.getCount());
		assertEquals(car, carId(found, 0));
	}

	@Test
	public void viewAListedBigTruck() throws Exception {
		signIn();
		String tel = newPhone();
		truck("1", tel);
		Activity list = open("大件车源", ShowBigCarsActivity.class);
		tapRow(list, 0);
		CarContentActivity detail = next(list, CarContentActivity.class);
		waitFor(() -> ((TextView) detail.findViewById(R.id.CarNo)).getText().length() > 0);
		// The phone shows its first three and last four digits, e.g. 13800012345 as 138****2345,
		// after the plate 苏B.
		assertEquals("苏B " + tel.substring(0, 3) + "****" + tel.substring(7), ((TextView) detail.findViewById(R.id.CarNo)).getText()
				+ " " + ((TextView) detail.findViewById(R.id.Tel)).getText());
		assertEquals("常跑路线 南京 优势路线 上海", line(detail, R.id.HopeLine) + " " + line(detail, R.id.youshiluxian));
	}

	@Test
	public void aListedBigTruckWithAShortPhoneShowsNoNumber() throws Exception {
		signIn();
		// The phone is the string "null", and the detail screen must leave the phone field empty.
		truck("1", "null");
		Activity list = open("大件车源", ShowBigCarsActivity.class);
		tapRow(list, 0);
		CarContentActivity detail = next(list, CarContentActivity.class);
		waitFor(() -> ((TextView) detail.findViewById(R.id.CarNo)).getText().length() > 0);
		assertEquals("", ((TextView) detail.findViewById(R.id.Tel)).getText().toString());
	}

	@Test
	public void moreBigTrucksRepeatTheFirstQuery() throws Exception {
		// Eleven trucks is one more than a page. The load-more after the first query must bring
		// the count past ten.
		somewhere();
		for (int i = 0; i < 11; i++) {
			truck("1", newPhone());
		}
		Activity list = open("大件车源", ShowBigCarsActivity.class);
		CarListAdapter rows = cars(list, null);
		((ShowBigCarsActivity) list).onLoadMore();
		later();
		waitFor(() -> rows.getCount() > 10);
	}

	@Test
	public void browseCommonTrucks() throws Exception {
		signIn();
		// car_type 2 and width 9.6米 show as 平板车 and 9.6米 in the row.
		truck("0", newPhone(), "car_type", "2", "carwidth", "9.6米");
		Activity list = open("普通车源", ShowCommonCarsActivity.class);
		assertEquals("苏B54321 平板车 9.6米 20 上海 无", row(list, 0).replace(" 未注册", ""));
	}

	@Test
	public void filterCommonTrucksByPhone() throws Exception {
		signIn();
		String tel = newPhone();
		int car = truck("0", tel);
		truck("0", newPhone());
		Activity list = open("普通车源", ShowCommonCarsActivity.class);
		CarListAdapter all = cars(list, null);
		click(list, R.id.commoncar_shaixuan);
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		// Here the filter screen really runs, built from the intent the list started, so the typed
		// phone goes through its own result.
		CommonCarShaiXuanActivity filter = Robolectric.buildActivity(CommonCarShaiXuanActivity.class, started.intent).setup().get();
		type(filter, R.id.et_phone, tel);
		click(filter, R.id.shuaixuan_btn);
		shadowOf(list).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		CarListAdapter found = cars(list, all);
		assertEquals(1, found.getCount());
		assertEquals(car, carId(found, 0));
	}

	@Test
	public void viewAListedCommonTruckAndCallItsDriver() throws Exception {
		JSONObject user = signIn();
		String tel = newPhone();
		truck("0", tel);
		Activity list = open("普通车源", ShowCommonCarsActivity.class);
		tapRow(list, 0);
		CarContentCommonActivity detail = next(list, CarContentCommonActivity.class);
		TextView phone = (TextView) detail.findViewById(R.id.Tel);
		waitFor(() -> phone.getText().length() > 0);
		// For a user not yet verified, the phone reads 点击查看. Tapping it opens a dialog whose
		// confirm starts GWanShanZiLiaoActivity.
		assertEquals("点击查看", phone.getText().toString());
		assertEquals("常跑路线 南京 优势路线 上海", line(detail, R.id.HopeLine) + " " + line(detail, R.id.youshiluxian));
		click(detail, R.id.Tel);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("资料尚未完善，请前往认证", ((TextView) dialog.findViewById(R.id.texts)).getText().toString());
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals(GWanShanZiLiaoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Verified, the user sees the number when coming back and can call it.
		api("user/up", "Userid", user.getInt("UserID") + "", "TrueName", "张三", "CardNo", "320201199001011234");
		// The detail screen is taken from pause back to resume. It asks the server again and now
		// shows the number.
		shown.pause().stop().restart().resume();
		waitFor(() -> tel.equals(phone.getText().toString()));
		click(detail, R.id.Tel);
		android.app.AlertDialog call = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		call.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper once, so the dial intent is started.
		waitFor(() -> true);
		assertEquals("tel:" + tel, shadowOf(detail).getNextStartedActivity().getData().toString());
	}

	@Test
	public void smsACargoNoticeToTheTickedTruck() throws Exception {
		signIn();
		truck("1", newPhone());
		truck("1", newPhone());
		Activity list = open("大件车源", ShowBigCarsActivity.class);
		// With two rows ticked, SMS is refused with 只能选择一辆车. Ticking row 1 again leaves a single
		// truck.
		tick(list, 0);
		tick(list, 1);
		click(list, R.id.btn_sms);
		assertEquals("只能选择一辆车", ShadowToast.getTextOfLatestToast());
		tick(list, 1);
		click(list, R.id.btn_sms);
		View sms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		sms.findViewById(R.id.sure).performClick();
		// Sending with empty from and to fields is refused.
		assertEquals("请填写完短信内容！", ShadowToast.getTextOfLatestToast());
		((TextView) sms.findViewById(R.id.from)).setText("无锡");
		((TextView) sms.findViewById(R.id.to)).setText("上海");
		sms.findViewById(R.id.sure).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// A sent SMS clears the tick on row 0, so push then finds no truck and asks for one.
		assertFalse(CarListAdapter.getIsSelected().get(0));
		click(list, R.id.btn_tuisong);
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTickTellsTheScreenOnce() throws Exception {
		signIn();
		truck("1", newPhone());
		truck("1", newPhone());
		Activity list = open("大件车源", ShowBigCarsActivity.class);
		// setHandler is static. The screen's own handler is wrapped, so each message is recorded
		// and still handled.
		android.os.Handler screen = ShowBigCarsActivity.setHandler;
		java.util.List<Integer> sizes = new java.util.ArrayList<>();
		ShowBigCarsActivity.setHandler = new android.os.Handler(android.os.Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				sizes.add(msg.getData().getInt("size"));
				screen.handleMessage(msg);
			}
		};
		tick(list, 0);
		tick(list, 1);
		// Each tick sends one message with the number ticked so far: 1, then 2.
		assertEquals("[1, 2]", sizes.toString());
	}

	@Test
	public void pushCargoToATruck() throws Exception {
		JSONObject user = signIn();
		api("goods/new", "userid", user.getInt("UserID") + "", "kind", "pu", "IsZheng", "1", "Starting", "江苏-无锡",
				"Destination", "上海-上海", "GoodsName", "钢卷");
		int car = truck("0", newPhone());
		Activity list = open("普通车源", ShowCommonCarsActivity.class);
		click(list, R.id.btn_tuisong);
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		tick(list, 0);
		click(list, R.id.btn_tuisong);
		TuiSongBigActivity push = next(list, TuiSongBigActivity.class);
		assertEquals(car, push.getIntent().getIntExtra("carid", 0));
		android.widget.ListView goods = (android.widget.ListView) push.findViewById(R.id.list);
		waitFor(() -> goods.getAdapter() != null);
		assertTrue(goods.getAdapter().getItem(0).toString().contains("钢卷"));
		// Tapping the first goods row pushes it to the ticked truck. Success toasts 推送成功 and
		// closes the screen.
		goods.performItemClick(null, 0, 0);
		waitFor(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(push.isFinishing());
	}

	@Test
	public void theNearbyTabAddsTheProvincesTrucks() throws Exception {
		String[] place = somewhere();
		String here = newPhone(), near = newPhone();
		int inCity = truck("1", here);
		int inProvince = truck("1", near);
		// here stands in the user's own city, and near in another city of the same province. The
		// city tab must show only here. The nearby tab must show both, with near first.
		position(here, place[0] + "-" + place[1]);
		position(near, place[0] + "-别市");
		Activity list = open("大件车源", ShowBigCarsActivity.class);
		CarListAdapter first = cars(list, null);
		click(list, R.id.btn_currentcity);
		CarListAdapter city = cars(list, first);
		assertEquals(1, city.getCount());
		assertEquals(inCity, carId(city, 0));
		click(list, R.id.btn_zhoubian);
		CarListAdapter nearby = cars(list, city);
		assertEquals(2, nearby.getCount());
		assertEquals(inProvince, carId(nearby, 0));
	}

	@Test
	public void loadMoreAndRefreshRepeatTheCityQuery() throws Exception {
		// Eleven trucks are in the user's city and one is elsewhere. The city tab shows ten.
		// Load-more adds the eleventh only if it repeats the city query, and refresh goes back to
		// ten, all in the city.
		String[] place = somewhere();
		for (int i = 0; i < 11; i++) {
			String tel = newPhone();
			truck("0", tel);
			position(tel, place[0] + "-" + place[1]);
		}
		truck("0", newPhone());
		Activity list = open("普通车源", ShowCommonCarsActivity.class);
		CarListAdapter first = cars(list, null);
		// The tick made before switching tabs does not carry over, so push still has no truck.
		tick(list, 0);
		click(list, R.id.btn_currentcity);
		CarListAdapter city = cars(list, first);
		assertEquals(10, city.getCount());
		click(list, R.id.btn_tuisong);
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		((ShowCommonCarsActivity) list).onLoadMore();
		later();
		// The wait also stops on the no-more toast, so a wrong query fails on the count rather
		// than timing out.
		waitFor(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()) || city.getCount() > 10);
		assertEquals(11, city.getCount());
		((ShowCommonCarsActivity) list).onRefresh();
		later();
		assertEquals(10, cars(list, city).getCount());
		assertTrue(row(list, 9).contains(place[1]));
	}

	@Test
	public void aFailedLoadMoreCanBeTriedAgain() throws Exception {
		signIn();
		// first is the oldest of eleven trucks. Newest first, it appears only on the second page,
		// at position 10.
		int first = truck("0", newPhone());
		for (int i = 0; i < 10; i++) {
			truck("0", newPhone());
		}
		Activity list = open("普通车源", ShowCommonCarsActivity.class);
		XListView lv = (XListView) list.findViewById(R.id.lv);
		cars(list, null);
		// The last adapter item is the footer, and its first child is the load-more text.
		TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
		cutNetwork();
		try {
			more.performClick();
			// The text shows 正在加载... at once and returns to 加载更多 once the request fails.
			assertEquals("正在加载...", more.getText().toString());
			later();
			waitFor(() -> "加载更多".equals(more.getText().toString()));
		} finally {
			// Restarting in finally makes the requests that follow reach the server again, even if
			// an assertion above fails.
			stubserver.StubServer.start();
		}
		// the next pull asks for the page that failed: the 11th newest truck is on it
		more.performClick();
		later();
		waitFor(() -> cars(list, null).getCount() > 10 && carId(cars(list, null), 10) == first);
	}

	@Test
	public void aRefreshRepeatsTheFirstQuery() throws Exception {
		somewhere();
		int elsewhere = truck("0", newPhone());
		Activity list = open("普通车源", ShowCommonCarsActivity.class);
		CarListAdapter first = cars(list, null);
		((ShowCommonCarsActivity) list).onRefresh();
		later();
		// After refresh, the list's first row must still be elsewhere, as in the first query.
		assertEquals(elsewhere, carId(cars(list, first), 0));
	}

	@Test
	public void aTickedRowActsOnItsOwnTruck() throws Exception {
		signIn();
		int[] ids = new int[12];
		for (int i = 0; i < ids.length; i++) {
			// Ids are stored in reverse order of creation, so ids[k] is the truck at list position
			// k, newest first.
			ids[ids.length - 1 - i] = truck("0", newPhone());
		}
		Activity list = open("普通车源", ShowCommonCarsActivity.class);
		XListView lv = (XListView) list.findViewById(R.id.lv);
		cars(list, null);
		// After scrolling, child views no longer match adapter positions, so the row is found by
		// subtracting the first visible position. Adapter position 3 is truck 2 once the header is
		// counted, hence ids[2].
		lv.scrollListBy(lv.getChildAt(0).getHeight() + lv.getChildAt(1).getHeight() + 10);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View row = lv.getChildAt(3 - lv.getFirstVisiblePosition());
		((CheckBox) row.findViewById(R.id.cb)).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(list, R.id.btn_tuisong);
		assertEquals(ids[2], next(list, TuiSongBigActivity.class).getIntent().getIntExtra("carid", 0));
	}
}
