package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's HTTP backend server, which can't be had; its endpoints are the ones the
 * app's callers use. It does the real work in memory: accounts, questions and answers, bookings,
 * uploads, suggestions and appointments. What only the back office would create (doctor and
 * system accounts, famous-doctor sessions, dictionaries, doctor titles, promotions and activities,
 * the splash picture, the upgrade record and its APK, medicine notices, the referral text, VIP
 * cards) comes from seed.txt beside this file.
 * <p>
 * Records are plain maps keyed by the app's model field names (QuestionVO, AnswerVO, ...), plus a
 * few of the server's own keys (a question's "userId", "unread", "activityRecordId"). The public
 * fields are the state, for tests to read.
 */
public class BackendServer implements HttpHandler {
	static final int PAGE = 15;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String BOOKED = "HAS_PARTICIPATE";
	static final String CANCELLED = "HAS_CANCEL";

	static final String[] USER_VO = { "websiteUserId", "websiteUserType", "websiteUserState", "password",
			"userName", "email", "sex", "birthday", "telephone", "hcAccount", "fullName", "registeredWay",
			"registerTime", "lastVisitTime", "isNeedDayAssessment", "returnFrequency", "packagesGroupTypes" };
	static final String[] QUESTION_VO = { "questionId", "questionTitle", "questionDesc", "questionType",
			"questionTime", "answerCutoffDate", "sex", "age", "illness", "questionState", "stateChangeTime",
			"isAnonymous", "questionResult", "answerdesc", "fullname", "headlogo", "extstr1", "extstr2" };
	static final String[] ANSWER_VO = { "answerDesc", "answerId", "answerTime", "answerType", "headLogo",
			"isBestAnswer", "questionId", "userFullName", "userId", "userType" };
	static final String[] ACTIVITY_VO = { "ineffectiveData", "createTime", "showPicture", "content", "questionId",
			"title", "effectiveDate", "activeRecordId", "famousDoctorsReservationsId", "activityId", "isValid",
			"websiteUserId" };
	static final String[] UPGRADE_VO = { "createdDate", "id", "minversionDate", "upgradeContent", "upgradeUrl",
			"version", "versionDate" };
	static final String[] DOCTOR_VO = { "age", "allAnswerCount", "certifiedDoctorNo", "contactAddress",
			"doctorCategory", "doctorTitle", "email", "extstr1", "extstr2", "fullName", "headLogo", "hospitalName",
			"idNumber", "otherIdNo", "otherIdType", "personalIntro", "sectionName", "sex", "telephone",
			"websiteUserId", "websiteUserType", "zipCode" };
	static final String[] SESSION_VO = { "questionId", "activityRecordId", "famousDoctorId",
			"famousDoctorsReservationsId", "title", "content", "headPicture", "activityParticipateState",
			"activityParticipateStateName", "effectiveDate", "ineffectiveDate", "activityTime", "phoneNum",
			"doctorTitle", "name", "famousDoctorHospital", "famousDoctorDepartment", "excel", "createTime" };
	static final String[] NOTICE_VO = { "websiteUserId", "noticeId", "noticeStatus", "noticeTime", "noticeDes",
			"noticeType", "noticeOther", "noticeSound", "createDate" };

