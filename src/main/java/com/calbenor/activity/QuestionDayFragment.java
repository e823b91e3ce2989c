/*
 * Shows one daily quiz question with up to five alternatives, confirms the chosen one on a second
 * tap and offers three paid helps that eliminate one or three alternatives or show answer
 * percentages. A fresh screen first requests the help list, and only that request's success
 * requests the question for questionDate or the next one; the answer goes out through
 * PlayController. Results that arrive after the fragment is destroyed become sticky EventBus
 * events, which the onEvent methods replay into the same listener. State survives recreation
 * through the saved bundle, and onScrollChanged together with ScrollSettleHandler moves a
 * quick-return header.
 */
package com.calbenor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.PlayController;
import com.calbenor.activity.dialog.CalbenorPlayDialogFragment;
import com.calbenor.activity.interfaces.OnDialogFragmentAction;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.CalendarView;
import com.calbenor.custom.ObservableScrollView;
import com.calbenor.custom.RelativeLayoutTouchable;
import com.calbenor.model.Answer;
import com.calbenor.model.HelpPlayer;
import com.calbenor.model.HelpType;
import com.calbenor.model.MyCountry;
import com.calbenor.model.Plans;
import com.calbenor.model.Question;
import com.calbenor.model.QuestionDayHelper;
import com.calbenor.model.User;
import com.calbenor.model.WSQuestionDay;
import com.calbenor.model.WsError;
import com.calbenor.util.AdvertisingFactory;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * Question of the day flow fragment
 */
