/*
 * Drives the duel screens under Robolectric against host.server, while the opponents' moves go
 * straight to the server's multiplayer endpoints over HTTP through call, posing as those accounts.
 * The duel, answer and status helpers create rooms, play turns and read a room's status this way.
 * Each test can therefore put a room into a given state before the app opens it, then check the
 * status the app's actions left. Screens are reached either by host.start with a built intent or
 * by following the intent a tap started. Rows are found by walking view trees with find, tap, all
 * and lists. DuelApi's rooms map and question table are read directly for room ids, end times and
 * right answers.
 */
package com.calbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.model.Player;
import com.calbenor.model.User;
import com.calbenor.standin.Accounts;
import com.calbenor.standin.DuelApi;
import com.calbenor.util.Tag;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The duel jobs (J21-J25), signed in as the demo account; the opponents' turns are played on the stand-in as those accounts. */
@RunWith(RobolectricTestRunner.class)
public class DuelJobsTest {

	private final AppHost host = new AppHost();
	private final DuelApi duel = DuelApi.of(host.server);
	/**
	 * The four account ids are looked up by email on this instance's server when the test object
	 * is built.
	 */
	private final String demo = id(Accounts.DEMO_EMAIL), lara = id("lara@calbenor.test"), theo = id("theo@calbenor.test"), nina = id("nina@calbenor.test");

	/** Animations advance the clock only as the looper runs, so a question's timer keeps its pace. */
	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void pendingCardAcceptsOrRefusesAndAnsweredRowOpensTheHeadToHead() {
		host.signIn();
		Activity list = host.start(new Intent(host.app, ChallengeListActivity.class));
		View card = row(list, "Lara Nunes");
		// The card's overflow icon opens a popup menu, whose items pick finds by title.
		card.findViewById(R.id.ivOverflow).performClick();
		pick(list.getString(R.string.popup_duel_accept));
		Intent play = host.started(list);
		assertEquals(PlayMultiplayerActivity.class.getName(), play.getComponent().getClassName());
		// Accepting from the card starts the game for room 1 with state 4, the value play(4) also
		// passes.
		assertEquals(4, play.getIntExtra(Tag.MULTIPLAYER_STATE.getDescription(), 0));
		assertEquals("1", play.getStringExtra(Tag.ID_ROOM.getDescription()));
		card.findViewById(R.id.ivOverflow).performClick();
		pick(list.getString(R.string.popup_duel_refuse));
		// Refusing the same card sets demo's side of room 1 to QS_DENIED_BY_USER, read back from
		// the server.
		assertTrue(host.run(() -> "QS_DENIED_BY_USER".equals(status("1", demo)), 20000));

		// Tapping Nina's row opens the head-to-head results with Nina as the opponent.
		tap(list, "Nina Costa");
		Activity results = host.next(list);
		assertEquals(nina, results.getIntent().getStringExtra(Tag.ID_OPPONENT.getDescription()));
		assertTrue(host.run(() -> AppHost.texts(results.findViewById(R.id.list_results)).contains("Geography"), 20000));
	}

	@Test
	public void createADuelWithAFriendAfterABetTheOpponentCannotCover() {
		host.signIn();
		Activity list = host.start(new Intent(host.app, ChallengeListActivity.class));
		// The duel button leads through the player choice, then the category, to the settings
		// screen.
		list.findViewById(R.id.btn_duel).performClick();
		Activity players = host.next(list);
		tap(players, "Theo Prado");
		Activity categories = host.next(players);
		tap(categories, "History");
		Activity set = host.next(categories);
		assertTrue(host.run(() -> set.findViewById(R.id.btnPlay).isShown(), 20000));
		// The minimum bet is beyond what Theo can cover, so play only shows the invalid-bet toast.
		set.findViewById(R.id.ll_qis_min).performClick();
		set.findViewById(R.id.btnPlay).performClick();
		assertEquals(set.getString(R.string.betSelectorInvalidBet), ShadowToast.getTextOfLatestToast());
		// With no bet, play starts two screens in order: the game first, then the challenge list.
		set.findViewById(R.id.ll_no_qis).performClick();
		set.findViewById(R.id.btnPlay).performClick();
		Intent intent = host.started(set);
		assertEquals(ChallengeListActivity.class.getName(), host.started(set).getComponent().getClassName());
		// The opponent reaches the game as a Parceler-wrapped Player.
		assertEquals(theo, ((Player) Parcels.unwrap(intent.getParcelableExtra(Tag.OPPONENT.getDescription()))).getId());
		Activity game = host.start(intent);
		// Rooms 1 and 2 already exist, so the new duel becomes room 3.
		assertTrue(host.run(() -> duel.rooms.containsKey("3"), 20000));
		assertTrue(host.run(() -> !question(game).isEmpty(), 20000));
		// Once the first question shows, demo's side is paused and Theo's waits for acceptance.
		assertEquals("QS_PAUSED_BY_USER", status("3", demo));
		assertEquals("QS_PENDENT_ACCEPT_USER", status("3", theo));
	}

