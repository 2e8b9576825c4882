/*
 * Robolectric tests for the LTL line list and the detail screens it leads to. Listings are
 * published through lea/new under a company name made unique with newPhone(), and rows counts the
 * adapter items of that company. openList builds the list with city and province extras after
 * registering the screen's sound resource with ShadowMediaPlayer. The list has a pull-to-refresh
 * header at position 0 and a load-more footer at the end, and pull clicks one and then runs the 2
 * s delay. Opening a row goes through lea/re before LingdanContentActivity starts, and the later
 * tests use that screen for view counts, calls, sharing and the intro and ratings tabs.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellazo.logistics.mode.LingDanInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubserver.StubServer;

/** Browsing LTL lines as HuoYuanXinXiActivity opens the list, and a line's detail page. */
public class LingDanZhuanXianListTest extends AppTest {

	/** A listing another shipper publishes; returns its ID. */
	static int publish(String company, String from, String to) throws Exception {
		// The listing is published with userid "0" and fixed contact fields, and its ID is read
		// from the response's "result".
		return api("lea/new", "userid", "0", "starting", from, "destination", to, "weight", "1.2元/公斤",
				"volume", "300元/方", "shixiao", "3天", "LinkName", "王经理", "LinkTel", "13900000001", "Tel",
				"051088888888", "comname", company, "LinkAddress", "无锡新区", "ReLine", "佛山,东莞", "remark",
				"每日发车", "LeasePic", "", "company_web", "", "compangy_wechat", "", "branch_address", "",
				"branch_company", "", "branch_username", "", "branch_tel", "13900000002", "branch_tel1", "")
				.getInt("result");
	}

