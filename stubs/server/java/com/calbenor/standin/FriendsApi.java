/*
 * Keeps friendships and requests in memory in the Accounts sets, seeded at construction with six
 * demo players linked to the demo account, and answers the friends routes from them. The request,
 * cancel, accept, refuse and undo routes all go through answer. It reads the current state from
 * status, clears friendship and requests in both directions, sets the new state, notifies the
 * other player on R or Y, and refreshes both friend counts. The lists are built as cards by list,
 * which pages only when limit is above zero.
 */
package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.calbenor.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Friends area of the stand-in server (server.md 4.6): other players, friendships (Accounts.friendsOf, both
 * ways), requests (Accounts.requestsOf, from the sender), lists, search, suggestions by common friends,
 * friends of a friend and e-mail invites. Asking and accepting notify the other player (AMI_SOLIC, AMI_CONF). Seeds the demo players; {@link #PLAYERS} and {@link #status}
 * reach them and their friendships from other areas.
 */
public class FriendsApi {

	/**
	 * E-mails of the demo players (password Accounts.DEMO_PASSWORD; an account another area seeded is
	 * reused): the demo account's friends Bia and Caio, Duda who asked the demo, Flora whom the demo
	 * asked, and Gael and Hana, friends of those friends.
	 */
	public static final String[] PLAYERS = {"bia@calbenor.test", "caio@calbenor.test", "duda@calbenor.test", "flora@calbenor.test", "gael@calbenor.test", "hana@calbenor.test"};

	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	/** Card types the app's friend lists use: 1 friend, 2 request received, 3 none, 4 request sent, 5 suggestion. */
	private static final Map<String, Integer> TYPES = Map.of("Y", 1, "P", 2, "N", 3, "R", 4);

	/** Invited e-mails by inviter id. */
	private final Map<String, Set<String>> invites = new HashMap<>();
	private final Accounts accounts;

	private FriendsApi(Accounts accounts) {
		this.accounts = accounts;
		String[][] players = {{"Bia", "Reis", "F", "BR", "5100"}, {"Caio", "Lima", "M", "BR", "3900"}, {"Duda", "Alves", "F", "US", "6100"},
				{"Flora", "Dias", "F", "PT", "4700"}, {"Gael", "Souza", "M", "BR", "1500"}, {"Hana", "Costa", "F", "BR", "2800"}};
		String[] ids = new String[players.length];
		for (int i = 0; i < players.length; i++) {
			JsonObject fields = new JsonObject(), user = accounts.find(PLAYERS[i]);
			String[] keys = {"first_name", "last_name", "gender", "country", "qi_score"};
			for (int k = 0; k < keys.length; k++) {
				fields.addProperty(keys[k], players[i][k]);
			}
			fields.addProperty("language", "en_US");
			ids[i] = id(user != null ? user : accounts.add(PLAYERS[i], Accounts.DEMO_PASSWORD, fields));
		}
		String demo = id(accounts.find(Accounts.DEMO_EMAIL));
		befriend(demo, ids[0]);
		befriend(demo, ids[1]);
		befriend(ids[0], ids[1]);
		befriend(ids[4], ids[0]);
		befriend(ids[4], ids[1]);
		befriend(ids[5], ids[1]);
		accounts.requestsOf(ids[2]).add(demo);
		accounts.requestsOf(demo).add(ids[3]);
	}

	public static void register(StandInServer server) {
		FriendsApi api = new FriendsApi(server.accounts);
		Accounts accounts = server.accounts;
		server.on("/rest/v1/app/friends/getfriends", request -> {
			String me = api.user(request, "id_user");
			List<JsonObject> friends = api.users(accounts.friendsOf(me));
			Comparator<JsonObject> byName = Comparator.comparing(FriendsApi::name, String.CASE_INSENSITIVE_ORDER);
			friends.sort("2".equals(request.get("order")) ? byName.reversed() : byName);
			JsonObject data = api.list("friends", friends, me, request);
			data.addProperty("count_records", friends.size());
			return data;
		});
		server.on("/rest/v1/app/friends/getfriendspendent", request -> {
			String me = api.user(request, "id_user");
			return api.list("friendsPendent", accounts.all().stream().filter(user -> accounts.requestsOf(id(user)).contains(me)).sorted(Comparator.comparing(FriendsApi::name)).collect(Collectors.toList()), me, request);
		});
		server.on("/rest/v1/app/friends/getfriendsrequest", request -> {
			String me = api.user(request, "id_user");
			return api.list("friendsRequest", api.users(accounts.requestsOf(me)), me, request);
		});
		server.on("/rest/v1/app/friends/requestfriendship", request -> api.answer(request, "N", "R"));
		server.on("/rest/v1/app/friends/cancelrequestfriendship", request -> api.answer(request, "R", "N"));
		server.on("/rest/v1/app/friends/acceptfriendship", request -> api.answer(request, "P", "Y"));
		server.on("/rest/v1/app/friends/refusefriendship", request -> api.answer(request, "P", "N"));
		server.on("/rest/v1/app/friends/undofriendship", request -> api.answer(request, "Y", "N"));
		server.on("/rest/v1/app/friends/searchnewfriends", request -> {
			String me = api.user(request, "id_user"), pattern = plain(request.need("pattern"));
			return api.list("users", accounts.all().stream().filter(user -> !id(user).equals(me) && !accounts.friendsOf(me).contains(id(user))
					&& (plain(name(user)).contains(pattern) || plain(user.get("email").getAsString()).contains(pattern))).sorted(Comparator.comparing(FriendsApi::name)).collect(Collectors.toList()), me, request);
		});
		server.on("/rest/v1/app/friends/suggestion", request -> {
			String me = api.user(request, "id_user");
			Map<JsonObject, Long> common = new HashMap<>();
			for (JsonObject user : accounts.all()) {
				long count = accounts.friendsOf(id(user)).stream().filter(accounts.friendsOf(me)::contains).count();
				if (count > 0 && !id(user).equals(me) && "N".equals(status(accounts, me, id(user)))) {
					common.put(user, count);
				}
			}
			List<JsonObject> users = new ArrayList<>(common.keySet());
			users.sort(Comparator.comparing((JsonObject user) -> -common.get(user)).thenComparing(FriendsApi::name));
			JsonObject data = api.list("suggestion", users, me, request);
			for (int i = 0; i < users.size() && i < data.getAsJsonArray("suggestion").size(); i++) {
				JsonObject friend = data.getAsJsonArray("suggestion").get(i).getAsJsonObject(), criteria = new JsonObject();
				criteria.addProperty("suggestion_type", "friends_of_friends");
				criteria.addProperty("reference", String.valueOf(common.get(users.get(i))));
				JsonArray criterias = new JsonArray();
				criterias.add(criteria);
				friend.add("criteria", criterias);
				friend.addProperty("type", 5);
			}
			return data;
		});
		server.on("/rest/v1/app/friends/getfriendsbyfriend", request -> {
			String me = api.user(request, "id_user"), friend = api.user(request, "id_friend");
			String type = request.get("friendship_type") == null ? "all" : request.get("friendship_type");
			List<JsonObject> friends = api.users(accounts.friendsOf(friend)).stream().filter(user -> type.equals("all")
					|| accounts.friendsOf(me).contains(id(user)) == type.equals("like")).sorted(Comparator.comparing(FriendsApi::name)).collect(Collectors.toList());
			return api.list("friends", friends, me, request);
		});
		server.on("/rest/v1/app/friends/invite", request -> {
			String me = api.user(request, "id_user");
			JsonArray result = new JsonArray();
			for (com.google.gson.JsonElement invitee : JsonParser.parseString(request.need("emails")).getAsJsonArray()) {
				String email = invitee.getAsJsonObject().get("email").getAsString().trim();
				JsonObject user = email.matches(EMAIL) ? accounts.find(email) : null, item = new JsonObject();
				item.addProperty("id_user", user == null ? "0" : id(user));
				item.addProperty("is_invalid", email.matches(EMAIL) ? "N" : "Y");
				item.addProperty("is_resend", user == null && email.matches(EMAIL) && !api.invites.computeIfAbsent(me, key -> new HashSet<>()).add(email.toLowerCase()) ? "Y" : "N");
				result.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("result", result);
			return data;
		});
	}

	/** Friendship status of other as me sees it: Y friends, R me asked, P other asked, N none. */
	public static String status(Accounts accounts, String me, String other) {
		return accounts.friendsOf(me).contains(other) ? "Y" : accounts.requestsOf(me).contains(other) ? "R" : accounts.requestsOf(other).contains(me) ? "P" : "N";
	}

	/** Moves the friendship from status from to status to (as id_user sees it), or refuses with the code of the status it is in; a request or an acceptance notifies the other. */
	private JsonObject answer(Request request, String from, String to) throws Failure {
		String me = user(request, "id_user"), other = user(request, "id_friend"), now = status(accounts, me, other);
		if (me.equals(other)) {
			throw new Failure("INVALID_FRIEND", "You can't be your own friend.");
		}
		if (!now.equals(from)) {
			String[] refusal = now.equals("Y") ? new String[] {"ALREADY_FRIENDS", "You are already friends."} : now.equals("R") ? new String[] {"REQUEST_SENT", "Request already sent."}
					: now.equals("P") ? new String[] {"REQUEST_RECEIVED", "This player has already asked you."} : new String[] {"NO_FRIENDSHIP", "There is no such friendship or request."};
			throw new Failure(refusal[0], refusal[1]);
		}
		accounts.requestsOf(me).remove(other);
		accounts.requestsOf(other).remove(me);
		accounts.friendsOf(me).remove(other);
		accounts.friendsOf(other).remove(me);
		if (to.equals("R")) {
			accounts.requestsOf(me).add(other);
		} else if (to.equals("Y")) {
			befriend(me, other);
		}
		if (!to.equals("N")) {
			accounts.notify(other, to.equals("R") ? "AMI_SOLIC" : "AMI_CONF", me, name(accounts.byId(me)) + (to.equals("R") ? " wants to be your friend." : " accepted your friend request."));
		}
		count(me);
		count(other);
		return null;
	}

	private void befriend(String one, String other) {
		accounts.friendsOf(one).add(other);
		accounts.friendsOf(other).add(one);
		count(one);
		count(other);
	}

	/** Keeps the user's friends count (read by the home screen) in step. */
	private void count(String id) {
		accounts.byId(id).addProperty("friends", String.valueOf(accounts.friendsOf(id).size()));
	}

	/** The id in this field when it names an account, or USER_NOT_FOUND. */
	private String user(Request request, String field) throws Failure {
		if (accounts.byId(request.need(field)) == null) {
			throw new Failure("USER_NOT_FOUND", "No such user.");
		}
		return request.get(field);
	}

	private List<JsonObject> users(Set<String> ids) {
		return ids.stream().map(accounts::byId).collect(Collectors.toList());
	}

	/** The page (limit 0: all) of these users as friend cards seen by me, under the key. */
	private JsonObject list(String key, List<JsonObject> users, String me, Request request) {
		int limit = Integer.parseInt(request.get("limit") == null ? "0" : request.get("limit"));
		int page = Math.max(1, Integer.parseInt(request.get("page") == null ? "1" : request.get("page")));
		JsonArray cards = new JsonArray();
		for (JsonObject user : limit > 0 ? users.stream().skip((long) (page - 1) * limit).limit(limit).collect(Collectors.toList()) : users) {
			JsonObject card = new JsonObject();
			String status = status(accounts, me, id(user));
			card.addProperty("idamigo", id(user));
			card.addProperty("Foto", user.get("image").getAsString());
			card.addProperty("NomeCompleto", name(user));
			card.addProperty("PontosTotais", user.get("qi_score").getAsString());
			card.addProperty("status_amigo_comum", status);
			card.addProperty("friendship_status", status);
			card.addProperty("type", TYPES.get(status));
			cards.add(card);
		}
		JsonObject data = new JsonObject();
		data.add(key, cards);
		return data;
	}

	private static String id(JsonObject user) {
		return user.get("id_user").getAsString();
	}

	private static String name(JsonObject user) {
		return ((user.has("first_name") ? user.get("first_name").getAsString() : "") + " " + (user.has("last_name") ? user.get("last_name").getAsString() : "")).trim();
	}

	/** Lower case without accents, for searching. */
	private static String plain(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase().trim();
	}
}
