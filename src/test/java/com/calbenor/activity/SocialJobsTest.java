/*
 * Drives the sign-in screens end to end through AppHost. Each test launches the app and taps a
 * social sign-in button. It then starts the confirmation screen directly with the extras built by
 * social(), fills the screen in and registers. Results are checked in three places:
 * host.server.accounts, the activity started next, and assertRelaunchOpensLogin, which launches
 * again and reads the user preferences. JUnit makes a new instance for each test, so each test
 * gets its own host, and it is stopped after each one.
 */
package com.calbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.standin.Accounts;
import com.calbenor.util.Tag;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Facebook and Google sign-in: the stand-ins sign nobody in, so the social screens are started with
 * the extras a sign-in carries (LoginController.showSocialConfirmation), as the host would pass them.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		// Runs after every test, whether it passed or failed, since @After always runs.
		host.stop();
	}

	@Test
	public void facebookProfileConfirmedCreatesAPlayerAndTheNextLaunchTriesFacebookAgain() {
		// The launched activity hands over to the next one, whose Facebook button is tapped.
		Activity login = host.next(host.launch());
		login.findViewById(R.id.bt_facebook).performClick();
		// Tapping the button starts no activity, so the confirmation screen is started by hand
		// below.
		assertNull(shadowOf(login).getNextStartedActivity());

		// The check below expects this to be stored as 1990-07-25, F and country US, not the
		// "Austin, Texas" country extra.
		Activity confirm = host.start(social(Tag.FACEBOOK_LOGIN, "501", "lia@example.com", "Lia", "Souza", "female", "Austin, Texas")
				.putExtra(Tag.SOCIAL_BIRTHDAY.getDescription(), "07/25/1990").putExtra(Tag.SOCIAL_LOCALE.getDescription(), "en_US"));
		// The first press, with the privacy box still unchecked, must be refused with the
		// check-fields toast.
		confirm.findViewById(R.id.btnRegister).performClick();
		assertEquals(confirm.getString(R.string.toast_check_fields), ShadowToast.getTextOfLatestToast());
		((CheckBox) confirm.findViewById(R.id.cbPrivacyTerms)).setChecked(true);
		confirm.findViewById(R.id.btnRegister).performClick();
		// A successful registration leads from the confirmation screen to the menu.
		assertEquals(MenuActivity.class.getName(), host.started(confirm).getComponent().getClassName());
		// The new account is looked up by its Facebook id under the id_facebook key of the
		// server's account store.
		JsonObject lia = host.server.accounts.bySocialId("id_facebook", "501");
		assertEquals("lia@example.com|1990-07-25|F|US", lia.get("email").getAsString() + "|" + lia.get("birth_date").getAsString()
				+ "|" + lia.get("gender").getAsString() + "|" + lia.get("country").getAsString());
		assertRelaunchOpensLogin(Tag.ID_USER_FACEBOOK, "501");
	}

	@Test
	public void googleProfileOfAKnownEmailLinksWithItsPasswordOnly() {
		Activity login = host.next(host.launch());
		login.findViewById(R.id.bt_google_plus).performClick();
		// host.run is given a condition and a limit of 5000, and its result must be true, so the
		// request-failed toast has to show within that run.
		assertTrue(host.run(() -> login.getString(R.string.error_request_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));

		// The email is the demo account's, which the server already knows, so registering leads to
		// the link screen instead of the menu.
		Activity confirm = host.start(social(Tag.GOOGLE_LOGIN, "g-77", Accounts.DEMO_EMAIL, "Demo", "Player", "M", "BR"));
		confirm.findViewById(R.id.btnBirthdate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May and the date set is 17 May 1990.
		date.updateDate(1990, 4, 17);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(() -> true, 0);
		((CheckBox) confirm.findViewById(R.id.cbPrivacyTerms)).setChecked(true);
		confirm.findViewById(R.id.btnRegister).performClick();

		Activity link = host.next(confirm);
		// The link screen comes filled with the email from the confirmation.
		assertEquals(Accounts.DEMO_EMAIL, ((TextView) link.findViewById(R.id.et_email)).getText().toString());
		((TextView) link.findViewById(R.id.et_password)).setText("wrong1");
		link.findViewById(R.id.btn_link).performClick();
		// A wrong password leaves the Google id unlinked, as the next line checks.
		assertTrue(host.run(() -> "Incorrect password.".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertNull(host.server.accounts.bySocialId("id_google_plus", "g-77"));
		((TextView) link.findViewById(R.id.et_password)).setText(Accounts.DEMO_PASSWORD);
		link.findViewById(R.id.btn_link).performClick();
		assertEquals(MenuActivity.class.getName(), host.started(link).getComponent().getClassName());
		// The account found by the demo email equals the one found by the Google id, so the id was
		// added to the existing account rather than to a new one.
		assertEquals(host.server.accounts.find(Accounts.DEMO_EMAIL), host.server.accounts.bySocialId("id_google_plus", "g-77"));
		assertRelaunchOpensLogin(Tag.ID_USER_GOOGLE, "g-77");
	}

	/** The confirmation screen as a sign-in of this provider opens it. */
	private Intent social(Tag provider, String id, String email, String firstName, String lastName, String gender, String country) {
		// Each extra's key is a Tag's description. The provider tag is put as a true boolean flag,
		// and the rest as strings.
		return new Intent(host.app, SocialDataConfirmationActivity.class).putExtra(provider.getDescription(), true)
				.putExtra(Tag.SOCIAL_ID.getDescription(), id).putExtra(Tag.SOCIAL_EMAIL.getDescription(), email)
				.putExtra(Tag.SOCIAL_FIRST_NAME.getDescription(), firstName).putExtra(Tag.SOCIAL_LAST_NAME.getDescription(), lastName)
				.putExtra(Tag.SOCIAL_GENDER.getDescription(), gender).putExtra(Tag.SOCIAL_COUNTRY.getDescription(), country);
	}

	/** The next launch signs in again with the provider, which signs nobody in: the login screen opens, the session kept. */
	private void assertRelaunchOpensLogin(Tag socialId, String id) {
		// Launching again must land on the login screen.
		assertEquals(LoginActivity.class.getName(), host.started(host.launch()).getComponent().getClassName());
		// The provider's id must still be in the user preferences under the given tag. Mode 0 is
		// the private mode.
		assertEquals(id, host.app.getSharedPreferences(Tag.PREFS_USER.getDescription(), 0).getString(socialId.getDescription(), null));
	}
}