	/** Accounts by websiteUserId: WebsiteUserVO fields; doctors also carry their DoctorInfoVO fields. */
	public final Map<String, Map<String, String>> users = Collections.synchronizedMap(new LinkedHashMap<>());
	/** QuestionVO fields plus userId (the asker), unread ("Y" when a doctor answer is unread), priorityType, activityRecordId. */
	public final List<Map<String, String>> questions = new CopyOnWriteArrayList<>();
	/** AnswerVO fields, oldest first. */
	public final List<Map<String, String>> answers = new CopyOnWriteArrayList<>();
	/** activityRecordId, userId, phone, questionId, questionCategory, state (HAS_PARTICIPATE or HAS_CANCEL), createTime. */
	public final List<Map<String, String>> bookings = new CopyOnWriteArrayList<>();
	/** userId, suggestionType, suggestionContent, createTime. */
	public final List<Map<String, String>> suggestions = new CopyOnWriteArrayList<>();
	/** userId, contactPhone, contactName, hospitalName, sectionName, doctorName, orderTime, createTime. */
	public final List<Map<String, String>> appointments = new CopyOnWriteArrayList<>();
	/** fileType, imageFileName, path, size. */
	public final List<Map<String, String>> uploads = new CopyOnWriteArrayList<>();
	/** Files served by plain GET, by relative path ("upload/photo/x.jpeg"): uploads and seeded files. */
	public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());
	/** Every request received: "path" plus its parameters. */
	public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

	// From the seed (the back office).
	public final Map<String, Map<String, String>> vipCards = new LinkedHashMap<>();
	public final List<Map<String, String>> sessions = new ArrayList<>();
	public final Map<String, Map<String, String>> dictionaries = new LinkedHashMap<>();
	public final Map<String, String> titles = new LinkedHashMap<>();
	public final List<Map<String, String>> promotions = new ArrayList<>();
	public final List<Map<String, String>> activities = new ArrayList<>();
	public final List<Map<String, String>> upgrades = new ArrayList<>();
	public final List<Map<String, String>> notices = new ArrayList<>();
	public String referral;
	public String splash;

	private HttpServer http;
	private ExecutorService pool;
	private int seq = 1000;

	public static BackendServer start(int port) {
		BackendServer s = new BackendServer();
		try {
			s.loadSeed();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in at " + s.baseUrl());
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Request r = new Request(ex);
			Map<String, String> log = new LinkedHashMap<>();
			log.put("path", r.path);
			log.putAll(r.params);
			received.add(log);
			Object reply;
			synchronized (this) {
				reply = route(r);
			}
			if (reply instanceof byte[]) {
				send(ex, 200, (byte[]) reply, contentType(r.path));
			} else if (reply != null) {
				String s = (String) reply;
				send(ex, 200, s.getBytes(StandardCharsets.UTF_8),
						(s.startsWith("[") || s.startsWith("{") ? "application/json" : "text/plain") + ";charset=UTF-8");
			} else {
				send(ex, 404, new byte[0], "text/plain");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// Over 16 KB the body is streamed in chunks without a length, as a servlet container does once its buffer fills.
		ex.sendResponseHeaders(code, body.length == 0 || "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length > 16384 ? 0 : body.length);
		if (body.length > 0 && !"HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseBody().write(body);
		}
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith(".amr") ? "audio/amr" : p.endsWith(".apk") ? "application/vnd.android.package-archive"
						: "application/octet-stream";
	}

	/** A String reply, the bytes of a served file, or null for 404. */
	Object route(Request r) {
		if (!r.path.endsWith(".action")) {
			return files.get(r.path);
		}
		String action = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - ".action".length());
		switch (action) {
		case "mobileUserLogin": return login(r);
		case "mobileUserRegister": return register(r);
		case "mobileEditUser": return editUser(r);
		case "mobileEditPwd": return editPassword(r);
		case "getMessageQuestionsCount": return r.p("userId") == null ? "-1" : String.valueOf(questionsOf(r.p("userId")).size());
		case "getAllMessageQuestionsCount": return r.p("userId") == null ? "-1" : String.valueOf(doctorAnswersTo(r.p("userId")));
		case "getUnreadQuestionsCount": return String.valueOf(questionsOf(r.p("userId")).stream().filter(q -> "Y".equals(q.get("unread"))).count());
		case "getNewQuestion": return page(publicQuestions(), r, true, false);
		case "getMessageQuestion": return r.p("userId") == null ? "2" : page(questionsOf(r.p("userId")), r, true, true);
		case "getMessageQuestions": return myQuestions(r);
		case "mobileAsk": return ask(r);
		case "mobileQuestionSearch": return search(r);
		case "getMobileAnswers": return answersOf(r);
		case "mobileAnswer": return answer(r);
		case "upload": return upload(r);
		case "getFileFolder": return fileFolder(r.p("md5Name"));
		case "loadFamousDoctorActivity": return famousDoctors(r.p("userId"));
		case "cancelFamousDoctorActivity": return cancelBooking(r.p("questionId"));
		case "updateActivePhone": return changeBookingPhone(r);
		case "getDoctorDetail": return doctorDetail(r.p("websiteUserId"));
		case "getDoctorTitle": return Json.obj(titles, null);
		case "getDictionary": return Json.obj(dictionaries.getOrDefault(r.or("dictionaryType", ""), Map.of()), null);
		case "submitSuggest": return suggest(r);
		case "submitHosr": return appointment(r);
		case "loadActivity": return users.containsKey(r.or("userId", "")) ? Json.list(forUser(activities, r.p("userId")), ACTIVITY_VO) : "[]";
		case "loadPromotion": return Json.list(forUser(promotions, r.or("userId", "")), ACTIVITY_VO);
		case "loadBackPhoto": return splash == null ? "2" : splash;
		case "getMobileUpgrade": return upgrade(r);
		case "getRecommended": return referral == null ? "2" : referral;
		case "getMediNotice": return mediNotices(r);
		default: return null;
		}
	}

	// ---- accounts

	private String login(Request r) {
		Map<String, String> u = userByName(r.or("userName", "").trim());
		if (u == null || !Objects.equals(u.get("password"), r.p("passWord"))) {
			return "1";
		}
		u.put("lastVisitTime", now());
		return Json.list(List.of(u), USER_VO);
	}

	private String register(Request r) {
		String name = r.or("userName", "").trim();
		String email = r.p("email");
		String vip = r.p("vipSn");
		if (name.isEmpty() || r.p("passWord") == null) {
			return "2";
		}
		if (userByName(name) != null) {
			return "3";
		}
		if (email != null && userByEmail(email, null) != null) {
			return "4";
		}
		Map<String, String> card = null;
		if (vip != null) {
			card = vipCards.get(vip.trim());
			String state = card == null ? null : card.get("state");
			String refusal = state == null ? "5" : state.equals("USED") ? "6" : state.equals("DISCARDED") ? "7"
					: state.equals("NOT_EFFECTIVE") ? "9" : state.equals("EXPIRED") ? "10" : null;
			if (refusal != null) {
				return refusal;
			}
			card.put("state", "USED");
		}
		Map<String, String> u = new LinkedHashMap<>();
		u.put("websiteUserId", nextId("u"));
		u.put("websiteUserType", card == null ? "NORMAL_USER" : "HEALTH_USER");
		u.put("websiteUserState", "VALID");
		u.put("password", r.p("passWord"));
		u.put("userName", name);
		u.put("email", r.or("email", ""));
		u.put("telephone", r.or("telephone", ""));
		u.put("fullName", name);
		u.put("registeredWay", card == null ? "MOBILE" : "HEALTHCARE");
		u.put("registerTime", now());
		u.put("isNeedDayAssessment", "N");
		u.put("packagesGroupTypes", card == null ? "" : card.getOrDefault("packagesGroupTypes", ""));
		u.put("vipSn", r.or("vipSn", ""));
		u.put("rCode", r.or("rCode", ""));
		u.put("mCode", r.or("mCode", ""));
		users.put(u.get("websiteUserId"), u);
		return "1";
	}

	private String editUser(Request r) {
		Map<String, String> u = users.get(r.or("websiteUserId", ""));
		if (u == null) {
			return "2";
		}
		if (r.p("email") != null && userByEmail(r.p("email"), u) != null) {
			return "3";
		}
		for (String f : new String[] { "fullName", "birthday", "email", "telephone", "hcAccount", "sex" }) {
			if (r.has(f)) {
				u.put(f, r.or(f, ""));
			}
		}
		return "1";
	}

	private String editPassword(Request r) {
		Map<String, String> u = users.get(r.or("websiteUserId", ""));
		if (u == null || !Objects.equals(u.get("password"), r.p("currentPwd")) || r.p("newPwd") == null) {
			return "2";
		}
		u.put("password", r.p("newPwd"));
		return "1";
	}

	private Map<String, String> userByName(String name) {
		synchronized (users) {
			return users.values().stream().filter(u -> name.equals(u.get("userName"))).findFirst().orElse(null);
		}
	}

	private Map<String, String> userByEmail(String email, Map<String, String> except) {
		synchronized (users) {
			return users.values().stream().filter(u -> u != except && email.trim().equalsIgnoreCase(u.get("email")))
					.findFirst().orElse(null);
		}
	}

	private boolean isDoctor(Map<String, String> u) {
		return u != null && "DOCTOR_USER".equals(u.get("websiteUserType"));
	}

	// ---- questions and answers

	private Map<String, String> question(String id) {
		return questions.stream().filter(q -> q.get("questionId").equals(id)).findFirst().orElse(null);
	}

	/** Newest first; questions of the same second in the reverse order they came. */
	private List<Map<String, String>> newestFirst(List<Map<String, String>> l) {
		List<Map<String, String>> out = new ArrayList<>(l);
		Collections.reverse(out);
		out.sort(Comparator.comparing((Map<String, String> q) -> q.get("questionTime")).reversed());
		return out;
	}

	private List<Map<String, String>> questionsOf(String userId) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> q : questions) {
			if (userId != null && userId.equals(q.get("userId"))) {
				l.add(q);
			}
		}
		return newestFirst(l);
	}

	/** The feed: every question but the bookings' ones. */
	private List<Map<String, String>> publicQuestions() {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> q : questions) {
			if (q.getOrDefault("activityRecordId", "").isEmpty()) {
				l.add(q);
			}
		}
		return newestFirst(l);
	}

	private List<Map<String, String>> answersTo(String questionId) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> a : answers) {
			if (a.get("questionId").equals(questionId)) {
				l.add(a);
			}
		}
		return l;
	}

	private int doctorAnswersTo(String userId) {
		int n = 0;
		for (Map<String, String> q : questionsOf(userId)) {
			n += answersTo(q.get("questionId")).stream().filter(a -> "DOCTOR_USER".equals(a.get("userType"))).count();
		}
		return n;
	}

	/** A question as the lists show it: the latest doctor answer, and for the asker's own lists the unread flag and owner. */
	private Map<String, String> view(Map<String, String> q, boolean mine) {
		Map<String, String> v = new HashMap<>(q);
		Map<String, String> last = null;
		for (Map<String, String> a : answersTo(q.get("questionId"))) {
			if ("DOCTOR_USER".equals(a.get("userType"))) {
				last = a;
			}
		}
		v.put("answerdesc", last == null ? "" : last.get("answerDesc"));
		v.put("fullname", last == null ? "" : last.get("userFullName"));
		v.put("headlogo", last == null ? "" : last.get("headLogo"));
		v.put("extstr1", mine ? q.getOrDefault("unread", "N") : "");
		v.put("extstr2", mine ? q.getOrDefault("userId", "") : "");
		return v;
	}

	/** A page of 15: those older than lastDate when it is given, else page pageNum. */
	private String page(List<Map<String, String>> l, Request r, boolean byDate, boolean mine) {
		String last = byDate ? r.p("lastDate") : null;
		int from = last == null ? r.pageNum() * PAGE : 0;
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> q : l) {
			if (last == null || q.get("questionTime").compareTo(last) < 0) {
				if (from-- <= 0 && out.size() < PAGE) {
					out.add(view(q, mine));
				}
			}
		}
		return Json.list(out, QUESTION_VO);
	}

	private String myQuestions(Request r) {
		if (r.p("userId") == null) {
			return "2";
		}
		List<Map<String, String>> l = questionsOf(r.p("userId"));
		if ("Y".equals(r.p("unreadFlag"))) {
			l.removeIf(q -> !"Y".equals(q.get("unread")));
		}
		return page(l, r, true, true);
	}

	private String search(Request r) {
		String words = r.p("searchwords");
		if (words == null) {
			return "[]";
		}
		String w = words.trim().toLowerCase();
		List<Map<String, String>> l = publicQuestions();
		l.removeIf(q -> !(q.get("questionTitle") + "\n" + q.get("questionDesc")).toLowerCase().contains(w));
		return page(l, r, false, false);
	}

	Map<String, String> newQuestion(String desc, String userId, String time) {
		Map<String, String> u = users.getOrDefault(userId, Map.of());
		Map<String, String> q = new LinkedHashMap<>();
		q.put("questionId", nextId("q"));
		// A question with an attachment marker shows its description in place of a title.
		q.put("questionTitle", desc.contains("[photo-") || desc.contains("[sound-") ? ""
				: desc.length() > 20 ? desc.substring(0, 20) : desc);
		q.put("questionDesc", desc);
		q.put("questionTime", time);
		q.put("sex", u.getOrDefault("sex", ""));
		q.put("questionState", "OPEN");
		q.put("stateChangeTime", time);
		q.put("isAnonymous", "N");
		q.put("userId", userId == null ? "" : userId);
		q.put("unread", "N");
		return q;
	}

	private String ask(Request r) {
		String desc = r.p("questionDesc");
		String user = r.p("userId");
		String record = r.p("activityRecordId");
		String phone = r.p("phone");
		if (desc == null) {
			return "2";
		}
		if (record != null) {
			if (user == null || phone == null || !joinable(record)) {
				return "OTHER";
			}
			if (bookings.stream().anyMatch(b -> active(b) && record.equals(b.get("activityRecordId")) && user.equals(b.get("userId")))) {
				return "ACCOUNT_REPEAT_PARTICIPATION";
			}
			if (bookings.stream().anyMatch(b -> active(b) && record.equals(b.get("activityRecordId")) && phone.trim().equals(b.get("phone")))) {
				return "PHONE_REPEATED_PARTICIPATION";
			}
		}
		Map<String, String> q = newQuestion(desc, user, now());
		q.put("questionType", r.or("questionCategory", ""));
		q.put("priorityType", r.or("priorityType", "1"));
		q.put("activityRecordId", record == null ? "" : record);
		questions.add(q);
		if (record != null) {
			Map<String, String> b = new LinkedHashMap<>();
			b.put("activityRecordId", record);
			b.put("userId", user);
			b.put("phone", phone.trim());
			b.put("questionId", q.get("questionId"));
			b.put("questionCategory", r.or("questionCategory", ""));
			b.put("state", BOOKED);
			b.put("createTime", q.get("questionTime"));
			bookings.add(b);
		}
		return Json.list(List.of(view(q, true)), QUESTION_VO);
	}

	private String answersOf(Request r) {
		Map<String, String> q = question(r.p("questionId"));
		if (q == null) {
			return "[]";
		}
		if (q.get("userId").equals(r.p("websiteUserId"))) {
			q.put("unread", "N");
		}
		return Json.list(answersTo(q.get("questionId")), ANSWER_VO);
	}

	private String answer(Request r) {
		Map<String, String> q = question(r.p("questionId"));
		if (q == null || r.p("answerDesc") == null) {
			return "2";
		}
		if ("CLOSED".equals(q.get("questionState"))) {
			return "3";
		}
		return Json.list(List.of(addAnswer(q, r.or("userId", ""), r.p("answerDesc"), now())), ANSWER_VO);
	}

	/** Stores an answer; a doctor's answer makes the question unread for its asker. */
	Map<String, String> addAnswer(Map<String, String> q, String userId, String desc, String time) {
		Map<String, String> u = users.get(userId);
		boolean doctor = isDoctor(u);
		Map<String, String> a = new LinkedHashMap<>();
		a.put("answerDesc", desc);
		a.put("answerId", nextId("a"));
		a.put("answerTime", time);
		a.put("answerType", doctor ? "DOCTOR_ANSWER" : "USER_ANSWER");
		a.put("headLogo", u == null ? "" : u.getOrDefault("headLogo", ""));
		a.put("isBestAnswer", "N");
		a.put("questionId", q.get("questionId"));
		a.put("userFullName", u == null ? "" : u.getOrDefault("fullName", ""));
		a.put("userId", userId);
		a.put("userType", u == null ? "NORMAL_USER" : u.get("websiteUserType"));
		answers.add(a);
		if (doctor) {
			q.put("unread", "Y");
		}
		return a;
	}

	// ---- uploads, file folders and the upgrade record

	private String upload(Request r) {
		if (r.file == null || r.file.length == 0) {
			return "2";
		}
		String type = r.or("fileType", "photo").replaceAll("[^A-Za-z0-9_-]", "");
		String name = r.or("imageFileName", r.fileName == null ? "" : r.fileName);
		name = name.substring(name.replace('\\', '/').lastIndexOf('/') + 1);
		if (name.isEmpty() || name.startsWith(".") || type.isEmpty()) {
			return "2";
		}
		String path = "upload/" + type + "/" + name;
		files.put(path, r.file);
		Map<String, String> u = new LinkedHashMap<>();
		u.put("fileType", type);
		u.put("imageFileName", name);
		u.put("path", path);
		u.put("size", String.valueOf(r.file.length));
		uploads.add(u);
		return "1";
	}

	/** The folder holding the file named md5Name (with or without its extension), or "2". */
	private String fileFolder(String md5Name) {
		if (md5Name == null) {
			return "2";
		}
		synchronized (files) {
			for (String path : files.keySet()) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				if (name.equals(md5Name) || name.startsWith(md5Name + ".") && name.lastIndexOf('.') == md5Name.length()) {
					return path.substring(0, Math.max(0, path.lastIndexOf('/')));
				}
			}
		}
		return "2";
	}

	private String upgrade(Request r) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> u : upgrades) {
			Map<String, String> v = new HashMap<>(u);
			String host = r.host == null ? "127.0.0.1:" + port() : r.host;
			v.put("upgradeUrl", "http://" + host + "/" + u.getOrDefault("apk", ""));
			l.add(v);
		}
		return Json.list(l, UPGRADE_VO);
	}

	// ---- famous doctors and bookings

	private static boolean active(Map<String, String> b) {
		return BOOKED.equals(b.get("state"));
	}

	private boolean joinable(String record) {
		return sessions.stream().anyMatch(s -> record.equals(s.get("activityRecordId")))
				|| activities.stream().anyMatch(a -> record.equals(a.get("activeRecordId")))
				|| promotions.stream().anyMatch(a -> record.equals(a.get("activeRecordId")));
	}

	/** The sessions, each with this user's latest booking of it: its state, phone and question. */
	private String famousDoctors(String userId) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> s : sessions) {
			Map<String, String> v = new HashMap<>(s);
			Map<String, String> booking = null;
			for (Map<String, String> b : bookings) {
				if (b.get("userId").equals(userId) && b.get("activityRecordId").equals(s.get("activityRecordId"))) {
					booking = b;
				}
			}
			if (booking != null) {
				v.put("activityParticipateState", booking.get("state"));
				v.put("activityParticipateStateName", active(booking) ? "已预约" : "已取消");
				v.put("phoneNum", active(booking) ? booking.get("phone") : "");
				v.put("questionId", booking.get("questionId"));
			}
			l.add(v);
		}
		return Json.list(l, SESSION_VO);
	}

	private Map<String, String> activeBooking(String questionId) {
		return bookings.stream().filter(b -> active(b) && b.get("questionId").equals(questionId)).findFirst().orElse(null);
	}

	private String cancelBooking(String questionId) {
		Map<String, String> b = activeBooking(questionId);
		if (b == null) {
			return "2";
		}
		b.put("state", CANCELLED);
		b.put("cancelTime", now());
		return "1";
	}

	private String changeBookingPhone(Request r) {
		Map<String, String> b = activeBooking(r.p("questionId"));
		String record = r.p("activityRecordId");
		if (b == null || r.p("phone") == null || record != null && !record.equals(b.get("activityRecordId"))) {
			return "2";
		}
		b.put("phone", r.p("phone").trim());
		return "1";
	}

	private String doctorDetail(String id) {
		if (id == null) {
			return "2";
		}
		Map<String, String> u = users.get(id);
		if (!isDoctor(u)) {
			return "[]";
		}
		Map<String, String> v = new HashMap<>(u);
		v.put("allAnswerCount", String.valueOf(answers.stream().filter(a -> id.equals(a.get("userId"))).count()));
		return Json.list(List.of(v), DOCTOR_VO);
	}

	// ---- suggestions, appointments, activities and medicine notices

	private String suggest(Request r) {
		if (r.p("p_suggestionContent") == null) {
			return "2";
		}
		Map<String, String> s = new LinkedHashMap<>();
		s.put("userId", r.or("p_userId", ""));
		s.put("suggestionType", r.or("p_suggestionType", ""));
		s.put("suggestionContent", r.p("p_suggestionContent"));
		s.put("createTime", now());
		suggestions.add(s);
		return "1";
	}

	private String appointment(Request r) {
		if (r.p("h_contactPhone") == null || r.p("h_contactName") == null) {
			return "2";
		}
		Map<String, String> a = new LinkedHashMap<>();
		for (String f : new String[] { "userId", "contactPhone", "contactName", "hospitalName", "sectionName",
				"doctorName", "orderTime" }) {
			a.put(f, r.or("h_" + f, ""));
		}
		a.put("createTime", now());
		appointments.add(a);
		return "1";
	}

	private static List<Map<String, String>> forUser(List<Map<String, String>> l, String userId) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> a : l) {
			Map<String, String> v = new HashMap<>(a);
			v.put("websiteUserId", userId);
			out.add(v);
		}
		return out;
	}

	private String mediNotices(Request r) {
		String user = r.or("websiteUserId", "");
		String since = r.or("beginTime", "").replaceAll("\\D", "");
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> n : notices) {
			if (user.equals(n.get("websiteUserId"))
					&& n.getOrDefault("createDate", "").replaceAll("\\D", "").compareTo(since) > 0) {
				l.add(n);
			}
		}
		return Json.list(l, NOTICE_VO);
	}

	// ---- helpers and the seed

	private synchronized String nextId(String prefix) {
		return prefix + (++seq);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/**
	 * Reads seed.txt: one record a line, "kind | key=value | key=value ...", blank and # lines
	 * skipped. Loaded from the classpath beside this class, else from stubs/server/backend/seed.txt.
	 */
	private void loadSeed() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("seed.txt");
		Path file = Path.of("stubs/server/backend/seed.txt");
		if (in == null && Files.exists(file)) {
			in = Files.newInputStream(file);
		}
		if (in == null) {
			throw new IOException("seed.txt not found beside backend.BackendServer nor at " + file.toAbsolutePath());
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					String[] parts = line.split("\\s*\\|\\s*");
					Map<String, String> m = new LinkedHashMap<>();
					for (int i = 1; i < parts.length; i++) {
						int eq = parts[i].indexOf('=');
						m.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
					}
					seed(parts[0], m);
				}
			}
		}
	}

	private void seed(String kind, Map<String, String> m) {
		switch (kind) {
		case "user": users.put(m.get("websiteUserId"), m); break;
		case "vip": vipCards.put(m.get("sn"), m); break;
		case "session": sessions.add(m); break;
		case "dict": dictionaries.computeIfAbsent(m.get("type"), k -> new LinkedHashMap<>()).put(m.get("key"), m.get("label")); break;
		case "title": titles.put(m.get("code"), m.get("name")); break;
		case "promotion": promotions.add(m); break;
		case "activity": activities.add(m); break;
		case "upgrade": upgrades.add(m); break;
		case "notice": notices.add(m); break;
		case "referral": referral = m.get("text"); break;
		case "splash": splash = m.get("path"); break;
		case "file":
			files.put(m.get("path"), m.containsKey("base64") ? Base64.getDecoder().decode(m.get("base64"))
					: m.getOrDefault("text", "").getBytes(StandardCharsets.UTF_8));
			break;
		case "question":
			Map<String, String> q = newQuestion(m.get("questionDesc"), m.get("userId"), m.get("questionTime"));
			q.putAll(m);
			questions.add(q);
			break;
		case "answer":
			addAnswer(question(m.get("questionId")), m.get("userId"), m.get("answerDesc"), m.get("answerTime"));
			break;
		default: throw new IllegalStateException("seed.txt: unknown kind " + kind);
		}
	}
}
