package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.calbenor.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Duel area of the stand-in server (server.md 4.5, jobs J21-J25): players to challenge, duel categories
 * and bet plans, and rooms between two accounts. Each side answers the room's questions in turn; the
 * statuses, scores, winner and bets come from the answers both sides give. A bet is taken from each
 * side's QI credit when it starts playing; the winner takes both bets, a draw or a declined duel gives
 * them back, and giving up (or running out of time) after starting loses. Challenging, finishing,
 * declining and giving up notify the other side. Seeds three players, the duel categories and their
 * questions, one duel offered to the demo account and one it won.
 */
public class DuelApi {

	/** Categories: id, father ("0" at the top), name. */
	static final String[][] CATEGORIES = {{"1", "0", "Science"}, {"11", "1", "Physics"}, {"12", "1", "Biology"}, {"2", "0", "History"}, {"3", "0", "Geography"}};
	/** Questions: id, category, level, text, five answers, the right one (1-5). */
	public static final String[][] QUESTIONS = {
			{"901", "11", "1", "What is the unit of force?", "Newton", "Joule", "Watt", "Pascal", "Volt", "1"},
			{"902", "11", "2", "Which colour of visible light has the longest wavelength?", "Blue", "Green", "Red", "Violet", "Yellow", "3"},
			{"903", "11", "3", "What is the speed of light in vacuum, roughly?", "300 km/s", "3,000 km/s", "30,000 km/s", "300,000 km/s", "3,000,000 km/s", "4"},
			{"904", "12", "1", "Which organ pumps blood through the body?", "Liver", "Heart", "Lung", "Kidney", "Brain", "2"},
			{"905", "12", "2", "What do bees make?", "Silk", "Wax only", "Honey", "Milk", "Resin", "3"},
			{"906", "12", "3", "How many chambers does a human heart have?", "Two", "Three", "Four", "Five", "Six", "3"},
			{"907", "2", "1", "Who was the first person to walk on the Moon?", "Yuri Gagarin", "Neil Armstrong", "Buzz Aldrin", "John Glenn", "Alan Shepard", "2"},
			{"908", "2", "2", "In which year did the Berlin Wall fall?", "1979", "1985", "1989", "1991", "1995", "3"},
			{"909", "2", "2", "Which empire built Machu Picchu?", "Aztec", "Maya", "Olmec", "Inca", "Toltec", "4"},
			{"910", "2", "3", "Which English king sealed the Magna Carta in 1215?", "Henry II", "John", "Richard I", "Edward I", "William I", "2"},
			{"911", "2", "1", "Which ship sank in 1912 after hitting an iceberg?", "Lusitania", "Britannic", "Titanic", "Olympic", "Queen Mary", "3"},
			{"912", "3", "1", "What is the capital of Brazil?", "Rio de Janeiro", "Sao Paulo", "Salvador", "Brasilia", "Recife", "4"},
			{"913", "3", "1", "Which is the largest ocean?", "Atlantic", "Indian", "Pacific", "Arctic", "Southern", "3"},
			{"914", "3", "2", "Which river flows through Cairo?", "Nile", "Niger", "Congo", "Zambezi", "Tigris", "1"},
			{"915", "3", "2", "On which continent is the Atacama Desert?", "Africa", "Asia", "Oceania", "South America", "North America", "4"},
			{"916", "3", "3", "Which country has the most time zones?", "Russia", "United States", "France", "China", "Brazil", "3"}};
	static final String[] NUM_QUESTIONS = {"1", "5", "10", "15"}, BETS = {"0", "50", "100", "200"};
	/** Seconds per question, the score of a right answer at once and at the end, and the score lost each second. */
	static final int TIME = 20, MAX_SCORE = 100, MIN_SCORE = 20, SCORE_PER_SECOND = 4;
	/** Texts of the notifications the other side gets (%s: this side's name). */
	private static final String CHALLENGE = "%s challenged you to a duel.", FINISHED = "Your duel with %s has finished.";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.ofHours(-3));

	/** A duel: its creator and the invited player, the questions, and each side's answers in question order. */
	public static class Room {
		public final String id;
		final String idCategory;
		final int level, bet;
		final List<String[]> questions;
		final String[] players;
		/** Each side's answers: the answer sent (0 = none), its seconds and its score. */
		final Map<String, List<int[]>> answers = new HashMap<>();
		final Set<String> started = new LinkedHashSet<>();
		/** The side that declined, gave up or ran out of time. */
		String quitBy;
		boolean settled;
		/** When the duel expires unless both sides have played. */
		public Instant end = Instant.now().plus(1, ChronoUnit.DAYS);

		Room(String id, String idCategory, int level, int bet, List<String[]> questions, String creator, String invited) {
			this.id = id;
			this.idCategory = idCategory;
			this.level = level;
			this.bet = bet;
			this.questions = questions;
			players = new String[] {creator, invited};
			for (String player : players) {
				answers.put(player, new ArrayList<>());
			}
		}

		String opponent(String id) {
			return players[0].equals(id) ? players[1] : players[0];
		}

		boolean finished(String id) {
			return answers.get(id).size() == questions.size();
		}

		int score(String id) {
			return answers.get(id).stream().mapToInt(answer -> answer[2]).sum();
		}

		boolean over() {
			return quitBy != null || finished(players[0]) && finished(players[1]);
		}

		/** The winner of a duel that is over, or null (a draw, a decline, or not over). */
		String winner() {
			if (quitBy != null) {
				return started.contains(quitBy) ? opponent(quitBy) : null;
			}
			int diff = score(players[0]) - score(players[1]);
			return !over() || diff == 0 ? null : players[diff > 0 ? 0 : 1];
		}

		/** The status code the room has for this side. */
		String status(String me) {
			if (quitBy != null) {
				return quitBy.equals(me) ? started.contains(me) ? "QS_FINISH_LOSER" : "QS_DENIED_BY_USER"
						: started.contains(quitBy) ? "QS_CANCELLED_BY_OPPONENT" : "QS_DENIED_BY_OPPONENT";
			}
			if (over()) {
				return winner() == null ? "QS_FINISH_DRAW" : winner().equals(me) ? "QS_FINISH_WINNER" : "QS_FINISH_LOSER";
			}
			return finished(me) ? "QS_WAITING_FOR_OPPONENT" : started.contains(me) ? "QS_PAUSED_BY_USER" : "QS_PENDENT_ACCEPT_USER";
		}
	}

	private static final Map<StandInServer, DuelApi> BY_SERVER = new java.util.WeakHashMap<>();
	public final Map<String, Room> rooms = new LinkedHashMap<>();
	private final Accounts accounts;
	private final Random random = new Random();
	/** Saved duel preferences (level, questions, bet) by id_user. */
	private final Map<String, int[]> preferences = new HashMap<>();
	/** How far each user has gone through the duel suggestions. */
	private final Map<String, Integer> suggested = new HashMap<>();
	/** Helps used, as "id_room/id_user/id_question/help_type". */
	public final Set<String> helps = new LinkedHashSet<>();

	/** The duel area registered on this server. */
	public static DuelApi of(StandInServer server) {
		return BY_SERVER.get(server);
	}

	public static void register(StandInServer server) {
		DuelApi duel = new DuelApi(server.accounts);
		BY_SERVER.put(server, duel);
		Accounts accounts = server.accounts;
		server.on("/rest/v1/app/categories/multiplayerlist", request -> {
			String father = request.need("id_category");
			return data("categories", list(Arrays.stream(CATEGORIES).filter(category -> category[1].equals(father)).map(DuelApi::category)));
		});
		server.on("/rest/v1/app/multiplayer/listplayers", request -> {
			String me = id(duel.user(request));
			Set<String> friends = accounts.friendsOf(me);
			boolean onlyFriends = "friends".equals(request.need("player_type"));
			return data("players", page(request, duel.players(me).filter(user -> !onlyFriends || friends.contains(id(user))).map(user -> duel.player(me, user))));
		});
		server.on("/rest/v1/app/multiplayer/searchplayers", request -> {
			String me = id(duel.user(request)), pattern = request.need("pattern").toLowerCase();
			return data("players", page(request, duel.players(me).filter(user -> name(user).toLowerCase().contains(pattern)).map(user -> duel.player(me, user))));
		});
		server.on("/rest/v1/app/multiplayer/randomplayer", request -> {
			String me = id(duel.user(request));
			List<JsonObject> players = duel.players(me).collect(Collectors.toList());
			return data("random_player", list(Stream.of(duel.player(me, players.get(duel.random.nextInt(players.size()))))));
		});
		server.on("/rest/v1/app/multiplayer/betplans", request -> {
			int[] saved = duel.preferences.get(id(duel.user(request)));
			JsonObject plans = new JsonObject(), preferred = new JsonObject();
			plans.add("level", list(Stream.of("0", "1", "2", "3").map(JsonPrimitive::new)));
			plans.add("num_question", list(Arrays.stream(NUM_QUESTIONS).map(JsonPrimitive::new)));
			plans.add("qis", list(Arrays.stream(BETS).map(JsonPrimitive::new)));
			preferred.addProperty("level", saved == null ? 2 : saved[0]);
			preferred.addProperty("num_question", saved == null ? 5 : saved[1]);
			preferred.addProperty("qis", String.valueOf(saved == null ? 50 : saved[2]));
			preferred.addProperty("user_preference", saved != null);
			plans.add("default", preferred);
			return data("bet_plans", plans);
		});
		server.on("/rest/v1/app/multiplayer/create", request -> {
			String me = id(duel.user(request));
			int level = Integer.parseInt(request.need("level")), count = Integer.parseInt(request.need("num_question")), bet = Integer.parseInt(request.need("bet_value"));
			Room room = duel.create(me, request.need("friends").split(",")[0], request.need("id_category"), level, count, bet);
			duel.tell(room, me, "DES_SOLIC", CHALLENGE);
			if ("1".equals(request.get("save_preferences"))) {
				duel.preferences.put(me, new int[] {level, count, bet});
			}
			return data("room", duel.room(room, me));
		});
		server.on("/rest/v1/app/multiplayer/createrematch", request -> {
			String me = id(duel.user(request));
			Room old = duel.room(request, me), room = duel.create(me, old.opponent(me), old.idCategory, old.level, old.questions.size(), old.bet);
			duel.tell(room, me, "DES_SOLIC", CHALLENGE);
			return data("room", duel.room(room, me));
		});
		server.on("/rest/v1/app/multiplayer/play", request -> {
			String me = id(duel.user(request));
			Room room = duel.active(request, me);
			duel.start(room, me);
			JsonObject json = duel.room(room, me);
			JsonArray questions = new JsonArray();
			for (int i = 0; i < room.questions.size(); i++) {
				questions.add(duel.question(room, i, i < room.answers.get(me).size()));
			}
			json.add("questions", questions);
			return data("room", json);
		});
		server.on("/rest/v1/app/multiplayer/answer", request -> {
			String me = id(duel.user(request));
			Room room = duel.active(request, me);
			String[] question = duel.current(room, me, request.need("id_question"));
			int answer = Integer.parseInt(request.need("answer")), seconds = Integer.parseInt(request.need("answer_time"));
			boolean right = question[9].equals(String.valueOf(answer));
			int score = right ? Math.max(MIN_SCORE, MAX_SCORE - seconds * SCORE_PER_SECOND) : 0;
			room.answers.get(me).add(new int[] {answer, seconds, score});
			duel.settle(room);
			if (room.over()) {
				duel.tell(room, me, "DES_FIN", FINISHED);
			}
			JsonObject data = data("result", new JsonPrimitive(right ? 1 : 0));
			data.addProperty("correct", Integer.parseInt(question[9]));
			data.addProperty("score", score);
			return data;
		});
		// A help on the question in play, once per question, for the price of its plan (stopping the time costs as a skip).
		server.on("/rest/v1/app/help/multiplayer/use", request -> {
			JsonObject user = duel.user(request);
			String me = id(user), type = request.need("help_type");
			Room room = duel.active(request, me);
			String[] question = duel.current(room, me, request.need("id_question"));
			String section = type.equals("ELIMINATE_ANSWERS") ? "eliminate" : type.equals("SHOW_ANSWERS_HIST") ? "right" : type.equals("STOP_TIME") ? "skip" : null;
			if (section == null) {
				throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Unknown help.");
			}
			String key = room.id + "/" + me + "/" + question[0] + "/" + type;
			if (duel.helps.contains(key)) {
				throw new Failure("HELP_LIMIT_REACHED", "This help was already used on this question.");
			}
			boolean premium = user.get("premium").getAsString().matches("Y|S|1|true");
			int price = QuizApi.of(server).plans.getAsJsonObject(section).getAsJsonObject(premium ? "1" : "0").get("2").getAsInt();
			int neuros = user.get("neuros").getAsInt(), correct = Integer.parseInt(question[9]);
			if (neuros < price) {
				throw new Failure("INSUFFICIENT_NEUROS", "Not enough neuros.");
			}
			JsonObject content = new JsonObject();
			if (type.equals("ELIMINATE_ANSWERS")) {
				List<Integer> wrong = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5));
				wrong.remove(Integer.valueOf(correct));
				Collections.shuffle(wrong, duel.random);
				content.add("answers_to_eliminate", list(wrong.stream().limit(2).map(JsonPrimitive::new)));
			} else if (type.equals("SHOW_ANSWERS_HIST")) {
				// Other players' answers (three on the right one, one on each other) and every answer given to it in the duels.
				float[] votes = {0, 1, 1, 1, 1, 1};
				votes[correct] = 3;
				for (Room other : duel.rooms.values()) {
					for (List<int[]> answers : other.answers.values()) {
						for (int i = 0; i < answers.size(); i++) {
							votes[answers.get(i)[0]] += other.questions.get(i)[0].equals(question[0]) && answers.get(i)[0] > 0 ? 1 : 0;
						}
					}
				}
				content.add("answer_history", QuizApi.history(votes));
			} else {
				content.addProperty("seconds_to_stop", 10);
			}
			duel.helps.add(key);
			user.addProperty("neuros", neuros - price);
			JsonObject data = data("content", content), balance = new JsonObject();
			balance.addProperty("neuros", neuros - price);
			data.addProperty("help_type", type);
			data.add("user", balance);
			return data;
		});
		server.on("/rest/v1/app/multiplayer/cancel", request -> {
			String me = id(duel.user(request));
			Room room = duel.room(request, me);
			if (room.over()) {
				throw new Failure("ROOM_IS_ALREADY_INACTIVE", "This duel has already ended.");
			}
			room.quitBy = me;
			duel.settle(room);
			boolean started = room.started.contains(me);
			duel.tell(room, me, started ? "DES_CANCEL" : "DES_NEG", started ? "%s gave up your duel." : "%s declined your duel.");
			return data("cancelled", new JsonPrimitive(true));
		});
		server.on("/rest/v1/app/multiplayer/timeoutspecificroom", request -> {
			String me = id(duel.user(request));
			Room room = duel.room(request, me);
			if (room.over() || room.end.isAfter(Instant.now())) {
				throw new Failure("ROOM_NOT_EXPIRED", "This duel has not expired.");
			}
			room.quitBy = room.finished(me) ? room.opponent(me) : me;
			duel.settle(room);
			duel.tell(room, me, "DES_FIN", FINISHED);
			return null;
		});
		server.on("/rest/v1/app/multiplayer/detailroom", request -> {
			String me = id(duel.user(request));
			return data("room", duel.room(duel.room(request, me), me));
		});
		server.on("/rest/v1/app/multiplayer/listpendingrooms", request -> {
			String me = id(duel.user(request));
			return data("rooms", list(duel.mine(me).filter(room -> !room.over() && room.end.isAfter(Instant.now())).map(room -> duel.room(room, me))));
		});
		server.on("/rest/v1/app/multiplayer/suggestedrooms", request -> {
			String me = id(duel.user(request));
			List<JsonObject> players = duel.players(me).collect(Collectors.toList());
			int limit = Integer.parseInt(request.need("limit")), from = duel.suggested.merge(me, limit, Integer::sum) - limit;
			String[] top = Arrays.stream(CATEGORIES).filter(category -> category[1].equals("0")).map(category -> category[0]).toArray(String[]::new);
			JsonArray rooms = new JsonArray();
			for (int i = from; i < from + Math.min(limit, players.size()); i++) {
				rooms.add(duel.suggestion(me, id(players.get(i % players.size())), top[i % top.length]));
			}
			return data("room", rooms);
		});
		server.on("/rest/v1/app/multiplayer/listansweredrooms", request -> {
			String me = id(duel.user(request));
			Map<String, JsonObject> byOpponent = new LinkedHashMap<>();
			duel.mine(me).filter(Room::over).forEach(room -> {
				JsonObject row = byOpponent.computeIfAbsent(room.opponent(me), opponent -> duel.room(room, me));
				String winner = room.winner();
				if (winner != null) {
					String key = winner.equals(me) ? "winning_user" : "winning_friend";
					row.addProperty(key, row.get(key).getAsInt() + 1);
				}
			});
			JsonArray rows = page(request, byOpponent.values().stream());
			if (rows.size() == 0) {
				throw new Failure("NO_ANSWERED_ROOM", "You have not finished any duel yet.");
			}
			return data("rooms", rows);
		});
		server.on("/rest/v1/app/multiplayer/listansweredrooms/user", request -> {
			String me = id(duel.user(request)), friend = request.need("id_friend");
			JsonObject data = duel.history(request, me, friend);
			data.add("involveds", list(Stream.of(me, friend).map(id -> duel.involved(null, id))));
			return data;
		});
		server.on("/rest/v1/app/multiplayer/listansweredrooms/profilefriend", request -> {
			String me = id(duel.user(request));
			return duel.history(request, me, request.need("id_friend"));
		});
	}

	private DuelApi(Accounts accounts) {
		this.accounts = accounts;
		String demo = id(accounts.find(Accounts.DEMO_EMAIL));
		String lara = seed("lara", "Lara", "Nunes", 800, true), nina = seed("nina", "Nina", "Costa", 2000, false);
		seed("theo", "Theo", "Prado", 30, true);
		try {
			Room offer = create(lara, demo, "2", 2, 5, 50);
			for (String[] question : offer.questions) {
				offer.answers.get(lara).add(new int[] {Integer.parseInt(question[9]), 6, MAX_SCORE - 6 * SCORE_PER_SECOND});
			}
			Room won = create(demo, nina, "3", 1, 1, 0);
			start(won, nina);
			won.answers.get(demo).add(new int[] {Integer.parseInt(won.questions.get(0)[9]), 4, MAX_SCORE - 4 * SCORE_PER_SECOND});
			won.answers.get(nina).add(new int[] {0, TIME, 0});
			settle(won);
		} catch (Failure e) {
			throw new IllegalStateException(e);
		}
	}

	/** An active duel player (their own account if it exists already), optionally the demo's friend. */
	private String seed(String nick, String first, String last, int credit, boolean friend) {
		JsonObject user = accounts.find(nick + "@calbenor.test");
		if (user == null) {
			JsonObject fields = new JsonObject();
			String[][] values = {{"first_name", first}, {"last_name", last}, {"country", "BR"}, {"state", "SP"}, {"language", "en_US"}, {"qi_score", String.valueOf(credit * 4)}};
			for (String[] value : values) {
				fields.addProperty(value[0], value[1]);
			}
			fields.addProperty("qi_credit", credit);
			user = accounts.add(nick + "@calbenor.test", Accounts.DEMO_PASSWORD, fields);
		}
		if (friend) {
			String demo = id(accounts.find(Accounts.DEMO_EMAIL));
			accounts.friendsOf(demo).add(id(user));
			accounts.friendsOf(id(user)).add(demo);
		}
		return id(user);
	}

	/**
	 * A new room: the bet must be within both players' QI credit, and the category (with its
	 * sub-categories; "0" is all of them) must hold enough questions. The creator starts at once.
	 */
	Room create(String me, String opponent, String idCategory, int level, int count, int bet) throws Failure {
		JsonObject other = accounts.byId(opponent);
		if (other == null || opponent.equals(me)) {
			throw new Failure("INVALID_USER_ROOM", "This player cannot be challenged.");
		}
		if (credit(opponent) < bet) {
			throw new Failure("USER_QIS_LESS_THAN_BET_VALUE", "Your opponent does not have enough QIs for this bet.");
		}
		List<String[]> questions = Arrays.stream(QUESTIONS).filter(question -> within(question[1], idCategory)).collect(Collectors.toList());
		if (questions.size() < count || count < 1) {
			throw new Failure("NO_QUESTIONS_ROOM", "There are not enough questions in this category for this duel.");
		}
		Collections.shuffle(questions, random);
		Room room = new Room(String.valueOf(rooms.size() + 1), idCategory, level, bet, new ArrayList<>(questions.subList(0, count)), me, opponent);
		start(room, me);
		rooms.put(room.id, room);
		return room;
	}

	/** A side starts playing: its bet leaves its QI credit. */
	void start(Room room, String id) throws Failure {
		if (room.started.contains(id)) {
			return;
		}
		if (credit(id) < room.bet) {
			throw new Failure("USER_QIS_LESS_THAN_BET_VALUE", "You do not have enough QIs for this bet.");
		}
		accounts.byId(id).addProperty("qi_credit", credit(id) - room.bet);
		room.started.add(id);
	}

	/** Once a duel is over: the winner takes both bets (a draw or a decline gives each started side its bet back), scores join the QI scores. */
	void settle(Room room) {
		if (!room.over() || room.settled) {
			return;
		}
		room.settled = true;
		String winner = room.winner();
		for (String id : room.players) {
			JsonObject user = accounts.byId(id);
			int back = winner == null ? room.started.contains(id) ? room.bet : 0 : winner.equals(id) ? 2 * room.bet : 0;
			user.addProperty("qi_credit", credit(id) + back);
			user.addProperty("qi_score", String.valueOf(Integer.parseInt(user.get("qi_score").getAsString()) + room.score(id)));
			if (winner != null) {
				String key = winner.equals(id) ? "multiplayer_wins" : "multiplayer_loss";
				user.addProperty(key, String.valueOf(Integer.parseInt(user.get(key).getAsString()) + 1));
			}
		}
	}

	/** Notifies the other side of the room (the app's FeedController code, with the room's id) of what this side did. */
	private void tell(Room room, String me, String code, String text) {
		accounts.notify(room.opponent(me), code, room.id, String.format(text, name(accounts.byId(me))));
	}

	/** The question this side must answer now; any other one was answered already. */
	private String[] current(Room room, String me, String idQuestion) throws Failure {
		List<int[]> answers = room.answers.get(me);
		if (!room.started.contains(me) || answers.size() == room.questions.size() || !room.questions.get(answers.size())[0].equals(idQuestion)) {
			throw new Failure("QUESTION_ANSWERED", "This question was already answered.");
		}
		return room.questions.get(answers.size());
	}

	private JsonObject user(Request request) throws Failure {
		JsonObject user = accounts.byId(request.need("id_user"));
		if (user == null) {
			throw new Failure("USER_NOT_FOUND", "No such user.");
		}
		return user;
	}

	/** The room of the request's id_room, which must be one of this user's. */
	private Room room(Request request, String me) throws Failure {
		Room room = rooms.get(request.need("id_room"));
		if (room == null) {
			throw new Failure("INVALID_ROOM", "This duel does not exist.");
		}
		if (!Arrays.asList(room.players).contains(me)) {
			throw new Failure("INVALID_USER_ROOM", "You are not in this duel.");
		}
		return room;
	}

	/** As room, for a duel still to be played. */
	private Room active(Request request, String me) throws Failure {
		Room room = room(request, me);
		if (room.over() || room.end.isBefore(Instant.now())) {
			throw new Failure("ROOM_IS_ALREADY_INACTIVE", "This duel has already ended.");
		}
		return room;
	}

	/** This user's rooms, newest first. */
	private Stream<Room> mine(String me) {
		List<Room> list = rooms.values().stream().filter(room -> Arrays.asList(room.players).contains(me)).collect(Collectors.toList());
		Collections.reverse(list);
		return list.stream();
	}

	/** The finished duels between two players, newest first. */
	private JsonObject history(Request request, String me, String friend) {
		return data("rooms", page(request, mine(me).filter(room -> room.over() && room.opponent(me).equals(friend)).map(room -> room(room, me))));
	}

	/** The room as this side sees it: flat fields of both sides and the involveds, this side first. */
	private JsonObject room(Room room, String me) {
		String friend = room.opponent(me), winner = room.winner();
		JsonObject json = fields(room.questions.size(), room.idCategory, room.level, room.bet);
		json.addProperty("id_room", room.id);
		json.addProperty("status", room.status(me));
		json.addProperty("user_paused", room.started.contains(me) && !room.finished(me));
		json.addProperty("waiting_opponent", room.finished(me) && !room.over());
		json.addProperty("end_date", DATE.format(room.end));
		json.addProperty("server_date", DATE.format(Instant.now()));
		String[][] sides = {{"user", me}, {"friend", friend}};
		for (String[] side : sides) {
			json.addProperty("id_" + side[0], side[1]);
			json.addProperty("score_" + side[0], String.valueOf(room.score(side[1])));
			json.addProperty("win_" + side[0], side[1].equals(winner));
			json.addProperty("finished_" + side[0], room.finished(side[1]));
			json.addProperty("canceled_" + side[0], side[1].equals(room.quitBy));
			json.addProperty("winning_" + side[0], 0);
		}
		json.addProperty("name_friend", name(accounts.byId(friend)));
		json.addProperty("image_friend", accounts.byId(friend).get("image").getAsString());
		json.add("involveds", list(Stream.of(me, friend).map(id -> involved(room, id))));
		return json;
	}

	/** The fields a room and a suggestion share. */
	private static JsonObject fields(int count, String idCategory, int level, int bet) {
		JsonObject json = new JsonObject();
		String name = idCategory.equals("0") ? "All categories" : Arrays.stream(CATEGORIES).filter(category -> category[0].equals(idCategory)).findFirst().get()[2];
		json.addProperty("category", name);
		json.addProperty("name_room", name);
		json.addProperty("id_category", idCategory);
		json.addProperty("id_level", String.valueOf(level));
		json.addProperty("level", String.valueOf(level));
		json.addProperty("num_question", String.valueOf(count));
		json.addProperty("bet_value", String.valueOf(bet));
		json.addProperty("prize_value", String.valueOf(2 * bet));
		return json;
	}

	/** A side of a room (or, without a room, the player alone). */
	private JsonObject involved(Room room, String id) {
		JsonObject user = accounts.byId(id), json = new JsonObject();
		json.addProperty("id_user", id);
		json.addProperty("name", name(user));
		json.addProperty("fullname", name(user));
		for (String key : new String[] {"image", "country", "state", "neuros"}) {
			json.add(key, user.get(key) == null ? new JsonPrimitive("") : user.get(key));
		}
		json.addProperty("qis", String.valueOf(credit(id)));
		if (room != null) {
			List<int[]> answers = room.answers.get(id);
			long right = answers.stream().filter(answer -> answer[2] > 0).count();
			json.addProperty("score", String.valueOf(room.score(id)));
			json.addProperty("qis_gain", String.valueOf(room.score(id)));
			json.addProperty("correct_answers", String.valueOf(right));
			json.addProperty("wrong_answers", String.valueOf(answers.size() - right));
			json.addProperty("time", String.valueOf(answers.stream().mapToInt(answer -> answer[1]).sum()));
			json.addProperty("winner", id.equals(room.winner()));
			json.addProperty("started", room.started.contains(id));
			json.addProperty("finished", room.finished(id));
			json.addProperty("cancelled", id.equals(room.quitBy));
			json.addProperty("bonus_friendship", "0");
			json.addProperty("bonus_premium", "0");
		}
		return json;
	}

	/** A question of the room as played: the answers without the right one, and whether this side answered it. */
	private JsonObject question(Room room, int index, boolean answered) {
		String[] question = room.questions.get(index);
		JsonObject json = new JsonObject(), user = new JsonObject();
		json.addProperty("id_question", question[0]);
		json.addProperty("id_room_question", room.id + "-" + index);
		json.addProperty("question", question[3]);
		json.addProperty("image", "");
		for (int i = 1; i <= 5; i++) {
			json.addProperty("answer" + i, question[3 + i]);
		}
		json.addProperty("id_level", question[2]);
		json.addProperty("id_category", question[1]);
		int[][] numbers = {{TIME}, {room.questions.size()}, {index + 1}, {MIN_SCORE}, {MAX_SCORE}, {1}, {SCORE_PER_SECOND}};
		String[] keys = {"time", "num_question", "current_question", "min_score", "max_score", "seconds_bonification", "bonification_by_time"};
		for (int i = 0; i < keys.length; i++) {
			json.addProperty(keys[i], numbers[i][0]);
		}
		user.addProperty("answered", answered);
		json.add("user", user);
		return json;
	}

	/** A five-question duel offered to this user against another player (id_room "0": not created yet), within both credits. */
	private JsonObject suggestion(String me, String opponent, String idCategory) {
		int credit = Math.min(credit(me), credit(opponent)), bet = 0;
		for (String value : BETS) {
			bet = Integer.parseInt(value) <= Math.min(credit, 100) ? Integer.parseInt(value) : bet;
		}
		JsonObject json = fields(5, idCategory, 2, bet);
		json.addProperty("id_room", "0");
		json.addProperty("end_date", DATE.format(Instant.now().plus(1, ChronoUnit.DAYS)));
		json.add("involveds", list(Stream.of(me, opponent).map(id -> involved(null, id))));
		return json;
	}

	/** The other active accounts, by id. */
	private Stream<JsonObject> players(String me) {
		return accounts.all().stream().filter(user -> !id(user).equals(me) && accounts.isActive(user)).sorted((a, b) -> Integer.parseInt(id(a)) - Integer.parseInt(id(b)));
	}

	private JsonObject player(String me, JsonObject user) {
		JsonObject json = involved(null, id(user));
		json.remove("fullname");
		json.addProperty("online", "N");
		json.addProperty("friend", accounts.friendsOf(me).contains(id(user)) ? "Y" : "N");
		return json;
	}

	private int credit(String id) {
		return accounts.byId(id).get("qi_credit").getAsInt();
	}

	/** Whether a question's category is the chosen one, one of its sub-categories, or any ("0"). */
	private static boolean within(String category, String chosen) {
		return chosen.equals("0") || category.equals(chosen) || Arrays.stream(CATEGORIES).anyMatch(known -> known[0].equals(category) && known[1].equals(chosen));
	}

	private static JsonObject category(String[] category) {
		JsonObject json = new JsonObject();
		json.addProperty("id_category", category[0]);
		json.addProperty("name", category[2]);
		json.addProperty("id_father_category", category[1]);
		json.addProperty("has_children", Arrays.stream(CATEGORIES).anyMatch(child -> child[1].equals(category[0])) ? "Y" : "N");
		json.addProperty("premium", "N");
		json.addProperty("purchased", "N");
		json.addProperty("img_color", "");
		return json;
	}

	/** The request's page (1-based; a limit of 0 gives all) of the items. */
	private static JsonArray page(Request request, Stream<JsonObject> items) {
		int limit = Integer.parseInt(request.get("limit") == null ? "0" : request.get("limit")), page = Math.max(1, Integer.parseInt(request.get("page") == null ? "1" : request.get("page")));
		return list(limit == 0 ? items : items.skip((long) (page - 1) * limit).limit(limit));
	}

	private static JsonArray list(Stream<? extends JsonElement> items) {
		JsonArray array = new JsonArray();
		items.forEach(array::add);
		return array;
	}

	private static JsonObject data(String key, JsonElement value) {
		JsonObject data = new JsonObject();
		data.add(key, value);
		return data;
	}

	private static String id(JsonObject user) {
		return user.get("id_user").getAsString();
	}

	private static String name(JsonObject user) {
		return Stream.of("first_name", "last_name").filter(user::has).map(key -> user.get(key).getAsString()).collect(Collectors.joining(" "));
	}
}
