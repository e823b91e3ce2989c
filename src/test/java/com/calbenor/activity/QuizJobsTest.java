/*
 * Plays the single-player quiz, its paid helps, purchases and question reports, and the question
 * of the day, all through the real screens, checking both the views and what the server recorded.
 * Tests open a category with tapCategory, follow launched screens with next and started, and
 * answer through answer and tap, which find alternatives by their shown text in the PLAY or DAILY
 * id tables. The quiz object exposes the server's purchases, answers and reports keyed by
 * "<id_user>/<id>", and demo is the live account record, so tests can seed neuros or premium
 * before a screen loads. stop() shuts the host down after every test.
 */
package com.calbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenor.AppHost;
import com.calbenor.custom.CalendarView;
import com.calbenor.model.QuestionCategory;
import com.calbenor.standin.Accounts;
import com.calbenor.standin.QuizApi;
import com.calbenor.util.Tag;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The single-player quiz, its helps and reports, and the question of the day, each from the home screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

	/** Alternatives A to E of the play and daily screens: their rows, then their texts. */
	private static final int[][] PLAY = {{R.id.rl_qp_alt_a, R.id.rl_qp_alt_b, R.id.rl_qp_alt_c, R.id.rl_qp_alt_d, R.id.rl_qp_alt_e},
			{R.id.tv_qp_alt_a, R.id.tv_qp_alt_b, R.id.tv_qp_alt_c, R.id.tv_qp_alt_d, R.id.tv_qp_alt_e}};
	/**
	 * Same layout as PLAY for the question-of-the-day screen: first the rows to tap, then the
	 * texts to match.
	 */
	private static final int[][] DAILY = {{R.id.rl_alt_a, R.id.rl_alt_b, R.id.rl_alt_c, R.id.rl_alt_d, R.id.rl_alt_e},
			{R.id.tv_alt_a, R.id.tv_alt_b, R.id.tv_alt_c, R.id.tv_alt_d, R.id.tv_alt_e}};
	/**
	 * Percentage labels of the play screen's answer histogram, indexed like PLAY, 0 for A.
	 */
	private static final int[] VALUES = {R.id.tv_qp_alt_a_value, R.id.tv_qp_alt_b_value, R.id.tv_qp_alt_c_value, R.id.tv_qp_alt_d_value, R.id.tv_qp_alt_e_value};

	private final AppHost host = new AppHost();
	/**
	 * Records keyed "<id_user>/<category or question id>": purchases, answers with the chosen
	 * value, and sent reports.
	 */
	private final QuizApi quiz = QuizApi.of(host.server);
	private final JsonObject demo = host.server.accounts.find(Accounts.DEMO_EMAIL);

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void playASubCategoryRightThenWrongUntilItIsFinished() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Single).performClick();
		// History has sub-categories, so the tap starts the sub-category list instead of play.
		Activity subCategories = next(tapCategory(menu, "History"), PlayerQuizSubCategoriesActivity.class);
		ListView rows = subCategories.findViewById(R.id.lvQuizCategories);
		assertTrue(host.run(() -> AppHost.texts(rows).containsAll(List.of(subCategories.getString(R.string.random_question), "Ancient History", "Modern History")), 20000));
		rows.performItemClick(null, 1, 1);
		FragmentActivity play = (FragmentActivity) host.next(subCategories);
		// "1/2" is the question counter: first of two in this sub-category.
		assertTrue(host.run(() -> texts(play).containsAll(List.of("Where were the pyramids of Giza built?", "1/2")), 20000));
		// One tap on another alternative only selects it; answer then selects Egypt and sends it.
		tap(play, PLAY, "Greece");
		answer(play, PLAY, "Where were the pyramids of Giza built?", "Egypt");
		Dialog right = dialog(play);
		assertTrue(texts(right).containsAll(List.of(play.getString(R.string.player_won), "Well done!", "+" + play.getString(R.string.qis_symbol) + "10")));
		// Credit rises by the 10 the dialog shows.
		assertEquals(1220, demo.get("qi_credit").getAsInt());
		right.findViewById(R.id.btn1).performClick();
		host.run(() -> true, 0);
		assertTrue(texts(play).containsAll(List.of("Which city was the capital of the Roman Empire?", "2/2")));

		answer(play, PLAY, "Which city was the capital of the Roman Empire?", "Athens");
		Dialog wrong = dialog(play);
		assertTrue(texts(wrong).containsAll(List.of("Rome", play.getString(R.string.finish_category))));
		// The wrong answer takes 20: from 1220 down to 1200.
		assertEquals(1200, demo.get("qi_credit").getAsInt());
		wrong.findViewById(R.id.btn1).performClick();
		host.run(() -> true, 0);
		assertTrue(texts(play).contains(play.getString(R.string.latest_question_already_answered)));
		// A finished sub-category is no longer offered in the list.
		assertFalse(AppHost.texts(rows).contains("Ancient History"));
	}

	@Test
	public void premiumCategoryOffersPremiumOrAPurchaseThatNeedsNeurosAndCostsBuyersAQuarterOfAWrongAnswer() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Single).performClick();
		tapCategory(menu, "Art");
		// A non-premium player gets an offer dialog: premium, or buy the category for 500 neuros.
		assertTrue(texts(ShadowDialog.getLatestDialog()).containsAll(List.of("Art", menu.getString(R.string.label_buy_class_adventure), "Buy for 500 neuros")));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		started(menu, PremiumAdvantageActivity.class);

		tapCategory(menu, "Art");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		// Without enough neuros the purchase is refused in a further dialog, whose first button
		// leads to the shop.
		assertTrue(host.run(() -> texts(ShadowDialog.getLatestDialog()).contains(menu.getString(R.string.msg_not_neuros)), 20000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		started(menu, ShoppingActivity.class);
		assertFalse(quiz.purchased.contains(id() + "/3"));

		// 850 neuros is enough: after the 500 purchase, 350 remain.
		demo.addProperty("neuros", 850);
		tapCategory(menu, "Art");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		Intent playing = started(menu, PlayActivity.class);
		assertEquals(menu.getString(R.string.msg_category_bought_attach), ShadowToast.getTextOfLatestToast());
		// The play intent marks the category as bought.
		assertTrue(playing.getBooleanExtra(Tag.IS_CATEGORY_PURCHASED.getDescription(), false));
		assertEquals(350, demo.get("neuros").getAsInt());
		FragmentActivity play = (FragmentActivity) host.start(playing);
		answer(play, PLAY, "Who painted the Mona Lisa?", "Raphael");
		assertTrue(texts(dialog(play)).contains("-" + play.getString(R.string.qis_symbol) + "2"));
		// A buyer's wrong answer here costs 2 (1210 to 1208), far below the 20 the History answer
		// cost.
		assertEquals(1208, demo.get("qi_credit").getAsInt());
	}

	@Test
	public void premiumPlayerPlaysPremiumCategoriesDirectlyAndPaysThePremiumPrices() {
		demo.addProperty("premium", "Y");
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Single).performClick();
		FragmentActivity play = (FragmentActivity) next(tapCategory(menu, "Art"), PlayActivity.class);
		// The help prices shown to a premium player are 5, 10 and 2.
		assertTrue(host.run(() -> texts(play).containsAll(List.of("Who painted the Mona Lisa?", "5", "10", "2")), 20000));
		answer(play, PLAY, "Who painted the Mona Lisa?", "Titian");
		assertTrue(texts(dialog(play)).contains("-" + play.getString(R.string.qis_symbol) + "2"));
		assertEquals(1208, demo.get("qi_credit").getAsInt());
	}

	@Test
	public void helpsCostNeurosOncePerQuestionAndFailWhenTheBalanceIsShort() {
		Activity menu = host.signIn();
		int neuros = demo.get("neuros").getAsInt();
		menu.findViewById(R.id.RLMenu_Item_Single).performClick();
		FragmentActivity play = (FragmentActivity) next(tapCategory(menu, "Science"), PlayActivity.class);
		// The help prices are shown beside the first question before any help is used.
		assertTrue(host.run(() -> texts(play).containsAll(List.of("Which planet is known as the red planet?", "Eliminate one", "10", "20", "5")), 20000));

		play.findViewById(R.id.rl_qp_help_eliminate_one_answer).performClick();
		// Eliminating one dims exactly one alternative, never the right one.
		assertTrue(host.run(() -> dimmed(play).size() == 1, 20000));
		assertFalse(dimmed(play).contains("Mars"));
		assertEquals(neuros - 10, demo.get("neuros").getAsInt());
		assertTrue(texts(play).contains(String.valueOf(neuros - 10)));
		// A second use on the same question is refused with a toast and costs nothing.
		play.findViewById(R.id.rl_qp_help_eliminate_one_answer).performClick();
		assertEquals(play.getString(R.string.button_help_not_available), ShadowToast.getTextOfLatestToast());

		play.findViewById(R.id.rl_qp_help_show_answers_hist).performClick();
		// The histogram help fills the percentage label of the alternative showing "Mars" with
		// 43%.
		assertTrue(host.run(() -> "43%".contentEquals(((TextView) play.findViewById(VALUES[alternative(play, PLAY, "Mars")])).getText()), 20000));
		play.findViewById(R.id.rl_qp_help_skip_question).performClick();
		assertTrue(host.run(() -> texts(play).contains("What is the chemical symbol of gold?"), 20000));
		// The three helps used so far cost 25 in all.
		assertEquals(neuros - 25, demo.get("neuros").getAsInt());
		// Skipping records question 101 as answered with 0.
		assertEquals(0, (int) quiz.answers.get(id() + "/101"));

		// A balance of 3 is below the help's price, so the server refuses it.
		demo.addProperty("neuros", 3);
		play.findViewById(R.id.rl_qp_help_eliminate_answers).performClick();
		assertTrue(host.run(() -> "Not enough neuros.".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// After the refusal the help is not left selected and nothing is dimmed.
		assertFalse(play.findViewById(R.id.rl_qp_help_eliminate_answers).isSelected());
		assertTrue(dimmed(play).isEmpty());
	}

	@Test
	public void reportTheAnsweredQuestionWithAReasonAndANoteForOther() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Single).performClick();
		FragmentActivity play = (FragmentActivity) next(tapCategory(menu, "Sports"), PlayActivity.class);
		answer(play, PLAY, "How many players does a football team have on the field?", "11");
		// The result dialog's second button opens the report screen for the question just
		// answered.
		dialog(play).findViewById(R.id.btn2).performClick();
		Activity report = host.next(play);
		assertTrue(texts(report).contains("How many players does a football team have on the field?"));
		report.findViewById(R.id.btnSend).performClick();
		// Sending with no reason chosen is refused.
		assertEquals(report.getString(R.string.error_form_no_validate), ShadowToast.getTextOfLatestToast());
		Spinner reasons = report.findViewById(R.id.spnReport);
		// The last reason, sent as "OUTROS", needs a note.
		reasons.setSelection(reasons.getCount() - 1);
		host.run(() -> true, 0);
		// Clearing the toast record proves the next identical toast comes from the second refusal.
		ShadowToast.reset();
		report.findViewById(R.id.btnSend).performClick();
		assertEquals(report.getString(R.string.error_form_no_validate), ShadowToast.getTextOfLatestToast());
		((TextView) report.findViewById(R.id.etObservation)).setText("The rules\nchanged");
		report.findViewById(R.id.btnSend).performClick();
		assertTrue(host.run(() -> report.getString(R.string.message_report_question).equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertTrue(report.isFinishing());
		// The stored report turns the note's line break into a space.
		assertEquals("{\"id_user\":\"" + id() + "\",\"id_question\":\"401\",\"reason\":\"OUTROS\",\"observation\":\"The rules changed\"}", quiz.reports.get(0).toString());
	}

	@Test
	public void questionOfTheDayFromTheCalendarThenPlayMoreUntilNoneIsLeft() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Questionday).performClick();
		FragmentActivity day = (FragmentActivity) next(menu, QuestionDayActivity.class);
		// The calendar loads from the server; two days back must show as answered right before the
		// other days are checked.
		assertTrue(host.run(() -> day(menu, 2) != null && day(menu, 2).isStateRight(), 20000));
		// Today is open and unanswered, three days back was answered wrong, and five days back
		// cannot be played.
		CalendarView.Day today = day(menu, 0), wrong = day(menu, 3), none = day(menu, 5);
		assertTrue(today.isStateEnabled() && !today.isStateRight() && !today.isStateWrong());
		assertTrue(wrong.isStateWrong() && !wrong.isStateRight());
		assertFalse(none.isStateEnabled());
		FragmentActivity opened = day;
		assertTrue(host.run(() -> texts(opened).contains("Which gas do plants take from the air?"), 20000));
		// A single tap only selects Oxygen; the first loop pass then sends another answer.
		tap(day, DAILY, "Oxygen");

		// Each row holds a question, the answer to send, and a text the result screen must show.
		String[][] plays = {{"Which gas do plants take from the air?", "Carbon dioxide", "Right!"}, {"What is the largest ocean?", "Atlantic", "Pacific"},
				{"Which animal is the largest mammal?", "Blue whale", "+10 QIs"}};
		for (String[] question : plays) {
			FragmentActivity shown = day;
			answer(day, DAILY, question[0], question[1]);
			Activity result = next(shown, ResultActivity.class);
			// The first argument is the failure message, so a failed wait prints what the result
			// screen showed.
			assertTrue(texts(result).toString(), host.run(() -> texts(result).toString().contains(question[2]), 20000));
			result.findViewById(R.id.bt_keep_playing).performClick();
			// Keep playing starts a new question-of-the-day screen, which the next pass answers.
			day = (FragmentActivity) next(result, QuestionDayActivity.class);
		}
		FragmentActivity last = day;
		assertTrue(host.run(() -> texts(last).contains("No unanswered questions left."), 20000));
		// The three daily answers leave the credit at 1240.
		assertEquals(1240, demo.get("qi_credit").getAsInt());
		// Question 902 is recorded with answer value 1.
		assertEquals(Integer.valueOf(1), quiz.answers.get(id() + "/902"));
	}

	@Test
	public void loadNextQuestionEventShowsTheQuestionLeftToAnswerBeforeItsDay() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Questionday).performClick();
		FragmentActivity day = (FragmentActivity) next(menu, QuestionDayActivity.class);
		assertTrue(host.run(() -> texts(day).contains("Which gas do plants take from the air?"), 20000));
		QuestionDayFragment.LoadQuestionDayEvent event = new QuestionDayFragment.LoadQuestionDayEvent();
		event.loadNext = true;
		event.questionDate = LocalDate.now().minusDays(2).toString();
		// Posted sticky so the screen receives it even if it subscribes after the post.
		EventBus.getDefault().postSticky(event);
		assertTrue(host.run(() -> texts(day).contains("Which animal is the largest mammal?"), 20000));
	}

	@Test
	public void premiumOnlyDailyQuestionIsRefusedWithTheOfferOfPremium() {
		Activity menu = host.signIn();
		menu.findViewById(R.id.RLMenu_Item_Questionday).performClick();
		started(menu, QuestionDayActivity.class);
		// Four days back must be playable before it is tapped.
		assertTrue(host.run(() -> day(menu, 4) != null && day(menu, 4).isStateEnabled(), 20000));
		GridView days = menu.findViewById(R.id.gv_calendar);
		for (int i = 0; i < days.getCount(); i++) {
			// Matches with equals, then clicks that calendar cell.
			if (days.getItemAtPosition(i).equals(day(menu, 4))) {
				days.performItemClick(null, i, i);
			}
		}
		FragmentActivity day = (FragmentActivity) next(menu, QuestionDayActivity.class);
		answer(day, DAILY, "Which element has atomic number 1?", "Hydrogen");
		Dialog offer = dialog(day);
		// The server refuses a non-premium answer to this question, and the dialog offers premium.
		assertTrue(texts(offer).contains(day.getString(R.string.WS_USER_NOT_IS_PREMIUM)));
		// Nothing is recorded for question 905 after the refusal.
		assertFalse(quiz.answers.containsKey(id() + "/905"));
		offer.findViewById(R.id.btn1).performClick();
		// The offer's first button swaps the menu's main fragment to the premium advantages page.
		assertTrue(host.run(() -> ((FragmentActivity) menu).getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof PremiumAdvantageFragment, 20000));
	}

	/** Opens the category's tile on the free tab of the categories grid; returns the activity that shows it. */
	private Activity tapCategory(Activity menu, String name) {
		// Waits until the grid is shown and holds the named category.
		assertTrue(host.run(() -> menu.findViewById(R.id.gridCategories) != null && AppHost.texts(menu.findViewById(R.id.gridCategories)).contains(name), 20000));
		GridView grid = menu.findViewById(R.id.gridCategories);
		for (int i = 0; i < grid.getCount(); i++) {
			// Every item must be a QuestionCategory; every tile with this name is clicked, not
			// just the first.
			if (name.equals(((QuestionCategory) grid.getItemAtPosition(i)).getName())) {
				grid.performItemClick(null, i, i);
			}
		}
		host.run(() -> true, 0);
		return menu;
	}

	/** Follows the activity to the next screen of this class it starts (the home screen may start others meanwhile). */
	private Activity next(Activity from, Class<? extends Activity> screen) {
		// Starts the matching intent as a running activity and returns it.
		return host.start(started(from, screen));
	}

	private Intent started(Activity from, Class<? extends Activity> screen) {
		// Takes started intents in order and drops the ones for other screens; fails once none are
		// left.
		for (Intent intent; (intent = host.started(from)) != null; ) {
			if (intent.getComponent().getClassName().equals(screen.getName())) {
				return intent;
			}
		}
		throw new AssertionError("not started: " + screen.getName());
	}

	/** Waits for the question, then taps the alternative twice (select, then send). */
	private void answer(Activity screen, int[][] alternatives, String question, String text) {
		// The question loads asynchronously, so taps wait until its text appears.
		assertTrue(host.run(() -> texts(screen).contains(question), 20000));
		tap(screen, alternatives, text);
		tap(screen, alternatives, text);
	}

	private void tap(Activity screen, int[][] alternatives, String text) {
		// Finds the alternative by its shown text, then taps that alternative's row.
		screen.findViewById(alternatives[0][alternative(screen, alternatives, text)]).performClick();
		host.run(() -> true, 0);
	}

	/** The position (0 for A) of the alternative showing this text. */
	private static int alternative(Activity screen, int[][] alternatives, String text) {
		// Only alternatives A to E are checked; no match fails with the text as its message.
		for (int i = 0; i < 5; i++) {
			if (text.contentEquals(((TextView) screen.findViewById(alternatives[1][i])).getText())) {
				return i;
			}
		}
		throw new AssertionError(text);
	}

	/** Texts of the alternatives an eliminate help dimmed. */
	private static List<String> dimmed(Activity play) {
		List<String> dimmed = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			// An alternative counts as dimmed when its row's alpha is below 1.
			if (play.findViewById(PLAY[0][i]).getAlpha() < 1) {
				dimmed.add(((TextView) play.findViewById(PLAY[1][i])).getText().toString());
			}
		}
		return dimmed;
	}

	/** The calendar's day so many days back, going back a month when it is not shown; null before the calendar shows. */
	private static CalendarView.Day day(Activity menu, int daysAgo) {
		GridView days = menu.findViewById(R.id.gv_calendar);
		String date = LocalDate.now().minusDays(daysAgo).toString();
		// Two passes at most: the shown month, then once more after paging one month back.
		for (int pass = 0; days != null && pass < 2; pass++) {
			for (int i = 0; i < days.getCount(); i++) {
				if (((CalendarView.Day) days.getItemAtPosition(i)).getDate().equals(date)) {
					return (CalendarView.Day) days.getItemAtPosition(i);
				}
			}
			// Cell 20 holds a date of the shown month; an earlier wanted date pages back once,
			// e.g. on the 3rd, five days back lies in the previous month.
			if (pass == 0 && date.compareTo(((CalendarView.Day) days.getItemAtPosition(20)).getDate()) < 0) {
				menu.findViewById(R.id.ib_left).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return null;
	}

	private Dialog dialog(FragmentActivity activity) {
		DialogFragment[] shown = new DialogFragment[1];
		// The one-slot array lets the lambda hand out the fragment it found; the wait ends once
		// the "dialog" fragment exists and has built its Dialog.
		assertTrue(host.run(() -> (shown[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")) != null && shown[0].getDialog() != null, 20000));
		return shown[0].getDialog();
	}

	private String id() {
		return demo.get("id_user").getAsString();
	}

	private static List<String> texts(Activity activity) {
		// Reads every text under the activity's window.
		return AppHost.texts(activity.getWindow().getDecorView());
	}

	private static List<String> texts(Dialog dialog) {
		// Same for a dialog, whose views live in a window of their own.
		return AppHost.texts(dialog.getWindow().getDecorView());
	}
}
