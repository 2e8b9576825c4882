/*
 * Robolectric tests for browsing goods. Goods are posted straight through goods/new, and then the
 * category screens opened from HuoYuanXinXiActivity are checked for which goods names they list.
 * open clicks a category button, asserts that the started intent targets the expected class, and
 * builds that screen from the intent. It returns the controller, so a test can replay the
 * lifecycle. Goods names carry a newPhone() value, so one test's rows can be told apart from goods
 * other tests have posted. Further tests cover filtering, paging, request failures through
 * cutNetwork, calling a shipper and sharing.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics.mode.GoodsInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class HuoYuanXinXiActivityTest extends AppTest {

	/** Posts goods as the publish screens do, with any further row keys and values. */
	private static void post(JSONObject user, String kind, int zhengorduan, String name, String from, String to, String... more) throws Exception {
		// Every post uses Weight "5" and the given kind and IsZheng. Any extra keys and values are
		// appended, and the whole list is sent as one varargs array.
		List<String> keyValues = new ArrayList<>(List.of("userid", user.getInt("UserID") + "", "kind", kind, "IsZheng", zhengorduan + "",
				"GoodsName", name, "Starting", from, "Destination", to, "Weight", "5"));
		keyValues.addAll(List.of(more));
		api("goods/new", keyValues.toArray(new String[0]));
	}

	/** 首页 → 货源信息 → one category. */
	private static HuoYuanXinXiActivity openXinXi() {
		TabHostActivity home = Robolectric.setupActivity(TabHostActivity.class);
		clickText(home.getWindow().getDecorView(), "货源信息");
		return next(home, HuoYuanXinXiActivity.class);
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> screen, int category) {
		HuoYuanXinXiActivity xinxi = openXinXi();
		// category is the view ID of the button to click on the category screen.
		click(xinxi, category);
		Intent intent = shadowOf(xinxi).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The goods names the list shows, in order. */
	private static List<String> names(Activity list) {
		ListAdapter adapter = ((ListView) list.findViewById(R.id.listview_huoyuanxinxi)).getAdapter();
		List<String> out = new ArrayList<>();
		// A null adapter ends the loop at once and gives an empty list. Items that are not
		// GoodsInfo, such as the header and footer rows, are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof GoodsInfo) {
				out.add(((GoodsInfo) adapter.getItem(i)).getGoodsName());
			}
		}
		return out;
	}

	private static void idle2s() {
		// Advances the main looper by 2000 ms so delayed refresh and load-more requests are sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	@Test
	public void browseBigCargo() throws Exception {
		String name = "大件" + newPhone();
		post(signIn(), "da", 1, name, "江苏-无锡", "浙江-杭州");
		DaJianHuoYuanXinXi list = open(DaJianHuoYuanXinXi.class, R.id.dajian).get();
		waitFor(() -> names(list).contains(name));
	}

	@Test
	public void browseFullTruckAndShortHaulCargo() throws Exception {
		JSONObject user = signIn();
		String whole = "整车" + newPhone(), shortHaul = "短驳" + newPhone();
		post(user, "pu", 1, whole, "江苏-无锡", "浙江-杭州");
		post(user, "pu", 2, shortHaul, "江苏-无锡", "江苏-苏州");
		ZhengChePuHuoXinXi list = open(ZhengChePuHuoXinXi.class, R.id.zhengche).get();
		waitFor(() -> names(list).contains(whole));
		// The whole-truck list must leave out the IsZheng 2 goods, and the short-haul list must
		// leave out the IsZheng 1 goods.
		assertFalse(names(list).contains(shortHaul));
		DuanBoHuoYuanXinxi duanbo = open(DuanBoHuoYuanXinxi.class, R.id.duanbo).get();
		waitFor(() -> names(duanbo).contains(shortHaul));
		assertFalse(names(duanbo).contains(whole));
	}

	@Test
	public void browseLtlCargoOpensTheLinesOfTheCity() throws Exception {
		HuoYuanXinXiActivity xinxi = openXinXi();
		click(xinxi, R.id.lingdan);
		Intent next = shadowOf(xinxi).getNextStartedActivity();
		assertEquals(LingDanZhuanXianList.class.getName(), next.getComponent().getClassName());
		// With no position on record for the user, the screen passes "全国" as the city.
		assertEquals("全国", next.getStringExtra("city"));
	}

	@Test
	public void cityFromAPositionWithoutProvince() throws Exception {
		// The saved position is "上海" with no province part.
		api("loca/up", "username", signIn().getString("UserName"), "Address", "上海");
		HuoYuanXinXiActivity xinxi = Robolectric.setupActivity(HuoYuanXinXiActivity.class);
		// The position arrives asynchronously, so each check clicks again and reads a fresh intent
		// until its city is "上海".
		waitFor(() -> {
			click(xinxi, R.id.lingdan);
			return "上海".equals(shadowOf(xinxi).getNextStartedActivity().getStringExtra("city"));
		});
	}

	@Test
	public void filterByOriginCityAndDestinationProvince() throws Exception {
		JSONObject user = signIn();
		String tag = newPhone();
		// as the post form stores a 平板车 (codetype 2, CodeID 5) of 9.6 m
		String[] flatbed = { "CarType", "5", "CarTypeName", "平板车", "UseLength", "9.6" };
		post(user, "pu", 1, "a" + tag, "江苏-无锡", "浙江-杭州", flatbed);
		post(user, "pu", 1, "b" + tag, "江苏-无锡", "福建-厦门", flatbed);
		post(user, "pu", 1, "c" + tag, "江苏-南京", "浙江-宁波", flatbed);
		// Goods d differs from a only in car type, and goods e only in length. Filtering on 平板车
		// and 9.6米 must drop both.
		post(user, "pu", 1, "d" + tag, "江苏-无锡", "浙江-杭州", "CarType", "2", "CarTypeName", "高低板", "UseLength", "9.6", "GoodsType", "2");
		post(user, "pu", 1, "e" + tag, "江苏-无锡", "浙江-杭州", "CarType", "5", "CarTypeName", "平板车", "UseLength", "13");
		ZhengChePuHuoXinXi list = open(ZhengChePuHuoXinXi.class, R.id.zhengche).get();
		waitFor(() -> names(list).contains("a" + tag));
		click(list, R.id.btn_search);
		CommonCarShaiXuanActivity filter = next(list, CommonCarShaiXuanActivity.class);
		click(filter, R.id.fromaddress);
		ShiList4 picker = next(filter, ShiList4.class);
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "江苏");
		// The same list serves both levels. After the province, the second pick chooses a city.
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "无锡");
		returnResult(filter, picker);
		click(filter, R.id.toaddress);
		picker = next(filter, ShiList4.class);
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "浙江");
		// "不限" keeps only the province, so 浙江-杭州 passes and 福建-厦门 does not.
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "不限");
		returnResult(filter, picker);
		choose(filter, R.id.re_cartype, "平板车");
		choose(filter, R.id.re_carlength, "9.6米");
		click(filter, R.id.shuaixuan_btn);
		returnResult(list, filter);
		waitFor(() -> names(list).contains("a" + tag) && !names(list).contains("b" + tag));
		// Of the five goods, only a remains: b has the wrong destination, c the wrong origin, d
		// the wrong car type and e the wrong length.
		assertEquals(List.of("a" + tag), names(list).stream().filter(name -> name.endsWith(tag)).toList());
		assertEquals(View.VISIBLE, list.findViewById(R.id.zhoubian).getVisibility());
		// After filtering, the current-city button shows the chosen origin city.
		assertEquals("无锡", ((Button) list.findViewById(R.id.btn_currentcity)).getText().toString());
	}

	@Test
	public void pageRefreshAndReturnFromDetailsStartAtPageOne() throws Exception {
		JSONObject user = signIn();
		String tag = newPhone();
		// Eleven goods fill one ten-row page plus one. The test expects the newest, -10, on page
		// one and the oldest, -0, only after a load more.
		for (int i = 0; i < 11; i++) {
			post(user, "pu", 1, tag + "-" + i, "江苏-无锡", "浙江-杭州");
		}
		ActivityController<ZhengChePuHuoXinXi> controller = open(ZhengChePuHuoXinXi.class, R.id.zhengche);
		ZhengChePuHuoXinXi list = controller.get();
		waitFor(() -> names(list).contains(tag + "-10"));
		assertFalse(names(list).contains(tag + "-0"));
		list.onLoadMore();
		idle2s();
		waitFor(() -> names(list).contains(tag + "-0"));
		list.onRefresh();
		idle2s();
		waitFor(() -> names(list).contains(tag + "-10") && !names(list).contains(tag + "-0"));
		list.onLoadMore();
		idle2s();
		waitFor(() -> names(list).contains(tag + "-0"));
		ListView rows = (ListView) list.findViewById(R.id.listview_huoyuanxinxi);
		// Position 1 is the first goods row, because position 0 holds the header.
		shadowOf(rows).performItemClick(1);
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(PuHuoXinxidetails.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Coming back from the details must reload page one only, which leaves ten rows headed by
		// -10.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> names(list).size() == 10 && !names(list).contains(tag + "-0"));
		assertEquals(tag + "-10", names(list).get(0));
	}

	@Test
	public void failedLoadMoreAndRefreshLeaveAUsableList() throws Exception {
		JSONObject user = signIn();
		String tag = newPhone();
		for (int i = 0; i < 11; i++) {
			post(user, "pu", 1, tag + "-" + i, "江苏-无锡", "浙江-杭州");
		}
		ZhengChePuHuoXinXi list = open(ZhengChePuHuoXinXi.class, R.id.zhengche).get();
		waitFor(() -> names(list).contains(tag + "-10"));
		ListView rows = (ListView) list.findViewById(R.id.listview_huoyuanxinxi);
		// The footer is the adapter's last view, and its first child is the text that loads more
		// when clicked.
		TextView footer = (TextView) ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0);
		cutNetwork();
		footer.performClick();
		idle2s();
		// After the failed request, the footer must return to "加载更多" so it can be clicked again.
		waitFor(() -> footer.getText().toString().equals("加载更多"));
		StubServer.start();
		footer.performClick();
		idle2s();
		waitFor(() -> names(list).contains(tag + "-0"));
		cutNetwork();
		list.onRefresh();
		idle2s();
		// A toast count of 2 marks that the refresh failure has been reported after the earlier
		// load-more failure.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		// the list view was told that its rows are gone, as its next layout checks
		assertEquals(rows.getAdapter().getCount(), rows.getCount());
	}

	@Test
	public void callShipperAndShareList() throws Exception {
		JSONObject user = signIn();
		String name = "整车" + newPhone();
		post(user, "pu", 1, name, "江苏-无锡", "浙江-杭州");
		ZhengChePuHuoXinXi list = open(ZhengChePuHuoXinXi.class, R.id.zhengche).get();
		waitFor(() -> names(list).contains(name));
		ListView rows = (ListView) list.findViewById(R.id.listview_huoyuanxinxi);
		// Adding 1 skips the header row, so the adapter position matches the name's index in
		// names.
		View row = rows.getAdapter().getView(names(list).indexOf(name) + 1, null, rows);
		row.findViewById(R.id.huoyuanxinxi_button_go).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A condition that always holds lets waitFor run pending work once before the started
		// intent is read.
		waitFor(() -> true);
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		// The shipper's number is the poster's UserName.
		assertEquals("tel:" + user.getString("UserName"), call.getDataString());
		click(list, R.id.share);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分享失败啦"));
	}
}
