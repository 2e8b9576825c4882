/*
 * Drives the shop screens against the in-process server: the home screen stores the user's
 * location and opens the shop from its 商城 entry, the shop's apply dialog rejects an incomplete
 * form and accepts a full one, and its other entry opens the screen titled 商城介绍.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopActivityTest extends AppTest {

	@Test
	public void homeKeepsTheCityAndOpensTheShop() throws Exception {
		signIn();
		TabHostActivity home = Robolectric.setupActivity(TabHostActivity.class);
		// The home screen writes the location preferences only after the server replies, so the
		// test waits for the city key before reading the province.
		waitFor(() -> home.getSharedPreferences("Location", Context.MODE_PRIVATE).contains("city"));
		assertEquals("全国", home.getSharedPreferences("Location", Context.MODE_PRIVATE).getString("province", null));
		clickText(home.getWindow().getDecorView(), "商城");
		// Only the started intent is checked; the shop screen itself is not created here.
		assertEquals(ShopActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void applyForAShop() {
		ShopActivity shop = Robolectric.setupActivity(ShopActivity.class);
		click(shop, R.id.shengqing);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View form = dialog.getWindow().getDecorView();
		form.findViewById(R.id.tijiao).performClick();
		assertEquals("请完整填写申请信息", ShadowToast.getTextOfLatestToast());
		// All four fields get the same text, so the second submit differs from the first only in
		// being filled in.
		for (int id : new int[] {R.id.lianxiren, R.id.tel, R.id.email, R.id.remark}) {
			((android.widget.EditText) form.findViewById(id)).setText("张三");
		}
		form.findViewById(R.id.tijiao).performClick();
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopInformation() {
		ShopActivity shop = Robolectric.setupActivity(ShopActivity.class);
		click(shop, R.id.other);
		ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		assertEquals("商城介绍", ((android.widget.TextView) info.findViewById(R.id.title)).getText().toString());
	}
}
