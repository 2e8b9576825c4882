/*
 * Tests the settings screen reached from the mine tab: changing the login password, sending
 * feedback, calling the company, checking for an update and signing out. Each test opens the
 * screen through the inherited helpers and acts on views by id. It then checks the latest toast,
 * the started intent, the userInfo preferences or what the API answers.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MySetActivityTest extends MineTabTest {

	@Test
	public void changeTheLoginPassword() throws Exception {
		SetPasswordActivity form = open(open(mine(), R.id.btn_set, MySetActivity.class), R.id.setpassword, SetPasswordActivity.class);
		// A wrong old password goes in first, so the error toast must appear before the correct
		// one is tried. waitFor is used because the result shows up as a toast, not as a return
		// value.
		type(form, R.id.oldpwd, "wrong");
		type(form, R.id.newpwd, "newpw");
		click(form, R.id.submit);
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Only the old password is retyped; the new-password field still holds "newpw" from the
		// first attempt.
		type(form, R.id.oldpwd, "pw123");
		click(form, R.id.submit);
		waitFor(form::isFinishing);
		// On success the form stores the new password under "password" in the private userInfo
		// preferences.
		assertEquals("newpw", form.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", null));
		// Logging in with the new password must return a positive UserID, which shows the change
		// reached the API and not just the local preferences.
		assertTrue(api("user/login", "user_name", user.getString("UserName"), "password", "newpw").getInt("UserID") > 0);
	}

	@Test
	public void sendFeedback() throws Exception {
		SuggestionActivity form = open(open(mine(), R.id.btn_set, MySetActivity.class), R.id.suggestion, SuggestionActivity.class);
		type(form, R.id.content, "希望增加夜间模式");
		click(form, R.id.submit);
		waitFor(form::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callTheCompany() throws Exception {
		MySetActivity set = open(mine(), R.id.btn_set, MySetActivity.class);
		click(set, R.id.lianxi);
		// The call goes through a confirmation dialog; pressing its positive button is what starts
		// the CALL intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The condition is already true, so the call is kept only for the wait step that waitFor
		// performs before the started intent is read.
		waitFor(() -> true);
		Intent call = shadowOf(set).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:0100000000", call.getDataString());
	}

	@Test
	public void checkForAnUpdate() throws Exception {
		MySetActivity set = open(mine(), R.id.btn_set, MySetActivity.class);
		// The update check compares against serviceCode, so the test waits until the screen has
		// loaded it before clicking.
		waitFor(() -> MySetActivity.serviceCode != null);
		click(set, R.id.banben);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutClearsThePasswordAndShowsLogin() throws Exception {
		MySetActivity set = open(mine(), R.id.btn_set, MySetActivity.class);
		click(set, R.id.exit);
		// Signing out leaves the stored password as an empty string rather than removing the key,
		// so the read gives "" and not the null default.
		assertEquals("", set.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", null));
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing());
		// The home screen held by the base class is finished too, so only the login screen
		// remains.
		assertTrue(home.isFinishing());
	}
}
