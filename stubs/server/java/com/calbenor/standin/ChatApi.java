package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Chat area of the stand-in server (server.md 4.7 and 5): the messages between players, in memory; the
 * calls that list conversations and a conversation's messages (paged by id), mark messages read or
 * deleted and count the unread ones; and a socket.io server (netty-socketio, which speaks the Socket.IO
 * 1.x protocol of the app's client) whose address the login answer carries. It takes set_calbenor_id,
 * relays send_message to the receiver as receive_message and acks the stored message (refused with
 * USER_NOT_FRIEND between players who are not friends; a resent hash is acked, not stored again),
 * relays typing as user_is_typing, answers get_user_status and emits each later change of that status,
 * and acks received_message. Seeds two players who have written to the demo account, one a friend.
 */
public class ChatApi {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** One message; deletedBy holds the players who deleted it from their own view. */
	public static class Message {
		public final long id;
		public final String from, to, text, hash, date;
		public boolean read;
		public final Set<String> deletedBy = new HashSet<>();

		Message(long id, String from, String to, String text, String hash, String date) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.text = text;
			this.hash = hash;
			this.date = date;
		}
	}

	public final List<Message> messages = new ArrayList<>();
	private final Accounts accounts;
	private final SocketIOServer socket;
	private final int port;

	public static void register(StandInServer server) {
		server.chat = new ChatApi(server);
	}

	private ChatApi(StandInServer server) {
		accounts = server.accounts;
		String demo = accounts.find(Accounts.DEMO_EMAIL).get("id_user").getAsString();
		String ana = player("ana.lima@calbenor.test", "Ana", "Lima", "5100"), caio = player("caio.rocha@calbenor.test", "Caio", "Rocha", "2300");
		accounts.friendsOf(demo).add(ana);
		accounts.friendsOf(ana).add(demo);
		add(ana, demo, "Hi! Up for a duel later?", null, 90).read = true;
		add(demo, ana, "Sure, after lunch.", null, 80).read = true;
		add(ana, demo, "Great, I'll pick history.", null, 5);
		add(caio, demo, "Good game yesterday!", null, 30);

		server.on("/rest/v1/app/chat/conversations", request -> {
			String user = request.need("id_user");
			int limit = Integer.parseInt(request.need("limit")), page = Integer.parseInt(request.need("page"));
			Map<String, List<Message>> byPartner = new LinkedHashMap<>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				Message message = messages.get(i);
				if (seenBy(message, user)) {
					byPartner.computeIfAbsent(message.from.equals(user) ? message.to : message.from, key -> new ArrayList<>()).add(message);
				}
			}
			JsonArray chats = new JsonArray();
			int skip = (page - 1) * limit;
			for (Map.Entry<String, List<Message>> entry : byPartner.entrySet()) {
				if (skip-- <= 0 && chats.size() < limit) {
					JsonObject chat = chat(user, entry.getKey(), entry.getValue().subList(0, 1));
					chat.addProperty("unread_count", entry.getValue().stream().filter(message -> message.to.equals(user) && !message.read).count());
					chats.add(chat);
				}
			}
			if (chats.size() == 0) {
				throw new Failure("NO_CHAT_MESSAGES", "No conversations yet.");
			}
			return data("chats", chats);
		});
		server.on("/rest/v1/app/chat/conversations/friend", request -> {
			String user = request.need("id_user"), friend = request.need("id_friend"), last = request.get("id_last_message");
			int limit = Integer.parseInt(request.need("limit"));
			boolean forward = "1".equals(request.get("forward_search"));
			List<Message> list = new ArrayList<>();
			for (Message message : messages) {
				if (seenBy(message, user) && (message.from.equals(friend) || message.to.equals(friend))
						&& (last == null || (forward ? message.id > Long.parseLong(last) : message.id < Long.parseLong(last)))) {
					list.add(message);
				}
			}
			return data("chats", chat(user, friend, limit > 0 && list.size() > limit ? list.subList(list.size() - limit, list.size()) : list));
		});
		server.on("/rest/v1/app/chat/update", request -> {
			String user = request.need("id_user"), status = request.need("chat_message_status");
			if (!status.equals("read") && !status.equals("deleted")) {
				throw new Failure("INVALID_STATUS", "Unknown message status.");
			}
			List<String> ids = List.of(request.need("chat_message_ids").split(","));
			for (Message message : messages) {
				if (ids.contains(String.valueOf(message.id)) && status.equals("read") && message.to.equals(user)) {
					message.read = true;
				} else if (ids.contains(String.valueOf(message.id)) && status.equals("deleted") && (message.to.equals(user) || message.from.equals(user))) {
					message.deletedBy.add(user);
				}
			}
			return null;
		});
		server.on("/rest/v1/app/chat/countunread", request -> {
			String user = request.need("id_user");
			JsonObject data = new JsonObject();
			data.addProperty("num_unread_messages", messages.stream().filter(message -> seenBy(message, user) && message.to.equals(user) && !message.read).count());
			return data;
		});

		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		config.setPort(port);
		socket = new SocketIOServer(config);
		socket.addEventListener("set_calbenor_id", Map.class, (client, data, ack) -> {
			String id = String.valueOf(data.get("id_user"));
			synchronized (server) {
				client.set("id_user", id);
				client.joinRoom("user_" + id);
				socket.getRoomOperations("status_" + id).sendEvent("user_status_" + id, answer(status(id, true)));
			}
			ack.sendAckData(answer(data));
		});
		socket.addEventListener("send_message", Map.class, (client, data, ack) -> {
			synchronized (server) {
				String from = String.valueOf(data.get("id_sender")), to = String.valueOf(data.get("id_destiny"));
				if (!accounts.friendsOf(from).contains(to)) {
					ack.sendAckData(refusal("USER_NOT_FRIEND", "You can only write to your friends."));
					return;
				}
				Message message = messages.stream().filter(sent -> sent.from.equals(from) && Objects.equals(sent.hash, data.get("message_hash"))).findFirst().orElse(null);
				if (message == null) {
					message = add(from, to, String.valueOf(data.get("message")), (String) data.get("message_hash"), 0);
					socket.getRoomOperations("user_" + to).sendEvent("receive_message", answer(socketData(message)));
				}
				ack.sendAckData(answer(socketData(message)));
			}
		});
		socket.addEventListener("typing", Map.class, (client, data, ack) -> socket.getRoomOperations("user_" + data.get("id_destiny")).sendEvent("user_is_typing", answer(data)));
		socket.addEventListener("get_user_status", String.class, (client, id, ack) -> {
			synchronized (server) {
				client.joinRoom("status_" + id);
				ack.sendAckData(answer(status(id, !socket.getRoomOperations("user_" + id).getClients().isEmpty())));
			}
		});
		socket.addEventListener("received_message", Map.class, (client, data, ack) -> {
			synchronized (server) {
				Message message = messages.stream().filter(stored -> String.valueOf(stored.id).equals(String.valueOf(data.get("id_message")))).findFirst().orElse(null);
				ack.sendAckData(message == null ? refusal("MESSAGE_NOT_FOUND", "No such message.") : answer(socketData(message)));
			}
		});
		socket.addDisconnectListener(client -> {
			String id = client.get("id_user");
			synchronized (server) {
				if (id != null && socket.getRoomOperations("user_" + id).getClients().stream().noneMatch(other -> other != client)) {
					socket.getRoomOperations("status_" + id).sendEvent("user_status_" + id, answer(status(id, false)));
				}
			}
		});
		socket.start();
	}

	/** Base URL of the socket.io server. */
	public String address() {
		return "http://127.0.0.1:" + port;
	}

	public void stop() {
		socket.stop();
	}

	/** Stores a message sent minutesAgo minutes ago (a new hash when none is given). */
	public Message add(String from, String to, String text, String hash, int minutesAgo) {
		Message message = new Message(messages.isEmpty() ? 1 : messages.get(messages.size() - 1).id + 1, from, to, text,
				hash == null ? UUID.randomUUID().toString() : hash, LocalDateTime.now(ZoneId.of("GMT-3")).minusMinutes(minutesAgo).format(DATE));
		messages.add(message);
		return message;
	}

	private String player(String email, String firstName, String lastName, String qi) {
		JsonObject user = accounts.find(email);
		if (user == null) {
			JsonObject fields = new JsonObject();
			fields.addProperty("first_name", firstName);
			fields.addProperty("last_name", lastName);
			fields.addProperty("language", "en_US");
			fields.addProperty("country", "BR");
			fields.addProperty("qi_score", qi);
			user = accounts.add(email, "secret1", fields);
		}
		return user.get("id_user").getAsString();
	}

	private static boolean seenBy(Message message, String user) {
		return (message.from.equals(user) || message.to.equals(user)) && !message.deletedBy.contains(user);
	}

	private static String room(String one, String other) {
		return "chat_" + (one.compareTo(other) < 0 ? one + "_" + other : other + "_" + one);
	}

	/** A conversation of the user with another player as the app's Chat reads it, with these messages. */
	private JsonObject chat(String user, String other, List<Message> list) throws Failure {
		if (list.isEmpty()) {
			throw new Failure("NO_CHAT_MESSAGES", "No messages yet.");
		}
		JsonObject partner = accounts.byId(other), chat = new JsonObject();
		chat.addProperty("socket_room", room(user, other));
		chat.addProperty("type", "friend");
		chat.addProperty("reference_id", other);
		chat.addProperty("reference_name", partner.get("first_name").getAsString() + " " + partner.get("last_name").getAsString());
		chat.addProperty("reference_image", partner.get("image").getAsString());
		chat.addProperty("reference_qi", partner.get("qi_score").getAsString());
		chat.addProperty("is_friend", accounts.friendsOf(user).contains(other));
		JsonArray items = new JsonArray();
		for (Message message : list) {
			JsonObject item = new JsonObject();
			item.addProperty("message_id", message.id);
			item.addProperty("message_text", message.text);
			item.addProperty("message_hash", message.hash);
			item.addProperty("date", message.date);
			item.addProperty("read", message.read || message.from.equals(user));
			item.addProperty("user_sender", message.from.equals(user));
			items.add(item);
		}
		chat.add("messages", items);
		return chat;
	}

	/** A stored message as the socket events carry it (the app's ChatMessage). */
	private Map<String, Object> socketData(Message message) {
		JsonObject sender = accounts.byId(message.from);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("id_message", String.valueOf(message.id));
		data.put("type", "friend");
		data.put("id_sender", message.from);
		data.put("id_destiny", message.to);
		data.put("name_sender", sender.get("first_name").getAsString() + " " + sender.get("last_name").getAsString());
		data.put("reference_image", sender.get("image").getAsString());
		data.put("reference_qi", sender.get("qi_score").getAsString());
		data.put("socket_room", room(message.from, message.to));
		data.put("message", message.text);
		data.put("message_hash", message.hash);
		data.put("date_received_by_server", message.date);
		data.put("is_friend", accounts.friendsOf(message.from).contains(message.to));
		data.put("read", message.read);
		return data;
	}

	private static Map<String, Object> status(String id, boolean online) {
		Map<String, Object> status = new LinkedHashMap<>();
		status.put("id_user", id);
		status.put("event", "user_status_" + id);
		status.put("status", online ? "online" : "offline");
		return status;
	}

	private static Map<String, Object> answer(Object data) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("error", false);
		answer.put("messages", List.of("SUCCESS"));
		answer.put("localized_messages", List.of("SUCCESS"));
		answer.put("data", data);
		return answer;
	}

	private static Map<String, Object> refusal(String code, String text) {
		Map<String, Object> refusal = answer(Map.of());
		refusal.put("error", true);
		refusal.put("messages", List.of(code));
		refusal.put("localized_messages", List.of(text));
		return refusal;
	}

	private static JsonObject data(String key, com.google.gson.JsonElement value) {
		JsonObject data = new JsonObject();
		data.add(key, value);
		return data;
	}
}
