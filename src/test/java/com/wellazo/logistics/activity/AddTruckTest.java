/*
 * Robolectric tests that drive the add-truck flow end to end. Each add test signs in, opens the
 * add-car screen, fills in the big or common truck form and goes through the spec screen with its
 * gallery pick and crop. It then picks lines, submits, and reads the user's cars back from the
 * list API to compare fields. specs() is shared by both add tests and hands each
 * started-for-result screen's result back to its caller with receiveResult. The other tests cover
 * the line grid's plus cell after a delete, and a gallery pick that yields no file row.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.wellazo.logistics.util.CutPictureAty;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class AddTruckTest extends TruckTest {

	/** The spec screen: a type, a length (and a height for big trucks), the weight and a photo through the crop screen. */
	private Intent specs(Activity form, boolean big) throws Exception {
		// The form must have started either the big or the common spec screen for a result, as
		// chosen by big.
		IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		Class<? extends Activity> screen = big ? BigCarInfoActivity.class : CommonCarInfoActivity.class;
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		Activity info = Robolectric.buildActivity(screen, started.intent).setup().get();
		GridView type = (GridView) info.findViewById(R.id.gv);
		GridView length = (GridView) info.findViewById(R.id.length_gv);
		// The grids are tapped only after their adapters are set, which may happen after setup
		// returns.
		waitFor(() -> type.getAdapter() != null && length.getAdapter() != null
				&& (!big || ((GridView) info.findViewById(R.id.height_gv)).getAdapter() != null));
		// These taps produce the type, length and height values that the add tests later assert,
		// for example 高低板, 13米 and 0.8米 for a big truck.
		tap(type, 1);
		tap(length, 1);
		if (big) {
			tap((GridView) info.findViewById(R.id.height_gv), 2);
		}
		type(info, R.id.car_weight, "30");
		click(info, R.id.add_diban);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选取");
		// A 40x30 PNG in the app cache dir is the file that the gallery result points to through a
		// file Uri.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "truck.png");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Accepting the pick starts the crop screen. CutPictureAty is built from that intent and
		// confirmed, and its result code and intent are passed back to the spec screen.
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		CutPictureAty cut = Robolectric.buildActivity(CutPictureAty.class, crop.intent).setup().get();
		clickText(cut.getWindow().getDecorView(), "确定");
		shadowOf(info).receiveResult(crop.intent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
		// The 上传成功 toast marks the end of the photo upload; OK is pressed only after it appears.
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		click(info, R.id.okbtn);
		assertTrue(info.isFinishing());
		// The spec result goes back to the form so that the form holds the specs. The same intent
		// is also returned to the caller.
		shadowOf(form).receiveResult(started.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		return shadowOf(info).getResultIntent();
	}

	@Test
	public void addBigTruckWithPhoto() throws Exception {
		JSONObject user = signIn();
		Activity add = open("添加车辆", AddCarsActivity.class);
		click(add, R.id.btn_addbigcar);
		AddBigCarActivity form = next(add, AddBigCarActivity.class);
		type(form, R.id.et_carnum, "12345");
		String tel = newPhone();
		type(form, R.id.et_phone, tel);
		type(form, R.id.et_drivername, "王师傅");
		click(form, R.id.bigcar_info);
		specs(form, true);
		// The three picks fill HopeLine with 南京, StationPoint with 无锡 and, through the grid's +
		// cell, AdvantageLine with 上海; the last assert joins them in that order.
		click(form, R.id.youshiluxian);
		pick(form, "南京", "江苏");
		click(form, R.id.et_zhudian);
		pick(form, "无锡", "江苏");
		clickText(form.findViewById(R.id.memberListGV), "+");
		pick(form, "上海", "上海");
		click(form, R.id.btn_add);
		waitFor(() -> "车辆添加成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MyBigCarsActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The user's big cars are listed by Userid, and the first entry is taken as the car just
		// added.
		JSONArray mine = apiList("car/myda", "Userid", user.getInt("UserID") + "");
		JSONObject car = mine.getJSONObject(0);
		// 京A is never typed by the test, so it must come from the form itself, ahead of the typed
		// 12345.
		assertEquals("京A12345王师傅" + tel, car.getString("CarNo1") + car.getString("CarNo2") + car.getString("CarNo3")
				+ car.getString("DriverName") + car.getString("Tel"));
		assertEquals("高低板 13米 0.8米 30 南京 无锡 上海", car.getString("CodeTypeName") + " " + car.getString("CarLength") + " "
				+ car.getString("CarHeight") + " " + car.getString("Weight") + " " + car.getString("HopeLine") + " "
				+ car.getString("StationPoint") + " " + car.getString("AdvantageLine"));
		// Only the upload URL prefix is checked.
		assertTrue(car.getString("CarPicUrl").startsWith("http://logistics.example/UploadFiles/user/"));
	}

	@Test
	public void aDeletedLineBringsBackThePlusCell() throws Exception {
		signIn();
		Activity add = open("添加车辆", AddCarsActivity.class);
		click(add, R.id.btn_addbigcar);
		AddBigCarActivity form = next(add, AddBigCarActivity.class);
		GridView lines = (GridView) form.findViewById(R.id.memberListGV);
		// Each round taps + in the grid's current last cell and then picks a city, so after three
		// rounds the lines fill positions 0 to 2.
		for (String city : new String[] { "南京", "苏州", "无锡" }) {
			clickText(lines.getAdapter().getView(lines.getAdapter().getCount() - 1, null, lines), "+");
			pick(form, city, "江苏");
		}
		View hidden = lines.getAdapter().getView(3, null, lines);
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.item_del).performClick();
		assertEquals(View.VISIBLE, lines.getAdapter().getView(2, hidden, lines).findViewById(R.id.item_icon).getVisibility());
	}

	@Test
	public void addCommonTruckKeepsSpecsAndPhotoWhenReopened() throws Exception {
		JSONObject user = signIn();
		Activity add = open("添加车辆", AddCarsActivity.class);
		click(add, R.id.btn_addcommoncar);
		AddCommonCarActivity form = next(add, AddCommonCarActivity.class);
		type(form, R.id.cet_carnum, "67890");
		type(form, R.id.cet_phone, newPhone());
		type(form, R.id.cet_drivername, "赵师傅");
		click(form, R.id.commoncar_info);
		specs(form, false);
		// Reopened, the spec screen shows the saved choice and takes it as it is; the photo stays.
		click(form, R.id.commoncar_info);
		IntentForResult again = shadowOf(form).getNextStartedActivityForResult();
		CommonCarInfoActivity info = Robolectric.buildActivity(CommonCarInfoActivity.class, again.intent).setup().get();
		click(info, R.id.okbtn);
		assertTrue(info.isFinishing());
		shadowOf(form).receiveResult(again.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		click(form, R.id.cyoushiluxian);
		pick(form, "杭州", "浙江");
		click(form, R.id.et_zhudian);
		pick(form, "不限", "浙江");
		clickText(form.findViewById(R.id.memberListGV), "+");
		pick(form, "不限", "江苏");
		click(form, R.id.cbtn_add);
		waitFor(() -> "车辆添加成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MyCommonCarsActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JSONObject car = apiList("car/mypu", "Userid", user.getInt("UserID") + "").getJSONObject(0);
		// The specs from the first pass survive the reopen as 平板车, 5.2米 and 30. Picking 不限 under
		// 江苏 stores only the province, so AdvantageLine is 江苏.
		assertEquals("0 平板车 5.2米 30 江苏", car.getString("LineType") + " " + car.getString("CodeTypeName") + " "
				+ car.getString("CarLength") + " " + car.getString("Weight") + " " + car.getString("AdvantageLine"));
		// The photo uploaded in the first pass is still attached after the spec screen was
		// reopened and confirmed unchanged.
		assertTrue(car.getString("CarPicUrl").startsWith("http://logistics.example/UploadFiles/user/"));
	}

	@Test
	public void aGalleryPickWithNoFileRowIsNotFound() {
		// The content Uri's cursor has the DATA column but no rows, so no file path can be read
		// from it.
		Uri gone = Uri.parse("content://media/external/images/media/404");
		RoboCursor empty = new RoboCursor();
		empty.setColumnNames(java.util.List.of(MediaStore.Images.Media.DATA));
		// The same check runs on all four spec screens, both the add and the update ones, each
		// built without an intent.
		for (Class<? extends Activity> screen : java.util.List.of(BigCarInfoActivity.class, CommonCarInfoActivity.class,
				UpdateMyBigCarInfoActivity.class, UpdateMyCommonCarInfoActivity.class)) {
			Activity info = Robolectric.buildActivity(screen).setup().get();
			shadowOf(info.getContentResolver()).setCursor(gone, empty);
			click(info, R.id.add_diban);
			clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选取");
			IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
			shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gone));
			assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());
		}
	}
}
