/*
 * Runs once per row of screens(): before each run a fresh AppHost signs in with the demo account
 * and waits for the plans to be stored locally. The test then starts the row's activity with its
 * extras, lets it work for half a second, and checks that it did not finish and that its content
 * view holds a layout. extras() turns each row's flat key/value array into a Bundle, replacing
 * placeholder strings with Parcels-wrapped test objects.
 */
package com.calbenor.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calbenor.AppHost;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.Plans;
import com.calbenor.model.Player;
import com.calbenor.model.Prize;
import com.calbenor.model.User;
import com.calbenor.util.Tag;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.ParameterizedRobolectricTestRunner;

/** Each screen starts once, with the extras its callers pass, and shows its content. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ActivitiesStartTest {

	/**
	 * The first column, the screen label, becomes each run's display name; the other two are the
	 * activity class and a flat key, value, key, value array, or null for no extras.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Boxed types choose the Bundle call in extras(): Tag.ID_PRIZE's 3L goes in with putLong
		// and Tag.MULTIPLAYER_STATE's 4 with putInt, so 3 and 3L give different extras.
		return Arrays.asList(new Object[][] {
				{"Splash", SplashActivity.class, null},
				{"Login", LoginActivity.class, null},
				{"Register", RegisterActivity.class, null},
				{"Activation", ActivationActivity.class, pairs(Tag.USER, "@user")},
				{"Recover", RecoverPasswordActivity.class, null},
				{"Terms", TermsOfUseActivity.class, null},
				{"Privacy", PrivacyPolicyActivity.class, null},
				{"Menu", MenuActivity.class, pairs(Tag.FRAGMENT_TO_OPEN, 11)},
				{"About", AboutActivity.class, null},
				{"ChallengeList", ChallengeListActivity.class, null},
				{"ChangePassword", ChangePasswordActivity.class, null},
				{"Contact", ContactActivity.class, null},
				{"FriendSearch", FriendSearchActivity.class, null},
				{"Friends", FriendsActivity.class, null},
				{"FriendsOfFriend", FriendsOfFriendActivity.class, pairs(Tag.ID_AMIGO, "2", Tag.NOME, "Bia")},
				{"GeneralInfo", GeneralInfoActivity.class, null},
				{"InviteFriends", InviteFriendsActivity.class, null},
				{"LinkSms", LinkSmsAccountActivity.class, null},
				{"MultiplayerListPlayers", MultiplayerListPlayersActivity.class, null},
				{"MultiplayerQuizCategories", MultiplayerQuizCategoriesActivity.class, pairs(Tag.OPPONENT, "@player")},
				{"Play", PlayActivity.class, pairs(Tag.ID_CATEGORY, "1", Tag.CATEGORY_NAME, "Science")},
				{"PlayMultiplayer", PlayMultiplayerActivity.class, pairs(Tag.MULTIPLAYER_STATE, 4, Tag.ID_ROOM, "5", Tag.CATEGORY_NAME, "Science")},
				{"Preferences", PreferencesActivity.class, null},
				{"PremiumAdvantage", PremiumAdvantageActivity.class, null},
				{"PremiumCreditCard", PremiumCreditCardActivity.class, null},
				{"PremiumSms", PremiumSmsActivity.class, null},
				{"Prize", PrizeActivity.class, pairs(Tag.ID_PRIZE, 3L)},
				{"PrizesBookmark", PrizesBookmarkActivity.class, null},
				{"PrizesCategory", PrizesCategoryActivity.class, pairs(Tag.ID_CATEGORY, 1L, Tag.CATEGORY_NAME, "Travel")},
				{"PrizesSearchable", PrizesSearchableActivity.class, pairs(Tag.PRIZE_QUERY, "trip")},
				{"Profile", ProfileActivity.class, pairs(Tag.ID_AMIGO, "2", Tag.NOME, "Bia")},
				{"QuestionDay", QuestionDayActivity.class, pairs("load_question", "2016-08-01")},
				{"ReportQuestion", ReportQuestionActivity.class, pairs(Tag.ID_QUESTION, "4", Tag.QUESTION, "Why?")},
				{"RescueInfo", RescueInfoActivity.class, null},
				{"RescuePrizes", RescuePrizesActivity.class, null},
				{"RescuePrizeDetail", RescuePrizeDetailActivity.class, pairs(Tag.PRIZE, "@prize")},
				{"Result", ResultActivity.class, pairs("key_answer_right", true, "key_answer_right_value", "2", "key_question_date", "2016-08-01", "key_question_qi", 10)},
				{"Rio2016", Rio2016Activity.class, null},
				{"Rio2016Categories", Rio2016CategoriesActivity.class, null},
				{"Rio2016CitySelect", Rio2016CitySelectActivity.class, null},
				{"Rio2016Ranking", Rio2016RankingActivity.class, null},
				{"Rio2016Regulation", Rio2016RegulationActivity.class, null},
				{"SearchFriends", SearchFriendsActivity.class, pairs(Tag.KEY_ID_USER, 1L, Tag.LANGUAGE_CODE, "en_US", Tag.KEY_SCREEN_TITLE, "Friends")},
				{"Settings", SettingsActivity.class, null},
				{"Shopping", ShoppingActivity.class, null},
				{"ChatConversations", ChatConversationsActivity.class, pairs(Tag.KEY_CHAT, "@chat")},
				{"ChatMessagesList", ChatMessagesListActivity.class, pairs(Tag.KEY_CHAT, "@chat")},
				{"SocialDataConfirmation", SocialDataConfirmationActivity.class, null},
				{"SocialLinkAccount", SocialLinkAccountActivity.class, pairs(Tag.USER, "@user")},
				{"Tutorial", TutorialActivity.class, null},
		});
	}

	private final Class<? extends Activity> screen;
	private final Object[] extras;

	/**
	 * The runner passes a row's three columns in order; the label is used only for the display
	 * name.
	 */
	public ActivitiesStartTest(String name, Class<? extends Activity> screen, Object[] extras) {
		this.screen = screen;
		this.extras = extras;
	}

	/**
	 * Varargs lets each row write its pairs inline; the same array comes back.
	 */
	static Object[] pairs(Object... pairs) {
		return pairs;
	}

	private AppHost host;

	@Before
	public void signIn() {
		host = new AppHost();
		host.signIn();
		// Waits up to 20 s of real time until Plans.loadLocalPlans returns something, so every
		// screen starts after the plans are stored.
		host.run(() -> Plans.loadLocalPlans(host.app) != null, 20000);
	}

	@After
	public void stop() {
		// Clears the process-wide session statics and stops the server, so the next row starts
		// from nothing.
		host.stop();
	}

	@Test
	public void startsAndShowsItsContent() {
		Intent intent = new Intent(host.app, screen).putExtras(extras(extras == null ? new Object[0] : extras));
		Activity activity = host.start(intent);
		// The condition never holds, so this runs services and the main looper for the full 500
		// ms, letting asynchronous loads land.
		host.run(() -> false, 500);
		// Splash may finish, since it hands over to the next screen; any other screen that is
		// finishing fails the test.
		assertFalse(activity.isFinishing() && screen != SplashActivity.class);
		// android.R.id.content is the container that setContentView fills; no children means no
		// layout was set.
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
	}

	static ChatMessage chat() {
		ChatMessage chat = new ChatMessage();
		chat.setIdSender(2L);
		chat.setNameSender("Bia");
		return chat;
	}

	static User user() {
		User user = new User();
		user.setId("1");
		user.setFirstName("Ana");
		user.setEmail("ana@example.com");
		user.setLanguage("en_US");
		return user;
	}

	static Bundle extras(Object[] pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			// Tag keys become their description; any other key must be a String.
			String key = pairs[i] instanceof Tag ? ((Tag) pairs[i]).getDescription() : (String) pairs[i];
			// The array must have even length, or this read goes out of bounds.
			Object value = pairs[i + 1];
			// Placeholders become Parcels wrappers, which are Parcelable and so end up in
			// putParcelable below.
			if ("@user".equals(value)) value = Parcels.wrap(user());
			else if ("@player".equals(value)) value = Parcels.wrap(new Player());
			else if ("@prize".equals(value)) value = Parcels.wrap(new Prize());
			else if ("@chat".equals(value)) value = Parcels.wrap(chat());
			// Anything that is not a String, Integer, Long or Boolean is cast to Parcelable.
			if (value instanceof String) bundle.putString(key, (String) value);
			else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
			else if (value instanceof Long) bundle.putLong(key, (Long) value);
			else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
			else bundle.putParcelable(key, (android.os.Parcelable) value);
		}
		return bundle;
	}
}
