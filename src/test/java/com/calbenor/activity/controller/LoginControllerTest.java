/*
 * Calls LoginController directly on a LoginActivity started through AppHost. It checks what lands
 * in the user preferences, the intent the activity starts next, whether the activity finishes, and
 * the shared ads flag read back through adsShown. Both afterLoginNetwork forms are covered: one
 * takes a JSONObject with an email and password that may be null, the other a WSLogin parsed by
 * the app's Gson. showSocialConfirmation and the static logout are checked on the same activity.
 * Every field is built anew for each test.
 */
package com.calbenor.activity.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.calbenor.AppHost;
import com.calbenor.activity.LoginActivity;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.User;
import com.calbenor.model.WSLogin;
import com.calbenor.util.JSONUtils;
import com.calbenor.util.Security;
import com.calbenor.util.Tag;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What each sign-in path keeps, where it goes, and what it does on a fault. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

	private final AppHost host = new AppHost();
	/**
	 * The activity is started when the test instance is built, before any test body runs, so prefs
	 * and controller can use it.
	 */
	private final Activity activity = host.start(new Intent(host.app, LoginActivity.class));
	private final SharedPreferences prefs = activity.getSharedPreferences(Tag.PREFS_USER.getDescription(), 0);
	private final LoginController controller = new LoginController(activity, new RequestController());

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void jsonPathForgetsCredentialsItIsNotGivenAndStaysPutOnABadAnswer() throws Exception {
		// Old credentials are stored first so their removal can be seen. commit writes
		// synchronously, before the call.
		prefs.edit().putString(Tag.EMAIL.getDescription(), "old").putString(Tag.PASSWORD.getDescription(), "old").commit();
		// With both credentials null, the stored email and password are dropped and id 7 is kept.
		// Premium Y leaves ads off, and the started intent carries an empty bonus because the JSON
		// has none.
		controller.afterLoginNetwork(new JSONObject("{\"user\":{\"id_user\":\"7\",\"language\":\"en_US\",\"premium\":\"Y\"}}"), null, null);
		assertFalse(prefs.contains(Tag.EMAIL.getDescription()) || prefs.contains(Tag.PASSWORD.getDescription()));
		assertEquals("7", prefs.getString(Tag.ID_USER.getDescription(), null));
		assertFalse(adsShown());
		assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra(Tag.BONUS_LOGIN_QIS.getDescription()));
		assertTrue(activity.isFinishing());

		// A second activity holds the fault case, so the first one's finished state and started
		// intent don't mix in.
		Activity other = host.start(new Intent(host.app, LoginActivity.class));
		// An empty answer with credentials given shows an error toast, starts nothing and leaves
		// the screen open.
		new LoginController(other, new RequestController()).afterLoginNetwork(new JSONObject("{}"), "ana@example.com", "secret9");
		assertEquals(other.getString(2131165333), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(other).getNextStartedActivity());
		assertFalse(other.isFinishing());
	}

	@Test
	public void typedPathKeepsTheServersPasswordAndShowsAdsToNonPremiumUsers() throws Exception {
		// The ads flag is static and shared, so it is cleared first; that way the true read
		// afterwards can only come from this login.
		BaseActionBarActivity.setShouldShowAds(false);
		// The data holds bonus_login 5 and a user with premium N, which turns ads on.
		controller.afterLoginNetwork(JSONUtils.getCustomGson().fromJson("{\"data\":{\"bonus_login\":\"5\",\"user\":{\"id_user\":\"8\","
				+ "\"email\":\"bia@example.com\",\"password\":\"secret9\",\"language\":\"en_US\",\"premium\":\"N\",\"id_google_plus\":\"g1\"}}}", WSLogin.class));
		assertTrue(adsShown());
		// The password is stored encrypted, and decrypting it gives back the server's value.
		assertEquals("secret9", Security.decrypt(prefs.getString(Tag.PASSWORD.getDescription(), null)));
		assertEquals("g1", prefs.getString(Tag.ID_USER_GOOGLE.getDescription(), null));
		assertEquals("5", shadowOf(activity).getNextStartedActivity().getStringExtra(Tag.BONUS_LOGIN_QIS.getDescription()));
	}

	@Test
	public void socialConfirmationCarriesOnlyRealValues() throws Exception {
		// email is the text "null" and first_name is empty, so neither reaches the intent. The
		// Google id and last name are passed, and the Google flag is set.
		controller.showSocialConfirmation(new User(new JSONObject("{\"id_google_plus\":\"g1\",\"email\":\"null\",\"first_name\":\"\",\"last_name\":\"Reis\"}")));
		Intent confirm = shadowOf(activity).getNextStartedActivity();
		assertEquals("g1", confirm.getStringExtra(Tag.SOCIAL_ID.getDescription()));
		assertEquals("Reis", confirm.getStringExtra(Tag.SOCIAL_LAST_NAME.getDescription()));
		assertFalse(confirm.hasExtra(Tag.SOCIAL_EMAIL.getDescription()) || confirm.hasExtra(Tag.SOCIAL_FIRST_NAME.getDescription()));
		assertTrue(confirm.getBooleanExtra(Tag.GOOGLE_LOGIN.getDescription(), false));
	}

	@Test
	public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
		// A shared user and a stored id are both set, so logout can be seen clearing each of them.
		User.setSharedUser(new User(new JSONObject("{\"id_user\":\"1001\",\"language\":\"en_US\"}")));
		prefs.edit().putString(Tag.ID_USER.getDescription(), "1001").commit();
		LoginController.logout(activity);
		assertFalse(prefs.contains(Tag.ID_USER.getDescription()));
		// The shared user is still an object after logout, only with its id cleared.
		assertNull(User.getSharedUser().getId());
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// CLEAR_TOP is tested by bit mask because other flags may be set alongside it.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Reads the static ads flag through a throwaway anonymous subclass whose ads() calls
	 * shouldShowAds. The screen is never started or attached.
	 */
	private static boolean adsShown() {
		var screen = new BaseActionBarActivity() {
			boolean ads() {
				return shouldShowAds();
			}

			@Override
			public void onClick(View v) {}
		};
		return screen.ads();
	}
}
