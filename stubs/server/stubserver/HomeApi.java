// Stand-in backend: the page /home/hlist, the share link of the cargo list (ZhengChePuHuoXinXi), over the goods held.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeApi implements StubServer.Api {

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		if (!action.equals("hlist")) {
			return null;
		}
		List<JSONObject> rows = new ArrayList<>(GoodsApi.GOODS.values());
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>当日货源</title></head><body><h3>当日货源</h3><ul>");
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject row = rows.get(i);
			html.append("<li>").append(row.getString("Starting")).append(" → ").append(row.getString("Destination"))
					.append(" ").append(row.getString("GoodsName")).append(" ").append(row.getString("Weight")).append("吨</li>");
		}
		return html.append("</ul></body></html>").toString();
	}
}
