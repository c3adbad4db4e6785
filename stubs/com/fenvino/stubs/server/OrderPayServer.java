/*
 * Stand-in for the shop's order and pay servers, the PHP endpoints the app posts its forms to:
 * bmob/order.php (https://shop.example), pingpp/pay.php (https://shop.example), pingpp/pay_zc2.php
 * (https://pay.example, https://gifthelper.example) and pingpp/pay_zc.php (https://payserver.example).
 * A small HTTP and HTTPS server on this machine that does their work on the Bmob replacement's store
 * (cn.bmob.v3.BmobStore). Not a class of the app.
 *
 * OrderPayServer.start(storeDir) brings it up once per JVM, from any class loader; each call sets the
 * store directory (BmobStore.dir(context) of the app under test), read again at every request. It serves
 * http on port 80 and https on 443 of a loopback address of its own and writes that address for the four
 * hosts into the hosts file the JVM resolves by (system property jdk.net.hosts.file). The https side uses
 * the JVM's default SSLContext, so the key of javax.net.ssl.keyStore; the app trusts it through
 * javax.net.ssl.trustStore. pom.xml (property server.jvm) sets all of them for the tests.
 *
 * Amounts are in fen (1/100 yuan), as the store keeps them. Every answer is JSON with "state": "100"
 * done, "604" out of stock, "400" a bad form (missing field; unknown user, cart row, address, voucher,
 * style, order or 众帮), "500" a store row the work cannot read. Charges are Ping++ charge objects (as a string) that nobody can pay here.
 */
package com.fenvino.stubs.server;

import cn.bmob.v3.BmobStore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLContext;

public class OrderPayServer implements HttpHandler {
	/** String literals are one object in the whole JVM, so every class loader shares these. */
	private static final Object LOCK = "com.fenvino.stubs.server.OrderPayServer.LOCK";
	private static final String STORE = "com.fenvino.stubs.server.store";
	private static final String ADDRESS = "com.fenvino.stubs.server.address";
	private static final String HOSTS = "shop.example pay.example gifthelper.example payserver.example";
	private static final Random RANDOM = new Random();

