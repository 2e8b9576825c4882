// Stand-in backend: the wallet (/wcf/card/*): balance, frozen money, pay password, bank cards and balance records.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardApi implements StubServer.Api {

	/** Wallets by UserID: balance, DongJie (frozen), paypwd ("" = none set). */
	static final Map<Integer, JSONObject> WALLETS = new HashMap<>();
	/** Bank cards: ID, UserID, CardCode, CardBank, TrueName. */
	static final List<JSONObject> CARDS = new ArrayList<>();
	/** Balance records: ID, UserID, FinanceNum, FinaSortStr, TimSysTimee, remark. */
	static final List<JSONObject> RECORDS = new ArrayList<>();

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		int userid = StubServer.toInt(p.getOrDefault("userid", ""));
		JSONObject wallet = wallet(userid);
		switch (action) {
		case "cppwd":
			if (wallet.getString("paypwd").isEmpty()) {
				return StubServer.result(-1);
			}
			return StubServer.result(wallet.getString("paypwd").equals(p.getOrDefault("paypwd", "")) ? 1 : 0);
		case "spwd": {
			JSONObject user = UserApi.USERS.get(userid);
			String code = user == null ? null : UserApi.SMS_CODES.get(user.getString("UserName"));
			if (!p.getOrDefault("paypwd", "").matches("\\d{6}") || p.containsKey("code") && !p.get("code").equals(code)) {
				return StubServer.result(0);
			}
			wallet.put("paypwd", p.get("paypwd"));
			return StubServer.result(1);
		}
		case "moy":
			return StubServer.result(wallet.getDouble("balance")).put("DongJie", wallet.getDouble("DongJie"));
		case "num":
			return StubServer.result(cards(userid).size());
		case "list":
			return new JSONArray(cards(userid));
		case "add": {
			String code = p.getOrDefault("card_code", "");
			if (code.length() < 4 || p.getOrDefault("card_bank", "").isEmpty()) {
				return StubServer.result(0);
			}
			JSONObject card = new JSONObject().put("ID", CARDS.size() + 1).put("UserID", userid).put("CardCode", code)
					.put("CardBank", p.get("card_bank")).put("TrueName", p.getOrDefault("true_name", ""));
			CARDS.add(card);
			return StubServer.result(card.getInt("ID"));
		}
		case "tx": {
			double money = Double.parseDouble(p.getOrDefault("money", "0"));
			if (money <= 0 || money > wallet.getDouble("balance")) {
				return StubServer.result(-1);
			}
			if (wallet.getString("paypwd").isEmpty() || !wallet.getString("paypwd").equals(p.getOrDefault("paypwd", ""))) {
				return StubServer.result(0);
			}
			String cardcode = p.getOrDefault("cardcode", "    ");
			wallet.put("balance", wallet.getDouble("balance") - money).put("DongJie", wallet.getDouble("DongJie") + money);
			return StubServer.result(record(userid, -money, "提现", "提现到尾号" + cardcode.substring(cardcode.length() - 4)));
		}
		case "rec": {
			List<JSONObject> own = new ArrayList<>();
			for (JSONObject r : RECORDS) {
				if (r.getInt("UserID") == userid) {
					own.add(r);
				}
			}
			return StubServer.page(own, p);
		}
		default:
			return null;
		}
	}

	/** The user's wallet, created empty on first use. */
	static JSONObject wallet(int userid) throws Exception {
		JSONObject wallet = WALLETS.get(userid);
		if (wallet == null) {
			wallet = new JSONObject().put("balance", 0.0).put("DongJie", 0.0).put("paypwd", "");
			WALLETS.put(userid, wallet);
		}
		return wallet;
	}

	/** Adds a balance record (whole yuan) and returns its ID. */
	static int record(int userid, double money, String kind, String remark) throws Exception {
		int id = RECORDS.size() + 1;
		RECORDS.add(new JSONObject().put("ID", id).put("UserID", userid).put("FinanceNum", (int) Math.round(money))
				.put("FinaSortStr", kind).put("TimSysTimee", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
				.put("remark", remark));
		return id;
	}

	private static List<JSONObject> cards(int userid) throws Exception {
		List<JSONObject> own = new ArrayList<>();
		for (JSONObject card : CARDS) {
			if (card.getInt("UserID") == userid) {
				own.add(card);
			}
		}
		return own;
	}
}
