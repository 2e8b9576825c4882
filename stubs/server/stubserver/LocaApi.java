// Stand-in backend: positions (/wcf/loca/*), held per phone as "province-city".
package stubserver;

import org.json.JSONObject;

import java.util.HashMap;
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
		default:
			return null;
		}
	}
}
