/*
 * Drives the chat screens end to end under Robolectric: each test signs in through AppHost, opens
 * the conversation list from the drawer and waits with host.run until the UI shows what
 * host.server holds. A second socket.io client plays the friend. signOn opens it and send feeds
 * it, so messages, typing and disconnects reach the app as server events. Meanwhile the test reads
 * the server's message list directly. The last two tests call ChatHelper, the comparators and the
 * filters on ChatMessage objects built by sent and message, with no screen. JUnit builds a new
 * instance per test, so each test gets its own host, and stop shuts it down afterwards.
 */
package com.calbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.Filters.ComparatorMessageOrderbyId;
import com.calbenor.Filters.ComparatorOrderbyTime;
import com.calbenor.Filters.FilterChatMessage;
import com.calbenor.Filters.FilterMessageId;
import com.calbenor.activity.adapter.ChatMessagesAdapter;
import com.calbenor.model.ChatMessage;
import com.calbenor.standin.Accounts;
import com.calbenor.util.JCollections;
import com.calbenor.util.Tag;
import com.calbenor.util.helper.ChatHelper;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The chat jobs (J30) from the drawer against the stand-in server, the friend on her own socket.io client. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private final AppHost host = new AppHost();
	/**
	 * Both ids are read from the server's account records when the test object is built, so they
	 * follow whatever ids the seeded accounts carry.
	 */
	private final String demo = id(Accounts.DEMO_EMAIL), ana = id("ana.lima@calbenor.test");

	@After
	public void stop() {
		// Runs after every test, so no host outlives the test that built it.
		host.stop();
	}

	@Test
	public void conversationListAndMessagesBetweenTwoPlayers() throws Exception {
		MenuActivity home = chatList();
		RecyclerView conversations = (RecyclerView) home.findViewById(R.id.rv_list_messages);
		// containsAll ignores order, so only the presence of the friend's name, her latest message
		// and the second conversation's name is checked.
		assertTrue(AppHost.texts(conversations).containsAll(Arrays.asList("Ana Lima", "Great, I'll pick history.", "Caio Rocha")));

		// The socket delivers events on its own thread, so the list it fills is synchronized
		// before the test thread reads it.
		List<JSONObject> anaReceived = Collections.synchronizedList(new ArrayList<>());
		Socket anaClient = signOn(ana, anaReceived);
		// On connect the client also sends its id, so the server can route messages for Ana to
		// this socket.
		assertTrue(host.run(anaClient::connected, 20000));
		send(anaClient, ana, demo, "Are you there?");
		// The new message must move Ana's conversation to position 0 and show as its preview; the
		// view holder is null until that row is laid out, hence the null check inside the wait.
		assertTrue(host.run(() -> conversations.findViewHolderForAdapterPosition(0) != null && AppHost.texts(conversations.findViewHolderForAdapterPosition(0).itemView).contains("Are you there?"), 20000));
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// A message arriving while the list is open posts exactly one notification.
		assertTrue(host.run(() -> shadowOf(notifications).getAllNotifications().size() == 1, 20000));

		conversations.findViewHolderForAdapterPosition(0).itemView.performClick();
		// host.next brings up the chat screen from the intent the tap started.
		Activity chat = host.next(home);
		View screen = chat.getWindow().getDecorView();
		// The header shows the friend's name and Online, and the thread holds both the new message
		// and an older reply.
		assertTrue(host.run(() -> AppHost.texts(screen).containsAll(Arrays.asList("Ana Lima", "Online", "Are you there?", "Sure, after lunch.")), 20000));
		((TextView) chat.findViewById(R.id.etMessage)).setText("Hello Ana");
		chat.findViewById(R.id.btSendMessage).performClick();
		// Both conditions are awaited together because Ana's client receiving the message and the
		// sending marker disappearing can happen in either order.
		assertTrue(host.run(() -> anaReceived.size() == 1 && !AppHost.texts(screen).contains(chat.getString(R.string.res_message_sending)), 20000));
		assertEquals("Hello Ana", anaReceived.get(0).getJSONObject("data").getString("message"));
		// The server list starts with four messages (indexes 0 to 3) and Ana's is added at 4, so
		// the app's send lands at index 5 with demo as sender.
		assertEquals(demo, host.server.chat.messages.get(5).from);

		send(anaClient, ana, demo, "See you at two");
		assertTrue(host.run(() -> AppHost.texts(screen).contains("See you at two"), 20000));
		// Typing is relayed from the friend's client to the screen, which shows the typing text
		// followed by three dots.
		anaClient.emit("typing", new JSONObject(Map.of("id_sender", ana, "id_destiny", demo)));
		assertTrue(host.run(() -> AppHost.texts(screen).contains(chat.getString(R.string.res_message_typing_status) + "..."), 20000));
		anaClient.disconnect();
		// Dropping the friend's connection flips the header to Offline without any action in the
		// app.
		assertTrue(host.run(() -> AppHost.texts(screen).contains("Offline"), 20000));
	}

	@Test
	public void openingAChatMarksItReadAndAMessageLeadsToDeleteOrTheProfile() {
		Activity chat = openChat(chatList(), 0);
		// Message 2 becomes read once the chat opens, while message 3 stays unread, so only part
		// of the list is marked.
		assertTrue(host.run(() -> host.server.chat.messages.get(2).read, 20000));
		assertFalse(host.server.chat.messages.get(3).read);
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.rvList);
		// Position 0 holds the newest message; the long click opens the message menu, and the
		// flush lets it appear before its delete item is looked up.
		list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
		host.run(() -> true, 0);
		chat.getWindow().getDecorView().findViewById(R.id.delete).performClick();
		// Deleting adds demo to the message's deletedBy set rather than removing the message from
		// the server list.
		assertTrue(host.run(() -> host.server.chat.messages.get(2).deletedBy.contains(demo), 20000));
		assertFalse(AppHost.texts(list).contains("Great, I'll pick history."));
		// Ana's thread had three messages, so two remain on screen.
		assertEquals(2, list.getAdapter().getItemCount());

		// The sender's picture in the remaining row at position 1 opens a dialog about that
		// player.
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivItem).performClick();
		host.run(() -> true, 0);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(info.getWindow().getDecorView()).contains("Ana Lima"));
		info.findViewById(R.id.ibFriend).performClick();
		// The dialog's friend button starts the profile with Ana's id under the ID_AMIGO tag.
		Intent profile = host.started(chat);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(ana, profile.getStringExtra(Tag.ID_AMIGO.getDescription()));
	}

	@Test
	public void olderMessagesLoadWhenTheListReachesItsEnd() {
		// Seventy extra messages in Ana's conversation alternate sender: Ana on even i, demo on
		// odd i.
		for (int i = 0; i < 70; i++) {
			host.server.chat.add(i % 2 == 0 ? ana : demo, i % 2 == 0 ? demo : ana, "Message " + i, null, 0);
		}
		Activity chat = openChat(chatList(), 0);
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.rvList);
		// The first load stops at 60 of the 73 messages with Ana (70 added plus 3 already there).
		assertTrue(host.run(() -> list.getAdapter().getItemCount() == 60, 20000));
		// Scrolling to the last loaded row, index 59, fetches the next page, which brings the
		// remaining 13.
		list.scrollToPosition(59);
		assertTrue(host.run(() -> list.getAdapter().getItemCount() == 73, 20000));
		// The list is newest first, so its last item, index 72, is the oldest message.
		assertEquals("Hi! Up for a duel later?", ((ChatMessagesAdapter) list.getAdapter()).getItem(72).getMessage());
	}

	@Test
	public void notFriendsShowTheAlertInsteadOfTheMessageBox() {
		MenuActivity home = chatList();
		// Caio, at position 1, is not a friend: his chat shows the alert and hides the message
		// box.
		Activity caio = openChat(home, 1);
		assertTrue(host.run(() -> caio.findViewById(R.id.llAlertMessage).isShown(), 20000));
		assertFalse(caio.findViewById(R.id.llContainerMessage).isShown());

		Activity chat = openChat(home, 0);
		assertTrue(host.run(() -> chat.findViewById(R.id.llContainerMessage).isShown(), 20000));
		// The friendship is removed on the server after the chat is open, so only the next send
		// can notice it.
		host.server.accounts.friendsOf(demo).remove(ana);
		((TextView) chat.findViewById(R.id.etMessage)).setText("Still there?");
		chat.findViewById(R.id.btSendMessage).performClick();
		assertTrue(host.run(() -> chat.findViewById(R.id.llAlertMessage).isShown(), 20000));
		// The refused send adds nothing, and the server keeps its four messages.
		assertEquals(4, host.server.chat.messages.size());
	}

	@Test
	public void failedMessagesAreResentOnceTheirWaitEndsAndMatchedByHash() {
		ChatMessage late = sent("late", 31000), recent = sent("recent", 1000), retrying = sent("retrying", 40000);
		// retrying is the oldest, but it is already in the second list of messages being resent,
		// so it is skipped; recent, at 1000 ms, has not waited long enough; only late, at 31000
		// ms, is returned.
		List<ChatMessage> resend = ChatHelper.createListMessagesToSend(Arrays.asList(late, recent, retrying), Collections.singletonList(retrying));
		assertEquals(Collections.singletonList(late), resend);
		// The upper-cased hash still finds late, so the lookup ignores case.
		assertEquals(late, ChatHelper.getMessage(late.getMessageHash().toUpperCase(), Arrays.asList(recent, late)));
		// A hash that matches nothing gives null.
		assertNull(ChatHelper.getMessage("other", Arrays.asList(recent, late)));
	}

	@Test
	public void filtersAndComparatorsOrderAndFindMessages() {
		ChatMessage one = message(1L, "2016-08-01 10:00:00", "José Silva"), two = message(2L, "2016-08-01 09:00:00", "Ana");
		List<ChatMessage> list = new ArrayList<>(Arrays.asList(one, two));
		// With false, the id comparator puts id 2 before id 1, largest first.
		Collections.sort(list, new ComparatorMessageOrderbyId(false));
		assertEquals(Arrays.asList(two, one), list);
		// With false, the time comparator puts 10:00 before 09:00, latest first; true reverses it.
		Collections.sort(list, new ComparatorOrderbyTime(false));
		assertEquals(Arrays.asList(one, two), list);
		Collections.sort(list, new ComparatorOrderbyTime(true));
		assertEquals(Arrays.asList(two, one), list);
		// "jose" matches "José Silva", so this filter ignores both case and the accent.
		assertEquals(Collections.singletonList(one), JCollections.findAllItensFilter(list, new FilterChatMessage("jose")));
		// findAllItensNotFilter keeps the items the id filter rejects; the filter matches id 1, so
		// only two remains.
		assertEquals(Collections.singletonList(two), JCollections.findAllItensNotFilter(list, new FilterMessageId(message(1L, null, null))));
	}

	private String id(String email) {
		return host.server.accounts.find(email).get("id_user").getAsString();
	}

	/** Signs in and opens the chat from the drawer, its two conversations listed. */
	private MenuActivity chatList() {
		MenuActivity home = (MenuActivity) host.signIn();
		home.findViewById(R.id.RLMenu_Item_Chat).performClick();
		// The fragment's list is created after the drawer tap, so its existence is awaited before
		// the cast; waiting for row 1 then ensures both conversations are bound.
		host.run(() -> home.findViewById(R.id.rv_list_messages) != null, 20000);
		RecyclerView conversations = (RecyclerView) home.findViewById(R.id.rv_list_messages);
		assertTrue(host.run(() -> conversations.findViewHolderForAdapterPosition(1) != null, 20000));
		return home;
	}

	/** Taps the conversation at this position and returns the chat, its messages shown. */
	private Activity openChat(MenuActivity home, int position) {
		((RecyclerView) home.findViewById(R.id.rv_list_messages)).findViewHolderForAdapterPosition(position).itemView.performClick();
		Activity chat = host.next(home);
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.rvList);
		// A bound row 0 means at least one message has arrived.
		assertTrue(host.run(() -> list.findViewHolderForAdapterPosition(0) != null, 20000));
		return chat;
	}

	/** A player's own socket.io client, signed on as this id; what it receives lands in the list. */
	private Socket signOn(String id, List<JSONObject> received) throws Exception {
		IO.Options options = new IO.Options();
		// forceNew gives this client its own connection rather than a manager shared with other
		// sockets to the same address.
		options.forceNew = true;
		Socket socket = IO.socket(host.server.chat.address(), options);
		// Only the first argument of each receive_message event is kept.
		socket.on("receive_message", args -> received.add((JSONObject) args[0]));
		// The id is sent on every connect event, so a reconnect identifies the socket again.
		socket.on(Socket.EVENT_CONNECT, args -> socket.emit("set_calbenor_id", new JSONObject(Map.of("id_user", id))));
		socket.connect();
		return socket;
	}

	private static void send(Socket socket, String from, String to, String text) {
		// Each message's hash is the text's Java hashCode written as a decimal string.
		socket.emit("send_message", new JSONObject(Map.of("id_sender", from, "id_destiny", to, "message", text, "message_hash", text.hashCode() + "")));
	}

	private static ChatMessage sent(String hash, long msAgo) {
		ChatMessage message = new ChatMessage();
		message.setUserSender(true);
		message.setFailedSend(true);
		// The send time is set relative to now, so the ages ChatHelper sees are these offsets plus
		// the few ms the test itself takes.
		message.setTimeSend(System.currentTimeMillis() - msAgo);
		message.setMessageHash(hash);
		return message;
	}

	private static ChatMessage message(Long id, String date, String name) {
		ChatMessage message = new ChatMessage();
		message.setIdMessage(id);
		message.setDateReceivedByServer(date);
		message.setNameSender(name);
		return message;
	}
}
