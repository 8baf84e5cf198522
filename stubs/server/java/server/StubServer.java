/*
 * Stand-in for the app's server (test scope; the real one cannot be had): com.sun.net.httpserver
 * on 127.0.0.1 at a free port, seeded from stubs/server/seed.json. It answers every act that the
 * app sends from its data and the request, and serves the help pages (/wap/index.php), the update
 * feed (/update) and one placeholder PNG for image addresses. "{url}" in the data stands for the
 * server's own address.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	/** the data, live: a test may change it */
	public final JSONObject mData;
	/** each request's parameters, "path" and "query" (its raw query string), in order */
	public final List<Map<String, String>> mRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** the verify code last sent to each mobile */
	public final Map<String, String> mCodes = new ConcurrentHashMap<String, String>();
	private final HttpServer mServer;
	private final Random mRandom = new Random();

	public StubServer() throws IOException, JSONException {
		mData = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** the requests sent with this act */
	public List<Map<String, String>> requests(String act) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (mRequests) {
			for (Map<String, String> request : mRequests) {
				if (act.equals(request.get("act"))) {
					found.add(request);
				}
			}
		}
		return found;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		String path = exchange.getRequestURI().getPath();
		params.put("path", path);
		params.put("query", String.valueOf(exchange.getRequestURI().getRawQuery()));
		mRequests.add(params);
		String type = "application/json; charset=utf-8";
		String text = null;
		byte[] body = null;
		try {
			if (path.endsWith(".png")) {
				body = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
				type = "image/png";
			} else if (path.equals("/wap/index.php")) {
				text = mData.getJSONObject("help").optString(String.valueOf(params.get("type")), null);
				type = "text/html; charset=utf-8";
			} else if (path.equals("/update")) {
				text = mData.getJSONObject("update").toString();
			} else if (path.equals("/mapi/index.php")) {
				text = answer(params).toString();
			}
		} catch (JSONException e) {
			text = null;
		}
		if (text != null) {
			body = text.replace("{url}", url()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private JSONObject answer(Map<String, String> p) throws JSONException {
		String act = String.valueOf(p.get("act"));
		JSONObject user = mData.getJSONObject("users").optJSONObject(String.valueOf(p.get("email")));
		boolean signedIn = user != null && user.getString("pwd").equals(p.get("pwd"));
		switch (act) {
		case "login":
			if (user == null) {
				return fail("用户不存在");
			}
			return signedIn ? publicUser(user).put("response_code", 1) : fail("密码错误");
		case "get_merchant_list":
			return shops(p);
		case "get_merchant_category":
		case "get_area":
			return ok().put("info", mData.getJSONArray(act));
		case "send_mobile_code":
			String code = String.valueOf(100000 + mRandom.nextInt(900000));
			mCodes.put(String.valueOf(p.get("mobile")), code);
			return ok().put("verify_code", code);
		default:
			break;
		}
		if (!signedIn) {
			return fail("请先登录");
		}
		switch (act) {
		case "uc_getrecperson":
			return referrals(user, p);
		case "go_pay_transfer":
			return transfer(user, p);
		case "uc_message":
		case "uc_bank_list":
		case "uc_account_log":
			JSONArray list = mData.getJSONObject(act).optJSONArray(user.getString("user_name"));
			return ok().put("list", list == null ? new JSONArray() : list);
		default:
			return fail("未知操作");
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("response_code", 1);
	}

	private static JSONObject fail(String info) throws JSONException {
		return new JSONObject().put("response_code", 0).put("info", info);
	}

	/** a user without passwords, with the balance formatted */
	private static JSONObject publicUser(JSONObject user) throws JSONException {
		JSONObject shown = new JSONObject(user.toString());
		shown.remove("pwd");
		shown.remove("paypwd");
		return shown.put("user_money_format", String.format(Locale.US, "%.2f", user.getDouble("user_money")));
	}

	/** rows of page p ("1" when empty) with the page count */
	private JSONObject page(List<JSONObject> rows, String p) throws JSONException {
		int size = mData.getInt("page_size");
		int page = p == null || p.isEmpty() ? 1 : Integer.parseInt(p);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			list.put(rows.get(i));
		}
		return ok().put("count_page", (rows.size() + size - 1) / size).put("list", list);
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	/** shops by keyword, category and city; with lon and lat, each shop's distance */
	private JSONObject shops(Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray shops = mData.getJSONArray("shops");
		for (int i = 0; i < shops.length(); i++) {
			JSONObject shop = new JSONObject(shops.getJSONObject(i).toString());
			if ((empty(p.get("keyword")) || shop.getString("merchant_name").contains(p.get("keyword")))
					&& (empty(p.get("cate_id")) || shop.getString("cate_id").equals(p.get("cate_id")))
					&& (empty(p.get("city_id")) || shop.getString("city_id").equals(p.get("city_id")))) {
				if (!empty(p.get("lon")) && !empty(p.get("lat"))) {
					shop.put("distance", String.format(Locale.US, "%.1fkm", distance(Double.parseDouble(p.get("lat")),
							Double.parseDouble(p.get("lon")), shop.getDouble("lat"), shop.getDouble("lon"))));
				}
				rows.add(shop);
			}
		}
		return page(rows, p.get("p")).put("pictures", mData.getJSONArray("pictures"));
	}

	/** great-circle distance in km */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** the users whom this one referred; type "0" adds the user's grade */
	private JSONObject referrals(JSONObject user, Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONObject users = mData.getJSONObject("users");
		for (Iterator<String> names = users.keys(); names.hasNext();) {
			JSONObject other = users.getJSONObject(names.next());
			if (user.getString("user_name").equals(other.optString("pid"))) {
				rows.add(publicUser(other));
			}
		}
		JSONObject answer = page(rows, p.get("p"));
		return "0".equals(p.get("type")) ? answer.put("grade", user.optString("level")) : answer;
	}

	/** pays money from the balance with the pay password; a level given becomes the user's */
	private static JSONObject transfer(JSONObject user, Map<String, String> p) throws JSONException {
		if (!user.getString("paypwd").equals(p.get("paypassword"))) {
			return fail("支付密码错误");
		}
		double money;
		try {
			money = Double.parseDouble(p.get("money"));
		} catch (RuntimeException e) {
			return fail("请输入正确的金额");
		}
		if (!(money > 0)) {
			return fail("请输入正确的金额");
		}
		if (money > user.getDouble("user_money")) {
			return fail("余额不足");
		}
		user.put("user_money", user.getDouble("user_money") - money);
		if (!empty(p.get("level"))) {
			user.put("level", p.get("level"));
		}
		return ok();
	}
}
