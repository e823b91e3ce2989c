package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Own profile and settings area of the stand-in server (server.md 4.2, 4.3 send question, 4.11): the
 * profile with its results by category and level, the general and friends rankings computed from the
 * accounts' Qi scores, general info, photo, password, preferences and question proposals. An account's
 * results and proposals live in its user object ("results", "proposals"); they and the password are
 * never sent back as profile fields. Seeds a few other players (three of them the demo's friends) and
 * the demo's results.
 */
public class ProfileApi {

	/** Categories a question is proposed in and results are kept by (the quiz bank's ids): id, name. */
	static final String[][] CATEGORIES = {{"1", "Science"}, {"2", "History"}, {"21", "Ancient History"}, {"22", "Modern History"}, {"3", "Art"}, {"4", "Sports"}};

	public static void register(StandInServer server) {
		Accounts accounts = server.accounts;
		seed(accounts);
		server.on("/rest/v1/app/profile/default", request -> {
			JsonObject user = user(accounts, request.need("id_user")), data = view(user);
			String id = user.get("id_user").getAsString(), logon = request.get("id_user_logon");
			data.addProperty("ranking", String.valueOf(byScore(active(accounts)).indexOf(user) + 1));
			data.addProperty("friends", String.valueOf(accounts.friendsOf(id).size()));
			List<JsonObject> categories = categories(user);
			data.addProperty("favorite_category", categories.isEmpty() ? "" : categories.get(0).get("name").getAsString());
			if (logon != null) {
				data.addProperty("friend_status", FriendsApi.status(accounts, logon, id));
			}
			return data;
		});
		server.on("/rest/v1/app/profile/results", request -> {
			JsonObject user = user(accounts, request.need("id_user")), data = new JsonObject();
			JsonArray categories = new JsonArray(), right = new JsonArray(), answered = new JsonArray();
			categories(user).forEach(categories::add);
			for (com.google.gson.JsonElement level : results(user).getAsJsonArray("levels")) {
				right.add(total(level.getAsJsonObject(), "right"));
				answered.add(total(level.getAsJsonObject(), "answered"));
			}
			data.add("categories", categories);
			data.add("right_by_level", right);
			data.add("answered_by_level", answered);
			return data;
		});
		server.on("/rest/v1/app/ranking/general", request -> ranking(byScore(active(accounts))));
		server.on("/rest/v1/app/ranking/friends", request -> {
			JsonObject user = user(accounts, request.need("id_user"));
			Set<String> ids = new HashSet<>(accounts.friendsOf(user.get("id_user").getAsString()));
			ids.add(user.get("id_user").getAsString());
			return ranking(byScore(ids.stream().map(accounts::byId).collect(Collectors.toList())));
		});
		server.on("/rest/v1/app/profile/show/general", request -> view(user(accounts, request.need("id_user"))));
		server.on("/rest/v1/app/profile/update", request -> {
			JsonObject user = user(accounts, request.need("id_user"));
			String email = request.need("email"), first = request.need("fname"), last = request.need("lname");
			JsonObject owner = accounts.find(email);
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid e-mail address.");
			}
			if (owner != null && owner != user) {
				throw new Failure("EMAIL_ALREADY_REGISTERED", "This e-mail is already registered.");
			}
			try {
				user.addProperty("birth_date", LocalDate.parse(request.need("birth_date"), DateTimeFormatter.ofPattern("y-M-d")).toString());
			} catch (java.time.DateTimeException e) {
				throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid birth date.");
			}
			user.addProperty("first_name", first);
			user.addProperty("last_name", last);
			for (String key : new String[] {"city", "state", "gender", "relationship", "occupation", "employer"}) {
				if (request.params.get(key) != null) {
					user.addProperty(key, request.params.get(key));
				}
			}
			if (owner == null) {
				accounts.changeEmail(user, email);
			}
			return view(user);
		});
		server.on("/rest/v1/app/profile/update/photo", request -> {
			JsonObject user = user(accounts, request.need("id_user"));
			byte[] photo = request.need("photo").getBytes(StandardCharsets.ISO_8859_1);
			BufferedImage image;
			try {
				image = ImageIO.read(new ByteArrayInputStream(photo));
			} catch (IOException e) {
				image = null;
			}
			if (image == null) {
				throw new Failure("IMAGE_TYPE_NOT_SUPPORTED", "This image type is not supported.");
			}
			if (image.getWidth() < 150 || image.getHeight() < 150) {
				throw new Failure("IMAGE_SIZE_MUST_BE_AT_LEAST_150X150", "The photo must be at least 150x150 pixels.");
			}
			user.addProperty("image", server.address() + "/fotos_usuarios/" + user.get("id_user").getAsString() + "-" + Integer.toHexString(Arrays.hashCode(photo)) + ".jpg");
			return view(user);
		});
		server.on("/rest/v1/app/profile/password/change", request -> {
			JsonObject user = user(accounts, request.need("id_user"));
			if (!"Y".equals(user.get("has_password").getAsString())) {
				throw new Failure("PASSWORD_NOT_FOUND", "This account has no password yet.");
			}
			if (!user.get("password").getAsString().equals(request.need("old_pass"))) {
				throw new Failure("INCORRECT_PASSWORD", "Incorrect password.");
			}
			return password(user, request.need("new_pass"));
		});
		server.on("/rest/v1/app/profile/password/create", request -> {
			JsonObject user = user(accounts, request.need("id_user"));
			if ("Y".equals(user.get("has_password").getAsString())) {
				throw new Failure("PASSWORD_ALREADY_DEFINED", "This account already has a password.");
			}
			return password(user, request.need("new_pass"));
		});
		server.on("/rest/v1/app/profile/update/preferences", request -> {
			JsonObject user = user(accounts, request.need("id_user"));
			String language = request.need("language");
			if (!language.equals("pt_BR") && !language.equals("en_US")) {
				throw new Failure("LANGUAGE_NOT_FOUND", "Unknown language.");
			}
			for (String key : new String[] {"enable_news", "enable_notifications", "enable_push", "enable_sfx"}) {
				user.addProperty(key, "Y".equals(request.need(key)) ? "Y" : "N");
			}
			user.addProperty("language", language);
			return null;
		});
		server.on("/rest/v1/app/categories/list/send-question", request -> {
			JsonArray list = new JsonArray();
			for (String[] category : CATEGORIES) {
				list.add(category(category[0], category[1]));
			}
			JsonObject data = new JsonObject();
			data.add("categories", list);
			return data;
		});
		server.on("/rest/v1/app/question/send", request -> {
			JsonObject user = user(accounts, request.need("id_user")), proposal = new JsonObject();
			String category = request.need("id_category"), correct = request.need("correct");
			if (Arrays.stream(CATEGORIES).noneMatch(known -> known[0].equals(category))) {
				throw new Failure("CATEGORY_NOT_FOUND", "No such category.");
			}
			Set<String> answers = new HashSet<>();
			for (String key : new String[] {"question", "answer1", "answer2", "answer3", "answer4", "answer5", "level", "language"}) {
				proposal.addProperty(key, request.need(key));
				if (key.startsWith("answer")) {
					answers.add(request.need(key).trim().toLowerCase());
				}
			}
			if (answers.size() < 5 || !correct.matches("[1-5]")) {
				throw new Failure("INVALID_QUESTION", "The five answers must differ and one of them must be the right one.");
			}
			proposal.addProperty("id_category", category);
			proposal.addProperty("correct", correct);
			if (!user.has("proposals")) {
				user.add("proposals", new JsonArray());
			}
			user.getAsJsonArray("proposals").add(proposal);
			return null;
		});
	}

	/**
	 * Adds answers of the user to its category's results and its level's (0 to 2): the seed, and the
	 * quiz and duel areas when an answer lands (the user's totals are theirs to count).
	 */
	public static void record(JsonObject user, String idCategory, String name, int level, int answered, int right) {
		JsonObject categories = results(user).getAsJsonObject("categories");
		if (!categories.has(idCategory)) {
			categories.add(idCategory, category(idCategory, name));
		}
		for (JsonObject counts : new JsonObject[] {categories.getAsJsonObject(idCategory), results(user).getAsJsonArray("levels").get(level).getAsJsonObject()}) {
			add(counts, "answered", answered);
			add(counts, "right", right);
		}
	}

	/**
	 * Other players, the demo's friends Bia and Caio among them (an account another area seeded is
	 * reused), and the demo's results, which sum to its answered and right counters.
	 */
	private static void seed(Accounts accounts) {
		String[][] players = {{"Bia", "Reis", "F", "BR", "5100"}, {"Caio", "Lima", "M", "BR", "3900"}, {"Duda", "Alves", "F", "US", "6100"}, {"Flora", "Dias", "F", "PT", "4700"}};
		String demo = accounts.find(Accounts.DEMO_EMAIL).get("id_user").getAsString();
		for (String[] player : players) {
			String email = player[0].toLowerCase() + "@calbenor.test", keys[] = {"first_name", "last_name", "gender", "country", "qi_score"};
			JsonObject fields = new JsonObject(), user = accounts.find(email);
			for (int k = 0; k < keys.length; k++) {
				fields.addProperty(keys[k], player[k]);
			}
			fields.addProperty("language", "en_US");
			String id = (user != null ? user : accounts.add(email, Accounts.DEMO_PASSWORD, fields)).get("id_user").getAsString();
			if (player[0].equals("Bia") || player[0].equals("Caio")) {
				accounts.friendsOf(demo).add(id);
				accounts.friendsOf(id).add(demo);
			}
		}
		int[][] results = {{1, 0, 25, 22}, {1, 1, 15, 8}, {2, 0, 15, 12}, {2, 2, 15, 8}, {4, 1, 25, 18}, {3, 0, 10, 8}, {3, 2, 5, 2}, {21, 1, 10, 7}};
		for (int[] result : results) {
			String id = String.valueOf(result[0]);
			record(accounts.find(Accounts.DEMO_EMAIL), id, Arrays.stream(CATEGORIES).filter(category -> category[0].equals(id)).findFirst().get()[1], result[1], result[2], result[3]);
		}
	}

	private static JsonObject user(Accounts accounts, String id) throws Failure {
		JsonObject user = accounts.byId(id);
		if (user == null) {
			throw new Failure("USER_NOT_FOUND", "No such user.");
		}
		return user;
	}

	/** The user's profile fields, without the server's own keys. */
	private static JsonObject view(JsonObject user) {
		JsonObject view = user.deepCopy();
		for (String key : new String[] {"password", "results", "proposals"}) {
			view.remove(key);
		}
		return view;
	}

	private static JsonObject results(JsonObject user) {
		if (!user.has("results")) {
			JsonObject results = new JsonObject();
			JsonArray levels = new JsonArray();
			for (int level = 0; level < 3; level++) {
				levels.add(new JsonObject());
			}
			results.add("categories", new JsonObject());
			results.add("levels", levels);
			user.add("results", results);
		}
		return user.getAsJsonObject("results");
	}

	/** The user's categories, most answered first. */
	private static List<JsonObject> categories(JsonObject user) {
		List<JsonObject> categories = new ArrayList<>();
		results(user).getAsJsonObject("categories").entrySet().forEach(entry -> categories.add(entry.getValue().getAsJsonObject()));
		categories.sort(Comparator.comparingInt((JsonObject category) -> category.get("answered").getAsInt()).reversed());
		return categories;
	}

	private static JsonObject category(String id, String name) {
		JsonObject category = new JsonObject();
		category.addProperty("id_category", id);
		category.addProperty("name", name);
		return category;
	}

	private static JsonObject total(JsonObject counts, String key) {
		JsonObject total = new JsonObject();
		total.addProperty("total", counts.has(key) ? counts.get(key).getAsInt() : 0);
		return total;
	}

	private static void add(JsonObject counts, String key, int n) {
		counts.addProperty(key, String.valueOf((counts.has(key) ? counts.get(key).getAsInt() : 0) + n));
	}

	private static List<JsonObject> active(Accounts accounts) {
		return accounts.all().stream().filter(accounts::isActive).collect(Collectors.toList());
	}

	/** Highest Qi score first; equal scores by id. */
	private static List<JsonObject> byScore(Collection<JsonObject> users) {
		List<JsonObject> sorted = new ArrayList<>(users);
		sorted.sort(Comparator.comparingInt((JsonObject user) -> -user.get("qi_score").getAsInt()).thenComparing(user -> user.get("id_user").getAsString()));
		return sorted;
	}

	private static JsonObject ranking(List<JsonObject> users) {
		JsonArray list = new JsonArray();
		for (JsonObject user : users) {
			JsonObject item = new JsonObject();
			item.add("id_user", user.get("id_user"));
			item.addProperty("name", (text(user, "first_name") + " " + text(user, "last_name")).trim());
			item.addProperty("position", String.valueOf(list.size() + 1));
			item.add("qi_score", user.get("qi_score"));
			list.add(item);
		}
		JsonObject data = new JsonObject();
		data.add("ranking", list);
		return data;
	}

	private static String text(JsonObject user, String key) {
		return user.has(key) ? user.get(key).getAsString() : "";
	}

	private static JsonObject password(JsonObject user, String password) throws Failure {
		if (password.length() < 6) {
			throw new Failure("SHORT_PASSWORD", "The password must have at least 6 characters.");
		}
		user.addProperty("password", password);
		user.addProperty("has_password", "Y");
		return view(user);
	}
}
