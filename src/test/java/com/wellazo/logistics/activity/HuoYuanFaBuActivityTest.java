/*
 * Robolectric tests that drive the goods-publishing screens and then read the stored goods back
 * from the stub server through goods/my or goods/pulist to check what each form sent. Most tests
 * sign in and complete the profile through user/up. They then open HuoYuanFaBuActivity from
 * TabHostActivity, fill a form and submit it. Within this class, open, route and posted cover the
 * shared steps: open waits for the profile answer, route hands canned address results to a form
 * without running the address screens, and posted finds a stored row by GoodsName. Other tests
 * cover the profile dialogs, common loading addresses, deleting and sharing, and the order in
 * which required fields are asked for.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class HuoYuanFaBuActivityTest extends AppTest {

	/** 首页 → 发布货源, once the profile check has its answer. */
	private static HuoYuanFaBuActivity open() throws Exception {
		// Clicking the visible text "发布货源" on the home screen follows the path a user takes, and
		// next then gives the screen that click launched.
		TabHostActivity home = Robolectric.setupActivity(TabHostActivity.class);
		clickText(home.getWindow().getDecorView(), "发布货源");
		HuoYuanFaBuActivity fabu = next(home, HuoYuanFaBuActivity.class);
		// TrueName is set only after the profile request answers, so waiting for it keeps later
		// clicks from racing that request.
		waitFor(() -> fabu.TrueName != null);
		return fabu;
	}

	/**
	 * Signs in and sends a real name and ID number through user/up, so the publish buttons open
	 * the forms instead of a profile dialog. The returned user still holds UserID for later API
	 * calls.
	 */
	private static JSONObject verifiedUser() throws Exception {
		JSONObject user = signIn();
		// api takes string key-value pairs, so the numeric UserID is turned into a string with +
		// "".
		api("user/up", "Userid", user.getInt("UserID") + "", "TrueName", "张三", "CardNo", "110101199001011234");
		return user;
	}

	/** The route as the address screens would return it. */
	private static void route(DaJianHuoYuanFaBu post, String from, String to) {
		// The click only records the started intent. receiveResult answers it with request code 1,
		// and the address screen is never built.
		click(post, R.id.tv_starting);
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), 1,
				new Intent().putExtra("zhuangaddress", from).putExtra("xiangxiaddress", "").putExtra("zhuangaddress1", "").putExtra("xiangxiaddress1", ""));
		// The destination result carries just "address". An empty string here is treated as no
		// destination, as requiredFieldsAreAskedForInTurn expects.
		click(post, R.id.tv_destination);
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), 1, new Intent().putExtra("address", to));
	}

	/**
	 * A linear scan that returns the first row whose GoodsName matches, or null. A caller that
	 * chains a getter onto a null result fails with a NullPointerException, not an assertion
	 * message.
	 */
	private static JSONObject posted(JSONArray rows, String name) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("GoodsName").equals(name)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void postBigCargoThroughTheAddressPickersAndFindItInMyGoods() throws Exception {
		verifiedUser();
		HuoYuanFaBuActivity fabu = open();
		click(fabu, R.id.dajian);
		DaJianHuoYuanFaBu post = next(fabu, DaJianHuoYuanFaBu.class);
		click(post, R.id.tv_starting);
		AddressActivity address = next(post, AddressActivity.class);
		click(address, R.id.diqu);
		ChooseAreaActivity area = next(address, ChooseAreaActivity.class);
		// Province, city and district are picked in turn, and returnResult hands the picker's
		// result back to the address screen.
		pick((AdapterView<?>) area.findViewById(R.id.lv_province), "江苏");
		pick((AdapterView<?>) area.findViewById(R.id.lv_city), "无锡");
		pick((AdapterView<?>) area.findViewById(R.id.lv_area), "滨湖区");
		returnResult(address, area);
		type(address, R.id.xiangxi, "湖滨路1号");
		click(address, R.id.save);
		returnResult(post, address);
		click(post, R.id.tv_destination);
		ChooseAreaActivity to = next(post, ChooseAreaActivity.class);
		// The same picker class serves the destination and shows a different title for it.
		assertEquals("选择卸货地址", ((TextView) to.findViewById(R.id.title_zhuangxie)).getText().toString());
		// Only a province is picked before btn_sure, yet the stored Destination is expected as
		// "浙江-杭州", so confirming fills in a city as well.
		pick((AdapterView<?>) to.findViewById(R.id.lv_province), "浙江");
		click(to, R.id.btn_sure);
		returnResult(post, to);
		type(post, R.id.et_goodsname, "变压器");
		type(post, R.id.et_weight, "80");
		type(post, R.id.et_lunlength, "3");
		click(post, R.id.tv_cartype);
		// The car-type dialog's list appears after the click, so the pick waits until that list
		// view exists.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		pick(ShadowAlertDialog.getLatestAlertDialog().getListView(), "凹底板");
		click(post, R.id.submit);
		waitFor(post::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		click(fabu, R.id.myhuoyuan);
		Myhuoyuan mine = next(fabu, Myhuoyuan.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_myhuoyuan);
		waitFor(() -> list.getAdapter() != null);
		// The row is rendered straight from the adapter, and position 0 must hold the goods this
		// test just posted.
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.vehicle_type_text);
		assertEquals("凹底板", row.getText().toString());
		// This test did not keep the signed-in user, so the ID is read from the "userInfo"
		// preferences the app stores.
		JSONObject goods = posted(apiList("goods/my", "userid", fabu.getSharedPreferences("userInfo", 0).getInt("UserID", 0) + ""), "变压器");
		assertEquals("江苏-无锡-滨湖区", goods.getString("Starting"));
		assertEquals("湖滨路1号", goods.getString("StartingInfo"));
		assertEquals("浙江-杭州", goods.getString("Destination"));
		// The big-cargo form stores kind "da". Goods seeded for the other form use "pu".
		assertEquals("da", goods.getString("kind"));
	}

	@Test
	public void postFullTruckSharedAndShortHaulCargo() throws Exception {
		JSONObject user = verifiedUser();
		HuoYuanFaBuActivity fabu = open();
		click(fabu, R.id.zhengche);
		ZhengChePuHuoFaBu post = next(fabu, ZhengChePuHuoFaBu.class);
		route(post, "江苏-苏州", "上海");
		type(post, R.id.et_goodsname, "纸箱");
		type(post, R.id.et_weight, "5");
		click(post, R.id.radio_pinche);
		type(post, R.id.et_price, "1200");
		click(post, R.id.cb_isprice);
		type(post, R.id.et_fuprice, "300");
		type(post, R.id.et_youprice, "200");
		click(post, R.id.cb_ispiao);
		click(post, R.id.cb_isshoukuan);
		click(post, R.id.radio_daofu);
		type(post, R.id.et_huowujiazhi, "5000");
		type(post, R.id.et_zhizuo, "木箱包装");
		click(post, R.id.submit);
		waitFor(post::isFinishing);

		click(fabu, R.id.duanbo);
		// Short-haul posting reuses the ZhengChePuHuoFaBu class, so the title is the only visible
		// sign that it opened in short-haul mode.
		ZhengChePuHuoFaBu duanbo = next(fabu, ZhengChePuHuoFaBu.class);
		assertEquals("发布短驳货源", ((TextView) duanbo.findViewById(R.id.title)).getText().toString());
		route(duanbo, "江苏-苏州", "江苏-无锡");
		type(duanbo, R.id.et_goodsname, "钢材");
		type(duanbo, R.id.et_weight, "20");
		click(duanbo, R.id.submit);
		waitFor(duanbo::isFinishing);

		JSONArray mine = apiList("goods/my", "userid", user.getInt("UserID") + "");
		assertEquals(2, posted(mine, "纸箱").getInt("GoodsType"));
		// The eleven stored fields are joined in key order, each followed by a space, so the
		// expected string ends with a space.
		StringBuilder terms = new StringBuilder();
		for (String key : new String[] { "IsPrice", "YiPrice", "FuPrice", "YouPrice", "IsPiao", "IsHuiDan", "IsShouDan", "IsShouKuan", "PriceType", "Price", "ZhiZuo" }) {
			terms.append(posted(mine, "纸箱").get(key)).append(' ');
		}
		assertEquals("1 1200 300 200 1 0 0 1 1 5000 木箱包装 ", terms.toString());
		// Whole-truck goods are stored with IsZheng 1 and short-haul goods with IsZheng 2.
		assertEquals(1, posted(mine, "纸箱").getInt("IsZheng"));
		assertEquals(2, posted(mine, "钢材").getInt("IsZheng"));
		// The search term "苏州" is expected to match a Starting of "江苏-苏州". Adding iszheng "2"
		// limits the search to short-haul goods.
		assertTrue(posted(apiList("goods/pulist", "starting", "苏州"), "纸箱") != null);
		assertTrue(posted(apiList("goods/pulist", "starting", "苏州", "iszheng", "2"), "钢材") != null);
	}

	@Test
	public void seeDeleteAndShareMyGoods() throws Exception {
		JSONObject user = verifiedUser();
		String id = user.getInt("UserID") + "";
		// The goods are seeded through the API, so the list starts with exactly one row.
		api("goods/new", "userid", id, "kind", "pu", "Starting", "江苏-南京", "Destination", "安徽-合肥", "GoodsName", "家具");
		HuoYuanFaBuActivity fabu = open();
		click(fabu, R.id.myhuoyuan);
		// the rows' buttons act only while the screen has the focus
		Myhuoyuan mine = Robolectric.buildActivity(Myhuoyuan.class, shadowOf(fabu).getNextStartedActivity()).setup().windowFocusChanged(true).get();
		ListView list = (ListView) mine.findViewById(R.id.lv_myhuoyuan);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		android.view.View row = list.getAdapter().getView(0, null, list);
		// The row shows only the part after the dash of each "province-city" address.
		assertEquals("南京", ((TextView) row.findViewById(R.id.start)).getText().toString());
		assertEquals("合肥", ((TextView) row.findViewById(R.id.end)).getText().toString());
		clickText(row, "分享");
		// Sharing to SINA has no target in the test environment, so the expected outcome is the
		// failure toast.
		assertEquals("SINA 分享失败啦", ShadowToast.getTextOfLatestToast());
		clickText(row, "删除");
		// Deleting asks for confirmation first. The positive button sends the request, and then
		// both the toast and the emptied list are awaited.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, apiList("goods/my", "userid", id).length());
	}

	@Test
	public void commonLoadingAddressesFillTheForm() throws Exception {
		JSONObject user = verifiedUser();
		// The seeded goods carry a StartingInfo, so the address screen's common-address list has
		// an entry to offer.
		api("goods/new", "userid", user.getInt("UserID") + "", "Starting", "江苏-常州", "StartingInfo", "龙城大道2号", "Destination", "上海", "GoodsName", "机床");
		DaJianHuoYuanFaBu post = Robolectric.setupActivity(DaJianHuoYuanFaBu.class);
		click(post, R.id.tv_starting);
		AddressActivity address = next(post, AddressActivity.class);
		ListView common = (ListView) address.findViewById(R.id.lv_changyongaddress);
		waitFor(() -> common.getAdapter() != null);
		// re_changyong shows the common-address list, and more shows the detail fields.
		click(address, R.id.re_changyong);
		assertEquals(android.view.View.VISIBLE, common.getVisibility());
		pick(common, "江苏-常州");
		click(address, R.id.more);
		assertEquals(android.view.View.VISIBLE, address.findViewById(R.id.moreaddress).getVisibility());
		click(address, R.id.save);
		returnResult(post, address);
		// The form shows the chosen address and its detail joined by a single space.
		assertEquals("江苏-常州 龙城大道2号", ((TextView) post.findViewById(R.id.tv_starting)).getText().toString());
	}

	@Test
	public void incompleteProfileLeadsToRealNameDetailsThenPosting() throws Exception {
		// The user is signed in without user/up, so the profile lacks a real name. The controller
		// is kept so the lifecycle can be replayed later.
		JSONObject user = signIn();
		TabHostActivity home = Robolectric.setupActivity(TabHostActivity.class);
		clickText(home.getWindow().getDecorView(), "发布货源");
		ActivityController<HuoYuanFaBuActivity> controller = Robolectric.buildActivity(HuoYuanFaBuActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		HuoYuanFaBuActivity fabu = controller.get();
		waitFor(() -> fabu.TrueName != null);
		click(fabu, R.id.dajian);
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickText(dialog.getWindow().getDecorView(), "资料尚未完善，请前往认证");
		clickText(dialog.getWindow().getDecorView(), "确定");
		GWanShanZiLiaoActivity details = next(fabu, GWanShanZiLiaoActivity.class);
		// Submitting an empty form must stop at the first check, which asks for the real name.
		click(details, R.id.submit);
		assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
		type(details, R.id.et_truename, "李四");
		type(details, R.id.et_cardno, "320102199001011234");
		click(details, R.id.submit);
		waitFor(details::isFinishing);
		assertEquals("李四", details.getSharedPreferences("userInfo", 0).getString("TrueName", ""));
		// Submitting the details sets the server-side State to 1, the value the unreviewed-profile
		// test replaces with 0.
		assertEquals(1, api("user/get", "Userid", user.getInt("UserID") + "").getInt("State"));

		// Stepping the screen through restart makes it ask for the profile again, and the new name
		// is awaited before the button is retried.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> "李四".equals(fabu.TrueName));
		click(fabu, R.id.dajian);
		next(fabu, DaJianHuoYuanFaBu.class);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void unreviewedProfileGetsTheReviewDialog() throws Exception {
		JSONObject user = verifiedUser();
		// the platform's review of the details is still open
		java.lang.reflect.Field users = Class.forName("stubserver.UserApi").getDeclaredField("USERS");
		// USERS is a private static map inside the stub server, so reflection is used to change
		// the stored user's State in place.
		users.setAccessible(true);
		((Map<Integer, JSONObject>) users.get(null)).get(user.getInt("UserID")).put("State", 0);
		HuoYuanFaBuActivity fabu = open();
		click(fabu, R.id.zhengche);
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickText(dialog.getWindow().getDecorView(), "资料尚未审核，是否立即认证？");
		clickText(dialog.getWindow().getDecorView(), "取消");
		// Cancelling the dialog must start nothing, so getNextStartedActivity returns null.
		assertEquals(null, shadowOf(fabu).getNextStartedActivity());
	}

	@Test
	public void requiredFieldsAreAskedForInTurn() throws Exception {
		JSONObject user = verifiedUser();
		DaJianHuoYuanFaBu post = Robolectric.setupActivity(DaJianHuoYuanFaBu.class);
		// Each submit stops at the first missing field: loading address, then unloading address,
		// then goods name, then weight.
		click(post, R.id.submit);
		assertEquals("请选择装货地址", ShadowToast.getTextOfLatestToast());
		route(post, "江苏-无锡", "");
		click(post, R.id.submit);
		assertEquals("请选择卸货地址", ShadowToast.getTextOfLatestToast());
		route(post, "江苏-无锡", "上海");
		click(post, R.id.submit);
		assertEquals("请填写货物名称", ShadowToast.getTextOfLatestToast());
		type(post, R.id.et_goodsname, "钢梁");
		click(post, R.id.submit);
		assertEquals("请填写货物重量", ShadowToast.getTextOfLatestToast());
		// None of the rejected submits may store goods.
		assertEquals(0, apiList("goods/my", "userid", user.getInt("UserID") + "").length());
	}
}
