/*
 * Stand-in for the app's back end, of which no copy can be had: the servers behind https://api.example/App/...,
 * https://bike-service.example and https://repair.bikeservice.example (photo uploads), http://api.example (version
 * index) and http(s)://download.example (apk files). One in-memory server on 127.0.0.1, ports 443 (TLS,
 * server.p12 beside this file) and 80; the hosts file and trust.p12 beside it point those names here through
 * -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore. Tests and the start command call start().
 * Fleet: bikes 10001-10002 (lock kind "1", opened by the server), 20001-20002 ("2", smart lock), 30001-30002 ("3",
 * Bluetooth only, credentials in the bike check), 40001-40002 ("4", code lock); kinds 2 and 3 park in a red fence.
 * The calls after start() are what a person or an operator does outside the app; only tests make them. They go over
 * HTTP, so they reach whichever stand-in holds the ports.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's HTTP and HTTPS calls from in-memory maps. handle cuts the path down and
 * gathers fields through params; answer checks the token unless the path matches OPEN, dispatches
 * on the path, and returns a JSON reply, plain text, apk bytes or null, which handle turns into a
 * status and a content type. Users are keyed by id and bikes by number; orders, payment orders,
 * transactions, refunds, reports and franchise requests all sit in the one records list, written
 * by rec and searched by kind through find and list. A payment order stays pending until
 * standin/pay settles it, and the public helpers reach this state only over HTTP through call.
 */
public class StandInServer {

	/**
	 * Matched against the whole path after handle strips the leading "/" and an optional "App/";
	 * these paths need no user_id and token.
	 */
	static final String OPEN = "V1/Login/user(Mobile|Sign)|V2/Consume/trendXY|V1/Franchisee/franchiseeIndex|V1/android/index|standin/.*|.*\\.apk";
	/**
	 * Order of the payment fields: the wx paths get them as an object, the others as an array in
	 * this order.
	 */
	static final String[] PAY_KEYS = { "appid", "mch_id", "nonce_str", "prepay_id", "result_code", "return_code",
			"return_msg", "sign", "trade_type", "timestamp" };
	/**
	 * Fields, in order, that ride() returns for an order.
	 */
	static final String[] RIDE = { "id", "user_id", "number", "factory", "device", "order_sn", "start_time", "create_time",
			"end_time", "start_x", "start_y", "end_x", "end_y", "price", "time_long", "flag", "mode", "electronic" };
	/**
	 * Keyed by the part of the pay path after "pay"; settle appends the label to the payment way
	 * in a transaction's "way" text.
	 */
	static final Map<String, String> LABEL = Map.of("Deposit", "押金", "Recharge", "充值", "Order", "行程消费");
	/**
	 * Amounts in yuan: the first half hour, each further half hour, the tow fee for ending outside
	 * the fence, and the deposit.
	 */
	static final BigDecimal FIRST = new BigDecimal(1), ADD = new BigDecimal(1), TOW = new BigDecimal(50),
			DEPOSIT = new BigDecimal(99);
	static final SecureRandom random = new SecureRandom();
	/**
	 * bikes keeps insertion order, so the nearby list and the device scan in lockStatus go 10001,
	 * 10002, 20001 and so on.
	 */
	static final Map<String, Map<String, String>> users = new HashMap<>(), bikes = new LinkedHashMap<>();
	/**
	 * Mobile to the last code sent; a new request overwrites it and a successful sign-in or number
	 * change removes it.
	 */
	static final Map<String, String> codes = new HashMap<>();
	/** Orders (flag 0 riding, 5 locked outside the fence, 1 ended unpaid, 2 paid), payment orders, transactions, refunds, reports. */
	static final List<Map<String, String>> records = new ArrayList<>();
	/**
	 * Version, description and apk link served at V1/android/index; standin/release rewrites the
	 * first two.
	 */
	static final String[] release = { "1", "", "http://download.example/TideBicycle.apk" };
	static boolean started;

	static {
		// Runs at class load; kind f and index i give number f*10000+i, so f=3, i=2 gives "30002".
		for (int f = 1; f <= 4; f++) {
			for (int i = 1; i <= 2; i++) {
				String n = "" + (f * 10000 + i);
				// A kind 4 bike's device is a random zero-padded four-digit code, such as "0427";
				// the others get "LK" and the number, which lockStatus matches.
				Map<String, String> b = new HashMap<>(Map.of("number", n, "factory", "" + f, "license_plate", "TB" + n,
						"device", f == 4 ? String.format("%04d", random.nextInt(10000)) : "LK" + n));
				// The MAC ends with the first two and the last two digits of the number: "30002"
				// gives "C8:FD:19:00:30:02".
				if (f == 3) {
					b.putAll(Map.of("bluetooth_mac", "C8:FD:19:00:" + n.substring(0, 2) + ":" + n.substring(3),
							"bluetooth_key", hex(16), "bluetooth_pwd", hex(6)));
				}
				bikes.put(n, b);
				// Every bike starts around 0,0; the first nearby search more than 0.02 degrees
				// away moves it next to the user.
				place(b, 0, 0);
			}
		}
	}

