/*
 * Exercises the conquest missions, the Rio 2016 special category and the phone-number check
 * through the running app, with accounts, special categories and quiz answers held by host.server.
 * Most tests sign in and tap a drawer item, a banner or a button. They then follow each started
 * intent with next and started, which drain the activity's queue of started intents until one for
 * the expected class appears. Server records such as the demo account's JsonObject are read and
 * changed in place, both to set up a case and to check what the app sent. The last three tests
 * call the verifier classes and the number validator directly.
 */
package com.calbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.activity.controller.ActionCode;
import com.calbenor.activity.controller.Code;
import com.calbenor.activity.controller.MaisAdNumberVerifier;
import com.calbenor.activity.controller.VerifierControllerFactory;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.blind.validator.MaisAdNumberCompositeValidator;
import com.calbenor.model.Bountie;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.standin.Accounts;
import com.calbenor.standin.QuizApi;
import com.calbenor.util.Tag;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Conquests, the special category Rio 2016 and the phone-number gate, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConquestsJobsTest {

	private final AppHost host = new AppHost();
	private final Accounts accounts = host.server.accounts;
	/**
	 * Later assertions read msisdn from this object after the app has registered a number, so it
	 * is the server's own record and not a snapshot.
	 */
	private final JsonObject demo = accounts.find(Accounts.DEMO_EMAIL);

	@After
	public void stop() {
		host.stop();
	}

	/** The drawer's Rio item opens the rules, which hold the user until accepted, then the city choice; the rules shown again let the user leave. */
	@Test
	public void rioFromTheDrawerHoldsOnTheRulesUntilAcceptedThenAsksForTheCity() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Rio).performClick();
		// The demo account's special category still needs acceptance, so the Rio item shows the
		// rules first.
		Activity rules = next(menu, Rio2016RegulationActivity.class);
		assertTrue(host.run(() -> texts(rules).stream().anyMatch(text -> text.startsWith("Rio 2016 quiz rules")), 20000));
		// Back is ignored while acceptance is pending, and the screen stays open.
		rules.onBackPressed();
		assertFalse(rules.isFinishing());
		rules.findViewById(R.id.btn_agree_terms).performClick();
		assertTrue(host.run(rules::isFinishing, 20000));
		// This JsonObject is the server's record itself, so the later city check can read what the
		// app sent into it.
		JsonObject rio = accounts.specialOf(id(demo)).get(0);
		assertEquals("N", rio.get("needs_acceptance").getAsString());

		// Acceptance leads on to the city choice.
		Activity cities = next(rules, Rio2016CitySelectActivity.class);
		ViewGroup list = cities.findViewById(R.id.rvListCities);
		assertTrue(host.run(() -> AppHost.texts(list).contains("Salvador"), 20000));
		row(list, "Salvador").performClick();
		// Cancelling the confirm dialog leaves the screen open and writes no city.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(() -> true, 0);
		assertFalse(cities.isFinishing() || rio.has("id_city"));
		row(list, "Salvador").performClick();
		// Confirming stores the city's id on the special category and closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.run(cities::isFinishing, 20000));
		assertEquals("5", rio.get("id_city").getAsString());

		// Opened a second time from the options menu, the rules are read-only: there is no accept
		// button, and back closes them.
		shadowOf(menu).clickMenuItem(R.id.menu_rules);
		Activity again = next(menu, Rio2016RegulationActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.btn_agree_terms).getVisibility());
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	/** A user without special categories still gets the Rio screen, and its rules can be opened and left. */
	@Test
	public void rioWithoutASpecialCategoryOpensAndItsRulesCanBeLeft() {
		host.signIn();
		// The shared user's list is emptied after sign-in, so the screen opens with no special
		// category.
		User.getSharedUser().setSpecialCategories(new ArrayList<>());
		Activity screen = host.start(new Intent(host.app, Rio2016Activity.class));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPlay).getVisibility());
		shadowOf(screen).clickMenuItem(R.id.menu_rules);
		Activity rules = next(screen, Rio2016RegulationActivity.class);
		rules.onBackPressed();
		assertTrue(rules.isFinishing());
	}

	/** The home banner opens Rio 2016; a sport played through the quiz with the special ids adds its Qis to the Rio ranking. */
	@Test
	public void rioBannerPlaysASportAndTheRankingCountsIt() {
		JsonObject rio = accounts.specialOf(id(demo)).get(0);
		// Marking the category accepted and its cities as not shown lets the banner go straight to
		// the Rio screen.
		rio.addProperty("needs_acceptance", "N");
		rio.addProperty("show_cities", "N");
		Activity menu = host.signIn();
		menu.findViewById(R.id.rio_banner).performClick();
		Activity screen = next(menu, Rio2016Activity.class);
		screen.findViewById(R.id.btnPlay).performClick();
		Activity sports = next(screen, Rio2016CategoriesActivity.class);
		AdapterView<?> grid = sports.findViewById(R.id.grid_view_categories);
		assertTrue(host.run(() -> AppHost.texts(grid).containsAll(List.of("Athletics", "Swimming", "Football")), 20000));
		// Football shows an available date and Athletics does not; only Athletics is played.
		assertEquals(View.VISIBLE, row(grid, "Football").findViewById(R.id.tv_availableDate).getVisibility());
		assertEquals(View.GONE, row(grid, "Athletics").findViewById(R.id.tv_availableDate).getVisibility());
		grid.performItemClick(row(grid, "Athletics"), 0, 0);
		Intent played = started(sports, PlayActivity.class);
		// The play intent carries the category, special category and game type as strings: 901, 1
		// and 3.
		assertEquals(List.of("901", "1", "3"), List.of(played.getStringExtra(Tag.ID_CATEGORY.getDescription()),
				played.getStringExtra(Tag.ID_SPECIAL_CATEGORY.getDescription()), played.getStringExtra(Tag.ID_GAME_TYPE.getDescription())));
		Activity play = host.start(played);
		assertTrue(host.run(() -> texts(play).contains("Who won the men's 100 m in Rio 2016?"), 20000));
		answer(play, "Usain Bolt");
		// The quiz server keys answers by the user id, a slash and the question key 9011; the
		// value stored there must become 1.
		assertTrue(host.run(() -> Integer.valueOf(1).equals(QuizApi.of(host.server).answers.get(id(demo) + "/9011")), 20000));

		screen.findViewById(R.id.btnRanking).performClick();
		Activity ranking = next(screen, Rio2016RankingActivity.class);
		ViewGroup rows = ranking.findViewById(R.id.rvListRanking);
		// After the answer the ranking shows Rafa Nunes with 40 and Demo Player with 10.
		assertTrue(host.run(() -> AppHost.texts(rows).containsAll(List.of("Rafa Nunes", "40", "Demo Player", "10")), 20000));
		// Demo Player's position cell reads 3.
		assertEquals("3", ((TextView) row(rows, "Demo Player").findViewById(R.id.tv_position)).getText().toString());
	}

	/** The drawer's conquests list the missions by the account's counters; one opens its details, which shares a picture. */
	@Test
	public void conquestsListTheMissionsAndADetailIsShared() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Conquests).performClick();
		// The bounties list view exists only after the drawer tap, so it is checked for null
		// inside the wait before its texts are read.
		assertTrue(host.run(() -> menu.findViewById(R.id.fragment_bounties_listview) != null
				&& AppHost.texts(menu.findViewById(R.id.fragment_bounties_listview)).containsAll(List.of("Sharp mind", "Right answers: 50. Star earned!", "Marathon", "Answer 500 questions.")), 20000));
		// The unavailable-levels text and the empty-badge text show beside the list.
		assertTrue(texts(menu).containsAll(List.of(menu.getString(R.string.levels_page_unavailable), menu.getString(R.string.txt_bagie_empty))));
		AdapterView<?> list = menu.findViewById(R.id.fragment_bounties_listview);
		int marathon = 0;
		// Rows that are not Bountie objects can sit in the list, so each position is type-checked
		// while scanning for Marathon.
		while (!(list.getItemAtPosition(marathon) instanceof Bountie && ((Bountie) list.getItemAtPosition(marathon)).getTitle().equals("Marathon"))) {
			marathon++;
		}
		list.performItemClick(null, marathon, marathon);
		Intent opened = started(menu, BountiesDetailsActivity.class);
		// getBooleanExtra is given true as its default, so reading false proves the list put
		// PLAY_SOUND as false.
		assertFalse(opened.getBooleanExtra(Tag.PLAY_SOUND.getDescription(), true));
		Activity details = host.start(opened);
		// The details show 200 and the current status label formatted with 24.
		assertTrue(texts(details).containsAll(List.of("Marathon", "Every question you answer counts, right or wrong.", "200", details.getString(R.string.bounties_details_tv_current_status_label, 24))));
		details.findViewById(R.id.activity_bounties_details_bt_share).performClick();
		// The share button starts a chooser whose EXTRA_INTENT holds the actual share intent.
		Intent share = host.started(details).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		// The shared stream is a JPEG file on disk with nonzero length.
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	/** A new player has no Rio item; their first right answer earns a mission star, whose bonus is credited and shown in place of the answer dialog. */
	@Test
	public void aNewPlayersFirstRightAnswerShowsTheStarEarned() {
		JsonObject fields = new JsonObject();
		fields.addProperty("first_name", "Lu");
		fields.addProperty("last_name", "Prado");
		fields.addProperty("language", "en_US");
		JsonObject lu = accounts.add("lu@example.com", "secret9", fields);
		// host.next brings up the screen the launcher starts, which is the login form for this new
		// account.
		Activity login = host.next(host.launch());
		((TextView) login.findViewById(R.id.et_email_login)).setText("lu@example.com");
		((TextView) login.findViewById(R.id.et_password_login)).setText("secret9");
		login.findViewById(R.id.bt_login).performClick();
		Activity menu = host.next(login);
		// Neuros are read after login, so the bonus is measured from that balance.
		int neuros = lu.get("neuros").getAsInt();
		// With no special category, the Rio drawer item is hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.RLMenu_Item_Rio).getVisibility());
		menu.findViewById(R.id.RLMenu_Item_Single).performClick();
		assertTrue(host.run(() -> menu.findViewById(R.id.gridCategories) != null && AppHost.texts(menu.findViewById(R.id.gridCategories)).contains("Science"), 20000));
		AdapterView<?> grid = menu.findViewById(R.id.gridCategories);
		assertFalse(AppHost.texts(grid).contains("Athletics"));
		int science = 0;
		// Each grid item is a QuestionCategory, and Science's index is found by name.
		while (!"Science".equals(((QuestionCategory) grid.getItemAtPosition(science)).getName())) {
			science++;
		}
		grid.performItemClick(null, science, science);
		Activity play = next(menu, PlayActivity.class);
		assertTrue(host.run(() -> texts(play).contains("Which planet is known as the red planet?"), 20000));
		answer(play, "Mars");
		// The right answer starts the mission details in place of the answer dialog, flagged as a
		// congratulation.
		Intent star = started(play, BountiesDetailsActivity.class);
		assertTrue(star.getBooleanExtra(Tag.BOUNTIE_CONGRATULATIONS.getDescription(), false));
		// The star's bonus adds 5 neuros on the server.
		assertEquals(neuros + 5, lu.get("neuros").getAsInt());
		Activity details = host.start(star);
		assertTrue(texts(details).containsAll(List.of("Sharp mind", "10", details.getString(R.string.bounties_details_tv_current_status_label, 10))));
	}

	/** The phone-number screen refuses a short number, then registers the number and resumes the action it guarded. */
	@Test
	public void phoneNumberGateRegistersTheNumberAndResumesTheAction() {
		Activity menu = host.signIn();
		// The verifier is built directly rather than taken from the factory, so this test reaches
		// the phone screen.
		MaisAdNumberVerifier verifier = new MaisAdNumberVerifier();
		List<VerifierStatus> statuses = new ArrayList<>();
		ActionCode single = new ActionCode(Code.SINGLE_PLAYER, menu);
		// Each status the verifier reports for this action is appended to statuses.
		verifier.addVerifierAction(single, statuses::add);
		// With no registered number, verify returns false and starts the phone screen.
		assertFalse(verifier.verify(menu, single));
		Activity screen = next(menu, MaisAdNumberActivity.class);
		assertEquals(View.GONE, screen.findViewById(R.id.btnSkip).getVisibility());
		((TextView) screen.findViewById(R.id.et_number)).setText("21987");
		screen.findViewById(R.id.btnSend).performClick();
		// Five digits fail the length check and the error text appears on screen.
		assertTrue(texts(screen).contains(screen.getString(R.string.validator_error_min_length)));
		((TextView) screen.findViewById(R.id.et_number)).setText("21987654321");
		screen.findViewById(R.id.btnSend).performClick();
		// Eleven digits pass: the screen closes, the server stores the number as msisdn, and the
		// guarded action gets exactly one STATUS_JUST_REGISTERED.
		assertTrue(host.run(screen::isFinishing, 20000));
		assertEquals("21987654321", demo.get("msisdn").getAsString());
		assertTrue(host.run(() -> statuses.equals(List.of(VerifierStatus.STATUS_JUST_REGISTERED)), 20000));
		assertTrue(User.getSharedUser().isRegisteredMaisAdNumber());
		verifier.onDestroy();
	}

	/** This build looks its verifier up under key 0, where none is registered: the accept-all one answers at once. */
	@Test
	public void verifierFactoryGivesTheAcceptAllVerifier() {
		Activity menu = host.signIn();
		List<VerifierStatus> statuses = new ArrayList<>();
		ActionCode multi = new ActionCode(Code.MULTI_PLAYER, menu);
		VerifierControllerFactory.getInstance().addVerifierAction(multi, statuses::add);
		// The factory's verifier answers true at once and reports STATUS_ALREADY_REGISTERED to the
		// action.
		assertTrue(VerifierControllerFactory.getInstance().verify(menu, multi));
		assertEquals(List.of(VerifierStatus.STATUS_ALREADY_REGISTERED), statuses);
		// The phone verifier is registered under key 10.
		assertEquals(MaisAdNumberVerifier.class, VerifierControllerFactory.registeredVerifiers.get(10));
	}

	/** The number's checks run in order: empty, then digits only, then length; the first broken one is reported. */
	@Test
	public void phoneNumberValidatorReportsTheFirstBrokenCheck() throws Exception {
		MaisAdNumberCompositeValidator validator = new MaisAdNumberCompositeValidator(host.app);
		// Each case pairs an input with the name of the string resource expected as its error.
		String[][] cases = {{"", "validator_error_not_empty"}, {"21x", "validator_error_number"}, {"219876543", "validator_error_min_length"}};
		for (String[] check : cases) {
			assertFalse(validator.isValid(check[0], true));
			// The expected text is found by resource name through getIdentifier, then compared
			// with the validator's last message.
			assertEquals(host.app.getString(host.app.getResources().getIdentifier(check[1], "string", host.app.getPackageName())), validator.getMessage());
		}
		// Nine digits fail and ten pass, so the minimum length is 10.
		assertTrue(validator.isValid("2198765432", true));
	}

	/** Follows the activity to the next screen of this class it starts (the home screen may start others meanwhile). */
	private Activity next(Activity from, Class<? extends Activity> screen) {
		return host.start(started(from, screen));
	}

	private Intent started(Activity from, Class<? extends Activity> screen) {
		// Each call to host.started takes the next started intent, so intents for other classes
		// are consumed and dropped while searching.
		for (Intent intent; (intent = host.started(from)) != null; ) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
				return intent;
			}
		}
		// Emptying the queue without a match fails the test.
		throw new AssertionError("not started: " + screen.getName());
	}

	/** The row of the list that shows this text. */
	private static View row(ViewGroup list, String text) {
		// Only the list's current children are searched, so a row must be laid out to be found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppHost.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the play screen's alternative showing this text twice (select, then send). */
	private void answer(Activity play, String text) {
		// The first array holds the tappable alternative containers and the second their text
		// views, both in a to e order.
		int[][] alternatives = {{R.id.rl_qp_alt_a, R.id.rl_qp_alt_b, R.id.rl_qp_alt_c, R.id.rl_qp_alt_d, R.id.rl_qp_alt_e},
				{R.id.tv_qp_alt_a, R.id.tv_qp_alt_b, R.id.tv_qp_alt_c, R.id.tv_qp_alt_d, R.id.tv_qp_alt_e}};
		// If no alternative shows the text, nothing is tapped.
		for (int i = 0; i < 5; i++) {
			// contentEquals compares the String with whatever CharSequence the view holds, styled
			// or not.
			if (text.contentEquals(((TextView) play.findViewById(alternatives[1][i])).getText())) {
				for (int tap = 0; tap < 2; tap++) {
					// The first tap selects and the second sends; the flush after each lets the
					// screen react before the next tap.
					play.findViewById(alternatives[0][i]).performClick();
					host.run(() -> true, 0);
				}
			}
		}
	}

	private static String id(JsonObject user) {
		return user.get("id_user").getAsString();
	}

	private static List<String> texts(Activity activity) {
		return AppHost.texts(activity.getWindow().getDecorView());
	}
}
