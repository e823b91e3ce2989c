package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.calbenor.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Quiz area of the stand-in server (server.md 4.3, 4.4, BILLING_PURCHASE_SINGLE and the plans of 3.16):
 * categories, single-player questions, answers and helps, question reports, category purchases, the
 * question of the day and the purchasable plans the app keeps after sign-in. The question bank is
 * QuizBank.json beside this file (five answers a question, the right one never sent before it is
 * answered; daily questions dated days before today). Answers, purchases and the balances in the
 * accounts change with the calls, and every answer is computed from them.
 */
public class QuizApi {

	private static final Map<StandInServer, QuizApi> BY_SERVER = new WeakHashMap<>();
	private static final String[] LEVELS = {"Easy", "Medium", "Hard"};
	private static final String[] REASONS = {"ERRO_ORTOGRAFIA", "ERRO_CATEGORIA", "ERRO_IDIOMA", "ERRO_CARACTERES", "ERRO_SEM_RESPOSTA_CORRETA", "OUTROS"};
	/** Helps in list order: type, name, plan section of its price, times that price. The daily list has the first three. */
	private static final String[][] HELPS = {{"ELIMINATE_SP_1", "Eliminate one", "eliminate", "1"}, {"ELIMINATE_SP_3", "Eliminate three", "eliminate", "2"},
			{"SHOW_ANSWERS_HIST_SP", "Players' answers", "right", "1"}, {"SKIP", "Skip", "skip", "1"}};

	private final Accounts accounts;
	final JsonObject bank;
	/** Purchasable plans by section, each a list keyed "0".."n-1" of entries keyed "0".."m-1" (server.md 3.16); other areas add theirs with {@link #plan}. */
	public final JsonObject plans = new JsonObject();
	/** The answer id each player gave, by "id_user/id_question" (single player and daily); 0 marks a skipped question. */
	public final Map<String, Integer> answers = new HashMap<>();
	/** Bought categories as "id_user/id_category". */
	public final Set<String> purchased = new HashSet<>();
	public final List<JsonObject> reports = new ArrayList<>();

	private QuizApi(Accounts accounts) {
		this.accounts = accounts;
		try {
			bank = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/java/com/calbenor/standin/QuizBank.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		JsonObject demo = accounts.find(Accounts.DEMO_EMAIL);
		for (JsonElement daily : bank.getAsJsonArray("daily")) {
			if (daily.getAsJsonObject().has("demo_answer")) {
				answers.put(key(demo, daily.getAsJsonObject()), daily.getAsJsonObject().get("demo_answer").getAsInt());
			}
		}
		plan("category", "500", "Unlock a premium category");
		plan("daily", "30", "Question of the day", "0");
		for (String[] help : new String[][] {{"eliminate", "Eliminate answers", "10", "5"}, {"right", "Players' answers", "10", "5"}, {"skip", "Skip the question", "5", "2"}}) {
			plan(help[0], "default", help[1], help[2]);
			plan(help[0], "premium", help[1], help[3]);
		}
	}

	public static void register(StandInServer server) {
		QuizApi quiz = new QuizApi(server.accounts);
		BY_SERVER.put(server, quiz);
		server.on("/rest/v1/app/billing/plans/calbenor", request -> {
			quiz.user(request);
			JsonObject data = new JsonObject();
			data.add("plans", quiz.plans.deepCopy());
			return data;
		});
		server.on("/rest/v1/app/categories/list", quiz::categories);
		server.on("/rest/v1/app/categories/get", request -> quiz.categoryJson(quiz.user(request), quiz.category(request.need("id_category"))));
		server.on("/rest/v1/app/quiz/play", request -> {
			JsonObject user = quiz.user(request);
			return quiz.next(user, quiz.playable(user, request.need("id_category")));
		});
		server.on("/rest/v1/app/answer/default", quiz::answer);
		server.on("/rest/v1/app/help/single/list", request -> quiz.helps(quiz.user(request), 4));
		server.on("/rest/v1/app/help/daily/list", request -> quiz.helps(quiz.user(request), 3));
		server.on("/rest/v1/app/help/single/use", quiz::useHelp);
		server.on("/rest/v1/app/help/daily/use", quiz::useHelp);
		server.on("/rest/v1/app/question/report", quiz::report);
		server.on("/rest/v1/app/billing/purchase/single", quiz::buy);
		server.on("/rest/v1/app/quiz/play/daily", request -> {
			JsonObject user = quiz.user(request);
			String date = request.get("question_date") == null ? LocalDate.now().toString() : request.get("question_date");
			for (JsonElement question : quiz.bank.getAsJsonArray("daily")) {
				if (date(question.getAsJsonObject()).equals(date)) {
					return quiz.dailyJson(user, question.getAsJsonObject());
				}
			}
			throw new Failure("NO_QUESTIONS", "There is no question for this day.");
		});
		// The newest unanswered question on or before the date (today when absent) that the player may answer.
		server.on("/rest/v1/app/quiz/play/daily/next", request -> {
			JsonObject user = quiz.user(request);
			String from = request.get("question_date") == null ? LocalDate.now().toString() : request.get("question_date");
			for (JsonElement item : quiz.bank.getAsJsonArray("daily")) {
				JsonObject question = item.getAsJsonObject();
				if (date(question).compareTo(from) <= 0 && !quiz.answers.containsKey(key(user, question)) && (!flag(question, "premium") || premium(user))) {
					return quiz.dailyJson(user, question);
				}
			}
			throw new Failure("NO_DAILY_QUESTION_UNANSWERED", "No unanswered questions left.");
		});
		server.on("/rest/v1/app/quiz/play/daily/list", request -> {
			JsonObject user = quiz.user(request);
			String from = request.need("initial_date"), to = request.need("final_date");
			JsonArray list = new JsonArray();
			for (JsonElement question : quiz.bank.getAsJsonArray("daily")) {
				String date = date(question.getAsJsonObject());
				if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
					list.add(quiz.dailyJson(user, question.getAsJsonObject()));
				}
			}
			return list;
		});
		server.on("/rest/v1/app/answer/daily", request -> {
			JsonObject user = quiz.user(request);
			JsonObject question = known(quiz.find("daily", request.need("id_question")), "QUESTION_NOT_FOUND", "Question not found.");
			int answer = choice(request);
			if (flag(question, "premium") && !premium(user)) {
				throw new Failure("USER_NOT_IS_PREMIUM", "This question is for premium users.");
			}
			quiz.record(user, question, answer);
			boolean right = answer == question.get("correct").getAsInt();
			return quiz.outcome(new JsonObject(), user, question, right, right ? qis(question) : 0);
		});
	}

