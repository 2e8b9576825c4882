// Stand-in backend: trucks (/wcf/car/*). Rows are added by car/new and hold the keys the lists and details read.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarApi implements StubServer.Api {

	/** Trucks by CarID. */
	static final Map<Integer, JSONObject> CARS = new LinkedHashMap<>();
	/** SMS notices sent to drivers (tel, smsinfo) and cargo pushed to trucks (userid, carid, goodsid). */
	static final List<JSONObject> SMS = new ArrayList<>();
	static final List<JSONObject> PUSHES = new ArrayList<>();
	private static int lastId;

	/** Stored key ← parameter; car/up overwrites only the parameters present. */
	private static final String[][] FIELDS = { { "CarNo1", "car_no1" }, { "CarNo2", "car_no2" },
			{ "CarNo3", "car_no3" }, { "DriverName", "driver_name" }, { "CarType", "car_type" },
			{ "CarWidth", "carwidth" }, { "CarLength", "carwidth" }, { "CarHeight", "car_height" }, { "Tel", "tel" },
			{ "Diameter", "diameter" }, { "Remarks", "remark" }, { "LowLength", "low_length" }, { "Weight", "weight" },
			{ "StationPoint", "station_point" }, { "CarPic", "car_pic" }, { "HopeLine", "hope_line" },
			{ "AdvantageLine", "advantage_line" }, { "FangHeight", "fang_height" }, { "LineType", "line_type" } };

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		switch (action) {
		case "new": {
			JSONObject car = new JSONObject().put("CarID", ++lastId).put("UserID", StubServer.toInt(p.get("userid")))
					.put("Province", "").put("IsChe", "").put("UseLength", "").put("BaoCount", "0")
					.put("ChengCount", "0").put("TuiCount", "0").put("locanum", 0).put("locanumstr", "未注册");
			for (String[] f : FIELDS) {
				car.put(f[0], p.getOrDefault(f[1], ""));
			}
			CARS.put(lastId, fill(car));
			return StubServer.result(lastId);
		}
		case "up": {
			JSONObject car = CARS.get(StubServer.toInt(p.get("carid")));
			if (car == null) {
				return StubServer.result(0);
			}
			for (String[] f : FIELDS) {
				if (p.containsKey(f[1]) && !f[0].equals("LineType")) {
					car.put(f[0], p.get(f[1]));
				}
			}
			fill(car);
			return StubServer.result(car.getInt("CarID"));
		}
		case "del":
			return StubServer.result(CARS.remove(StubServer.toInt(p.get("carid"))) == null ? 0 : 1);
		case "carinfo": {
			JSONObject car = CARS.get(StubServer.toInt(p.get("carid")));
			return car == null ? new JSONObject() : row(car);
		}
		case "dalist":
			return StubServer.page(list("1", 0, p), p);
		case "pulist":
			return StubServer.page(list("0", 0, p), p);
		case "myda":
			return StubServer.page(list("1", StubServer.toInt(p.get("Userid")), p), p);
		case "mypu":
			return StubServer.page(list("0", StubServer.toInt(p.get("Userid")), p), p);
		case "carreg": {
			// Registering for tracking: the driver's confirmation is not rebuilt, so the truck counts as registered at once.
			JSONObject car = CARS.get(StubServer.toInt(p.get("carid")));
			if (car == null || car.getInt("UserID") != StubServer.toInt(p.get("Userid"))) {
				return StubServer.result(0);
			}
			car.put("locanum", 1).put("locanumstr", "已注册");
			return StubServer.result(1);
		}
		case "smsgoods": {
			// The SMS gateway is not rebuilt: the notice is logged.
			String tel = p.getOrDefault("tel", "");
			if (tel.isEmpty()) {
				return StubServer.result(0);
			}
			SMS.add(new JSONObject().put("tel", tel).put("smsinfo", p.getOrDefault("smsinfo", "")));
			return StubServer.result(1);
		}
		case "tuisong": {
			// The push service is not rebuilt: the push of the goods to the truck's driver is recorded.
			if (!CARS.containsKey(StubServer.toInt(p.get("carid")))) {
				return StubServer.result(0);
			}
			PUSHES.add(new JSONObject().put("userid", p.getOrDefault("userid", ""))
					.put("carid", p.getOrDefault("carid", "")).put("goodsid", p.getOrDefault("goodsid", "")));
			return StubServer.result(PUSHES.size());
		}
		case "anpai": {
			// Assigning the truck to the order: kept on the truck row (the orders are held by the orders part).
			JSONObject car = CARS.get(StubServer.toInt(p.get("carid")));
			if (car == null || !OrderApi.assign(StubServer.toInt(p.get("orderid")), car.getInt("CarID"))) {
				return StubServer.result(0);
			}
			car.put("OrderID", StubServer.toInt(p.get("orderid")));
			return StubServer.result(1);
		}
		default:
			return null;
		}
	}

	/** Keys derived from the stored ones: the type's name from the server's code table and the picture's URL. */
	private static JSONObject fill(JSONObject car) throws Exception {
		car.put("CodeTypeName", SysApi.text(car.getString("LineType").equals("1") ? 2 : 12, car.getString("CarType")));
		return car.put("CarPicUrl", SysApi.picUrl(car.getString("CarPic")));
	}

	/** A truck as the app reads it, with its driver's current "省-市" from the last reported position. */
	private static JSONObject row(JSONObject car) throws Exception {
		JSONObject pos = LocaApi.POSITIONS.get(car.getString("Tel"));
		return new JSONObject(car.toString()).put("CutCityName", pos == null ? "null" : pos.getString("Address"));
	}

	private static List<JSONObject> list(String lineType, int userId, Map<String, String> p) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject car : CARS.values()) {
			JSONObject row = row(car);
			if (row.getString("LineType").equals(lineType) && (userId == 0 || row.getInt("UserID") == userId)
					&& matches(row, p)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static boolean matches(JSONObject row, Map<String, String> p) throws Exception {
		String city = any(p.get("from_address"));
		String province = any(p.get("province"));
		String cut = row.getString("CutCityName");
		// The 周边 tab sends the province too: trucks anywhere in that province count as near.
		boolean place = city.isEmpty() && province.isEmpty()
				|| !city.isEmpty() && (cut.contains(city) || row.getString("StationPoint").contains(city))
				|| !province.isEmpty() && cut.startsWith(province);
		String line = any(p.get("advantage_line"));
		String type = any(p.get("car_type"));
		return place
				&& (line.isEmpty() || row.getString("AdvantageLine").contains(line) || row.getString("HopeLine").contains(line))
				&& (type.isEmpty() || type.equals("0") || type.equals(row.getString("CarType")))
				&& same(p.get("car_length"), row.getString("CarLength"))
				&& same(p.get("car_height"), row.getString("CarHeight"))
				&& atLeast(p.get("weight"), row.getString("Weight")) && atLeast(p.get("diban"), row.getString("LowLength"))
				&& atLeast(p.get("diameter"), row.getString("Diameter"))
				&& atLeast(p.get("fang_height"), row.getString("FangHeight"))
				&& row.getString("Tel").contains(any(p.get("key")));
	}

	/** "", absent, 全国 and 不限 mean any. */
	private static String any(String value) {
		return value == null || value.equals("全国") || value.equals("不限") ? "" : value.trim();
	}

	private static boolean same(String wanted, String value) {
		return any(wanted).isEmpty() || any(wanted).equals(value);
	}

	private static boolean atLeast(String wanted, String value) {
		Double w = number(any(wanted));
		Double v = number(value);
		return w == null || v == null || v >= w;
	}

	private static Double number(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\d+(\\.\\d+)?").matcher(text);
		return m.find() ? Double.valueOf(m.group()) : null;
	}

	/** Whether a truck with this driver phone is registered for tracking (loca/mloc). */
	static boolean registered(String tel) throws Exception {
		for (JSONObject car : CARS.values()) {
			if (car.getString("Tel").equals(tel) && car.getInt("locanum") == 1) {
				return true;
			}
		}
		return false;
	}
}
