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
		default:
			return null;
		}
	}
}
