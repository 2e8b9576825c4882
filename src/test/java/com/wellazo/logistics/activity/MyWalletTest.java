/*
 * Tests the wallet screen reached from the mine tab: its starting figures, adding a bank card,
 * setting the pay password, a recharge that cannot start, withdrawals accepted and refused, and
 * the balance records. fund prepares a card and a pay password through the API, and sets a 500
 * balance by reflection on the stub server's wallet record. Results are then checked against the
 * API's card endpoints.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyWalletTest extends MineTabTest {

	private MyWallet wallet() throws Exception {
		MyWallet wallet = open(mine(), R.id.btn_mywallet, MyWallet.class);
		// Both the available balance and the card count load after the screen opens, so the wait
		// covers both.
		waitFor(() -> !text(wallet, R.id.text_ke).isEmpty() && !text(wallet, R.id.number).isEmpty());
		return wallet;
	}

	/** What earlier visits left: a card and a pay password; and 500 in the wallet, put there by the test alone (nothing is paid here). */
	private void fund() throws Exception {
		// fund reads user, so the tests call mine() before it.
		String id = user.getString("UserID");
		api("card/add", "userid", id, "card_code", "6222000012341234", "card_bank", "工商银行.武汉分行");
		api("card/spwd", "userid", id, "paypwd", "123456");
		// Calls the static wallet(int) of stubserver.CardApi and sets balance on the JSONObject it
		// returns; the wallet screen showing 500.0 afterwards shows this is the record the API
		// reads.
		java.lang.reflect.Method wallet = Class.forName("stubserver.CardApi").getDeclaredMethod("wallet", int.class);
		wallet.setAccessible(true);
		((JSONObject) wallet.invoke(null, user.getInt("UserID"))).put("balance", 500.0);
	}

	@Test
	public void walletFigures() throws Exception {
		MyWallet wallet = wallet();
		// A fresh user has 0.0 available, 0.0 frozen and no cards, and is offered to set a pay
		// password.
		assertEquals("0.0", text(wallet, R.id.text_ke));
		assertEquals("0.0", text(wallet, R.id.text_dong));
		assertEquals("0", text(wallet, R.id.number));
		assertEquals("设置支付密码", text(wallet, R.id.set_text));
	}

	@Test
	public void addABankCard() throws Exception {
		MyWallet wallet = wallet();
		AddWalletActivity cards = open(wallet, R.id.my_bankcard, AddWalletActivity.class);
		type(cards, R.id.cardcode, "6222000012341234");
		type(cards, R.id.cardbank, "工商银行.武汉分行");
		click(cards, R.id.submit);
		ListView lv = (ListView) cards.findViewById(R.id.lv_card);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		// The row shows only the last four digits, 1234 from 6222000012341234.
		assertEquals("1234", ((android.widget.TextView) row.findViewById(R.id.cardno)).getText().toString());
		// The bank name is shown up to the ".", so 工商银行.武汉分行 shows as 工商银行.
		assertEquals("工商银行", ((android.widget.TextView) row.findViewById(R.id.cardname)).getText().toString());
		assertEquals(1, api("card/num", "userid", user.getString("UserID")).getInt("result"));
	}

	@Test
	public void setThePayPassword() throws Exception {
		ZhifuSmsActivity sms = open(wallet(), R.id.zhifu_password, ZhifuSmsActivity.class);
		// Requesting the code first is what lets smsCode return a code to type.
		click(sms, R.id.et_register_getyanzheng);
		type(sms, R.id.et_code, smsCode(sms));
		type(sms, R.id.paypwd, "123456");
		click(sms, R.id.submit);
		waitFor(sms::isFinishing);
		// A password other than the 123456 just set gives result 0 from card/cppwd.
		assertEquals(0, api("card/cppwd", "userid", user.getString("UserID"), "paypwd", "000000").getInt("result"));
	}

	@Test
	public void rechargeEndsUnpaid() throws Exception {
		ZhanghuChongzhiActivity pay = open(wallet(), R.id.chongzhi, ZhanghuChongzhiActivity.class);
		type(pay, R.id.money, "100");
		click(pay, R.id.submit);
		// No WeChat Pay payment can be started, so the recharge fails at once and the balance
		// stays 0.
		assertEquals("微信支付未能发起，充值失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0.0, api("card/moy", "userid", user.getString("UserID")).getDouble("result"), 0);
	}

	@Test
	public void withdraw() throws Exception {
		mine();
		fund();
		MyWallet wallet = open(mine.get(), R.id.btn_mywallet, MyWallet.class);
		waitFor(() -> "500.0".equals(text(wallet, R.id.text_ke)));
		TixianActivity tixian = open(wallet, R.id.tixian, TixianActivity.class);
		ListView lv = (ListView) tixian.findViewById(R.id.lv_card);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// Picks the only card before entering the amount.
		lv.performItemClick(null, 0, 0);
		type(tixian, R.id.money, "200");
		type(tixian, R.id.paypwd, "123456");
		click(tixian, R.id.submit);
		waitFor(tixian::isFinishing);
		JSONObject moy = api("card/moy", "userid", user.getString("UserID"));
		// 200 of the 500 is withdrawn: 300 stays available and 200 is shown as frozen (DongJie).
		assertEquals(300.0, moy.getDouble("result"), 0);
		assertEquals(200.0, moy.getDouble("DongJie"), 0);
	}

	@Test
	public void withdrawingTooMuchOrWithAWrongPasswordIsRefused() throws Exception {
		mine();
		fund();
		MyWallet wallet = open(mine.get(), R.id.btn_mywallet, MyWallet.class);
		waitFor(() -> "500.0".equals(text(wallet, R.id.text_ke)));
		TixianActivity tixian = open(wallet, R.id.tixian, TixianActivity.class);
		ListView lv = (ListView) tixian.findViewById(R.id.lv_card);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(null, 0, 0);
		type(tixian, R.id.money, "600");
		type(tixian, R.id.paypwd, "123456");
		click(tixian, R.id.submit);
		// 600 exceeds the 500 balance; the toast is checked without waiting because the screen
		// refuses before any request.
		assertEquals("提现金额不能超过余额", ShadowToast.getTextOfLatestToast());
		type(tixian, R.id.money, "100");
		type(tixian, R.id.paypwd, "654321");
		click(tixian, R.id.submit);
		// The wrong pay password is refused by the server; the wait is needed and the screen stays
		// open.
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(tixian.isFinishing());
		String id = user.getString("UserID");
		// The API itself also refuses 600, with -1, and the balance is unchanged.
		assertEquals(-1, api("card/tx", "userid", id, "money", "600", "cardcode", "6222000012341234", "paypwd", "123456").getInt("result"));
		assertEquals(500.0, api("card/moy", "userid", id).getDouble("result"), 0);
	}

	@Test
	public void balanceChanges() throws Exception {
		mine();
		fund();
		// A 200 withdrawal made straight through the API, before the records screen is opened.
		api("card/tx", "userid", user.getString("UserID"), "money", "200", "cardcode", "6222000012341234", "paypwd", "123456");
		MyWallet wallet = open(mine.get(), R.id.btn_mywallet, MyWallet.class);
		RecordActivity records = open(wallet, R.id.jilu, RecordActivity.class);
		ListView lv = (ListView) records.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// The records hold three entries, and the one at index 1 is that 200 withdrawal.
		assertTrue(((String) lv.getAdapter().getItem(1)).startsWith("提现  -200元"));
	}
}