	public static void start(File storeDir) throws IOException, GeneralSecurityException {
		synchronized (LOCK) {
			System.setProperty(STORE, storeDir.getAbsolutePath());
			if (System.getProperty(ADDRESS) != null) {
				return;
			}
			// An address of its own, so servers of other JVMs on this machine do not take its ports.
			InetAddress address = InetAddress.getByAddress(new byte[] { 127, (byte) (1 + RANDOM.nextInt(254)),
					(byte) (1 + RANDOM.nextInt(254)), (byte) (1 + RANDOM.nextInt(254)) });
			final HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
			final HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			http.createContext("/", new OrderPayServer());
			https.createContext("/", new OrderPayServer());
			// A server's thread is a daemon when started from a daemon, so it never keeps the JVM alive.
			Thread starter = new Thread() {
				public void run() {
					http.start();
					https.start();
				}
			};
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			OutputStream out = new FileOutputStream(System.getProperty("jdk.net.hosts.file"));
			try {
				out.write(("127.0.0.1 localhost\n" + address.getHostAddress() + " " + HOSTS + "\n")
						.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			System.setProperty(ADDRESS, address.getHostAddress());
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = form(exchange.getRequestBody());
		File dir = new File(System.getProperty(STORE));
		JsonObject answer;
		try {
			if (path.equals("/bmob/order.php")) {
				answer = order(dir, form);
			} else if (path.equals("/pingpp/pay.php")) {
				answer = pay(dir, form);
			} else if (path.equals("/pingpp/pay_zc2.php")) {
				answer = startZhongChou(dir, form);
			} else if (path.equals("/pingpp/pay_zc.php")) {
				answer = supportZhongChou(dir, form);
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (IllegalArgumentException e) {
			answer = state("400");
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = state("500");
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** order.php: the unpaid DingDan ("待收款") and its DingDanLiPin rows for the user's cart rows. */
	static JsonObject order(File dir, Map<String, String> form) {
		String userId = need(form, "user_id");
		row(dir, "_User", userId);
		JsonObject address = row(dir, "ShouHuoDiZhi", need(form, "shouhuo_id"));
		String quanId = need(form, "quan_id");
		JsonObject quan = quanId.equals("no") ? null : row(dir, "YouHuiQuan", quanId);
		int postage = Integer.parseInt(need(form, "kuaidi_amount"));

		List<JsonObject> cars = new ArrayList<JsonObject>();
		List<JsonObject> liPins = new ArrayList<JsonObject>();
		Map<String, Integer> wanted = new HashMap<String, Integer>();
		Map<String, JsonObject> styles = new HashMap<String, JsonObject>();
		double goods = 0;
		StringBuilder desc = new StringBuilder();
		for (String carId : need(form, "goodscar_str").split("-")) {
			JsonObject car = row(dir, "GoodsCar", carId);
			if (!userId.equals(id(car.get("user")))) {
				throw new IllegalArgumentException("not a cart row of the user: " + carId);
			}
			String styleId = id(car.get("liPinKuanShi"));
			JsonObject style = row(dir, "LiPinKuanShi", styleId);
			JsonObject liPin = row(dir, "LiPin", id(style.get("liPin")));
			int num = car.get("buyNum").getAsInt();
			Integer before = wanted.get(styleId);
			wanted.put(styleId, (before == null ? 0 : before) + num);
			styles.put(styleId, style);
			goods += num * liPin.get("liPinShouJia").getAsDouble();
			desc.append(desc.length() == 0 ? "" : " ").append(text(liPin, "liPinTitle"));
			cars.add(car);
			liPins.add(liPin);
		}
		for (Map.Entry<String, Integer> style : wanted.entrySet()) {
			JsonElement stock = styles.get(style.getKey()).get("liPinKuCun");
			if (stock == null || stock.isJsonNull() || stock.getAsInt() < style.getValue()) {
				return state("604");
			}
		}
		int voucher = quan == null ? 0 : quan.get("youHuiQuanJinE").getAsInt();
		long pay = Math.max(0, Math.round(goods + postage - voucher));

		JsonObject dingDan = receiver(address);
		dingDan.add("dingDanUser", BmobStore.pointer("_User", userId));
		if (quan != null) {
			dingDan.add("youHuiQuan", BmobStore.pointer("YouHuiQuan", quanId));
		}
		dingDan.addProperty("youHuiQuanJinE", (double) voucher);
		dingDan.addProperty("dingDanZongJinE", goods);
		dingDan.addProperty("zhiFuYunFee", (double) postage);
		dingDan.addProperty("zhiFuJinE", (double) pay);
		dingDan.addProperty("dingDanOrderStatus", "待收款");
		dingDan.addProperty("dingDanBianHao", number());
		dingDan.addProperty("jiaGeShiFouXiWangBeiKanDao", "1".equals(form.get("is_check_price")));
		dingDan = BmobStore.save(dir, "DingDan", dingDan);
		String dingDanId = dingDan.get("objectId").getAsString();
		for (int i = 0; i < cars.size(); i++) {
			JsonObject item = new JsonObject();
			item.add("dingDan", BmobStore.pointer("DingDan", dingDanId));
			item.add("liPinKuanShi", cars.get(i).get("liPinKuanShi"));
			item.add("liPinNum", cars.get(i).get("buyNum"));
			item.add("liPinDanJia", liPins.get(i).get("liPinShouJia"));
			item.addProperty("userId", userId);
			BmobStore.save(dir, "DingDanLiPin", item);
		}

		JsonObject answer = state("100");
		answer.addProperty("dingdan_bianhao", dingDan.get("dingDanBianHao").getAsString());
		answer.addProperty("dingdan_desc", desc.toString());
		answer.addProperty("dingdan_id", dingDanId);
		answer.addProperty("yingfu_amount", String.valueOf(pay));
		return answer;
	}

	/** pay.php: a charge for an order, whose chosen channel it records. */
	static JsonObject pay(File dir, Map<String, String> form) {
		String orderNo = need(form, "order_no");
		String channel = need(form, "channel");
		JsonObject dingDan = find(dir, "DingDan", "dingDanBianHao", orderNo);
		JsonObject values = new JsonObject();
		values.addProperty("zhiFuFangShi", channel);
		BmobStore.update(dir, "DingDan", dingDan.get("objectId").getAsString(), values);
		JsonObject answer = state("100");
		answer.addProperty("charge", charge(orderNo, amount(form), channel, need(form, "subject"), need(form, "body")));
		return answer;
	}

	/** pay_zc2.php: a new 众帮 ("进行中", nothing raised yet, titled by its gift) with its password, and a charge for the posted amount. */
	static JsonObject startZhongChou(File dir, Map<String, String> form) {
		String userId = need(form, "user_id");
		row(dir, "_User", userId);
		String styleId = need(form, "lipinkuanshi_id");
		JsonObject style = row(dir, "LiPinKuanShi", styleId);
		JsonObject address = row(dir, "ShouHuoDiZhi", need(form, "shouhuo_id"));
		// The start screen posts its target (zcmb); the pay screen posts none, so the style's price is the target.
		double target = form.containsKey("zcmb") ? Double.parseDouble(form.get("zcmb"))
				: style.get("liPinKuanShiPrice").getAsDouble() * 100;
		long endTime = Long.parseLong(need(form, "end_time"));
		long amount = amount(form);
		String password;
		do {
			password = String.valueOf(100000 + RANDOM.nextInt(900000));
		} while (find(dir, "ZhongChou", "zhongChouPassword", password, false) != null);

		JsonObject zhongChou = receiver(address);
		zhongChou.add("ZhongChouFaQiRen", BmobStore.pointer("_User", userId));
		zhongChou.add("zhongChouLiPinKuanShi", BmobStore.pointer("LiPinKuanShi", styleId));
		zhongChou.addProperty("ZhongChouMuBiaoJinE", target);
		zhongChou.addProperty("ZhongChouYiChouJinE", 0.0);
		zhongChou.addProperty("ZhongChouYanChi", "1".equals(form.get("yanchi")));
		zhongChou.addProperty("ZhongChouTitle", text(row(dir, "LiPin", id(style.get("liPin"))), "liPinTitle"));
		zhongChou.addProperty("ZhongChouXuanYan", need(form, "xuanyan"));
		zhongChou.addProperty("zhongChouBianHao", number());
		zhongChou.addProperty("zhongChouPassword", password);
		zhongChou.addProperty("zhongChouStatus", "进行中");
		zhongChou.add("zhongChouEndTime", BmobStore.date(new Date(endTime * 1000)));
		zhongChou.addProperty("zhongChouFriendNumber", 0);
		zhongChou.addProperty("zhongChouYaoQingNumber", need(form, "yqnum"));
		zhongChou.addProperty("ZhongChouZanNum", 0);
		zhongChou = BmobStore.save(dir, "ZhongChou", zhongChou);

		String bianHao = zhongChou.get("zhongChouBianHao").getAsString();
		JsonObject answer = state("100");
		answer.addProperty("password", password);
		answer.addProperty("zc_id", zhongChou.get("objectId").getAsString());
		answer.addProperty("charge", amount > 0
				? charge(bianHao, amount, need(form, "channel"), "礼品帮众帮" + bianHao, "礼品帮众帮" + bianHao) : "");
		return answer;
	}

	/** pay_zc.php: a charge for supporting a friend's 众帮. */
	static JsonObject supportZhongChou(File dir, Map<String, String> form) {
		row(dir, "_User", need(form, "user_id"));
		String bianHao = need(form, "zc_bianhao");
		find(dir, "ZhongChou", "zhongChouBianHao", bianHao);
		JsonObject answer = state("100");
		answer.addProperty("charge", charge(bianHao, amount(form), need(form, "channel"), "礼品帮众帮" + bianHao,
				"礼品帮众帮" + bianHao));
		return answer;
	}

	/** A new row holding the receiver's name, address, mobile and district from a ShouHuoDiZhi row. */
	static JsonObject receiver(JsonObject address) {
		JsonObject row = new JsonObject();
		for (String field : new String[] { "shouHuoRenName", "shouHuoRenAddress", "shouHuoRenMobile",
				"shouHuoRenDistrict" }) {
			row.add(field, address.get(field));
		}
		return row;
	}

	static String charge(String orderNo, long amount, String channel, String subject, String body) {
		JsonObject charge = new JsonObject();
		charge.addProperty("id", "ch_" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
		charge.addProperty("object", "charge");
		charge.addProperty("created", System.currentTimeMillis() / 1000);
		charge.addProperty("livemode", false);
		charge.addProperty("paid", false);
		charge.addProperty("channel", channel);
		charge.addProperty("order_no", orderNo);
		charge.addProperty("amount", amount);
		charge.addProperty("currency", "cny");
		charge.addProperty("subject", subject);
		charge.addProperty("body", body);
		return charge.toString();
	}

	/** The posted amount in whole fen (the app posts e.g. "1250.0"). */
	static long amount(Map<String, String> form) {
		return Math.round(Double.parseDouble(need(form, "amount")));
	}

	static String number() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.valueOf(1000 + RANDOM.nextInt(9000));
	}

	static JsonObject state(String state) {
		JsonObject answer = new JsonObject();
		answer.addProperty("state", state);
		return answer;
	}

	static String need(Map<String, String> form, String name) {
		String value = form.get(name);
		if (value == null) {
			throw new IllegalArgumentException("missing " + name);
		}
		return value;
	}

	static JsonObject row(File dir, String table, String objectId) {
		JsonObject row = objectId == null ? null : BmobStore.get(dir, table, objectId);
		if (row == null) {
			throw new IllegalArgumentException("no " + table + " " + objectId);
		}
		return row;
	}

	static JsonObject find(File dir, String table, String field, String value) {
		return find(dir, table, field, value, true);
	}

	static JsonObject find(File dir, String table, String field, String value, boolean needed) {
		List<JsonObject> rows = BmobStore.list(dir, table);
		for (JsonObject row : rows) {
			if (value.equals(text(row, field))) {
				return row;
			}
		}
		if (needed) {
			throw new IllegalArgumentException("no " + table + " with " + field + " " + value);
		}
		return null;
	}

	/** The objectId a pointer column holds, or null. */
	static String id(JsonElement pointer) {
		return pointer == null || !pointer.isJsonObject() ? null : text(pointer.getAsJsonObject(), "objectId");
	}

	static String text(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