	/** The quiz area of this server, for the tests to read its state. */
	public static QuizApi of(StandInServer server) {
		return BY_SERVER.get(server);
	}

	/** Adds an entry to a plan section: its values keyed "0".."m-1". */
	public void plan(String section, String... values) {
		JsonObject entry = new JsonObject();
		for (int i = 0; i < values.length; i++) {
			entry.addProperty(String.valueOf(i), values[i]);
		}
		if (!plans.has(section)) {
			plans.add(section, new JsonObject());
		}
		plans.getAsJsonObject(section).add(String.valueOf(plans.getAsJsonObject(section).size()), entry);
	}

	/** Top-level categories, or with id_category the sub-categories of that category. */
	private JsonObject categories(Request request) throws Failure {
		JsonObject user = user(request);
		String parent = request.get("id_category");
		if (parent != null) {
			category(parent);
		}
		JsonArray list = new JsonArray();
		for (JsonElement category : bank.getAsJsonArray("categories")) {
			if (Objects.equals(parent, str(category, "parent")) && !category.getAsJsonObject().has("special")) {
				list.add(categoryJson(user, category.getAsJsonObject()));
			}
		}
		JsonObject data = new JsonObject();
		data.add("categories", list);
		return data;
	}

	private JsonObject categoryJson(JsonObject user, JsonObject category) {
		String id = str(category, "id");
		JsonObject json = new JsonObject();
		json.addProperty("id_category", id);
		json.addProperty("name", str(category, "name"));
		json.addProperty("premium", flag(category, "premium") ? "Y" : "N");
		json.addProperty("purchased", purchased.contains(uid(user) + "/" + id) ? "Y" : "N");
		json.addProperty("has_children", bank.getAsJsonArray("categories").asList().stream().anyMatch(child -> id.equals(str(child, "parent"))) ? "Y" : "N");
		json.addProperty("highlight", "N");
		json.addProperty("is_enabled", "Y");
		json.addProperty("img_color", "");
		json.addProperty("img_white", "");
		if (category.has("parent")) {
			json.addProperty("id_father_category", str(category, "parent"));
			json.addProperty("name_father_category", str(find("categories", str(category, "parent")), "name"));
		}
		int answered = 0, right = 0;
		for (JsonObject question : pool(id)) {
			Integer answer = answers.get(key(user, question));
			answered += answer == null ? 0 : 1;
			right += Objects.equals(answer, question.get("correct").getAsInt()) ? 1 : 0;
		}
		json.addProperty("answered", answered);
		json.addProperty("right", right);
		return json;
	}

