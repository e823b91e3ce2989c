/*
 * Drives the launch, sign-in, registration, activation, password recovery and terms screens from
 * the launcher, as a user would, with the host's in-process server answering. Each test follows
 * the chain of started activities with host.next and host.started, types into fields, and checks
 * toasts, dialogs, the extras of the home screen intent, and the accounts and mailbox the server
 * keeps. The helpers at the bottom pick dialog list rows, match alert messages, detect the bonus
 * dialog and check the home intent.
 */
package com.calbenor.activity;

import static com.calbenor.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.standin.Accounts;
import com.calbenor.util.Tag;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and sign-in jobs, each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void launchWithoutStoredUserOpensLoginAfterTheSplash() {
		Activity splash = host.launch();
		// The splash starts nothing at once; the login screen only comes through host.started
		// after the splash.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(LoginActivity.class.getName(), host.started(splash).getComponent().getClassName());
	}

	@Test
	public void emailSignInReachesHomeWithTheDaysBonusAndTheNextLaunchSignsInAgainWithout() {
		Activity login = host.next(host.launch());
		type(login, R.id.et_email_login, Accounts.DEMO_EMAIL);
		type(login, R.id.et_password_login, Accounts.DEMO_PASSWORD);
		login.findViewById(R.id.bt_login).performClick();
		Intent first = host.started(login);
		// Login gives 5 neuros and 10 QIs; the birthday bonus is not checked here because it
		// depends on the day.
		assertHome(first, "5", "10");
		Activity home = host.start(first);
		assertTrue(bonusDialog(home));
		// The call only consumes that started intent so it is not read later.
		host.started(home); // the friend suggestions a first home opens
		int birthday = Integer.parseInt(first.getStringExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription()));
		// The server balance is 355 plus the birthday bonus the intent reported.
		assertEquals(355 + birthday, host.server.accounts.find(Accounts.DEMO_EMAIL).get("neuros").getAsInt());
		Intent next = host.started(host.launch());
		// A second launch on the same day signs in from the stored user with all three bonuses at
		// "0", and no bonus dialog appears.
		assertHome(next, "0", "0", "0");
		assertFalse(bonusDialog(host.start(next)));
	}

	@Test
	public void signInShowsValidatorMessagesOrTheServerRefusal() {
		Activity login = host.next(host.launch());
		type(login, R.id.et_email_login, "ana@");
		login.findViewById(R.id.bt_login).performClick();
		// "ana@" fails the e-mail check and the empty password fails as required; both errors are
		// shown inline with one toast.
		assertEquals(login.getString(R.string.some_fields_are_incorrect), ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.texts(login.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
				login.getString(R.string.error_invalid_email), login.getString(R.string.field_required))));
		// No dialog means the invalid form never reached the server.
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.et_email_login, Accounts.DEMO_EMAIL);
		type(login, R.id.et_password_login, "wrong1");
		login.findViewById(R.id.bt_login).performClick();
		// With a valid form, the server's refusal text reaches a toast.
		assertTrue(host.run(() -> "Incorrect password.".equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	@Test
	public void registerThenActivateWithTheMailedCodeAfterAResendReachesHomeWithTheDaysBonus() {
		Activity login = host.next(host.launch());
		login.findViewById(R.id.bt_register).performClick();
		FragmentActivity register = (FragmentActivity) host.next(login);
		type(register, R.id.etFirstName, "Bia");
		type(register, R.id.etLastName, "Reis");
		type(register, R.id.etEmail, "bia@example.com");
		type(register, R.id.etPassword, "secret9");
		type(register, R.id.etCity, "Austin");
		((RadioButton) register.findViewById(R.id.rbFemale)).setChecked(true);
		register.findViewById(R.id.btnCountry).performClick();
		// The state list is picked independently; the test expects RJ to be saved even with US as
		// the country.
		pick(register, "COUNTRY_PICKER", "US");
		register.findViewById(R.id.btnState).performClick();
		pick(register, "STATE_PICKER", "RJ");
		register.findViewById(R.id.btnBirthdate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The birth date picker opens 7 years before the current year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 7, date.getDatePicker().getYear());
		// Months are zero-based: 2 is March, which the server stores as "1995-03-09".
		date.updateDate(1995, 2, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(() -> true, 0);
		((CheckBox) register.findViewById(R.id.cbPrivacyTerms)).setChecked(true);
		register.findViewById(R.id.btnRegister).performClick();

		// Two screens follow registration; the second one is the activation screen.
		Activity activation = host.next(host.next(register));
		JsonObject account = host.server.accounts.find("bia@example.com");
		assertEquals("1995-03-09", account.get("birth_date").getAsString());
		assertEquals("RJ", account.get("state").getAsString());
		String firstCode = host.server.accounts.mailbox.get("bia@example.com");
		activation.findViewById(R.id.btn_resend_code).performClick();
		String sent = activation.getString(R.string.sucess_resend_code, "bia@example.com");
		assertTrue(host.run(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 20000));
		// A resend replaces the mailed code, so the first code is refused below.
		assertNotEquals(firstCode, host.server.accounts.mailbox.get("bia@example.com"));
		type(activation, R.id.et_access_code, firstCode);
		activation.findViewById(R.id.btn_activate).performClick();
		assertTrue(host.run(() -> "This activation code is not valid.".equals(ShadowToast.getTextOfLatestToast()), 20000));
		type(activation, R.id.et_access_code, host.server.accounts.mailbox.get("bia@example.com"));
		activation.findViewById(R.id.btn_activate).performClick();
		Intent home = host.started(activation);
		assertHome(home, "5", "10");
		assertTrue(bonusDialog(host.start(home)));
	}

	@Test
	public void changeEmailOnTheActivationScreenMailsTheCodeToTheNewAddress() {
		// Creates an account that is not yet activated and has a code issued, so signing in leads
		// to the activation screen.
		host.server.accounts.issueCode(host.server.accounts.add("caio@example.com", "secret9", new JsonObject()));
		Activity login = host.next(host.launch());
		type(login, R.id.et_email_login, "caio@example.com");
		type(login, R.id.et_password_login, "secret9");
		login.findViewById(R.id.bt_login).performClick();
		Activity activation = host.next(login);
		activation.findViewById(R.id.btn_change_email).performClick();
		// Change e-mail is started for a result; returnResult passes that result back to the
		// activation screen, which then resends the code.
		Activity change = host.nextForResult(activation);
		type(change, R.id.etEmail, "caio@example.org");
		change.findViewById(R.id.btnSaveChanges).performClick();
		assertTrue(host.run(change::isFinishing, 20000));
		host.returnResult(activation, change);
		String sent = activation.getString(R.string.sucess_resend_code, "caio@example.org");
		assertTrue(host.run(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The account now exists only under the new address, and the code went to that mailbox.
		assertNull(host.server.accounts.find("caio@example.com"));
		assertTrue(host.server.accounts.mailbox.containsKey("caio@example.org"));
	}

	@Test
	public void recoverPasswordAcceptsAKnownEmailOnly() {
		Activity login = host.next(host.launch());
		login.findViewById(R.id.bt_recover_password).performClick();
		Activity recover = host.next(login);
		type(recover, R.id.etEmail, "nobody@example.com");
		recover.findViewById(R.id.btnSend).performClick();
		assertTrue(host.run(() -> dialogSays("No account with this e-mail."), 20000));
		type(recover, R.id.etEmail, Accounts.DEMO_EMAIL);
		recover.findViewById(R.id.btnSend).performClick();
		assertTrue(host.run(() -> dialogSays(recover.getString(R.string.msg_success_recover, Accounts.DEMO_EMAIL)), 20000));
	}

	@Test
	public void termsAndPrivacyLinksShowTheServerTexts() {
		Activity login = host.next(host.launch());
		login.findViewById(R.id.bt_register).performClick();
		Activity register = host.next(login);
		TextView terms = register.findViewById(R.id.cbPrivacyTerms);
		ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
		for (String text : new String[] {"Play fair", "We keep your profile"}) {
			// The first clickable span opens the terms and the second opens the privacy text; each
			// screen shows the server's text.
			links[text.startsWith("Play") ? 0 : 1].onClick(terms);
			TextView shown = host.next(register).findViewById(R.id.tvTextInfo);
			assertTrue(host.run(() -> shown.getText().toString().contains(text), 20000));
		}
	}

	/** Taps the list row whose item has this code in the picker dialog shown under the tag. */
	private void pick(FragmentActivity activity, String tag, String code) {
		// Runs once with a zero wait so the picker dialog fragment is attached before its list is
		// read.
		host.run(() -> true, 0);
		ListView list = (ListView) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
		for (int i = 0; i < list.getCount(); i++) {
			if (code.equals(codeOf(list.getItemAtPosition(i)))) {
				// The view argument is null; the list's click handler gets only the position and
				// id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Fails the test when no row has the code.
		throw new AssertionError("no " + code + " in " + tag);
	}

	private static String codeOf(Object item) {
		// Country rows give their code and state rows their ISO value; any other item class fails
		// the cast.
		return item instanceof com.countrypicker.Country ? ((com.countrypicker.Country) item).getCode() : ((com.calbenor.util.statepicker.State) item).getISO();
	}

	private static boolean dialogSays(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Compares the whole message of the latest alert dialog exactly, not just part of it.
		return dialog != null && message.equals(shadowOf(dialog).getMessage().toString());
	}

	/** Whether the home screen opened a bonus dialog (first login of the day or birthday). */
	private boolean bonusDialog(Activity menu) {
		// Waits up to 3000 for a fragment tagged "dialog"; false means none appeared in that time.
		return host.run(() -> ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag("dialog") != null, 3000);
	}

	/**
	 * The home screen with the extras of a sign-in (jobs.md 2.1): the bonuses given, in the order login
	 * neuros, login QIs, birthday neuros, as Strings on either path.
	 */
	private static void assertHome(Intent intent, Object... bonuses) {
		assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
		// Sign-in asks the home screen for fragment 11 and clears the activities above it in the
		// back stack.
		assertEquals(11, intent.getIntExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), 0));
		Tag[] extras = {Tag.BONUS_LOGIN_NEUROS, Tag.BONUS_LOGIN_QIS, Tag.BONUS_BIRTHDAY_NEUROS};
		// Only as many bonuses as are passed are compared, so a caller can leave out the birthday
		// one.
		for (int i = 0; i < bonuses.length; i++) {
			assertEquals(bonuses[i], intent.getExtras().get(extras[i].getDescription()));
		}
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
