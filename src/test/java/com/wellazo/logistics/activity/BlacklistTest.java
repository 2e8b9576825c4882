/*
 * Exercises the two blacklist lists against the stub server. The first is the car-owner list,
 * reached from the Mine tab, with its refresh header, paging, a failed page that is asked for
 * again, and a phone search. The second is the shipper list, reached through the home tab host,
 * with its rules page and search. Entries are seeded through com/black before each screen opens.
 * Adapter item 0 is the header, so visible rows start at item 1.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.wellazo.logistics.mode.BlackListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

public class BlacklistTest extends MineTabTest {

	/**
	 * Skips the header: visible row n is adapter item n + 1.
	 */
	private static String phoneAt(ListView lv, int row) {
		return ((BlackListInfo) lv.getAdapter().getItem(row + 1)).getPhone();
	}

	@Test
	public void carOwnerBlacklistWithSearchAndPaging() throws Exception {
		// Eleven entries is one more than a page. The first page has ten entries plus header and
		// footer, which is the count of 12 below, with the newest, phones[10], on top.
		String[] phones = new String[11];
		for (int i = 0; i < phones.length; i++) {
			phones[i] = newPhone();
			api("com/black", "kind", "car", "username", phones[i], "carno", "鄂A1234" + i, "comment", "拒不支付运费");
		}
		ChezhuBlackList list = open(mine(), R.id.btn_blacklist, ChezhuBlackList.class);
		waitFor(() -> list.findViewById(R.id.lv_blacklist) != null && ((ListView) list.findViewById(R.id.lv_blacklist)).getAdapter() != null);
		ListView lv = (ListView) list.findViewById(R.id.lv_blacklist);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals(phones[10], phoneAt(lv, 0));
		lv.getChildAt(0).performClick(); // the header: refresh, then a swipe while its reply is on the way
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		shadowOf(Looper.getMainLooper()).runOneTask();
		// A drag from y 300 up to 20 is sent while the refresh is still under way. The list must
		// still settle at 12 items.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_UP, 20 } }) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 160, e[1], 0));
		}
		waitFor(() -> lv.getAdapter().getCount() == 12);
		cutNetwork(); // the failed page is asked for again
		ShadowToast.reset();
		list.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// With the server back, the retried page brings the oldest entry, phones[0], to visible
		// row 10.
		StubServer.start();
		list.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> lv.getAdapter().getCount() > 12);
		assertEquals(phones[0], phoneAt(lv, 10));
		// A search for one phone leaves one entry plus header and footer, three items. A further
		// page then has nothing to add and shows the no-more-data toast.
		type(list, R.id.phone, phones[3]);
		click(list, R.id.btn_search);
		waitFor(() -> ((ListView) list.findViewById(R.id.lv_blacklist)).getAdapter().getCount() == 3);
		assertEquals(phones[3], phoneAt((ListView) list.findViewById(R.id.lv_blacklist), 0));
		list.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shipperBlacklistAndRules() throws Exception {
		// The shipper is registered and blacklisted before the signed-in user exists. The entry is
		// then found by searching its phone.
		String phone = newPhone();
		api("user/reg", "user_name", phone, "password", "pw");
		api("com/black", "kind", "huo", "username", phone, "comment", "虚假货源");
		signIn();
		TabHostActivity home = Robolectric.setupActivity(TabHostActivity.class);
		clickText(home.getWindow().getDecorView(), "黑名单");
		MyBlacklist blacklist = next(home, MyBlacklist.class);
		// The rules page reached from info has the title 黑名单说明.
		assertEquals("黑名单说明", text(open(blacklist, R.id.info, BlackTreatyActivity.class), R.id.title));
		HuoBlackList list = open(blacklist, R.id.btn_huozhu, HuoBlackList.class);
		type(list, R.id.phone, phone);
		click(list, R.id.btn_search);
		ListView lv = (ListView) list.findViewById(R.id.lv_blacklist);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("虚假货源", ((BlackListInfo) lv.getAdapter().getItem(1)).getRemark());
		// The remark is shown, while the row's username field stays empty for this entry.
		assertEquals("", ((android.widget.TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.username)).getText().toString());
	}
}
