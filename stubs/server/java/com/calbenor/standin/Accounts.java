package com.calbenor.standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Accounts of the stand-in server, in memory: users keyed by e-mail, each a JSON object with the keys
 * the app's User reads (and its password), the activation codes still pending, and the mailbox (last
 * code mailed to each address), which the start and the tests read as a person reads their mail.
 * Holds one active demo account.
 */
public class Accounts {

	public static final String DEMO_EMAIL = "demo@calbenor.test", DEMO_PASSWORD = "demo123";

	private final Map<String, JsonObject> byEmail = new HashMap<>();
	/** Pending activation code by id_user; an account without one is active. */
	private final Map<String, String> codes = new HashMap<>();
	public final Map<String, String> mailbox = new HashMap<>();
	private final Map<String, java.util.Set<String>> friends = new HashMap<>();
	private final Map<String, java.util.Set<String>> requests = new HashMap<>();
	private final Map<String, java.util.List<JsonObject>> notifications = new HashMap<>();
	private final Map<String, java.util.List<JsonObject>> special = new HashMap<>();
	/** The server's day (GMT-3) of each id_user's last sign-in. */
	private final Map<String, java.time.LocalDate> signedIn = new HashMap<>();
	private final Random random = new Random();
	private int lastId = 1000, lastNotification;

	public Accounts() {
		JsonObject demo = new JsonObject();
		String[][] fields = {{"first_name", "Demo"}, {"last_name", "Player"}, {"gender", "M"}, {"birth_date", "1990-05-17"},
				{"country", "BR"}, {"state", "RJ"}, {"city", "Rio de Janeiro"}, {"language", "en_US"}, {"qi_score", "4200"},
				{"ranking", "87"}, {"answered", "120"}, {"right", "85"}, {"wrong", "35"}, {"multiplayer_wins", "6"}, {"multiplayer_loss", "4"}};
		for (String[] field : fields) {
			demo.addProperty(field[0], field[1]);
		}
		demo.addProperty("qi_credit", 1200);
		demo.addProperty("neuros", 350);
		add(DEMO_EMAIL, DEMO_PASSWORD, demo);
	}

	/** A new active account with the given profile fields and a new id; counters start at zero. */
	public JsonObject add(String email, String password, JsonObject fields) {
		JsonObject user = new JsonObject();
		for (String key : new String[] {"qi_score", "ranking", "answered", "right", "wrong", "sent", "prizes", "friends", "multiplayer_wins", "multiplayer_loss"}) {
			user.addProperty(key, "0");
		}
		user.addProperty("qi_credit", 0);
		user.addProperty("neuros", 0);
		user.addProperty("image", "");
		user.addProperty("premium", "N");
		user.addProperty("has_password", "Y");
		for (String key : new String[] {"enable_news", "enable_notifications", "enable_push", "enable_sfx"}) {
			user.addProperty(key, "Y");
		}
		fields.entrySet().forEach(field -> user.add(field.getKey(), field.getValue()));
		user.addProperty("id_user", String.valueOf(++lastId));
		user.addProperty("email", email);
		user.addProperty("password", password);
		byEmail.put(email.toLowerCase(), user);
		return user;
	}

	/** The account of this e-mail (any case), or null. */
	public JsonObject find(String email) {
		return byEmail.get(email.toLowerCase());
	}

	/** Every account, active or not. */
	public java.util.Collection<JsonObject> all() {
		return byEmail.values();
	}

	/** The ids of the friends of this id_user (friendship goes both ways: add each to the other's set). */
	public java.util.Set<String> friendsOf(String id) {
		return friends.computeIfAbsent(id, key -> new java.util.HashSet<>());
	}

	/** The ids this id_user has asked to be friends with, while unanswered (FriendsApi.status reads both). */
	public java.util.Set<String> requestsOf(String id) {
		return requests.computeIfAbsent(id, key -> new java.util.HashSet<>());
	}

	public JsonObject byId(String id) {
		return byEmail.values().stream().filter(user -> user.get("id_user").getAsString().equals(id)).findFirst().orElse(null);
	}

	/** The account linked to this social id (key id_facebook or id_google_plus), or null. */
	public JsonObject bySocialId(String key, String id) {
		return byEmail.values().stream().filter(user -> user.has(key) && user.get(key).getAsString().equals(id)).findFirst().orElse(null);
	}

	/** Issues a new activation code (an earlier one stops working) and mails it to the account's address. */
	public void issueCode(JsonObject user) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(user.get("id_user").getAsString(), code);
		mailbox.put(user.get("email").getAsString(), code);
	}

	public boolean isActive(JsonObject user) {
		return !codes.containsKey(user.get("id_user").getAsString());
	}

	/** Activates the account when the code is its pending one. */
	public boolean activate(JsonObject user, String code) {
		return codes.remove(user.get("id_user").getAsString(), code);
	}

	public void changeEmail(JsonObject user, String email) {
		byEmail.remove(user.get("email").getAsString().toLowerCase());
		user.addProperty("email", email);
		byEmail.put(email.toLowerCase(), user);
	}

	/**
	 * The bonuses of a sign-in, credited to the account and answered as the login's bonus_login (QIs),
	 * bonus_login_neuros and bonus_birthday_neuros: the login bonus on the first sign-in of the
	 * server's day, the birthday bonus when that day is the user's birth day and month; "0" on a
	 * later sign-in that day.
	 */
	public JsonObject signIn(JsonObject user) {
		java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.ofHours(-3));
		boolean first = !today.equals(signedIn.put(user.get("id_user").getAsString(), today));
		boolean birthday = first && user.has("birth_date") && user.get("birth_date").getAsString().endsWith(today.toString().substring(4));
		int qis = first ? 10 : 0, neuros = first ? 5 : 0, birthdayNeuros = birthday ? 20 : 0;
		user.addProperty("qi_credit", user.get("qi_credit").getAsInt() + qis);
		user.addProperty("neuros", user.get("neuros").getAsInt() + neuros + birthdayNeuros);
		JsonObject bonuses = new JsonObject();
		bonuses.addProperty("bonus_login", String.valueOf(qis));
		bonuses.addProperty("bonus_login_neuros", String.valueOf(neuros));
		bonuses.addProperty("bonus_birthday_neuros", String.valueOf(birthdayNeuros));
		return bonuses;
	}

	/** The special categories this id_user takes part in, with their own flags (rules to accept, city to choose), as the login sends them; SpecialApi keeps them. */
	public java.util.List<JsonObject> specialOf(String id) {
		return special.computeIfAbsent(id, key -> new java.util.ArrayList<>());
	}

	/** The user's own notifications (message_mode USUARIO), oldest first; HomeApi lists, counts and pushes them. */
	public java.util.List<JsonObject> notificationsOf(String id) {
		return notifications.computeIfAbsent(id, key -> new java.util.ArrayList<>());
	}

	/**
	 * Adds an unread notification of this kind (the app's FeedController codes, e.g. AMI_SOLIC with
	 * the sender's id_user, DES_SOLIC with the room's id) to the user's list, dated now (GMT-3).
	 */
	public JsonObject notify(String id, String code, String idReference, String message) {
		JsonObject item = new JsonObject();
		item.addProperty("id", String.valueOf(++lastNotification));
		item.addProperty("id_reference", idReference);
		item.addProperty("code", code);
		item.addProperty("message", message);
		item.addProperty("message_mode", "USUARIO");
		item.addProperty("read", "N");
		item.addProperty("date", java.time.LocalDateTime.now(java.time.ZoneOffset.ofHours(-3)).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		notificationsOf(id).add(item);
		return item;
	}
}