	/** The category's id when the player may play it: a premium category needs a premium player or a purchase. */
	private String playable(JsonObject user, String id) throws Failure {
		String top = top(category(id));
		if (flag(find("categories", top), "premium") && !premium(user) && !purchased.contains(uid(user) + "/" + top)) {
			throw new Failure("CATEGORY_PREMIUM", "This category is for premium users.");
		}
		return id;
	}

	/** The questions of the category and of its sub-categories, in bank order. */
	private List<JsonObject> pool(String id) {
		List<JsonObject> pool = new ArrayList<>();
		for (JsonElement question : bank.getAsJsonArray("questions")) {
			String category = str(question, "category");
			if (id.equals(category) || id.equals(str(find("categories", category), "parent"))) {
				pool.add(question.getAsJsonObject());
			}
		}
		return pool;
	}

	/** The first question of the category the player has not answered or skipped, or the finished flags when none is left. */
	private JsonObject next(JsonObject user, String id) {
		List<JsonObject> pool = pool(id);
		JsonObject category = find("categories", id), next = null;
		int done = 0;
		for (JsonObject question : pool) {
			if (answers.containsKey(key(user, question))) {
				done++;
			} else if (next == null) {
				next = question;
			}
		}
		JsonObject json, own = next == null ? category : find("categories", str(next, "category"));
		if (next == null) {
			json = new JsonObject();
			json.addProperty("id_category", id);
			json.addProperty("finished_category", "Y");
			json.addProperty("finished_all_categories", pool(top(category)).stream().allMatch(question -> answers.containsKey(key(user, question))) ? "Y" : "N");
		} else {
			json = question(next);
			json.addProperty("id_category", str(own, "id"));
			json.addProperty("category", str(own, "name"));
			json.addProperty("source", str(next, "source"));
			JsonObject progress = new JsonObject();
			progress.addProperty("current", done + 1);
			progress.addProperty("total", pool.size());
			json.add("category_progress", progress);
		}
		if (own.has("parent")) {
			json.addProperty("id_parent_category", str(own, "parent"));
			json.addProperty("parent_category", str(find("categories", str(own, "parent")), "name"));
		}
		return json;
	}

	/**
	 * A right answer earns the question's Qis; a wrong one loses them, or a quarter of them (rounded down)
	 * for premium players and buyers of the category. The next question comes with the result.
	 */
	private JsonObject answer(Request request) throws Failure {
		JsonObject user = user(request);
		String id = playable(user, request.need("id_category"));
		JsonObject question = find("questions", request.need("id_question"));
		if (question == null || !pool(id).contains(question)) {
			throw new Failure("QUESTION_NOT_FOUND", "Question not found.");
		}
		int answer = choice(request);
		record(user, question, answer);
		boolean right = answer == question.get("correct").getAsInt();
		int qis = qis(question);
		if (!right && (premium(user) || purchased.contains(uid(user) + "/" + top(find("categories", str(question, "category")))))) {
			qis = qis / 2 / 2;
		}
		JsonObject data = outcome(next(user, id), user, question, right, right ? qis : -qis);
		data.addProperty("message", right ? "Well done!" : "Keep going, the next one is yours!");
		return data;
	}

	/** Adds the result of an answer to the data and counts it in the player's account. */
	private JsonObject outcome(JsonObject data, JsonObject user, JsonObject question, boolean right, int qis) {
		user.addProperty("qi_credit", user.get("qi_credit").getAsInt() + qis);
		user.addProperty("qi_score", String.valueOf(user.get("qi_score").getAsInt() + qis));
		for (String counter : new String[] {"answered", right ? "right" : "wrong"}) {
			user.addProperty(counter, String.valueOf(user.get(counter).getAsInt() + 1));
		}
		JsonObject balances = new JsonObject();
		for (String key : new String[] {"qi_credit", "qi_score", "neuros", "answered", "right", "wrong"}) {
			balances.add(key, user.get(key));
		}
		data.addProperty("result", right ? 1 : 0);
		data.addProperty("right_answer", question.getAsJsonArray("answers").get(question.get("correct").getAsInt() - 1).getAsString());
		data.addProperty("qis_result", qis);
		data.add("user", balances);
		return data;
	}

