/*
 * Each test signs in the demo account through AppHost, drives the friends screens by clicking
 * their views, and then checks two things: what the screens show, and the account store behind
 * host.server. The tests also write to that store directly, either to make the server refuse an
 * action or to let it succeed. signIn fills the home, demo and suggest fields that the tests read
 * afterwards, so signIn, or friendsPages which calls it, has to run before them. Screen content
 * loads asynchronously, so most checks go through host.run, which waits for a condition up to a
 * time limit and returns whether it held.
 */
package com.calbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.Player;
import com.calbenor.standin.Accounts;
import com.calbenor.standin.FriendsApi;
import com.calbenor.util.Tag;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The friends jobs, each from the launcher signed in as the demo account, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own host and server.
	 */
	private final AppHost host = new AppHost();
	/**
	 * Reading this store checks what the app sent to the server. Writing to it sets up server-side
	 * state before a tap.
	 */
	private final Accounts accounts = host.server.accounts;
	/**
	 * The screen opened by sign-in. It stays null until signIn runs.
	 */
	private FragmentActivity home;
	/**
	 * The intent that the home screen starts right after sign-in. The tests expect it to open
	 * SuggestFriendsActivity.
	 */
	private Intent suggest;
	/**
	 * The demo account's id_user as a string, looked up by its e-mail.
	 */
	private String demo;

	@After
	public void stop() {
		// Ends this test's host. A test that fails midway still reaches here.
		host.stop();
	}

	@Test
	public void friendsAndRequestsTabsAcceptARequestStillStanding() {
		// friendsPages sorts the pages so that index 0 is the friends list and index 1 is the
		// requests page.
		List<Fragment> pages = friendsPages();
		// The tabs belong to the parent fragment. Their texts carry the pending-request count
		// shown on the requests tab.
		View list = pages.get(0).getView(), requests = pages.get(1).getView(), tabs = pages.get(0).getParentFragment().getView().findViewById(R.id.tabs_friends);
		// count is a format string that takes the friend total. duda is the id of the account with
		// e-mail PLAYERS[2].
		String count = home.getString(R.string.TOTAL_AMIGOS), duda = id(FriendsApi.PLAYERS[2]);
		// The total is read before the request is accepted, so the later check can expect friends
		// + 1.
		int friends = accounts.friendsOf(demo).size();
		assertTrue(shows(list, String.format(count, friends)) && shows(list, "Bia Reis") && shows(requests, "Duda Alves"));
		// The one pending request from Duda shows as "1" on the tab.
		assertTrue(AppHost.texts(tabs).contains("1"));
		// Duda withdraws her request before the demo answers: the server refuses and the card stays.
		accounts.requestsOf(duda).remove(demo);
		row(requests, "Duda Alves").findViewById(R.id.bt_accept).performClick();
		assertTrue(host.toast(home.getString(R.string.error_server)));
		assertTrue(AppHost.texts(requests).contains("Duda Alves"));
		// Putting the request back makes the second accept succeed against the server.
		accounts.requestsOf(duda).add(demo);
		row(requests, "Duda Alves").findViewById(R.id.bt_accept).performClick();
		// The card leaves the requests page only once the server accepts. The test waits for that
		// rather than checking right away.
		assertTrue(host.run(() -> !AppHost.texts(requests).contains("Duda Alves"), 20000));
		assertTrue(shows(list, String.format(count, friends + 1)));
		// With no requests left, the tab no longer shows the count.
		assertFalse(AppHost.texts(tabs).contains("1"));
		// The server records the friendship on Duda's side as well as the demo's.
		assertTrue(accounts.friendsOf(duda).contains(demo));
	}

	@Test
	public void profileOfAFriendUndoesTheFriendshipThenAsksAndCancels() {
		View list = friendsPages().get(0).getView();
		String bia = id(FriendsApi.PLAYERS[0]);
		assertTrue(shows(list, "Bia Reis"));
		// Tapping a friend's row opens her profile. host.next returns the activity started from
		// home.
		row(list, "Bia Reis").performClick();
		Activity profile = host.next(home);
		TextView status = profile.findViewById(R.id.fragment_profile_tv_status);
		assertTrue(status(profile, R.string.be_friendship_friend));
		// For a friend, tapping the status label opens a popup menu, and choose picks the removal
		// item from it.
		status.performClick();
		choose(profile.getString(R.string.be_friendship_remove_friend));
		assertTrue(status(profile, R.string.fragment_profile_status_no_request));
		assertFalse(accounts.friendsOf(demo).contains(bia));
		// The friends list drops Bia once it refreshes after the removal.
		assertTrue(host.run(() -> !AppHost.texts(list).contains("Bia Reis"), 5000));
		// With no friendship and no request, a tap sends a request straight away, shown by a toast
		// and no menu.
		status.performClick();
		assertTrue(host.toast(profile.getString(R.string.be_friendship_requestsent)));
		assertTrue(status(profile, R.string.fragment_profile_status_request));
		assertTrue(accounts.requestsOf(demo).contains(bia));
		// With a request pending, the tap opens the menu again, this time offering to cancel the
		// request.
		status.performClick();
		choose(profile.getString(R.string.be_friendship_cancel_user_request));
		assertTrue(status(profile, R.string.fragment_profile_status_no_request));
		assertFalse(accounts.requestsOf(demo).contains(bia));
	}

	@Test
	public void profileOfAPlayerStartsAChatOrADuelWithHer() {
		signIn();
		String bia = id(FriendsApi.PLAYERS[0]);
		// The profile is started directly, keyed by the ID_AMIGO and NOME extras, without going
		// through the friends list.
		Activity profile = host.start(new Intent(host.app, ProfileActivity.class).putExtra(Tag.ID_AMIGO.getDescription(), bia).putExtra(Tag.NOME.getDescription(), "Bia Reis"));
		profile.findViewById(R.id.text_view_starts_chat).performClick();
		Intent chat = host.started(profile);
		assertEquals(ChatConversationsActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen receives a parcelled ChatMessage whose sender is Bia. Her string id is
		// parsed because getIdSender returns a long.
		assertEquals(Long.parseLong(bia), ((ChatMessage) Parcels.unwrap(chat.getParcelableExtra(Tag.KEY_CHAT.getDescription()))).getIdSender());
		profile.findViewById(R.id.bt_duel).performClick();
		Intent duel = host.started(profile);
		assertEquals(MultiplayerQuizCategoriesActivity.class.getName(), duel.getComponent().getClassName());
		// The duel screen receives the opponent as a parcelled Player that carries the same string
		// id.
		assertEquals(bia, ((Player) Parcels.unwrap(duel.getParcelableExtra(Tag.OPPONENT.getDescription()))).getId());
	}

	@Test
	public void searchFindsPlayersToAskAndCancelAfterAnEmptySearch() {
		friendsPages();
		// The add-friend action in the home toolbar opens the search screen.
		home.findViewById(R.id.action_friends_add).performClick();
		Activity search = host.next(home);
		View screen = search.getWindow().getDecorView();
		// Before any query is typed, the screen lists suggestions under its call-to-action text.
		assertTrue(shows(screen, search.getString(R.string.suggestion_cta)) && shows(screen, "Gael Souza") && shows(screen, "Flora Dias"));
		search.findViewById(R.id.action_search).performClick();
		// A run with an always-true condition and no wait lets queued work proceed. This lays out
		// the expanded search view before find looks for a shown SearchView.
		host.run(() -> true, 0);
		SearchView query = find(screen, SearchView.class);
		// Passing true submits the query. "zzz" matches no player, so the no-result text appears.
		query.setQuery("zzz", true);
		assertTrue(shows(screen, search.getString(R.string.error_no_result_friends)));
		// Here "hána" finds "Hana Costa", so the test expects matching to ignore case and accents.
		query.setQuery("hána", true);
		assertTrue(shows(screen, "Hana Costa"));
		// The icon in a result row sends a friend request.
		row(screen, "Hana Costa").findViewById(R.id.iv_icon).performClick();
		assertTrue(host.toast(search.getString(R.string.new_friend_sent_request)));
		String hana = id(FriendsApi.PLAYERS[5]);
		assertTrue(accounts.requestsOf(demo).contains(hana));
		// A second tap on the same icon cancels the request. The test waits for the server to drop
		// it.
		row(screen, "Hana Costa").findViewById(R.id.iv_icon).performClick();
		assertTrue(host.run(() -> !accounts.requestsOf(demo).contains(hana), 20000));
	}

	@Test
	public void homeOpensSuggestionsToAskAndCancelAndAPlayerWhoAskedMeanwhileIsRefused() {
		signIn();
		// The suggestions screen opens on its own after sign-in, which is what signIn recorded in
		// suggest.
		assertEquals(SuggestFriendsActivity.class.getName(), suggest.getComponent().getClassName());
		Activity suggestions = host.start(suggest);
		View screen = suggestions.getWindow().getDecorView();
		// Gael's row is expected to show the plural friends-in-common text filled with 2.
		String common = String.format(suggestions.getString(R.string.txt_friend_suggestion_friends_of_friends_title_plural), 2);
		assertTrue(shows(screen, "Gael Souza") && shows(screen, common) && shows(screen, "Hana Costa"));
		row(screen, "Gael Souza").findViewById(R.id.iv_icon).performClick();
		assertTrue(host.toast(suggestions.getString(R.string.alert_request_friendship)));
		String gael = id(FriendsApi.PLAYERS[4]), hana = id(FriendsApi.PLAYERS[5]);
		assertTrue(accounts.requestsOf(demo).contains(gael));
		row(screen, "Gael Souza").findViewById(R.id.iv_icon).performClick();
		assertTrue(host.run(() -> !accounts.requestsOf(demo).contains(gael), 20000));
		// Hana asks the demo account on the server while the suggestions are already on screen.
		accounts.requestsOf(hana).add(demo);
		// Tapping her stale suggestion then fails with a try-again toast, and no request from the
		// demo is stored.
		row(screen, "Hana Costa").findViewById(R.id.iv_icon).performClick();
		assertTrue(host.toast(suggestions.getString(R.string.alert_error_try_again)));
		assertFalse(accounts.requestsOf(demo).contains(hana));
	}

	@Test
	public void connectWithFacebookOnTheSuggestionsSaysNobodyIsSignedIn() {
		signIn();
		Activity suggestions = host.start(suggest);
		// No social sign-in session exists in the tests, so the suggestions screen shows its error
		// text in tvContentError.
		suggestions.findViewById(R.id.btn_fb_login).performClick();
		TextView message = suggestions.findViewById(R.id.tvContentError);
		assertTrue(host.run(() -> message.isShown() && message.getText().toString().equals("Not signed in to Facebook"), 20000));
	}

	@Test
	public void inviteByEmailChecksTheAddressThenLinksAnExistingPlayerOrInvitesOnce() {
		signIn();
		Activity invite = host.start(new Intent(host.app, InviteFriendsActivity.class));
		((TextView) invite.findViewById(R.id.et_ename)).setText("Bia");
		((TextView) invite.findViewById(R.id.et_email)).setText("bia@");
		// An address without a domain is turned down locally with a toast.
		invite.findViewById(R.id.btn_send).performClick();
		assertEquals(invite.getString(2131165661), ShadowToast.getTextOfLatestToast());
		((TextView) invite.findViewById(R.id.et_email)).setText(FriendsApi.PLAYERS[0]);
		invite.findViewById(R.id.btn_send).performClick();
		// For an existing player, a dialog appears whose btn1 opens that player's profile.
		assertTrue(host.run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn1).isShown(), 20000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		// host.started returns the intent the invite screen started. The intent must name Bia's
		// id.
		Intent profile = host.started(invite);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(id(FriendsApi.PLAYERS[0]), profile.getStringExtra(Tag.ID_AMIGO.getDescription()));
		((TextView) invite.findViewById(R.id.et_email)).setText("lia@example.com");
		invite.findViewById(R.id.btn_send).performClick();
		// The first send to a new address shows one toast.
		assertTrue(host.toast(invite.getString(2131165493)));
		// Sending to the same address again shows a different toast, so each address is invited
		// once.
		invite.findViewById(R.id.btn_send).performClick();
		assertTrue(host.toast(invite.getString(2131165492)));
	}

	@Test
	public void friendsOfAFriendShowAllAndCommonOnesAndAddOne() {
		signIn();
		Activity profile = host.start(new Intent(host.app, ProfileActivity.class).putExtra(Tag.ID_AMIGO.getDescription(), id(FriendsApi.PLAYERS[0]))
				.putExtra(Tag.NOME.getDescription(), "Bia Reis"));
		// Bia is already the demo's friend, so her profile offers the see-friends button.
		assertTrue(status(profile, R.string.be_friendship_friend));
		profile.findViewById(R.id.bt_see_friends).performClick();
		FragmentActivity friends = (FragmentActivity) host.next(profile);
		// The new screen's first fragment holds the two pages as its children: all friends, then
		// friends in common.
		List<Fragment> pages = friends.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
		View all = pages.get(0).getView(), common = pages.get(1).getView();
		// Bia's three friends include the demo account itself.
		assertTrue(shows(all, String.format(friends.getString(R.string.friendship_friends_count), 3)) && shows(all, "Gael Souza") && shows(all, "Demo Player"));
		// Only Caio is shared with the demo, so Gael appears on the all-friends page alone.
		assertTrue(shows(common, String.format(friends.getString(R.string.friendship_friends_in_common_count), 1)) && shows(common, "Caio Lima"));
		assertFalse(AppHost.texts(common).contains("Gael Souza"));
		// The row icon on a friends-of-a-friend page opens a popup menu, and choose taps its add
		// item.
		row(all, "Gael Souza").findViewById(R.id.iv_icon).performClick();
		choose(friends.getString(R.string.friend_add));
		assertTrue(host.toast(friends.getString(R.string.success_send_friend_request)));
		assertTrue(accounts.requestsOf(demo).contains(id(FriendsApi.PLAYERS[4])));
	}

	/** Signs in as the demo account; the home screen opens the suggestions once for a user with few friends. */
	private void signIn() {
		// host.signIn returns the first screen after login, here a FragmentActivity.
		home = (FragmentActivity) host.signIn();
		demo = id(Accounts.DEMO_EMAIL);
		// The first intent home starts is consumed here, so later host.started calls see only
		// intents started after it.
		suggest = host.started(home);
	}

	/** The friends screen from the drawer: its friends and requests pages. */
	private List<Fragment> friendsPages() {
		// Every test that uses friendsPages gets the signed-in state as a side effect.
		signIn();
		home.findViewById(R.id.RLMenu_Item_Friends).performClick();
		// The drawer click swaps the menu_frame content asynchronously, so the test waits for
		// FriendsFragment before reading its children.
		host.run(() -> home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof FriendsFragment, 5000);
		// The sort works on a copy of the child fragments.
		List<Fragment> pages = new ArrayList<>(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getChildFragmentManager().getFragments());
		// The comparator ranks any FriendsPageListFragment first. With two pages, the friends list
		// lands at index 0 and the other page at index 1.
		pages.sort((one, other) -> one instanceof FriendsPageListFragment ? -1 : 1);
		return pages;
	}

	private String id(String email) {
		// Looks up the account by e-mail in the server store and returns its id_user as a string.
		return accounts.find(email).get("id_user").getAsString();
	}

	private boolean shows(View view, String text) {
		// Polls the texts under the view for up to 20000 until the exact string appears.
		return host.run(() -> AppHost.texts(view).contains(text), 20000);
	}

	/** The profile's friendship label reads this text (the header may sit above the list's first row here). */
	private boolean status(Activity profile, int text) {
		// The label is found once. The polling rereads its text until it equals the given string
		// resource.
		TextView status = profile.findViewById(R.id.fragment_profile_tv_status);
		return host.run(() -> status.getText().toString().equals(profile.getString(text)), 20000);
	}

	/** The list row under the view that shows this text, or null. */
	private static View row(View view, String text) {
		// The search descends through view groups depth-first. It returns the first matching item
		// and returns null if there is none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			// Inside a ListView, only direct children are tested as rows. This returns the whole
			// item, say a friend card holding "Bia Reis", rather than the TextView inside it, so
			// callers can find the card's buttons.
			View row = view instanceof ListView ? (AppHost.texts(child).contains(text) ? child : null) : row(child, text);
			if (row != null) {
				return row;
			}
		}
		return null;
	}

	/** The first shown view of this class under the view. */
	private static <T extends View> T find(View view, Class<T> type) {
		// The view itself is checked before its children. A hidden match is passed over, so for
		// example a collapsed SearchView is skipped.
		if (type.isInstance(view) && view.isShown()) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the item with this text in the popup menu shown last. */
	private void choose(String text) {
		// Lets the popup that the previous click opened be shown before the windows are read.
		host.run(() -> true, 0);
		// The last root name is taken as the newest window, which is the popup the previous click
		// opened.
		String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
		ListView menu = find(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]), ListView.class);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (AppHost.texts(menu.getChildAt(i)).contains(text)) {
				// Clicks through the ListView with the row's position and adapter id, as a user
				// tap would, so the menu's item listener runs.
				menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
				host.run(() -> true, 0);
				return;
			}
		}
		// Fails with every text in the menu, which shows which items were actually offered.
		throw new AssertionError("no " + text + " in " + AppHost.texts(menu));
	}
}
