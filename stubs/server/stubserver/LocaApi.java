// Stand-in backend: positions (/wcf/loca/*), held per phone as "province-city".
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocaApi implements StubServer.Api {

	/** Last known position by phone: Address ("省-市"), Lon, Lat, address. */
	static final Map<String, JSONObject> POSITIONS = new HashMap<>();

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		switch (action) {
		case "cur": {
			JSONObject pos = POSITIONS.get(p.getOrDefault("username", ""));
			return new JSONObject().put("Address", pos == null ? "全国-全国" : pos.getString("Address"));
		}
		case "up": {
			// The drivers' app's part: a car owner's phone reports its position (Address "省-市", Lon, Lat, address).
			POSITIONS.put(p.getOrDefault("username", ""), new JSONObject().put("Address", p.getOrDefault("Address", ""))
					.put("Lon", p.getOrDefault("Lon", "null")).put("Lat", p.getOrDefault("Lat", "null"))
					.put("address", p.getOrDefault("address", "")));
			return StubServer.result(1);
		}
		case "mloc":
			// Whether the truck with this driver phone is registered for tracking.
			return StubServer.result(CarApi.registered(p.getOrDefault("username", "")) ? "1" : "0");
		case "loc": {
			// There is no device to ask: the answer is the position the server last got for that driver phone.
			JSONObject pos = POSITIONS.get(p.getOrDefault("username", ""));
			return new JSONObject().put("result", pos == null ? "0" : "1")
					.put("Lon", pos == null ? "null" : pos.getString("Lon")).put("Lat", pos == null ? "null" : pos.getString("Lat"))
					.put("address", pos == null ? "" : pos.getString("address"));
		}
		case "near": {
			// Trucks whose driver last reported a position in the user's city; every located truck while that city is unknown.
			JSONObject mine = POSITIONS.get(p.getOrDefault("username", ""));
			String city = mine == null ? "全国" : mine.getString("Address").replaceAll(".*-", "");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject car : CarApi.CARS.values()) {
				JSONObject pos = POSITIONS.get(car.getString("Tel"));
				if (pos != null && (city.equals("全国") || pos.getString("Address").endsWith("-" + city))) {
					JSONObject owner = UserApi.USERS.get(car.getInt("UserID"));
					rows.add(new JSONObject().put("CarID", car.getInt("CarID")).put("UserID", car.getInt("UserID"))
							.put("CarType", StubServer.toInt(car.getString("CarType"))).put("IsOrder", 0).put("IsHui", 0)
							.put("StartAddress", pos.getString("Address")).put("EndAddress", car.getString("HopeLine"))
							.put("CutAddress", pos.getString("address")).put("Lon", pos.getString("Lon")).put("Lat", pos.getString("Lat"))
							.put("CodeTypeName", car.getString("CodeTypeName")).put("CarLength", car.getString("CarLength"))
							.put("Weight", car.getString("Weight")).put("Remark", car.getString("Remarks")).put("EndTime", "")
							.put("TrueName", car.getString("DriverName"))
							.put("HeadPicUrl", owner == null ? "" : owner.getString("HeadPicUrl")));
				}
			}
			return StubServer.page(rows, p);
		}
		default:
			return null;
		}
	}
}
