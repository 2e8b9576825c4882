// Stand-in backend: the blacklists (/wcf/com/*). The app only reads them; the platform puts users on them.
package stubserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ComApi implements StubServer.Api {

	/** Blacklisted car owners and shippers, each row as com/clist and com/hlist answer with it. */
	static final List<JSONObject> CAR_OWNERS = new ArrayList<>();
	static final List<JSONObject> SHIPPERS = new ArrayList<>();

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		switch (action) {
		case "clist":
			return StubServer.page(find(CAR_OWNERS, p.getOrDefault("username", "")), p);
		case "hlist":
			return StubServer.page(find(SHIPPERS, p.getOrDefault("username", "")), p);
		case "black": {
			// The platform's part: after checking a complaint it blacklists the user with phone `username`;
			// `kind` "car" for a car owner (with `carno`, the truck's plate), otherwise a shipper.
			String phone = p.getOrDefault("username", "");
			JSONObject user = UserApi.byPhone(phone);
			JSONObject pos = LocaApi.POSITIONS.get(phone);
			JSONObject row = new JSONObject().put("UserName", phone)
					.put("TrueName", user == null || user.getString("TrueName").equals("null") ? "" : user.getString("TrueName"))
					.put("CardNo", user == null ? "" : user.getString("CardNo"))
					.put("Address", pos == null ? "null" : pos.getString("Address"))
					.put("Comment", p.getOrDefault("comment", ""))
					.put("CommentTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			if (p.getOrDefault("kind", "").equals("car")) {
				CAR_OWNERS.add(row.put("CarNo", p.getOrDefault("carno", "")));
			} else {
				SHIPPERS.add(row);
			}
			return StubServer.result(1);
		}
		default:
			return null;
		}
	}

	/** The rows whose phone contains the searched text ("" = all). */
	private static List<JSONObject> find(List<JSONObject> rows, String phone) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : rows) {
			if (row.optString("UserName").contains(phone)) {
				out.add(row);
			}
		}
		return out;
	}
}
