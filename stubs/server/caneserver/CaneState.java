package caneserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the cane server's data and rules (users, canes, who follows which cane and each user's current cane,
 * share codes, pending binds and number changes) and for the canes themselves (their fixes and battery, and the SMS
 * they obey). Everything is kept in memory; the canes that exist come from stubs/data/canes.txt.
 * Replies carry "result": 1 on success, else the code the app names for the failure (net/CaneApi.showErrorMessage
 * and the response handlers); 501 means "the cane has not answered yet" to the polling calls.
 */
class CaneState {
	static final int MAX_NUMBERS = 5;
	/** How long a share code stays valid. */
	static final long shareCodeLifetime = 10 * 60 * 1000L;

	static class User {
		String name, password, email = "", current;
		final Map<String, Follow> follows = new LinkedHashMap<>();
	}

	/** One user's view of a followed cane: the name the user gave it and its SIM number as the user knows it. */
	static class Follow {
		String name, simnum;
	}

	static class Fix {
		String imei, type;
		double latitude, longitude;
		long timestamp;
		int issleep;
	}

	static class Battery {
		long timestamp;
		int level, charging;
	}

	/** A number change sent to a cane ("add", "del", "adf" or "def" + number), done once the cane obeyed its SMS. */
	static class Change {
		String contact;
		boolean done;
	}

	static class Cane {
		String imei, sim, adminpwd, type, boundSim, apn, dns;
		final Map<String, String> sos = new LinkedHashMap<>(), family = new LinkedHashMap<>();
		final Map<String, Change> changes = new HashMap<>();
		final List<Fix> fixes = new ArrayList<>();
		Battery battery;
	}

	/** A bind waiting for the cane's "bon" SMS; imei is set when it came. */
	static class Bind {
		String user, simnum, name, imei;
	}

	static class Code {
		String imei;
		long expires;
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Cane> canes = new LinkedHashMap<>();
	final Map<String, Bind> binds = new HashMap<>();
	final Map<String, Code> codes = new HashMap<>();
	final List<String> reviews = new ArrayList<>();
	final Random random = new Random();

	CaneState(Path canesFile) throws IOException {
		for (String[] f : rows(canesFile)) {
			Cane c = new Cane();
			c.imei = f[0];
			c.sim = f[1];
			c.adminpwd = f[2];
			c.type = f[3];
			canes.put(c.imei, c);
		}
	}

