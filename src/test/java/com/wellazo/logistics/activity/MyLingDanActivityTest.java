/*
 * Robolectric tests cover the user's own freight lines: listing, long-press deletion, publishing
 * with a cover photo, album and camera banners and an intro, editing, and removing a banner before
 * saving. Setup signs in, marks external storage as mounted and stubs media-store thumbnails,
 * because the forms read pictures from the card. Lines are created directly through lea/new and
 * read back through lea/my, so the assertions compare what the screens sent with what the server
 * stored. Camera and album answers are faked by writing real image files and returning results to
 * the screen that asked for them.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.photo.choosephotos.photo.Item;
import com.photo.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.wellazo.logistics.mode.LingDanInfo;
import com.wellazo.logistics.util.CutPictureAty;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** My lines as MineActivity opens them: list, delete, publish, edit. */
public class MyLingDanActivityTest extends AppTest {

	private int userId;

	@Before
	public void signInUser() throws Exception {
		userId = signIn().getInt("UserID");
		// Marks the card as mounted so the forms can write and read pictures under external
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Media-store thumbnails come back as red 40 x 30 bitmaps, while camera shots are written
		// as blue ones.
		ShadowMediaStore.setStubBitmapForThumbnails(picture(Color.RED));
	}

	private static Bitmap picture(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private int publishOwn(String company) throws Exception {
		// Publishes a line with fixed fields, old.jpg as LeasePic and old.png as banner, and
		// returns the server's result, which the tests use as the line's ID.
		return api("lea/new", "userid", userId + "", "starting", "江苏-无锡", "destination", "广东-广州", "weight", "1元",
				"volume", "2元", "shixiao", "2天", "LinkName", "赵", "LinkTel", "13900000003", "Tel", "051012345678",
				"comname", company, "LinkAddress", "无锡", "ReLine", "", "remark", "老介绍", "LeasePic", "old.jpg",
				"company_banner", "old.png").getInt("result");
	}

	private JSONObject mine(int id) throws Exception {
		// Scans the user's lines for the given ID and returns null when none matches, which is
		// what deleteMyLine expects after deletion.
		JSONArray rows = apiList("lea/my", "userid", userId + "");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("ID") == id) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	private static ListView rows(MyLingDanActivity my) {
		return (ListView) my.findViewById(R.id.lingdan_listview);
	}

	private static void chooseInDialog(String text) {
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** Picks a province and a city in the ChooseAreaActivity1 the form started, and hands the place back. */
	private static void pickPlace(Activity form, String province, String city) {
		// The picker is the activity the form just started; the province is picked before the
		// city, then the result goes back to the form.
		ChooseAreaActivity1 picker = next(form, ChooseAreaActivity1.class);
		pick((AdapterView<?>) picker.findViewById(R.id.lv_province), province);
		pick((AdapterView<?>) picker.findViewById(R.id.lv_city), city);
		click(picker, R.id.btn_sure);
		returnResult(form, picker);
	}

	/** The camera writes its picture where the screen asked, then answers OK. */
	private static void shoot(Activity activity) throws Exception {
		Intent camera = shadowOf(activity).getNextStartedActivity();
		// The target file is taken from the EXTRA_OUTPUT Uri the screen put on the camera Intent,
		// and its directory is created before writing.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The OK result carries no Intent, so the screen has to read the picture from the file it
		// named itself.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The album returns the chosen photos, 300 x 200 pictures on the card. */
	private static void pickFromAlbum(Activity activity, int count) throws Exception {
		ArrayList<Item> chosen = new ArrayList<Item>();
		for (int i = 1; i <= count; i++) {
			// Files are DCIM/1.jpg up to DCIM/count.jpg, e.g. 1.jpg and 2.jpg for a count of 2;
			// their content is PNG despite the name.
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + i + ".jpg");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// Each Item gets its loop index as its ID.
			chosen.add(new Item(i, file.getPath()));
		}
		// The list goes back under fileNames to the activity that started the album.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("fileNames", chosen));
	}

	private static int banners(String imageUrl) {
		// Counts comma-separated names: null gives 0 and "a.png,b.png" gives 2.
		return imageUrl == null ? 0 : imageUrl.split(",").length;
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField only finds fields declared on the runtime class itself, not inherited
		// ones.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void listMyLines() throws Exception {
		String company = "我的专线" + newPhone();
		publishOwn(company);
		MyLingDanActivity my = Robolectric.setupActivity(MyLingDanActivity.class);
		// Waits until the list has an adapter, i.e. until the lines have been loaded.
		waitFor(() -> rows(my).getAdapter() != null);
		assertEquals(1, rows(my).getAdapter().getCount());
		assertEquals(company, ((LingDanInfo) rows(my).getAdapter().getItem(0)).getComName());
		// Also builds the row's view to check that the company name is shown, not only held in the
		// data.
		assertEquals(company, ((android.widget.TextView) rows(my).getAdapter().getView(0, null, rows(my)).findViewById(R.id.company_name)).getText().toString());
	}

	@Test
	public void deleteMyLine() throws Exception {
		int id = publishOwn("删线" + newPhone());
		MyLingDanActivity my = Robolectric.setupActivity(MyLingDanActivity.class);
		waitFor(() -> rows(my).getAdapter() != null);
		// The long-click listener is called directly for position 0, with a null view.
		rows(my).getOnItemLongClickListener().onItemLongClick(rows(my), null, 0, 0);
		chooseInDialog("确定");
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(my).getAdapter().getCount() == 0);
		// The line must be gone on the server, not just from the list.
		assertEquals(null, mine(id));
	}

	@Test
	public void publishLineWithPhotoBannersAndIntro() throws Exception {
		String company = "新线" + newPhone();
		MyLingDanActivity my = Robolectric.setupActivity(MyLingDanActivity.class);
		click(my, R.id.addlingdan);
		AddLingdanActivity add = next(my, AddLingdanActivity.class);

		click(add, R.id.zhuanghuoaddress);
		pickPlace(add, "江苏", "无锡");
		click(add, R.id.xiehuoaddress);
		// The second place picked becomes the Destination checked at the end.
		pickPlace(add, "广东", "广州");
		click(add, R.id.et_area);
		ShiList5 cities = next(add, ShiList5.class);
		// The first pick on shenglist is a province and the later ones are cities from the same
		// list; the stored ReLine "佛山,东莞" holds only the two cities, joined by a comma.
		pick((AdapterView<?>) cities.findViewById(R.id.shenglist), "广东");
		pick((AdapterView<?>) cities.findViewById(R.id.shenglist), "佛山");
		pick((AdapterView<?>) cities.findViewById(R.id.shenglist), "东莞");
		click(cities, R.id.save);
		returnResult(add, cities);
		choose(add, R.id.re_yunshixiao, "3天");
		click(add, R.id.jieshao);
		ZhuanXianIntroActivity intro = next(add, ZhuanXianIntroActivity.class);
		type(intro, R.id.et_beizhu, "每天两班，全程高速");
		click(intro, R.id.save);
		returnResult(add, intro);
		type(add, R.id.zhongprice, "1.5元/公斤");
		type(add, R.id.paoprice, "280元/方");
		type(add, R.id.CompanyName, company);
		type(add, R.id.et_name, "李经理");
		type(add, R.id.et_tel, "13912345678");
		type(add, R.id.et_tel1, "051066666666");
		type(add, R.id.et_address, "锡山区");

		// The cover photo goes from the camera to the crop screen and back; car_pic is read by
		// reflection because it is set only after that result.
		click(add, R.id.car_photo);
		chooseInDialog("立即拍照");
		shoot(add);
		CutPictureAty cut = next(add, CutPictureAty.class);
		clickText(cut.getWindow().getDecorView(), "确定");
		returnResult(add, cut);
		waitFor(() -> {
			try {
				return field(add, "car_pic") != null;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});

		GridView grid = (GridView) add.findViewById(R.id.allPic);
		// Position 0 of the banner grid opens the choice dialog; once one album photo is in,
		// position 1 is clicked for the next one.
		shadowOf(grid).performItemClick(0);
		chooseInDialog("相册选取");
		pickFromAlbum(add, 1);
		waitFor(() -> banners(add.image_url) == 1);
		shadowOf(grid).performItemClick(1);
		chooseInDialog("立即拍照");
		// A cancelled camera shot must add nothing: the grid still holds 2 items afterwards.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		waitFor(() -> true);
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(1);
		chooseInDialog("立即拍照");
		shoot(add);
		waitFor(() -> banners(add.image_url) == 2);
		// allbitmap is static on AddLingdanActivity and must hold exactly the two banners: the
		// album photo and the second shot.
		assertEquals(2, AddLingdanActivity.allbitmap.size());

		click(add, R.id.btn_add);
		waitFor(add::isFinishing);
		assertEquals("零担发布成功！", ShadowToast.getTextOfLatestToast());
		// Returning the form's result to the list makes it start a new MyLingDanActivity, which is
		// the one checked for the new row.
		returnResult(my, add);
		MyLingDanActivity reloaded = next(my, MyLingDanActivity.class);
		waitFor(() -> rows(reloaded).getAdapter() != null && rows(reloaded).getAdapter().getCount() == 1);
		android.widget.ImageView photo = (android.widget.ImageView) rows(reloaded).getAdapter().getView(0, null, rows(reloaded)).findViewById(R.id.person_icon);
		// The row's photo is awaited, since its drawable is not set at once.
		waitFor(() -> photo.getDrawable() != null);
		JSONObject row = mine(((LingDanInfo) rows(reloaded).getAdapter().getItem(0)).getID());
		assertEquals(company, row.getString("ComName"));
		assertEquals("广东-广州", row.getString("Destination"));
		assertEquals("3天", row.getString("ShiXiao"));
		assertEquals("佛山,东莞", row.getString("ReLine"));
		assertEquals("每天两班，全程高速", row.getString("Remark"));
		// A cover photo was sent, so LeasePic must not be empty.
		assertNotEquals("", row.getString("LeasePic"));
		assertEquals(2, banners(row.getString("company_banner")));
	}

	@Test
	public void cameraShotSurvivesTheFormBeingRecreated() throws Exception {
		// Built through a controller so the form can be recreated while the camera is pending.
		ActivityController<AddLingdanActivity> form = Robolectric.buildActivity(AddLingdanActivity.class).setup();
		shadowOf((GridView) form.get().findViewById(R.id.allPic)).performItemClick(0);
		chooseInDialog("立即拍照");
		form.recreate(); // the phone turned while the camera was in front
		// The shot is delivered to the new instance, so the banner appears only if the output
		// location outlives recreation.
		shoot(form.get());
		waitFor(() -> banners(form.get().image_url) == 1);
	}

	@Test
	public void editLineKeepsItsIntroAndBanner() throws Exception {
		int id = publishOwn("改线" + newPhone());
		MyLingDanActivity my = Robolectric.setupActivity(MyLingDanActivity.class);
		waitFor(() -> rows(my).getAdapter() != null);
		shadowOf(rows(my)).performItemClick(0);
		UpdateLingdanActivity edit = next(my, UpdateLingdanActivity.class);
		click(edit, R.id.jieshao);
		ZhuanXianIntroActivity intro = next(edit, ZhuanXianIntroActivity.class);
		// The intro screen must open filled with the Remark stored by publishOwn.
		assertEquals("老介绍", ((android.widget.TextView) intro.findViewById(R.id.et_beizhu)).getText().toString());
		type(intro, R.id.et_beizhu, "老介绍，周日停发");
		click(intro, R.id.save);
		returnResult(edit, intro);
		type(edit, R.id.zhongprice, "0.9元/公斤");
		click(edit, R.id.btn_add);
		waitFor(edit::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		JSONObject row = mine(id);
		assertEquals("0.9元/公斤", row.getString("Weight"));
		assertEquals("老介绍，周日停发", row.getString("Remark"));
		// The banner and lease picture, untouched by the edit, must keep their old names.
		assertEquals("old.png", row.getString("company_banner"));
		assertEquals("old.jpg", row.getString("LeasePic"));
	}

	@Test
	public void anAlbumPickWithNoFileRowIsNotFound() {
		// A content Uri whose cursor has only the DATA column and no rows gives the screen no file
		// path, so it must report that the picture was not found.
		Uri gone = Uri.parse("content://media/external/images/media/404");
		org.robolectric.fakes.RoboCursor empty = new org.robolectric.fakes.RoboCursor();
		empty.setColumnNames(java.util.List.of(MediaStore.Images.Media.DATA));
		AddLingdanActivity add = Robolectric.buildActivity(AddLingdanActivity.class).setup().get();
		shadowOf(add.getContentResolver()).setCursor(gone, empty);
		click(add, R.id.car_photo);
		chooseInDialog("相册选取");
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void albumPhotosPickedTwiceAreSentWholeAndOnce() throws Exception {
		int id = publishOwn("相册" + newPhone());
		MyLingDanActivity my = Robolectric.setupActivity(MyLingDanActivity.class);
		waitFor(() -> rows(my).getAdapter() != null);
		shadowOf(rows(my)).performItemClick(0);
		UpdateLingdanActivity edit = next(my, UpdateLingdanActivity.class);
		GridView grid = (GridView) edit.findViewById(R.id.allPic);
		shadowOf(grid).performItemClick(0);
		chooseInDialog("相册选取");
		pickFromAlbum(edit, 1);
		waitFor(() -> banners(edit.image_url) == 1);
		shadowOf(grid).performItemClick(1);
		chooseInDialog("相册选取");
		pickFromAlbum(edit, 1);
		// Waits for at least two names, not exactly two: a late duplicate answer would raise the
		// count past 2, which the final check rules out.
		waitFor(() -> banners(edit.image_url) >= 2);
		Thread.sleep(300); // any later answer is in as well
		waitFor(() -> true);
		click(edit, R.id.btn_add);
		waitFor(edit::isFinishing);
		String banner = mine(id).getString("company_banner");
		assertEquals(2, banners(banner));
		// The first stored banner is fetched from the upload folder and must be 300 px wide, the
		// full album picture rather than a 40 px thumbnail.
		java.io.InputStream in = new java.net.URL("http://logistics.example/UploadFiles/user/" + banner.split(",")[0]).openStream();
		assertEquals(300, android.graphics.BitmapFactory.decodeStream(in).getWidth());
	}

	@Test
	public void deletedBannerPictureIsNotSent() throws Exception {
		int id = publishOwn("图线" + newPhone());
		MyLingDanActivity my = Robolectric.setupActivity(MyLingDanActivity.class);
		waitFor(() -> rows(my).getAdapter() != null);
		shadowOf(rows(my)).performItemClick(0);
		UpdateLingdanActivity edit = next(my, UpdateLingdanActivity.class);
		GridView grid = (GridView) edit.findViewById(R.id.allPic);
		shadowOf(grid).performItemClick(0);
		chooseInDialog("相册选取");
		pickFromAlbum(edit, 2);
		waitFor(() -> banners(edit.image_url) == 2);
		String before = edit.image_url;
		// Clicking a filled banner opens the delete pager instead of the choice dialog.
		shadowOf(grid).performItemClick(0);
		Activity pager = next(edit, ViewPagerDeleteActivity.class);
		clickText(pager.getWindow().getDecorView(), "删除");
		clickText(pager.getWindow().getDecorView(), "完成");
		returnResult(edit, pager);
		// One name must remain, and it must not occur in the two-name value seen before the
		// delete.
		waitFor(() -> banners(edit.image_url) == 1 && !before.contains(edit.image_url));
		click(edit, R.id.btn_add);
		waitFor(edit::isFinishing);
		// The server must store exactly the banner list the screen holds after the delete.
		assertEquals(edit.image_url, mine(id).getString("company_banner"));
	}
}