	public static synchronized void start() {
		// started is set before binding, so after a failed start a later call still does nothing.
		if (started) {
			return;
		}
		started = true;
		// Robolectric puts Conscrypt first, and SunJSSE's first engine then fails for the whole JVM.
		Provider conscrypt = Security.getProvider("Conscrypt");
		if (conscrypt != null) {
			// Kept out only while the TLS objects are built; finally puts it back in first
			// position.
			Security.removeProvider("Conscrypt");
		}
		try {
			char[] pw = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			// server.p12 is read from the folder of the hosts file; without the property the
			// relative default resolves against the working directory.
			File dir = new File(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts")).getParentFile();
			try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, pw);
			SSLContext sc = SSLContext.getInstance("TLS", "SunJSSE");
			sc.init(kmf.getKeyManagers(), null, null);
			// Creates the first engine now, while SunJSSE is the only engine in use.
			sc.createSSLEngine();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sc));
			// Both servers share one handler and therefore the same state.
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", StandInServer::handle);
				s.start();
			}
		} catch (BindException e) {
			// Another process holds the ports; the helper calls still work because they go over
			// HTTP to it.
			System.out.println("[stand-in] ports taken, the stand-in already running there serves: " + e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, 1);
			}
		}
	}

	/** The SMS code last sent to the phone, as its owner reads it. */
	public static String smsCode(String mobile) {
		// Gives an empty string when no code is pending for that phone.
		return call("sms", "mobile", mobile);
	}

	/** The person completes, in the payment app, every payment order the app placed for them. */
	public static void pay(String mobile) {
		// Settles every pending payment order of that user, including those placed before this
		// call.
		call("pay", "mobile", mobile);
	}

	/** The person pays the deposit. */
	public static void payDeposit(String mobile) {
		call("deposit", "mobile", mobile);
	}

	/** The person tops up the balance by the given yuan. */
	public static void topUp(String mobile, String yuan) {
		call("topup", "mobile", mobile, "yuan", yuan);
	}

	/** The rider closes the bike's lock; a lock on the network reports it and the ride ends. */
	public static void closeLock(String number) {
		call("lock", "number", number);
	}

	/** The operator publishes a new app version. */
	public static void release(String version, String desc) {
		call("release", "version", version, "desc", desc);
	}

	/**
	 * Builds a GET with URL-encoded values; the trailing '&' is harmless because params skips
	 * pieces without '='. api.example resolves through the hosts file to port 80 here, or to
	 * whoever holds it.
	 */
	static String call(String op, String... kv) {
		StringBuilder url = new StringBuilder("http://api.example/standin/" + op + "?");
		for (int i = 0; i < kv.length; i += 2) {
			url.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], UTF_8)).append('&');
		}
		try (InputStream in = new URL(url.toString()).openStream()) {
			return new String(in.readAllBytes(), UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Synchronized, so requests on both ports handle the shared maps one at a time.
	 */
	static synchronized void handle(HttpExchange ex) throws IOException {
		Object res;
		try {
			// "/App//V1/Userinfo/userInfo" becomes "V1/Userinfo/userInfo"; "//" is collapsed
			// before the prefix is cut.
			res = answer(ex.getRequestURI().getPath().replace("//", "/").replaceFirst("^/(App/)?", ""), params(ex));
		} catch (Exception e) {
			e.printStackTrace();
			// The exception itself is answered: status 500 with its text as the body.
			res = e;
		}
		byte[] b = res == null ? new byte[0] : res instanceof byte[] ? (byte[]) res : res.toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", res instanceof JSONObject ? "application/json; charset=UTF-8"
				: res instanceof byte[] ? "application/vnd.android.package-archive" : "text/plain; charset=UTF-8");
		// null gives 404, an exception 500, anything else 200; -1 tells the server there is no
		// body.
		ex.sendResponseHeaders(res == null ? 404 : res instanceof Exception ? 500 : 200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** Form fields from the query and a urlencoded or multipart body; a file part gives its size in bytes. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		// ISO-8859-1 maps each byte to one char, so a file part's length counts bytes and a text
		// part can be turned back into its bytes and read as UTF-8.
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		// The boundary may be quoted in the header; the group stops at a quote or ';'.
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && boundary.find()) {
			// The preamble and the closing "--" piece have no name header and so add nothing.
			for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
				int head = part.indexOf("\r\n\r\n");
				// Only the headers before the blank line are searched; group 2 is present only for
				// file parts.
				Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=)?").matcher(head < 0 ? "" : part.substring(0, head));
				if (m.find()) {
					// Drops the CRLF that precedes the next boundary; Math.max keeps a part
					// shorter than that from giving a negative end.
					String v = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
					// A 2048-byte photo gives "2048" under its field name; the file content is not
					// kept.
					p.put(m.group(1), m.group(2) != null ? "" + v.length() : new String(v.getBytes(ISO_8859_1), UTF_8));
				}
			}
			// Cleared so the multipart text is not parsed again as urlencoded pairs below.
			body = "";
		}
		// A missing query becomes the string "null", which has no '=' and is skipped; body pairs
		// come after the query, so they win on a repeated name.
		for (String kv : (ex.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			int i = kv.indexOf('=');
			// i > 0 skips pieces without '=' and pieces with an empty name.
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return p;
	}

	static Object answer(String path, Map<String, String> p) throws Exception {
		String uid = p.get("user_id");
		// b is the bike named by the number field, or null when it is absent or unknown.
		Map<String, String> u = users.get(uid), o, b = bikes.get(p.get("number"));
		// Code "2" is the answer for a missing user or a token that differs from the user's
		// current one.
		if (!path.matches(OPEN) && (u == null || !u.get("token").equals(p.get("token")))) {
			return r("2", "登录已失效，请重新登录", null);
		}
		switch (path) {
		case "V1/Login/userMobile":
			if (blank(p.get("mobile"))) {
				return r("1", "请输入手机号", null);
			}
			// Six digits, zero-padded: 4821 gives "004821".
			codes.put(p.get("mobile"), String.format("%06d", random.nextInt(1000000)));
			System.out.println("[stand-in] 短信 " + p.get("mobile") + "：验证码 " + codes.get(p.get("mobile")));
			return r("0", "验证码已发送", null);
		case "V1/Login/userSign":
			if (!smsOk(p)) {
				return r("1", "验证码错误", null);
			}
			// Removed so the code works once; each sign-in issues a new token, which makes the
			// previous one fail.
			codes.remove(p.get("mobile"));
			u = user(p.get("mobile"));
			u.put("token", hex(16));
			return r("0", "登录成功", pick(u, "id", "nickname", "money", "token", "mobile", "is_deposit", "is_authentication", "images"));
		case "V1/Login/userMobileInfo":
			u.put("model", p.get("model"));
			return r("0", "", null);
		case "V1/Userinfo/userSetmob":
			if (!smsOk(p)) {
				return r("1", "验证码错误", null);
			}
			// Refuses any number already held by a user, the caller's own included.
			if (byMobile(p.get("mobile")) != null) {
				return r("1", "该手机号已注册", null);
			}
			codes.remove(p.get("mobile"));
			u.put("mobile", p.get("mobile"));
			return r("0", "修改成功", null);
		case "V1/Userinfo/userBalance":
			return r("0", "", new JSONObject().put("balance", u.get("money")).put("is_deposit", u.get("is_deposit")));
		case "V1/Userinfo/userInfo":
			return r("0", "", pick(u, "sex", "birthday", "mobile", "nickname", "is_authentication"));
		case "V1/Userinfo/userModify":
			// Only keys 3, 4 and 5 name a field; a missing key becomes "null" and finds none.
			String field = Map.of("3", "sex", "4", "birthday", "5", "nickname").get(String.valueOf(p.get("key")));
			if (field == null || p.get("value") == null) {
				return r("1", "修改失败", null);
			}
			u.put(field, p.get("value"));
			return r("0", "修改成功", null);
		case "V1/Userinfo/userAuthentication":
			if (blank(p.get("name")) || !idCard(p.get("idcard"))) {
				return r("1", "认证失败", null);
			}
			// "0" marks a verified user, as it marks a paid deposit; new users start at "1".
			u.putAll(Map.of("name", p.get("name"), "idcard", p.get("idcard"), "is_authentication", "0"));
			return r("0", "认证成功", "0");
		case "V2/Equipment/equipmentIndexs":
			// An unfinished ride (riding or waiting outside the fence) is answered instead of a
			// bike list.
			o = find(uid, null, null, "[05]");
			if (o != null) {
				b = bikes.get(o.get("number"));
				return r("1", "有未结束的行程", ride(o).put("enclosure", fence(b)).put("bluetooth", b.containsKey("bluetooth_mac") ? "1" : "0"));
			}
			double lat = Double.parseDouble(p.get("x")), lng = Double.parseDouble(p.get("y"));
			JSONArray near = new JSONArray();
			for (Map<String, String> bike : bikes.values()) {
				if (!busy(bike.get("number"))) {
					// Distance is the sum of the latitude and longitude differences in degrees; a
					// free bike farther than 0.02 is moved around the caller, busy bikes are
					// neither moved nor listed.
					if (Math.abs(Double.parseDouble(bike.get("latitude")) - lat) + Math.abs(Double.parseDouble(bike.get("longitude")) - lng) > 0.02) {
						place(bike, lat, lng);
					}
					near.put(pick(bike, "number", "latitude", "longitude", "license_plate"));
				}
			}
			return r("0", "", near);
		case "V2/Consume/trendXY":
			// Open path: anyone can move a bike; only the coordinates sent are changed.
			if (b == null) {
				return r("1", "车辆不存在", null);
			}
			for (String k : new String[] { "latitude", "longitude" }) {
				if (p.get(k) != null) {
					b.put(k, p.get(k));
				}
			}
			return r("0", "", null);
		case "V3/Consume/userModelss":
		case "V1/Consume/userBluetoothmodels":
			if (p.get("number") == null) {
				// Without a number this returns the caller's latest ended, unpaid order, or an
				// empty object.
				o = find(uid, null, null, "1");
				return r("0", "", o == null ? new JSONObject() : new JSONObject().put("order", pick(o, "order_sn", "fence")));
			}
			if (b == null) {
				return r("1", "车辆不存在", null);
			}
			// locks_status is "2" for a bike in use, "1" for a free fenced bike, "0" for a free
			// bike without a fence.
			JSONObject info = pick(b, "factory").put("noteinfo", "请在红色区域内还车，区域外还车需支付50元挪车费。")
					.put("locks_status", busy(b.get("number")) ? "2" : b.containsKey("lolatitude") ? "1" : "0")
					.put("trends_status", "1").put("enclosure", fence(b));
			return r("0", "车辆可用", b.containsKey("bluetooth_mac") ? info.put("bluetooth", pick(b, "bluetooth_mac", "bluetooth_key", "bluetooth_pwd")) : info);
		case "V1/Electronic/trendElectronic":
			// Here code "1" means the bike is free and "0" that it is not.
			return b != null && !busy(b.get("number")) ? r("1", "车辆可用", null) : r("0", "车辆不可用", null);
		case "V3/Consume/userConsume":
		case "V2/Electronic/userElectronic":
			// Mode "0" marks a network unlock, "1" a Bluetooth one; these two paths send a
			// command, the others open directly.
			return open(u, p.get("number"), "0", true);
		case "V2/Consume/userConsume":
			return open(u, p.get("number"), "0", false);
		case "V1/Order/orderBluetooth":
		case "V1/Order/orderBluetoothopen":
			return open(u, p.get("number"), "1", false);
		case "V3/Consume/lockStatus":
		case "V2/Electronic/lockStatus":
			for (Map<String, String> lock : bikes.values()) {
				if (lock.get("device").equals(p.get("device"))) {
					// Kind 3 locks are refused here; any other lock opens or resumes the ride
					// without a command.
					return lock.get("factory").equals("3") ? r("1", "网络信号不好，请用蓝牙开锁", null) : open(u, lock.get("number"), "0", false);
				}
			}
			return r("1", "车辆不存在", null);
		case "V2/Consume/userLock":
		case "V3/Consume/userLock":
			o = find(uid, null, null, "0");
			if (o != null) {
				// Stored so that standin/lock later ends the ride with this value.
				o.put("electronic", p.getOrDefault("electronic", ""));
				return r("1", "骑行中", ride(o));
			}
			// After the ride is over, the latest ended, waiting or paid ride comes back with code
			// "0".
			o = find(uid, null, null, "[125]");
			return r("0", "行程已结束", o == null ? null : ride(o));
		case "V1/Order/orderBluetoothclose":
		case "V2/Consume/trendEnd":
			o = find(uid, null, null, "0");
			// An absent electronic field counts as "1", an ordinary end inside the fence.
			return o == null ? r("1", "没有进行中的行程", null) : r("0", "行程已结束", end(o, p.getOrDefault("electronic", "1")));
		case "V1/Electronic/userTraining":
			o = find(uid, null, null, "[05]");
			return o == null ? r("1", "没有进行中的行程", null) : r("0", "", ride(o).put("xy", pick(bikes.get(o.get("number")), "latitude", "longitude")));
		case "V1/Userinfo/userElectornicorder":
		case "V1/Consume/userEndorder":
			// Only a ride waiting outside the fence ("5") qualifies; userEndorder also turns on
			// the tow fee.
			o = find(uid, null, p.get("order_sn"), "5");
			if (o == null) {
				return r("1", "订单不存在", null);
			}
			if (path.endsWith("userEndorder")) {
				o.put("fence", "1");
			}
			// Called with "1", so the waiting ride becomes ended and unpaid.
			end(o, "1");
			return r("0", o.get("fence").equals("1") ? "已加收50元挪车费" : "行程已结束", pick(o, "order_sn"));
		case "V1/Consume/userPays":
			// "." matches any one-character flag, so every state of the order is shown.
			o = find(uid, null, p.get("order_sn"), ".");
			return o == null ? r("1", "订单不存在", null) : r("0", "", ride(o).put("first_price", yuan(FIRST)).put("add_price", yuan(ADD)));
		case "V1/Consume/userPay":
			o = find(uid, null, p.get("order_sn"), "1");
			if (o == null) {
				return r("1", "订单不存在或行程未结束", null);
			}
			// The price is recomputed from the stored end time; a balance exactly equal to it is
			// enough, leaving 0.00.
			BigDecimal left = new BigDecimal(u.get("money")).subtract(new BigDecimal(ride(o).getString("price")));
			if (left.signum() < 0) {
				return r("1", "余额不足", null);
			}
			u.put("money", yuan(left));
			o.put("flag", "2");
			rec("transaction", uid, "type", "2", "price", o.get("price"), "order_sn", o.get("order_sn"), "way", "余额" + LABEL.get("Order"),
					"status", "支付成功", "create_time", "" + now());
			return r("0", "支付成功", null);
		case "V2/Userinfo/userTrend":
			// Only ended rides, unpaid or paid.
			return list("order", uid, "flag", "[12]", p.get("page"), "id", "number", "price", "create_time");
		case "V1/Userinfo/userTrends":
			o = find(uid, null, p.get("trend_id"), ".");
			return o == null ? r("1", "行程不存在", null) : r("0", "", ride(o));
		case "V2/Userinfo/userTransaction":
			return list("transaction", uid, "type", p.get("type"), p.get("page"), "id", "user_id", "price", "order_sn", "way", "status", "create_time");
		case "V2/Userinfo/moneyBackinformation":
			return list("refund", uid, "status", p.get("status"), p.get("page"), "id", "user_id", "price", "order_sn", "way", "flag_time");
		case "V1/Pay/alipayRecharge":
		case "V1/Pay/wxpayRecharge":
		case "V1/Pay/alipayOrder":
		case "V1/Pay/wxpayOrder":
		case "V1/Pay/alipayDeposit":
		case "V1/Pay/wxpayDeposit":
			// The text after the last "pay": "wxpayRecharge" gives "Recharge".
			String what = path.substring(path.lastIndexOf("pay") + 3), amount;
			if (what.equals("Order")) {
				if ((o = find(uid, null, p.get("order_sn"), "1")) == null) {
					return r("1", "订单不存在或行程未结束", null);
				}
				amount = ride(o).getString("price");
			} else if (what.equals("Deposit")) {
				if (u.get("is_deposit").equals("0")) {
					return r("1", "您已缴纳押金", null);
				}
				amount = yuan(DEPOSIT);
			} else {
				// The wx amount is in fen and moved two places, "1000" giving 10.00; the others
				// send yuan.
				amount = yuan(new BigDecimal(p.get("money")).movePointLeft(path.contains("wx") ? 2 : 0));
			}
			// Only a pending payment order is recorded; nothing is credited until standin/pay
			// settles it.
			Map<String, String> pay = payment(u, what, amount, p.get("method"), p.get("order_sn"));
			JSONArray fields = new JSONArray();
			for (String k : PAY_KEYS) {
				fields.put(pay.get(k));
			}
			return r("0", "下单成功", path.contains("wx") ? pick(pay, PAY_KEYS) : fields);
		case "V1/Pay/returnDeposit":
			if (!u.get("is_deposit").equals("0")) {
				return r("1", "您未缴纳押金", null);
			}
			// Refused while any ride is riding, waiting or unpaid.
			if (find(uid, null, null, "[015]") != null) {
				return r("1", "您有未完成的订单", null);
			}
			u.put("is_deposit", "1");
			// The refund points at the payment order that paid the deposit and is recorded with
			// status "2".
			rec("refund", uid, "price", yuan(DEPOSIT), "order_sn", u.get("deposit_sn"), "way", u.get("deposit_way"), "flag_time", "" + now(), "status", "2");
			return r("0", "操作成功", null);
		case "V1/Franchisee/franchiseeIndex":
			if (blank(p.get("username")) || blank(p.get("mobile"))) {
				return r("1", "请填写姓名和电话", null);
			}
			// Kept without a user id; no login is needed for this path.
			rec("franchise", null, "username", p.get("username"), "mobile", p.get("mobile"), "city", p.get("city"), "investment", p.get("investment"));
			return r("0", "提交成功", null);
		case "V2/Outstanding/userOutstandingi":
		case "V2/Consume/trendRepair":
			// The repair path accepts a report without a photo; a file field holds its size in
			// bytes.
			if (p.get("file") == null && path.contains("Outstanding")) {
				return r("1", "请上传图片", null);
			}
			rec("report", uid, "order_sn", p.get("order_sn"), "number", p.get("number"), "status", p.get("status"), "file", p.get("file"));
			return r("0", "上传成功", null);
		case "V1/android/index":
			// Returned bare, not wrapped in the code/info/data reply.
			return new JSONObject().put("version", release[0]).put("url", release[2]).put("desc", release[1]);
		case "standin/sms":
			return codes.getOrDefault(p.get("mobile"), "");
		case "standin/pay":
		case "standin/deposit":
		case "standin/topup":
			u = user(p.get("mobile"));
			if (path.endsWith("pay")) {
				// A copy, because settle adds transaction records while the loop runs; settled
				// orders change kind, so a second call does not pay them again.
				for (Map<String, String> m : new ArrayList<>(records)) {
					if (m.get("kind").equals("pay") && m.get("user_id").equals(u.get("id"))) {
						settle(m);
					}
				}
			} else {
				// Creates and settles a payment order at once; an unknown phone gets a new user
				// first.
				settle(payment(u, path.endsWith("deposit") ? "Deposit" : "Recharge", yuan(path.endsWith("deposit") ? DEPOSIT : new BigDecimal(p.get("yuan"))), "支付宝", null));
			}
			return "ok";
		case "standin/lock":
			o = find(null, p.get("number"), null, "0");
			if (o != null) {
				// Uses the electronic value the app last reported through userLock; a ride opened
				// without one has "1".
				end(o, o.get("electronic"));
			}
			return o == null ? "no ride" : "ok";
		case "standin/release":
			release[0] = p.get("version");
			release[1] = p.get("desc");
			return "ok";
		}
		// Any other path not ending in .apk is answered with 404.
		if (!path.endsWith(".apk")) {
			return null;
		}
		// A zip with one entry naming the requested path, version and description, so a download
		// shows which release it came from.
		ByteArrayOutputStream apk = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(apk)) {
			zip.putNextEntry(new ZipEntry("assets/release.txt"));
			zip.write((path + " " + release[0] + "\n" + release[1]).getBytes(UTF_8));
		}
		return apk.toByteArray();
	}

	/**
	 * Opens a ride, or takes up again the user's unfinished ride on that bike. A new ride needs a paid deposit, a
	 * balance, no unfinished order and a free bike. A command to a smart lock (kinds 2, 3) only answers its device,
	 * which the app then asks about.
	 */
	static JSONObject open(Map<String, String> u, String number, String mode, boolean command) throws Exception {
		// o is the caller's unfinished ride on this bike; when there is one, every check below is
		// skipped and it is taken up again.
		Map<String, String> b = bikes.get(number), o = find(u.get("id"), number, null, "[05]"), other;
		if (o == null) {
			if (!u.get("is_deposit").equals("0")) {
				return r("1", "请先缴纳押金", null);
			}
			if (new BigDecimal(u.get("money")).signum() <= 0) {
				return r("1", "余额不足，请先充值", null);
			}
			if ((other = find(u.get("id"), null, null, "1")) != null) {
				return r("1", "未完成订单", pick(other, "user_id", "order_sn"));
			}
			if ((other = find(u.get("id"), null, null, "[05]")) != null) {
				return r("1", "未处理行程", ride(other));
			}
			if (b == null) {
				return r("1", number == null ? "参数不全，请查证" : "车辆不存在", null);
			}
			if (busy(number)) {
				return r("1", "车辆正在使用", null);
			}
		}
		// A command to kinds 2 and 3 creates no order; order_sn is empty unless a ride was
		// resumed.
		if (command && "23".contains(b.get("factory"))) {
			return r("0", "开锁指令已发送", pick(b, "factory", "device").put("order_sn", o == null ? "" : o.get("order_sn")));
		}
		if (o == null) {
			String t = "" + now();
			o = rec("order", u.get("id"), "number", number, "factory", b.get("factory"), "device", b.get("device"), "start_time", t,
					"create_time", t, "start_x", b.get("latitude"), "start_y", b.get("longitude"), "fence", "0", "electronic", "1");
			// Fourteen digits of local time followed by the record id; the id is replaced so
			// userTrends can find the ride by it.
			o.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + o.get("id"));
			o.put("id", o.get("order_sn"));
		}
		// A resumed ride that waited outside the fence goes back to riding, with the new mode.
		o.put("flag", "0");
		o.put("mode", mode);
		return r("0", b.get("factory").equals("4") ? "获取密码成功" : "开锁成功", ride(o));
	}

	/** Ends a ride where the bike stands; a lock closed outside the fence ("2") leaves the ride waiting there. */
	static JSONObject end(Map<String, String> o, String electronic) throws Exception {
		Map<String, String> b = bikes.get(o.get("number"));
		// "2" means closed outside the fence and gives flag 5; any other value, null included,
		// gives flag 1.
		o.put("electronic", "2".equals(electronic) ? "2" : "1");
		o.put("flag", "2".equals(electronic) ? "5" : "1");
		o.put("end_time", "" + now());
		// The end point is where the bike stands now, which trendXY may have moved.
		o.put("end_x", b.get("latitude"));
		o.put("end_y", b.get("longitude"));
		return ride(o);
	}

	/** The ride with its price: the first half hour FIRST, each further half hour ADD, the tow fee if charged. */
	static JSONObject ride(Map<String, String> o) throws Exception {
		// Open or waiting rides are timed to now, others to their end time.
		long secs = (o.get("flag").matches("[05]") ? now() : Long.parseLong(o.get("end_time"))) - Long.parseLong(o.get("start_time"));
		// Full extra half hours: 1800 seconds gives 1.00, 1801 gives 2.00; 0 seconds gives
		// -1/1800, which is 0 in Java.
		BigDecimal price = FIRST.add(ADD.multiply(BigDecimal.valueOf(Math.max(0, (secs - 1) / 1800))));
		// The price is written back into the order, which later readers such as userPay use; the
		// tow fee turns 2.00 into 52.00.
		o.put("price", yuan(o.get("fence").equals("1") ? price.add(TOW) : price));
		o.put("time_long", "" + secs / 60);
		return pick(o, RIDE);
	}

	static Map<String, String> payment(Map<String, String> u, String what, String amount, String way, String orderSn) {
		Map<String, String> m = rec("pay", u.get("id"), "what", what, "price", amount, "way", way, "order_sn", orderSn,
				"appid", "com.talnomex.tidebicycle", "mch_id", "tidebicycle", "nonce_str", hex(16), "result_code", "SUCCESS",
				"return_code", "SUCCESS", "return_msg", "OK", "sign", hex(16), "trade_type", "APP", "timestamp", "" + now());
		// Unique because record ids only grow.
		m.put("prepay_id", "TB" + now() + m.get("id"));
		return m;
	}

	static void settle(Map<String, String> m) {
		Map<String, String> u = users.get(m.get("user_id")), o = find(m.get("user_id"), null, m.get("order_sn"), "1");
		String what = m.get("what");
		// Marked first, so an Order with no unpaid ride left is still no longer pending, though it
		// records no transaction.
		m.put("kind", "paid");
		if (what.equals("Order")) {
			if (o == null) {
				return;
			}
			o.put("flag", "2");
		} else if (what.equals("Deposit")) {
			u.put("is_deposit", "0");
			// Kept so a later returnDeposit can name this payment.
			u.put("deposit_sn", m.get("prepay_id"));
			u.put("deposit_way", m.get("way"));
		} else {
			u.put("money", yuan(new BigDecimal(u.get("money")).add(new BigDecimal(m.get("price")))));
		}
		// Type "1" is money in (deposit or top-up), "2" a ride; non-ride transactions carry the
		// prepay id.
		rec("transaction", u.get("id"), "type", what.equals("Order") ? "2" : "1", "price", m.get("price"),
				"order_sn", what.equals("Order") ? m.get("order_sn") : m.get("prepay_id"), "way", m.get("way") + LABEL.get(what),
				"status", "支付成功", "create_time", "" + now());
	}

	/** The user's order, newest first, by bike and order number where given, whose flag matches. */
	static Map<String, String> find(String uid, String number, String orderSn, String flags) {
		// Walks backwards so the newest order wins; flags must match the whole flag, as with
		// "[05]".
		for (int i = records.size() - 1; i >= 0; i--) {
			Map<String, String> o = records.get(i);
			if (o.get("kind").equals("order") && (uid == null || uid.equals(o.get("user_id"))) && (number == null || number.equals(o.get("number")))
					&& (orderSn == null || orderSn.equals(o.get("order_sn"))) && o.get("flag").matches(flags)) {
				return o;
			}
		}
		return null;
	}

	static boolean busy(String number) {
		// A bike is busy while anyone's ride on it is riding or waiting outside the fence.
		return find(null, number, null, "[05]") != null;
	}

	/** One page (20 rows, newest first) of the user's records of a kind; pagecount is the number of rows. */
	static JSONObject list(String kind, String uid, String key, String value, String page, String... keys) throws Exception {
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> m : records) {
			if (m.get("kind").equals(kind) && uid.equals(m.get("user_id")) && String.valueOf(m.get(key)).matches(value == null ? ".*" : value)) {
				// Inserting at the front turns the list into newest first.
				all.add(0, m);
			}
		}
		JSONArray rows = new JSONArray();
		// Page 1 gives rows 0-19, page 2 rows 20-39; page 0 starts at -20 and gives no rows.
		// pagecount holds the row total, not a page count.
		for (int i = (Integer.parseInt(page) - 1) * 20; i >= 0 && i < Math.min(all.size(), Integer.parseInt(page) * 20); i++) {
			rows.put(pick(all.get(i), keys));
		}
		return r("0", "", rows).put("pagecount", "" + all.size());
	}

	static Map<String, String> rec(String kind, String uid, String... kv) {
		// Ids run from 1 across every kind and are never reused, since records are never removed.
		Map<String, String> m = new HashMap<>(Map.of("kind", kind, "id", "" + (records.size() + 1)));
		// Put separately because Map.of refuses null values, and franchise requests have no user.
		m.put("user_id", uid);
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		records.add(m);
		return m;
	}

	/** The user with that phone, made on first use: no deposit, no balance, not verified. */
	static Map<String, String> user(String mobile) {
		Map<String, String> u = byMobile(mobile);
		if (u == null) {
			// The id is the user count plus one; the first user is "1".
			u = new HashMap<>(Map.of("id", "" + (users.size() + 1), "mobile", mobile, "token", hex(16), "nickname", "", "sex", "",
					"birthday", "", "images", "", "money", "0.00", "is_deposit", "1", "is_authentication", "1"));
			users.put(u.get("id"), u);
		}
		return u;
	}

	static Map<String, String> byMobile(String mobile) {
		for (Map<String, String> u : users.values()) {
			if (u.get("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** A resident ID number: 17 digits and the check character of GB 11643. */
	static boolean idCard(String id) {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Weight 2^(17-i) mod 11: for i=0, 131072 mod 11 is 7.
			sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		// The remainder indexes the check table: 0 gives '1', 2 gives 'X'.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** Places a bike next to a point; bikes of kinds 2 and 3 get the red fence around that point. */
	static void place(Map<String, String> b, double lat, double lng) {
		// k runs 0 to 7 over the fleet: 10001 gives 0, 30001 gives 4, 40002 gives 7.
		int n = Integer.parseInt(b.get("number")), k = (n / 10000 - 1) * 2 + n % 10 - 1;
		// Offsets of -0.001, 0 or +0.001 from k%3 and k/3, so k=4 sits on the point itself.
		b.put("latitude", String.format(Locale.ROOT, "%.6f", lat + 0.001 * (k % 3 - 1)));
		b.put("longitude", String.format(Locale.ROOT, "%.6f", lng + 0.001 * (k / 3 - 1)));
		if ("23".contains(b.get("factory"))) {
			// Four corners 0.005 around the point, each written as longitude,latitude and
			// separated by ';'.
			b.put("lolatitude", String.format(Locale.ROOT, "%.6f,%.6f;%.6f,%.6f;%.6f,%.6f;%.6f,%.6f", lng - .005, lat - .005,
					lng + .005, lat - .005, lng + .005, lat + .005, lng - .005, lat + .005));
		}
	}

	static JSONArray fence(Map<String, String> b) throws Exception {
		JSONArray a = new JSONArray();
		// One fence with the bike's number as id, or an empty array for bikes without one.
		return b.containsKey("lolatitude") ? a.put(pick(b, "lolatitude").put("id", b.get("number")).put("way", "1")) : a;
	}

	static JSONObject pick(Map<String, String> m, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			// org.json drops a key put with null, so missing map entries are absent from the
			// object.
			o.put(k, m.get(k));
		}
		return o;
	}

	static boolean smsOk(Map<String, String> p) {
		// No code sent, or none pending for that phone, fails.
		return p.get("code") != null && p.get("code").equals(codes.get(p.get("mobile")));
	}

	static boolean blank(String s) {
		return s == null || s.isEmpty();
	}

	static JSONObject r(String code, String info, Object data) throws Exception {
		// Code "0" is success, "1" a refusal, "2" an expired login; null data leaves the key out.
		return new JSONObject().put("code", code).put("info", info).put("data", data);
	}

	static String yuan(BigDecimal v) {
		// Two decimals, half up: 10 gives "10.00".
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		// Zero-padded to two uppercase hex digits per byte; signum 1 keeps the value non-negative.
		return String.format("%0" + 2 * bytes + "X", new BigInteger(1, b));
	}

	static long now() {
		// Whole seconds since the epoch, the unit of every stored time.
		return System.currentTimeMillis() / 1000;
	}
}
