/*
 * Robolectric tests for the 我的 tab each start from mine() in MineTabTest, which signs a user in
 * and opens the tab. From there they click entries and check counts, profile edits, verification
 * forms, plain pages, sharing and the nearby-truck list against the backend reached through api.
 * Screens started by a click are built from the Intent the previous screen started, via open or
 * next. Changes made on other screens are only checked after the tab has been reopened from home
 * or taken through a lifecycle round trip.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class MineActivityTest extends MineTabTest {

	@Test
	public void profileSummary() throws Exception {
		MineActivity activity = mine();
		assertEquals(user.getString("UserName"), text(activity, R.id.phone));
		// A freshly signed-in user starts with zero goods and zero orders.
		assertEquals("0", text(activity, R.id.huocount));
		assertEquals("0", text(activity, R.id.ordercount));
		// The good is published straight through the API, so the count can change only after the
		// tab is opened again from home.
		api("goods/new", "userid", user.getString("UserID"), "Starting", "湖北-武汉", "Destination", "北京-北京");
		clickText(home.getWindow().getDecorView(), "我的");
		MineActivity again = next(home, MineActivity.class);
		waitFor(() -> "1".equals(text(again, R.id.huocount)));
	}

	@Test
	public void editMyInformation() throws Exception {
		MyInfoActivity info = open(mine(), R.id.btn_myinfo, MyInfoActivity.class);
		// An 8 x 8 PNG written to the cache directory is the picture handed back to the screen.
		File png = new File(info.getCacheDir(), "head.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(info, R.id.touxiang);
		// The first started activity is the picker; answering it with the file's Uri must make the
		// screen start a crop step that carries the same path.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(png)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals(png.getPath(), crop.getStringExtra("path"));
		// Returning the cropped path leads to the upload, whose success toast is awaited before
		// the name is edited.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		type(info, R.id.name, "张三");
		click(info, R.id.submit);
		waitFor(info::isFinishing);
		// The round trip from pause to resume lets the tab load the profile again; the new name is
		// then awaited.
		mine.pause().stop().restart().start().resume();
		waitFor(() -> "张三".equals(text(mine.get(), R.id.tv_name)));
		// The server's HeadPic ending in .png shows the uploaded picture was stored.
		String pic = api("user/get", "Userid", user.getString("UserID")).getString("HeadPic");
		assertTrue(pic.endsWith(".png"));
	}

	@Test
	public void newNameShownWithoutHeadPicture() throws Exception {
		MyInfoActivity info = open(mine(), R.id.btn_myinfo, MyInfoActivity.class);
		type(info, R.id.name, "李四");
		click(info, R.id.submit);
		waitFor(info::isFinishing);
		mine.pause().stop().restart().start().resume();
		waitFor(() -> "李四".equals(text(mine.get(), R.id.tv_name)));
	}

	@Test
	public void realNameVerificationOpensTheForm() throws Exception {
		MyRenZhengActivity renzheng = open(mine(), R.id.btn_myrenzheng, MyRenZhengActivity.class);
		// The button has no click listener until the page is ready, so clicking earlier would do
		// nothing.
		waitFor(() -> renzheng.findViewById(R.id.btn_zhenshirz).hasOnClickListeners());
		click(renzheng, R.id.btn_zhenshirz);
		Intent next = shadowOf(renzheng).getNextStartedActivity();
		assertEquals(GWanShanZiLiaoActivity.class.getName(), next.getComponent().getClassName());
		// -1 is the default read here, so 0 proves the state extra was actually sent.
		assertEquals(0, next.getIntExtra("state", -1));
	}

	@Test
	public void companyVerification() throws Exception {
		MyRenZhengActivity renzheng = open(mine(), R.id.btn_myrenzheng, MyRenZhengActivity.class);
		WanShanZiLiaoActivity company = open(renzheng, R.id.btn_myqiyerz, WanShanZiLiaoActivity.class);
		type(company, R.id.companyname, "华东物流有限公司");
		click(company, R.id.submit);
		waitFor(company::isFinishing);
		// The company name is read back from the server, not from the screen.
		assertEquals("华东物流有限公司", api("user/get", "Userid", user.getString("UserID")).getString("CompanyName"));
	}

	@Test
	public void plainPages() throws Exception {
		MineActivity activity = mine();
		MyRenZhengActivity renzheng = open(activity, R.id.btn_myrenzheng, MyRenZhengActivity.class);
		assertEquals("会员认证", text(open(renzheng, R.id.btn_myhuiuanrz, HuiYuanRZActivity.class), R.id.title));
		assertEquals("推荐有奖", text(open(activity, R.id.btn_tuijian, RecommendActivity.class), R.id.title));
		assertEquals("黄牛名单", text(open(activity, R.id.btn_cattle, CattleList.class), R.id.title));
		assertEquals("常见问题", text(open(activity, R.id.btn_problem, ProblemActivity.class), R.id.title));
		open(activity, R.id.btn_myzhuanxian, MyLingDanActivity.class);
		open(activity, R.id.btn_xianlupipei, LinesActivity.class);
		click(activity, R.id.btn_book);
		// The booking button opens a dialog; only its confirm view starts BookActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		assertEquals("预约服务", text(next(activity, BookActivity.class), R.id.title));
	}

	@Test
	public void shareTheApp() throws Exception {
		click(mine(), R.id.btn_share);
		// The share attempt ends in a failure toast, which is what this test expects.
		assertEquals("SINA 分享失败啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyTrucks() throws Exception {
		MineActivity activity = mine();
		String driver = newPhone();
		// Posts a location for the driver's number, then registers that number as a car owner and
		// adds a car whose driver name is looked for below.
		api("loca/up", "username", driver, "Address", "湖北-武汉", "Lon", "114.3", "Lat", "30.6", "address", "武汉市江岸区");
		// The registration's result is used as the userid of the new car.
		String owner = api("user/creg", "user_name", driver, "password", "pw").getInt("result") + "";
		api("car/new", "userid", owner, "line_type", "1", "car_no1", "鄂", "car_no2", "A", "car_no3", "12345",
				"driver_name", "李四", "car_type", "1", "carwidth", "13米", "tel", driver, "hope_line", "武汉-北京");
		NearbyActivity nearby = open(activity, R.id.btn_zhoubian, NearbyActivity.class);
		ListView lv = (ListView) nearby.findViewById(R.id.lv);
		// More than two items are awaited, and the loop skips the first and last positions; only
		// the inner rows are cast to HuiChengCarInfo, e.g. with 4 items, positions 1 and 2 are
		// checked.
		waitFor(() -> lv.getAdapter().getCount() > 2);
		boolean found = false;
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			found |= "李四".equals(((com.wellazo.logistics.mode.HuiChengCarInfo) lv.getAdapter().getItem(i)).getTrueName());
		}
		assertTrue(found);
	}
}