	private JsonObject helps(JsonObject user, int count) {
		JsonArray list = new JsonArray();
		for (int i = 0; i < count; i++) {
			JsonObject help = new JsonObject();
			help.addProperty("id_help", String.valueOf(i + 1));
			help.addProperty("help_type", HELPS[i][0]);
			help.addProperty("help_name", HELPS[i][1]);
			help.addProperty("help_price", String.valueOf(price(user, HELPS[i])));
			help.addProperty("help_used", "N");
			list.add(help);
		}
		JsonObject data = new JsonObject();
		data.add("help", list);
		return data;
	}

	/** A help's price: its plan section's value for premium or other players, times the help's factor. */
	private int price(JsonObject user, String[] help) {
		for (Map.Entry<String, JsonElement> entry : plans.getAsJsonObject(help[2]).entrySet()) {
			if (str(entry.getValue(), "0").equals("premium") == premium(user)) {
				return entry.getValue().getAsJsonObject().get("2").getAsInt() * Integer.parseInt(help[3]);
			}
		}
		throw new IllegalStateException("No plan for " + help[0]);
	}

	/** Takes the help's price in neuros and answers with the help: wrong answers to eliminate, the players' answers or the next question. */
	private JsonObject useHelp(Request request) throws Failure {
		JsonObject user = user(request);
		String id = request.need("id_question");
		JsonObject question = known(find("questions", id) == null ? find("daily", id) : find("questions", id), "QUESTION_NOT_FOUND", "Question not found.");
		String type = request.need("help_type");
		String[] help = Arrays.stream(HELPS).filter(item -> item[0].equals(type)).findFirst()
				.orElseThrow(() -> new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Unknown help."));
		int price = price(user, help), neuros = user.get("neuros").getAsInt(), correct = question.get("correct").getAsInt();
		if (neuros < price) {
			throw new Failure("INSUFFICIENT_NEUROS", "Not enough neuros.");
		}
		JsonObject content = new JsonObject();
		if (type.startsWith("ELIMINATE")) {
			String eliminated = "," + request.get("eliminated_answers") + ",";
			List<Integer> wrong = new ArrayList<>();
			for (int answer = 1; answer <= 5; answer++) {
				if (answer != correct && !eliminated.contains("," + answer + ",")) {
					wrong.add(answer);
				}
			}
			Collections.shuffle(wrong);
			JsonArray eliminate = new JsonArray();
			wrong.stream().limit(type.endsWith("1") ? 1 : 3).forEach(eliminate::add);
			content.add("answers_to_eliminate", eliminate);
		} else if (type.equals("SKIP")) {
			String category = playable(user, request.need("id_category"));
			answers.putIfAbsent(key(user, question), 0);
			JsonArray next = new JsonArray();
			next.add(next(user, category));
			content.add("next_question", next);
		} else {
			// Other players' answers (three on the right one, one on each other) and every answer given here.
			float[] votes = {0, 1, 1, 1, 1, 1};
			votes[correct] = 3;
			answers.forEach((key, answer) -> votes[answer] += key.endsWith("/" + str(question, "id")) ? 1 : 0);
			content.add("answer_history", history(votes));
		}
		user.addProperty("neuros", neuros - price);
		JsonObject data = new JsonObject(), balance = new JsonObject();
		balance.addProperty("neuros", neuros - price);
		data.addProperty("help_type", type);
		data.add("user", balance);
		data.add("content", content);
		return data;
	}

	private JsonObject report(Request request) throws Failure {
		JsonObject user = user(request);
		String id = request.need("id_question"), reason = request.need("reason");
		known(find("questions", id) == null ? find("daily", id) : find("questions", id), "QUESTION_NOT_FOUND", "Question not found.");
		if (!Arrays.asList(REASONS).contains(reason)) {
			throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Unknown reason.");
		}
		if (reason.equals("OUTROS")) {
			request.need("observation");
		}
		JsonObject report = new JsonObject();
		report.addProperty("id_user", uid(user));
		report.addProperty("id_question", id);
		report.addProperty("reason", reason);
		report.addProperty("observation", request.get("observation"));
		reports.add(report);
		return null;
	}

	/** Buys a premium category with neuros at the category plan's price. */
	private JsonObject buy(Request request) throws Failure {
		JsonObject user = user(request);
		JsonObject category = category(request.need("id_category"));
		String key = uid(user) + "/" + str(category, "id");
		if (!flag(category, "premium") || purchased.contains(key)) {
			throw new Failure("CATEGORY_NOT_FOR_SALE", "This category is free or already yours.");
		}
		int price = plans.getAsJsonObject("category").getAsJsonObject("0").get("0").getAsInt(), neuros = user.get("neuros").getAsInt();
		if (neuros < price) {
			throw new Failure("INSUFFICIENT_NEUROS", "Not enough neuros.");
		}
		user.addProperty("neuros", neuros - price);
		purchased.add(key);
		return null;
	}

	/** A daily question with its date and, once answered, the player's answer and the right one. */
	private JsonObject dailyJson(JsonObject user, JsonObject question) {
		JsonObject json = question(question), state = new JsonObject();
		Integer answer = answers.get(key(user, question));
		json.addProperty("id", str(question, "id"));
		json.addProperty("date", date(question));
		json.addProperty("question_date", date(question));
		json.addProperty("category", "Question of the day");
		state.addProperty("answered", answer == null ? "N" : "Y");
		state.addProperty("user_answer", answer == null ? 0 : answer);
		json.add("user", state);
		json.add("answered", state.get("answered"));
		json.add("user_answer", state.get("user_answer"));
		if (answer != null) {
			json.addProperty("correct", question.get("correct").getAsInt());
			json.addProperty("answered_right", answer == question.get("correct").getAsInt() ? "Y" : "N");
		}
		return json;
	}

	/** Each answer's share of the votes (indexed 1 to 5), as a help's answer history. */
	static JsonArray history(float[] votes) {
		float total = votes[1] + votes[2] + votes[3] + votes[4] + votes[5];
		JsonArray history = new JsonArray();
		for (int answer = 1; answer <= 5; answer++) {
			JsonObject share = new JsonObject();
			share.addProperty("answer", answer);
			share.addProperty("answer_percent", votes[answer] / total);
			history.add(share);
		}
		return history;
	}

	/** The fields of a question the player sees (never the right answer). */
	private static JsonObject question(JsonObject question) {
		JsonObject json = new JsonObject();
		int level = question.get("level").getAsInt();
		json.addProperty("id_question", str(question, "id"));
		json.addProperty("question", str(question, "question"));
		json.addProperty("image", "");
		json.addProperty("sent_by", "");
		for (int i = 0; i < 5; i++) {
			json.add("answer" + (i + 1), question.getAsJsonArray("answers").get(i));
		}
		json.addProperty("qis", String.valueOf(qis(question)));
		json.addProperty("id_level", String.valueOf(level));
		json.addProperty("level", LEVELS[level - 1]);
		return json;
	}

	private void record(JsonObject user, JsonObject question, int answer) throws Failure {
		if (answers.putIfAbsent(key(user, question), answer) != null) {
			throw new Failure("QUESTION_ANSWERED", "Question already answered.");
		}
	}

	private static int choice(Request request) throws Failure {
		String answer = request.need("answer");
		if (!answer.matches("[1-5]")) {
			throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid answer.");
		}
		return Integer.parseInt(answer);
	}

	/** Ten Qis a level. */
	private static int qis(JsonObject question) {
		return 10 * question.get("level").getAsInt();
	}

	private static String date(JsonObject daily) {
		return LocalDate.now().minusDays(daily.get("days_ago").getAsInt()).toString();
	}

	private JsonObject user(Request request) throws Failure {
		return known(accounts.byId(request.need("id_user")), "USER_NOT_FOUND", "No such user.");
	}

	private JsonObject category(String id) throws Failure {
		return known(find("categories", id), "CATEGORY_NOT_FOUND", "Category not found.");
	}

	/** The top-level category of this one (itself when it has no parent). */
	private static String top(JsonObject category) {
		return category.has("parent") ? str(category, "parent") : str(category, "id");
	}

	private JsonObject find(String list, String id) {
		for (JsonElement item : bank.getAsJsonArray(list)) {
			if (str(item, "id").equals(id)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject known(JsonObject item, String code, String text) throws Failure {
		if (item == null) {
			throw new Failure(code, text);
		}
		return item;
	}

	private static boolean premium(JsonObject user) {
		return user.get("premium").getAsString().matches("Y|S|1|true");
	}

	private static boolean flag(JsonObject item, String key) {
		return item.has(key) && item.get(key).getAsBoolean();
	}

	private static String uid(JsonObject user) {
		return user.get("id_user").getAsString();
	}

	private static String key(JsonObject user, JsonObject question) {
		return uid(user) + "/" + str(question, "id");
	}

	private static String str(JsonElement item, String key) {
		JsonElement value = item == null ? null : item.getAsJsonObject().get(key);
		return value == null ? null : value.getAsString();
	}
}
