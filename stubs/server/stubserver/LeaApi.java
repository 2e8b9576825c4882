// Stand-in backend: LTL listings (/wcf/lea/*) and the two share pages built from them (hz/showlea, lingdan/lingdan).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeaApi implements StubServer.Api {

	/** Listings in publishing order, each held with the keys lea/list and lea/my answer with. */
	static final List<JSONObject> LISTINGS = new ArrayList<>();
	private static int lastId;

	/** Parameter name → stored key; comname fills both CompanyName (lea/list) and ComName (lea/my). */
	private static final String[][] FIELDS = { { "starting", "Starting" }, { "destination", "Destination" },
			{ "weight", "Weight" }, { "volume", "Volume" }, { "shixiao", "ShiXiao" }, { "LinkName", "LinkName" },
			{ "LinkTel", "LinkTel" }, { "Tel", "Tel" }, { "comname", "CompanyName" }, { "comname", "ComName" },
			{ "LinkAddress", "LinkAddress" }, { "ReLine", "ReLine" }, { "remark", "Remark" },
			{ "LeasePic", "LeasePic" }, { "company_web", "company_web" }, { "compangy_wechat", "compangy_wechat" },
			{ "branch_address", "branch_address" }, { "branch_company", "branch_company" },
			{ "branch_username", "branch_username" }, { "branch_tel", "branch_tel" },
			{ "branch_tel1", "branch_tel1" }, { "company_banner", "company_banner" } };

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		switch (action) {
		case "new": {
			JSONObject row = new JSONObject().put("ID", ++lastId).put("UserID", StubServer.toInt(p.get("userid")))
					.put("ReadNum", 0).put("LowPrice", "");
			for (String[] f : FIELDS) {
				row.put(f[1], p.getOrDefault(f[0], ""));
			}
			LISTINGS.add(row);
			return StubServer.result(lastId);
		}
		case "up": {
			JSONObject row = byId(p.get("leaid"));
			if (row == null) {
				return StubServer.result(0);
			}
			for (String[] f : FIELDS) {
				if (p.containsKey(f[0])) {
					row.put(f[1], p.get(f[0]));
				}
			}
			return StubServer.result(row.getInt("ID"));
		}
		case "del":
			return StubServer.result(LISTINGS.remove(byId(p.get("leaid"))) ? 1 : 0);
		case "re": {
			JSONObject row = byId(p.get("leaid"));
			if (row == null) {
				return StubServer.result(0);
			}
			row.put("ReadNum", row.getInt("ReadNum") + 1);
			return StubServer.result(1);
		}
		case "my": {
			JSONArray out = new JSONArray();
			for (JSONObject row : LISTINGS) {
				if (row.getInt("UserID") == StubServer.toInt(p.get("userid"))) {
					out.put(shown(row));
				}
			}
			return out;
		}
		case "list": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : LISTINGS) {
				if (has(row, "Starting", p.get("starting")) && has(row, "Destination", p.get("destination"))
						&& has(row, "CompanyName", p.get("comname"))) {
					rows.add(shown(row));
				}
			}
			return StubServer.page(rows, p);
		}
		case "showlea": { // page hz/showlea?leaid=: one listing, the link shared from its detail screen
			JSONObject row = byId(p.get("leaid"));
			return row == null ? null : html(row.getString("CompanyName"), item(row) + "<p>" + esc(row.getString("Remark")) + "</p>");
		}
		case "lingdan": { // page lingdan/lingdan: every listing, the link shared from the LTL list
			StringBuilder items = new StringBuilder();
			for (int i = LISTINGS.size() - 1; i >= 0; i--) {
				items.append(item(LISTINGS.get(i)));
			}
			return html("零担专线", items.toString());
		}
		default:
			return null;
		}
	}

	private static JSONObject byId(String id) throws Exception {
		for (JSONObject row : LISTINGS) {
			if (row.getInt("ID") == StubServer.toInt(id)) {
				return row;
			}
		}
		return null;
	}

	/** A filter value ("" or absent, 全国 or 不限 = any) contained in the row's value. */
	private static boolean has(JSONObject row, String key, String value) throws Exception {
		return value == null || value.isEmpty() || value.equals("全国") || value.equals("不限")
				|| row.getString(key).contains(value);
	}

	/** The row with what the server derives: the picture's URL, and from the poster the avatar and verified flag. */
	private static JSONObject shown(JSONObject row) throws Exception {
		JSONObject user = UserApi.USERS.get(row.getInt("UserID"));
		return row.put("LeasePicUrl", SysApi.picUrl(row.getString("LeasePic")))
				.put("HeadPicUrl", user == null ? "" : user.getString("HeadPicUrl"))
				.put("IsVip", user != null && user.getInt("State") != 0 ? 1 : 0);
	}

	private static String item(JSONObject row) throws Exception {
		return "<h3>" + esc(row.getString("CompanyName")) + "</h3><p>" + esc(row.getString("Starting")) + " → "
				+ esc(row.getString("Destination")) + "，重货 " + esc(row.getString("Weight")) + "，泡货 "
				+ esc(row.getString("Volume")) + "，时效 " + esc(row.getString("ShiXiao")) + "，电话 "
				+ esc(row.getString("LinkTel")) + "</p>";
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