	@Test
	public void surpriseDuelPassesToAnotherPlayerThenAcceptsIt() {
		host.signIn();
		Activity random = host.start(new Intent(host.app, ChallengeRandomActivity.class).putExtra(Tag.ID_USER.getDescription(), demo));
		assertTrue(host.run(() -> random.findViewById(R.id.btAccept).isShown(), 20000));
		List<String> first = AppHost.texts(random.findViewById(R.id.versusView));
		random.findViewById(R.id.btnNext).performClick();
		// Next offers another player, seen as changed texts in the versus view.
		assertTrue(host.run(() -> random.findViewById(R.id.btAccept).isShown() && !AppHost.texts(random.findViewById(R.id.versusView)).equals(first), 20000));
		random.findViewById(R.id.btAccept).performClick();
		Intent intent = host.started(random);
		Player opponent = Parcels.unwrap(intent.getParcelableExtra(Tag.OPPONENT.getDescription()));
		Activity game = host.start(intent);
		assertTrue(host.run(() -> !question(game).isEmpty(), 20000));
		// The chosen opponent's side of the new room 3 waits for acceptance.
		assertEquals("QS_PENDENT_ACCEPT_USER", status("3", opponent.getId()));
	}

	@Test
	public void playTheOfferedDuelToAVictoryThatTakesBothBets() {
		host.signIn();
		int credit = credit(demo);
		Activity game = play(4);
		playAll(game, true);
		Intent result = host.started(game);
		assertEquals(ChallengeGameResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("QS_FINISH_WINNER", status("1", demo));
		// Winning adds 50 Qis to demo's credit on the server.
		assertEquals(credit + 50, credit(demo));
		Activity screen = host.start(result);
		TextView situation = screen.findViewById(R.id.activity_challenge_game_result_tv_situation);
		// The result screen fills its situation text after loading, so the check waits for it.
		assertTrue(host.run(() -> situation.getText().toString().equals(screen.getString(R.string.txt_victory)), 20000));
	}

	@Test
	public void answerAndQuitPausesTheDuelContinuingSkipsTheAnsweredQuestionAndGivingUpLosesTheBets() {
		host.signIn();
		int laraCredit = credit(lara);
		Activity game = play(4);
		// The question on screen at quitting is kept so the one shown on return can be compared
		// with it.
		String quitted = question(game);
		quit(game, R.id.btn_answer_and_quit);
		assertEquals("QS_PAUSED_BY_USER", status("1", demo));
		// Reopening room 1 with state 5 shows a question other than the one already answered.
		Activity again = play(5);
		assertFalse(quitted.equals(question(again)));
		// Giving up finishes demo as loser, marks Lara's side cancelled by the opponent and raises
		// Lara's credit by 100.
		quit(again, R.id.btn_give_up);
		assertEquals("QS_FINISH_LOSER", status("1", demo));
		assertEquals("QS_CANCELLED_BY_OPPONENT", status("1", lara));
		assertEquals(laraCredit + 100, credit(lara));
	}

	@Test
	public void aHelpRemovesTwoWrongAnswersForItsPriceAndASecondTapOnItIsRefused() {
		host.signIn();
		int neuros = host.server.accounts.byId(demo).get("neuros").getAsInt();
		Activity game = play(4);
		View help = game.findViewById(R.id.rl_qp_help_eliminate_answers);
		// The price is read from the number the help button shows.
		int price = Integer.parseInt(((TextView) game.findViewById(R.id.tv_qp_help_eliminate_answers_value)).getText().toString());
		help.performClick();
		int[] slots = {R.id.rlAnswer1, R.id.rlAnswer2, R.id.rlAnswer3, R.id.rlAnswer4, R.id.rlAnswer5};
		// The help dims two of the five answer slots, seen as alpha below 1.
		assertTrue(host.run(() -> Arrays.stream(slots).filter(slot -> game.findViewById(slot).getAlpha() < 1).count() == 2, 20000));
		// A second tap is refused with a toast; the balances below drop by a single price only.
		help.performClick();
		assertEquals(game.getString(R.string.button_help_not_available), ShadowToast.getTextOfLatestToast());
		assertEquals(neuros - price, host.server.accounts.byId(demo).get("neuros").getAsInt());
		assertEquals(neuros - price, User.getSharedUser().getNeuros());
		// Answering right then lifts score_user in room 1 above 0 on the server.
		answer(game, true);
		assertTrue(host.run(() -> !call("/rest/v1/app/multiplayer/detailroom", "id_user", demo, "id_room", "1").getAsJsonObject("room").get("score_user").getAsString().equals("0"), 20000));
	}

	/** Joins the offered duel (accept or continue) and waits for its first question. */
	private Activity play(int state) {
		// Every game opened here is room 1 in History, with the state chosen by the caller.
		Activity game = host.start(new Intent(host.app, PlayMultiplayerActivity.class).putExtra(Tag.MULTIPLAYER_STATE.getDescription(), state)
				.putExtra(Tag.ID_ROOM.getDescription(), "1").putExtra(Tag.CATEGORY_NAME.getDescription(), "History"));
		assertTrue(host.run(() -> !question(game).isEmpty(), 20000));
		return game;
	}

	/** Back during a question, then this button of the quit dialog; the screen closes. */
	private void quit(Activity game, int button) {
		// Back opens the quit dialog, and the flush lets its fragment be added before it is looked
		// up by tag.
		game.onBackPressed();
		host.run(() -> true, 0);
		((DialogFragment) ((FragmentActivity) game).getSupportFragmentManager().findFragmentByTag("quit_dialog")).getDialog().findViewById(button).performClick();
		assertTrue(host.run(game::isFinishing, 20000));
	}

	@Test
	public void resultScreensShareAWinDeclineAnOfferAndTimeOutAnExpiredDuel() {
		host.signIn();
		// Room 2 is a won duel, and its result screen adds the share dialog fragment.
		FragmentActivity won = (FragmentActivity) result("2");
		assertTrue(host.run(() -> won.getSupportFragmentManager().findFragmentByTag("dialog_share") != null, 20000));
		View share = ((DialogFragment) won.getSupportFragmentManager().findFragmentByTag("dialog_share")).getDialog().findViewById(R.id.btn_share);
		// The share button is tapped only once it has a width, after the dialog has been laid out.
		assertTrue(host.run(() -> share.getWidth() > 0, 20000));
		share.performClick();
		// Sharing starts a chooser for a result.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(won).getNextStartedActivityForResult().intent.getAction());

		int laraCredit = credit(lara);
		Activity offer = result("1");
		Button decline = offer.findViewById(R.id.activity_challenge_game_result_btn_cancel);
		// Room 1's result offers a decline button with the not-wanting-to-play text.
		assertTrue(host.run(() -> decline.isShown() && decline.getText().toString().equals(offer.getString(R.string.txt_duel_do_not_want_to_play)), 20000));
		decline.performClick();
		assertTrue(host.run(offer::isFinishing, 20000));
		// Declining sets Lara's side to QS_DENIED_BY_OPPONENT and raises her credit by 50.
		assertEquals("QS_DENIED_BY_OPPONENT", status("1", lara));
		assertEquals(laraCredit + 50, credit(lara));

		// A new duel created by Lara is given an end one second in the past, so it is already
		// expired when opened.
		String late = duel(lara, demo);
		duel.rooms.get(late).end = Instant.now().minusSeconds(1);
		Activity expired = result(late);
		TextView situation = expired.findViewById(R.id.activity_challenge_game_result_tv_situation);
		// The expired room shows the no-win text, and opening it sets demo's side to
		// QS_DENIED_BY_USER.
		assertTrue(host.run(() -> situation.getText().toString().equals(expired.getString(R.string.txt_does_not_show_win_qiz)), 20000));
		assertTrue(host.run(() -> "QS_DENIED_BY_USER".equals(status(late, demo)), 20000));
	}

	@Test
	public void settingsRotatedBeforeTheBetPlansArriveLoadThemAgain() {
		host.signIn();
		Player player = new Player();
		player.setId(theo);
		player.setQis("30");
		player.setName("Rival");
		// The same settings that challengeSet builds, but on activities built outside host.start.
		Intent intent = new Intent(host.app, ChallengeSetActivity.class).putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(player))
				.putExtra(Tag.ID_CATEGORY.getDescription(), "2").putExtra(Tag.CATEGORY_NAME.getDescription(), "History");
		Bundle state = new Bundle();
		// The first instance saves its state and is destroyed, as on rotation, before any bet
		// plans can arrive.
		Robolectric.buildActivity(ChallengeSetActivity.class, intent).setup().saveInstanceState(state).pause().stop().destroy();
		// The second instance, restored from that state, must load the plans again for the play
		// button to show.
		Activity set = Robolectric.buildActivity(ChallengeSetActivity.class, intent).setup(state).get();
		assertTrue(host.run(() -> set.findViewById(R.id.btnPlay).isShown(), 20000));
	}

