/*
 * Drives the shop, premium and phone-link screens end to end under Robolectric, against the
 * billing test inventory and the in-process server's shop API. Each test signs in through AppHost,
 * opens a screen from the menu drawer or by intent, taps through it, and then checks three things:
 * what the shop API recorded (opened sales, confirms, texted PINs), the server's own account JSON,
 * and the shared User. Store purchases are unpaid unless a test adds their order id, or a phone
 * number, to shop.paid. The static test inventory set by store() must be cleared after each test,
 * which stop() does.
 */
package com.calbenor.activity;

import static com.calbenor.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.Purchase$$PackageHelper;
import com.android.vending.billing.util.SkuDetails;
import com.calbenor.AppHost;
import com.calbenor.activity.controller.ShoppingController;
import com.calbenor.model.Plans;
import com.calbenor.model.User;
import com.calbenor.standin.Accounts;
import com.calbenor.standin.ShopApi;
import com.calbenor.util.Tag;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop and premium jobs against the billing stand-in (unpaid unless a test pays) and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	private final AppHost host = new AppHost();
	/**
	 * Built on the host's server, so opened sales, confirms and texted PINs seen here are the ones
	 * the app's calls produced.
	 */
	private final ShopApi shop = ShopApi.of(host.server);
	/**
	 * The server's live account object, not a copy taken now: later reads of neuros, premium or
	 * msisdn see what the app's requests changed.
	 */
	private final JsonObject demo = host.server.accounts.find(Accounts.DEMO_EMAIL);

	@After
	public void stop() {
		// The billing inventory is static, so it is reset here; otherwise one test's purchases
		// would still be visible to the next.
		IabHelper.setTestInventory(null);
		host.stop();
	}

	@Test
	public void shopShowsTheStorePlansAndAnUnpaidPurchaseAddsNoNeuros() {
		MenuActivity menu = (MenuActivity) host.signIn();
		int neuros = demo.get("neuros").getAsInt();
		ShoppingFragment screen = drawer(menu, R.id.RLMenu_Item_Shopping, ShoppingFragment.class);
		LinearLayout rows = screen.getView().findViewById(R.id.ll_list_neuros);
		// Waits up to 20000 for the three store plans to be loaded and drawn as rows.
		assertTrue(host.run(() -> rows.getChildCount() == 3, 20000));
		// AppHost.texts lists each row's name and then its price, so three rows give six strings
		// in plan order.
		assertEquals(List.of("100 neuros ", "R$ 1,99", "300 neuros ", "R$ 4,99", "700 neuros ", "R$ 9,99"), AppHost.texts(rows));
		View buy = screen.getView().findViewById(R.id.btn_purchase);
		// The buy button stays disabled until a plan row is picked.
		assertFalse(buy.isEnabled());
		// Row 1 is the 300-neuros plan, so the sale opened below must be for neuros_300.
		rows.getChildAt(1).performClick();
		buy.performClick();
		assertTrue(host.toast(menu.getString(R.string.purchase_error)));
		// The shop API keys each opened sale and stores "userId/sku", so exactly one entry means
		// exactly one sale was started.
		assertEquals(List.of(id() + "/neuros_300"), List.copyOf(shop.opened.values()));
		// The purchase is not in shop.paid, so neither the server balance nor the cached user
		// balance may change.
		assertEquals(neuros, demo.get("neuros").getAsInt());
		assertEquals(neuros, User.getSharedUser().getNeuros());
	}

	@Test
	public void premiumScreenOffersTheSubscriptionsAndAnUnpaidOneLeavesTheUserFree() {
		MenuActivity menu = (MenuActivity) host.signIn();
		PremiumAdvantageFragment screen = drawer(menu, R.id.RLMenu_Item_Premium, PremiumAdvantageFragment.class);
		TextView monthly = screen.getView().findViewById(R.id.btnActiveGoogleMonths);
		// The button label carries the store price, so waiting for it also waits for the
		// subscription details to load.
		assertTrue(host.run(() -> monthly.getText().toString().equals("+ Premium monthly  for R$ 9,90"), 20000));
		assertEquals("+ Premium yearly  for R$ 89,90", ((TextView) screen.getView().findViewById(R.id.btnActiveGoogleYear)).getText().toString());
		assertFalse(screen.getView().findViewById(R.id.llAlreadyPremium).isShown());
		monthly.performClick();
		assertTrue(host.toast(menu.getString(R.string.google_inapp_purchase_inform_warning)));
		// As with neuros, a single opened sale with the user id and the monthly sku.
		assertEquals(List.of(id() + "/premium_monthly"), List.copyOf(shop.opened.values()));
		assertEquals("N", demo.get("premium").getAsString());
		assertFalse(User.getSharedUser().isPremium());
	}

	@Test
	public void homeConfirmsAPaidPendingPurchaseAndConsumesIt() throws Exception {
		MenuActivity menu = signedIn();
		// neuros_300 is expected to credit 300, so the target is the current balance plus 300.
		int neuros = demo.get("neuros").getAsInt() + 300;
		Inventory store = store(purchase("GPA.1", "neuros_300"));
		// Marks the order as paid, so the server accepts its confirm.
		shop.paid.add("GPA.1");
		drawer(menu, R.id.RLMenu_Item_Home, HomeFragment.class);
		// The purchase leaves the inventory only once it has been consumed, after the server has
		// confirmed it.
		assertTrue(host.run(() -> store.getAllPurchases().isEmpty(), 20000));
		assertEquals(neuros, demo.get("neuros").getAsInt());
		// The cached user is refreshed on its own schedule, so it gets a separate wait.
		assertTrue(host.run(() -> User.getSharedUser().getNeuros() == neuros, 20000));
	}

	@Test
	public void aRefusedConfirmIsRetriedThreeTimesAndARegisteredOneIsOnlyConsumed() throws Exception {
		MenuActivity menu = signedIn();
		int neuros = demo.get("neuros").getAsInt() + 300;
		Purchase paid = purchase("GPA.1", "neuros_300");
		// GPA.1 is paid and GPA.2 is not, so the server refuses every confirm of GPA.2.
		Inventory store = store(paid, purchase("GPA.2", "neuros_100"));
		shop.paid.add("GPA.1");
		drawer(menu, R.id.RLMenu_Item_Home, HomeFragment.class);
		// Five confirms is one for GPA.1 plus four for GPA.2 (the first try and three retries);
		// only GPA.1 is consumed, so one purchase remains.
		assertTrue(host.run(() -> shop.confirms.size() == 5 && store.getAllPurchases().size() == 1, 20000));
		// The result is ignored: this only gives any further retry up to 1000 to appear, so the
		// count of 4 below shows that the retries stop.
		host.run(() -> shop.confirms.size() > 5, 1000);
		assertEquals(4, Collections.frequency(shop.confirms, "GPA.2"));
		// Puts the already registered GPA.1 back into the inventory, as if the earlier consume had
		// not been seen.
		store.addPurchase(paid);
		drawer(menu, R.id.RLMenu_Item_Shopping, ShoppingFragment.class);
		// Opening the shop confirms GPA.1 a second time; the purchase is then consumed and GPA.2
		// is still the one left.
		assertTrue(host.run(() -> Collections.frequency(shop.confirms, "GPA.1") == 2 && store.getAllPurchases().size() == 1, 20000));
		// The balance is still only +300, so the second confirm of GPA.1 did not credit it again.
		assertEquals(neuros, demo.get("neuros").getAsInt());
	}

	@Test
	public void storePlansWithoutStoreDetailsAreDroppedAndTheOthersTakeTheStoreListing() throws Exception {
		// Two Google neuro plans, each with keys '0' (id), '1' (sku) and '2' (points): neuros_100
		// for 100 and neuros_700 for 700.
		Plans plans = new Plans(new JSONObject("{plans: {neuros_google: {'0': {'0': 2, '1': neuros_100, '2': 100}, '1': {'0': 9, '1': neuros_700, '2': 700}}}}"));
		// With no inventory nothing is dropped, so both plans stay.
		ShoppingController.clearNeurosPlans(null, plans);
		assertEquals(2, plans.getNeurosPlansGoogle().size());
		Inventory store = new Inventory();
		store.addSkuDetails(new SkuDetails(new JSONObject().put("productId", "neuros_100").put("price", "R$ 1,99").toString()));
		// The inventory has details for neuros_100 only, so neuros_700 is dropped, leaving one
		// plan.
		ShoppingController.clearNeurosPlans(store, plans);
		// Copies the store price onto the plan that is left, while its points still come from the
		// server's plan.
		ShoppingController.updateNeuroPlan(plans, store);
		assertEquals(1, plans.getNeurosPlansGoogle().size());
		assertEquals("R$ 1,99", plans.getNeurosPlansGoogle().get(0).getFormattedPrice());
		assertEquals("100", plans.getNeurosPlansGoogle().get(0).getPoints());
	}

	@Test
	public void aSubscriberSeesTheExpiryAndTheCardFormTurnsHimAway() throws Exception {
		MenuActivity menu = signedIn();
		// A paid yearly subscription found in the inventory; the home screen confirms it and the
		// user becomes premium.
		store(purchase("GPA.3", "premium_yearly"));
		shop.paid.add("GPA.3");
		drawer(menu, R.id.RLMenu_Item_Home, HomeFragment.class);
		assertTrue(host.run(() -> User.getSharedUser().isPremium(), 20000));
		View screen = drawer(menu, R.id.RLMenu_Item_Premium, PremiumAdvantageFragment.class).getView();
		// Waits until the yearly button is shown, which here means the premium screen has finished
		// loading for a subscriber.
		assertTrue(host.run(() -> screen.findViewById(R.id.btnActiveGoogleYear).isShown(), 20000));
		String expiry = demo.get("last_premium_expiring_date").getAsString();
		// The server stores the expiry as "yyyy-mm-dd hh:mm:ss", which Timestamp.valueOf parses;
		// the label then formats it in the device's date format after the premium text.
		assertEquals(menu.getString(R.string.user_premium) + " " + menu.getString(R.string.membership_hours_expire, android.text.format.DateFormat
				.getDateFormat(menu).format(java.sql.Timestamp.valueOf(expiry))), ((TextView) screen.findViewById(R.id.tvExpiringDate)).getText().toString());
		Activity card = host.start(new Intent(host.app, PremiumCreditCardActivity.class));
		card.findViewById(R.id.btnCredit).performClick();
		// A subscriber who opens the card form is refused with the one-purchase message.
		assertTrue(host.toast(card.getString(R.string.msg_only_one_purchase)));
	}

	@Test
	public void aUserPremiumBySmsSeesTheBannerWithoutTheStoreButtons() {
		// Adding the phone number to shop.paid lets the carrier charge for that line succeed.
		shop.paid.add("5521987654321");
		host.signIn();
		Activity sms = smsPin();
		sms.findViewById(R.id.btnCheckPin).performClick();
		assertTrue(dialogSays(sms.getString(R.string.txt_thank_you)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		Intent premium = opened(sms);
		// The thank-you dialog's button opens the home screen, asking for fragment 6.
		assertEquals(6, premium.getIntExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), 0));
		assertTrue(host.start(premium).findViewById(R.id.llAlreadyPremium).isShown());
		// A fresh launch signs in from the stored user; opened() skips to the home screen intent
		// it starts.
		MenuActivity menu = (MenuActivity) host.start(opened(host.launch()));
		View screen = drawer(menu, R.id.RLMenu_Item_Premium, PremiumAdvantageFragment.class).getView();
		// Waits for the loading view to go away before checking which premium views are shown.
		assertTrue(host.run(() -> !screen.findViewById(R.id.rlContainerLoad).isShown(), 20000));
		assertTrue(screen.findViewById(R.id.llAlreadyPremium).isShown());
		// A user who is premium by SMS sees the banner but neither store button.
		assertFalse(screen.findViewById(R.id.btnActiveGoogleMonths).isShown() || screen.findViewById(R.id.btnActiveGoogleYear).isShown());
	}

	@Test
	public void smsPremiumTextsAPinButTheCarrierChargesNothing() {
		host.signIn();
		Activity sms = host.start(new Intent(host.app, PremiumSmsActivity.class));
		sms.findViewById(R.id.btnActivateSms).performClick();
		// Sending with no DDD or phone fails the form check before anything is sent.
		assertTrue(host.toast(sms.getString(R.string.txt_form_error)));
		sms = smsPin();
		sms.findViewById(R.id.btnCheckPin).performClick();
		// The number is not in shop.paid, so the server's refusal text is shown before the app's
		// help text.
		assertTrue(dialogSays("The carrier refused the charge.\n\n" + sms.getString(R.string.txt_sms_error_contact_help_dialog)));
		assertEquals("N", demo.get("premium").getAsString());
		assertFalse(User.getSharedUser().isPremium());
	}

	@Test
	public void cardPremiumIsRefusedWithoutAPayment() {
		host.signIn();
		Activity card = host.start(new Intent(host.app, PremiumCreditCardActivity.class));
		card.findViewById(R.id.btnCredit).performClick();
		// Pressing the button with every field empty is refused on the device.
		assertTrue(host.toast(card.getString(R.string.msg_fields_required)));
		type(card, R.id.etName, "Demo Player");
		type(card, R.id.etCardNumber, "4111 1111 1111 1111");
		type(card, R.id.etSecurityCode, "123");
		type(card, R.id.etPromoCode, "WELCOME");
		expiry(card, R.id.btnExperationDate, 2030, 2);
		card.findViewById(R.id.btnCredit).performClick();
		// All fields are valid, but no payment is set up, so the server's charge fails and the
		// dialog adds the not-premium notice.
		assertTrue(dialogSays("The card could not be charged.\n\n" + card.getString(R.string.msg_info_updating_notpremiumuser)));
		assertEquals("N", demo.get("premium").getAsString());
		assertFalse(User.getSharedUser().isPremium());
	}

	@Test
	public void cardFormNamesEachBrandOnceAndTakesExpiriesFromTodayTo25YearsAhead() {
		host.signIn();
		Activity card = host.start(new Intent(host.app, PremiumCreditCardActivity.class));
		// Each row pairs a typed number with the brand toast expected, or null for none. A toast
		// is expected only when the detected brand differs from the one before: row 2 keeps the
		// Visa prefix and shows nothing, the unknown number shows nothing, and the last row names
		// Visa again.
		String[][] numbers = {{"4111 1111 1111 1111", "Visa"}, {"4111111111111", null}, {"5555555555554444", "MasterCard"}, {"30569309025904", "Diners"},
				{"378282246310005", "Amex"}, {"1234567890123", null}, {"4111111111111", "Visa"}};
		for (String[] number : numbers) {
			// Counts toasts before typing, so exactly one or zero new toasts can be checked.
			int shown = ShadowToast.shownToastCount();
			type(card, R.id.etCardNumber, number[0]);
			// The number is the assertion message, so a failure names the row.
			assertEquals(number[0], number[1] == null ? shown : shown + 1, ShadowToast.shownToastCount());
			if (number[1] != null) {
				assertEquals(number[1], ShadowToast.getTextOfLatestToast());
			}
		}
		card.findViewById(R.id.btnExperationDate).performClick();
		android.widget.DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		Calendar today = Calendar.getInstance();
		// A date in January of last year is before the minimum, so the picker holds the current
		// month instead.
		picker.updateDate(today.get(Calendar.YEAR) - 1, 0, 1);
		// Year times 12 plus month compares whole months: for example 2024 and March gives 24290
		// on both sides.
		assertEquals(today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH), picker.getYear() * 12 + picker.getMonth());
		// Thirty years ahead is past the maximum, so the picker holds the year 25 years ahead.
		picker.updateDate(today.get(Calendar.YEAR) + 30, 0, 1);
		assertEquals(today.get(Calendar.YEAR) + 25, picker.getYear());
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A run with a zero wait, so the date callback updates the button label before it is read.
		host.run(() -> true, 0);
		// The label is the month name from month_array and then the year: today's month, 25 years
		// ahead, because the clamped maximum keeps the current month.
		assertEquals(card.getResources().getStringArray(R.array.month_array)[today.get(Calendar.MONTH)] + ", " + (today.get(Calendar.YEAR) + 25),
				((TextView) card.findViewById(R.id.btnExperationDate)).getText().toString());
	}

	@Test
	public void cardPlanPurchaseIsRefusedWithoutAPayment() {
		host.signIn();
		int neuros = demo.get("neuros").getAsInt();
		Activity buy = host.start(new Intent(host.app, PurchaseActivity.class).putExtra(Tag.ID_PLANS_NEURO.getDescription(), "1")
				.putExtra(Tag.TOTAL_PRICE_PLANS.getDescription(), 4.99).putExtra(Tag.POINTS_PLANS_NEURO.getDescription(), "300"));
		// The price extra 4.99 is shown in Brazilian format, with a comma and whitespace after R$.
		assertTrue(((TextView) buy.findViewById(R.id.btn_purchase)).getText().toString().matches("Buy \\(R\\$\\s4,99\\)"));
		buy.findViewById(R.id.btn_purchase).performClick();
		assertTrue(host.toast(buy.getString(R.string.dados_incompletos)));
		type(buy, R.id.et_name_card, "Demo Player");
		type(buy, R.id.et_card_number, "5555 5555 5555 4444");
		type(buy, R.id.et_code, "321");
		expiry(buy, R.id.btn_date_expiration, 2031, 5);
		buy.findViewById(R.id.btn_purchase).performClick();
		// The card fields are valid; the charge fails on the server, and the balance checks below
		// show no neuros were added.
		assertTrue(dialogSays("The card could not be charged.\n\n" + buy.getString(R.string.message_sms_error_try_later)));
		assertEquals(neuros, demo.get("neuros").getAsInt());
		assertEquals(neuros, User.getSharedUser().getNeuros());
	}

	@Test
	public void linkAPhoneWithTheTextedPin() {
		host.signIn();
		Activity link = host.start(new Intent(host.app, LinkSmsAccountActivity.class));
		link.findViewById(2131624571).performClick();
		// Sending with no phone typed gives the same message resource that a refused PIN gives
		// below.
		assertTrue(host.toast(link.getString(2131165661)));
		String pin = linkPin(link);
		// Types a wrong PIN that is sure to differ from the real one: if the PIN is 1234, use
		// 4321.
		type(link, R.id.et_pincode, pin.equals("1234") ? "4321" : "1234");
		link.findViewById(R.id.btn_activate).performClick();
		assertTrue(host.toast(link.getString(2131165661)));
		type(link, R.id.et_pincode, pin);
		link.findViewById(R.id.btn_activate).performClick();
		// With the right PIN the number is linked both on the server and in the cached user.
		assertTrue(host.toast(link.getString(2131165684)));
		assertEquals("5521987654321", demo.get("msisdn").getAsString());
		assertEquals("5521987654321", User.getSharedUser().getMsisdn());
	}

	@Test
	public void anExpiredLinkPinIsRefusedOnTheDevice() {
		// A zero lifetime makes the PIN expire as soon as it is issued.
		shop.pinSeconds = 0;
		host.signIn();
		Activity link = host.start(new Intent(host.app, LinkSmsAccountActivity.class));
		type(link, R.id.et_pincode, linkPin(link));
		link.findViewById(R.id.btn_activate).performClick();
		// The device itself refuses it, so the server never stores a number.
		assertTrue(host.toast(link.getString(2131165661)));
		assertFalse(demo.has("msisdn"));
	}

	@Test
	public void aLinkPinFromAServerWhoseClockIsBehindStaysValidForItsTime() {
		// The server's clock runs an hour behind the device; the PIN must still be accepted, so
		// its lifetime must not be measured against the device clock.
		shop.clockSeconds = -3600;
		host.signIn();
		Activity link = host.start(new Intent(host.app, LinkSmsAccountActivity.class));
		type(link, R.id.et_pincode, linkPin(link));
		link.findViewById(R.id.btn_activate).performClick();
		assertTrue(host.run(() -> demo.has("msisdn"), 20000));
	}

	@Test
	public void plansSavedAfterSignInGiveTheSmsScreenItsPlan() {
		signedIn();
		Activity sms = host.start(new Intent(host.app, PremiumSmsActivity.class));
		// The SMS screen's offer text comes from the plans saved at sign-in; signedIn() waits for
		// those plans before this screen opens.
		assertTrue(AppHost.texts(sms.getWindow().getDecorView()).contains("Subscribe by SMS: Premium for R$ 9,90 a month on your phone bill"));
	}

	/** Opens the SMS premium screen and has the PIN texted to 21 98765-4321; returns the screen, on its PIN page with the PIN typed. */
	private Activity smsPin() {
		// The form takes a DDD of 21 and a 9-digit number, which the server stores as
		// 5521987654321, and the PIN is looked up under that key.
		Activity sms = host.start(new Intent(host.app, PremiumSmsActivity.class));
		type(sms, R.id.etDddSms, "21");
		type(sms, R.id.etPhoneSms, "987654321");
		sms.findViewById(R.id.btnActivateSms).performClick();
		assertTrue(host.toast(sms.getString(R.string.txt_send_pin_code_with_success)));
		// A successful send moves the pager to page 1, the PIN page.
		assertEquals(1, ((android.support.v4.view.ViewPager) sms.findViewById(R.id.viewPagerSms)).getCurrentItem());
		type(sms, R.id.etPincode, shop.sms.get("5521987654321"));
		return sms;
	}

	/** Has the link screen text a PIN to 21 98765-4321 and returns it. */
	private String linkPin(Activity link) {
		type(link, R.id.et_ddd, "21");
		type(link, R.id.et_phone, "987654321");
		link.findViewById(2131624571).performClick();
		// A successful send shows this message, after which the shop API holds the PIN for the
		// full number.
		assertTrue(host.toast(link.getString(2131165724)));
		return shop.sms.get("5521987654321");
	}

	/**
	 * Opens the date dialog from the button, sets the year and zero-based month on day 1,
	 * confirms, and lets the callback run.
	 */
	private void expiry(Activity form, int button, int year, int month) {
		form.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(() -> true, 0);
	}

	/**
	 * True once the latest dialog is showing and any of its texts equals the given string; polled
	 * up to 20000 because the dialog follows a server reply.
	 */
	private boolean dialogSays(String text) {
		return host.run(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && AppHost.texts(dialog.getWindow().getDecorView()).contains(text);
		}, 20000);
	}

	/** Signs in and waits for the plans the sign-in saves. */
	private MenuActivity signedIn() {
		MenuActivity menu = (MenuActivity) host.signIn();
		// Sign-in saves the plans in the background, so waits until they can be loaded locally.
		assertTrue(host.run(() -> Plans.loadLocalPlans(host.app) != null, 20000));
		return menu;
	}

	/** The next home screen the activity opens (other screens it opens are passed over). */
	private Intent opened(Activity from) {
		Intent intent = host.started(from);
		// Each call takes the next intent the activity started; any intent that is not for
		// MenuActivity is passed over by calling again.
		return MenuActivity.class.getName().equals(intent.getComponent().getClassName()) ? intent : opened(from);
	}

	private String id() {
		return demo.get("id_user").getAsString();
	}

	/** The billing stand-in's inventory for this test: the purchases Google Play holds. */
	private static Inventory store(Purchase... purchases) {
		Inventory inventory = new Inventory();
		for (Purchase purchase : purchases) {
			inventory.addPurchase(purchase);
		}
		// Installs the inventory as the one billing queries see; stop() clears it.
		IabHelper.setTestInventory(inventory);
		return inventory;
	}

	/** A store purchase of the product, as Google Play reports it. */
	private static Purchase purchase(String order, String sku) throws Exception {
		Purchase purchase = new Purchase();
		// Sets the sku, original JSON and signature directly through the package helper. The order
		// id and token in the JSON are what confirms are keyed on: shop.confirms records order ids
		// such as "GPA.1".
		Purchase$$PackageHelper.accessPurchase$FS$mSku(purchase, sku);
		Purchase$$PackageHelper.accessPurchase$FS$mOriginalJson(purchase, new JSONObject().put("orderId", order).put("productId", sku)
				.put("purchaseToken", "token-" + order).toString());
		Purchase$$PackageHelper.accessPurchase$FS$mSignature(purchase, "signature-" + order);
		return purchase;
	}

	/** Taps the drawer item and waits for its screen. */
	private <T extends Fragment> T drawer(MenuActivity menu, int item, Class<T> screen) {
		// Remembers the current content fragment, so a screen of the same class left from before
		// is not taken as the new one.
		Fragment before = content(menu);
		menu.findViewById(item).performClick();
		// Waits until a new fragment of the wanted class is in the menu frame and has its view.
		assertTrue(host.run(() -> content(menu) != before && screen.isInstance(content(menu)) && content(menu).getView() != null, 20000));
		return screen.cast(content(menu));
	}

	private static Fragment content(MenuActivity menu) {
		return menu.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}
}