	/** Opens the list as HuoYuanXinXiActivity does (city and province extras). */
	static LingDanZhuanXianList openList(String city) {
		// ShadowMediaPlayer needs media info for a data source before that source can be prepared,
		// so the sound resource is registered by its android.resource URI.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.sound),
				new ShadowMediaPlayer.MediaInfo());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LingDanZhuanXianList.class)
				.putExtra("city", city).putExtra("province", "全国");
		return Robolectric.buildActivity(LingDanZhuanXianList.class, intent).setup().get();
	}

	static int rows(LingDanZhuanXianList list, String company) {
		int n = 0;
		// A null adapter gives a count of 0, so waitFor can poll before the first load ends.
		for (int i = 0; list.lingdanadapter != null && i < list.lingdanadapter.getCount(); i++) {
			n += company.equals(((LingDanInfo) list.lingdanadapter.getItem(i)).getCompanyName()) ? 1 : 0;
		}
		return n;
	}

	/** The list's row at a position: 0 is the pull-to-refresh header, the last the load-more footer. */
	private static View row(LingDanZhuanXianList list, int position) {
		return list.lv_zhuanxianlist.getAdapter().getView(position, null, list.lv_zhuanxianlist);
	}

	/** A pull on the list's header (refresh) or footer (load more); the screen waits 2 s before it asks. */
	private static void pull(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	@Test
	public void browseSearchAndFilterAndPageWithTheSameFilter() throws Exception {
		String company = "顺达" + newPhone();
		// Eleven listings to 广州 and one to 杭州 give more than one page, and the destination filter
		// removes the 杭州 listing.
		for (int i = 0; i < 11; i++) {
			publish(company, "江苏-无锡", "广东-广州");
		}
		publish(company, "江苏-无锡", "浙江-杭州");
		LingDanZhuanXianList list = openList("无锡");
		waitFor(() -> rows(list, company) > 0);
		// The first adapter is kept so the search can be seen to replace it with a new one.
		Object firstLoad = list.lingdanadapter;
		type(list, R.id.companyname, company);
		click(list, R.id.btn_search);
		waitFor(() -> list.lingdanadapter != firstLoad && rows(list, company) == 10);

		click(list, R.id.lay_toaddress);
		ShiList4 picker = next(list, ShiList4.class);
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "广东");
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "广州");
		returnResult(list, picker);
		// The destination label shows only the city.
		assertEquals("广州", text(list, R.id.to_address));
		waitFor(() -> rows(list, company) == 10 && ((LingDanInfo) list.lingdanadapter.getItem(0)).getDestination().equals("广东-广州"));

		// The load more must keep the 广州 filter: all eleven rows stay 广州 and the 杭州 listing never
		// shows up.
		pull(((ViewGroup) row(list, list.lv_zhuanxianlist.getAdapter().getCount() - 1)).getChildAt(0));
		waitFor(() -> rows(list, company) == 11);
		for (int i = 0; i < 11; i++) {
			assertEquals("广东-广州", ((LingDanInfo) list.lingdanadapter.getItem(i)).getDestination());
		}
		// A second load more finds nothing, and the screen reports "没有更多的数据了".
		pull(((ViewGroup) row(list, list.lv_zhuanxianlist.getAdapter().getCount() - 1)).getChildAt(0));
		waitFor(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));

		// Refreshing from the header goes back to the first page of ten with the same filter.
		pull(row(list, 0));
		waitFor(() -> list.lingdanadapter.getCount() == 10 && rows(list, company) == 10);
		assertEquals("广东-广州", ((LingDanInfo) list.lingdanadapter.getItem(0)).getDestination());
	}

	@Test
	public void loadMoreAndRefreshAfterANetworkFailure() throws Exception {
		String company = "断网" + newPhone();
		for (int i = 0; i < 11; i++) {
			publish(company, "江苏-无锡", "广东-广州");
		}
		LingDanZhuanXianList list = openList("无锡");
		type(list, R.id.companyname, company);
		click(list, R.id.btn_search);
		waitFor(() -> rows(list, company) == 10);
		View footer = ((ViewGroup) row(list, list.lv_zhuanxianlist.getAdapter().getCount() - 1)).getChildAt(0);
		cutNetwork();
		// Resetting the toasts makes the next toast the one from the failed load more.
		ShadowToast.reset();
		pull(footer);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		StubServer.start();
		pull(footer);
		waitFor(() -> rows(list, company) == 11);

		cutNetwork();
		ShadowToast.reset();
		pull(row(list, 0));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		StubServer.start();
		list.lv_zhuanxianlist.scrollListBy(300); // a finger on the list while it waits
		// The failed refresh leaves no rows of the company, even though the server is back and the
		// list was scrolled.
		assertEquals(0, rows(list, company));
	}

	@Test
	public void aLineWithoutDestinationShowsNoneInARecycledRow() throws Exception {
		String company = "安达" + newPhone();
		publish(company, "江苏-无锡", "浙江-杭州");
		publish(company, "江苏-无锡", "");
		LingDanZhuanXianList list = openList("无锡");
		type(list, R.id.companyname, company);
		click(list, R.id.btn_search);
		waitFor(() -> rows(list, company) == 2);
		// The server's order of the two listings is not fixed, so empty takes the index of the one
		// with no destination. For example, if item 0 is empty, empty is 0 and the view built for
		// item 1 is reused.
		int empty = ((LingDanInfo) list.lingdanadapter.getItem(0)).getDestination().isEmpty() ? 0 : 1;
		View recycled = list.lingdanadapter.getView(1 - empty, null, list.lv_zhuanxianlist);
		// The view filled for the other listing is passed back in for the empty one, so its
		// destination text must be cleared, not left over from the earlier row.
		recycled = list.lingdanadapter.getView(empty, recycled, list.lv_zhuanxianlist);
		assertEquals("", ((TextView) recycled.findViewById(R.id.toaddress)).getText().toString());
	}

	private static LingDanZhuanXianList search(String company) {
		LingDanZhuanXianList list = openList("无锡");
		type(list, R.id.companyname, company);
		click(list, R.id.btn_search);
		waitFor(() -> rows(list, company) == 1);
		return list;
	}

	/** Taps the first row; the screen asks lea/re first. */
	private static Intent tapFirstRow(LingDanZhuanXianList list) {
		// Position 1 is the first listing, after the header.
		shadowOf(list.lv_zhuanxianlist).performItemClick(1);
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		return shadowOf(list).getNextStartedActivity();
	}

	private static LingdanContentActivity openLine(String company) {
		return Robolectric.buildActivity(LingdanContentActivity.class, tapFirstRow(search(company))).setup().get();
	}

	@Test
	public void openLineCountsTheViewAndFailsOnceDeleted() throws Exception {
		String company = "通达" + newPhone();
		int id = publish(company, "江苏-无锡", "广东-广州");
		LingDanZhuanXianList list = search(company);
		LingdanContentActivity content = Robolectric.buildActivity(LingdanContentActivity.class, tapFirstRow(list))
				.setup().get();
		assertEquals(company, text(content, R.id.wuliu_name));
		assertEquals("江苏-无锡", text(content, R.id.orderfrom));
		assertEquals("1.2元/公斤", text(content, R.id.zhongprice));
		assertEquals("佛山,东莞", text(content, R.id.fusheluxian));
		assertEquals("每日发车", text(content, R.id.zhuanjianintro));
		assertEquals("未认证", text(content, R.id.vip));
		// One opening of the detail page raises ReadNum to 1.
		assertEquals(1, apiList("lea/list", "comname", company).getJSONObject(0).getInt("ReadNum"));

		api("lea/del", "leaid", id + "");
		// After the listing is deleted, tapping its row again must end in the "浏览出错" toast.
		shadowOf(list.lv_zhuanxianlist).performItemClick(1);
		waitFor(() -> "浏览出错".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void callLineContacts() throws Exception {
		signIn();
		LingdanContentActivity content = openLine(publishNew());
		// The contact number arrives after the screen loads, so the call button is clicked only
		// once the number is shown.
		waitFor(() -> "13900000001".equals(text(content, R.id.tel)));
		click(content, R.id.call);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent call = shadowOf(content).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
		// The branch number is dialled through its own confirmation, with 13900000002 from the
		// published listing.
		click(content, R.id.branch_tel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("tel:13900000002", shadowOf(content).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareLines() throws Exception {
		String company = publishNew();
		LingDanZhuanXianList list = search(company);
		ShadowToast.reset();
		// The list's share button reports failure at once, while the detail page's share is
		// awaited because it runs on a worker thread.
		click(list, R.id.btn_share);
		assertEquals("SINA 分享失败啦", ShadowToast.getTextOfLatestToast());
		LingdanContentActivity content = Robolectric.buildActivity(LingdanContentActivity.class, tapFirstRow(list))
				.setup().get();
		ShadowToast.reset();
		click(content, R.id.btn_share);
		waitFor(() -> "SINA 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
		// the share button's worker thread ends once it has handed over the picture
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(LingdanContentActivity.class.getName()))));
	}

	@Test
	public void lineIntroAndRatings() throws Exception {
		LingdanContentActivity content = openLine(publishNew());
		click(content, R.id.zhuanxiancontent);
		ZhuanXianContentActivity tabs = Robolectric.buildActivity(ZhuanXianContentActivity.class,
				shadowOf(content).getNextStartedActivity()).setup().get();
		View ratings = tabs.findViewById(R.id.ll_pingjia);
		// Only one tab's content is visible at a time: ratings start hidden, and each tab button
		// shows its own part and hides the other.
		assertEquals(View.GONE, ratings.getVisibility());
		click(tabs, R.id.zhuanxian_pingjia);
		assertEquals(View.VISIBLE, ratings.getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.zhuanjiancontent).getVisibility());
		click(tabs, R.id.btn_zhuanxiancontent);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.zhuanjiancontent).getVisibility());
		assertEquals(View.GONE, ratings.getVisibility());
	}

	private static String publishNew() throws Exception {
		String company = "捷运" + newPhone();
		publish(company, "江苏-无锡", "广东-广州");
		return company;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
