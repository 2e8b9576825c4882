package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

public class UploadCanKaoPuContentTest extends AppTest {

	/** 首页 → 参考运费 */
	private static UploadCanKaoPuContent openForm() {
		TabHostActivity home = Robolectric.setupActivity(TabHostActivity.class);
		clickText(home.getWindow().getDecorView(), "参考运费");
		return next(home, UploadCanKaoPuContent.class);
	}

	private static CanKaoHuoyuanInfoPuFabuActivity openGoods(UploadCanKaoPuContent form) {
		click(form, R.id.goods);
		return next(form, CanKaoHuoyuanInfoPuFabuActivity.class);
	}

	private static void chooseArea(UploadCanKaoPuContent form, int field, String province, String city) {
		click(form, field);
		ChooseAreaActivity1 picker = next(form, ChooseAreaActivity1.class);
		pick((AdapterView<?>) picker.findViewById(R.id.lv_province), province);
		pick((AdapterView<?>) picker.findViewById(R.id.lv_city), city);
		click(picker, R.id.btn_sure);
		returnResult(form, picker);
	}

	@Test
	public void enterReferenceGoodsWithPhoto() throws Exception {
		signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UploadCanKaoPuContent form = openForm();
		click(form, R.id.goods);
		ActivityController<CanKaoHuoyuanInfoPuFabuActivity> controller = Robolectric.buildActivity(CanKaoHuoyuanInfoPuFabuActivity.class,
				shadowOf(form).getNextStartedActivity()).setup();
		CanKaoHuoyuanInfoPuFabuActivity goods = controller.get();
		click(goods, R.id.save);
		assertEquals("参考报价必须填写", ShadowToast.getTextOfLatestToast());
		// a picture from a provider that gives no file path
		click(goods, R.id.shangchuanhuowuphoto);
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangce).performClick();
		Intent album = shadowOf(goods).getNextStartedActivity();
		shadowOf(goods).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.cloud/photos/7")));
		assertEquals("未在存储卡中找到这个文件", ShadowToast.getTextOfLatestToast());
		click(goods, R.id.shangchuanhuowuphoto);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(goods).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		goods = controller.recreate().get(); // while the camera app was in front
		shadowOf(goods).receiveResult(camera, Activity.RESULT_OK, null);
		CropImageActivity cropper = next(goods, CropImageActivity.class);
		clickText(cropper.getWindow().getDecorView(), "确定");
		returnResult(goods, cropper);
		waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		type(goods, R.id.edname, "钢管");
		type(goods, R.id.ed_huowujiage, "1200");
		click(goods, R.id.save);
		assertEquals(4, shadowOf(goods).getResultCode());
		assertNotNull(shadowOf(goods).getResultIntent().getStringExtra("good_photo"));
		returnResult(form, goods);
		assertEquals("钢管 参考报价1200元", ((TextView) form.findViewById(R.id.goods)).getText().toString());
	}

	@Test
	public void submitQuoteAndViewItPhoneOnlyWhenVerified() throws Exception {
		JSONObject user = signIn();
		String phone = user.getString("UserName");
		UploadCanKaoPuContent form = openForm();
		chooseArea(form, R.id.from, "江苏", "无锡");
		chooseArea(form, R.id.to, "浙江", "杭州");
		CanKaoHuoyuanInfoPuFabuActivity goods = openGoods(form);
		type(goods, R.id.edchang, "6");
		type(goods, R.id.ed_huowujiage, "800");
		click(goods, R.id.save);
		returnResult(form, goods);
		type(form, R.id.weight, "3");
		waitFor(() -> {
			click(form, R.id.cartype);
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(types).clickOnItem(0);
		String type = ((TextView) form.findViewById(R.id.cartype)).getText().toString();
		click(form, R.id.submit);
		waitFor(form::isFinishing);
		ActivityController<CanKaoContent> controller = Robolectric.buildActivity(CanKaoContent.class,
				shadowOf(form).getNextStartedActivity()).setup();
		CanKaoContent quote = controller.get();
		TextView tel = (TextView) quote.findViewById(R.id.tel);
		waitFor(() -> "点击查看".equals(tel.getText().toString()));
		assertEquals("江苏-无锡", ((TextView) quote.findViewById(R.id.from)).getText().toString());
		assertEquals("长6米", ((TextView) quote.findViewById(R.id.length)).getText().toString());
		assertEquals("3吨", ((TextView) quote.findViewById(R.id.weight)).getText().toString());
		assertEquals(type, ((TextView) quote.findViewById(R.id.cartype)).getText().toString());
		assertEquals("800元", ((TextView) quote.findViewById(R.id.price)).getText().toString());
		api("user/up", "Userid", user.getInt("UserID") + "", "TrueName", "张三", "CardNo", "320200199001011234");
		controller.pause().stop().restart().start().resume();
		waitFor(() -> phone.equals(tel.getText().toString()));
		tel.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("tel:" + phone, shadowOf(quote).getNextStartedActivity().getDataString());
	}
}
