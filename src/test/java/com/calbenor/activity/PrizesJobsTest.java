/*
 * Drives each prize screen of the app from the home screen, the way a user taps it, against the
 * server that `AppHost` runs. Each test signs in (through `prizes()` or `host.signIn()`), taps
 * into a screen, then polls with `host.run` until the lists, texts or toasts settle before
 * asserting. The helpers find a prize tab's fragment, read a list's `Prize` names, tap a row or
 * its bookmark star, and pick options in the order and filter dialogs. Tests also write straight
 * into the demo account's JSON on that server, which then shapes its answers.
 */
package com.calbenor.activity;

import static com.calbenor.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.model.Prize;
import com.calbenor.model.User;
import com.calbenor.standin.Accounts;
import com.calbenor.util.statepicker.State;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The prize jobs, each from the launcher against the stand-in server, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PrizesJobsTest {

	/**
	 * A new host per test, since JUnit builds one instance per test method; `stop()` ends it after
	 * each.
	 */
	private final AppHost host = new AppHost();
	/**
	 * The demo account's live JSON on the server: tests read it to check what was saved and write
	 * to it to set the state the server answers from.
	 */
	private final JsonObject demo = host.server.accounts.find(Accounts.DEMO_EMAIL);

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void browseTabsACategoryASearchAndTheBookmarks() {
		FragmentActivity home = prizes();
		assertShows(list(home, PrizesPageHighlightFragment.class), "E-reader", "Weekend trip", "Movie ticket", "Headphones");
		assertShows(list(home, PrizesPagePremiumFragment.class), "E-reader", "Airline miles");
		ListView redeemable = list(home, PrizesPageRedeemableFragment.class);
		assertShows(redeemable, "Travel guide", "Concert ticket", "Movie ticket", "Coffee voucher");
		// The redeemable tab keeps its filter bar hidden.
		assertEquals(View.GONE, page(home, PrizesPageRedeemableFragment.class).getView().findViewById(R.id.llFilter).getVisibility());

		ListView categories = page(home, PrizesPageCategoriesFragment.class).getView().findViewById(R.id.lvPrizesCategories);
		// The wait's result isn't asserted, so a shorter category list first shows up at the click
		// or the next assert.
		host.run(() -> categories.getCount() == 3, 20000);
		// Taps the second of the three categories, whose list is checked on the screen this opens.
		categories.performItemClick(null, 1, categories.getItemIdAtPosition(1));
		assertShows(host.next(home).findViewById(R.id.lvEntries), "Travel guide", "Weekend trip", "Airline miles");

		home.findViewById(R.id.ioSearch).performClick();
		SearchView search = find(home.getWindow().getDecorView(), SearchView.class);
		search.setQuery("travel", true);
		// The search results open on a new screen, read through `host.next`.
		assertShows(host.next(home).findViewById(R.id.lvPrizes), "Weekend trip", "Airline miles", "Travel guide");
		search.setQuery("piano", true);
		// A query with no match shows the error text instead of a list.
		TextView error = host.next(home).findViewById(R.id.tvError);
		assertTrue(host.run(() -> "No prizes.".equals(error.getText().toString()), 20000));

		// Weekend trip alone is the demo account's bookmark before anything is starred.
		home.findViewById(R.id.ioSearchBookmark).performClick();
		assertShows(host.next(home).findViewById(R.id.lvEntries), "Weekend trip");
	}

	@Test
	public void bookmarkFromAListReachesTheOtherListsAndTheBookmarks() {
		FragmentActivity home = prizes();
		ListView highlights = list(home, PrizesPageHighlightFragment.class), premium = list(home, PrizesPagePremiumFragment.class);
		assertShows(premium, "E-reader", "Airline miles");
		assertShows(highlights, "E-reader", "Weekend trip", "Movie ticket", "Headphones");
		star(highlights, "E-reader").performClick();
		// The star is tapped in the highlights tab, yet the wait is on the premium tab's own
		// `Prize`, so a bookmark has to reach every list that shows that prize.
		assertTrue(host.run(() -> prize(premium, "E-reader").isBookmarked(), 20000));
		home.findViewById(R.id.ioSearchBookmark).performClick();
		assertShows(host.next(home).findViewById(R.id.lvEntries), "E-reader", "Weekend trip");
		// A second tap on the same star removes the bookmark, from both tabs.
		star(highlights, "E-reader").performClick();
		assertTrue(host.run(() -> !prize(premium, "E-reader").isBookmarked(), 20000));
		assertFalse(prize(highlights, "E-reader").isBookmarked());
	}

	@Test
	public void redeemAPrizeThenOpenItsVoucherPageAndPdf() {
		// Redemption needs this data on the account; without it the redeem is refused, as the
		// refusal test shows.
		fillRedemptionData();
		FragmentActivity home = prizes();
		Activity prize = open(home, "Movie ticket");
		prize.findViewById(R.id.prize_btn_redeem).performClick();
		assertTrue(host.run(() -> prize.getString(R.string.prize_redeemed).equals(ShadowToast.getTextOfLatestToast()), 20000));
		TextView available = prize.findViewById(R.id.prize_tv_available);
		// Redeeming one unit drops the shown availability from "> 25" to "> 24".
		assertTrue(host.run(() -> "> 24".equals(available.getText().toString()), 20000));
		// The server's account and the app's shared user both drop to 910. The refusal test keeps
		// the shared user at 1210, and with 100 QIs it asks for 200 more, so the prize costs 300,
		// and 1210 − 300 = 910.
		assertEquals(910, demo.get("qi_credit").getAsInt());
		assertEquals(910, User.getSharedUser().getQiCredit());

		home.findViewById(R.id.RLMyCalbenor).performClick();
		// The My Calbenor screen loads before its prizes button exists, so the click waits for it.
		host.run(() -> home.findViewById(R.id.bt_prizes) != null, 20000);
		home.findViewById(R.id.bt_prizes).performClick();
		Activity redeemed = host.next(home);
		ListView list = redeemed.findViewById(R.id.lml_prize);
		assertShows(list, "Movie ticket");
		list.performItemClick(null, 0, 0);
		Activity voucher = host.next(redeemed);
		String link = host.server.address() + "/voucher/1";
		// The voucher page loads the server's voucher link with ".html".
		assertEquals(link + ".html", shadowOf((WebView) voucher.findViewById(R.id.fragment_rescue_detail_web_view_prize)).getLastLoadedUrl());
		voucher.findViewById(R.id.fragment_rescue_detail_btn_download).performClick();
		// The download button queues a request to the system download manager, read back here as
		// its first request.
		DownloadManager.Request download = shadowOf((DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
		assertEquals(link + ".pdf", shadowOf(download).getUri().toString());
		assertTrue(shadowOf(download).getDestination().toString().endsWith("/Download/calbenor-voucher-1.pdf"));
	}

	@Test
	public void redemptionDataLooksUpThePostalCodeAndSaves() {
		Activity home = host.signIn();
		home.findViewById(R.id.RLMenu_Item_Settings).performClick();
		host.run(() -> home.findViewById(R.id.rl_rescue_info) != null, 20000);
		home.findViewById(R.id.rl_rescue_info).performClick();
		Activity info = host.next(home);
		host.run(() -> info.findViewById(R.id.scroll).getVisibility() == View.VISIBLE, 20000);
		// A postal code the lookup doesn't find only gives a toast, leaving the fields as they
		// were.
		type(info, R.id.rescue_et_cep, "20040999");
		assertTrue(host.run(() -> info.getString(R.string.locut_message_cep_not_exist).equals(ShadowToast.getTextOfLatestToast()), 20000));
		// A found postal code fills street, city and state by itself; the test types only the
		// house number and CPF.
		type(info, R.id.rescue_et_cep, "01310-100");
		TextView street = info.findViewById(R.id.rescue_et_rua);
		assertTrue(host.run(() -> "Avenida Paulista".equals(street.getText().toString()), 20000));
		assertEquals("São Paulo", ((TextView) info.findViewById(R.id.rescue_et_cidade)).getText().toString());
		assertEquals("SP", ((State) ((Spinner) info.findViewById(R.id.rescue_sp_state)).getSelectedItem()).getISO());
		type(info, R.id.rescue_et_num, "100");
		// The two CPFs differ only in the last digit; the save refuses this one and accepts the
		// next.
		type(info, R.id.rescue_et_cpf, "529.982.247-26");
		info.findViewById(R.id.rescue_btn_save).performClick();
		assertTrue(host.run(() -> "This CPF is not valid.".equals(ShadowToast.getTextOfLatestToast()), 20000));
		type(info, R.id.rescue_et_cpf, "529.982.247-25");
		info.findViewById(R.id.rescue_btn_save).performClick();
		assertTrue(host.run(() -> info.getString(R.string.ligut_message_save_success).equals(ShadowToast.getTextOfLatestToast()), 20000));
		// After saving, each typed or looked-up field is on the server's account, state as its ISO
		// code.
		assertEquals(Arrays.asList("529.982.247-25", "Avenida Paulista", "100", "01310-100", "São Paulo", "SP"), Arrays.asList(demo.get("cpf").getAsString(),
				demo.get("address").getAsString(), demo.get("number").getAsString(), demo.get("zip_code").getAsString(), demo.get("city").getAsString(), demo.get("state").getAsString()));
	}

	@Test
	public void orderAndFilterDialogsReloadTheListAsSet() {
		FragmentActivity home = prizes();
		View highlights = page(home, PrizesPageHighlightFragment.class).getView();
		ListView list = highlights.findViewById(R.id.lml_info_items);
		assertShows(list, "E-reader", "Weekend trip", "Movie ticket", "Headphones");
		// Ordering by fewest QIs reorders the same four prizes.
		pick(highlights, R.id.fl_content_audience, R.id.rbLowerQis);
		assertShows(list, "Movie ticket", "Headphones", "E-reader", "Weekend trip");
		// The availability filter drops Headphones and keeps the current order.
		pick(highlights, R.id.fl_content, R.id.rbAvailable);
		assertShows(list, "Movie ticket", "E-reader", "Weekend trip");
		highlights.findViewById(R.id.fl_content).performClick();
		// The latest dialog is read only after this call returns.
		host.run(() -> true, 0);
		Dialog filter = ShadowDialog.getLatestDialog();
		// Reopened, the filter dialog still shows the last choice checked.
		assertTrue(((CheckedTextView) filter.findViewById(R.id.rbAvailable)).isChecked());
		filter.findViewById(R.id.rbPremium).performClick();
		filter.findViewById(R.id.bFiltrar).performClick();
		// With Premium picked, only E-reader is left.
		assertShows(list, "E-reader");
	}

	@Test
	public void redeemIsRefusedWithoutRedemptionDataOrEnoughQis() {
		FragmentActivity home = prizes();
		Activity movie = open(home, "Movie ticket");
		movie.findViewById(R.id.prize_btn_redeem).performClick();
		assertTrue(host.run(() -> "Fill in your redemption data to redeem prizes.".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// After the refusal the app starts the redemption data screen.
		assertEquals(RescueInfoActivity.class.getName(), host.started(movie).getComponent().getClassName());

		fillRedemptionData();
		// Only the server's copy drops to 100; the app's shared user keeps its own figure.
		demo.addProperty("qi_credit", 100);
		movie.findViewById(R.id.prize_btn_redeem).performClick();
		assertTrue(host.run(() -> "You need 200 more QIs to redeem this prize.".equals(ShadowToast.getTextOfLatestToast()), 20000));
		Activity trip = open(home, "Weekend trip");
		trip.findViewById(R.id.prize_btn_redeem).performClick();
		// This refusal shows the app's fixed insufficient-QI text, not a computed shortfall.
		assertEquals(trip.getString(R.string.WS_USER_INSUFFICIENT_QI), ShadowToast.getTextOfLatestToast());
		// Neither refused redeem changes the credit on either side or the movie's availability.
		assertEquals(100, demo.get("qi_credit").getAsInt());
		assertEquals(1210, User.getSharedUser().getQiCredit());
		assertEquals("> 25", ((TextView) movie.findViewById(R.id.prize_tv_available)).getText().toString());
	}

	/** Signs in and opens the drawer's prizes; returns the home screen. */
	private FragmentActivity prizes() {
		FragmentActivity home = (FragmentActivity) host.signIn();
		home.findViewById(R.id.RLMenu_Item_Prizes).performClick();
		// The prizes fragment adds its tabs later, so this waits for the redeemable tab.
		host.run(() -> page(home, PrizesPageRedeemableFragment.class) != null, 20000);
		return home;
	}

	/**
	 * Finds the prize tab of this class among the children of the fragment in the menu frame. It
	 * returns null when that frame holds no `PrizesFragment` or no tab of that class.
	 */
	private static Fragment page(FragmentActivity home, Class<? extends Fragment> type) {
		Fragment prizes = home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		for (Fragment page : prizes instanceof PrizesFragment ? prizes.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
			if (type.isInstance(page)) {
				return page;
			}
		}
		return null;
	}

	/**
	 * Expects the tab to exist, which `prizes()` waits for; a missing tab throws
	 * `NullPointerException` here.
	 */
	private static ListView list(FragmentActivity home, Class<? extends Fragment> type) {
		return page(home, type).getView().findViewById(R.id.lml_info_items);
	}

	/** Opens the highlighted prize of this name, as its row is tapped. */
	private Activity open(FragmentActivity home, String name) {
		ListView list = list(home, PrizesPageHighlightFragment.class);
		// Waits until the highlights list has loaded this prize.
		host.run(() -> prize(list, name) != null, 20000);
		for (int i = 0; i < list.getCount(); i++) {
			// Compares by identity with the first prize of this name, so only its row is tapped.
			if (list.getItemAtPosition(i) == prize(list, name)) {
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
			}
		}
		// The tapped row starts the prize screen, which fills its title after it loads.
		Activity prize = host.next(home);
		TextView title = prize.findViewById(R.id.prize_tv_name);
		host.run(() -> name.equals(title.getText().toString()), 20000);
		return prize;
	}

	/** The filter or order button, then the option in its dialog, then the dialog's confirm button. */
	private void pick(View page, int button, int option) {
		page.findViewById(button).performClick();
		host.run(() -> true, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(option).performClick();
		dialog.findViewById(R.id.bFiltrar).performClick();
	}

	private void assertShows(ListView list, String... names) {
		// Polls until the list shows these names, then asserts, so a timeout fails with both lists
		// in the message.
		host.run(() -> names(list).equals(Arrays.asList(names)), 20000);
		assertEquals(Arrays.asList(names), names(list));
	}

	/**
	 * Items that aren't a `Prize` are left out, so only prize names are compared.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Prize) {
				names.add(((Prize) list.getItemAtPosition(i)).getName());
			}
		}
		return names;
	}

	/**
	 * The first item whose name matches, or null when none has loaded yet.
	 */
	private static Prize prize(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Prize && name.equals(((Prize) list.getItemAtPosition(i)).getName())) {
				return (Prize) list.getItemAtPosition(i);
			}
		}
		return null;
	}

	/** The bookmark star of the shown row of this prize. */
	private static View star(ListView list, String name) {
		// Only rows laid out on screen are searched, so the prize must be visible; otherwise this
		// throws.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = list.getChildAt(i).findViewById(R.id.tvName);
			if (row != null && name.equals(row.getText().toString())) {
				return list.getChildAt(i).findViewById(R.id.ivBookmark);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Depth-first, parent before children, and returns the first match or null; the loop never
	 * runs for a view that isn't a `ViewGroup`.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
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

	/** The demo account's redemption data, as saved on the redemption data screen. */
	private void fillRedemptionData() {
		// Written straight into the account's JSON, so no screen is needed before redeeming.
		String[][] fields = {{"cpf", "529.982.247-25"}, {"address", "Avenida Rio Branco"}, {"number", "100"}, {"neighborhood", "Centro"}, {"zip_code", "20040-002"}};
		for (String[] field : fields) {
			demo.addProperty(field[0], field[1]);
		}
	}
}
