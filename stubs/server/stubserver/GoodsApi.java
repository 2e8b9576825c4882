// Stand-in backend: cargo posts (/wcf/goods/*). Shippers post them with goods/new; the lists show what is held.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsApi implements StubServer.Api {

	/** Goods rows by GoodsID, oldest first; each holds the 64 keys the lists read, plus kind ("da"/"pu") and CarType. */
	static final Map<Integer, JSONObject> GOODS = new LinkedHashMap<>();
	private static int lastId;

	static final String[] INTS = { "GoodsType", "IsFuWu", "IsHuiDan", "IsOrder", "IsPiao", "IsPrice", "IsShouDan",
			"IsShouKuan", "IsZheng", "TagA", "TagB", "TagC" };
	static final String[] TEXTS = { "Destination", "Diameter", "FaAddress", "FuPrice", "FuWu", "GoodsName", "GoodsPic",
			"Height", "Lat", "Length", "Lon", "LunDiameter", "LunHeight", "LunLength", "Price", "PriceType", "Remark",
			"Starting", "TiJi", "UseHeight", "UseLength", "UseWidth", "VioceUrl", "Weight", "Width", "XieTimeStr",
			"YiPrice", "YouPrice", "ZhiZuo", "ZhuangTimeStr", "GoodsNum", "OrderNum", "CarTypeName", "EndTimeStr",
			"LowLenth", "ZhanYong", "StartingInfo", "Starting1", "StartingInfo1", "Destination1", "DestinationInfo",
			"DestinationInfo1", "CarType" };
	/** List filters: parameter → row key whose text must contain it ("" = any). */
	private static final String[][] CONTAINS = { { "starting", "Starting" }, { "destination", "Destination" },
			{ "weight", "Weight" }, { "diban", "LowLenth" }, { "diameter", "Diameter" } };
	/** Size filters: parameter (a code's text such as "9.6米") → row key holding the same number ("" = any). */
	private static final String[][] SIZES = { { "length", "UseLength" }, { "height", "UseHeight" } };

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		switch (action) {
		case "new": {
			JSONObject user = UserApi.USERS.get(StubServer.toInt(p.get("userid")));
			if (user == null) {
				return StubServer.result(0);
			}
			JSONObject row = new JSONObject().put("GoodsID", ++lastId).put("kind", p.getOrDefault("kind", "pu"));
			for (String key : INTS) {
				row.put(key, StubServer.toInt(p.getOrDefault(key, "")));
			}
			for (String key : TEXTS) {
				row.put(key, p.getOrDefault(key, ""));
			}
			if (row.getInt("IsZheng") == 0) {
				row.put("IsZheng", 1);
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			row.put("GoodsPicUrl", SysApi.picUrl(row.getString("GoodsPic")))
					.put("UserID", user.getInt("UserID")).put("UserName", user.getString("UserName"))
					.put("TrueName", user.getString("TrueName")).put("HeadPicUrl", user.getString("HeadPicUrl"))
					.put("VipLevel", user.getInt("State") != 0 ? 1 : 0).put("ReadNum", 0)
					.put("SysTime", now).put("UpdateTime", now);
			GOODS.put(lastId, row);
			return StubServer.result(lastId);
		}
		case "my": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : GOODS.values()) {
				if (row.getInt("UserID") == StubServer.toInt(p.get("userid"))) {
					rows.add(0, row);
				}
			}
			return new JSONArray(rows);
		}
		case "del":
			return StubServer.result(GOODS.remove(StubServer.toInt(p.get("goodsid"))) == null ? 0 : 1);
		case "re": {
			JSONObject row = GOODS.get(StubServer.toInt(p.get("goodsid")));
			if (row == null) {
				return StubServer.result(0);
			}
			row.put("ReadNum", row.getInt("ReadNum") + 1);
			return StubServer.result(1);
		}
		case "zhuang": {
			JSONArray out = new JSONArray();
			Set<String> seen = new HashSet<>();
			for (JSONObject row : GOODS.values()) {
				if (row.getInt("UserID") == StubServer.toInt(p.get("userid"))) {
					for (String n : new String[] { "", "1" }) {
						String start = row.getString("Starting" + n), info = row.getString("StartingInfo" + n);
						if (!start.isEmpty() && seen.add(start + "\n" + info)) {
							out.put(new JSONObject().put("Starting", start).put("StartingInfo", info));
						}
					}
				}
			}
			return out;
		}
		case "dalist":
		case "pulist":
			return StubServer.page(list(action.equals("dalist") ? "da" : "pu", p), p);
		default:
			return null;
		}
	}

	/**
	 * The goods of one kind that pass the filters: texts contained, sizes equal, Starting beginning with province,
	 * CarType ("" or "0" = any) naming the row's CarTypeName. The filters take CarType from their own table
	 * (dalist's big-truck types, codetype 2; pulist's common-truck types, codetype 12) while every post form
	 * offers codetype 2, so the type is compared by its text, not its id. pulist holds IsZheng 1 unless
	 * iszheng or goodstype is given.
	 */
	private static List<JSONObject> list(String kind, Map<String, String> p) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		String type = p.getOrDefault("CarType", ""), goodstype = p.getOrDefault("goodstype", "");
		String iszheng = p.getOrDefault("iszheng", kind.equals("pu") && goodstype.isEmpty() ? "1" : "");
		next: for (JSONObject row : GOODS.values()) {
			for (String[] f : CONTAINS) {
				String want = p.getOrDefault(f[0], "");
				if (!want.equals("不限") && !row.getString(f[1]).contains(want)) {
					continue next;
				}
			}
			for (String[] f : SIZES) {
				String want = p.getOrDefault(f[0], "").replace("米", "");
				if (!want.isEmpty() && !want.equals(row.getString(f[1]).replace("米", ""))) {
					continue next;
				}
			}
			if (row.getString("kind").equals(kind) && row.getString("Starting").startsWith(p.getOrDefault("province", ""))
					&& (type.isEmpty() || type.equals("0") || SysApi.text(kind.equals("da") ? 2 : 12, type).equals(row.getString("CarTypeName")))
					&& (iszheng.isEmpty() || StubServer.toInt(iszheng) == row.getInt("IsZheng"))
					&& (goodstype.isEmpty() || StubServer.toInt(goodstype) == row.getInt("GoodsType"))) {
				rows.add(row);
			}
		}
		return rows;
	}
}