	@Test
	public void betsBeyondTheOpponentsOrTheUsersQisAreRefusedOnScreenAndByTheServer() {
		host.signIn();
		Activity set = challengeSet(theo, "30");
		// Draining every earlier start lets the null checks below see only what this screen
		// starts.
		while (shadowOf(set).getNextStartedActivity() != null) {
			// the home screen's own starts
		}
		set.findViewById(R.id.ll_qis_min).performClick();
		// Theo's 30 Qis cannot cover the minimum bet, so play gives the toast and starts nothing.
		set.findViewById(R.id.btnPlay).performClick();
		assertEquals(set.getString(R.string.betSelectorInvalidBet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(set).getNextStartedActivity());

		// With demo's local credit at 40, the minimum bet against an opponent holding 750 is
		// beyond demo, and nothing starts.
		User.getSharedUser().setQiCredit(40);
		Activity poor = challengeSet(lara, "750");
		poor.findViewById(R.id.ll_qis_min).performClick();
		poor.findViewById(R.id.btnPlay).performClick();
		assertNull(shadowOf(poor).getNextStartedActivity());

		// The local credit goes up to 1200 while the server keeps 40, so the screen lets the bet
		// through and only the server can refuse it.
		User.getSharedUser().setQiCredit(1200);
		host.server.accounts.byId(demo).addProperty("qi_credit", 40);
		poor.findViewById(R.id.btnPlay).performClick();
		Activity game = host.start(host.started(poor));
		TextView error = game.findViewById(R.id.play_multiplayer_tv_error);
		// The server's refusal text shows on the game screen.
		assertTrue(host.run(() -> error.isShown() && error.getText().toString().equals("You do not have enough QIs for this bet."), 20000));
		// No room is added beyond the two that were there from the start.
		assertEquals(2, duel.rooms.size());
	}

	@Test
	public void resultScreenShowsEachStatusWithItsTextAndButtons() {
		// Seven one-question duels are created before sign-in, each brought to its state through
		// server calls.
		String lost = duel(demo, nina), waiting = duel(demo, nina), draw = duel(demo, nina), refused = duel(demo, lara), gaveUp = duel(demo, lara), declined = duel(lara, demo), paused = duel(demo, theo);
		// Lost: demo sends no answer and Nina answers right.
		answer(demo, lost, false);
		answer(nina, lost, true);
		// Waiting: only demo has answered.
		answer(demo, waiting, true);
		// Draw: neither side gives an answer.
		answer(demo, draw, false);
		answer(nina, draw, false);
		// Refused: Lara cancels without playing.
		call("/rest/v1/app/multiplayer/cancel", "id_user", lara, "id_room", refused);
		// Gave up: Lara plays, then cancels.
		call("/rest/v1/app/multiplayer/play", "id_user", lara, "id_room", gaveUp);
		call("/rest/v1/app/multiplayer/cancel", "id_user", lara, "id_room", gaveUp);
		// Declined: demo cancels Lara's invitation; the paused room is left untouched.
		call("/rest/v1/app/multiplayer/cancel", "id_user", demo, "id_room", declined);
		// Each case gives the room, the expected situation text and the accept button's text; a
		// null situation expects an hh:mm:ss countdown instead.
		Object[][] cases = {{lost, R.string.txt_defeat, R.string.txt_go_to_game}, {waiting, R.string.txt_expecting, R.string.txt_button_back},
				{"2", R.string.txt_victory, R.string.txt_play_again}, {draw, R.string.txt_dead_heat, R.string.txt_play_again},
				{refused, R.string.txt_gave_up, R.string.txt_button_back}, {gaveUp, R.string.txt_victory, R.string.txt_button_back},
				{declined, R.string.txt_time_up, R.string.txt_button_back}, {"1", null, R.string.txt_want_to_play}, {paused, null, R.string.txt_confirm_prize}};
		// The app signs in only after every room is set up.
		host.signIn();
		for (Object[] expected : cases) {
			Activity screen = result((String) expected[0]);
			Button accept = screen.findViewById(R.id.activity_challenge_game_result_btn_accept);
			TextView situation = screen.findViewById(R.id.activity_challenge_game_result_tv_situation);
			// The room id and the situation text form the failure message, so a failing case names
			// itself.
			assertTrue(expected[0] + ": " + situation.getText(), host.run(() -> accept.isShown() && accept.getText().toString().equals(screen.getString((Integer) expected[2]))
					&& (expected[1] == null ? situation.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d") : situation.getText().toString().equals(screen.getString((Integer) expected[1]))), 20000));
		}
	}

	@Test
	public void pendingListShowsItsSectionsInOrderWithoutExpiredDuels() {
		// The three rooms are a paused duel with Theo, one with Lara whose end is moved into the
		// past, and one with Nina that demo has answered.
		String paused = duel(demo, theo), expired = duel(demo, lara), waiting = duel(demo, nina);
		answer(demo, waiting, true);
		duel.rooms.get(expired).end = Instant.now().minusSeconds(1);
		host.signIn();
		Activity list = host.start(new Intent(host.app, ChallengeListActivity.class));
		ListView pending = list.findViewById(R.id.challengespage_listview);
		assertTrue(host.run(() -> pending.isShown() && pending.getCount() > 0, 20000));
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < pending.getCount(); i++) {
			// Rows are built through the adapter, so off-screen rows are read too; each becomes
			// its non-empty texts joined by a vertical bar.
			rows.add(all(pending.getAdapter().getView(i, null, pending)).stream().filter(text -> !text.isEmpty()).collect(Collectors.joining("|")));
		}
		// The section titles must sit at rows 0, 2, 4 and 10, in the order paused, waiting
		// approval, suggested and waiting opponent; the failure message prints every row.
		assertEquals(rows.toString(), Arrays.asList(0, 2, 4, 10), Arrays.asList(rows.indexOf(list.getString(R.string.paused_rooms_title)), rows.indexOf(list.getString(R.string.waiting_approval_rooms_title)),
				rows.indexOf(list.getString(R.string.suggestedChallenges)), rows.indexOf(list.getString(R.string.waiting_opponent_rooms_title))));
		// Theo's row follows the paused title, Lara's at row 3 follows the waiting-approval title,
		// and Nina's at row 11 follows the waiting-opponent title.
		assertTrue(rows.get(1).contains("Theo Prado") && rows.get(3).contains("Lara Nunes") && rows.get(11).contains("Nina Costa"));
	}

	/** The result screen of a room, as the lists open it. */
	private Activity result(String room) {
		// Only the room id is passed; the screen loads everything else itself.
		return host.start(new Intent(host.app, ChallengeGameResultActivity.class).putExtra(Tag.ID_ROOM.getDescription(), room));
	}

	/** The duel settings screen against this opponent, in History, once its bet plans are loaded. */
	private Activity challengeSet(String opponent, String qis) {
		Player player = new Player();
		player.setId(opponent);
		player.setQis(qis);
		player.setName("Rival");
		Activity set = host.start(new Intent(host.app, ChallengeSetActivity.class).putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(player))
				.putExtra(Tag.ID_CATEGORY.getDescription(), "2").putExtra(Tag.CATEGORY_NAME.getDescription(), "History"));
		// The play button shows once the bet plans have loaded.
		assertTrue(host.run(() -> set.findViewById(R.id.btnPlay).isShown(), 20000));
		return set;
	}

	/** A one-question Geography duel without a bet, created on the stand-in as the creator does. */
	private String duel(String creator, String invited) {
		// Creates the room with category 3, level 1, one question and a bet of 0, and returns the
		// new room's id as a string.
		return call("/rest/v1/app/multiplayer/create", "id_user", creator, "friends", invited, "id_category", "3", "level", "1", "num_question", "1", "bet_value", "0")
				.getAsJsonObject("room").get("id_room").getAsString();
	}

	/** This side plays its next question of the room on the stand-in, rightly or with no answer. */
	private void answer(String user, String room, boolean right) {
		// Playing returns the room's questions keyed by index; key 0 is the only one in these
		// one-question rooms.
		JsonObject questions = call("/rest/v1/app/multiplayer/play", "id_user", user, "id_room", room).getAsJsonObject("room").getAsJsonObject("questions");
		String id = questions.getAsJsonObject("0").get("id_question").getAsString();
		// Column 9 of the matching QUESTIONS row is sent as the right answer, and "0" is sent
		// otherwise.
		String correct = Arrays.stream(DuelApi.QUESTIONS).filter(q -> q[0].equals(id)).findFirst().get()[9];
		call("/rest/v1/app/multiplayer/answer", "id_user", user, "id_room", room, "id_question", id, "answer", right ? correct : "0", "answer_time", "3");
	}

	/** Answers every question as it comes (right or wrong) until the screen closes. */
	private void playAll(Activity game, boolean right) {
		// previous starts empty and is refreshed to the shown question after each answer.
		for (String previous = ""; ; previous = question(game)) {
			// last is an effectively final copy that the wait's lambda can read.
			String last = previous;
			// Waits for the screen to close or for a question that differs from the one just
			// answered.
			assertTrue(host.run(() -> game.isFinishing() || !question(game).isEmpty() && !question(game).equals(last), 20000));
			if (game.isFinishing()) {
				return;
			}
			answer(game, right);
		}
	}

	private String question(Activity game) {
		TextView text = game.findViewById(R.id.tvQuestion);
		// Empty when the view is missing or hidden, which the waits read as no question yet.
		return text == null || !text.isShown() ? "" : text.getText().toString();
	}

	/** Taps the slot with the right (or a wrong) answer of the question on screen. */
	private void answer(Activity game, boolean right) {
		String question = question(game);
		// The question on screen is found by matching its text against column 3 of QUESTIONS.
		String[] known = Arrays.stream(DuelApi.QUESTIONS).filter(q -> q[3].equals(question)).findFirst().get();
		// Column 9 holds an offset from column 3: a 2 there, for example, picks column 5 as the
		// right answer's text.
		String wanted = known[3 + Integer.parseInt(known[9])];
		int[] slots = {R.id.rlAnswer1, R.id.rlAnswer2, R.id.rlAnswer3, R.id.rlAnswer4, R.id.rlAnswer5};
		int[] texts = {R.id.tvAnswer1, R.id.tvAnswer2, R.id.tvAnswer3, R.id.tvAnswer4, R.id.tvAnswer5};
		for (int i = 0; i < 5; i++) {
			// With right true the slot showing the right text is tapped; with false, the first
			// slot that does not show it.
			if (((TextView) game.findViewById(texts[i])).getText().toString().equals(wanted) == right) {
				game.findViewById(slots[i]).performClick();
				return;
			}
		}
	}

	private String status(String room, String user) {
		return call("/rest/v1/app/multiplayer/detailroom", "id_user", user, "id_room", room).getAsJsonObject("room").get("status").getAsString();
	}

	private int credit(String user) {
		return host.server.accounts.byId(user).get("qi_credit").getAsInt();
	}

	private String id(String email) {
		return host.server.accounts.find(email).get("id_user").getAsString();
	}

	/** A call to the stand-in as the app's WSFunctions makes it; the response's data. */
	private JsonObject call(String path, String... pairs) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < pairs.length; i += 2) {
				// Arguments alternate key and value, and an odd count throws on pairs[i + 1]; only
				// values are URL-encoded, while keys are joined as given.
				body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(host.server.address() + path).openConnection();
			// Enabling output makes HttpURLConnection send the form body as a POST.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// The whole response is parsed as one JSON object, and only its data member is
			// returned.
			JsonObject response = JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			return response.getAsJsonObject("data");
		} catch (java.io.IOException e) {
			// I/O errors become unchecked, so the helpers and the lambdas that call them need not
			// declare them.
			throw new IllegalStateException(e);
		}
	}

