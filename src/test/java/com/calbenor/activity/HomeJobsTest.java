/*
 * These tests drive the home screen from the launcher, signed in as the demo account, and read the
 * server's account store to see what the app sent. Most tests start with home(), which signs in
 * and consumes the suggestions screen that a first home opens, so opened() and host.started later
 * see only the activities that the test itself causes. The later tests call FeedController,
 * NotificationsManager and the list views directly to check routing by notification code, paging,
 * badge counts and bonus dialogs. Several tests change the calbenor.host system property or the
 * network state, then set them back.
 */
package com.calbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.activity.controller.FeedController;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.custom.HeaderLoadMoreListView;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.Feed;
import com.calbenor.model.NotificationCount;
import com.calbenor.model.NotificationGeneric;
import com.calbenor.standin.Accounts;
import com.calbenor.standin.FriendsApi;
import com.calbenor.standin.HomeApi;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home jobs (menu, feed, notifications, push, counters, sound, exit, tutorial, about), each from the launcher,
 * signed in; then the rules they rest on: where each kind of notification leads, the paging end, the counts on the
 * badges, the bonus dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Messages of the demo account's seeded notifications. The feed lists all four in this order,
	 * and the notifications screen lists only RANKING and BIA.
	 */
	static final String RANKING = "You went up 4 places in the general ranking.", BIA = "Bia Reis accepted your friend request.",
			DAILY = "A new question of the day is waiting for you.", SALE = "Neuros packs are on sale in the shop this week.";

	final AppHost host = new AppHost();
	final Accounts accounts = host.server.accounts;
	/**
	 * Tests poll fields of this object such as enable_sfx and id_register. They rely on the server
	 * updating this same object in the store.
	 */
	final JsonObject demo = accounts.find(Accounts.DEMO_EMAIL);
	final String demoId = demo.get("id_user").getAsString();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void homeListsTheFeedNewestFirstAndATapOpensItsScreenAndMarksItRead() {
		MenuActivity menu = home();
		// The feed is the inner ListView of the first HeaderLoadMoreListView on the home screen.
		ListView feed = ((HeaderLoadMoreListView) find(menu.getWindow().getDecorView(), HeaderLoadMoreListView.class)).getListView();
		// The order is checked as well as the content, so the test expects newest first.
		assertTrue(host.run(() -> messages(feed).equals(Arrays.asList(RANKING, BIA, DAILY, SALE)), 20000));
		tap(feed, RANKING);
		// A ranking notification opens the demo's own profile.
		assertEquals(demoId, opened(menu, ProfileActivity.class).getStringExtra(Tag.ID_AMIGO.getDescription()));
		// On the server, the tapped notification's read field turns from N to Y.
		assertTrue(host.run(() -> notification("RAN_SUB").get("read").getAsString().equals("Y"), 20000));
		// The question-of-the-day button swaps the home content to the calendar without starting
		// an activity.
		menu.findViewById(R.id.btQuestionDay).performClick();
		assertTrue(host.run(() -> content(menu) instanceof CalendarFragment, 20000));
	}

	@Test
	public void soundToggleIsSavedWhenHomeStops() {
		MenuActivity menu = home();
		View sound = menu.findViewById(R.id.fl_sound);
		// Three taps toggle the sound an odd number of times. The test expects it to end switched
		// off.
		for (int i = 0; i < 3; i++) {
			sound.performClick();
		}
		assertFalse(sound.isActivated());
		// After the drawer moves to another screen, the test expects the server's enable_sfx to
		// read N.
		drawer(menu, R.id.RLMenu_Item_Notification, NotificationListFragment.class);
		assertTrue(host.run(() -> demo.get("enable_sfx").getAsString().equals("N"), 20000));
	}

	@Test
	public void notificationsOpenOneMarkItReadAndMarkAllRead() {
		MenuActivity menu = home();
		ListView list = (ListView) drawer(menu, R.id.RLMenu_Item_Notification, NotificationListFragment.class).getView().findViewById(R.id.listView);
		// Both messages show, and the notification badge reads 2 for the two unread items.
		assertTrue(host.run(() -> messages(list).equals(Arrays.asList(RANKING, BIA)) && badge(menu, R.id.menu_badge_notification).equals("2"), 20000));
		// The second pass checks that reopening a notification already read does not lower the
		// badge again.
		for (int i = 0; i < 2; i++) {
			tap(list, RANKING);
			assertEquals(demoId, opened(menu, ProfileActivity.class).getStringExtra(Tag.ID_AMIGO.getDescription()));
			// One of the two is read, so the badge reads 1 on both passes.
			assertEquals("1", badge(menu, R.id.menu_badge_notification));
		}
		assertTrue(host.run(() -> notification("RAN_SUB").get("read").getAsString().equals("Y"), 20000));
		// Only the tapped notification is marked read. AMI_CONF stays N until the mark-all button
		// is used.
		assertEquals("N", notification("AMI_CONF").get("read").getAsString());
		menu.findViewById(R.id.menu_btnSetToRead).performClick();
		assertTrue(host.run(() -> notification("AMI_CONF").get("read").getAsString().equals("Y"), 20000));
		// With nothing unread, the badge is hidden, which badge reports as "".
		assertEquals("", badge(menu, R.id.menu_badge_notification));
	}

	@Test
	public void markAllReadGivesUpWhenTheServerFails() {
		MenuActivity menu = home();
		ListView list = (ListView) drawer(menu, R.id.RLMenu_Item_Notification, NotificationListFragment.class).getView().findViewById(R.id.listView);
		assertTrue(host.run(() -> messages(list).size() == 2, 20000));
		// The address is saved so that the finally block can restore it for the tests that follow.
		String address = System.getProperty("calbenor.host");
		// Points the app's server property at an address where the requests are expected to fail.
		System.setProperty("calbenor.host", "http://127.0.0.1:9");
		try {
			menu.findViewById(R.id.menu_btnSetToRead).performClick();
			// The progress dialog is an AlertDialog too: wait for the error that replaces it.
			assertTrue(host.run(() -> ShadowAlertDialog.getLatestAlertDialog() != null && menu.getString(R.string.error_try_again).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
			android.app.AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			error.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
			// The condition is never true, so this waits the full 3000 and lets any retry happen.
			host.run(() -> false, 3000);
			// The same dialog is still the latest, so closing the error starts no second attempt.
			assertSame(error, ShadowAlertDialog.getLatestAlertDialog());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restored in finally, so a failed assertion still leaves the server reachable.
			System.setProperty("calbenor.host", address);
		}
	}

	@Test
	public void anotherPlayersRequestAndChallengeAreNotifiedAndOpenTheProfileAndTheDuel() {
		// Gael signs in on a fresh launch, using the login screen that the launcher opens.
		MenuActivity other = home(host.next(host.launch()), FriendsApi.PLAYERS[4]);
		// Gael opens the demo's profile. With no friendship or request between them, the status
		// shows no request.
		Activity profile = host.start(new Intent(host.app, ProfileActivity.class).putExtra(Tag.ID_AMIGO.getDescription(), demoId).putExtra(Tag.NOME.getDescription(), "Demo Player"));
		TextView status = profile.findViewById(R.id.fragment_profile_tv_status);
		assertTrue(host.run(() -> status.getText().toString().equals(profile.getString(R.string.fragment_profile_status_no_request)), 20000));
		status.performClick();
		assertTrue(host.toast(profile.getString(R.string.be_friendship_requestsent)));
		profile.findViewById(R.id.bt_duel).performClick();
		Activity categories = host.next(profile);
		ListView all = categories.findViewById(R.id.lv_categories_list);
		assertTrue(host.run(() -> all.getCount() > 0, 20000));
		// Picks the first category by position alone, with no row view.
		all.performItemClick(null, 0, 0);
		Activity set = host.next(categories);
		assertTrue(host.run(() -> set.findViewById(R.id.btnPlay).isShown(), 20000));
		set.findViewById(R.id.ll_no_qis).performClick();
		set.findViewById(R.id.btnPlay).performClick();
		// The start of play is recorded first. The set screen then also opens the challenge list,
		// and opened consumes that intent.
		Intent play = host.started(set);
		opened(set, ChallengeListActivity.class);
		// The question's timer keeps its pace only while frames wait for the looper (as in DuelJobsTest); Gael leaves the duel for later.
		ShadowChoreographer.setPaused(true);
		FragmentActivity game = (FragmentActivity) host.start(play);
		assertTrue(host.run(() -> game.findViewById(R.id.tvQuestion) != null && AppHost.texts(game.findViewById(R.id.tvQuestion)).size() == 1, 20000));
		// Pressing back on a running question shows the quit dialog. Answering and quitting there
		// leaves the duel open for the demo.
		game.onBackPressed();
		host.run(() -> true, 0);
		((DialogFragment) game.getSupportFragmentManager().findFragmentByTag("quit_dialog")).getDialog().findViewById(R.id.btn_answer_and_quit).performClick();
		// Gael signs out through the exit dialog, and the login screen opens.
		other.findViewById(R.id.RLMenu_Item_Exit).performClick();
		host.run(() -> true, 0);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
		opened(other, LoginActivity.class);
		// The demo account opens the app in a process of its own (within one, NotificationsManager keeps the first user's counts).
		host.endProcess();
		MenuActivity menu = home();
		String request = "Gael Souza wants to be your friend.", challenge = "Gael Souza challenged you to a duel.";
		ListView feed = ((HeaderLoadMoreListView) find(menu.getWindow().getDecorView(), HeaderLoadMoreListView.class)).getListView();
		// The new challenge and request come first in the feed. The notification badge reads 4,
		// the two seeded unread items plus these two.
		assertTrue(host.run(() -> messages(feed).size() > 1 && messages(feed).subList(0, 2).equals(Arrays.asList(challenge, request)) && badge(menu, R.id.menu_badge_notification).equals("4")
				&& badge(menu, R.id.menu_badge_friends).equals("2") && badge(menu, R.id.menu_badge_multiplayer).equals("1"), 20000));
		tap(feed, request);
		// The request opens Gael's profile, identified by his id_user.
		assertEquals(accounts.find(FriendsApi.PLAYERS[4]).get("id_user").getAsString(), opened(menu, ProfileActivity.class).getStringExtra(Tag.ID_AMIGO.getDescription()));
		ListView list = (ListView) drawer(menu, R.id.RLMenu_Item_Notification, NotificationListFragment.class).getView().findViewById(R.id.listView);
		assertTrue(host.run(() -> messages(list).equals(Arrays.asList(challenge, request, RANKING, BIA)), 20000));
		tap(list, challenge);
		// A challenge notification opens the game result screen, keyed by its room id.
		assertEquals("3", opened(menu, ChallengeGameResultActivity.class).getStringExtra(Tag.ID_ROOM.getDescription()));
	}

	@Test
	public void exitAsksAndOnlyYesSignsOut() {
		MenuActivity menu = home();
		// id_register appears on the server once the app has registered for push.
		assertTrue(host.run(() -> demo.has("id_register"), 20000));
		// "No" leaves home open and "Yes" finishes it. Each answer is checked in turn against
		// isFinishing.
		for (String answer : new String[] {"No", "Yes"}) {
			menu.findViewById(R.id.RLMenu_Item_Exit).performClick();
			host.run(() -> true, 0);
			withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer).performClick();
			host.run(() -> true, 0);
			assertEquals(answer.equals("Yes"), menu.isFinishing());
		}
		opened(menu, LoginActivity.class);
		// Signing out removes the push registration on the server.
		assertTrue(host.run(() -> !demo.has("id_register"), 20000));
		// The stored user id is cleared from the user preferences.
		assertNull(menu.getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE).getString(Tag.ID_USER.getDescription(), null));
	}

	@Test
	public void pushRegistersThenIsShownCountedAndOpenedWhereItPoints() {
		MenuActivity menu = home();
		assertTrue(host.run(() -> demo.has("id_register"), 20000));
		// The id stored on the server equals the one GCMRegistrar holds for the app.
		assertEquals(GCMRegistrar.getRegistrationId(host.app), demo.get("id_register").getAsString());
		// A new account, lia, is created and then asks the demo to be friends.
		String lia = accounts.add("lia@example.com", "secret9", new JsonObject()).get("id_user").getAsString();
		accounts.requestsOf(lia).add(demoId);
		// The friends badge before the push may be hidden. "0" + friends turns "" into "0" and "2"
		// into "02", so parseInt yields 0 or 2.
		String friends = badge(menu, R.id.menu_badge_friends);
		// HomeApi.push turns a server notification into the key-value payload of a push message.
		Map<String, String> data = HomeApi.push(host.server, demoId, accounts.notify(demoId, "AMI_SOLIC", lia, "Lia wants to be your friend."));
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app.getPackageName());
		// Each payload entry becomes a string extra of the broadcast, as a push delivery would
		// carry it.
		data.forEach(push::putExtra);
		host.app.sendBroadcast(push);
		NotificationManager manager = host.app.getSystemService(NotificationManager.class);
		// The push produces exactly one system notification.
		assertTrue(host.run(() -> shadowOf(manager).size() == 1, 20000));
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Friends", shadowOf(shown).getContentTitle());
		assertEquals("Lia wants to be your friend.", shadowOf(shown).getContentText());
		// The two seeded unread notifications plus the new request make 3.
		assertEquals("3", badge(menu, R.id.menu_badge_notification));
		assertEquals(String.valueOf(Integer.parseInt("0" + friends) + 1), badge(menu, R.id.menu_badge_friends));
		try {
			// The notification's pending intent opens lia's profile from home.
			shown.contentIntent.send();
		} catch (android.app.PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		assertEquals(lia, opened(menu, ProfileActivity.class).getStringExtra(Tag.ID_AMIGO.getDescription()));
	}

	@Test
	public void offlineRequestsOfferRetryAndFormsHide() {
		MenuActivity menu = home();
		String address = System.getProperty("calbenor.host");
		ConnectivityManager connectivity = host.app.getSystemService(ConnectivityManager.class);
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network and an unreachable server, opening a screen that loads data shows
		// the no-connection dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		System.setProperty("calbenor.host", "http://127.0.0.1:9");
		drawer(menu, R.id.RLMenu_Item_Notification, NotificationListFragment.class);
		assertTrue(host.run(() -> noConnection(menu), 20000));
		// The positive button retries while still offline, so the dialog shows again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.run(() -> noConnection(menu), 20000));
		System.setProperty("calbenor.host", address);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// The neutral button opens the Wi-Fi settings. The network and address are back by then,
		// so the next load works.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		host.run(() -> true, 0);
		assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
		ListView list = (ListView) drawer(menu, R.id.RLMenu_Item_Notification, NotificationListFragment.class).getView().findViewById(R.id.listView);
		assertTrue(host.run(() -> messages(list).size() == 2, 20000));

		Activity terms = host.start(new Intent(host.app, TermsOfUseActivity.class));
		View content = terms.findViewById(R.id.llContent);
		// The terms content shows once it has loaded.
		assertTrue(host.run(() -> content.getVisibility() == View.VISIBLE, 20000));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// A connectivity broadcast while offline makes the screen hide its content as INVISIBLE,
		// not GONE.
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.run(() -> true, 0);
		assertEquals(View.INVISIBLE, content.getVisibility());
	}

	@Test
	public void tutorialEndsOnHomeOnceThenOnlyCloses() {
		home();
		// The same tutorial is opened twice. The first pass runs with the flag it sets still
		// unset, and the second pass runs after it is set.
		for (boolean first : new boolean[] {true, false}) {
			Activity tutorial = host.start(new Intent(host.app, TutorialActivity.class));
			ViewPager pager = tutorial.findViewById(R.id.pager);
			View skip = tutorial.findViewById(R.id.btnSkip);
			assertTrue(host.run(() -> pager.getAdapter() != null, 20000));
			assertEquals(4, pager.getAdapter().getCount());
			// Skip is hidden at the start the first time and shown from the start the second time.
			assertEquals(first ? View.INVISIBLE : View.VISIBLE, skip.getVisibility());
			// Page 3 is the last of the four pages.
			pager.setCurrentItem(3);
			host.run(() -> true, 0);
			skip.performClick();
			assertTrue(tutorial.isFinishing());
			Intent next = shadowOf(tutorial).getNextStartedActivity();
			// The first time, finishing the tutorial starts a screen with FRAGMENT_TO_OPEN 11. The
			// second time it starts nothing, which the test maps to -1.
			assertEquals(first ? 11 : -1, next == null ? -1 : next.getIntExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), 0));
		}
	}

	@Test
	public void aboutAndContactOfferTheStoreAndSupportMail() {
		MenuActivity menu = home();
		drawer(menu, R.id.RLMenu_Item_Settings, SettingsFragment.class).getView().findViewById(R.id.rl_about).performClick();
		Activity about = host.next(menu);
		// The about screen shows the version name as Utils reports it.
		assertTrue(AppHost.texts(about.getWindow().getDecorView()).contains("Version " + Utils.getVersionName(about)));
		about.findViewById(R.id.tv_feedback).performClick();
		// Feedback opens the app's store page, built from the package name.
		assertEquals("market://details?id=" + host.app.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.tv_report).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals("mailto:support@example.com", mail.getDataString());
		// The report mail's body includes the signed-in account's e-mail.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Accounts.DEMO_EMAIL));
		// The settings fragment is still the home content after the about screen was started.
		content(menu).getView().findViewById(R.id.rl_contact).performClick();
		Activity contact = host.next(menu);
		contact.findViewById(R.id.rl_email).performClick();
		mail = shadowOf(contact).getNextStartedActivity();
		assertEquals("mailto:support@example.com", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Accounts.DEMO_EMAIL));
	}

	@Test
	public void eachKindOfNotificationOpensItsScreenAndUnknownKindsNothing() throws JSONException {
		MenuActivity menu = home();
		// The unknown code BAD_NOVA starts nothing and leaves HomeFragment in place. The 500 wait
		// gives a late start time to show up.
		FeedController.redirect(menu, feed("BAD_NOVA", "5"));
		host.run(() -> false, 500);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(content(menu) instanceof HomeFragment);
		// Each row holds a code, an id_reference, the screen it must open, the extra to read, and
		// that extra's expected value.
		Object[][] kinds = {{"AMI_SOLIC", "1002", ProfileActivity.class, Tag.ID_AMIGO, "1002"}, {"RAN_DESC", "1003", ProfileActivity.class, Tag.ID_AMIGO, "1003"},
				{"DES_FIN", "77", ChallengeGameResultActivity.class, Tag.ID_ROOM, "77"}, {"PRE_DISP", "12", PrizeActivity.class, Tag.ID_PRIZE, 12L},
				{"NEU_COMPRA", "", ShoppingActivity.class, null, null}, {"CAT_NOVA", "1", PlayActivity.class, Tag.ID_CATEGORY, "1"}};
		for (Object[] kind : kinds) {
			FeedController.redirect(menu, feed((String) kind[0], (String) kind[1]));
			Intent intent = opened(menu, (Class) kind[2]);
			// Extras are compared by value and type, so "12" would not equal 12L.
			assertEquals(kind[4], kind[3] == null ? null : intent.getExtras().get(((Tag) kind[3]).getDescription()));
		}
		// PER_DIA swaps the home content to the calendar instead of starting an activity.
		FeedController.redirect(menu, feed("PER_DIA", ""));
		assertTrue(host.run(() -> content(menu) instanceof CalendarFragment, 20000));
		FeedController.redirect(menu, feed("MSG_NOVA", "1004"));
		// A message notification opens the chat list. The sender id travels inside a parcelled
		// ChatMessage as a long.
		Intent chat = opened(menu, ChatMessagesListActivity.class);
		assertEquals(1004L, ((ChatMessage) Parcels.unwrap(chat.getParcelableExtra(Tag.KEY_CHAT.getDescription()))).getIdSender());
	}

	@Test
	public void feedAndNotificationsStopPagingAtTheirEnd() {
		// These 25 items join the seeded ones, giving 29 in the feed (25 + 4) and 27 in the
		// notifications (25 + 2).
		for (int i = 0; i < 25; i++) {
			accounts.notify(demoId, "RAN_NOVA", demoId, "Ranking news " + i);
		}
		MenuActivity menu = home();
		for (int all : new int[] {29, 27}) {
			// The first pass uses the home feed and the second uses the notifications screen. The
			// total decides which list is taken.
			LoadMoreListView rows = (LoadMoreListView) (all == 29 ? ((HeaderLoadMoreListView) find(menu.getWindow().getDecorView(), HeaderLoadMoreListView.class)).getListView()
					: drawer(menu, R.id.RLMenu_Item_Notification, NotificationListFragment.class).getView().findViewById(R.id.listView));
			// The first page holds 20 rows.
			assertTrue(host.run(() -> messages(rows).size() == 20, 20000));
			scrollToEnd(rows);
			// One drag to the end loads the rest, 9 or 7 rows, still without marking the end.
			assertTrue(host.run(() -> messages(rows).size() == all, 20000));
			assertFalse(rows.isLoadComplete());
			scrollToEnd(rows);
			// Only a drag that returns no new rows marks the list as complete.
			assertTrue(host.run(rows::isLoadComplete, 20000));
		}
	}

	@Test
	public void badgesShowTheCountsAboveZeroAndReadsNeverGoBelowIt() throws JSONException {
		MenuActivity menu = home();
		assertTrue(host.run(() -> badge(menu, R.id.menu_badge_notification).equals("2"), 20000));
		// Sets the counts directly: 3 notifications, 1 message, 2 friends, 0 duels.
		NotificationsManager.updateNoticationCount(new NotificationCount(new JSONObject("{\"notification\":3,\"message\":1,\"friend\":2,\"duel\":0}")));
		// Reading 5 friend notifications out of 2 leaves 0 rather than -3, so the friends badge
		// hides.
		NotificationsManager.setReadNotificationFriend(5);
		// Notifications drop from 3 to 2 and chat stays at 1. The duel count is 0, so its badge is
		// hidden.
		NotificationsManager.setReadNotification(1);
		host.run(() -> true, 0);
		assertEquals(Arrays.asList("2", "1", "", ""), Arrays.asList(badge(menu, R.id.menu_badge_notification), badge(menu, R.id.menu_badge_chat),
				badge(menu, R.id.menu_badge_friends), badge(menu, R.id.menu_badge_multiplayer)));

		// A push carrying only unread_count replaces every count. Notifications become 9, and
		// chat, absent from the payload, reads hidden.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app.getPackageName()).putExtra("unread_count", "{\"notification\":9}");
		host.app.sendBroadcast(push);
		NotificationManager manager = host.app.getSystemService(NotificationManager.class);
		assertTrue(host.run(() -> shadowOf(manager).size() == 1, 20000));
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		// The count-only push still shows a notification with an icon, but tapping it opens
		// nothing.
		assertTrue(shown.getSmallIcon() != null && shown.contentIntent == null);
		assertEquals("9", badge(menu, R.id.menu_badge_notification));
		assertEquals("", badge(menu, R.id.menu_badge_chat));
	}

	@Test
	public void birthdayBonusComesFirstAndEachBonusShowsOnce() {
		home();
		// Both bonuses arrive in one intent. The birthday one is shown first and the login one
		// after it.
		Intent intent = new Intent(host.app, MenuActivity.class).putExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription(), "20")
				.putExtra(Tag.BONUS_LOGIN_NEUROS.getDescription(), "5");
		MenuActivity menu = (MenuActivity) host.start(intent);
		// null marks the end: after the two dialogs, no third one may show.
		String[] shownTexts = {"Happy birthday!To celebrate, you get a gift:20 neuros", "You won 5 neuros for logging in today!", null};
		for (String text : shownTexts) {
			DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("dialog");
			if (text == null) {
				assertTrue(dialog == null || !dialog.isAdded());
				break;
			}
			// The birthday dialog and the login dialog use different layouts, so the message view
			// and button ids differ.
			assertEquals(text, ((TextView) dialog.getDialog().findViewById(text.startsWith("Happy") ? R.id.tvMessage : R.id.tvMsgSpread)).getText().toString());
			dialog.getDialog().findViewById(text.startsWith("Happy") ? R.id.bOk : R.id.btn1).performClick();
			host.run(() -> true, 0);
			// The test reopens the home screen before looking for the next dialog.
			drawer(menu, R.id.RLMenu_Item_Home, HomeFragment.class);
		}
		// Every bonus extra, including the unused BONUS_LOGIN_QIS, is reset to "0", so a recreated
		// home shows none of them again.
		assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(intent(menu, Tag.BONUS_BIRTHDAY_NEUROS), intent(menu, Tag.BONUS_LOGIN_NEUROS), intent(menu, Tag.BONUS_LOGIN_QIS)));
	}

	static String intent(MenuActivity menu, Tag extra) {
		return menu.getIntent().getStringExtra(extra.getDescription());
	}

	/**
	 * Builds the JSON form of a feed entry, with a fixed id and GERAL mode, so only the code and
	 * reference differ between cases.
	 */
	static Feed feed(String code, String idReference) throws JSONException {
		return new Feed(new JSONObject().put("id", "900").put("code", code).put("id_reference", idReference).put("message_mode", "GERAL"));
	}

	/** The user drags the list until its last row shows. */
	static void scrollToEnd(LoadMoreListView list) {
		// Calls the list's scroll callbacks in the order a drag produces: touch, a scroll whose
		// visible count equals the whole list count, then idle.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
	/** Signs in as the demo account and passes over the friend suggestions a first home opens. */
	MenuActivity home() {
		// The launcher opens the login screen, and host.next returns it.
		return home(host.next(host.launch()), Accounts.DEMO_EMAIL);
	}

	/** As home, with this account on this login screen. */
	MenuActivity home(Activity login, String email) {
		MenuActivity menu = (MenuActivity) host.signIn(login, email);
		// The suggestions intent is consumed here, so it is not mistaken for a screen the test
		// opens later.
		opened(menu, SuggestFriendsActivity.class);
		return menu;
	}

	JsonObject notification(String code) {
		// Returns the first of the demo's notifications with this code. Optional.get throws if
		// there is none.
		return accounts.notificationsOf(demoId).stream().filter(item -> item.get("code").getAsString().equals(code)).findFirst().get();
	}

	/** The intent of the next screen the activity starts, which must be of this class. */
	Intent opened(Activity from, Class<? extends Activity> screen) {
		// The next intent the activity started. The class check fails the test on any other
		// screen.
		Intent intent = host.started(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the drawer item and waits for its screen. */
	<T extends Fragment> T drawer(MenuActivity menu, int item, Class<T> screen) {
		// The current fragment is kept so the wait needs a new instance, even when the screen is
		// of the same class.
		Fragment before = content(menu);
		menu.findViewById(item).performClick();
		assertTrue(host.run(() -> content(menu) != before && screen.isInstance(content(menu)) && content(menu).getView() != null, 20000));
		return screen.cast(content(menu));
	}

	static Fragment content(MenuActivity menu) {
		return menu.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	/** The drawer badge's number, or "" while it is hidden. */
	static String badge(MenuActivity menu, int box) {
		TextView badge = menu.findViewById(box).findViewById(R.id.TVMenu_Item_Icon_Notification);
		// A hidden badge counts as "" whatever its text still holds.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	/**
	 * Collects only NotificationGeneric items. Items of other types in the adapter are skipped.
	 */
	static List<String> messages(ListView list) {
		List<String> messages = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof NotificationGeneric) {
				messages.add(((NotificationGeneric) list.getItemAtPosition(i)).getMessage());
			}
		}
		return messages;
	}

	void tap(ListView list, String message) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof NotificationGeneric && message.equals(((NotificationGeneric) list.getItemAtPosition(i)).getMessage())) {
				// Clicks by position with no row view, using the position as the id.
				list.performItemClick(null, i, i);
				host.run(() -> true, 0);
				return;
			}
		}
		throw new AssertionError("no row " + message);
	}

	static boolean noConnection(Activity activity) {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// True only while the newest AlertDialog is showing the no-connection message.
		return dialog != null && dialog.isShowing() && activity.getString(R.string.no_connection).equals(shadowOf(dialog).getMessage().toString());
	}

	static View find(View view, Class<?> type) {
		// The loop stops as soon as the view itself matches. Otherwise the search runs depth-first
		// and returns the first match in child order.
		for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return type.isInstance(view) ? view : null;
	}

	/**
	 * Matches the exact full text of a TextView, checking the view before its children.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
