/*
 * Stands in for the pay SDK's billing server (HTTP, 127.0.0.1:18200): issues the secret and
 * crypto keys, describes the offer (stubs/data/billing.properties) and answers the saves of every
 * channel, the express query, the phone-card status and new verify codes. Every account is
 * unpaid: account and YB saves get 1004, Q cards 1014 (with the card's balance from the data where
 * it falls short of the save's cost, else zero), phone cards stay pending and online orders stay
 * open. From the data it also answers account saves over the limit (1035), accounts behind a
 * portal gateway that times out (1058), accounts that must pass the mobile-token page (10001,
 * served at /mb; once served, that account's saves go on) and accounts with a phone password
 * (10003 until the save carries it). Only setPaid(true), a test's own call, makes saves pay.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BillingServer {
	public static final int PORT = 18200;
	private static final int[] SEGMENTS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
	private final HttpServer server;
	private final Properties offer = new Properties();
	private final SecureRandom random = new SecureRandom();
	/** Issued keys, each to its account. */
	private final Map<String, String> secretKeys = new ConcurrentHashMap<>();
	private final Map<String, String> cryptoKeys = new ConcurrentHashMap<>();
	/** Verify sessions and their codes; phone-card orders and their account; each account's last paid channel. */
	private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
	private final Map<String, String> mcardOrders = new ConcurrentHashMap<>();
	private final Map<String, String> express = new ConcurrentHashMap<>();
	/** Mobile-token pages handed out and their account; accounts that passed the page. */
	private final Map<String, String> mbPages = new ConcurrentHashMap<>();
	private final Map<String, String> mbPassed = new ConcurrentHashMap<>();
	private volatile boolean paid;

	public BillingServer(int port) throws Exception {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/data/billing.properties"),
				StandardCharsets.UTF_8)) {
			offer.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				BillingServer.this.handle(exchange);
			}
		});
		server.start();
	}

	/** Whether saves pay; the stand-in starts unpaid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> p = new HashMap<>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (form + "&" + (query == null ? "" : query)).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String cmd = exchange.getRequestURI().getPath().substring(1);
		String body;
		String type = "application/json; charset=utf-8";
		if (cmd.equals("cft")) {
			type = "text/html; charset=utf-8";
			body = "<html><body>\u8ba2\u5355 " + p.get("order") + (paid ? " <a href=\"cft?order=" + p.get("order")
					+ "&pay_result=0\">\u5b8c\u6210</a>" : " \u672a\u652f\u4ed8") + "</body></html>";
		} else if (cmd.equals("mb")) {
			type = "text/html; charset=utf-8";
			String account = mbPages.get(p.getOrDefault("sig", ""));
			if (account != null) {
				mbPassed.put(account, account);
			}
			body = "<html><body>" + (account == null ? "\u9875\u9762\u5df2\u5931\u6548" : "\u624b\u673a\u4ee4\u724c\u9a8c\u8bc1\u901a\u8fc7")
					+ " <a href=\"javascript:BackManager.backBuy()\">\u7ee7\u7eed\u8d2d\u4e70</a>"
					+ " <a href=\"javascript:BackManager.backGame()\">\u8fd4\u56de\u6e38\u620f</a></body></html>";
		} else {
			body = answer(cmd, p);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	String answer(String cmd, Map<String, String> p) throws java.io.IOException {
		String openId = p.getOrDefault("openid", "");
		if (openId.isEmpty() || p.getOrDefault("openkey", "").isEmpty()) {
			return json(1018, "\u767b\u5f55\u6001\u5931\u6548");
		}
		if (cmd.equals("getkey")) {
			if ("1".equals(p.get("type"))) {
				if (!openId.equals(secretKeys.get(p.getOrDefault("sk", "")))) {
					return json(1099, "secret key \u5931\u6548");
				}
				return json(0, "", "type", "1", "key", issue(cryptoKeys, openId));
			}
			return json(0, "", "type", "0", "key", issue(secretKeys, openId));
		}
		if (!openId.equals(cryptoKeys.get(p.getOrDefault("ck", "")))) {
			return json(1009, "crypto key \u5931\u6548");
		}
		switch (cmd) {
		case "info":
			String[] fields = new String[offer.size() * 2];
			int i = 0;
			for (String name : offer.stringPropertyNames()) {
				fields[i++] = name;
				fields[i++] = offer.getProperty(name);
			}
			return json(0, "", fields);
		case "express":
			return json(0, "", "express", express.getOrDefault(openId, ""));
		case "vc":
			return newVerifyCode(0, "");
		case "mcardstatus":
			return json(0, "", "status", !mcardOrders.containsKey(p.getOrDefault("serial", "")) ? "2" : paid ? "0" : "1");
		case "save":
			return save(openId, p);
		default:
			return json(-1, "unknown request " + cmd);
		}
	}

	private String save(String openId, Map<String, String> p) throws java.io.IOException {
		int channel = Integer.parseInt(p.getOrDefault("channel", "-1"));
		String num = p.getOrDefault("num", "0");
		if (listed("portal_timeout", openId) != null) {
			return json(1058, "portal \u7f51\u5173\u8d85\u65f6");
		}
		if (channel == 0 && Long.parseLong(num) > Long.parseLong(offer.getProperty("acct_limit"))) {
			return json(1035, "\u8d85\u51fa\u5355\u7b14\u652f\u4ed8\u9650\u989d" + offer.getProperty("acct_limit"));
		}
		if (channel == 0 && listed("need_mb", openId) != null && !mbPassed.containsKey(openId)) {
			String page = token(8);
			mbPages.put(page, openId);
			return json(10001, "\u9700\u8981\u624b\u673a\u4ee4\u724c", "mb_url",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/mb?sig=" + page);
		}
		String phonePwd = listed("phone_pwd", openId);
		if (phonePwd != null && !phonePwd.equals(p.getOrDefault("phone_pwd", ""))) {
			return json(10003, p.getOrDefault("phone_pwd", "").isEmpty() ? "\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801"
					: "\u652f\u4ed8\u5bc6\u7801\u9519\u8bef");
		}
		// Spending an account's balance on a large amount needs a picture code.
		if ((channel == 0 || channel == 7) && Long.parseLong(num) > Long.parseLong(offer.getProperty("vc_limit"))) {
			String vs = p.getOrDefault("vs", "");
			String code = verifyCodes.remove(vs);
			if (vs.isEmpty()) {
				return newVerifyCode(10006, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			}
			if (code == null || !code.equalsIgnoreCase(p.getOrDefault("vc", ""))) {
				return newVerifyCode(10002, "\u9a8c\u8bc1\u7801\u9519\u8bef");
			}
		}
		String saveNum = paid ? num : "0";
		switch (channel) {
		case 0:
		case 7:
			return paid ? paidSave(openId, channel, num) : json(1004, "\u4f59\u989d\u4e0d\u8db3");
		case 4:
			String balance = listed("qcards", p.getOrDefault("card", ""));
			boolean falls = balance != null && Long.parseLong(balance) < cost(p.getOrDefault("save_type", "1"), num);
			return paid ? paidSave(openId, channel, num)
					: json(1014, "QQ\u5361\u4f59\u989d\u4e0d\u8db3", "balance", falls ? balance : "0");
		case 5:
			String serial = token(8);
			mcardOrders.put(serial, openId);
			return json(0, "", "serial", serial, "save_num", saveNum);
		case 1:
		case 2:
			String order = token(8);
			if (paid) {
				express.put(openId, channel == 1 ? "cft" : "bank");
			}
			return json(0, "", "url", "http://127.0.0.1:" + server.getAddress().getPort() + "/cft?order=" + order,
					"save_num", saveNum);
		case 8:
			return json(0, "", "url", "unipay-wallet://pay?order=" + token(8), "appid", "unipay",
					"nonce", token(4), "time", String.valueOf(System.currentTimeMillis() / 1000),
					"package", "prepay=" + token(4), "sign", token(8), "save_num", saveNum);
		default:
			return json(1001, "\u4e0d\u652f\u6301\u7684\u652f\u4ed8\u65b9\u5f0f");
		}
	}

	/** The value for name in the data's list under key (items name:value, or name alone), else null. */
	private String listed(String key, String name) {
		for (String item : offer.getProperty(key, "").split(",")) {
			String[] kv = item.trim().split(":", 2);
			if (!name.isEmpty() && kv[0].equals(name)) {
				return kv.length > 1 ? kv[1] : "";
			}
		}
		return null;
	}

	/** What num units of a save type cost, in 1/100 yuan, at the offer's rate and price. */
	private long cost(String saveType, String num) {
		long n = Long.parseLong(num);
		long rate = Long.parseLong(offer.getProperty("rate"));
		String discount = offer.getProperty("discount", "");
		switch (saveType) {
		case "0":
			return n * 100 / rate;
		case "1":
			return n * Long.parseLong(discount.isEmpty() ? offer.getProperty("price") : discount);
		case "2":
			return n * 10;
		case "3":
			return n * 100;
		default:
			return n * rate;
		}
	}

	private String paidSave(String openId, int channel, String num) {
		if (channel == 0) {
			express.put(openId, "qdqb");
		}
		return json(0, "", "save_num", num);
	}

	/** A fresh four-digit code, drawn as seven-segment digits into a PNG, and its session. */
	private String newVerifyCode(int ret, String msg) throws java.io.IOException {
		String code = String.valueOf(1000 + random.nextInt(9000));
		String session = token(8);
		verifyCodes.put(session, code);
		BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 120, 48);
		g.setColor(java.awt.Color.DARK_GRAY);
		for (int d = 0; d < 4; d++) {
			int s = SEGMENTS[code.charAt(d) - '0'], x = 10 + d * 27, y = 6;
			int[][] rects = { { x, y, 16, 3 }, { x + 14, y, 3, 18 }, { x + 14, y + 18, 3, 18 }, { x, y + 33, 16, 3 },
					{ x, y + 18, 3, 18 }, { x, y, 3, 18 }, { x, y + 17, 16, 3 } };
			for (int b = 0; b < 7; b++) {
				if ((s & (1 << b)) != 0) {
					g.fillRect(rects[b][0], rects[b][1], rects[b][2], rects[b][3]);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return json(ret, msg, "vc", Base64.getEncoder().encodeToString(png.toByteArray()), "vs", session);
	}

	private String issue(Map<String, String> keys, String openId) {
		String key = token(16);
		keys.put(key, openId);
		return key;
	}

	private String token(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder hex = new StringBuilder();
		for (byte x : b) {
			hex.append(String.format("%02x", x));
		}
		return hex.toString();
	}

	private static String json(int ret, String msg, String... fields) {
		StringBuilder out = new StringBuilder("{\"ret\":").append(ret).append(",\"msg\":\"").append(escape(msg)).append('"');
		for (int i = 0; i + 1 < fields.length; i += 2) {
			out.append(",\"").append(escape(fields[i])).append("\":\"").append(escape(fields[i + 1])).append('"');
		}
		return out.append('}').toString();
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
