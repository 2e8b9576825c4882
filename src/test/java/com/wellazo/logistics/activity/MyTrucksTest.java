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

	private int userId;

	/** A truck of the signed-in user. */
	private int mine(String lineType, String tel, String... more) throws Exception {
		String[] kv = java.util.Arrays.copyOf(more, more.length + 2);
		kv[more.length] = "userid";
		kv[more.length + 1] = userId + "";
		return truck(lineType, tel, kv);
	}

	private Activity garage(int entry, Class<? extends Activity> screen) throws Exception {
		userId = userId == 0 ? signIn().getInt("UserID") : userId;
		MyGarageActivity garage = open("我的车库", MyGarageActivity.class);
		click(garage, entry);
		return next(garage, screen);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void listMyBigTrucks() throws Exception {
		userId = signIn().getInt("UserID");
		String tel = newPhone();
		mine("1", tel);
		position(tel, "江苏-苏州");
		Activity list = garage(R.id.btn_mybigcar, MyBigCarsActivity.class);
		assertEquals(1, cars(list, null).getCount());
		assertEquals("苏B 低平板 13米 20 上海 苏州 未注册", row(list, 0));
	}

	@Test
	public void listMyCommonTrucks() throws Exception {
		userId = signIn().getInt("UserID");
		mine("0", newPhone(), "car_type", "3", "carwidth", "6.8米");
		mine("1", newPhone());
		Activity list = garage(R.id.btn_mycommoncar, MyCommonCarsActivity.class);
		assertEquals(1, cars(list, null).getCount());
		assertEquals("苏B54321 高栏车 6.8米 20 上海 无 未注册", row(list, 0));
	}

	@Test
	public void filterMyBigTrucksAndKeepTheFilterOnRefreshAndMore() throws Exception {
		userId = signIn().getInt("UserID");
		for (int i = 0; i < 11; i++) {
			mine("1", newPhone(), "car_type", "2");
		}
		int other = mine("1", newPhone(), "car_type", "5");
		Activity list = garage(R.id.btn_mybigcar, MyBigCarsActivity.class);
		assertEquals(other, ((com.wellazo.logistics.mode.CarInfo) cars(list, null).getItem(0)).getCarID());
		click(list, R.id.shaixuan_mybigcar);
		IntentForResult filter = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(BigCarShaiXuanActivity.class.getName(), filter.intent.getComponent().getClassName());
		Intent chosen = new Intent().putExtra("from", "无锡").putExtra("to", "").putExtra("province", "江苏")
				.putExtra("carlength", "").putExtra("cartype", "高低板").putExtra("cartypeID", 2).putExtra("carheight", "")
				.putExtra("carwight", "").putExtra("cardiban", "").putExtra("diameter", "").putExtra("fanggao", "").putExtra("phone", "");
		com.wellazo.logistics.adapter.CarListAdapter first = cars(list, null);
		shadowOf(list).receiveResult(filter.intent, 1, chosen);
		com.wellazo.logistics.adapter.CarListAdapter filtered = cars(list, first);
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
}
