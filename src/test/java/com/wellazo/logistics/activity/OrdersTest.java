/*
 * Tests orders from the shipper's side. quote posts a cargo and has a new phone number quote on
 * it, which creates an order; inProgress also assigns one of the user's big trucks to it. Tests
 * find an order's row by OrdersID through order, which waits for the list to load. They act on the
 * row's buttons and check toasts, list membership and the order's state from order/info. The
 * static list instance is reset before every test.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics.mode.OrdersInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 订单: the orders a driver's quote creates, through the five lists, the details and the garage. */
public class OrdersTest extends TruckTest {

	/**
	 * Set by each test's signIn; mine and quote read it, so it must be set before either is
	 * called.
	 */
	private JSONObject user;

	@Before
	public void forgetQuotedList() {
		// Static state on the 报价待处理 screen, cleared so no instance from an earlier test carries
		// over.
		BDaiChuLiDingDan.instance = null;
	}

	/** A big truck in the signed-in shipper's garage. */
	private int mine(String tel) throws Exception {
		return truck("1", tel, "userid", user.getInt("UserID") + "");
	}

	/** The shipper posts a cargo and a driver quotes on it from the drivers' app: the new order's id. */
	private int quote() throws Exception {
		return quote("浙江-杭州");
	}

	private int quote(String destination) throws Exception {
		// The goods id comes back as result; the listed price is 6000 with price type 1.
		int goodsid = api("goods/new", "userid", user.getInt("UserID") + "", "GoodsName", "钢卷", "Starting", "江苏-无锡",
				"Destination", destination, "Weight", "30", "Length", "12", "YiPrice", "6000", "PriceType", "1").getInt("result");
		// A driver identified by a fresh phone number quotes 5500, and the new order's id comes
		// back as result.
		return api("order/bj", "goodsid", goodsid + "", "username", newPhone(), "price", "5500").getInt("result");
	}

	/** A quoted order to which the shipper has assigned a truck (car/anpai): in progress. */
	private int inProgress(String tel) throws Exception {
		int id = quote();
		// Assigning one of the user's big trucks moves the order into 处理中.
		api("car/anpai", "carid", mine(tel) + "", "orderid", id + "");
		return id;
	}

	/** Taps a view of an order's row (the rows post to their screen's handler). */
	private static void tap(Activity screen, int orderid, int id) {
		order(screen, orderid).findViewById(id).performClick();
		// The condition is already true; the call is kept for the wait step that lets the row's
		// posted click be handled.
		waitFor(() -> true);
	}

