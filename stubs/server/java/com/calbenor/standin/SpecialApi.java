package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.calbenor.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Special categories, missions and the phone number of the stand-in server (server.md 4.12, LIST_MISSIONS,
 * MAISAD_REGISTER_PHONE). The special category "Rio 2016" has rules to accept, a host city to choose, its own
 * categories, whose questions it adds to the quiz area's bank (played through the quiz area), and a ranking of
 * the Qis its questions earned. The demo account and some other players take part (the demo with rules and
 * city still pending); a new account takes part in none. Missions count the account's answers and duel wins;
 * a WSFunctions answer that completes a star carries it as data.achievement.mission and credits its bonus.
 */
public class SpecialApi {

	private static final String RIO = "1", GAME_TYPE = "3";
	/** Categories of the special category: id, name, days until it opens (negative: open). */
	private static final String[][] CATEGORIES = {{"901", "Athletics", "-10"}, {"902", "Swimming", "-10"}, {"903", "Football", "3"}};
	/** Questions: id, category, level, question, five answers, the right one (1-5). */
	private static final String[][] QUESTIONS = {
			{"9011", "901", "1", "Who won the men's 100 m in Rio 2016?", "Usain Bolt", "Justin Gatlin", "Andre De Grasse", "Yohan Blake", "Tyson Gay", "1"},
			{"9012", "901", "2", "Where were the athletics events of Rio 2016 held?", "Maracana", "Olympic Stadium (Engenhao)", "Mineirao", "Arena da Amazonia", "Sambodromo", "2"},
			{"9021", "902", "1", "How long is an Olympic swimming pool?", "25 m", "33 m", "50 m", "75 m", "100 m", "3"},
			{"9022", "902", "2", "Which swimmer won five gold medals in Rio 2016?", "Ryan Lochte", "Mark Spitz", "Ian Thorpe", "Michael Phelps", "Cesar Cielo", "4"},
			{"9031", "903", "1", "Which country won the men's football gold in Rio 2016?", "Germany", "Argentina", "Brazil", "Nigeria", "Honduras", "3"},
			{"9032", "903", "1", "Where was the men's football final of Rio 2016 played?", "Maracana", "Morumbi", "Mineirao", "Mane Garrincha", "Fonte Nova", "1"}};
	private static final String[][] CITIES = {{"1", "Rio de Janeiro"}, {"2", "Sao Paulo"}, {"3", "Belo Horizonte"}, {"4", "Brasilia"}, {"5", "Salvador"}, {"6", "Manaus"}};
	/** Other players taking part: e-mail, first and last name, state, Qis earned before. */
	private static final String[][] PLAYERS = {{"rafa@calbenor.test", "Rafa", "Nunes", "RJ", "40"}, {"tati@calbenor.test", "Tati", "Melo", "SP", "20"},
			{"vini@calbenor.test", "Vini", "Rocha", "BA", "10"}};
	/** Missions: id, title, counter, bonus type (N neuros, Q Qis), goal of each star, bonus of each star, goal text, goal reached text, full text. */
	private static final String[][] MISSIONS = {
			{"1", "Sharp mind", "right", "N", "1,10,50", "5,10,25", "Answer %d questions right.", "Right answers: %d. Star earned!", "Right answers count in every category and in the question of the day."},
			{"2", "Marathon", "answered", "Q", "10,100,500", "10,50,200", "Answer %d questions.", "Questions answered: %d. Star earned!", "Every question you answer counts, right or wrong."},
			{"3", "Duelist", "multiplayer_wins", "N", "1,25,100", "10,30,100", "Win %d duels.", "Duels won: %d. Star earned!", "Challenge your friends and win duels."}};
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final StandInServer server;
	private final Accounts accounts;
	/** Qis earned in the special category before this server started, by id_user. */
	private final Map<String, Integer> earned = new HashMap<>();
	/** Stars already credited, by "id_user/mission_id" (taken as they are at an account's first call). */
	private final Map<String, Integer> stars = new HashMap<>();

