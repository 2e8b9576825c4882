package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the screen tests: the replacement server in-process, a signed-in shipper, waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static int phones = (int) (System.nanoTime() % 90000000);

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/** A fresh phone number of the form MyUtils.isMobileNO accepts. */
	protected static String newPhone() {
		phones = (phones + 1) % 100000000;
		return String.format("138%08d", phones);
	}

	/** A POST to the server as the app sends it, e.g. api("user/reg", "user_name", phone). */
	protected static JSONObject api(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://logistics.example/wcf/" + path).openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		conn.getInputStream().transferTo(text);
		return new JSONObject(text.toString("UTF-8"));
	}

	/** Registers a shipper on the server and stores it as LoginActivity does after signing in. */
	protected static JSONObject signIn() throws Exception {
		String phone = newPhone();
		api("user/reg", "user_name", phone, "password", "pw123");
		JSONObject user = api("user/login", "user_name", phone, "password", "pw123");
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putInt("UserID", user.getInt("UserID")).putInt("UserType", 1)
				.putString("Mobile", phone).putString("password", "pw123")
				.putInt("State", user.getInt("State")).putString("TrueName", user.getString("TrueName")).commit();
		return user;
	}

	/** Runs the main looper until the condition holds, as the server's replies come in. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out");
	}

	/** The app's requests fail from here on: the proxy they go through points at a closed port, until StubServer.start(). */
	protected static void cutNetwork() {
		System.setProperty("http.proxyPort", "1");
	}

	/** The SMS code the server sent, once the screen has it, as the user reads it from the message. */
	protected static String smsCode(Activity activity) throws Exception {
		java.lang.reflect.Field field = null;
		for (Class<?> c = activity.getClass(); field == null; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getName().equals("code")) {
					field = f;
				}
			}
		}
		field.setAccessible(true);
		java.lang.reflect.Field code = field;
		waitFor(() -> {
			try {
				return code.get(activity) != null;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		return (String) code.get(activity);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks the first view under root that shows the text, as a finger on a list row or entry. */
	protected static void clickText(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			fail("no view shows " + text);
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that {@code from} started last, created as the framework would. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the result of a finished screen to the screen that started it for a result. */
	protected static void returnResult(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of a list or grid that shows the text. */
	protected static void pick(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, text) != null) {
				list.performItemClick(row, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no row shows " + text);
	}

	/** Opens a filter's code picker (a grid in a dialog, filled from the server) and taps the row that shows the text. */
	protected static void choose(Activity screen, int id, String text) {
		click(screen, id);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		pick((AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv), text);
	}

	/** As api(), for a reply that is a list. */
	protected static JSONArray apiList(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://freight.example/wcf/" + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return new JSONArray(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
	}
}
