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
	private final Random random = new Random();
	private int lastId = 1000;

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

	public JsonObject byId(String id) {
		return byEmail.values().stream().filter(user -> user.get("id_user").getAsString().equals(id)).findFirst().orElse(null);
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
}