	/** The lines of a data file, split at "|", without blank lines and "#" comments. */
	static List<String[]> rows(Path file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split("\\|"));
			}
		}
		return rows;
	}

	static Map<String, Object> reply(int result, Object... pairs) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("result", result);
		for (int i = 0; i < pairs.length; i += 2) {
			r.put((String) pairs[i], pairs[i + 1]);
		}
		return r;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	synchronized Map<String, Object> api(String group, String action, JsonObject q) {
		User u = users.get(str(q, "username"));
		Cane cane = canes.get(str(q, "imei"));
		switch (group + "/" + action) {
			case "user/login": return login(u, q);
			case "user/registerandupload": return register(q);
			case "user/getsticks": return u == null ? reply(401) : reply(1, "sticks", sticks(u));
			case "user/updatepassword": return updatePassword(u, q);
			case "user/forgotpassword": return forgotPassword(u);
			case "user/unsubscribe": return unsubscribe(u, str(q, "imei"));
			case "user/setstickname": return setStickName(u, q);
			case "user/getemail": return u == null ? reply(401) : reply(1, "email", u.email);
			case "user/review": return review(q);
			case "user/fillinemail": return fillInEmail(u, str(q, "email"));
			case "stick/bind": return bind(u, q);
			case "stick/getimei": return getImei(q);
			case "stick/updatepassword": return updateAdminPassword(cane, q);
			case "stick/getverifycode": return verifyCode(u, str(q, "imei"));
			case "stick/subscribebycode": return byCode(q, true);
			case "stick/getimeibycode": return byCode(q, false);
			case "stick/getbatterylevel": return battery(cane);
			case "stick/relatedusers": return relatedUsers(cane);
			case "stick/setcurrentimei": return setCurrent(u, str(q, "imei"));
			case "sos/addnumber": return change(cane, q, "add");
			case "sos/delnumber": return change(cane, q, "del");
			case "sos/addfamilynumber": return change(cane, q, "adf");
			case "sos/delfamilynumber": return change(cane, q, "def");
			case "sos/varifyadd": return verify(cane, "add" + str(q, "sosnumber"));
			case "sos/varifydel": return verify(cane, "del" + str(q, "sosnumber"));
			case "sos/varifyaddfamilynumber": return verify(cane, "adf" + str(q, "familynumber"));
			case "sos/varifydelfamilynumber": return verify(cane, "def" + str(q, "familynumber"));
			case "sos/getnumber": return cane == null ? reply(403) : reply(1, "contactentries", entries(cane.sos, "sosnumber"));
			case "sos/getfamilynumber": return cane == null ? reply(403) : reply(1, "contactentries", entries(cane.family, "familynumber"));
			case "gps/getuserlocation": return locations(cane, q);
			default: return reply(300);
		}
	}

	Map<String, Object> login(User u, JsonObject q) {
		if (u == null) {
			return reply(401);
		}
		if (!u.password.equals(str(q, "password"))) {
			return reply(402);
		}
		if (u.current == null) {
			return reply(404);
		}
		Follow f = u.follows.get(u.current);
		return reply(1, "imei", u.current, "simnum", f.simnum, "type", canes.get(u.current).type, "name", f.name);
	}

	Map<String, Object> register(JsonObject q) {
		String name = str(q, "username"), password = str(q, "password");
		if (name.isEmpty() || password.isEmpty()) {
			return reply(300);
		}
		if (users.containsKey(name)) {
			return reply(400);
		}
		User u = new User();
		u.name = name;
		u.password = password;
		users.put(name, u);
		// A visitor who registers brings the canes followed so far.
		if (q.has("sticks")) {
			for (JsonElement e : q.getAsJsonArray("sticks")) {
				JsonObject s = e.getAsJsonObject();
				Cane c = canes.get(str(s, "imei"));
				if (c != null) {
					follow(u, c, str(s, "name"), str(s, "simnum").isEmpty() ? c.sim : str(s, "simnum"));
				}
			}
		}
		return reply(1);
	}

	void follow(User u, Cane c, String name, String simnum) {
		Follow f = u.follows.computeIfAbsent(c.imei, k -> new Follow());
		f.name = name;
		f.simnum = simnum;
		u.current = c.imei;
	}

	List<Map<String, Object>> sticks(User u) {
		List<Map<String, Object>> sticks = new ArrayList<>();
		u.follows.forEach((imei, f) -> {
			Map<String, Object> s = new LinkedHashMap<>();
			s.put("imei", imei);
			s.put("simnum", f.simnum);
			s.put("type", canes.get(imei).type);
			s.put("name", f.name);
			sticks.add(s);
		});
		return sticks;
	}

	Map<String, Object> updatePassword(User u, JsonObject q) {
		if (u == null) {
			return reply(401);
		}
		if (!u.password.equals(str(q, "password"))) {
			return reply(402);
		}
		if (str(q, "newpassword").isEmpty()) {
			return reply(300);
		}
		u.password = str(q, "newpassword");
		return reply(1);
	}

	Map<String, Object> forgotPassword(User u) {
		if (u == null) {
			return reply(401);
		}
		if (u.email.isEmpty()) {
			return reply(605);
		}
		System.out.println("mail to " + u.email + ": the password of " + u.name + " is " + u.password);
		return reply(1);
	}

	Map<String, Object> unsubscribe(User u, String imei) {
		if (u == null) {
			return reply(401);
		}
		if (u.follows.remove(imei) == null) {
			return reply(408);
		}
		if (imei.equals(u.current)) {
			u.current = u.follows.isEmpty() ? null : u.follows.keySet().iterator().next();
		}
		return reply(1);
	}

	Map<String, Object> setStickName(User u, JsonObject q) {
		if (u == null) {
			return reply(401);
		}
		Follow f = u.follows.get(str(q, "imei"));
		if (f == null) {
			return reply(408);
		}
		f.name = str(q, "name");
		return reply(1);
	}

	Map<String, Object> review(JsonObject q) {
		if (str(q, "review").isEmpty()) {
			return reply(300);
		}
		reviews.add(str(q, "username") + ": " + str(q, "review"));
		return reply(1);
	}

	Map<String, Object> fillInEmail(User u, String email) {
		if (u == null) {
			return reply(401);
		}
		if (!email.contains("@")) {
			return reply(300);
		}
		u.email = email;
		return reply(1);
	}

	Map<String, Object> bind(User u, JsonObject q) {
		if (u == null) {
			return reply(401);
		}
		String simnum = str(q, "simnum");
		if (simnum.isEmpty()) {
			return reply(300);
		}
		for (Follow f : u.follows.values()) {
			if (simnum.equals(f.simnum)) {
				return reply(406);
			}
		}
		Bind b = new Bind();
		b.user = u.name;
		b.simnum = simnum;
		b.name = str(q, "name");
		binds.put(b.user + "\n" + simnum, b);
		return reply(1);
	}

	Map<String, Object> getImei(JsonObject q) {
		Bind b = binds.get(str(q, "username") + "\n" + str(q, "simnum"));
		if (b == null) {
			return reply(300);
		}
		if (b.imei == null) {
			return reply(501);
		}
		return reply(1, "imei", b.imei, "simnum", b.simnum, "type", canes.get(b.imei).type);
	}

	Map<String, Object> updateAdminPassword(Cane c, JsonObject q) {
		if (c == null) {
			return reply(403);
		}
		if (!c.adminpwd.equals(str(q, "adminpwd"))) {
			return reply(402);
		}
		if (str(q, "newadminpwd").isEmpty()) {
			return reply(300);
		}
		c.adminpwd = str(q, "newadminpwd");
		return reply(1);
	}

	Map<String, Object> verifyCode(User u, String imei) {
		if (u == null) {
			return reply(401);
		}
		if (!u.follows.containsKey(imei)) {
			return reply(407);
		}
		String code;
		do {
			code = String.format("%06d", random.nextInt(1000000));
		} while (codes.containsKey(code));
		Code c = new Code();
		c.imei = imei;
		c.expires = System.currentTimeMillis() + shareCodeLifetime;
		codes.put(code, c);
		return reply(1, "code", code);
	}

	/** subscribebycode (subscribe true: a user named in the request follows the cane) and getimeibycode. */
	Map<String, Object> byCode(JsonObject q, boolean subscribe) {
		Code code = codes.get(str(q, "code"));
		if (code == null) {
			return reply(601);
		}
		if (code.expires < System.currentTimeMillis()) {
			return reply(602);
		}
		Cane c = canes.get(code.imei);
		String userName = str(q, "username");
		// Without a user name (a visitor) the app keeps the cane only on the phone.
		if (subscribe && !userName.isEmpty()) {
			User u = users.get(userName);
			if (u == null) {
				return reply(401);
			}
			if (u.follows.containsKey(c.imei)) {
				return reply(406);
			}
			follow(u, c, str(q, "name"), c.sim);
		}
		return reply(1, "imei", c.imei, "simnum", c.sim, "type", c.type);
	}

	Map<String, Object> battery(Cane c) {
		if (c == null) {
			return reply(403);
		}
		if (c.battery == null) {
			return reply(501);
		}
		return reply(1, "imei", c.imei, "timestamp", c.battery.timestamp, "level", c.battery.level, "charging", c.battery.charging);
	}

	/** The users following a cane; a user's number is the account name. */
	Map<String, Object> relatedUsers(Cane c) {
		if (c == null) {
			return reply(403);
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u.follows.containsKey(c.imei)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("username", u.name);
				m.put("simnum", u.name);
				list.add(m);
			}
		}
		return reply(1, "users", list);
	}

	Map<String, Object> setCurrent(User u, String imei) {
		if (u == null) {
			return reply(401);
		}
		if (!u.follows.containsKey(imei)) {
			return reply(408);
		}
		u.current = imei;
		return reply(1);
	}

	/** Asks for an SOS ("add"/"del") or family ("adf"/"def") number change; the cane does it on the SMS. */
	Map<String, Object> change(Cane c, JsonObject q, String kind) {
		if (c == null) {
			return reply(403);
		}
		if (!c.adminpwd.equals(str(q, "adminpwd"))) {
			return reply(402);
		}
		if (c.boundSim != null && !c.boundSim.equals(c.sim)) {
			return reply(505);
		}
		boolean sos = kind.equals("add") || kind.equals("del");
		JsonObject entry = q.getAsJsonObject("contactentry");
		String number = str(entry, sos ? "sosnumber" : "familynumber");
		if (number.isEmpty()) {
			return reply(300);
		}
		Map<String, String> numbers = sos ? c.sos : c.family;
		if (kind.startsWith("a")) {
			if (numbers.containsKey(number)) {
				return reply(sos ? 502 : 5021);
			}
			if (numbers.size() >= MAX_NUMBERS) {
				return reply(507);
			}
		} else {
			if (!numbers.containsKey(number)) {
				return reply(sos ? 503 : 5032);
			}
			if (sos && numbers.size() == 1) {
				return reply(508);
			}
		}
		Change ch = new Change();
		ch.contact = str(entry, "contact");
		c.changes.put(kind + number, ch);
		return reply(1);
	}

	Map<String, Object> verify(Cane c, String change) {
		if (c == null) {
			return reply(403);
		}
		Change ch = c.changes.get(change);
		return reply(ch == null ? 506 : ch.done ? 1 : 501);
	}

	static List<Map<String, Object>> entries(Map<String, String> numbers, String key) {
		List<Map<String, Object>> list = new ArrayList<>();
		numbers.forEach((number, contact) -> {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put(key, number);
			m.put("contact", contact);
			list.add(m);
		});
		return list;
	}

	/** Fixes newer than timestamp (and after), of the given type if any, oldest first; the newest limit of them. */
	Map<String, Object> locations(Cane c, JsonObject q) {
		if (c == null) {
			return reply(403);
		}
		long from = Long.parseLong(str(q, "timestamp").isEmpty() ? "0" : str(q, "timestamp"));
		if (q.has("after")) {
			from = Math.max(from, Long.parseLong(str(q, "after")));
		}
		String type = str(q, "type");
		List<Fix> found = new ArrayList<>();
		for (Fix f : c.fixes) {
			if (f.timestamp > from && (type.isEmpty() || type.equals(f.type))) {
				found.add(f);
			}
		}
		found.sort(Comparator.comparingLong(f -> f.timestamp));
		if (q.has("limit")) {
			found = found.subList(Math.max(0, found.size() - Integer.parseInt(str(q, "limit"))), found.size());
		}
		return found.isEmpty() ? reply(504) : reply(1, "locations", found);
	}

	/** The cane reports: a fix (latitude, longitude, time, type, asleep), its battery (level, charging), a new SIM (sim). */
	synchronized Map<String, Object> report(Map<String, String> q) {
		Cane c = canes.get(q.get("imei"));
		if (c == null) {
			return reply(403);
		}
		long time = q.containsKey("time") ? Long.parseLong(q.get("time")) : System.currentTimeMillis();
		if (q.containsKey("sim")) {
			c.sim = q.get("sim");
		}
		if (q.containsKey("latitude")) {
			Fix f = new Fix();
			f.imei = c.imei;
			f.latitude = Double.parseDouble(q.get("latitude"));
			f.longitude = Double.parseDouble(q.get("longitude"));
			f.timestamp = time;
			f.type = q.getOrDefault("type", "g");
			f.issleep = Integer.parseInt(q.getOrDefault("asleep", "0"));
			c.fixes.add(f);
		}
		if (q.containsKey("level")) {
			Battery b = new Battery();
			b.timestamp = time;
			b.level = Integer.parseInt(q.get("level"));
			b.charging = Integer.parseInt(q.getOrDefault("charging", "0"));
			c.battery = b;
		}
		return reply(1);
	}

	/** An SMS reaches the cane whose SIM number is sim; result 1 when the cane acted on it, 0 when not. */
	synchronized Map<String, Object> sms(String sim, String text) {
		Cane c = null;
		for (Cane k : canes.values()) {
			if (k.sim.equals(sim)) {
				c = k;
			}
		}
		if (c == null) {
			return reply(403);
		}
		if (text.equals("hhtcdw")) {
			// Real-time locate: the cane reports its last position again, now.
			Fix last = c.fixes.stream().max(Comparator.comparingLong(f -> f.timestamp)).orElse(null);
			if (last == null) {
				return reply(0);
			}
			Fix f = new Fix();
			f.imei = c.imei;
			f.latitude = last.latitude;
			f.longitude = last.longitude;
			f.type = last.type;
			f.timestamp = System.currentTimeMillis();
			c.fixes.add(f);
			return reply(1);
		}
		if (text.startsWith("APN,")) {
			c.apn = text.substring(4);
			return reply(1, "apn", c.apn);
		}
		if (text.startsWith("DNS,")) {
			c.dns = text.substring(4);
			return reply(1, "dns", c.dns);
		}
		String kind = text.substring(0, Math.min(3, text.length())), number = text.substring(kind.length());
		if (kind.equals("bon")) {
			int done = 0;
			for (Bind b : binds.values()) {
				if (b.simnum.equals(number) && b.imei == null) {
					b.imei = c.imei;
					follow(users.get(b.user), c, b.name, number);
					c.boundSim = sim;
					done++;
				}
			}
			return reply(done > 0 ? 1 : 0);
		}
		Change ch = c.changes.get(kind + number);
		if (ch == null || ch.done) {
			return reply(0);
		}
		Map<String, String> numbers = kind.equals("add") || kind.equals("del") ? c.sos : c.family;
		if (kind.startsWith("a")) {
			numbers.put(number, ch.contact);
		} else {
			numbers.remove(number);
		}
		ch.done = true;
		return reply(1);
	}
}
