// Stand-in backend: reference freight quotes (/wcf/ck/*), as UploadCanKaoPuContent sends them.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CkApi implements StubServer.Api {

	/** Quotes in the order given: ID and the request's own keys (userid, starting, destination, goodsname, price, ...). */
	static final List<JSONObject> QUOTES = new ArrayList<>();

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		switch (action) {
		case "new": {
			JSONObject quote = new JSONObject(p).put("ID", QUOTES.size() + 1);
			QUOTES.add(quote);
			return StubServer.result(quote.getInt("ID"));
		}
		default:
			return null;
		}
	}
}
