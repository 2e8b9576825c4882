// Stand-in for the app's backend (every *.example host): one small HTTP server with in-memory state.
// The app's URLs stay as written; the JVM settings http.proxyHost/http.proxyPort point them here, so
// requests arrive in absolute form and are routed on the path alone.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

	/** One part of the backend: answers an action with a JSONObject, JSONArray, String (HTML) or byte[] (PNG); null = 404. */
	public interface Api {
		Object call(String action, Map<String, String> p) throws Exception;
	}

	static final Map<String, Api> ROUTES = new HashMap<>();

	static {
		ROUTES.put("user", new UserApi());
		ROUTES.put("loca", new LocaApi());
		ROUTES.put("ck", new CkApi());
		ROUTES.put("home", new HomeApi());
		ROUTES.put("card", new CardApi());
		ROUTES.put("com", new ComApi());
		ROUTES.put("ld", (action, p) -> "<html><body><h3>货主版</h3><p>询价、报价、找车、找货，下载货主版。</p></body></html>");
		ROUTES.put("car", new CarApi());
		ROUTES.put("lea", new LeaApi());
		ROUTES.put("hz", new LeaApi());
		ROUTES.put("lingdan", new LeaApi());
		ROUTES.put("line", new LineApi());
		ROUTES.put("goods", new GoodsApi());
		SysApi sys = new SysApi();
		ROUTES.put("sys", sys);
		ROUTES.put("UploadFiles", sys);
		ROUTES.put("order", new OrderApi());
	}

	private static HttpServer server;

	/** Starts the server once on a free loopback port and points the JVM's HTTP proxy at it. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			String[] seg = path.substring(1).split("/", 3);
			Object result = null;
			if (seg[0].equals("wcf") && seg.length == 3) {
				Api api = ROUTES.get(seg[1]);
				result = api == null ? null : api.call(seg[2], p);
			} else {
				Api api = ROUTES.get(seg[0]);
				result = api == null ? null : api.call(path.substring(Math.min(path.length(), seg[0].length() + 2)), p);
			}
			if (result == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof byte[]) {
				out = (byte[]) result;
				type = "image/png";
			} else if (result instanceof String) {
				out = ((String) result).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				out = result.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** {"result": value} */
	static JSONObject result(Object value) throws Exception {
		return new JSONObject().put("result", value);
	}

	/** Page {@code page_index} (1-based) of ten rows, newest first; an empty page is exactly []. */
	static JSONArray page(java.util.List<JSONObject> rows, Map<String, String> p) {
		int index = 1;
		try {
			index = Math.max(1, Integer.parseInt(p.getOrDefault("page_index", "1")));
		} catch (NumberFormatException e) {
			// a missing or odd page is the first
		}
		JSONArray out = new JSONArray();
		for (int i = rows.size() - 1 - (index - 1) * 10, n = 0; i >= 0 && n < 10; i--, n++) {
			out.put(rows.get(i));
		}
		return out;
	}

	/** A number sent as text; 0 when absent or not a number. */
	static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
