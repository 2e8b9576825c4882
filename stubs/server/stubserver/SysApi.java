// Stand-in backend: system requests (/wcf/sys/*) and the uploaded pictures (/UploadFiles/user/<name>).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class SysApi implements StubServer.Api {

	/** Uploaded PNGs by stored name. */
	static final Map<String, byte[]> FILES = new HashMap<>();
	private static int uploads;
	/** Feedback sent with sys/sug. */
	static final java.util.List<JSONObject> SUGGESTIONS = new java.util.ArrayList<>();

	/** The server's code tables (its settings), by codetype; array order is grid order. */
	static final Map<Integer, String[]> CODES = new HashMap<>();

	static {
		CODES.put(2, new String[] { "低平板", "高低板", "凹底板", "框架车", "平板车", "半挂车", "轴线车" });
		CODES.put(3, new String[] { "9.6米", "13米", "13.5米", "15米", "16米", "17.5米", "18米", "20米", "其他" });
		CODES.put(5, new String[] { "0.3米", "0.5米", "0.8米", "1.0米", "1.2米", "1.5米", "1.8米", "其他" });
		CODES.put(12, new String[] { "厢式车", "平板车", "高栏车", "低栏车", "冷藏车", "罐式车", "自卸车" });
		CODES.put(14, new String[] { "4.2米", "5.2米", "6.8米", "7.6米", "8.6米", "9.6米", "13米", "17.5米", "其他" });
		CODES.put(20, new String[] { "平台担保", "货物保险", "运费险" });
	}

	/** What each guarantee option (codetype 20, InsList) covers. */
	private static final String[] GUARANTEES = { "运费先付到平台，完成订单后付给司机", "货物运输途中的损失由保险赔付", "司机违约时由平台赔付运费差价" };

	/** The text of a CodeID in one code table; "" when the table has no such code. */
	static String text(int codetype, String codeId) {
		int i = StubServer.toInt(codeId) - 1;
		return i >= 0 && i < CODES.get(codetype).length ? CODES.get(codetype)[i] : "";
	}

	/** The URL the app loads a stored picture from; "" for no picture. */
	static String picUrl(String name) {
		return name == null || name.isEmpty() ? "" : "http://logistics.example/UploadFiles/user/" + name;
	}

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		if (action.startsWith("user/")) {
			return FILES.get(action.substring(5));
		}
		switch (action) {
		case "upfile": {
			byte[] png = Base64.getDecoder().decode(p.getOrDefault("byte_str", "").replaceAll("\\s", ""));
			String name = System.currentTimeMillis() + "" + (++uploads) + ".png";
			FILES.put(name, png);
			return StubServer.result(name);
		}
		case "cartype": {
			String type = p.getOrDefault("codetype", "");
			String[] texts = CODES.get(type.isEmpty() ? 12 : StubServer.toInt(type));
			if (texts == null) {
				return new JSONArray();
			}
			JSONArray out = new JSONArray();
			for (int i = 0; i < texts.length; i++) {
				JSONObject row = new JSONObject().put("CodeID", i + 1).put("Code", String.valueOf(i + 1)).put("Text", texts[i]);
				out.put(type.equals("20") ? row.put("Seq", String.valueOf(i + 1)).put("CodeTypeName", "担保方式").put("Description", GUARANTEES[i]) : row);
			}
			return out;
		}
		case "version":
			// The latest version code published (a server setting): the app's own, so it finds no update.
			return new JSONArray().put(new JSONObject().put("Version", "1"));
		case "sug":
			SUGGESTIONS.add(new JSONObject().put("userid", p.getOrDefault("userid", "")).put("content", p.getOrDefault("content", "")));
			return StubServer.result(SUGGESTIONS.size());
		case "boda": // a number dialled from an LTL listing: logged
			System.out.println("sys/boda: " + p.getOrDefault("tel", ""));
			return StubServer.result(1);
		default:
			return null;
		}
	}
}
