/*
 * Drives the own-profile, settings, photo, password, preferences, language, ranking and
 * question-sending flows through the real screens, then checks both the views and the account
 * record the server keeps. Most tests start from profile(), which signs in and opens the profile;
 * settings() and open() then follow the settings button and one settings row, with host.next and
 * host.started picking up what the screen launched. The demo object is the server's own account
 * record, so a test can seed fields before a screen loads and read back what the app saved. stop()
 * runs after every test and shuts the host down.
 */
package com.calbenor.activity;

import static com.calbenor.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.CalbenorApplication;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.model.ui.Ranking;
import com.calbenor.standin.Accounts;
import com.calbenor.standin.FriendsApi;
import com.calbenor.util.Tag;
import com.calbenor.standin.StandInServer;
import com.calbenor.webserviceconnect.events.WSEventResponse;
import com.calbenor.webserviceconnect.events.WSJobGroupEvent;
import com.calbenor.webserviceconnect.jobs.WSJobGroup;
import com.calbenor.webserviceconnect.jobs.WSProfileDefaultJob;
import com.calbenor.webserviceconnect.jobs.WSRankingGeneralJob;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The own profile and settings jobs, each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own host and server
	 * state.
	 */
	private final AppHost host = new AppHost();
	/**
	 * Read again after saves in later tests (occupation, password, preferences), so it reflects
	 * what the server stored, not a copy taken here.
	 */
	private final JsonObject demo = host.server.accounts.find(Accounts.DEMO_EMAIL);

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void ownProfileShowsHeaderStatsAndRankingsAndItsActionsOpenTheirScreens() {
		Activity menu = profile();
		assertEquals("Demo Player", text(menu, R.id.fragment_profile_tv_user_name));
		// "%,d" adds grouping separators in the default locale, so a score of 12345 must show as
		// "12,345" under an English locale.
		assertEquals(String.format("%,d", demo.get("qi_score").getAsInt()), text(menu, R.id.fragment_profile_tv_qis_score));
		// Searches every text under the window; containsAll ignores order, so it proves the labels
		// and counts are present, not where they sit.
		assertTrue(AppHost.texts(menu.getWindow().getDecorView()).containsAll(Arrays.asList("Answered questions", demo.get("answered").getAsString(), "Science", "Right", demo.get("right").getAsString())));
		ListView list = menu.findViewById(R.id.listView);
		// The same list also holds ranking rows; categories() keeps only the QuestionCategory
		// items, in list order.
		assertEquals(Arrays.asList("Science", "History", "Sports", "Art"), categories(list));
		Ranking first = rankings(list).get(0);
		// The position is found by identity, so the click lands on the exact Ranking row that
		// first names.
		list.performItemClick(null, positionOf(list, first), 0);
		Intent player = host.started(menu);
		assertEquals(ProfileActivity.class.getName(), player.getComponent().getClassName());
		// The profile intent must carry the clicked player's id and name in the extras the profile
		// screen reads.
		assertEquals(first.getIdUser(), player.getStringExtra(Tag.ID_AMIGO.getDescription()));
		assertEquals(first.getName(), player.getStringExtra(Tag.NOME.getDescription()));
		menu.findViewById(R.id.image_view_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), host.started(menu).getComponent().getClassName());
	}

	@Test
	public void ownProfileShowsNoFriendshipLabelAndAnotherPlayersShowsHers() {
		Activity menu = profile();
		// The own profile never shows a friendship status.
		assertEquals(View.GONE, menu.findViewById(R.id.fragment_profile_tv_status).getVisibility());
		// Takes the id of another account from the server so the profile opens as someone else's.
		String gael = host.server.accounts.find(FriendsApi.PLAYERS[4]).get("id_user").getAsString();
		Activity player = host.start(new Intent(host.app, ProfileActivity.class).putExtra(Tag.ID_AMIGO.getDescription(), gael).putExtra(Tag.NOME.getDescription(), "Gael Souza"));
		TextView status = player.findViewById(R.id.fragment_profile_tv_status);
		// The status loads asynchronously; contentEquals is used because getText returns a
		// CharSequence, not a String.
		assertTrue(host.run(() -> player.getString(R.string.fragment_profile_status_no_request).contentEquals(status.getText()), 20000));
		assertEquals(View.VISIBLE, status.getVisibility());
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		Activity settings = settings();
		// rows and screens are parallel arrays: tapping rows[i] must start screens[i], eight pairs
		// in all.
		int[] rows = {R.id.rl_general_info, R.id.rl_rescue_info, R.id.rl_change_password, R.id.rl_preferences, R.id.rl_about, R.id.rl_privacy_policy, R.id.rl_terms_of_use, R.id.rl_contact};
		Class<?>[] screens = {GeneralInfoActivity.class, RescueInfoActivity.class, ChangePasswordActivity.class, PreferencesActivity.class, AboutActivity.class,
				PrivacyPolicyActivity.class, TermsOfUseActivity.class, ContactActivity.class};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), host.started(settings).getComponent().getClassName());
		}
		// isShown is false when the view or any ancestor is not visible, so these rows exist in
		// the layout but stay hidden.
		for (int hidden : new int[] {R.id.rl_change_email, R.id.rl_tutorial, R.id.rl_link_sms_account}) {
			assertFalse(settings.findViewById(hidden).isShown());
		}
	}

	/**
	 * Native graphics mode decodes real pixels, which the picked PNG needs before it can be
	 * cropped.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void photoPickedFromTheGalleryIsCroppedAndUploadedAfterACancelledPick() throws Exception {
		Activity menu = profile();
		menu.findViewById(R.id.fragment_profile_iv_user_photo).performClick();
		// The photo tap starts a chooser; the GET_CONTENT request is the intent wrapped in its
		// EXTRA_INTENT.
		IntentForResult chooser = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// A cancelled pick must not leave any crop file in the cache.
		shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, cropped().length);

		menu.findViewById(R.id.fragment_profile_iv_user_photo).performClick();
		File picked = new File(host.app.getFilesDir(), "picked.png");
		// Writes a 400x300 RGB PNG to the app's files folder so the pick has a real, readable
		// image.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picked);
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The crop hands its file back through createPendingResult, which the host delivers.
		File crop = cropped()[0];
		// Delivers the crop result under request code 13 with the cropped file's path; the upload
		// then removes that file, which the next line waits for.
		shadowOf(menu).callOnActivityResult(13, Activity.RESULT_OK, new Intent().putExtra("image-path", crop.getPath()));
		assertTrue(host.run(() -> !crop.exists(), 20000));
		// The server stores the new image under a path holding "/<id_user>-", and the shared user
		// takes the same value.
		assertTrue(demo.get("image").getAsString().contains("/" + demo.get("id_user").getAsString() + "-"));
		assertEquals(demo.get("image").getAsString(), User.getSharedUser().getImage());
	}

	@Test
	public void generalInfoLoadsAndIsSavedOnceTheEmailIsValid() {
		Activity info = open(R.id.rl_general_info);
		TextView firstName = info.findViewById(R.id.etFirstName);
		// The form fills from the server, so the test waits for the first name before typing.
		assertTrue(host.run(() -> "Demo".contentEquals(firstName.getText()), 20000));
		assertEquals(Accounts.DEMO_EMAIL, text(info, R.id.etEmail));
		// An address without a dotted domain is refused with the validation error toast.
		type(info, R.id.etEmail, "demo@player");
		info.findViewById(R.id.btnSave).performClick();
		assertEquals(info.getString(R.string.validation_error), ShadowToast.getTextOfLatestToast());

		type(info, R.id.etEmail, "demo.player@calbenor.test");
		type(info, R.id.etOccupation, "Teacher");
		info.findViewById(R.id.btnSave).performClick();
		assertTrue(host.run(() -> info.getString(R.string.profile_update_success).equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The account is found under the new address and equals the demo record, so the email
		// changed on that record.
		assertEquals(demo, host.server.accounts.find("demo.player@calbenor.test"));
		assertEquals("Teacher", demo.get("occupation").getAsString());
		// The birth date was never edited, yet it is still stored after the save, so the form
		// sends back what it loaded.
		assertEquals("1990-05-17", demo.get("birth_date").getAsString());
		assertEquals("demo.player@calbenor.test", User.getSharedUser().getEmail());
	}

	@Test
	public void passwordIsChangedOnceTheRepeatMatches() {
		Activity change = open(R.id.rl_change_password);
		type(change, R.id.etOldPassowrd, Accounts.DEMO_PASSWORD);
		type(change, R.id.etNewPassowrd, "secret7");
		// A repeat that differs from the new password is refused before anything is sent.
		type(change, R.id.etRePassowrd, "secret8");
		change.findViewById(R.id.btnSave).performClick();
		assertEquals(change.getString(R.string.data_is_invalid), ShadowToast.getTextOfLatestToast());

		type(change, R.id.etRePassowrd, "secret7");
		change.findViewById(R.id.btnSave).performClick();
		assertTrue(host.run(() -> change.getString(R.string.success_saved).equals(ShadowToast.getTextOfLatestToast()), 20000));
		// Only the matching second attempt changes the password on the server.
		assertEquals("secret7", demo.get("password").getAsString());
	}

	@Test
	public void passwordIsCreatedWithoutAnOldOneAndThenChangesOnlyWithTheOldOne() {
		// Marking the account as having no password hides the old-password field when the screen
		// opens.
		demo.addProperty("has_password", "N");
		Activity change = open(R.id.rl_change_password);
		assertFalse(change.findViewById(R.id.etOldPassowrd).isShown());
		type(change, R.id.etNewPassowrd, "first1");
		type(change, R.id.etRePassowrd, "first1");
		change.findViewById(R.id.btnSave).performClick();
		assertTrue(host.run(() -> change.getString(R.string.success_saved).equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("first1", demo.get("password").getAsString());
		// Once a password exists the old-password field is shown, so the next change needs it.
		assertTrue(change.findViewById(R.id.etOldPassowrd).isShown());

		type(change, R.id.etNewPassowrd, "second2");
		type(change, R.id.etRePassowrd, "second2");
		change.findViewById(R.id.btnSave).performClick();
		// With the old field empty the form is refused locally with the same invalid-data toast.
		assertEquals(change.getString(R.string.data_is_invalid), ShadowToast.getTextOfLatestToast());
		type(change, R.id.etOldPassowrd, "wrong99");
		change.findViewById(R.id.btnSave).performClick();
		// A wrong old password is refused by the server, whose message is shown as a toast, and
		// the stored password stays "first1".
		assertTrue(host.run(() -> "Incorrect password.".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("first1", demo.get("password").getAsString());
	}

	@Test
	public void preferencesAreSavedOnTheServerAndKeptLocally() {
		Activity preferences = open(R.id.rl_preferences);
		// News starts enabled, so clearing it proves the save writes "N".
		assertTrue(((CheckBox) preferences.findViewById(R.id.cbNews)).isChecked());
		((CheckBox) preferences.findViewById(R.id.cbNews)).setChecked(false);
		((CheckBox) preferences.findViewById(R.id.cbSoundNotifications)).setChecked(false);
		preferences.findViewById(R.id.btnSave).performClick();
		// Success is reported with the R.string.sem_descricao_16 toast.
		assertTrue(host.run(() -> preferences.getString(R.string.sem_descricao_16).equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("N", demo.get("enable_news").getAsString());
		assertEquals("N", demo.get("enable_sfx").getAsString());
		// Push notifications were not touched and stay "Y".
		assertEquals("Y", demo.get("enable_push").getAsString());
		assertFalse(User.getSharedUser().isEnableNews());
		// The sound setting is kept in the PREFS_USER preferences; reading it with a default of
		// true means false can only come from the save.
		assertFalse(host.app.getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE).getBoolean(Tag.PREFS_SFX.getDescription(), true));
	}

	@Test
	public void languageChangeSwitchesTheLocaleAndRecreatesTheMenu() {
		// Here settings open inside the menu itself, not as the separate activity settings()
		// follows.
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Settings).performClick();
		assertTrue(host.run(() -> menu.findViewById(R.id.rl_preferences) != null, 20000));
		menu.findViewById(R.id.rl_preferences).performClick();
		Activity preferences = host.next(menu);
		((Spinner) preferences.findViewById(R.id.spnLanguage)).setSelection(Arrays.asList(com.calbenor.util.ConstantConfig.AVAILABLE_LANGUAGES).indexOf("pt_BR"));
		// Lets the spinner's selection callback run before Save is tapped.
		host.run(() -> true, 0);
		preferences.findViewById(R.id.btnSave).performClick();
		try {
			// A language change recreates the menu, so the old instance ends up destroyed.
			assertTrue(host.run(menu::isDestroyed, 20000));
			assertEquals(new Locale("pt", "BR"), Locale.getDefault());
			assertEquals("pt_BR", demo.get("language").getAsString());
			assertEquals("pt_BR", User.getSharedUser().getLanguage());
			assertEquals("pt_BR", host.app.getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE).getString(Tag.LANGUAGE_CODE.getDescription(), null));
		} finally {
			// Restores the JVM-wide default locale so tests that run later still see US
			// formatting.
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void rankingsGoByQiScoreAndTheFriendsRankingHoldsOnlyFriends() {
		// Gives one friend the highest score so the friends ranking must put that player first.
		host.server.accounts.find("caio@calbenor.test").addProperty("qi_score", "90000");
		Activity menu = profile();
		String shownPosition = text(menu, R.id.fragment_profile_tv_ranking);
		ListView list = menu.findViewById(R.id.listView);
		// The friends ranking holds the player's friends plus the player.
		Set<String> friends = new HashSet<>(host.server.accounts.friendsOf(demo.get("id_user").getAsString()));
		friends.add(demo.get("id_user").getAsString());
		assertRanked(rankings(list), friends);
		assertEquals("Caio Lima", rankings(list).get(0).getName());

		// Scrolling to the last row and letting layout run makes the list lay out its rows again,
		// so the header view can be fetched.
		list.setSelection(list.getCount() - 1);
		host.run(() -> true, 0);
		// The tab header is the row just above the first ranking; getChildAt takes an index among
		// visible rows, hence the subtraction of the first visible position.
		int header = positionOf(list, rankings(list).get(0)) - 1;
		// btTwo switches the list to the general ranking.
		list.getChildAt(header - list.getFirstVisiblePosition()).findViewById(R.id.btTwo).performClick();
		host.run(() -> true, 0);
		List<Ranking> general = rankings(list);
		// The general ranking must hold every account the server counts as active.
		assertRanked(general, host.server.accounts.all().stream().filter(host.server.accounts::isActive).map(user -> user.get("id_user").getAsString()).collect(Collectors.toSet()));
		// The player's 1-based place in the general ranking, found by name.
		String position = String.valueOf(general.indexOf(general.stream().filter(ranking -> ranking.getName().equals("Demo Player")).findFirst().get()) + 1);
		// The position read from the header before switching tabs is the general one, written with
		// "º", e.g. "7º" for the seventh row.
		assertEquals(position + "º", shownPosition);
	}

	@Test
	public void questionIsSentWithItsRightAnswerOnceEveryAlternativeIsFilled() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_SendQuestion).performClick();
		assertTrue(host.run(() -> menu.findViewById(R.id.spinner_send_question_category) != null, 20000));
		Spinner categories = menu.findViewById(R.id.spinner_send_question_category);
		// The category spinner is filled from the server; the test waits until all six entries are
		// there.
		assertTrue(host.run(() -> categories.getCount() == 6, 20000));
		// Entry 1 is the one sent as id_category "2", as checked below.
		categories.setSelection(1);
		host.run(() -> true, 0);
		type(menu, R.id.et_send_question_question, "Which planet is the largest?");
		type(menu, R.id.et_send_question_right_answer, "Jupiter");
		type(menu, R.id.et_send_question_alternative_1, "Mars");
		type(menu, R.id.et_send_question_alternative_2, "Venus");
		type(menu, R.id.et_send_question_alternative_3, "Earth");
		menu.findViewById(R.id.btn_send_question).performClick();
		// With alternative 4 still empty the question is refused with the field error toast.
		assertEquals(menu.getString(R.string.message_error_valid_field), ShadowToast.getTextOfLatestToast());

		type(menu, R.id.et_send_question_alternative_4, "Saturn");
		menu.findViewById(R.id.btn_send_question).performClick();
		assertTrue(host.run(() -> menu.getString(R.string.question_sended_success).equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The sent question is stored as the first proposal on the demo account.
		JsonObject sent = demo.getAsJsonArray("proposals").get(0).getAsJsonObject();
		assertEquals("2", sent.get("id_category").getAsString());
		// "correct" names which answerN field holds the right answer, e.g. correct "3" means
		// answer3 must be "Jupiter".
		assertEquals("Jupiter", sent.get("answer" + sent.get("correct").getAsString()).getAsString());
		// A successful send clears the question field.
		assertEquals("", text(menu, R.id.et_send_question_question));
	}

	@Test
	public void jobGroupPostsItsEventOnceEveryJobAnsweredWithTheFailuresItGot() throws Exception {
		WSJobGroupEvent event = new WSJobGroupEvent();
		// The group posts the event it was built with once all its jobs have answered.
		WSJobGroup group = new WSJobGroup(CalbenorApplication.getInstance().getJobManager(), event);
		group.setEventId(7);
		// Asks for a profile with id "999", whose failure must be the single message the group
		// collects.
		group.addJob(new WSProfileDefaultJob(demo.get("id_user").getAsString(), "999"));
		group.addJob(new WSRankingGeneralJob());
		group.execute();
		// Answers to other requests, finished while the group waits, are not its own.
		for (int i = 0; i < 2; i++) {
			EventBus.getDefault().post(new WSEventResponse(new JSONObject().put("error", false)));
		}
		// The group posts its event as sticky; the check is by identity, so the exact event object
		// given above must arrive.
		assertTrue(host.run(() -> EventBus.getDefault().getStickyEvent(WSJobGroupEvent.class) == event, 20000));
		assertEquals(7, event.getEventId());
		// One failing job is enough to mark the whole group as failed.
		assertTrue(event.isError());
		assertEquals(1, event.getMessages().size());
		assertTrue(event.getMessages().get(0).toString().contains("USER_NOT_FOUND"));
	}

	@Test
	public void privacyPolicyRefusedByTheServerShowsTheErrorToTapAgain() {
		// Every help request now fails with a server error.
		host.server.on("/rest/v1/app/help", request -> {
			throw new StandInServer.Failure("MISSING_PARAMETERS", "Unknown help type.");
		});
		Activity policy = open(R.id.rl_privacy_policy);
		// The error view is shown for tapping again, and the content stays hidden.
		assertTrue(host.run(() -> policy.findViewById(R.id.tvError).isShown(), 20000));
		assertFalse(policy.findViewById(R.id.llContent).isShown());
	}

	@Test
	public void photoThatCannotBeReadIsNotCroppedAndTheUserIsTold() {
		Activity menu = profile();
		menu.findViewById(R.id.fragment_profile_iv_user_photo).performClick();
		Uri picked = Uri.parse("content://media/external/images/1");
		// Any read of this content URI throws, so decoding the picked photo fails.
		shadowOf(host.app.getContentResolver()).registerInputStream(picked, new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("Storage unavailable");
			}
		});
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		// No crop screen is started; the user only gets this toast.
		assertEquals("N\u00e3o foi poss\u00edvel redimensionar a imagem selecionada.", ShadowToast.getTextOfLatestToast());
	}

	/** Signs in and opens the own profile from the drawer; returns the menu once the rankings are shown. */
	private Activity profile() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMyCalbenor).performClick();
		// Waits until the list exists and holds at least one Ranking, which is when the profile
		// has finished loading.
		assertTrue(host.run(() -> menu.findViewById(R.id.listView) != null && !rankings(menu.findViewById(R.id.listView)).isEmpty(), 20000));
		return menu;
	}

	private Activity settings() {
		Activity menu = profile();
		menu.findViewById(R.id.image_view_settings).performClick();
		// The settings button starts a new activity, which host.next returns.
		return host.next(menu);
	}

	/** The screen a settings row opens. */
	private Activity open(int row) {
		Activity settings = settings();
		settings.findViewById(row).performClick();
		return host.next(settings);
	}

	/** The files the crop step left in the cache. */
	private File[] cropped() {
		// Crop output is written to the cache with a "calbenor" prefix; other cache files are
		// ignored.
		return host.app.getCacheDir().listFiles((dir, name) -> name.startsWith("calbenor"));
	}

	/** The ranking holds exactly these players, highest Qi score first, numbered from 1. */
	private static void assertRanked(List<Ranking> ranking, Set<String> players) {
		// Compared as sets, so order and duplicates are checked by the loop below, not here.
		assertEquals(players, ranking.stream().map(Ranking::getIdUser).collect(Collectors.toSet()));
		for (int i = 0; i < ranking.size(); i++) {
			// Positions must run 1, 2, 3 with no gaps, matching list order.
			assertEquals(String.valueOf(i + 1), ranking.get(i).getPosition());
			// Scores must not rise down the list; ties pass, e.g. 500 then 500.
			assertTrue(i == 0 || Integer.parseInt(ranking.get(i - 1).getQisScore()) >= Integer.parseInt(ranking.get(i).getQisScore()));
		}
	}

	/** The ranking rows the profile's list shows. */
	private static List<Ranking> rankings(ListView list) {
		List<Ranking> rankings = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// The list mixes headers, categories and rankings, so only Ranking items are kept.
			if (list.getItemAtPosition(i) instanceof Ranking) {
				rankings.add((Ranking) list.getItemAtPosition(i));
			}
		}
		return rankings;
	}

	private static List<String> categories(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof QuestionCategory) {
				names.add(((QuestionCategory) list.getItemAtPosition(i)).getName());
			}
		}
		return names;
	}

	private static int positionOf(ListView list, Object item) {
		for (int i = 0; i < list.getCount(); i++) {
			// Compares by identity, not equals; returns -1 when the item is not in the list.
			if (list.getItemAtPosition(i) == item) {
				return i;
			}
		}
		return -1;
	}

	private static String text(Activity activity, int field) {
		return ((TextView) activity.findViewById(field)).getText().toString();
	}
}
