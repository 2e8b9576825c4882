/*
 * Tests the big-cargo list, its filter and the detail pages reached from a row, against goods
 * posted to the stub server through goods/new. The first test narrows fourteen big-cargo items and
 * one common item by origin, destination province, truck type and length. It then pages through
 * the matches, including a page that fails while the network is cut and is fetched again. The
 * second test opens one item's details and its goods, freight and truck-type pages, places a call
 * and checks the read count on the server. It ends with the error toast for an item deleted in the
 * meantime.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellazo.logistics.util.XListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class DaJianHuoYuanXinXiTest extends AppTest {

	/** As 货源信息 → 大件 opens it. */
	private static DaJianHuoYuanXinXi open() throws Exception {
		// city and province are both 全国, the nationwide view. The wait below returns only once the
		// first reply has filled at least one row.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaJianHuoYuanXinXi.class)
				.putExtra("city", "全国").putExtra("province", "全国");
		DaJianHuoYuanXinXi screen = Robolectric.buildActivity(DaJianHuoYuanXinXi.class, intent).setup().get();
		waitFor(() -> rows(screen) > 0);
		return screen;
	}

	private static XListView list(Activity screen) {
		return (XListView) screen.findViewById(R.id.listview_huoyuanxinxi);
	}

	/** Goods rows shown, without the list's header and footer. */
	private static int rows(Activity screen) {
		// Two adapter items are not goods: the header at 0 and the load-more footer at the end. So
		// item 1 is the first goods row.
		return list(screen).getAdapter().getCount() - 2;
	}

	private static String firstRow(Activity screen) {
		return ((TextView) list(screen).getAdapter().getView(1, null, list(screen)).findViewById(R.id.goodsname)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void browseFilterAndPageBigCargo() throws Exception {
		String id = signIn().getInt("UserID") + "";
		api("goods/new", "userid", id, "kind", "da", "Starting", "新疆-喀什", "Destination", "福建-福州", "GoodsName", "钢梁福州",
				"CarType", "3", "CarTypeName", "凹底板", "UseLength", "13");
		api("goods/new", "userid", id, "kind", "da", "Starting", "新疆-喀什", "Destination", "浙江-宁波", "GoodsName", "钢梁长",
				"CarType", "3", "CarTypeName", "凹底板", "UseLength", "13.5");
		// Twelve more items follow. Only 钢梁12 has truck type 1, 低平板, and being the newest it heads
		// the unfiltered list.
		for (int i = 1; i <= 12; i++) {
			api("goods/new", "userid", id, "kind", "da", "Starting", "新疆-喀什", "Destination", "浙江-宁波", "GoodsName", "钢梁" + i,
					"CarType", i == 12 ? "1" : "3", "CarTypeName", i == 12 ? "低平板" : "凹底板", "UseLength", "13");
		}
		// A common (pu) item, which must not show in this big-cargo list.
		api("goods/new", "userid", id, "kind", "pu", "Starting", "新疆-喀什", "Destination", "上海", "GoodsName", "纸箱");
		DaJianHuoYuanXinXi screen = open();
		assertEquals("钢梁12", firstRow(screen));

		click(screen, R.id.btn_search);
		BigCarShaiXuanActivity filter = next(screen, BigCarShaiXuanActivity.class);
		click(filter, R.id.fromaddress);
		ShiList4 picker = next(filter, ShiList4.class);
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "新疆");
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "喀什");
		returnResult(filter, picker);
		assertEquals("喀什", text(filter, R.id.from_province));
		click(filter, R.id.toaddress);
		picker = next(filter, ShiList4.class);
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "浙江");
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "不限");
		returnResult(filter, picker);
		// These two choices and the two places leave 钢梁1 to 钢梁11 as matches. 钢梁福州 goes to 福建, 钢梁长
		// is 13.5 long and 钢梁12 is 低平板.
		choose(filter, R.id.re_cartype, "凹底板");
		choose(filter, R.id.re_carlength, "13米");
		click(filter, R.id.shuaixuan_btn);
		returnResult(screen, filter);
		assertEquals("喀什", text(screen, R.id.area));
		waitFor(() -> firstRow(screen).equals("钢梁11"));
		// Eleven matches, so the first page holds ten, newest first.
		assertEquals(10, rows(screen));
		// The footer's first child is the load-more text that the failed request resets.
		TextView footer = (TextView) ((ViewGroup) list(screen).getAdapter().getView(rows(screen) + 1, null, list(screen))).getChildAt(0);
		cutNetwork(); // the failed page is asked for again
		footer.performClick();
		// After the failure the footer reads 加载更多 again, ready for another tap.
		waitFor(() -> footer.getText().toString().equals("加载更多"));
		StubServer.start();
		// The page that failed now brings the eleventh match. One more load finds nothing and
		// toasts.
		screen.onLoadMore();
		waitFor(() -> rows(screen) == 11);
		screen.onLoadMore();
		waitFor(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(screen));
	}

	@Test
	public void openCargoDetailsAndItsPages() throws Exception {
		String id = signIn().getInt("UserID") + "";
		// One item carries every field the detail pages show: diameter, tyre length, truck type,
		// price offer, PriceType 0, IsPiao 1 and goods value.
		api("goods/new", "userid", id, "kind", "da", "Starting", "西藏-拉萨", "Destination", "四川-成都", "GoodsName", "风机叶片",
				"Weight", "30", "Diameter", "4.2", "LunLength", "2", "UseLength", "17.5米", "CarTypeName", "轴线车",
				"YiPrice", "50000", "PriceType", "0", "IsPiao", "1", "Price", "800000");
		// The reply's result field is kept as the id that goods/del receives later.
		int box = api("goods/new", "userid", id, "kind", "da", "Starting", "西藏-拉萨", "Destination", "四川-成都", "GoodsName", "集装箱")
				.getInt("result");
		DaJianHuoYuanXinXi screen = open();
		pick(list(screen), "风机叶片");
		// The details screen starts only after the row's request returns, so the wait must come
		// before next().
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		PuHuoXinxidetails details = next(screen, PuHuoXinxidetails.class);
		assertEquals("西藏-拉萨 → 四川-成都", text(details, R.id.tv_route));
		click(details, R.id.huoyuaninfo);
		ShowHuoYuanInfo goods = next(details, ShowHuoYuanInfo.class);
		assertEquals("风机叶片", text(goods, R.id.goodsname));
		assertEquals("4.2", text(goods, R.id.edzhijing));
		assertEquals("800000", text(goods, R.id.edhuowujiazhi));
		click(details, R.id.yunfeiinfo);
		ShowYunFeiInfo terms = next(details, ShowYunFeiInfo.class);
		// PriceType 0 reads 现付 and IsPiao 1 reads 是.
		assertEquals("现付", text(terms, R.id.fukuanfangshi_text));
		assertEquals("是", text(terms, R.id.fapiao_text));
		assertEquals("50000", text(terms, R.id.ed_yixiangjiage));
		click(details, R.id.cartypeinfo);
		ShowCarType type = next(details, ShowCarType.class);
		assertEquals("轴线车", text(type, R.id.tv_cartype));
		assertEquals("2", text(type, R.id.edtype_chang_luntai));
		click(details, R.id.call);
		// The dialed number is the signed-in user's own Mobile, since that user posted the item.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// waitFor(() -> true) idles the main looper once, so the call intent is started.
		waitFor(() -> true);
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals("tel:" + details.getSharedPreferences("userInfo", 0).getString("Mobile", ""), call.getDataString());
		// In the server's list for origin 拉萨, the item at index 1 has a ReadNum of 1 after being
		// opened once.
		JSONArray rows = apiList("goods/dalist", "starting", "拉萨");
		assertEquals(1, rows.getJSONObject(1).getInt("ReadNum"));

		pick(list(screen), "集装箱");
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		details = next(screen, PuHuoXinxidetails.class);
		click(details, R.id.cartypeinfo);
		// 集装箱 was posted with no kind. Its truck-type page is ShowCarTypepu, showing 整车.
		assertEquals("整车", text(next(details, ShowCarTypepu.class), R.id.radio_zhengche));
		// The item is deleted on the server while its row is still listed. Tapping it again gives
		// the 浏览出错 toast instead of a details screen.
		api("goods/del", "goodsid", box + "");
		pick(list(screen), "集装箱");
		waitFor(() -> "浏览出错".equals(ShadowToast.getTextOfLatestToast()));
	}
}
