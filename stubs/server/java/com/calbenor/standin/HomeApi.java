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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home area of the stand-in server (server.md 4.8): the feed (general news, read per user, and the
 * user's own notifications kept in Accounts), the notification list, read updates, the unread counts,
 * and the push a notification sends to the user's registered device. Seeds general news and a few
 * notifications of the demo account.
 */
public class HomeApi {

	/** Push titles by the code's kind (its first three letters). */
	private static final Map<String, String> TITLES = Map.of("AMI", "Friends", "DES", "Duels", "PRE", "Prizes", "CAT", "Categories",
			"PER", "Question of the day", "RAN", "Ranking", "NEU", "Shop", "MSG", "Chat");

	/** General news (message_mode GERAL), oldest first, and the news ids each user has read. */
	private final List<JsonObject> news = new ArrayList<>();
	private final Map<String, Set<String>> newsRead = new HashMap<>();
	private final Accounts accounts;

	private HomeApi(Accounts accounts) {
		this.accounts = accounts;
		String[][] seeds = {{"NEU_COMPRA", "Neuros packs are on sale in the shop this week.", "50"}, {"PER_DIA", "A new question of the day is waiting for you.", "26"}};
		for (String[] seed : seeds) {
			JsonObject item = new JsonObject();
			item.addProperty("id", String.valueOf(news.size() + 1));
			item.addProperty("code", seed[0]);
			item.addProperty("message", seed[1]);
			item.addProperty("message_mode", "GERAL");
			item.addProperty("date", ago(Integer.parseInt(seed[2])));
			news.add(item);
		}
		String demo = accounts.find(Accounts.DEMO_EMAIL).get("id_user").getAsString();
		// Bia, the demo account's friend, when the friends area (registered before) has seeded her.
		JsonObject bia = accounts.find("bia@calbenor.test");
		if (bia != null) {
			accounts.notify(demo, "AMI_CONF", bia.get("id_user").getAsString(), "Bia Reis accepted your friend request.").addProperty("date", ago(3));
		}
		accounts.notify(demo, "RAN_SUB", demo, "You went up 4 places in the general ranking.");
	}

	public static void register(StandInServer server) {
		HomeApi api = new HomeApi(server.accounts);
		server.on("/rest/v1/app/feeds/list", request -> api.page(request, api.items(request, true), "news", "NO_FEEDS", "There is no news yet."));
		server.on("/rest/v1/app/notifications/list", request -> {
			List<JsonObject> items = api.items(request, !"user".equals(request.need("notification_type")));
			String status = request.need("notification_status");
			if (!status.equals("all")) {
				items.removeIf(item -> item.get("read").getAsString().equals("Y") != status.equals("read"));
			}
			return api.page(request, items, "list_notifications", "NO_NOTIFICATIONS", "You have no notifications.");
		});
		server.on("/rest/v1/app/notifications/update", request -> {
			String id = api.user(request), general = request.get("general_notifications_ids"), own = request.get("user_notifications_ids");
			if (general == null && own == null) {
				throw new Failure("MISSING_PARAMETERS", "Missing parameter: notifications ids");
			}
			api.mark(id, read(request), ids(general), ids(own));
			return null;
		});
		server.on("/rest/v1/app/notifications/update/all", request -> {
			String id = api.user(request);
			boolean onlyFeed = "Y".equals(request.get("only_feed")), onlyOwn = "Y".equals(request.get("only_notification"));
			Set<String> general = new HashSet<>(), own = new HashSet<>();
			api.news.forEach(item -> general.add(item.get("id").getAsString()));
			api.accounts.notificationsOf(id).forEach(item -> own.add(item.get("id").getAsString()));
			api.mark(id, read(request), onlyOwn ? Set.of() : general, onlyFeed ? Set.of() : own);
			return null;
		});
		server.on("/rest/v1/app/notifications/countall", request -> {
			JsonObject data = new JsonObject(), count = counts(server, api.user(request));
			data.add("unread_count", count);
			data.addProperty("badge", count.entrySet().stream().mapToInt(entry -> entry.getValue().getAsInt()).sum());
			return data;
		});
	}

	/**
	 * The data GCM hands the user's device for this notification (as the app's GCMIntentService reads
	 * it), or null when the user has no device registered or has push turned off.
	 */
	public static Map<String, String> push(StandInServer server, String id, JsonObject notification) {
		JsonObject user = server.accounts.byId(id);
		if (user == null || !user.has("id_register") || !"Y".equals(user.get("enable_push").getAsString())) {
			return null;
		}
		String code = notification.get("code").getAsString();
		Map<String, String> data = new HashMap<>();
		data.put("title", TITLES.getOrDefault(code.substring(0, Math.min(3, code.length())), "News"));
		data.put("message", notification.get("message").getAsString());
		data.put("code", code);
		data.put("id_reference", notification.get("id_reference").getAsString());
		data.put("unread_count", counts(server, id).toString());
		return data;
	}

	/**
	 * What the user has not seen: own notifications unread, chat messages unread (when the chat area
	 * runs), friend requests unanswered, and duel challenges among the unread notifications.
	 */
	private static JsonObject counts(StandInServer server, String id) {
		JsonObject count = new JsonObject();
		List<JsonObject> unread = new ArrayList<>(server.accounts.notificationsOf(id));
		unread.removeIf(item -> item.get("read").getAsString().equals("Y"));
		count.addProperty("notification", unread.size());
		count.addProperty("message", server.chat == null ? 0 : server.chat.messages.stream().filter(message -> message.to.equals(id) && !message.read && !message.deletedBy.contains(id)).count());
		count.addProperty("friend", server.accounts.all().stream().filter(user -> server.accounts.requestsOf(user.get("id_user").getAsString()).contains(id)).count());
		count.addProperty("duel", unread.stream().filter(item -> item.get("code").getAsString().equals("DES_SOLIC")).count());
		return count;
	}

	private String user(Request request) throws Failure {
		String id = request.need("id_user");
		if (accounts.byId(id) == null) {
			throw new Failure("USER_NOT_FOUND", "No such user.");
		}
		return id;
	}

	/** The user's own notifications, with the general news (read as this user read them) when asked, newest first. */
	private List<JsonObject> items(Request request, boolean withNews) throws Failure {
		String id = user(request);
		List<JsonObject> items = new ArrayList<>(accounts.notificationsOf(id));
		for (JsonObject item : withNews ? news : List.<JsonObject>of()) {
			JsonObject copy = item.deepCopy();
			copy.addProperty("read", newsRead.getOrDefault(id, Set.of()).contains(item.get("id").getAsString()) ? "Y" : "N");
			items.add(copy);
		}
		Collections.reverse(items);
		items.sort(Comparator.comparing((JsonObject item) -> item.get("date").getAsString()).reversed());
		return items;
	}

	/** The page the request asks for (page from 1, limit items each) under the key; past the last item, the refusal. */
	private JsonObject page(Request request, List<JsonObject> items, String key, String code, String text) throws Failure {
		int page, limit;
		try {
			page = Integer.parseInt(request.need("page"));
			limit = Integer.parseInt(request.need("limit"));
		} catch (NumberFormatException e) {
			throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid page.");
		}
		int from = (page - 1) * limit;
		if (page < 1 || limit < 1 || from >= items.size()) {
			throw new Failure(code, text);
		}
		JsonArray list = new JsonArray();
		items.subList(from, Math.min(items.size(), from + limit)).forEach(list::add);
		JsonObject data = new JsonObject();
		data.add(key, list);
		return data;
	}

	private void mark(String id, boolean read, Set<String> general, Set<String> own) {
		Set<String> seen = newsRead.computeIfAbsent(id, key -> new HashSet<>());
		news.stream().map(item -> item.get("id").getAsString()).filter(general::contains).forEach(read ? seen::add : seen::remove);
		accounts.notificationsOf(id).stream().filter(item -> own.contains(item.get("id").getAsString())).forEach(item -> item.addProperty("read", read ? "Y" : "N"));
	}

	/** The ids of a list the app joins with ", ". */
	private static Set<String> ids(String list) {
		return list == null ? Set.of() : new HashSet<>(Arrays.asList(list.split(",\\s*")));
	}

	private static boolean read(Request request) throws Failure {
		String status = request.need("notification_status");
		if (!Arrays.asList("read", "unread").contains(status)) {
			throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid notification status.");
		}
		return status.equals("read");
	}

	/** Server time (GMT-3) this many hours ago. */
	private static String ago(int hours) {
		return LocalDateTime.now(ZoneOffset.ofHours(-3)).minusHours(hours).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
