// Stand-in backend: accounts (/wcf/user/*). Shippers register here; car-owner accounts come from the drivers' app.
package stubserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class UserApi implements StubServer.Api {

	/** Users by UserID, each held as the row that user/get and user/login answer with. */
	static final Map<Integer, JSONObject> USERS = new LinkedHashMap<>();
	static final Map<String, String> SMS_CODES = new HashMap<>();
	private static final Random RANDOM = new Random();

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		String phone = p.getOrDefault("user_name", "");
		switch (action) {
		case "sms": {
			String code = String.valueOf(1000 + RANDOM.nextInt(999000));
			SMS_CODES.put(phone, code);
			return StubServer.result(code);
		}
		case "reg": {
			if (byPhone(phone) != null) {
				return StubServer.result(-1);
			}
			if (p.containsKey("code") && !p.get("code").equals(SMS_CODES.get(phone))) {
				return StubServer.result(0);
			}
			return StubServer.result(create(phone, p.getOrDefault("password", ""), 1).getInt("UserID"));
		}
		case "login":
		case "smslogin": {
			JSONObject user = byPhone(phone);
			if (user == null) {
				return new JSONObject().put("UserID", -1).put("UserType", 1);
			}
			if (action.equals("login") && !user.getString("Password").equals(p.getOrDefault("password", ""))
					|| action.equals("smslogin") && !p.getOrDefault("code", "").equals(SMS_CODES.get(phone))) {
				return new JSONObject().put("UserID", 0).put("UserType", 1);
			}
			user.put("JpuAlias", p.getOrDefault("JpuAlias", ""));
			return user;
		}
		case "creg": {
			// The drivers' app's part: a car owner signs up there (UserType 0, refused by this app's sign-in).
			if (byPhone(phone) != null) {
				return StubServer.result(-1);
			}
			return StubServer.result(create(phone, p.getOrDefault("password", ""), 0).getInt("UserID"));
		}
		case "findpwd": {
			JSONObject user = byPhone(phone);
			if (user == null) {
				return StubServer.result(-1);
			}
			user.put("Password", p.getOrDefault("password", ""));
			return StubServer.result(user.getInt("UserID"));
		}
		case "tj": {
			// Counts from what the other parts hold: goods posted, orders (waiting, in progress, done), rated orders.
			int id = StubServer.toInt(p.get("Userid"));
			int goods = 0, orders = 0, rated = 0;
			for (JSONObject row : GoodsApi.GOODS.values()) {
				goods += row.getInt("UserID") == id ? 1 : 0;
			}
			for (JSONObject order : OrderApi.ORDERS.values()) {
				if (order.getInt("FromUserID") == id && order.getInt("State") >= 0) {
					orders++;
					rated += order.getInt("State") == 2 && order.has("Score") ? 1 : 0;
				}
			}
			return new JSONObject().put("huocount", goods).put("ordercount", orders).put("pingcount", rated);
		}
		case "uppwd": {
			JSONObject user = USERS.get(StubServer.toInt(p.get("userid")));
			if (user == null || !user.getString("Password").equals(p.getOrDefault("oldpwd", ""))) {
				return StubServer.result(0);
			}
			user.put("Password", p.getOrDefault("newpwd", ""));
			return StubServer.result(user.getInt("UserID"));
		}
		case "get": {
			JSONObject user = USERS.get(StubServer.toInt(p.get("Userid")));
			if (user == null) {
				return new JSONObject().put("UserID", 0).put("UserName", "").put("TrueName", "").put("CardNo", "")
						.put("CompanyName", "").put("HeadPic", "").put("HeadPicUrl", "").put("State", 0);
			}
			return user;
		}
		case "jup": { // route push switch: tage "1" = off, "0" = on
			JSONObject user = USERS.get(StubServer.toInt(p.get("userid")));
			if (user == null) {
				return StubServer.result(0);
			}
			user.put("tage", p.getOrDefault("tage", "0"));
			return StubServer.result(1);
		}
		case "up": {
			JSONObject user = USERS.get(StubServer.toInt(p.get("Userid")));
			if (user == null) {
				return StubServer.result(0);
			}
			for (String key : new String[] { "TrueName", "CardNo", "CompanyName", "HeadPic" }) {
				if (p.containsKey(key)) {
					user.put(key, p.get(key));
				}
			}
			if (p.containsKey("HeadPic")) {
				user.put("HeadPicUrl", SysApi.picUrl(p.get("HeadPic")));
			}
			if (!user.getString("TrueName").matches("|null") && !user.getString("CardNo").isEmpty()) {
				user.put("State", 1);
			}
			return StubServer.result(user.getInt("UserID"));
		}
		default:
			return null;
		}
	}

	static JSONObject byPhone(String phone) {
		for (JSONObject user : USERS.values()) {
			if (user.optString("UserName").equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** A new account: UserType 1 is a shipper, 0 a car owner (the drivers' app's). */
	static JSONObject create(String phone, String password, int userType) throws Exception {
		int id = USERS.size() + 1;
		JSONObject user = new JSONObject().put("UserID", id).put("UserType", userType).put("UserName", phone)
				.put("Password", password).put("State", 0).put("TrueName", "null").put("CardNo", "")
				.put("CompanyName", "").put("HeadPic", "").put("HeadPicUrl", "");
		USERS.put(id, user);
		return user;
	}
}
