// Stand-in backend: orders (/wcf/order/*). An order belongs to a shipper's posted cargo; a driver creates it from the drivers' app.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderApi implements StubServer.Api {

	/** Orders by OrdersID, each held as the row the lists answer with; State 0 waiting, 1 in progress, 2 finished, -1 cancelled, -2 refunded. */
	static final Map<Integer, JSONObject> ORDERS = new LinkedHashMap<>();
	private static final String[] STATES = { "已退款", "已取消", "等待中", "处理中", "已完成" };
	private static final String[] PRICE_TYPES = { "现付", "到付", "平台支付", "月结" };

	@Override
	public Object call(String action, Map<String, String> p) throws Exception {
		int userid = StubServer.toInt(p.getOrDefault("userid", ""));
		JSONObject order = ORDERS.get(StubServer.toInt(p.getOrDefault("orderid", "")));
		int state = order == null ? -9 : order.getInt("State");
		switch (action) {
		case "bj": // the drivers' app's request, not this app's (see take)
			return StubServer.result(take(p));
		case "bjlist":
			return list(userid, 0, true);
		case "list":
			return list(userid, StubServer.toInt(p.getOrDefault("state", "")), p.getOrDefault("quoted", "").equals("1"));
		case "info":
			return order == null ? StubServer.result(0) : order;
		case "tx":
			return StubServer.result(state == 0 ? order.put("Reminds", order.optInt("Reminds") + 1).getInt("OrdersID") : 0);
		case "qx":
			return StubServer.result(state == 0 || state == 1 ? move(order, -1) : 0);
		case "tk":
			return StubServer.result(state == 0 || state == 1 ? move(order, -2) : 0);
		case "wc":
			return StubServer.result(state == 1 ? move(order, 2) : 0);
		case "pj":
			if (state != 2 || order.has("Score")) {
				return StubServer.result(0);
			}
			order.put("Score", StubServer.toInt(p.getOrDefault("score", ""))).put("Comment", p.getOrDefault("content", ""));
			return StubServer.result(order.getInt("OrdersID"));
		case "db":
			if (state != 0 && state != 1) {
				return StubServer.result(0);
			}
			order.put("IsDanBao", 1).put("DanBao", p.getOrDefault("danbao", ""));
			return StubServer.result(order.getInt("OrdersID"));
		default:
			return null;
		}
	}

	/**
	 * The drivers' app's request (not this app's): a driver takes a shipper's cargo, or quotes on it
	 * with {@code price}, which creates a waiting order. Params: goodsid, username (driver phone), price.
	 */
	private static int take(Map<String, String> p) throws Exception {
		JSONObject goods = GoodsApi.GOODS.get(StubServer.toInt(p.getOrDefault("goodsid", "")));
		if (goods == null) {
			return 0;
		}
		String driver = p.getOrDefault("username", "");
		JSONObject user = UserApi.byPhone(driver);
		String quote = p.getOrDefault("price", "");
		int type = StubServer.toInt(goods.optString("PriceType"));
		int id = ORDERS.size() + 1;
		JSONObject order = new JSONObject().put("OrdersID", id)
				.put("OrdersNum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id))
				.put("GoodsID", goods.getInt("GoodsID")).put("GoodsName", goods.optString("GoodsName"))
				.put("Starting", goods.optString("Starting")).put("Destination", goods.optString("Destination"))
				.put("Weight", goods.optString("Weight")).put("Length", goods.optString("Length"))
				.put("GoodsType", goods.optInt("GoodsType") == 2 ? 2 : 1).put("OrderSum", 1)
				.put("FaPrice", goods.optString("YiPrice")).put("Price", quote.isEmpty() ? goods.optString("YiPrice") : quote)
				.put("Quoted", quote.isEmpty() ? 0 : 1)
				.put("PriceTypeStr", type >= 0 && type < 4 ? PRICE_TYPES[type] : "")
				.put("FromUserID", goods.optInt("UserID")).put("FromUser", goods.optString("UserName"))
				.put("ToUserID", user == null ? 0 : user.getInt("UserID")).put("ToUser", driver).put("Tel", driver)
				.put("IsDanBao", 0).put("DanBao", "").put("CarID", 0);
		ORDERS.put(id, order);
		move(order, 0);
		return id;
	}

	/**
	 * The shipper's truck for a waiting order (car/anpai): the car's owner and phone become the
	 * order's carrier, and the order is in progress. The car row is one of CarApi's; false if the
	 * order is not waiting.
	 */
	public static boolean assign(int orderid, int carid) throws Exception {
		JSONObject order = ORDERS.get(orderid);
		JSONObject car = CarApi.CARS.get(carid);
		if (order == null || order.getInt("State") != 0 || car == null) {
			return false;
		}
		order.put("CarID", car.optInt("CarID")).put("ToUserID", car.optInt("UserID")).put("ToUser", car.optString("Tel"));
		move(order, 1);
		return true;
	}

	private static int move(JSONObject order, int state) throws Exception {
		order.put("State", state).put("StateStr", STATES[state + 2])
				.put("UpdateTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return order.getInt("OrdersID");
	}

	/** The shipper's orders in one state, newest first. */
	private static JSONArray list(int userid, int state, boolean quoted) throws Exception {
		JSONArray rows = new JSONArray();
		for (int id = ORDERS.size(); id > 0; id--) {
			JSONObject order = ORDERS.get(id);
			if (order.getInt("FromUserID") == userid && order.getInt("State") == state
					&& (!quoted || order.getInt("Quoted") == 1)) {
				rows.put(order);
			}
		}
		return rows;
	}
}