	/** Waits for a list row of the screen that shows the text and returns it (as laid out). */
	private View row(Activity activity, String text) {
		View[] found = new View[1];
		// A one-element array lets the lambda hand out the view it found.
		host.run(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null, 20000);
		assertNotNull(text, found[0]);
		return found[0];
	}

	private static View find(View view, String text) {
		// A match must be a shown direct child of a ListView whose texts include the text.
		if (view.getParent() instanceof ListView && view.isShown() && AppHost.texts(view).contains(text)) {
			return view;
		}
		// Children are searched depth-first, and the first match is returned.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the row of a list on screen whose item shows the text (scrolled to or not), as a finger does. */
	private void tap(Activity activity, String text) {
		boolean[] done = new boolean[1];
		// Retried until some list holds the text or the wait times out.
		host.run(() -> {
			for (ListView list : lists(activity.getWindow().getDecorView())) {
				for (int i = 0; list.isShown() && i < list.getCount(); i++) {
					// getView with a null convert view builds a fresh row for each position, so
					// rows not yet on screen are checked as well.
					View row = list.getAdapter().getView(i, null, list);
					if (has(row, text)) {
						// The item click goes to the list's listener when there is one; otherwise
						// the row's own click handler runs.
						if (list.getOnItemClickListener() != null) {
							list.performItemClick(row, i, list.getItemIdAtPosition(i));
						} else {
							row.performClick();
						}
						// Setting done[0] and returning true ends the wait at once.
						return done[0] = true;
					}
				}
			}
			return false;
		}, 20000);
		// Fails with the text as message if no row was tapped; the flush afterwards lets the tap's
		// work run.
		assertTrue(text, done[0]);
		host.run(() -> true, 0);
	}

	private static boolean has(View view, String text) {
		return all(view).contains(text);
	}

	/** Every text of the view and its children, shown or not. */
	private static List<String> all(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		// The view's own text comes first, then each child's texts depth-first.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(all(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** Picks the item with this title in the popup menu on screen. */
	private void pick(String title) {
		// The flush lets the popup opened by the last click attach its window.
		host.run(() -> true, 0);
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		// The last root view name is taken as the popup, the newest window added.
		View popup = windows.getRootView(names[names.length - 1]);
		// The first ListView in that window holds the menu items.
		ListView menu = lists(popup).get(0);
		for (int i = 0; i < menu.getCount(); i++) {
			if (title.equals(((MenuItem) menu.getItemAtPosition(i)).getTitle().toString())) {
				// The child at index i is passed as the row view for position i.
				menu.performItemClick(menu.getChildAt(i), i, i);
				host.run(() -> true, 0);
				return;
			}
		}
		// No item with this title fails the test.
		throw new AssertionError("no " + title);
	}

	private static List<ListView> lists(View view) {
		List<ListView> lists = new ArrayList<>();
		// The view itself comes before any ListView found among its children.
		if (view instanceof ListView) {
			lists.add((ListView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
		}
		return lists;
	}
}