@SuppressWarnings({"deprecation"})
public class QuestionDayFragment extends BaseFragment implements View.OnClickListener,
		OnDialogFragmentAction, ObservableScrollView.Callbacks {

	private View mView;
	private View mPlaceholderView;
	private RelativeLayout mQuickReturnView;
	private ObservableScrollView mObservableScrollView;
	// Created together with the fragment, so the Handler is bound to the looper of the thread that
	// builds it, and its delayed settle messages run there.
	private ScrollSettleHandler mScrollSettleHandler = new ScrollSettleHandler();

	/** Estado do cabecalho quick return conforme o scroll */
	private int mMinRawY = 0;
	// Quick-return state shared by onScrollChanged and ScrollSettleHandler: 0 means the header
	// follows the placeholder, 1 means it is scrolled off screen, and 2 means it is coming back
	// while the user scrolls up.
	private int mState = 0;
	// Header height in pixels, refreshed on every global layout pass; it stays 0 until the first
	// pass.
	private int mQuickReturnHeight;
	// Largest scroll offset, computed as scroll range minus viewport height; onScrollChanged
	// clamps every incoming offset to it.
	private int mMaxScrollY;
	// Header offset in scroll-content coordinates that was last applied; the settle handler
	// compares it with the settled scroll offset.
	private int mDestTranslationY;
	// Zero-length animation that holds the header offset on releases before ICE_CREAM_SANDWICH; it
	// is kept so the next move can cancel it.
	private TranslateAnimation anim;

	private ProgressBar pbContent;
	private RelativeLayout rlContent;
	private TextView tvError;

	private User mUser;
	private Question mQuestion;

	private Button btnPlayOthers;
	private Button btnNextQuestion;
	private TextView tvUserName, tvUserQis, tvUserNeuros;
	private ImageView ivUserPhoto, ivAlreadyAnswered;
	private Drawable drIconNeuros, drIconQis;
	private RelativeLayoutTouchable rlAltA, rlAltB, rlAltC, rlAltD, rlAltE;
	private RelativeLayout rlAltCircleA, rlAltCircleB, rlAltCircleC, rlAltCircleD, rlAltCircleE;
	private TextView tvAltCircleA, tvAltCircleB, tvAltCircleC, tvAltCircleD, tvAltCircleE;
	private TextView tvAltA, tvAltB, tvAltC, tvAltD, tvAltE;
	private TextView tvBonus, tvQuestion;
	private ImageView ivQuestion;
	private ProgressBar pbIvQuestionLoading;

	private RelativeLayout rlHelpEliminateOne;
	private TextView tvHelpEliminateOneValue, tvHelpEliminateOneLabel;
	private RelativeLayout rlHelpEliminate;
	private TextView tvHelpEliminateValue, tvHelpEliminateAnswersLabel;
	private RelativeLayout rlHelpAnswered;
	private TextView tvHelpAnsweredValue, tvHelpAnsweredLabel;
	private TextView tvValueAnswer1, tvValueAnswer2, tvValueAnswer3, tvValueAnswer4, tvValueAnswer5;
	private RelativeLayout rlMessage;
	private LinearLayout llAdvertising;
	private LinearLayout llHelpContainer;

	// Answer percentages keyed by alternative item id, with values as fractions that
	// setAnswersHist multiplies by 100; it is kept so the labels can be redrawn on resume, and it
	// is saved across recreation.
	private LinkedHashMap<Integer, Float> answerListHist;
	// Item ids removed by the two elimination helps. It accumulates across both helps, is sent
	// with each elimination request, and is emptied only by clearHelp.
	private List<Integer> altDisabledList;
	// Help definitions and their per-question used flags, returned by listDailyHelp; it stays null
	// until that request succeeds, so onResume skips setHelpData until then.
	private List<HelpPlayer> helpPlayers;

	// Highlighted alternative: 0 means none, and 1 to 5 mean A to E. This value is sent as the
	// answer, so it is a position and not an item id.
	private int selectedAlt;

	// Set as soon as an answer is confirmed, even before the request leaves, and reset by
	// onNotPremium and onError; the help buttons and answerQuestion do nothing while it is true.
	private boolean isAnswered;

	/** Referente ao question day */
	private boolean showMessageHelp;
	// Date string of the question to fetch. It comes from the launch extras or from
	// LoadQuestionDayEvent, and the next-question button replaces it with the current question's
	// date.
	private String questionDate;
	// When true, the help-list success calls getNextQuestion instead of getQuestion.
	private boolean showNextQuestion;
	// Default price text, kept until onResume replaces it with the daily plan price from the
	// locally stored plans.
	private String priceQuestionDay = "30";

	/** Cuida tanto do question day quando o helps(simples player) */
	private boolean hasSendRequest;
	// Last question or answer outcome, rebuilt before each question or answer callback acts. It is
	// saved with the instance state and posted as a sticky event when the outcome arrives after
	// destruction.
	private QuestionDayEvent questionDayEvent;

	private PlayController playController;

	private DisplayImageOptions imageRoundedOptions;
	private DisplayImageOptions imageQuestionOptions;

	// Runs after each layout pass. It first replays the current scroll offset through
	// onScrollChanged and then refreshes mMaxScrollY and mQuickReturnHeight, so size changes reach
	// the header logic from the next scroll event on.
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			QuestionDayFragment.this.onScrollChanged(mObservableScrollView.getScrollY());
			mMaxScrollY = mObservableScrollView.computeVerticalScrollRange() - mObservableScrollView.getHeight();
			mQuickReturnHeight = mQuickReturnView.getHeight();
		}
	};

	// Attached to the error text when a next-question request fails, so a tap repeats the same
	// request with the unchanged questionDate.
	private View.OnClickListener retryLoadNextQuestion = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			getNextQuestion();
		}
	};

	// Handles the result of the next-question request. Unlike the other listeners it checks only
	// isAdded() and posts no sticky event; it is the listener returned by
	// getAllRestorableRequestListeners. A failure shows the server messages, with the no-questions
	// text as fallback, and a tap on the text retries.
	private AbstractRequestListener<WSQuestionDay> nextQuestionAbstractRequestListener = new AbstractRequestListener<WSQuestionDay>() {
		@Override
		public void onRequestFailure(WsError wsError) {
			if (isAdded()) {
				onLoadingError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.question_day_no_questions)),
						retryLoadNextQuestion);
			}
		}

		@Override
		public void onRequestNotFound() {
			if (isAdded()) {
				onLoadingError(getString(R.string.question_day_no_questions), retryLoadNextQuestion);
			}
		}

		@Override
		public void onRequestSuccess(WSQuestionDay wsQuestionDay) {
			if (isAdded()) {
				mQuestion = wsQuestionDay.getData();
				showQuestion();
				isLoading(false);
			}
		}
	};

	// Handles the question-of-the-date request. Each callback first records its outcome with
	// createQuestionDailyEvent. If isDestroyed() is true, the record is posted sticky and
	// onEvent(QuestionDayEvent) later calls the same callback on the new instance; otherwise the
	// views are updated at once.
	private PlayController.OnQuestionDay onQuestionDay = new PlayController.OnQuestionDay() {

		@Override
		public void onSuccess(Question question) {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_QUESTION, QuestionDayEvent.ON_SUCCESS, null, null, null, question, null);
			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;

				if (isAdded()) {
					mQuestion = question;
					showQuestion();
					isLoading(false);
				} else {
					// The fragment is neither destroyed nor attached, so the error view is shown
					// instead of the question.
					onLoadingError(R.string.toast_error_message, false);
				}
			}
		}

		/**
		 * Nao possui questao futura para a data solicitada
		 */
		@Override
		public void onNoQuestion() {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_QUESTION, QuestionDayEvent.ON_NO_QUESTION, null, null, null, null, null);
			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;
				onLoadingError(R.string.question_day_no_pending, false);
				// Both no-question outcomes show a plain error text without retry and offer the
				// categories button instead.
				btnPlayOthers.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Nao possui questao futura e nao respondida na data
		 */
		@Override
		public void onNoQuestionUnanswered() {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_QUESTION, QuestionDayEvent.ON_NO_QUESTION_UNANSWERED, null, null, null, null, null);
			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;
				onLoadingError(R.string.question_day_no_pending_unanswered, false);
				btnPlayOthers.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * A questao ja foi respondida
		 *
		 * @param question
		 */
		@Override
		public void onQuestionAnswered(Question question) {
			// The question is stored before the destroyed check, so even an outcome that takes the
			// sticky path leaves it on this instance.
			mQuestion = question;
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_QUESTION, QuestionDayEvent.ON_QUESTION_ANSWERED, null, null, null, mQuestion, null);

			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				// setQuestionAnswered clears hasSendRequest itself and shows the stored answer; it
				// does not enable the alternatives.
				setQuestionAnswered();
			}
		}

		@Override
		public void onError(JSONObject wsMessages) {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_QUESTION, QuestionDayEvent.ON_ERROR, null, null, null, null, null);
			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;
				// Only this failure makes the error text tappable; one tap calls getQuestion once.
				onLoadingError(R.string.question_day_load_error, true);
			}
		}
	};

	// Handles the answer-percentage help. When isDestroyed() is true, help listeners post a
	// RequestEvent keyed by a listener code instead of a QuestionDayEvent, and
	// getHelpPlayerWSListener maps that code back to this listener.
	private WSListener<HelpPlayer> helpShowAnswersHistListener = new WSListener<HelpPlayer>() {
		@Override
		public void onError(Exception ex) {
			if (isDestroyed()) {
				postHelpPlayerEvent(QuestionDayEvent.ON_NO_QUESTION, ex, null, true);
			} else {
				hasSendRequest = false;

				HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.SHOW_ANSWERS_HIST_SP);
				if (helpPlayer != null) {
					// The button was marked used before the request was sent. On failure it
					// returns to the stored used flag, so a help that was not used can be tapped
					// again.
					setSelectedButtonHelpAnsweredHist(helpPlayer.isHelpUsed());
				}
				dismissProgressDialogLoad();
				showHelpMessageError(ex.getMessage());
			}
		}

		@Override
		public void onSuccess(HelpPlayer... data) {
			if (isDestroyed()) {
				postHelpPlayerEvent(QuestionDayEvent.ON_NO_QUESTION, null, data, false);
			} else {
				hasSendRequest = false;
				// Question day
				HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.SHOW_ANSWERS_HIST_SP);
				// Copies the response into the listed help of the same type, so setHelpData and a
				// later restore see it as used; only data[0] is read.
				helpPlayer.setAnswersHist(data[0].getAnswersHist());
				helpPlayer.setUserNeuros(data[0].getUserNeuros());
				helpPlayer.setHelpUsed(true);

				answerListHist = helpPlayer.getAnswersHist();
				updateNeurosUser(helpPlayer.getUserNeuros());

				dismissProgressDialogLoad();
				setSelectedButtonHelpAnsweredHist(true);
				setAnswersHist(helpPlayer.getAnswersHist());

			}
		}
	};

	// Handles the three-alternative elimination. On success the returned item ids are added to
	// altDisabledList and every id in that list is disabled, which also reapplies ids from an
	// earlier one-alternative help.
	private WSListener<HelpPlayer> helpEliminateAnswersListener = new WSListener<HelpPlayer>() {
		@Override
		public void onError(Exception ex) {
			if (isDestroyed()) {
				postHelpPlayerEvent(QuestionDayEvent.ON_QUESTION_ANSWERED, ex, null, true);
			} else {
				hasSendRequest = false;

				HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_3);
				if (helpPlayer != null) {
					setSelectedButtonHelpEliminate(helpPlayer.isHelpUsed());
				}
				dismissProgressDialogLoad();
				showHelpMessageError(ex.getMessage());
			}
		}

		@Override
		public void onSuccess(HelpPlayer... data) {
			if (isDestroyed()) {
				postHelpPlayerEvent(QuestionDayEvent.ON_QUESTION_ANSWERED, null, data, false);
			} else {
				hasSendRequest = false;
				// Question day
				HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_3);
				helpPlayer.setAnswersEliminate(data[0].getAnswersEliminate());
				helpPlayer.setUserNeuros(data[0].getUserNeuros());
				helpPlayer.setHelpUsed(true);

				updateNeurosUser(helpPlayer.getUserNeuros());

				dismissProgressDialogLoad();
				setSelectedButtonHelpEliminate(true);

				if (helpPlayer.getAnswersEliminate() != null) {
					// A null id list from the response leaves altDisabledList unchanged.
					altDisabledList.addAll(helpPlayer.getAnswersEliminate());
				}

				disableWrongAnswer(altDisabledList);
			}
		}
	};

	// Same flow as the three-alternative help, but for ELIMINATE_SP_1; in the RequestEvent mapping
	// it is keyed by ON_ERROR.
	private WSListener<HelpPlayer> helpEliminateOneAnswerListener = new WSListener<HelpPlayer>() {
		@Override
		public void onError(Exception ex) {
			if (isDestroyed()) {
				postHelpPlayerEvent(QuestionDayEvent.ON_ERROR, ex, null, true);
			} else {
				hasSendRequest = false;
				// Question day
				HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_1);
				if (helpPlayer != null) {
					setSelectedButtonHelpEliminateOne(helpPlayer.isHelpUsed());
				}
				dismissProgressDialogLoad();
				showHelpMessageError(ex.getMessage());
			}
		}

		@Override
		public void onSuccess(HelpPlayer... data) {
			if (isDestroyed()) {
				postHelpPlayerEvent(QuestionDayEvent.ON_ERROR, null, data, false);
			} else {
				hasSendRequest = false;

				HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_1);
				helpPlayer.setAnswersEliminate(data[0].getAnswersEliminate());
				helpPlayer.setUserNeuros(data[0].getUserNeuros());
				helpPlayer.setHelpUsed(true);

				updateNeurosUser(helpPlayer.getUserNeuros());

				dismissProgressDialogLoad();
				setSelectedButtonHelpEliminateOne(true);

				if (helpPlayer.getAnswersEliminate() != null) {
					altDisabledList.addAll(helpPlayer.getAnswersEliminate());
				}

				disableWrongAnswer(altDisabledList);
			}
		}
	};

	// Handles listDailyHelp, the first request of a fresh screen. Success stores the help list and
	// only then requests the question; failure shows an error without retry and requests no
	// question.
	private WSListener<HelpPlayer> listSinglePlayerHelpListener = new WSListener<HelpPlayer>() {

		@Override
		public void onError(Exception exception) {
			if (isDestroyed()) {
				postHelpPlayerEvent(QuestionDayEvent.ON_SUCCESS, exception, null, true);
			} else {
				hasSendRequest = false;

				dismissProgressDialogLoad();
				onLoadingError(R.string.question_day_no_pending_unanswered, false);
			}
		}

		@Override
		public void onSuccess(HelpPlayer... data) {

			if (isDestroyed()) {
				postHelpPlayerEvent(QuestionDayEvent.ON_SUCCESS, null, data, false);
			} else {
				hasSendRequest = false;
				helpPlayers = new ArrayList<>(Arrays.asList(data));
				dismissProgressDialogLoad();
				if (showNextQuestion) {
					getNextQuestion();
				} else {
					getQuestion();
				}
				// setHelpData runs right after the question request starts, before its result
				// arrives, and it needs all three help types in the list.
				setHelpData();
			}
		}
	};

	// Handles the answer request with the same record-then-replay pattern as onQuestionDay, using
	// ID_LISTENER_ANSWER. A right or a wrong result updates the user and the stored question and
	// then locks the alternatives; onNotPremium and onError reset isAnswered so the user can try
	// again.
	private PlayController.OnAnswerQuestionDay answerListener = new PlayController.OnAnswerQuestionDay() {

		public void onWrong(String rightAnswer, int qisResult, JSONObject objId) {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_ANSWER, QuestionDayEvent.ON_WRONG, rightAnswer, qisResult, objId, null, null);
			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;
				dismissProgressDialogLoad();
				onWrongAnswered(rightAnswer, qisResult, objId);
				disableAfterAnswer();
			}
		}

		@Override
		public void onRight(String RightAnswer, int qisResult, JSONObject objId) {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_ANSWER, QuestionDayEvent.ON_RIGHT, RightAnswer, qisResult, objId, null, null);
			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;
				dismissProgressDialogLoad();
				onRightAnswered(RightAnswer, qisResult, objId);
				disableAfterAnswer();

			}
		}

		@Override
		public void onNotPremium() {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_ANSWER, QuestionDayEvent.ON_NO_PREMIUM, null, null, null, null, null);
			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;
				isAnswered = false;
				// A premium-only question: the dialog's positive button (code 2) leads to the premium screen.
				CalbenorPlayDialogFragment dialog = new CalbenorPlayDialogFragment(getActivity(), 2);
				dialog.setOnDialogFragmentAction(QuestionDayFragment.this);
				dialog.setMessage(R.string.premium, R.string.WS_USER_NOT_IS_PREMIUM);
				dialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, R.string.s_but_premium);
				dialog.show(getActivity().getSupportFragmentManager(), "dialog");
			}
		}

		@Override
		public void onAlreadyAnswered() {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_ANSWER, QuestionDayEvent.ON_AL_READY, null, null, null, null, null);
			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;
				dismissProgressDialogLoad();
				//A questao ja foi respondida pelo usuario
				onLoadingError(R.string.toast_already_answered, false);
				// Marks the screen as already answered and offers the categories button; the error
				// text takes the place of the content.
				ivAlreadyAnswered.setVisibility(View.VISIBLE);
				btnPlayOthers.setVisibility(View.VISIBLE);
			}
		}

		public void onError(JSONObject wsMessages) {
			createQuestionDailyEvent(QuestionDayEvent.ID_LISTENER_ANSWER, QuestionDayEvent.ON_ERROR, null, null, null, null, wsMessages);

			if (isDestroyed()) {
				postQuestionDailyEvent();
			} else {
				hasSendRequest = false;

				// The server messages are joined into one localized string. An empty result shows
				// no toast, but the progress dialog is still dismissed and the answer can be sent
				// again.
				String message = WSUtils.getMessagesWS(getActivity(), wsMessages);

				if (!TextUtils.isEmpty(message)) {
					showToastLong(message);
				}
				hasSendRequest = false;
				isAnswered = false;
				dismissProgressDialogLoad();
			}
		}
	};

	// Builds the views and the per-instance objects. setScreenComponents must run before
	// setColorFilters, setListeners and setUserData, because all three use the views it finds. On
	// a fresh start the help-list request begins loading. On recreation no request is made,
	// because state returns in onViewStateRestored and pending results return as sticky events.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_question_day, container, false);
		mUser = User.getSharedUser();
		loadDataExtras();

		answerListHist = new LinkedHashMap<>(0);
		altDisabledList = new ArrayList<>(0);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
				.defaultDisplayImageOptions(defaultOptions)
				.build();

		ImageLoader.getInstance().init(config);
		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_no_photo)
				.showImageOnFail(R.drawable.ic_no_photo)
				.displayer(new RoundedBitmapDisplayer(1000))
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.build();

		imageQuestionOptions = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.build();

		playController = new PlayController(getRequestController(), getActivity());

		setActionbarTitleCustomFont(getString(R.string.menu_question_day));

		// No alternative is selected. selectAnswer compares against this value, so the first tap
		// after creation highlights an alternative instead of answering.
		selectedAlt = 0;

		setScreenComponents();
		setColorFilters();
		setListeners();
		setUserData();
		// The spinner covers the content until a question, an error or the already-answered view
		// replaces it.
		isLoading(true);

		if (savedInstanceState == null) {
			listDailyHelp();
		} else {
			DialogFragment fragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("dialog");

			// A play dialog restored by the fragment manager is linked to this instance, so its
			// buttons reach onPositive, onNeutral and onCancel here.
			if (fragment != null && fragment instanceof CalbenorPlayDialogFragment) {
				((CalbenorPlayDialogFragment) fragment).setOnDialogFragmentAction(this);
			}
		}
		return mView;
	}

	@Override
	public void onDestroyView() {
		// Removes the layout listener added in setListeners. After the view is gone, the subtitle
		// that setQuestionInfos wrote from the question date is cleared.
		mObservableScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
		super.onDestroyView();
		setupCustomActionBar(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.PLAY_DAILY);
	}

	@Override
	public void onResume() {
		super.onResume();

		// An ad view is shown only when the factory returns one for the user's country and the
		// user is not premium; otherwise the container is hidden and emptied.
		View viewAds = AdvertisingFactory.getViewAdvertisingByCountry(getActivity(), MyCountry.getCountry(mUser.getCountry()));

		if (viewAds != null && !mUser.isPremium()) {
			llAdvertising.removeAllViews();
			llAdvertising.setVisibility(View.VISIBLE);
			llAdvertising.addView(viewAds);

		} else {
			llAdvertising.setVisibility(View.GONE);
			llAdvertising.removeAllViews();
		}

		if (isAdded()) {
			Plans plans = Plans.loadLocalPlans(getActivity());
			//price in neuros
			priceQuestionDay = plans.getDailyPlan().getPriceNeuro();
		} else {
			onLoadingError(R.string.toast_error_message, false);
		}

		// Redraws the help prices and the percentage labels that onViewStateRestored brought back,
		// since that call runs before onResume.
		if (helpPlayers != null) {
			setHelpData();
		}

		if (answerListHist != null && !answerListHist.isEmpty()) {
			setAnswersHist(answerListHist);
		}

		// The spinner stays while no question is loaded or a restorable request is still pending,
		// unless an error message is shown and no restorable request is pending.
		if (hasRestorableRequest() || tvError.getVisibility() != View.VISIBLE) {
			isLoading(mQuestion == null || hasRestorableRequest());
		}

		// Shows the blocking progress dialog again only for a pending answer, that is, when a
		// request is still open after a question was confirmed.
		if (hasSendRequest) {
			if (mQuestion != null && isAnswered) {
				showProgressDialogLoad(false);
			}
		}

		setupCustomActionBar(true);
	}

	// Saves the selection, the answered flag, the question, the help state and the pending outcome
	// under string keys that onViewStateRestored reads; Parceler wraps the objects, lists and map.
	// Any key added here must be read there under the same name.
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_answer", selectedAlt);
		outState.putBoolean("is_answered", isAnswered);
		outState.putParcelable("question", Parcels.wrap(mQuestion));
		outState.putParcelable("alternatives_to_choose", Parcels.wrap(altDisabledList));
		outState.putParcelable("key_answer_hist", Parcels.wrap(answerListHist));
		outState.putBoolean("key_show_message_help", showMessageHelp);
		outState.putBoolean("key_has_send_request", hasSendRequest);
		outState.putParcelable("key_help_player_list", Parcels.wrap(helpPlayers));
		outState.putParcelable("key_key_question_day_event", Parcels.wrap(questionDayEvent));
		outState.putString("question_date", questionDate);
		outState.putBoolean("show_next_question", showNextQuestion);

	}

	// Rebuilds the screen from the saved bundle when the fragment is attached. showMessageHelp is
	// restored before selectAnswer, so a hint already shown is not scheduled again. The selection
	// is replayed while selectedAlt is still 0, so it highlights instead of answering. The value
	// saved under is_answered is read last and locks the alternatives when true. The restored
	// question then decides the view: null shows an error, an answered question shows its result,
	// and otherwise the alternatives and eliminated items are redrawn.
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null && isAdded()) {
			questionDayEvent = Parcels.unwrap(savedInstanceState.getParcelable("key_key_question_day_event"));
			hasSendRequest = savedInstanceState.getBoolean("key_has_send_request", false);
			altDisabledList = Parcels.unwrap(savedInstanceState.getParcelable("alternatives_to_choose"));
			helpPlayers = Parcels.unwrap(savedInstanceState.getParcelable("key_help_player_list"));
			showMessageHelp = savedInstanceState.getBoolean("key_show_message_help", false);
			isAnswered = savedInstanceState.getBoolean("key_is_answered", false);
			answerListHist = Parcels.unwrap(savedInstanceState.getParcelable("key_answer_hist"));
			showNextQuestion = savedInstanceState.getBoolean("show_next_question", false);
			questionDate = savedInstanceState.getString("question_date");
			selectAnswer(savedInstanceState.getInt("selected_answer", 0));
			isAnswered = savedInstanceState.getBoolean("is_answered", false);

			if (isAnswered) {
				enableAlternatives(false);
			}

			mQuestion = Parcels.unwrap(savedInstanceState.getParcelable("question"));

			if (mQuestion == null) {
				onLoadingError(R.string.question_day_no_questions, false);
			} else if (mQuestion.isAnswered()) {
				setQuestionAnswered();
			} else {
				setQuestionInfos();
				// Uses the same header reset as showQuestion but calls setQuestionInfos instead,
				// so clearState does not wipe the restored helps and selection.
				mObservableScrollView.setCallbacks(null);
				mObservableScrollView.scrollTo(0, Math.round(mQuickReturnHeight));
				translateYQuickReturnTo(0, false);
				mObservableScrollView.setCallbacks(this);
				//disable for helps that remove alternatives(helpEliminateAnswers and helpEliminateOneAnswer)
				disableWrongAnswer(altDisabledList);


			}
		}
	}

	// Only the next-question listener is offered for restoration; the other requests use the
	// sticky-event path.
	@Override
	public AbstractRequestListener[] getAllRestorableRequestListeners() {
		return new AbstractRequestListener[]{
				nextQuestionAbstractRequestListener
		};
	}

	/**
	 * Inicializa os componentes da tela
	 */
	public void setScreenComponents() {

		/**
		 * Cabecalho
		 */
		mObservableScrollView = (ObservableScrollView) mView.findViewById(R.id.obs_scrl_view);
		mQuickReturnView = (RelativeLayout) mView.findViewById(R.id.rl_top);
		mPlaceholderView = mView.findViewById(R.id.dummyContent);
		pbContent = (ProgressBar) mView.findViewById(R.id.pb_content);
		tvError = (TextView) mView.findViewById(R.id.tv_error);
		rlContent = (RelativeLayout) mView.findViewById(R.id.rl_content);

		ivUserPhoto = (ImageView) mView.findViewById(R.id.iv_user_photo);
		tvUserName = (TextView) mView.findViewById(R.id.tv_first_name);
		tvUserQis = (TextView) mView.findViewById(R.id.tv_user_balance_qis);
		// The left compound drawables are mutated before tinting, so the color filters in
		// setColorFilters change only these views; each TextView must have a left drawable.
		drIconQis = tvUserQis.getCompoundDrawables()[0];
		drIconQis = drIconQis.mutate();
		tvUserNeuros = (TextView) mView.findViewById(R.id.tv_user_balance_neurons);
		drIconNeuros = tvUserNeuros.getCompoundDrawables()[0];
		drIconNeuros = drIconNeuros.mutate();

		/**
		 * Bonus
		 */
		tvBonus = (TextView) mView.findViewById(R.id.tv_bonus);
		TextView tvLblBonus = (TextView) mView.findViewById(R.id.tv_lbl_bonus);
		Drawable drBonus = tvLblBonus.getCompoundDrawables()[0];
		drBonus = drBonus.mutate();
		Utils.setColorFilter(drBonus, getResources().getColor(R.color.orange_qis_1));
		/**
		 * Questao
		 */
		tvQuestion = (TextView) mView.findViewById(R.id.tv_question);
		/**
		 * Alternativas
		 */
		rlAltA = (RelativeLayoutTouchable) mView.findViewById(R.id.rl_alt_a);
		rlAltB = (RelativeLayoutTouchable) mView.findViewById(R.id.rl_alt_b);
		rlAltC = (RelativeLayoutTouchable) mView.findViewById(R.id.rl_alt_c);
		rlAltD = (RelativeLayoutTouchable) mView.findViewById(R.id.rl_alt_d);
		rlAltE = (RelativeLayoutTouchable) mView.findViewById(R.id.rl_alt_e);

		rlAltCircleA = (RelativeLayout) mView.findViewById(R.id.rl_alt_circle_a);
		rlAltCircleB = (RelativeLayout) mView.findViewById(R.id.rl_alt_circle_b);
		rlAltCircleC = (RelativeLayout) mView.findViewById(R.id.rl_alt_circle_c);
		rlAltCircleD = (RelativeLayout) mView.findViewById(R.id.rl_alt_circle_d);
		rlAltCircleE = (RelativeLayout) mView.findViewById(R.id.rl_alt_circle_e);

		tvAltCircleA = (TextView) mView.findViewById(R.id.tv_alt_circle_a);
		tvAltCircleB = (TextView) mView.findViewById(R.id.tv_alt_circle_b);
		tvAltCircleC = (TextView) mView.findViewById(R.id.tv_alt_circle_c);
		tvAltCircleD = (TextView) mView.findViewById(R.id.tv_alt_circle_d);
		tvAltCircleE = (TextView) mView.findViewById(R.id.tv_alt_circle_e);

		tvAltA = (TextView) mView.findViewById(R.id.tv_alt_a);
		tvAltB = (TextView) mView.findViewById(R.id.tv_alt_b);
		tvAltC = (TextView) mView.findViewById(R.id.tv_alt_c);
		tvAltD = (TextView) mView.findViewById(R.id.tv_alt_d);
		tvAltE = (TextView) mView.findViewById(R.id.tv_alt_e);

		/**
		 * Propaganda
		 */
		llAdvertising = (LinearLayout) mView.findViewById(R.id.ll_advertising);

		/**
		 * Botoes de acao caso ocorra erro ou ja respondeu
		 */
		btnPlayOthers = (Button) mView.findViewById(R.id.btn_play_others);
		btnNextQuestion = (Button) mView.findViewById(R.id.btn_next_question);
		ivAlreadyAnswered = (ImageView) mView.findViewById(R.id.iv_already_answered);

		ivQuestion = (ImageView) mView.findViewById(R.id.iv_question);
		pbIvQuestionLoading = (ProgressBar) mView.findViewById(R.id.pb_iv_loading);

		/**
		 * Helps
		 */
		View icHelpButtons = mView.findViewById(R.id.ic_help_buttons);
		llHelpContainer = (LinearLayout) mView.findViewById(R.id.ll_help_container);

		//help eliminate one answer
		rlHelpEliminateOne = (RelativeLayout) icHelpButtons.findViewById(R.id.rl_help_eliminate_one);
		tvHelpEliminateOneLabel = (TextView) icHelpButtons.findViewById(R.id.tv_help_eliminate_one_lbl);
		tvHelpEliminateOneValue = (TextView) icHelpButtons.findViewById(R.id.tv_help_eliminate_one_value);

		//help eliminate
		rlHelpEliminate = (RelativeLayout) icHelpButtons.findViewById(R.id.rl_help_eliminate);
		tvHelpEliminateAnswersLabel = (TextView) icHelpButtons.findViewById(R.id.tv_help_eliminate_label);
		tvHelpEliminateValue = (TextView) icHelpButtons.findViewById(R.id.tv_help_eliminate_value);

		//help answered
		rlHelpAnswered = (RelativeLayout) icHelpButtons.findViewById(R.id.rl_help_answered);
		tvHelpAnsweredLabel = (TextView) icHelpButtons.findViewById(R.id.tv_help_answered_lbl);
		tvHelpAnsweredValue = (TextView) icHelpButtons.findViewById(R.id.tv_help_answered_value);

		//Valores respondidos
		tvValueAnswer1 = (TextView) mView.findViewById(R.id.tv_value_answer_1);
		tvValueAnswer2 = (TextView) mView.findViewById(R.id.tv_value_answer_2);
		tvValueAnswer3 = (TextView) mView.findViewById(R.id.tv_value_answer_3);
		tvValueAnswer4 = (TextView) mView.findViewById(R.id.tv_value_answer_4);
		tvValueAnswer5 = (TextView) mView.findViewById(R.id.tv_value_answer_5);

		/**
		 * Mensagem de explicacao dos helps
		 */
		rlMessage = (RelativeLayout) mView.findViewById(R.id.tv_message_help);
	}

	/**
	 * Seta os listeners da view
	 */
	public void setListeners() {
		// Alternatives and help buttons share onClick. Later, disableAlternative and
		// enableAlternatives remove or restore the alternative listeners one by one.
		mObservableScrollView.setCallbacks(this);
		mObservableScrollView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

		rlAltA.setOnClickListener(this);
		rlAltB.setOnClickListener(this);
		rlAltC.setOnClickListener(this);
		rlAltD.setOnClickListener(this);
		rlAltE.setOnClickListener(this);

		rlHelpEliminateOne.setOnClickListener(this);
		rlHelpEliminate.setOnClickListener(this);
		rlHelpAnswered.setOnClickListener(this);
		btnPlayOthers.setOnClickListener(this);
		btnNextQuestion.setOnClickListener(this);
	}

	// Two taps on the same alternative confirm it. The first tap highlights it and resets the
	// previous one; a second tap on it calls answerQuestion. The first call for each question
	// schedules the delayed hint once. Any value outside 1 to 5, such as 0 on restore, only clears
	// selectedAlt. Example: with selectedAlt 2, a tap on C calls selectAnswer(3), which highlights
	// C, resets B and stores 3; a second tap on C answers.
	public void selectAnswer(int alt) {
		if (!showMessageHelp) {
			showMessageHelp = true;
			showMessageAnswerQuestion();
		}

		switch (alt) {
			case 1:
				if (selectedAlt == 1) {
					answerQuestion();
				} else {
					rlAltA.setBackgroundResource(R.drawable.bg_alt_selected);
					rlAltCircleA.setBackgroundResource(R.drawable.bg_circle_alt_selected);
					tvAltCircleA.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltA.setTextColor(getResources().getColor(R.color.dark_grey_3));
					deselectAnswer(selectedAlt);
					selectedAlt = 1;
				}
				break;
			case 2:
				if (selectedAlt == 2) {
					answerQuestion();
				} else {
					rlAltB.setBackgroundResource(R.drawable.bg_alt_selected);
					rlAltCircleB.setBackgroundResource(R.drawable.bg_circle_alt_selected);
					tvAltCircleB.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltB.setTextColor(getResources().getColor(R.color.dark_grey_3));
					deselectAnswer(selectedAlt);
					selectedAlt = 2;
				}
				break;
			case 3:
				if (selectedAlt == 3) {
					answerQuestion();
				} else {
					rlAltC.setBackgroundResource(R.drawable.bg_alt_selected);
					rlAltCircleC.setBackgroundResource(R.drawable.bg_circle_alt_selected);
					tvAltCircleC.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltC.setTextColor(getResources().getColor(R.color.dark_grey_3));
					deselectAnswer(selectedAlt);
					selectedAlt = 3;
				}
				break;
			case 4:
				if (selectedAlt == 4) {
					answerQuestion();
				} else {
					rlAltD.setBackgroundResource(R.drawable.bg_alt_selected);
					rlAltCircleD.setBackgroundResource(R.drawable.bg_circle_alt_selected);
					tvAltCircleD.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltD.setTextColor(getResources().getColor(R.color.dark_grey_3));
					deselectAnswer(selectedAlt);
					selectedAlt = 4;
				}
				break;

			case 5:
				if (selectedAlt == 5) {
					answerQuestion();
				} else {
					rlAltE.setBackgroundResource(R.drawable.bg_alt_selected);
					rlAltCircleE.setBackgroundResource(R.drawable.bg_circle_alt_selected);
					tvAltCircleE.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltE.setTextColor(getResources().getColor(R.color.dark_grey_3));
					deselectAnswer(selectedAlt);
					selectedAlt = 5;
				}
				break;

			default:
				selectedAlt = 0;
		}
	}

	//Recebe resultado helps
	public void onEvent(RequestEvent event) {
		// Replays a help result that was posted while the fragment was destroyed. The sticky event
		// is removed first so it is handled once; the listener is picked by the code in
		// idListener, and onError or onSuccess then runs on this instance.
		EventBus.getDefault().removeStickyEvent(event);

		WSListener<HelpPlayer> listener = getHelpPlayerWSListener(event.idListener);
		boolean isError = event.onError;

		if (isError) {
			listener.onError(event.exception);
		} else {
			listener.onSuccess(event.helpPlayers);
		}
	}


	// Replays a question or answer outcome: idListener selects the callback set and idMethod
	// selects the callback. The JSON parts travel as strings and are parsed back with parseToJson.
	// Codes that match no case are dropped after the sticky event is removed.
	public void onEvent(QuestionDayEvent event) {
		EventBus.getDefault().removeStickyEvent(event);

		if (event.idListener == QuestionDayEvent.ID_LISTENER_QUESTION) {
			switch (event.idMethod) {
				case QuestionDayEvent.ON_SUCCESS:
					onQuestionDay.onSuccess(event.question);
					break;
				case QuestionDayEvent.ON_NO_QUESTION:
					onQuestionDay.onNoQuestion();
					break;
				case QuestionDayEvent.ON_NO_QUESTION_UNANSWERED:
					onQuestionDay.onNoQuestionUnanswered();
					break;
				case QuestionDayEvent.ON_QUESTION_ANSWERED:
					onQuestionDay.onQuestionAnswered(event.question);
					break;
				case QuestionDayEvent.ON_ERROR:
					onQuestionDay.onError(QuestionDayEvent.parseToJson(event.wsMessages));
					break;
			}
		} else if (event.idListener == QuestionDayEvent.ID_LISTENER_ANSWER) {
			switch (event.idMethod) {
				case QuestionDayEvent.ON_NO_PREMIUM:
					answerListener.onNotPremium();
					break;
				case QuestionDayEvent.ON_AL_READY:
					answerListener.onAlreadyAnswered();
					break;
				case QuestionDayEvent.ON_RIGHT:
					answerListener.onRight(event.rightAnswer, event.qisResult, QuestionDayEvent.parseToJson(event.jsonUser));
					break;
				case QuestionDayEvent.ON_WRONG:
					answerListener.onWrong(event.rightAnswer, event.qisResult, QuestionDayEvent.parseToJson(event.jsonUser));
					break;
				case QuestionDayEvent.ON_ERROR:
					answerListener.onError(QuestionDayEvent.parseToJson(event.wsMessages));
					break;
			}
		}
	}

	// Applies a right answer locally. It adds the score and increments the answered and right
	// counters, which are decimal strings, so "12" becomes "13" and a non-numeric value throws
	// NumberFormatException. Then it merges the user JSON, shows the result, marks the question
	// answered and right, stores it through QuestionDayHelper, and closes the host when that host
	// is QuestionDayActivity.
	public void onRightAnswered(String rightAnswer, int qisResult, JSONObject objId) {

		mUser.addQiScoreUser(qisResult);
		mUser.setAnswered(String.valueOf(Integer.parseInt(mUser.getAnswered()) + 1));
		mUser.setRight(String.valueOf(Integer.parseInt(mUser.getRight()) + 1));

		mUser.update(objId);

		QuestionDayHelper.showResult(getActivity(), true, mQuestion.getQuestionDate(), qisResult, rightAnswer);

		mQuestion.setAnswered(true);
		mQuestion.setAnsweredRight(true);
		QuestionDayHelper.updateQuestion(mQuestion);

		finishIfEmbedded();
	}

	// Works like onRightAnswered, except that no score is added and only the answered counter
	// grows; the result is shown as wrong.
	public void onWrongAnswered(String rightAnswer, int qisResult, JSONObject objId) {
		mUser.setAnswered(String.valueOf(Integer.parseInt(mUser.getAnswered()) + 1));

		mUser.update(objId);

		QuestionDayHelper.showResult(getActivity(), false, mQuestion.getQuestionDate(), qisResult, rightAnswer);

		mQuestion.setAnswered(true);
		mQuestion.setAnsweredRight(false);
		QuestionDayHelper.updateQuestion(mQuestion);

		finishIfEmbedded();
	}

	// Handles the positive button by request code: 0 and 1 refresh the user header and open the
	// quiz categories, 2 opens the premium screen, and 3 opens the shop. The dialog is dismissed
	// for every code, unknown ones included.
	@Override
	public void onPositive(DialogFragment playDialog, int mRequestCode) {
		switch (mRequestCode) {
			case 0:
			case 1:
				setUserData();
				MenuHelper.switchContent(new QuizCategoriesFragment());
				break;
			case 2:
				MenuHelper.switchContent(new PremiumAdvantageFragment());
				break;

			// Compra neurons
			case 3:
				startActivity(new Intent(getActivity(), ShoppingActivity.class));
				break;
		}

		playDialog.dismiss();
	}

	// Codes 0 and 1 open the report screen with the current question's id and text, so mQuestion
	// must be loaded; code 3 only logs that the shop was declined.
	@Override
	public void onNeutral(DialogFragment playDialog, int mRequestCode) {
		switch (mRequestCode) {
			case 0:
			case 1:
				Intent it = new Intent(getActivity(), ReportQuestionActivity.class);
				it.putExtra(Tag.ID_QUESTION.getDescription(), mQuestion.getId());
				it.putExtra(Tag.QUESTION.getDescription(), mQuestion.getQuestion());
				startActivity(it);
				setUserData();
				break;
			case 3:
				sendEventAnalytcs(AnalytcsUtils.Screen.PLAY,
						AnalytcsUtils.Event.TO_SHOPPING, AnalytcsUtils.Event.DESIST.getName());
				break;
			default:
		}

		playDialog.dismiss();

	}

	@Override
	public void onNegative(DialogFragment playDialog, int mRequestCode) {
	}

	@Override
	public void onDismiss(DialogFragment playDialog, int mRequestCode) {
	}

	// Code 1 has no break. It logs the declined shop and then falls into code 0, which refreshes
	// the user header and dismisses the dialog; other codes do nothing.
	@Override
	public void onCancel(DialogFragment playDialog, int mRequestCode) {
		switch (mRequestCode) {
			case 1:
				sendEventAnalytcs(AnalytcsUtils.Screen.PLAY, AnalytcsUtils.Event.TO_SHOPPING, AnalytcsUtils.Event.DESIST.getName());
			case 0:
				setUserData();
				playDialog.dismiss();
				break;
		}
	}

	// Moves the quick-return header. rawY is the placeholder's top relative to the viewport. The
	// header offset is first worked out in viewport terms, and scrollY is added at the end.
	// Example with the placeholder at 0 and a 100 px header: scrolling to 150 gives rawY -150,
	// which is below -100, so state 1 begins with mMinRawY -150. Scrolling on to 200 lowers
	// mMinRawY to -200, and scrolling back to 180 enters state 2.
	@Override
	public void onScrollChanged(int scrollY) {
		scrollY = Math.min(mMaxScrollY, scrollY);

		mScrollSettleHandler.onScroll(scrollY);
		int rawY = mPlaceholderView.getTop() - scrollY;
		int translationY = 0;

		switch (mState) {
			case 0:
				if (rawY < -mQuickReturnHeight) {
					mState = 1;
					mMinRawY = rawY;
				}
				translationY = rawY;
				break;

			case 1:
				if (rawY <= mMinRawY) {
					mMinRawY = rawY;
				} else {
					mState = 2;
				}
				translationY = rawY;
				break;

			case 2:
				// While returning, the header shows as much as the user has scrolled back from the
				// lowest point. Continuing the example, scroll 160 gives -160 + 200 - 100 = -60,
				// so 40 px show. At scroll 90 the result 10 is clamped to 0 and mMinRawY becomes
				// -190, so the header stays fully visible.
				translationY = rawY - mMinRawY - mQuickReturnHeight;
				if (translationY > 0) {
					translationY = 0;
					mMinRawY = rawY - mQuickReturnHeight;
				}

				// Once the placeholder itself is on screen, the header follows it again. If
				// scrolling down pushes the header fully out, state 1 restarts from the current
				// rawY.
				if (rawY > 0) {
					mState = 0;
					translationY = rawY;
				}

				if (translationY < -mQuickReturnHeight) {
					mState = 1;
					mMinRawY = rawY;
				}
				break;
		}

		// Example: offset -60 at scroll 160 becomes 100 in content coordinates, which puts the
		// header top 60 px above the viewport.
		mDestTranslationY = translationY + scrollY;
		translateYQuickReturnTo(mDestTranslationY, true);

	}

	@Override
	public void onDownMotionEvent() {
		// A finger on the screen disables settling, so the header does not snap in the middle of a
		// drag.
		mScrollSettleHandler.setSettleEnabled(false);
	}

	@Override
	public void onUpOrCancelMotionEvent() {
		// If the settle message already fired and reset the stored offset during the drag, this
		// call posts a new one; if one is still pending, it fires now that settling is allowed.
		mScrollSettleHandler.setSettleEnabled(true);
		mScrollSettleHandler.onScroll(mObservableScrollView.getScrollY());
	}

	// Routes taps. Alternatives go through selectAnswer with positions 1 to 5. The help buttons
	// act only before an answer is confirmed. The next-question button fetches relative to the
	// current question's date or, when no question is loaded, to today's date.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_alt_a:
				selectAnswer(1);
				break;
			case R.id.rl_alt_b:
				selectAnswer(2);
				break;
			case R.id.rl_alt_c:
				selectAnswer(3);
				break;
			case R.id.rl_alt_d:
				selectAnswer(4);
				break;

			case R.id.rl_alt_e:
				selectAnswer(5);
				break;

			case R.id.btn_play_others:
				MenuHelper.switchContent(new QuizCategoriesFragment());
				break;

			case R.id.btn_next_question:
				isLoading(true);
				questionDate = mQuestion != null ? mQuestion.getQuestionDate() : new CalendarView.Day(Calendar.getInstance()).getDate();
				getNextQuestion();
				break;
			case R.id.rl_help_eliminate_one:
				if (!isAnswered) {
					useHelpEliminateOneAnswer();
				}
				break;
			case R.id.rl_help_eliminate:
				if (!isAnswered) {
					useHelpEliminateAnswers();
				}
				break;
			case R.id.rl_help_answered:
				if (!isAnswered) {
					useHelpShowAnswersHist();
				}
				break;
		}
	}

	@Override
	public String getInterstitialAdUnitId() {
		return getString(R.string.inter_ad_unit_play);
	}

	// Fills the header with the shared user's name, scores and photo and adds a tinted premium
	// icon for premium users. It then posts UserUpdatedEvent so other EventBus subscribers can
	// refresh.
	private void setUserData() {
		tvUserName.setText(mUser.getFirstName());
		tvUserQis.setText(getString(R.string.qis_score) + mUser.getQiCreditFormated());
		tvUserNeuros.setText(mUser.getNeuroPointsFormated());

		ImageViewAware info = new ImageViewAware(ivUserPhoto);
		ImageLoader.getInstance().displayImage(mUser.getImage(), info, imageRoundedOptions);

		if (mUser.isPremium()) {
			tvUserName.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.tv_premium_icon_outside_padding_left));
			Drawable drIconPremium = getResources().getDrawable(R.drawable.ic_premium);
			Utils.setColorFilter(drIconPremium, getResources().getColor(R.color.scarlet));
			tvUserName.setCompoundDrawablesWithIntrinsicBounds(drIconPremium, null, null, null);
		}

		EventBus.getDefault().post(new User.UserUpdatedEvent(mUser));
	}

	/**
	 * Recupera proxima questao baseada em determinada data
	 */
	private void getNextQuestion() {
		// Hides the end-of-flow buttons before the next-question request; the result arrives in
		// nextQuestionAbstractRequestListener.
		ivAlreadyAnswered.setVisibility(View.GONE);
		btnPlayOthers.setVisibility(View.GONE);
		btnNextQuestion.setVisibility(View.GONE);

		playController.getNextQuestion(mUser, questionDate, nextQuestionAbstractRequestListener);
	}

	/**
	 * Recupera a questao do dia da data informada
	 */
	private void getQuestion() {
		// Resets the same buttons, then requests the question for questionDate with onQuestionDay
		// as the callback.
		ivAlreadyAnswered.setVisibility(View.GONE);
		btnPlayOthers.setVisibility(View.GONE);
		btnNextQuestion.setVisibility(View.GONE);
		playController.getQuestionDay(mUser, questionDate, onQuestionDay);
	}

	// Draws a freshly loaded question. clearState runs first, which removes the helps, selection
	// and percentages of the previous question; the alternatives accept taps only if this question
	// is not answered yet.
	private void showQuestion() {
		clearState();
		setQuestionInfos();
		enableAlternatives(!mQuestion.isAnswered());

		// Scroll callbacks are detached during the programmatic scroll to mQuickReturnHeight, so
		// the jump does not drive onScrollChanged; the header offset is then reset to 0.
		mObservableScrollView.setCallbacks(null);
		mObservableScrollView.scrollTo(0, Math.round(mQuickReturnHeight));
		translateYQuickReturnTo(0, false);
		mObservableScrollView.setCallbacks(this);
	}

	// Resets everything tied to one question. isAnswered and showMessageHelp return to false, so
	// the new question can be answered and its hint can be scheduled.
	private void clearState() {
		clearHelp();
		clearSelection();
		clearAnswersHist();
		isAnswered = false;
		showMessageHelp = false;
	}

	// enableAlternatives(true) also restores full opacity on alternatives that a help had faded.
	private void clearSelection() {
		/**
		 * Reativa o clique nas alternativas
		 */
		enableAlternatives(true);

		/**
		 * Remove a selecao efetuada pelo usuario
		 */
		deselectAnswer(selectedAlt);
		/**
		 * zera a alternativa selecionada
		 */
		selectedAlt = 0;
	}

	// Empties the eliminated ids and shows all three help buttons as unused; the used flags inside
	// helpPlayers are not touched.
	private void clearHelp() {
		altDisabledList.clear();
		setSelectedButtonHelpEliminateOne(false);
		setSelectedButtonHelpEliminate(false);
		setSelectedButtonHelpAnsweredHist(false);
	}

	// Writes the date subtitle, the bonus, the HTML question text and alternatives from items 1 to
	// 5. A missing item makes its row INVISIBLE, not GONE, so the row keeps its space. A question
	// image loads with a small spinner; without an image URL the image view is removed.
	private void setQuestionInfos() {
		setActionbarSubtitleCustomFont(QuestionDayHelper.getQuestionDateFormatted(mUser, mQuestion.getQuestionDate()));

		tvBonus.setText(getString(R.string.qis_score) + mQuestion.getQisFormatted());
		tvQuestion.setText(Html.fromHtml(mQuestion.getQuestion()));

		Answer answer = mQuestion.getItemFrom(1);
		if (answer != null) {
			tvAltA.setText(answer.getAnswer());
			rlAltA.setVisibility(View.VISIBLE);
		} else {
			rlAltA.setVisibility(View.INVISIBLE);
		}

		answer = mQuestion.getItemFrom(2);
		if (answer != null) {
			tvAltB.setText(answer.getAnswer());
			rlAltB.setVisibility(View.VISIBLE);
		} else {
			rlAltB.setVisibility(View.INVISIBLE);
		}

		answer = mQuestion.getItemFrom(3);
		if (answer != null) {
			tvAltC.setText(answer.getAnswer());
			rlAltC.setVisibility(View.VISIBLE);
		} else {
			rlAltC.setVisibility(View.INVISIBLE);
		}

		answer = mQuestion.getItemFrom(4);
		if (answer != null) {
			tvAltD.setText(answer.getAnswer());
			rlAltD.setVisibility(View.VISIBLE);
		} else {
			rlAltD.setVisibility(View.INVISIBLE);
		}

		answer = mQuestion.getItemFrom(5);
		if (answer != null) {
			tvAltE.setText(answer.getAnswer());
			rlAltE.setVisibility(View.VISIBLE);
		} else {
			rlAltE.setVisibility(View.INVISIBLE);
		}

		if (Utils.isNullOrEmpty(mQuestion.getImage())) {
			ivQuestion.setVisibility(View.GONE);
		} else {
			ivQuestion.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mQuestion.getImage(), ivQuestion, imageQuestionOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					pbIvQuestionLoading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					showToastLong(R.string.toast_load_image_category);
					pbIvQuestionLoading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					pbIvQuestionLoading.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Mostra a mensagem referente as alternativas depois de 5 segundos
	 * se ha alternativa selecionada e a questao ainda nao foi respondida
	 */
	private void showMessageAnswerQuestion() {
		// The check runs when the delay ends, not when the hint is scheduled, so deselecting or
		// confirming in the meantime suppresses the hint.
		new Handler().postDelayed(new Runnable() {

			public void run() {

				if (selectedAlt > 0 && !isAnswered) {
					rlMessage.setVisibility(View.VISIBLE);
					dismissMessageAnswerQuestion();
				}
			}
		}, 5000);
	}

	/**
	 * Deixar a mensagem de explicacao invisivel depois de 5 segundos
	 */
	private void dismissMessageAnswerQuestion() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				rlMessage.setVisibility(View.GONE);
			}
		}, 5000);
	}

	// isAnswered is set before the interstitial appears, so further taps and the help buttons are
	// ignored while the ad is up. The request is sent when the ad closes, whether or not it was
	// shown, with selectedAlt as a position string, such as "3" for C. The result arrives in
	// answerListener.
	private void answerQuestion() {
		if (selectedAlt == -1) {
			showToastLong(getString(R.string.answer_not_selected));
		} else if (!isAnswered) {
			isAnswered = true;
			showInterstitialAd(new OnAdClosedListener() {
				@Override
				public void onAdFinished(boolean adWasShown) {
					hasSendRequest = true;
					isAnswered = true;
					playController.answerQuestionDay(mUser.getId(), mQuestion.getId(),
							String.valueOf(selectedAlt), mUser.getLanguage(), answerListener);
				}
			});
		}
	}

	/**
	 * Atualiza os valores de cada helps
	 */
	private void setHelpData() {

		//Eliminate a answer
		HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_1);

		// Fills price, name and used state for each of the three helps from helpPlayers; each of
		// the three types must be in the list.
		tvHelpEliminateOneValue.setText(String.valueOf(helpPlayer.getHelpPrice()));
		tvHelpEliminateOneLabel.setText(helpPlayer.getHelpName());
		setSelectedButtonHelpEliminateOne(helpPlayer.isHelpUsed());

		//Eliminate answers
		helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_3);

		tvHelpEliminateValue.setText(String.valueOf(helpPlayer.getHelpPrice()));
		tvHelpEliminateAnswersLabel.setText(helpPlayer.getHelpName());
		setSelectedButtonHelpEliminate(helpPlayer.isHelpUsed());

		//Show answers
		helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.SHOW_ANSWERS_HIST_SP);

		tvHelpAnsweredValue.setText(String.valueOf(helpPlayer.getHelpPrice()));
		tvHelpAnsweredLabel.setText(helpPlayer.getHelpName());
		setSelectedButtonHelpAnsweredHist(helpPlayer.isHelpUsed());
	}

	/**
	 * Esconde os helps quando o usuario ja respondeu a questao
	 *
	 * @param visible
	 */
	private void changeVisibilityHelpButtons(boolean visible) {
		// Hides the whole help row; setQuestionAnswered uses it once the question is known to be
		// answered.
		llHelpContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	// Selected means used. The button shows that state, and its neuro icon gets the unavailable
	// tint. The use methods also check this flag to refuse a second use; the two methods below do
	// the same for the other helps.
	private void setSelectedButtonHelpEliminateOne(boolean selected) {
		rlHelpEliminateOne.setSelected(selected);
		setNeuroColor(tvHelpEliminateOneValue.getCompoundDrawables()[0], !selected);
	}

	private void setSelectedButtonHelpEliminate(boolean selected) {
		rlHelpEliminate.setSelected(selected);
		setNeuroColor(tvHelpEliminateValue.getCompoundDrawables()[0], !selected);
	}

	private void setSelectedButtonHelpAnsweredHist(boolean selected) {
		rlHelpAnswered.setSelected(selected);
		setNeuroColor(tvHelpAnsweredValue.getCompoundDrawables()[0], !selected);
	}

	// Tints the neuro icon light_bg_1 when the help is available and light_bg_2 when it is used;
	// mutate keeps the tint on this icon only. A missing drawable is skipped.
	private void setNeuroColor(Drawable drawableNeuro, boolean enabled) {
		if (drawableNeuro != null) {
			int color = getResources().getColor(enabled ? R.color.light_bg_1 : R.color.light_bg_2);
			Utils.setColorFilter(drawableNeuro.mutate(), color);
		}
	}

	/**
	 * Recupera os helps da questao do dia do usuario
	 */
	private void listDailyHelp() {
		// Marks a request as in flight and asks for the daily help list; the question is requested
		// only from the success callback.
		hasSendRequest = true;
		playController.listDailyHelp(mUser.getId(), mUser.getLanguage(), listSinglePlayerHelpListener);
	}

	/**
	 * Executa o help na respota
	 *
	 * @param type
	 */
	private void useHelp(HelpType type, List<Integer> eliminatedAnswers, WSListener<HelpPlayer> listener) {
		// Sends the help request for the current question only while no answer is confirmed, and
		// marks hasSendRequest. eliminatedAnswers carries the ids already disabled, or null for
		// the percentage help; mQuestion must be loaded.
		if (!isAnswered) {
			/**
			 * Question day
			 */
			hasSendRequest = true;
			playController.useDailyHelp(mUser.getId(), mQuestion.getId(), type.getDesciption(),
					mUser.getLanguage(), eliminatedAnswers, listener);
		}
	}

	/**
	 * historico de resposta HELP
	 */
	private void useHelpShowAnswersHist() {
		// A selected button means the help is used or pending, so a tap only shows the retry
		// toast. Otherwise the progress dialog appears, the button is marked used at once and the
		// request starts; the listener undoes the mark on failure.
		if (rlHelpAnswered.isSelected()) {
			showToastShort(getString(R.string.message_retry));
		} else {
			showProgressDialogLoad(false);
			setSelectedButtonHelpAnsweredHist(true);
			useHelp(HelpType.SHOW_ANSWERS_HIST_SP, null, helpShowAnswersHistListener);
		}
	}

	/**
	 * Elimina 3 alternativas HELP
	 */
	private void useHelpEliminateAnswers() {
		// Uses the same guard and early used mark as the percentage help, and sends the ids
		// already eliminated.
		if (rlHelpEliminate.isSelected()) {
			showToastShort(getString(R.string.message_retry));
		} else {
			showProgressDialogLoad(false);
			setSelectedButtonHelpEliminate(true);

			useHelp(HelpType.ELIMINATE_SP_3, altDisabledList, helpEliminateAnswersListener);
		}
	}

	/**
	 * Elimina uma alternativa HELP
	 */
	private void useHelpEliminateOneAnswer() {
		// Same as the three-alternative help, for ELIMINATE_SP_1 with its own button.
		if (rlHelpEliminateOne.isSelected()) {
			showToastShort(getString(R.string.message_retry));
		} else {
			showProgressDialogLoad(false);
			setSelectedButtonHelpEliminateOne(true);

			useHelp(HelpType.ELIMINATE_SP_1, altDisabledList, helpEliminateOneAnswerListener);
		}
	}

	/**
	 * Remove a alternativas erradas, ou seja as alternativas preenchida no parametro
	 *
	 * @param alts
	 */
	private void disableWrongAnswer(List<Integer> alts) {
		// Helps return item ids, so each id becomes a 1-based alternative: an id at list position
		// 2 becomes 3, which is alternative C. A position of -1 gives 0, which disableAlternative
		// ignores. A null or empty list does nothing.
		if (alts != null && !alts.isEmpty()) {
			int questionIndex;

			for (int idItem : alts) {
				//o helps retorna o IdItem, para facilitar passar a posicao do item na lista
				questionIndex = mQuestion.getPositionIdItem(idItem);
				disableAlternative(questionIndex + 1);
			}
		}
	}

	/**
	 * Desabilita a alternativa e a deixa semi-transparente
	 *
	 * @param alt
	 */
	private void disableAlternative(int alt) {
		// Removes the tap listener, restores the unselected look and fades the row to 35% opacity.
		// If the row was selected, selectedAlt drops to 0, so the next tap on another row
		// highlights instead of answering.
		switch (alt) {
			case 1:
				rlAltA.setOnClickListener(null);
				deselectAnswer(alt);
				setLayoutAlternativeAlpha(rlAltA, 0.35f);
				if (selectedAlt == 1) {
					selectedAlt = 0;
				}
				break;
			case 2:
				rlAltB.setOnClickListener(null);
				deselectAnswer(alt);
				setLayoutAlternativeAlpha(rlAltB, 0.35f);
				if (selectedAlt == 2) {
					selectedAlt = 0;
				}
				break;

			case 3:
				rlAltC.setOnClickListener(null);
				deselectAnswer(alt);
				setLayoutAlternativeAlpha(rlAltC, 0.35f);
				if (selectedAlt == 3) {
					selectedAlt = 0;
				}
				break;

			case 4:
				rlAltD.setOnClickListener(null);
				deselectAnswer(alt);
				setLayoutAlternativeAlpha(rlAltD, 0.35f);
				if (selectedAlt == 4) {
					selectedAlt = 0;
				}
				break;

			case 5:
				rlAltE.setOnClickListener(null);
				deselectAnswer(alt);
				setLayoutAlternativeAlpha(rlAltE, 0.35f);
				if (selectedAlt == 5) {
					selectedAlt = 0;
				}
				break;
		}
	}

	/**
	 * Coloca no layout se a mesma esta certa ou errada
	 * Usado quando deseja exibir a alternativa selecionada correta e incorreta
	 *
	 * @param idAnswer
	 * @param isRight  coloca a questao vermeha / verde depois de respondida
	 */
	private void setAnswerState(int idAnswer, boolean isRight) {
		// The value is the position plus one
		int alt = mQuestion.getPositionIdItem(idAnswer) + 1;

		// Colors the row for an item id green when isRight is true and red otherwise; a position
		// of -1 becomes 0 and is skipped.
		switch (alt) {
			case 0:
				//Nenhuma alternativa foi selecionada, logo hightlight nas respostas nao eh aplicavel
				break;
			case 1:
				if (isRight) {
					rlAltA.setBackgroundResource(R.drawable.bg_alt_right);
					rlAltCircleA.setBackgroundResource(R.drawable.bg_circle_alt_right);
					tvAltCircleA.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltA.setTextColor(getResources().getColor(R.color.dark_grey_3));
				} else {
					rlAltA.setBackgroundResource(R.drawable.bg_alt_wrong);
					rlAltCircleA.setBackgroundResource(R.drawable.bg_circle_alt_wrong);
					tvAltCircleA.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltA.setTextColor(getResources().getColor(R.color.dark_grey_3));
				}
				break;
			case 2:
				if (isRight) {
					rlAltB.setBackgroundResource(R.drawable.bg_alt_right);
					rlAltCircleB.setBackgroundResource(R.drawable.bg_circle_alt_right);
					tvAltCircleB.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltB.setTextColor(getResources().getColor(R.color.dark_grey_3));
				} else {
					rlAltB.setBackgroundResource(R.drawable.bg_alt_wrong);
					rlAltCircleB.setBackgroundResource(R.drawable.bg_circle_alt_wrong);
					tvAltCircleB.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltB.setTextColor(getResources().getColor(R.color.dark_grey_3));
				}
				break;
			case 3:
				if (isRight) {
					rlAltC.setBackgroundResource(R.drawable.bg_alt_right);
					rlAltCircleC.setBackgroundResource(R.drawable.bg_circle_alt_right);
					tvAltCircleC.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltC.setTextColor(getResources().getColor(R.color.dark_grey_3));
				} else {
					rlAltC.setBackgroundResource(R.drawable.bg_alt_wrong);
					rlAltCircleC.setBackgroundResource(R.drawable.bg_circle_alt_wrong);
					tvAltCircleC.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltC.setTextColor(getResources().getColor(R.color.dark_grey_3));
				}
				break;
			case 4:
				if (isRight) {
					rlAltD.setBackgroundResource(R.drawable.bg_alt_right);
					rlAltCircleD.setBackgroundResource(R.drawable.bg_circle_alt_right);
					tvAltCircleD.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltD.setTextColor(getResources().getColor(R.color.dark_grey_3));
				} else {
					rlAltD.setBackgroundResource(R.drawable.bg_alt_wrong);
					rlAltCircleD.setBackgroundResource(R.drawable.bg_circle_alt_wrong);
					tvAltCircleD.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltD.setTextColor(getResources().getColor(R.color.dark_grey_3));
				}
				break;

			case 5:
				if (isRight) {
					rlAltE.setBackgroundResource(R.drawable.bg_alt_right);
					rlAltCircleE.setBackgroundResource(R.drawable.bg_circle_alt_right);
					tvAltCircleE.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltE.setTextColor(getResources().getColor(R.color.dark_grey_3));
				} else {
					rlAltE.setBackgroundResource(R.drawable.bg_alt_wrong);
					rlAltCircleE.setBackgroundResource(R.drawable.bg_circle_alt_wrong);
					tvAltCircleE.setTextColor(getResources().getColor(R.color.brownish_grey_2));
					tvAltE.setTextColor(getResources().getColor(R.color.dark_grey_3));
				}
				break;
		}
	}

	/**
	 * Seta o alpha do layout e de todos os itens do layout
	 *
	 * @param layoutAlternative
	 * @param alphaValue
	 */
	private void setLayoutAlternativeAlpha(RelativeLayoutTouchable layoutAlternative, float alphaValue) {
		// Fades the row and each of its direct children; deeper descendants are not visited here.
		Utils.setAlpha(layoutAlternative, alphaValue);

		int childCount = layoutAlternative.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = layoutAlternative.getChildAt(i);
			Utils.setAlpha(view, alphaValue);
		}
	}

	/**
	 * Coloca nos respetivos layouts o percentual de cada alternativa
	 * baseando-se no help HisotricoDeRespostas
	 *
	 * @param answersHist
	 */
	public void setAnswersHist(LinkedHashMap<Integer, Float> answersHist) {
		// Stores the map as answerListHist and shows each value as a percentage under its
		// alternative. Example: an id at position 0 with 0.456 becomes 45.6, which rounds to 46
		// and goes into alternative A's label. Ids missing from the question give position -1,
		// which becomes alternative 0, and are skipped.
		if (answersHist != null) {
			answerListHist = answersHist;

			for (Map.Entry<Integer, Float> integerFloatEntry : answersHist.entrySet()) {
				int idItem = integerFloatEntry.getKey();
				float histValue = integerFloatEntry.getValue();

				int questionIndex = mQuestion.getPositionIdItem(idItem);

				setAnswerHist(questionIndex + 1, histValue * 100);
			}
		}
	}

	/**
	 * Mostra os valores da alternativa
	 *
	 * @param alt
	 * @param histValue
	 */
	private void setAnswerHist(int alt, float histValue) {
		// The rounded value is formatted with the percentagem_answer string; alternatives outside
		// 1 to 5 are ignored.
		String tvAltValueText = getString(R.string.percentagem_answer);
		tvAltValueText = String.format(tvAltValueText, Math.round(histValue));

		switch (alt) {
			case 1:
				tvValueAnswer1.setText(tvAltValueText);
				tvValueAnswer1.setVisibility(View.VISIBLE);
				break;
			case 2:
				tvValueAnswer2.setText(tvAltValueText);
				tvValueAnswer2.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvValueAnswer3.setText(tvAltValueText);
				tvValueAnswer3.setVisibility(View.VISIBLE);
				break;
			case 4:
				tvValueAnswer4.setText(tvAltValueText);
				tvValueAnswer4.setVisibility(View.VISIBLE);
				break;
			case 5:
				tvValueAnswer5.setText(tvAltValueText);
				tvValueAnswer5.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Limpa o percentagem
	 * Usado quando ocorre o success do webservice de procurar uma nova questao
	 */
	private void clearAnswersHist() {

		// Clears the stored map in place rather than replacing it, then blanks and hides all five
		// labels.
		if (answerListHist != null) {
			answerListHist.clear();
		}

		tvValueAnswer1.setText("");
		tvValueAnswer2.setText("");
		tvValueAnswer3.setText("");
		tvValueAnswer4.setText("");
		tvValueAnswer5.setText("");

		tvValueAnswer1.setVisibility(View.GONE);
		tvValueAnswer2.setVisibility(View.GONE);
		tvValueAnswer3.setVisibility(View.GONE);
		tvValueAnswer4.setVisibility(View.GONE);
		tvValueAnswer5.setVisibility(View.GONE);
	}

	// Reverses the codes that postHelpPlayerEvent stores: ON_ERROR for one elimination,
	// ON_QUESTION_ANSWERED for three, ON_NO_QUESTION for percentages, and ON_SUCCESS for the help
	// list. Here the codes only need to be distinct, and both sides must change together. Any
	// other code returns null.
	private WSListener<HelpPlayer> getHelpPlayerWSListener(int idListener) {
		if (idListener == QuestionDayEvent.ON_ERROR) {
			return helpEliminateOneAnswerListener;
		} else if (idListener == QuestionDayEvent.ON_QUESTION_ANSWERED) {
			return helpEliminateAnswersListener;
		} else if (idListener == QuestionDayEvent.ON_NO_QUESTION) {
			return helpShowAnswersHistListener;
		} else if (idListener == QuestionDayEvent.ON_SUCCESS) {
			return listSinglePlayerHelpListener;
		}
		return null;
	}


	// Posts the help result as a sticky event, so it stays on the bus until onEvent(RequestEvent)
	// removes it.
	private void postHelpPlayerEvent(int idListener, Exception ex, HelpPlayer[] data, Boolean isError) {
		RequestEvent event = new RequestEvent();
		event.idListener = idListener;
		event.exception = ex;
		event.helpPlayers = data;
		event.onError = isError;

		EventBus.getDefault().postSticky(event);
	}

	/**
	 * Metodo delegado para criacao do evento de questao do dia
	 *
	 * @param idListener
	 * @param idMethod
	 * @param rightAnswer
	 * @param qisResult
	 * @param jsonUser
	 * @param question
	 * @param wsMessages
	 */
	private void createQuestionDailyEvent(int idListener, int idMethod,
										  String rightAnswer, Integer qisResult,
										  JSONObject jsonUser, Question question, JSONObject wsMessages) {
		// Replaces questionDayEvent with the given outcome. The JSON objects are stored in string
		// form and parsed back by parseToJson when the event is replayed.
		this.questionDayEvent = new QuestionDayEvent();
		this.questionDayEvent.idListener = idListener;
		this.questionDayEvent.idMethod = idMethod;
		this.questionDayEvent.rightAnswer = rightAnswer;
		this.questionDayEvent.qisResult = qisResult;
		this.questionDayEvent.jsonUser = jsonUser != null ? jsonUser.toString() : null;
		this.questionDayEvent.question = question;
		this.questionDayEvent.wsMessages = wsMessages != null ? wsMessages.toString() : null;
	}

	/**
	 * Posta o evento sticky da questao do dia para ser tratado depois
	 */
	private void postQuestionDailyEvent() {
		// Posts the last recorded outcome as a sticky event; nothing is posted when no outcome was
		// recorded.
		if (questionDayEvent != null) {
			EventBus.getDefault().postSticky(questionDayEvent);
		}
	}

	/**
	 * Questao do dia
	 * Atualiza os neurosPoints do usuario de acordo com amount de cada help
	 *
	 * @param neurosValue
	 */
	private void updateNeurosUser(final int neurosValue) {
		// Sets the neuro balance returned by a help through User.updateSharedUser, then rewrites
		// the balance text from mUser.
		User.updateSharedUser(new Runnable() {
			@Override
			public void run() {
				mUser.setNeuros(neurosValue);
			}
		});

		tvUserNeuros.setText(mUser.getNeuroPointsFormated());
	}

	// Below ICE_CREAM_SANDWICH a zero-length TranslateAnimation with fillAfter holds the offset;
	// from ICE_CREAM_SANDWICH on, setTranslationY is used. When cancelCurrentAnimation is true,
	// any running animation is cancelled first. Scroll updates pass true, while the settle handler
	// and the resets pass false.
	@SuppressLint("NewApi")
	private void translateYQuickReturnTo(float translateY, boolean cancelCurrentAnimation) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (cancelCurrentAnimation && anim != null) {
				anim.cancel();
			}
			anim = new TranslateAnimation(0, 0, translateY, translateY);
			anim.setFillAfter(true);
			anim.setDuration(0);
			mQuickReturnView.startAnimation(anim);
		} else {
			if (cancelCurrentAnimation) {
				mQuickReturnView.animate().cancel();
			}
			mQuickReturnView.setTranslationY(translateY);
		}
	}

	// A null or empty exception message falls back to the generic help error text.
	private void showHelpMessageError(String message) {
		if (message != null && !message.isEmpty()) {
			showToastShort(message);
		} else {
			showToastShort(getString(R.string.help_use_error_default));
		}
	}

	// Switches between the spinner and the content. Both branches hide the error text, so an
	// earlier error message disappears.
	private void isLoading(boolean loading) {
		if (loading) {
			pbContent.setVisibility(View.VISIBLE);
			rlContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		} else {
			pbContent.setVisibility(View.INVISIBLE);
			rlContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Mostra a mensagem de erro; se clicavel, tenta buscar a questao novamente
	 */
	private void onLoadingError(int msg, boolean clickable) {
		// Only the clickable form installs a one-shot retry, which calls getQuestion and then
		// removes itself.
		tvError.setText(msg);

		if (clickable) {
			tvError.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getQuestion();
					tvError.setOnClickListener(null);
				}
			});
		}

		pbContent.setVisibility(View.INVISIBLE);
		rlContent.setVisibility(View.INVISIBLE);
		tvError.setVisibility(View.VISIBLE);
	}

	// Error view for the next-question path. The given listener replaces any earlier one, and null
	// removes it.
	private void onLoadingError(String message, View.OnClickListener onClickListener) {
		tvError.setText(message);
		tvError.setOnClickListener(onClickListener);

		pbContent.setVisibility(View.INVISIBLE);
		rlContent.setVisibility(View.INVISIBLE);
		tvError.setVisibility(View.VISIBLE);
	}

	/**
	 * Volta a alternativa para o visual de nao selecionada
	 *
	 * @param alt
	 */
	private void deselectAnswer(int alt) {
		// Restores the normal colors of one row. Zero and other values do nothing, so callers may
		// pass selectedAlt when nothing is selected.
		switch (alt) {
			case 1:
				rlAltA.setBackgroundResource(R.drawable.question_day_alt_bg_normal);
				rlAltCircleA.setBackgroundResource(R.drawable.question_day_alt_circle_bg_normal);
				tvAltCircleA.setTextColor(getResources().getColor(R.color.question_day_alt_circle_text_normal));
				tvAltA.setTextColor(getResources().getColor(R.color.question_day_alt_text_normal));
				break;
			case 2:
				rlAltB.setBackgroundResource(R.drawable.question_day_alt_bg_normal);
				rlAltCircleB.setBackgroundResource(R.drawable.question_day_alt_circle_bg_normal);
				tvAltCircleB.setTextColor(getResources().getColor(R.color.question_day_alt_circle_text_normal));
				tvAltB.setTextColor(getResources().getColor(R.color.question_day_alt_text_normal));
				break;
			case 3:
				rlAltC.setBackgroundResource(R.drawable.question_day_alt_bg_normal);
				rlAltCircleC.setBackgroundResource(R.drawable.question_day_alt_circle_bg_normal);
				tvAltCircleC.setTextColor(getResources().getColor(R.color.question_day_alt_circle_text_normal));
				tvAltC.setTextColor(getResources().getColor(R.color.question_day_alt_text_normal));
				break;
			case 4:
				rlAltD.setBackgroundResource(R.drawable.question_day_alt_bg_normal);
				rlAltCircleD.setBackgroundResource(R.drawable.question_day_alt_circle_bg_normal);
				tvAltCircleD.setTextColor(getResources().getColor(R.color.question_day_alt_circle_text_normal));
				tvAltD.setTextColor(getResources().getColor(R.color.question_day_alt_text_normal));
				break;
			case 5:
				rlAltE.setBackgroundResource(R.drawable.question_day_alt_bg_normal);
				rlAltCircleE.setBackgroundResource(R.drawable.question_day_alt_circle_bg_normal);
				tvAltCircleE.setTextColor(getResources().getColor(R.color.question_day_alt_circle_text_normal));
				tvAltE.setTextColor(getResources().getColor(R.color.question_day_alt_text_normal));
				break;
			default:
				break;
		}
	}

	// Tints the balance icons and the already-answered mark; it must run after setScreenComponents
	// has mutated the two drawables.
	private void setColorFilters() {
		Utils.setColorFilter(drIconQis, getResources().getColor(R.color.question_day_icon_qis_tint));
		Utils.setColorFilter(drIconNeuros, getResources().getColor(R.color.question_day_icon_neuros_tint));
		Utils.setColorFilter(ivAlreadyAnswered, getResources().getColor(R.color.question_day_already_answered_tint));
	}

	/**
	 * Habilita ou desabilita o clique nas alternativas
	 *
	 * @param enable
	 */
	private void enableAlternatives(boolean enable) {
		// Enabling restores each listener and full opacity, which undoes disableAlternative.
		// Disabling only removes the listeners and keeps the current look, so an answered question
		// still shows its colors.
		if (enable) {
			rlAltA.setOnClickListener(this);
			setLayoutAlternativeAlpha(rlAltA, 1.0f);
			rlAltB.setOnClickListener(this);
			setLayoutAlternativeAlpha(rlAltB, 1.0f);
			rlAltC.setOnClickListener(this);
			setLayoutAlternativeAlpha(rlAltC, 1.0f);
			rlAltD.setOnClickListener(this);
			setLayoutAlternativeAlpha(rlAltD, 1.0f);
			rlAltE.setOnClickListener(this);
			setLayoutAlternativeAlpha(rlAltE, 1.0f);
		} else {
			rlAltA.setOnClickListener(null);
			rlAltB.setOnClickListener(null);
			rlAltC.setOnClickListener(null);
			rlAltD.setOnClickListener(null);
			rlAltE.setOnClickListener(null);
		}
	}

	// Runs after a right or wrong result and keeps the question locked on this instance.
	private void disableAfterAnswer() {
		isAnswered = true;
		enableAlternatives(false);
	}

	/**
	 * Exibe a questao ja respondida com a resposta do usuario e a correta
	 */
	private void setQuestionAnswered() {
		// Shows an answered question. showQuestion resets the screen and leaves taps off,
		// showMessageHelp blocks the hint, and the helps are hidden. Example: if the user chose id
		// 12 and the correct answer is id 15, then 15 is colored green and 12 red; when the user
		// was right, only the user's id is colored, in green.
		hasSendRequest = false;
		showQuestion();
		showMessageHelp = true;
		changeVisibilityHelpButtons(false);

		if (!mQuestion.isCorrectAnswerUser()) {
			setAnswerState(mQuestion.getCorrect(), true);
		}
		setAnswerState(mQuestion.getUserAnswer(), mQuestion.isCorrectAnswerUser());
		isLoading(false);
	}

	/**
	 * Le dos extras a data da questao a ser carregada
	 */
	private void loadDataExtras() {
		// Reads the question date from the activity intent extras, or from the fragment arguments
		// when the intent has none. "load_next_question" is read after "load_question", so when
		// both keys exist its date wins and showNextQuestion becomes true. The bundle is cleared
		// after reading.
		Bundle extras = getActivity().getIntent().getExtras();

		if (extras == null) {
			extras = getArguments();
		}

		if (extras != null) {
			if (extras.containsKey("load_question")) {
				questionDate = extras.getString("load_question");
			}

			if (extras.containsKey("load_next_question")) {
				questionDate = extras.getString("load_next_question");
				showNextQuestion = true;
			}

			extras.clear();
		}
	}

	// Showing enables the up arrow and sets the title; hiding only clears the subtitle. The host
	// activity must be a BaseActionBarActivity.
	private void setupCustomActionBar(boolean visible) {
		ActionBar supportActionBar = ((BaseActionBarActivity) getActivity()).getSupportActionBar();

		if (visible) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			setActionbarTitleCustomFont(R.string.menu_question_day);
		} else {
			supportActionBar.setSubtitle(null);
		}
	}

	// Closes the host only when it is QuestionDayActivity; any other host stays open.
	private void finishIfEmbedded() {
		if (getActivity() instanceof QuestionDayActivity) {
			getActivity().finish();
		}
	}

	// Loads a question on request through EventBus on the main thread. It removes the sticky
	// event, replaces questionDate and shows the spinner, then fetches the next question or the
	// question of that date according to loadNext.
	public void onEventMainThread(LoadQuestionDayEvent event) {
		Log.d("TAG", "OnEvent");
		EventBus.getDefault().removeStickyEvent(event);

		questionDate = event.questionDate;
		isLoading(true);

		if (event.loadNext) {
			getNextQuestion();
		} else {
			getQuestion();
		}
	}

	/**
	 * Ajusta o cabecalho quick return depois que o scroll para.
	 * So atua quando o cabecalho esta parcialmente visivel, escondendo-o ou
	 * mostrando-o por completo.
	 */
	@SuppressLint("HandlerLeak")
	private class ScrollSettleHandler extends Handler {

		/**
		 * The only message code. Each new offset removes the pending message before posting
		 * another, so settling runs 100 ms after the last change.
		 */
		private static final int STATE_ON_SETTLE = 0;
		/**
		 * Armazena a posicao do scroll
		 */
		private int mSettledScrollY = Integer.MIN_VALUE;
		/**
		 * Stays false until the first finger release; onDownMotionEvent and
		 * onUpOrCancelMotionEvent toggle it.
		 */
		private boolean mSettleEnabled;

		/**
		 * @param y posicao do scroll
		 */
		public void onScroll(int y) {
			// Repeated calls with an unchanged offset do not restart the delay, and the latest
			// offset is always recorded.
			if (mSettledScrollY != y) {
				// Clear any pending messages and post delayed
				removeMessages(STATE_ON_SETTLE);
				sendEmptyMessageDelayed(STATE_ON_SETTLE, 100);
			}
			mSettledScrollY = y;
		}

		/**
		 * Habilita ou desabilita o ajuste do cabecalho ao soltar o scroll
		 *
		 * @param enabled
		 */
		public void setSettleEnabled(boolean enabled) {
			mSettleEnabled = enabled;
		}

		/**
		 * mSettledScrollY - mDestTranslationY is how far the header top sits above the viewport.
		 * Example with a 100 px header at scroll 160 and offset 100: 60 px are hidden, which is
		 * more than 50, so the header moves out to max(60, placeholder top) and state 1 resumes.
		 * With only 40 px hidden, it snaps to 160 and is fully shown. mMinRawY is recomputed so
		 * the next onScrollChanged continues from this position.
		 */
		@Override
		public void handleMessage(Message msg) {
			// Handle the message only when the header is returning (state 2).
			if (2 == mState && mSettleEnabled) {
				boolean halfReturned = mSettledScrollY - mDestTranslationY > mQuickReturnHeight / 2;
				if (halfReturned) {
					// If scrolled down enough, move off screen.
					mState = 1;
					mDestTranslationY = Math.max(mSettledScrollY - mQuickReturnHeight,
							mPlaceholderView.getTop());
				} else {
					// If not scrolled down enough, return on screen.
					mDestTranslationY = mSettledScrollY;
				}
				mMinRawY = mPlaceholderView.getTop() - mQuickReturnHeight
						- mDestTranslationY;
				translateYQuickReturnTo(mDestTranslationY, false);
			}

			// Reset after every message, handled or not, so the next onScroll posts again even
			// with the same offset.
			mSettledScrollY = Integer.MIN_VALUE; // reset
		}

	}

	// Request handled by onEventMainThread: loadNext chooses getNextQuestion over getQuestion for
	// questionDate.
	public static class LoadQuestionDayEvent {
		boolean loadNext;
		String questionDate;
	}

	// Parcelable record of one question or answer outcome. idListener holds ID_LISTENER_QUESTION
	// or ID_LISTENER_ANSWER, which reuse two method codes but are only compared with idListener;
	// idMethod holds the callback code. The same codes also key the help listeners in
	// RequestEvent.
	@Parcel
	public static class QuestionDayEvent {
		final static int ON_SUCCESS = 777;
		final static int ON_ERROR = 778;
		final static int ON_QUESTION_ANSWERED = 779;
		final static int ON_NO_QUESTION = 780;

		final static int ON_WRONG = 781;
		final static int ON_RIGHT = 782;
		final static int ON_NO_PREMIUM = 783;
		final static int ON_AL_READY = 784;
		final static int ON_NO_QUESTION_UNANSWERED = 785;

		final static int ID_LISTENER_QUESTION = ON_RIGHT;
		final static int ID_LISTENER_ANSWER = ON_NO_PREMIUM;

		String jsonUser;
		Question question;
		String wsMessages;
		String rightAnswer;
		Integer qisResult;
		int idMethod;
		int idListener;

		/**
		 * Returns null when parsing throws, after printing the stack trace; callers pass the
		 * result straight to the listener.
		 */
		public static final JSONObject parseToJson(String message) {
			JSONObject json = null;
			try {
				json = new JSONObject(message);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return json;
		}
	}

	// Help result kept for replay: the listener code, the response array or the exception, and
	// whether it is an error.
	private static class RequestEvent {
		HelpPlayer[] helpPlayers;
		int idListener;
		Boolean onError;
		Exception exception;
	}
}
