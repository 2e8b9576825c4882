/*
 * Robolectric tests drive the sign-in screen against the backend reached through api. Each test
 * registers a fresh phone number, fills the screen's fields by view id and clicks, then waits for
 * the screen to finish or for a toast. It then checks the next started activity and the stored
 * preferences. The tests cover password sign-in, its error messages, SMS-code sign-in,
 * registration followed by password recovery, and the customer-service call.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	/**
	 * Each call sets up a separate LoginActivity, so no typed text carries over between attempts,
	 * while the toast read afterwards is the latest one from any of them.
	 */
	private LoginActivity login(String phone, String password) throws Exception {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		type(activity, R.id.phone, phone);
		type(activity, R.id.password, password);
		click(activity, R.id.loginBtn);
		return activity;
	}

	@Test
	public void signInWithPasswordStoresUserAndOpensHome() throws Exception {
		String phone = newPhone();
		api("user/reg", "user_name", phone, "password", "secret");
		LoginActivity activity = login(phone, "secret");
		// The toast and the started activity are checked only after the screen finishes, which
		// follows the server's answer.
		waitFor(activity::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(TabHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The signed-in user is kept in the private userInfo preferences; 0 is the default passed
		// here, so a positive UserID proves one was stored.
		SharedPreferences prefs = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals(phone, prefs.getString("Mobile", null));
		assertTrue(prefs.getInt("UserID", 0) > 0);
	}

	@Test
	public void signInErrors() throws Exception {
		String phone = newPhone();
		api("user/reg", "user_name", phone, "password", "secret");
		// A number that was never registered, so the answer must be the unknown-user toast.
		login(newPhone(), "secret");
		waitFor(() -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
		login(phone, "wrong");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// An empty password is rejected before any request: the toast is asserted with no wait and
		// no activity has been started.
		LoginActivity activity = login(phone, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void signInWithSmsCode() throws Exception {
		String phone = newPhone();
		api("user/reg", "user_name", phone, "password", "secret");
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// Switches the screen to code sign-in before typing, so the code field is the one read on
		// login.
		click(activity, R.id.rb_code);
		type(activity, R.id.phone, phone);
		click(activity, R.id.et_register_getyanzheng);
		// The wrong-code toast is asserted right after the click, with no wait.
		type(activity, R.id.et_code, "0");
		click(activity, R.id.loginBtn);
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
		String code = smsCode(activity);
		// The SMS login endpoint answers UserID 0 both with no code and with the real code plus an
		// extra digit, e.g. 1234 sent as 12341.
		assertEquals(0, api("user/smslogin", "user_name", phone).getInt("UserID"));
		assertEquals(0, api("user/smslogin", "user_name", phone, "code", code + "1").getInt("UserID"));
		type(activity, R.id.et_code, code);
		click(activity, R.id.loginBtn);
		waitFor(activity::isFinishing);
		assertEquals(TabHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerThenRecoverPassword() throws Exception {
		String phone = newPhone();
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		click(activity, R.id.regist_button);
		// The built RegisterActivity receives the Intent the login screen started, so it runs with
		// the same extras.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		fillCodeForm(register, phone, "first");
		waitFor(register::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

		// Clicks the text anywhere in the login screen's view tree; the dialog this opens is then
		// searched for the recovery entry.
		clickText(activity.findViewById(R.id.problem).getRootView(), "常见问题");
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "找回密码");
		Intent next = shadowOf(activity).getNextStartedActivity();
		// PasswordActivity is passed where fillCodeForm expects a RegisterActivity, so it is a
		// subclass using the same field ids.
		PasswordActivity recover = Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
		fillCodeForm(recover, phone, "second");
		waitFor(recover::isFinishing);
		// Signing in with the second password succeeds only if recovery changed it on the server.
		JSONObject user = api("user/login", "user_name", phone, "password", "second");
		assertTrue(user.getInt("UserID") > 0);
	}

	/**
	 * The code is requested before smsCode reads it back, and the password is typed before
	 * submitting; both the register and recovery forms use this same order.
	 */
	private void fillCodeForm(RegisterActivity form, String phone, String password) throws Exception {
		type(form, R.id.phone, phone);
		click(form, R.id.et_register_getyanzheng);
		type(form, R.id.et_code, smsCode(form));
		type(form, R.id.password, password);
		click(form, R.id.submit);
	}

	@Test
	public void callCustomerService() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		click(activity, R.id.problem);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "联系客服");
		// Confirming the alert is the step that starts the call Intent checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:055501234567", call.getDataString());
	}
}