	private SpecialApi(StandInServer server) {
		this.server = server;
		this.accounts = server.accounts;
		JsonObject bank = QuizApi.of(server).bank;
		for (String[] category : CATEGORIES) {
			JsonObject json = new JsonObject();
			json.addProperty("id", category[0]);
			json.addProperty("name", category[1]);
			json.addProperty("special", true);
			bank.getAsJsonArray("categories").add(json);
		}
		for (String[] question : QUESTIONS) {
			JsonObject json = new JsonObject();
			json.addProperty("id", question[0]);
			json.addProperty("category", question[1]);
			json.addProperty("level", Integer.parseInt(question[2]));
			json.addProperty("question", question[3]);
			json.add("answers", list(Arrays.copyOfRange(question, 4, 9)));
			json.addProperty("correct", Integer.parseInt(question[9]));
			json.addProperty("source", "Rio 2016 Olympic Games");
			bank.getAsJsonArray("questions").add(json);
		}
		join(accounts.find(Accounts.DEMO_EMAIL), true);
		for (String[] player : PLAYERS) {
			JsonObject user = accounts.find(player[0]);
			if (user == null) {
				JsonObject fields = new JsonObject();
				String[][] values = {{"first_name", player[1]}, {"last_name", player[2]}, {"country", "BR"}, {"state", player[3]}, {"language", "en_US"}};
				for (String[] value : values) {
					fields.addProperty(value[0], value[1]);
				}
				user = accounts.add(player[0], Accounts.DEMO_PASSWORD, fields);
			}
			join(user, false);
			earned.put(id(user), Integer.parseInt(player[4]));
		}
	}

