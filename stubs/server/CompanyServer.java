/*
 * Stand-in for the company server, which can't be had: a small working replacement of
 * http://url.company.example:7890/ds.ashx (accounts, SMS codes, profile, sport data, feedback,
 * device reports, head images under /head/<id>.png) and of http://www.company.example
 * (JsonPage.aspx?Action=version and /download/watch.apk). It plays the SMS and mail gateways by
 * printing what they would send. State lives in memory while it runs.
 * By hand (stubs/hosts with -Djdk.net.hosts.file points the app's names at 127.0.0.1):
 *   java -cp target/classes server.CompanyServer [-version 1] [-apk FILE] [-port 7890] [-wwwport 80]
 * Tests: CompanyServer.start(), then the static accessors below.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class CompanyServer {
	private static final String UTF8 = "UTF-8", JSON = "application/json; charset=utf-8";
	/** The user fields a login answers (HttpUtil.login reads each as a string), besides head. */
	private static final String[] LOGIN_FIELDS = { "id", "account", "height", "interest", "nickname", "sex",
			"weight", "platform", "mytitle", "joindate", "birthday", "mymoney", "userX", "userY", "lastusertime",
			"GoStride", "RunStride" };
	private static final String[] PROFILE_FIELDS = { "sex", "nickname", "height", "weight", "birthday", "GoStride",
			"RunStride" };

	private static HttpServer ds, www;
	private static int dsPort = 7890;
	private static String version = "1", apkPath;
	private static final Map<String, Map<String, String>> users = new LinkedHashMap<>(); // id -> fields
	private static final Map<String, String> ids = new HashMap<>(); // account, or platform/account -> id
	private static final Map<String, byte[]> heads = new HashMap<>(); // id -> PNG
	private static final Map<String, String> codes = new HashMap<>(); // phone -> last SMS code
	private static final Map<String, List<Map<String, String>>> sport = new HashMap<>(); // uid -> rows
	private static final List<Map<String, String>> feedback = new ArrayList<>(), reports = new ArrayList<>();
	private static final Random random = new Random();

	/** Starts both hosts on ports 7890 and 80 once; later calls do nothing. */
	public static void start() throws IOException {
		start(7890, 80);
	}

	public static synchronized void start(int port, int wwwPort) throws IOException {
		if (ds != null) {
			return;
		}
		HttpServer d = HttpServer.create(new InetSocketAddress(port), 0);
		HttpServer w;
		try {
			w = HttpServer.create(new InetSocketAddress(wwwPort), 0);
		} catch (IOException e) {
			d.stop(0);
			throw e;
		}
		d.createContext("/ds.ashx", ex -> {
			Map<String, String> p = form(ex);
			Map<String, Object> a = answer(p);
			System.out.println("ds.ashx fn=" + p.get("fn") + " -> " + a.get("status")
					+ (a.containsKey("err") ? " " + a.get("err") : ""));
			send(ex, 200, JSON, json(a).getBytes(UTF8));
		});
		d.createContext("/head/", ex -> {
			byte[] png = head(ex.getRequestURI().getPath());
			send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
		});
		w.createContext("/JsonPage.aspx", ex -> send(ex, 200, JSON, version(form(ex)).getBytes(UTF8)));
		w.createContext("/download/watch.apk", ex -> {
			byte[] apk = apk();
			send(ex, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk == null ? new byte[0] : apk);
		});
		d.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "company-server");
			t.setDaemon(true);
			return t;
		}));
		w.setExecutor(d.getExecutor());
		d.start();
		w.start();
		ds = d;
		www = w;
		dsPort = port;
	}

	/** Publishes a version (a whole number) and the file served as /download/watch.apk (null: a placeholder). */
	public static synchronized void publish(String newVersion, String apkFile) {
		Integer.parseInt(newVersion);
		version = newVersion;
		apkPath = apkFile;
	}

	/** The last SMS code issued for a phone, or null. */
	public static synchronized String lastSmsCode(String phone) {
		return codes.get(phone);
	}

	/** A copy of the stored user (profile fields, pwd, platform...) by id or account, or null. */
	public static synchronized Map<String, String> user(String idOrAccount) {
		Map<String, String> u = users.get(users.containsKey(idOrAccount) ? idOrAccount : ids.get(idOrAccount));
		return u == null ? null : new TreeMap<>(u);
	}

	/** Copies of a user's stored rows as sent (addSumSport and addsport, told apart by "fn"). */
	public static synchronized List<Map<String, String>> sportRows(String uid) {
		return copy(sport.getOrDefault(uid, Collections.<Map<String, String>>emptyList()));
	}

	public static synchronized List<Map<String, String>> feedback() {
		return copy(feedback);
	}

	/** The UseUserInfo device reports as sent. */
	public static synchronized List<Map<String, String>> deviceReports() {
		return copy(reports);
	}

	public static void main(String[] args) throws IOException {
		int port = 7890, wwwPort = 80;
		String apk = null, v = version;
		for (int i = 0; i < args.length; i += 2) {
			String value = i + 1 < args.length ? args[i + 1] : "";
			switch (args[i]) {
			case "-version": v = value; break;
			case "-apk": apk = value; break;
			case "-port": port = Integer.parseInt(value); break;
			case "-wwwport": wwwPort = Integer.parseInt(value); break;
			default:
				System.err.println("options: [-version N] [-apk FILE] [-port 7890] [-wwwport 80]");
				System.exit(2);
			}
		}
		publish(v, apk);
		start(port, wwwPort);
		System.out.println("company server: ds.ashx on port " + port + ", www on port " + wwwPort + ", version "
				+ v + ", apk " + (apk == null ? "placeholder" : apk));
	}

	// ------------------------------------------------------------------ ds.ashx

	private static synchronized Map<String, Object> answer(Map<String, String> p) {
		Map<String, Object> a = new LinkedHashMap<>();
		String fn = p.getOrDefault("fn", ""), err;
		switch (fn) {
		case "mss": err = mss(p); break;
		case "reg": err = reg(p); break;
		case "login": err = login(p, a); break;
		case "findPwd": err = findPwd(p); break;
		case "up": err = up(p); break;
		case "addSumSport":
			err = addSport(p, fn, "SumLength", "SumCalorie,Distance");
			break;
		case "addsport":
			err = addSport(p, fn, "Length,Speed", "Calorie,Distance");
			break;
		case "cursportdata": err = sportData(p, a); break;
		case "savefeedback":
			err = p.getOrDefault("Description", "").trim().isEmpty() ? "empty feedback" : null;
			if (err == null) {
				feedback.add(new TreeMap<>(p));
			}
			break;
		case "UseUserInfo":
			err = users.containsKey(p.get("Uid")) ? null : "unknown user";
			if (err == null) {
				reports.add(new TreeMap<>(p));
			}
			break;
		default: err = "unknown fn " + fn;
		}
		if (err != null) {
			a.clear();
			a.put("err", err);
		}
		a.put("status", err == null ? "1" : "0");
		return a;
	}

	private static boolean isPhone(String s) {
		return s.matches("\\+?\\d{5,15}");
	}

	private static String mss(Map<String, String> p) {
		String phone = p.getOrDefault("phone", "");
		if (!isPhone(phone)) {
			return "invalid phone number";
		}
		String code = String.valueOf(10000 + random.nextInt(90000));
		codes.put(phone, code);
		System.out.println("[SMS to " + phone + "] verification code: " + code);
		return null;
	}

	private static String reg(Map<String, String> p) {
		String account = p.getOrDefault("account", ""), pwd = p.getOrDefault("pwd", "");
		boolean email = account.contains("@");
		if (email ? !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !isPhone(account)) {
			return "invalid account";
		}
		if (pwd.isEmpty()) {
			return "empty password";
		}
		if (!pwd.equals(p.get("rpwd"))) {
			return "passwords differ";
		}
		if (ids.containsKey(account)) {
			return "account already registered";
		}
		if (!email && !p.getOrDefault("mssCode", "").equals(codes.get(account))) {
			return "wrong verification code";
		}
		codes.remove(account);
		newUser(account, account, pwd, p.getOrDefault("platform", ""), "1", account, "");
		return null;
	}

	private static String newUser(String key, String account, String pwd, String platform, String sex,
			String nickname, String headSource) {
		String id = String.valueOf(10001 + users.size()), now = now();
		Map<String, String> u = new LinkedHashMap<>();
		for (String k : LOGIN_FIELDS) {
			u.put(k, "");
		}
		u.put("id", id);
		u.put("account", account);
		u.put("pwd", pwd);
		u.put("platform", platform);
		u.put("sex", sex);
		u.put("nickname", nickname);
		u.put("height", "0"); // 0 height or weight: the app asks for the profile first
		u.put("weight", "0");
		u.put("birthday", "1990-01-01");
		u.put("GoStride", "65"); // a new account's walk and run stride, in cm
		u.put("RunStride", "75");
		u.put("mymoney", "0");
		u.put("userX", "0");
		u.put("userY", "0");
		u.put("joindate", now);
		u.put("lastusertime", now);
		u.put("headSource", headSource);
		users.put(id, u);
		ids.put(key, id);
		return id;
	}

	private static String login(Map<String, String> p, Map<String, Object> a) {
		String account = p.getOrDefault("account", ""), id;
		if (p.containsKey("platform") && !p.containsKey("pwd")) { // third-party login
			String platform = p.get("platform");
			if (platform.isEmpty() || account.isEmpty()) {
				return "missing platform or account";
			}
			id = ids.get(platform + "/" + account);
			if (id == null) {
				id = newUser(platform + "/" + account, account, "", platform, p.getOrDefault("sex", "0"),
						p.getOrDefault("nickname", ""), p.getOrDefault("head", ""));
			}
		} else {
			id = ids.get(account);
			if (id == null) {
				return "account not registered";
			}
			if (!users.get(id).get("pwd").equals(p.get("pwd"))) {
				return "wrong password";
			}
		}
		Map<String, String> u = users.get(id);
		u.put("lastusertime", now());
		for (String k : LOGIN_FIELDS) {
			a.put(k, u.get(k));
		}
		a.put("head", "http://url.company.example:" + dsPort + "/head/" + id + ".png");
		return null;
	}

	private static String findPwd(Map<String, String> p) {
		String account = p.getOrDefault("email", "");
		String id = ids.get(account);
		if (id == null) {
			return "account not registered";
		}
		System.out.println("[" + (account.contains("@") ? "mail" : "SMS") + " to " + account + "] your password: "
				+ users.get(id).get("pwd"));
		return null;
	}

	private static String up(Map<String, String> p) {
		String id = p.getOrDefault("id", "");
		Map<String, String> u = users.get(id);
		if (u == null) {
			return "unknown user";
		}
		if (p.containsKey("head")) {
			byte[] png;
			try {
				png = Base64.getMimeDecoder().decode(p.get("head"));
			} catch (IllegalArgumentException e) {
				return "head is not Base64";
			}
			if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
				return "head is not a PNG";
			}
			heads.put(id, png);
		}
		for (String k : PROFILE_FIELDS) {
			if (p.containsKey(k)) {
				u.put(k, p.get(k));
			}
		}
		return null;
	}

	/** Stores an addSumSport/addsport row; a row with the same BeginTime and data source is replaced. */
	private static String addSport(Map<String, String> p, String fn, String ints, String floats) {
		String uid = p.getOrDefault("Uid", ""), begin = p.get("BeginTime");
		if (!users.containsKey(uid)) {
			return "unknown user";
		}
		if (day(begin) == null) {
			return "invalid BeginTime";
		}
		for (String k : (ints + "," + floats).split(",")) {
			try {
				if (Arrays.asList(ints.split(",")).contains(k)) {
					Integer.parseInt(p.get(k));
				} else {
					Float.parseFloat(p.get(k));
				}
			} catch (RuntimeException e) {
				return "invalid " + k;
			}
		}
		List<Map<String, String>> rows = sport.computeIfAbsent(uid, k -> new ArrayList<>());
		rows.removeIf(r -> r.get("fn").equals(fn) && r.get("BeginTime").equals(begin)
				&& String.valueOf(r.get("datasource")).equals(String.valueOf(p.get("datasource"))));
		Map<String, String> row = new TreeMap<>(p); // keeps the case-insensitive names
		row.put("fn", fn);
		rows.add(row);
		return null;
	}

	/** cursportdata: the day's rows as SumResult and Result, every value a string. */
	private static String sportData(Map<String, String> p, Map<String, Object> a) {
		String uid = p.getOrDefault("Uid", ""), date = day(p.get("occDate"));
		if (!users.containsKey(uid)) {
			return "unknown user";
		}
		if (date == null) {
			return "invalid occDate";
		}
		List<Object> sums = new ArrayList<>(), result = new ArrayList<>();
		for (Map<String, String> r : sport.getOrDefault(uid, Collections.<Map<String, String>>emptyList())) {
			if (!date.equals(day(r.get("BeginTime")))) {
				continue;
			}
			if (r.get("fn").equals("addSumSport")) {
				sums.add(map("SumCalorie", r.get("SumCalorie"), "dataSource", r.get("datasource"), "SumLength",
						r.get("SumLength"), "Distance", r.get("Distance"), "OccDay", date.replace("-", "")));
			} else {
				int seconds = Integer.parseInt(r.get("Length"));
				float km = Float.parseFloat(r.get("Distance"));
				result.add(map("Uid", uid, "BeginTime", r.get("BeginTime"), "EndTime", r.get("EndTime"), "DataSource",
						r.get("DataSource"), "Length", r.get("Length"), "Speed", r.get("Speed"), "Stype", r.get("Stype"),
						"Calorie", r.get("Calorie"), "Kmh", seconds > 0 ? String.valueOf(Math.round(km * 36000f / seconds) / 10.0) : "0",
						"Distance", r.get("Distance")));
			}
		}
		a.put("SumResult", sums);
		a.put("Result", result);
		return null;
	}

	/** The head PNG for /head/<id>.png: the uploaded one, else the third-party picture, else a generated one. */
	private static synchronized byte[] head(String path) throws IOException {
		String id = path.replaceFirst("^/head/(.*)\\.png$", "$1");
		Map<String, String> u = users.get(id);
		if (u == null) {
			return null;
		}
		if (!heads.containsKey(id) && u.get("headSource").startsWith("http")) {
			try {
				URLConnection c = new URL(u.get("headSource")).openConnection();
				c.setConnectTimeout(3000);
				c.setReadTimeout(3000);
				byte[] b = read(c.getInputStream());
				if (ImageIO.read(new ByteArrayInputStream(b)) != null) {
					heads.put(id, b);
				}
			} catch (IOException e) {
				System.out.println("head of " + id + " not fetched: " + e);
			}
		}
		if (!heads.containsKey(id)) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
			for (int i = 0; i < 64 * 64; i++) {
				img.setRGB(i % 64, i / 64, rgb);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			heads.put(id, out.toByteArray());
		}
		return heads.get(id);
	}

	// ------------------------------------------------------------------ www.company.example

	private static synchronized String version(Map<String, String> p) {
		if (!"version".equalsIgnoreCase(p.get("Action"))) {
			return json(map("Code", 1, "Data", "unknown Action"));
		}
		return json(map("Code", 0, "Data", json(map("Version", version))));
	}

	/** The published file, or a placeholder zip naming the version; null when the file can't be read. */
	private static synchronized byte[] apk() throws IOException {
		if (apkPath != null) {
			File f = new File(apkPath);
			return f.canRead() ? Files.readAllBytes(f.toPath()) : null;
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write(("placeholder watch.apk, version " + version + "\n").getBytes(UTF8));
		}
		return b.toByteArray();
	}

	// ------------------------------------------------------------------ helpers

	/** Query and url-encoded body parameters, names matched case-insensitively (fn/Fn, ha/Ha). */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		String query = ex.getRequestURI().getRawQuery();
		String all = (query == null ? "" : query) + "&" + new String(read(ex.getRequestBody()), UTF8);
		for (String s : all.split("&")) {
			int i = s.indexOf('=');
			if (!s.isEmpty()) {
				p.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), UTF8),
						i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), UTF8));
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** yyyy-MM-dd of a time that starts with a date, else null. */
	private static String day(String time) {
		try {
			return LocalDate.parse(time.substring(0, 10)).toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static List<Map<String, String>> copy(List<Map<String, String>> rows) {
		List<Map<String, String>> c = new ArrayList<>();
		for (Map<String, String> r : rows) {
			c.add(new TreeMap<>(r));
		}
		return c;
	}

	/** JSON of maps, lists, numbers and strings (null as ""); non-ASCII is escaped. */
	private static String json(Object v) {
		if (v instanceof Map || v instanceof List) {
			boolean isMap = v instanceof Map;
			StringJoiner j = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
			for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
				j.add(isMap ? json(((Map.Entry<?, ?>) o).getKey()) + ":" + json(((Map.Entry<?, ?>) o).getValue()) : json(o));
			}
			return j.toString();
		}
		if (v instanceof Number) {
			return v.toString();
		}
		StringBuilder s = new StringBuilder("\"");
		for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
			s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return s.append('"').toString();
	}
}
