// Stand-in backend: a user's routes for cargo matching (/wcf/line/*).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LineApi implements StubServer.Api {

	/** Routes in the order they were added: UserID, ID, Starting, Destination. */
	static final List<JSONObject> LINES = new ArrayList<>();
	private static int lastId;

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		switch (action) {
		case "new":
			LINES.add(new JSONObject().put("UserID", StubServer.toInt(p.get("userid"))).put("ID", ++lastId)
					.put("Starting", p.getOrDefault("starting", "")).put("Destination", p.getOrDefault("destination", "")));
			return StubServer.result(lastId);
		case "list": {
			JSONArray out = new JSONArray();
			for (JSONObject line : LINES) {
				if (line.getInt("UserID") == StubServer.toInt(p.get("userid"))) {
					out.put(line);
				}
			}
			return out;
		}
		case "del":
			for (JSONObject line : LINES) {
				if (line.getInt("ID") == StubServer.toInt(p.get("lineid"))) {
					LINES.remove(line);
					return StubServer.result(1);
				}
			}
			return StubServer.result(0);
		default:
			return null;
		}
	}
}
