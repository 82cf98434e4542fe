// Stand-in for the app's HTTP server and its SMS sender: serves the request paths from memory, seeded by server-seed.txt.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AidServer {
	private static final String[] USER_KEYS = {"ID", "DH", "MM", "XM", "XB", "NL", "SFZH", "ZZ", "XX", "TZ", "YBKH", "JWBS", "GMJL"};
	private static final String[] CONTACT_KEYS = {"ID", "GX", "XB", "LXFS", "XM"};
	private static final String[] MESSAGE_KEYS = {"ID", "FSR", "FSRSJ", "JSR", "JSRSJ", "FSNR", "FSSJ"};
	private static final String[] KNOWLEDGE_KEYS = {"ID", "BT", "MS"};
	private static final String[] AMBULANCE_KEYS = {"CPH", "SJXM", "SJDH", "YSXM", "YSDH", "SSYY", "PJD", "PWD"};
	private static final String[] ROW_KEYS = {"RQ", "SJ", "ZT"};
	private static final String[] SEARCH_KEYS = {"CASEID", "HJHM", "GX", "DQWZ", "PZT", "SFTZQS", "ZT", "CPH", "SJXM", "SJDH", "YSXM", "YSDH"};
	private static final String[] SERVICE_KEYS = {"CASEID", "CPH", "SJXM", "SJDH", "YSXM", "YSDH", "SSYY"};
	private static final String[] POSITION_KEYS = {"CPH", "CJD", "CWD", "PJD", "PWD"};

	private final HttpServer mServer;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(5);
	private final SecureRandom mRandom = new SecureRandom();
	private final List<Map<String, String>> mKnowledge = new ArrayList<>();
	private final List<Map<String, String>> mAmbulances = new ArrayList<>();
	private String mMustKnow = "";
	// guarded by this: codes by number, users and contacts by ID, the rest in arrival order
	private final Map<String, String> mCodes = new HashMap<>();
	private final Map<String, Map<String, String>> mUsers = new LinkedHashMap<>();
	private final Map<String, Map<String, String>> mContacts = new LinkedHashMap<>();
	private final List<Map<String, String>> mMessages = new ArrayList<>();
	private final List<Map<String, String>> mFeedback = new ArrayList<>();
	private final List<Map<String, String>> mCases = new ArrayList<>();
	private final Map<String, List<Map<String, String>>> mCaseRows = new HashMap<>();
	private int mNextId = 1;
	private int mNextAmbulance = 0;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		start(port);
		System.out.println("Stand-in server listening on http://127.0.0.1:" + port + "/");
	}

	public static AidServer start(int port) throws IOException {
		return new AidServer(port);
	}

	private AidServer(int port) throws IOException {
		loadSeed();
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	private void loadSeed() throws IOException {
		InputStream in = AidServer.class.getResourceAsStream("/server-seed.txt");
		if (in == null) {
			throw new IOException("server-seed.txt is not on the class path");
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split("\t");
				if (fields[0].equals("knowledge")) {
					mKnowledge.add(record(KNOWLEDGE_KEYS, fields, line));
				} else if (fields[0].equals("ambulance")) {
					mAmbulances.add(record(AMBULANCE_KEYS, fields, line));
				} else if (fields[0].equals("mustknow") && fields.length == 2) {
					mMustKnow = fields[1];
				} else {
					throw new IOException("bad seed line: " + line);
				}
			}
		}
	}

	private static Map<String, String> record(String[] keys, String[] fields, String line) throws IOException {
		if (fields.length != keys.length + 1) {
			throw new IOException("bad seed line: " + line);
		}
		Map<String, String> record = new LinkedHashMap<>();
		for (int i = 0; i < keys.length; i++) {
			record.put(keys[i], fields[i + 1]);
		}
		return record;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			exchange.getRequestBody().readAllBytes();
			Map<String, Object> reply;
			synchronized (this) {
				reply = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			StringBuilder json = new StringBuilder();
			write(json, reply);
			byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} finally {
			exchange.close();
		}
	}

	private Map<String, Object> answer(String path, Map<String, String> q) {
		switch (path) {
		case "/BELIEVE/sendSmsController/send.do":
			return sendCode(q.get("phone"));
		case "/hospital/inserUserInfo.do":
			return register(q.get("dh"), q.get("mm"), q.get("yzm"));
		case "/hospital/userlogin.do":
			return login(q.get("dh"), q.get("mm"));
		case "/hospital/updatePasswd.do":
			return setPassword(q.get("dh"), q.get("mm"), q.get("yzm"));
		case "/hospital/getUserinfo.do":
			return userInfo(q.get("dh"), q.get("userid"));
		case "/hospital/updateUserInfo.do":
			return updateUser(q);
		case "/hospital/insertlxr.do":
			return addContact(q);
		case "/hospital/deletelxr.do":
			return mContacts.remove(q.get("id")) != null ? reply("success", true) : fail();
		case "/hospital/getlxrList.do":
			return mUsers.containsKey(q.get("userid")) ? reply("success", true, "rows", contactRows(q.get("userid"))) : fail();
		case "/hospital/getjjzslist.do":
			return reply("success", true, "rows", rows(mKnowledge, KNOWLEDGE_KEYS));
		case "/hospital/getjjzs.do":
			Map<String, String> entry = find(mKnowledge, "ID", q.get("id"));
			return entry != null ? reply("success", true, "data", pick(entry, KNOWLEDGE_KEYS)) : fail();
		case "/hospital/getyhxz.do":
			return reply("success", true, "data", reply("NR", mMustKnow));
		case "/hospital/fenxiang.do":
			return share(q.get("userid"), q.get("lxfs"), q.get("nr"));
		case "/hospital/getMessageList.do":
			return messageList(q.get("dh"));
		case "/hospital/getMessageInfo.do":
			Map<String, String> message = find(mMessages, "ID", q.get("id"));
			return message != null ? reply("success", true, "result", message.get("FSNR")) : fail();
		case "/hospital/insertyjfk.do":
			return feedback(q);
		case "/hospital/insertgrxx.do":
			return openCase(q);
		case "/hospital/getjsxx.do":
			return caseReply(q.get("dh"), SEARCH_KEYS, false);
		case "/hospital/getgonggao.do":
			return caseReply(q.get("dh"), SEARCH_KEYS, true);
		case "/hospital/initFwzlfk.do":
			return caseReply(q.get("dh"), SERVICE_KEYS, true);
		case "/hospital/getposition.do":
			return caseReply(q.get("dh"), POSITION_KEYS, false);
		case "/hospital/insertfwpj.do":
			return rate(q);
		default:
			return null;
		}
	}

	private Map<String, Object> sendCode(String phone) {
		if (blank(phone)) {
			return fail();
		}
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mCodes.put(phone, code);
		return reply("success", true, "result", code);
	}

	private boolean codeMatches(String phone, String code) {
		return code != null && code.equals(mCodes.get(phone));
	}

	private Map<String, Object> register(String dh, String mm, String yzm) {
		if (blank(dh) || blank(mm) || userByPhone(dh) != null || !codeMatches(dh, yzm)) {
			return fail();
		}
		mCodes.remove(dh);
		Map<String, String> user = new LinkedHashMap<>();
		for (String key : USER_KEYS) {
			user.put(key, "");
		}
		user.put("ID", nextId());
		user.put("DH", dh);
		user.put("MM", mm);
		mUsers.put(user.get("ID"), user);
		return reply("success", true);
	}

	private Map<String, Object> login(String dh, String mm) {
		Map<String, String> user = userByPhone(dh);
		if (user == null || blank(mm) || !mm.equals(user.get("MM"))) {
			return reply("success", 0);
		}
		return reply("success", 1, "dh", user.get("DH"), "userid", user.get("ID"));
	}

	private Map<String, Object> setPassword(String dh, String mm, String yzm) {
		Map<String, String> user = userByPhone(dh);
		if (user == null || blank(mm) || !codeMatches(dh, yzm)) {
			return fail();
		}
		mCodes.remove(dh);
		user.put("MM", mm);
		return reply("success", true);
	}

	private Map<String, Object> userInfo(String dh, String userid) {
		Map<String, String> user = mUsers.get(userid);
		if (user == null) {
			user = userByPhone(dh);
		}
		if (user == null) {
			return fail();
		}
		return reply("success", true, "data", pick(user, USER_KEYS), "rows", contactRows(user.get("ID")));
	}

	private Map<String, Object> updateUser(Map<String, String> q) {
		Map<String, String> user = mUsers.get(q.get("id"));
		String dh = q.get("dh");
		if (user == null || (!blank(dh) && !dh.equals(user.get("DH")) && userByPhone(dh) != null)) {
			return fail();
		}
		// the parameters are the keys in lower case; an empty number or password keeps the old one
		for (String key : USER_KEYS) {
			String value = q.get(key.toLowerCase());
			if (!key.equals("ID") && value != null && !(value.isEmpty() && (key.equals("DH") || key.equals("MM")))) {
				user.put(key, value);
			}
		}
		return reply("success", true);
	}

	private Map<String, Object> addContact(Map<String, String> q) {
		String userid = q.get("userid");
		if (!mUsers.containsKey(userid)) {
			return fail();
		}
		Map<String, String> contact = new LinkedHashMap<>();
		contact.put("ID", nextId());
		contact.put("USERID", userid);
		for (String key : CONTACT_KEYS) {
			String value = q.get(key.toLowerCase());
			if (!key.equals("ID")) {
				if (value == null) {
					return fail();
				}
				contact.put(key, value);
			}
		}
		mContacts.put(contact.get("ID"), contact);
		return reply("success", true, "id", contact.get("ID"));
	}

	private Map<String, Object> share(String userid, String lxfs, String nr) {
		Map<String, String> user = mUsers.get(userid);
		if (user == null || blank(lxfs) || nr == null) {
			return fail();
		}
		Map<String, String> contact = contactOf(user, lxfs);
		Map<String, String> message = new LinkedHashMap<>();
		message.put("ID", nextId());
		message.put("FSR", blank(user.get("XM")) ? user.get("DH") : user.get("XM"));
		message.put("FSRSJ", user.get("DH"));
		message.put("JSR", contact == null || blank(contact.get("XM")) ? lxfs : contact.get("XM"));
		message.put("JSRSJ", lxfs);
		message.put("FSNR", nr);
		message.put("FSSJ", now("yyyy-MM-dd HH:mm:ss"));
		mMessages.add(message);
		return reply("success", true);
	}

	private Map<String, Object> messageList(String dh) {
		if (blank(dh)) {
			return fail();
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = mMessages.size() - 1; i >= 0; i--) {
			Map<String, String> message = mMessages.get(i);
			if (dh.equals(message.get("FSRSJ")) || dh.equals(message.get("JSRSJ"))) {
				rows.add(pick(message, MESSAGE_KEYS));
			}
		}
		return reply("success", true, "rows", rows);
	}

	private Map<String, Object> feedback(Map<String, String> q) {
		if (q.get("fknr") == null) {
			return fail();
		}
		Map<String, String> feedback = new LinkedHashMap<>();
		for (String key : new String[] {"fknr", "fkr", "fkrdh", "fjryx"}) {
			feedback.put(key.toUpperCase(), q.getOrDefault(key, ""));
		}
		feedback.put("SJ", now("yyyy-MM-dd HH:mm:ss"));
		mFeedback.add(feedback);
		return reply("success", true);
	}

	// a 120 call: opens the case and, standing in for the dispatch centre, sends the next ambulance
	private Map<String, Object> openCase(Map<String, String> q) {
		String hjhm = q.get("hjhm");
		String szhm = q.get("szhm");
		if (blank(hjhm) || blank(szhm) || q.get("dqwz") == null || mAmbulances.isEmpty()
				|| !isNumber(q.get("zbx")) || !isNumber(q.get("zby"))) {
			return fail();
		}
		Map<String, String> caller = userByPhone(hjhm);
		Map<String, String> contact = caller == null ? null : contactOf(caller, szhm);
		Map<String, String> ambulance = mAmbulances.get(mNextAmbulance++ % mAmbulances.size());
		Map<String, String> aidCase = new LinkedHashMap<>(ambulance);
		aidCase.put("CASEID", nextId());
		aidCase.put("HJHM", hjhm);
		aidCase.put("SZHM", szhm);
		aidCase.put("DQWZ", q.get("dqwz"));
		aidCase.put("CJD", q.get("zbx"));
		aidCase.put("CWD", q.get("zby"));
		aidCase.put("GX", szhm.equals(hjhm) ? "本人" : contact == null ? "" : contact.get("GX"));
		// the caller is a contact on record of the one the call is for
		aidCase.put("SFTZQS", contact == null ? "0" : "1");
		aidCase.put("ZT", "01");
		aidCase.put("PZT", "已派车");
		mCases.add(aidCase);
		Map<String, String> row = new LinkedHashMap<>();
		row.put("RQ", now("yyyy-MM-dd"));
		row.put("SJ", now("HH:mm:ss"));
		row.put("ZT", "已派车：" + aidCase.get("CPH"));
		mCaseRows.computeIfAbsent(aidCase.get("CASEID"), k -> new ArrayList<>()).add(row);
		return reply("success", true);
	}

	// the latest case in which dh is the caller or the one the call is for
	private Map<String, Object> caseReply(String dh, String[] keys, boolean withRows) {
		for (int i = mCases.size() - 1; i >= 0 && !blank(dh); i--) {
			Map<String, String> aidCase = mCases.get(i);
			if (dh.equals(aidCase.get("HJHM")) || dh.equals(aidCase.get("SZHM"))) {
				Map<String, Object> reply = reply("success", true, "data", pick(aidCase, keys));
				if (withRows) {
					reply.put("rows", rows(mCaseRows.get(aidCase.get("CASEID")), ROW_KEYS));
				}
				return reply;
			}
		}
		return fail();
	}

	private Map<String, Object> rate(Map<String, String> q) {
		Map<String, String> aidCase = find(mCases, "CASEID", q.get("caseid"));
		if (aidCase == null) {
			return fail();
		}
		aidCase.put("FWPJ", q.getOrDefault("fwpj", ""));
		aidCase.put("YY", q.getOrDefault("yy", ""));
		aidCase.put("PJDF", q.getOrDefault("pjdf", ""));
		return reply("success", true);
	}

	private String nextId() {
		return String.valueOf(mNextId++);
	}

	private Map<String, String> userByPhone(String dh) {
		return find(mUsers.values(), "DH", dh);
	}

	private Map<String, String> contactOf(Map<String, String> user, String lxfs) {
		for (Map<String, String> contact : mContacts.values()) {
			if (contact.get("USERID").equals(user.get("ID")) && contact.get("LXFS").equals(lxfs)) {
				return contact;
			}
		}
		return null;
	}

	private List<Map<String, String>> contactRows(String userid) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> contact : mContacts.values()) {
			if (contact.get("USERID").equals(userid)) {
				rows.add(pick(contact, CONTACT_KEYS));
			}
		}
		return rows;
	}

	private static Map<String, String> find(Iterable<Map<String, String>> records, String key, String value) {
		for (Map<String, String> record : records) {
			if (value != null && value.equals(record.get(key))) {
				return record;
			}
		}
		return null;
	}

	private static List<Map<String, String>> rows(List<Map<String, String>> records, String[] keys) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> record : records) {
			rows.add(pick(record, keys));
		}
		return rows;
	}

	private static Map<String, String> pick(Map<String, String> record, String[] keys) {
		Map<String, String> picked = new LinkedHashMap<>();
		for (String key : keys) {
			picked.put(key, record.getOrDefault(key, ""));
		}
		return picked;
	}

	private static Map<String, Object> reply(Object... keysAndValues) {
		Map<String, Object> reply = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			reply.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return reply;
	}

	private static Map<String, Object> fail() {
		return reply("success", false);
	}

	private static boolean blank(String value) {
		return value == null || value.isEmpty();
	}

	private static boolean isNumber(String value) {
		try {
			return Double.isFinite(Double.parseDouble(value));
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
	}

	private static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw == null) {
			return query;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			query.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void write(StringBuilder out, Object value) {
		if (value instanceof Map<?, ?> map) {
			out.append('{');
			String separator = "";
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				out.append(separator);
				write(out, String.valueOf(entry.getKey()));
				out.append(':');
				write(out, entry.getValue());
				separator = ",";
			}
			out.append('}');
		} else if (value instanceof List<?> list) {
			out.append('[');
			for (int i = 0; i < list.size(); i++) {
				out.append(i > 0 ? "," : "");
				write(out, list.get(i));
			}
			out.append(']');
		} else if (value instanceof String text) {
			out.append('"');
			for (char c : text.toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		} else {
			out.append(value);
		}
	}
}