	public static void register(StandInServer server) {
		SpecialApi api = new SpecialApi(server);
		Accounts accounts = server.accounts;
		server.after.add(api::award);
		server.on("/rest/v1/app/help/special-category/rules", request -> {
			request.need("language");
			if (!RIO.equals(request.need("id_special_category"))) {
				throw new Failure("SPECIAL_CATEGORY_NOT_FOUND", "Special category not found.");
			}
			JsonObject data = new JsonObject();
			data.addProperty("rules", "<h2>Rio 2016 quiz rules</h2><p>Answer the questions of each sport as it opens. Every right answer adds its Qis to "
					+ "your score in the Rio 2016 ranking; the best players of each host city win prizes.</p>");
			return data;
		});
		server.on("/rest/v1/app/categories/special/accept", request -> {
			api.entry(request).addProperty("needs_acceptance", "N");
			return null;
		});
		server.on("/rest/v1/app/bradesco/rio2016/cities/list", request -> {
			api.user(request);
			JsonArray cities = new JsonArray();
			for (String[] city : CITIES) {
				JsonObject json = new JsonObject();
				json.addProperty("id_city", city[0]);
				json.addProperty("city", city[1]);
				cities.add(json);
			}
			JsonObject data = new JsonObject();
			data.add("cities", cities);
			return data;
		});
		server.on("/rest/v1/app/bradesco/rio2016/cities/select", request -> {
			JsonObject entry = api.entry(request);
			String city = request.need("id_city");
			if (Arrays.stream(CITIES).noneMatch(item -> item[0].equals(city))) {
				throw new Failure("CITY_NOT_FOUND", "City not found.");
			}
			entry.addProperty("id_city", city);
			entry.addProperty("show_cities", "N");
			return null;
		});
		server.on("/rest/v1/app/categories/special/list", request -> {
			JsonObject user = api.user(request);
			JsonObject entry = api.entry(request);
			if (entry.get("needs_acceptance").getAsString().equals("Y")) {
				throw new Failure("RULES_NOT_ACCEPTED", "Accept the rules of Rio 2016 first.");
			}
			JsonArray categories = new JsonArray();
			for (String[] category : CATEGORIES) {
				LocalDateTime opens = LocalDateTime.now(ZoneOffset.ofHours(-3)).plusDays(Integer.parseInt(category[2]));
				JsonObject json = api.category(category[0], category[1]);
				json.addProperty("available", opens.isBefore(LocalDateTime.now(ZoneOffset.ofHours(-3))) ? "Y" : "N");
				json.addProperty("available_date", opens.format(DATE));
				json.addProperty("finished", Arrays.stream(QUESTIONS).filter(question -> question[1].equals(category[0]))
						.allMatch(question -> api.answer(user, question) != null) ? "Y" : "N");
				categories.add(json);
			}
			JsonObject data = new JsonObject();
			data.add("categories", categories);
			return data;
		});
		server.on("/rest/v1/app/bradesco/rio2016/ranking", request -> {
			String me = id(api.user(request));
			api.entry(request);
			int limit = Integer.parseInt(request.need("limit")), page = Integer.parseInt(request.need("page"));
			List<JsonObject> ranking = new ArrayList<>();
			for (JsonObject user : accounts.all()) {
				if (accounts.specialOf(id(user)).stream().anyMatch(item -> item.get("id_special_category").getAsString().equals(RIO))) {
					JsonObject json = new JsonObject();
					String[] keys = {"id_user", "image", "state", "country"};
					for (String key : keys) {
						json.add(key, user.get(key));
					}
					json.addProperty("name", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
					json.addProperty("score", api.score(user));
					ranking.add(json);
				}
			}
			ranking.sort(Comparator.comparing((JsonObject item) -> -item.get("score").getAsInt()).thenComparing(item -> item.get("name").getAsString()));
			JsonObject data = new JsonObject();
			JsonArray rows = new JsonArray();
			for (int i = 0; i < ranking.size(); i++) {
				ranking.get(i).addProperty("position", i + 1);
				if (i >= (page - 1) * limit && i < page * limit) {
					rows.add(ranking.get(i));
				}
				if (id(ranking.get(i)).equals(me)) {
					data.add("me", ranking.get(i));
				}
			}
			data.addProperty("total", ranking.size());
			data.add("ranking", rows);
			return data;
		});
		server.on("/rest/v1/app/reward/listmissions", request -> {
			JsonObject user = api.user(request);
			JsonArray missions = new JsonArray();
			for (String[] mission : MISSIONS) {
				missions.add(mission(user, mission));
			}
			JsonObject data = new JsonObject();
			data.add("missions", missions);
			return data;
		});
		// A Brazilian mobile number: area code and number, digits only; one account a number.
		server.on("/rest/v1/app/maisad/register-phone", request -> {
			JsonObject user = api.user(request);
			request.need("language");
			String number = request.need("mais_ad_number");
			if (!number.matches("[1-9][0-9]{9,10}")) {
				throw new Failure("INVALID_NUMBER", "Enter the area code and the phone number, digits only.");
			}
			if (accounts.all().stream().anyMatch(other -> other != user && other.has("msisdn") && other.get("msisdn").getAsString().equals(number))) {
				throw new Failure("NUMBER_ALREADY_REGISTERED", "This number belongs to another account.");
			}
			user.addProperty("msisdn", number);
			user.addProperty("registered_mais_ad_number", "Y");
			return null;
		});
	}

	/** Adds the user to Rio 2016; a new participant still has to accept its rules and choose a city. */
	private void join(JsonObject user, boolean pending) {
		JsonObject entry = category("900", "Rio 2016");
		String[][] values = {{"special_code", "RIO2016"}, {"has_rules", "Y"}, {"has_ranking", "Y"}, {"available", "Y"}, {"finished", "N"},
				{"description", "The Olympic quiz"}, {"special_description", "Play the sports of Rio 2016 and climb the ranking of your city."},
				{"needs_acceptance", pending ? "Y" : "N"}, {"show_cities", pending ? "Y" : "N"}};
		for (String[] value : values) {
			entry.addProperty(value[0], value[1]);
		}
		accounts.specialOf(id(user)).add(entry);
	}

	private JsonObject category(String id, String name) {
		JsonObject json = new JsonObject();
		String[][] values = {{"id_category", id}, {"name", name}, {"id_special_category", RIO}, {"id_game_type", GAME_TYPE}, {"premium", "N"},
				{"purchased", "N"}, {"is_enabled", "Y"}, {"expired", "N"}, {"banner", ""}, {"special_image", ""}, {"img_color", ""}, {"img_white", ""}};
		for (String[] value : values) {
			json.addProperty(value[0], value[1]);
		}
		return json;
	}

	/** The Qis earned before plus those of the special questions answered right. */
	private int score(JsonObject user) {
		int score = earned.getOrDefault(id(user), 0);
		for (String[] question : QUESTIONS) {
			score += question[9].equals(String.valueOf(answer(user, question))) ? 10 * Integer.parseInt(question[2]) : 0;
		}
		return score;
	}

	private Integer answer(JsonObject user, String[] question) {
		return QuizApi.of(server).answers.get(id(user) + "/" + question[0]);
	}

	/** A mission as the account's counter stands: the stars whose goals it reached, and the next goal. */
	private static JsonObject mission(JsonObject user, String[] mission) {
		int count = user.get(mission[2]).getAsInt();
		String[] goals = mission[4].split(",");
		int done = (int) Arrays.stream(goals).filter(goal -> count >= Integer.parseInt(goal)).count();
		JsonObject json = new JsonObject();
		String[][] values = {{"mission_id", mission[0]}, {"title", mission[1]}, {"bonus_type", mission[3]}, {"full_message", mission[8]},
				{"current_message", String.format(mission[6], Integer.parseInt(goals[Math.min(done, goals.length - 1)]))},
				{"finished_message", done == 0 ? "" : String.format(mission[7], Integer.parseInt(goals[done - 1]))},
				{"mission_finished", done == goals.length ? "Y" : "N"}, {"recurring", "N"}, {"read", "Y"}, {"image", ""}};
		for (String[] value : values) {
			json.addProperty(value[0], value[1]);
		}
		json.addProperty("total_stars", goals.length);
		json.addProperty("finished_stars", done);
		json.addProperty("progress", count);
		json.addProperty("available_on_level", 0);
		json.addProperty("recurrences", 0);
		json.add("value", list(goals));
		json.add(mission[3].equals("N") ? "neuro" : "qi", list(mission[5].split(",")));
		return json;
	}

	/** Credits the stars the call's user has just earned (in the answer's balances too) and sends the mission with the answer. */
	private void award(Request request, JsonObject data) {
		JsonObject user = request.get("id_user") == null ? null : accounts.byId(request.get("id_user"));
		for (int m = 0; user != null && m < MISSIONS.length; m++) {
			JsonObject mission = mission(user, MISSIONS[m]);
			int done = mission.get("finished_stars").getAsInt();
			Integer before = stars.put(id(user) + "/" + MISSIONS[m][0], done);
			if (before != null && done > before) {
				String[] bonuses = MISSIONS[m][5].split(",");
				String balance = MISSIONS[m][3].equals("N") ? "neuros" : "qi_credit";
				user.addProperty(balance, user.get(balance).getAsInt() + Arrays.stream(bonuses, before, done).mapToInt(Integer::parseInt).sum());
				if (data.has("user") && data.get("user").isJsonObject() && data.getAsJsonObject("user").has(balance)) {
					data.getAsJsonObject("user").add(balance, user.get(balance));
				}
				JsonObject achievement = new JsonObject();
				achievement.add("mission", mission);
				data.add("achievement", achievement);
			}
		}
	}

	private JsonObject user(Request request) throws Failure {
		JsonObject user = accounts.byId(request.need("id_user"));
		if (user == null) {
			throw new Failure("USER_NOT_FOUND", "No such user.");
		}
		return user;
	}

	/** The user's own entry of the special category (Rio 2016 when the call names none). */
	private JsonObject entry(Request request) throws Failure {
		String special = request.get("id_special_category") == null ? RIO : request.get("id_special_category");
		return accounts.specialOf(id(user(request))).stream().filter(item -> item.get("id_special_category").getAsString().equals(special)).findFirst()
				.orElseThrow(() -> new Failure("USER_NOT_IN_CATEGORY", "You do not take part in this special category."));
	}

	private static JsonArray list(String... values) {
		JsonArray array = new JsonArray();
		Arrays.stream(values).forEach(array::add);
		return array;
	}

	private static String id(JsonObject user) {
		return user.get("id_user").getAsString();
	}
}