	/** The list row of the order, once the list shows it. */
	private static View order(Activity screen, int id) {
		ListView lv = (ListView) screen.findViewById(R.id.listview_ordering);
		// -1 until the order is found. The index is kept in an array so the lambda can write it.
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
				if (((OrdersInfo) lv.getAdapter().getItem(i)).getOrdersID() == id) {
					at[0] = i;
				}
			}
			// Besides finding the order in the adapter, waits until the ListView has a child view
			// at that position before returning it.
			return at[0] >= 0 && lv.getChildCount() > at[0];
		});
		return lv.getChildAt(at[0]);
	}

	/** The details of a quoted order, opened from its row in 报价处理中. */
	private static OrderdetailsActivity details(int id) {
		BChuLiZhongDingDan list = open("订单：报价处理中", BChuLiZhongDingDan.class);
		((ListView) list.findViewById(R.id.listview_ordering)).performItemClick(order(list, id), 0, 0);
		return next(list, OrderdetailsActivity.class);
	}

	private static boolean listed(Activity screen, int id) {
		ListView lv = (ListView) screen.findViewById(R.id.listview_ordering);
		// Expects the adapter to be set; it scans every item for the id.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((OrdersInfo) lv.getAdapter().getItem(i)).getOrdersID() == id) {
				return true;
			}
		}
		return false;
	}

	private static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void quotedOrdersInProgress() throws Exception {
		user = signIn();
		int id = quote();
		View row = order(open("订单：报价处理中", BChuLiZhongDingDan.class), id);
		assertEquals("江苏-无锡", text(row, R.id.from));
		assertEquals("浙江-杭州", text(row, R.id.to));
		assertEquals("钢卷", text(row, R.id.huowuname));
		// The order number shown must match the one order/info reports for this id.
		assertEquals(api("order/info", "orderid", id + "").getString("OrdersNum"), text(row, R.id.ordernum));
	}

	/** The cargo forms send the destination as the picked city alone. */
	@Test
	public void quotedOrderToACity() throws Exception {
		user = signIn();
		int id = quote("杭州");
		// A destination without a province is shown unchanged.
		assertEquals("杭州", text(order(open("订单：报价处理中", BChuLiZhongDingDan.class), id), R.id.to));
	}

	@Test
	public void cancelQuotedOrder() throws Exception {
		user = signIn();
		int id = quote();
		BChuLiZhongDingDan list = open("订单：报价处理中", BChuLiZhongDingDan.class);
		tap(list, id, R.id.cancle);
		toast("已取消订单");
		// Cancelling from 报价处理中 finishes the list, and the server marks the order 已取消.
		assertTrue(list.isFinishing());
		assertEquals("已取消", api("order/info", "orderid", id + "").getString("StateStr"));
	}

	@Test
	public void refundQuotedOrder() throws Exception {
		user = signIn();
		int id = quote();
		BChuLiZhongDingDan list = open("订单：报价处理中", BChuLiZhongDingDan.class);
		tap(list, id, R.id.refund);
		toast("退款成功");
		assertTrue(list.isFinishing());
		assertEquals("已退款", api("order/info", "orderid", id + "").getString("StateStr"));
	}

	@Test
	public void orderDetails() throws Exception {
		user = signIn();
		int id = quote();
		OrderdetailsActivity details = details(id);
		// The details screen gets order_type 1 when opened from this list.
		assertEquals(1, details.getIntent().getIntExtra("order_type", 0));
		TextView info = (TextView) details.findViewById(R.id.info);
		waitFor(() -> info.getText().toString().contains("钢卷"));
		assertTrue(info.getText().toString().contains("状态：等待中"));
		// Shows the quoted freight, the listed price and the payment type together.
		assertTrue(info.getText().toString().contains("运费：5500（发布价 6000，到付）"));
	}

	@Test
	public void assignTruckThroughGarage() throws Exception {
		user = signIn();
		int id = quote();
		String tel = newPhone();
		mine(tel);
		OrderdetailsActivity details = details(id);
		// The details controller is kept because details is stopped while the garage is used, then
		// restarted to see the assignment.
		ActivityController<?> detailsShown = shown;
		click(details, R.id.anpai);
		SharedPreferences choose = details.getSharedPreferences("choose", Context.MODE_PRIVATE);
		// Assigning stores the order id in the choose preferences, which the garage flow reads
		// later.
		assertEquals(id, choose.getInt("orderid", 0));
		detailsShown.pause().stop();
		MyGarageActivity garage = next(details, MyGarageActivity.class);
		click(garage, R.id.btn_choosecar);
		// The garage's choose button starts MyBigCarInfoActivity.
		assertEquals(MyBigCarInfoActivity.class.getName(), shadowOf(garage).getNextStartedActivity().getComponent().getClassName());
		click(garage, R.id.btn_mybigcar);
		Activity trucks = next(garage, MyBigCarsActivity.class);
		tapRow(trucks, 0);
		MyCarContentActivity truck = next(trucks, MyCarContentActivity.class);
		waitFor(() -> text(truck.getWindow().getDecorView(), R.id.DriverName).length() > 0);
		// In this flow the truck screen's delete button reads 安排司机 and assigns the truck instead.
		assertEquals("安排司机", text(truck.getWindow().getDecorView(), R.id.del));
		click(truck, R.id.del);
		toast("安排成功！");
		detailsShown.restart().resume();
		// After the assignment choose_car is 0; the default of 1 makes a missing key fail the
		// assert.
		assertEquals(0, choose.getInt("choose_car", 1));
		TextView info = (TextView) details.findViewById(R.id.info);
		waitFor(() -> info.getText().toString().contains("状态：处理中"));
		assertTrue(info.getText().toString().contains("司机电话：" + tel));
		// order waits until the order is listed in 处理中.
		order(open("订单：处理中", ChuLiZhongDingDan.class), id);
	}

	@Test
	public void remindCancelAndRefundWaitingOrders() throws Exception {
		user = signIn();
		int reminded = quote(), cancelled = quote(), refunded = quote();
		WaitingDingDan waiting = open("订单：等待中", WaitingDingDan.class);
		tap(waiting, reminded, R.id.tixing);
		toast("已提醒司机");
		BDaiChuLiDingDan quoted = open("订单：报价待处理", BDaiChuLiDingDan.class);
		// Clears the first reminder's toast so this wait needs a new one.
		ShadowToast.reset();
		tap(quoted, reminded, R.id.tixing);
		toast("已提醒司机");
		// One reminder from each list gives a count of 2.
		assertEquals(2, api("order/info", "orderid", reminded + "").getInt("Reminds"));
		tap(waiting, cancelled, R.id.cancle);
		toast("已取消订单");
		// Cancelling and refunding each remove that order from the waiting list, while the
		// reminded order stays.
		waitFor(() -> !listed(waiting, cancelled));
		tap(waiting, refunded, R.id.refund);
		toast("退款成功");
		waitFor(() -> !listed(waiting, refunded));
		assertTrue(listed(waiting, reminded));
	}

	@Test
	public void completeOrderAndCallDriver() throws Exception {
		user = signIn();
		String tel = newPhone();
		int id = inProgress(tel);
		ChuLiZhongDingDan list = open("订单：处理中", ChuLiZhongDingDan.class);
		tap(list, id, R.id.driver);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tel, text(call.getWindow().getDecorView(), R.id.userphone));
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("tel:" + tel, shadowOf(list).getNextStartedActivity().getDataString());
		tap(list, id, R.id.complete);
		// Completing asks for confirmation, and only the positive button finishes the order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("订单已完成");
		waitFor(() -> !listed(list, id));
		assertEquals("已完成", api("order/info", "orderid", id + "").getString("StateStr"));
	}

	@Test
	public void rateFinishedOrderOnceAndCallDriver() throws Exception {
		user = signIn();
		String tel = newPhone();
		int id = inProgress(tel);
		// Finishes the order straight through the API so it appears in the history list.
		api("order/wc", "orderid", id + "");
		LiShiDingDan list = open("订单：历史订单", LiShiDingDan.class);
		tap(list, id, R.id.pingjia);
		// Rating item 0 stores a score of 3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		toast("评价成功");
		assertEquals(3, api("order/info", "orderid", id + "").getInt("Score"));
		tap(list, id, R.id.pingjia);
		// A second rating is refused whatever item is picked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		toast("该订单已评价过");
		tap(list, id, R.id.driver);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tel, text(call.getWindow().getDecorView(), R.id.userphone));
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("tel:" + tel, shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void pickGuarantee() throws Exception {
		user = signIn();
		int id = quote();
		OrderdetailsActivity details = details(id);
		click(details, R.id.danbao);
		InsList ins = next(details, InsList.class);
		ListView lv = (ListView) ins.findViewById(R.id.listview_ordering);
		waitFor(() -> lv.getChildCount() > 0);
		assertEquals("平台担保", text(lv.getChildAt(0), R.id.instype));
		// Choosing 平台担保 finishes the list with RESULT_OK.
		lv.getChildAt(0).findViewById(R.id.sure).performClick();
		waitFor(ins::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(ins).getResultCode());
		// The result is passed back to details by hand, after which its info shows the chosen
		// guarantee.
		returnResult(details, ins);
		TextView info = (TextView) details.findViewById(R.id.info);
		waitFor(() -> info.getText().toString().contains("担保：平台担保"));
	}
}
