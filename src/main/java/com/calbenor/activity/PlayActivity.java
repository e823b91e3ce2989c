/*
 * Runs one quiz session screen. It asks PlayController for the help list, then for the first
 * question, shows that question's five alternatives and submits the alternative the player taps
 * twice. Each server reply reaches one of the listener fields; if the activity is already
 * destroyed, the listener packs the reply into a sticky RequestEvent, and onEvent later hands it
 * to recoveryRequest, which calls the same listener again. A right or wrong reply loads the next
 * question at once and then shows a result dialog, whose buttons come back through the
 * OnDialogFragmentAction callbacks. A help button sends a help request and applies the returned
 * histogram, eliminated alternatives or replacement question, while a quick-return layout follows
 * scrolling through a small state machine with a delayed settle step.
 */
package com.calbenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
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
import com.calbenor.R;
import com.calbenor.activity.controller.PlayController;
import com.calbenor.activity.dialog.CalbenorPlayDialogFragment;
import com.calbenor.activity.interfaces.OnDialogFragmentAction;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.ObservableScrollView;
import com.calbenor.custom.RelativeLayoutTouchable;
import com.calbenor.model.Answer;
import com.calbenor.model.Bountie;
import com.calbenor.model.CategoryProgress;
import com.calbenor.model.HelpPlayer;
import com.calbenor.model.HelpType;
import com.calbenor.model.MyCountry;
import com.calbenor.model.Plans;
import com.calbenor.model.Question;
import com.calbenor.model.User;
import com.calbenor.util.AdvertisingFactory;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;
import com.calbenor.util.soundmanager.CalbenorSoundManager;
import com.calbenor.webserviceconnect.AchievementsManager;
import com.calbenor.webserviceconnect.handler.WSListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.parceler.Parcels;

public class PlayActivity extends BaseActionBarActivity implements View.OnClickListener, OnDialogFragmentAction,
        ObservableScrollView.Callbacks {

    /**
     * Bundle keys for the help list, the histogram, the hint flag and the pending-answer flag. The
     * other saved values use literal keys, which are written in onSaveInstanceState and read back
     * under the same strings in onRestoreInstanceState.
     */
    private static final String KEY_HELP_PLAYER_LIST = "key_help_player_list";
    private static final String KEY_ANSWER_HIST = "key_answer_hist";
    private static final String KEY_SHOW_MESSAGE_HELP = "key_show_message_help";
    private static final String KEY_IS_ANSWERED = "key_is_answered";

    /**
     * Ids stored in RequestEvent.idListener so that recoveryRequest and getHelpPlayerWSListener
     * can route a replayed reply back to the listener that produced it; the values only need to
     * differ from each other.
     */
    private static final int HELP_SHOW_ANSWERS_HIST_SP_REQUEST_ID = 780;
    private static final int HELP_ELIMINATE_SP_1_REQUEST_ID = 778;
    private static final int HELP_ELIMINATE_SP_3_REQUEST_ID = 779;
    private static final int HELP_SKIP_REQUEST_ID = 781;
    private static final int HELP_LIST_ALL_REQUEST_ID = 777;
    private static final int NEXT_QUESTION_REQUEST_ID = 782;
    private static final int ANSWER_QUESTION_REQUEST_ID = 783;

    /**
     * Read from the launching intent. Together with a premium user it shrinks the lost score shown
     * in the wrong-answer dialog.
     */
    private boolean isCategoryPurchased;
    /**
     * Set by the first selectAnswer call so the delayed hint is scheduled only once. It is saved
     * with the instance state, so a recreation does not schedule the hint again.
     */
    private boolean showMessageHelp;

    /**
     * Counts wrong answers since the last right one. onWrongAnswered adds one, onRightAnswered
     * resets it, an interstitial ad takes one off, and onPositive shows the insufficient-neuros
     * dialog once it exceeds 2 (for example on the third wrong answer in a row) and then resets
     * it.
     */
    private int qntShowDialogNeuros;

    private String category;
    /**
     * -1 means nothing has been chosen yet for the current question, 1 to 5 map to alternatives A
     * to E, and 0 is set when the selected alternative gets disabled or when selectAnswer receives
     * a number outside 1 to 5.
     */
    private int selectedAlt = -1;

    private User mUser;

    /**
     * mQuestion is the question on screen. mQuestionToReport receives the previous mQuestion each
     * time configNextQuestionInner loads a new one, so after an answer it holds the question just
     * answered, which the result dialogs and their report button use.
     */
    private Question mQuestion;
    private Question mQuestionToReport;

    /**
     * Holds one entry per help type, as returned by the list request. The help listeners write
     * their results into the matching entry, and resetHelps clears all entries for each new
     * question.
     */
    private List<HelpPlayer> helpPlayers;

    // Alternatives eliminated by the helps
    private List<Integer> altDisabledList;

    // show answers histogram
    private LinkedHashMap<Integer, Float> answerListHist;

    /**
     * Values come from the local plans for the user's premium state, or from the default string
     * resources when there are no plans or no matching plan; they are filled in onCreate.
     */
    String planHelpEliminateValue;
    String planSkip;
    String planHelpRightValue;

    private TextView tvQuestion;
    /**
     * Alternative views A to E: the text, histogram label, circle label and tappable row of each
     * letter share its position. The numbers 1 to 5 used by selectAnswer, deselectAnswer,
     * disableAlternative and setAnswerHist refer to them in this order.
     */
    private TextView tvAltA, tvAltB, tvAltC, tvAltD, tvAltE;
    private TextView tvValueAnswer1, tvValueAnswer2, tvValueAnswer3, tvValueAnswer4, tvValueAnswer5;
    private TextView tvLevel;
    private TextView tvUserName, tvUserQis, tvUserNeuros;
    private TextView tvProgress;
    private TextView tvError;
    private TextView tvSentBy;

    private TextView tvAltCircleA;
    private TextView tvAltCircleB;
    private TextView tvAltCircleC;
    private TextView tvAltCircleD;
    private TextView tvAltCircleE;

    private TextView tvHelpEliminateOneLabel;
    private TextView tvHelpEliminateOneValue;

    private TextView tvHelpEliminateValue;
    private TextView tvHelpEliminateAnswersLabel;

    private TextView tvHelpAnsweredValue;
    private TextView tvHelpAnsweredLabel;

    private TextView tvHelpSkipLabel;
    private TextView tvHelpSkipValue;

    private ImageView ivUserPhoto;
    private ImageView ivLevel1;
    private ImageView ivLevel2;
    private ImageView ivLevel3;
    private ImageView ivQuestion;

    private ProgressBar pbContent;

    private ProgressBar pbIvQuestionLoading;

    private RelativeLayout rlContent;

    private RelativeLayoutTouchable rlAltA;
    private RelativeLayoutTouchable rlAltB;
    private RelativeLayoutTouchable rlAltC;
    private RelativeLayoutTouchable rlAltD;
    private RelativeLayoutTouchable rlAltE;

    private RelativeLayout rlAltCircleA;
    private RelativeLayout rlAltCircleB;
    private RelativeLayout rlAltCircleC;
    private RelativeLayout rlAltCircleD;
    private RelativeLayout rlAltCircleE;

    /**
     * The help buttons' selected state also serves as their used mark: each use method refuses to
     * send a request for a selected button.
     */
    private RelativeLayout rlHelpEliminateOne;
    private RelativeLayout rlHelpEliminate;
    private RelativeLayout rlHelpAnswered;
    private RelativeLayout rlHelpSkip;
    private RelativeLayout rlMessage;

    /**
     * Container for the country-specific ad view; it is emptied and hidden for premium users or
     * when no ad view exists.
     */
    private LinearLayout llAdvertising;

    /**
     * startPlay is true only when the activity starts without saved state. isAnswered blocks a
     * second submission and any help use while an answer is pending; configNextQuestionInner and
     * the answer error path clear it, and it is restored from the bundle.
     */
    private boolean startPlay;
    private boolean isAnswered;

    /**
     * Mutated copies of the left compound drawables of the qis and neuros labels, so changes to
     * them do not spread to other users of the same drawable resource.
     */
    private Drawable drIconQis, drIconNeuros;

    /**
     * The rounded options are used for the user avatar and the plain options for question images;
     * both are built once in onCreate.
     */
    private DisplayImageOptions imageRoundedOptions;
    private DisplayImageOptions imageQuestionOptions;

    private PlayController playController;

    /**
     * Identifiers from the launching intent, passed unchanged to every PlayController request. A
     * null idSpecialCategory also decides that the result dialogs get a report button.
     */
    private String idCategory;
    private String idSpecialCategory;
    private String idGameType;

    private String imageUrl;

    /**
     * Animation used to translate the quick return view on older APIs
     */
    private TranslateAnimation anim;
    /**
     * Last progress handed to setCategoryProgress, null when the question carries none.
     */
    private CategoryProgress mCategoryProgress;

    private ObservableScrollView mObservableScrollView;
    private RelativeLayout mQuickReturnView;
    private View mPlaceholderView;

    /**
     * Created while the activity is constructed on the main thread, so its delayed settle messages
     * run there.
     */
    private ScrollSettleHandler mScrollSettleHandler = new ScrollSettleHandler();

    /**
     * Quick-return state. mMinRawY is the lowest raw position seen while offscreen, mState holds
     * one of the STATE_ constants, mQuickReturnHeight and mMaxScrollY are refreshed on every
     * layout pass, and mDestTranslationY is the last translation applied, which the settle handler
     * reads.
     */
    private int mMinRawY = 0;
    private int mState = STATE_ONSCREEN;
    private int mQuickReturnHeight;
    private int mMaxScrollY;
    private int mDestTranslationY;

    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_RETURNING = 2;

    /**
     * Handles the next-question reply, including replays from recoveryRequest. A replayed error
     * carries no message, so onLoadingError falls back to the generic loading error.
     */
    private PlayController.OnQuestion questionListener = new PlayController.OnQuestion() {

        @Override
        public void onSuccess(Question question) {
            if (isDestroyed()) {
                postHelpPlayerEvent(NEXT_QUESTION_REQUEST_ID, null, question, null, null, null, null, null, false);
            } else {
                isLoading(false);
                configNextQuestion(question);
                dismissProgressLoadDialog();
            }
        }

        @Override
        public void onError(String error) {
            if (isDestroyed()) {
                postHelpPlayerEvent(NEXT_QUESTION_REQUEST_ID, null, null, null, null, null, null, null, true);
            } else {
                dismissProgressLoadDialog();
                onLoadingError(error, false);
            }
        }
    };

    /**
     * Handles the answer reply. When the activity is destroyed, a wrong reply is posted with the
     * error flag true, a right reply with false, and a failure with an exception; recoveryRequest
     * checks the exception first and then the flag, so it calls the matching method again.
     */
    private PlayController.OnAnswerQuestion answerListener = new PlayController.OnAnswerQuestion() {

        @Override
        public void onWrong(String rightAnswer, int qisResult, String cheeringMessage, Question question,
                                 JSONObject jsonUser) {
            if (isDestroyed()) {
                postHelpPlayerEvent(ANSWER_QUESTION_REQUEST_ID, null, question, null, rightAnswer, qisResult,
                        cheeringMessage, jsonUser, true);
            } else {
                dismissProgressLoadDialog();
                onWrongAnswered(rightAnswer, qisResult, cheeringMessage, question, jsonUser);
            }
        }

        @Override
        public void onRight(String rightAnswer, int qisResult, String cheeringMessage, Question question,
                                 JSONObject jsonUser) {
            if (isDestroyed()) {
                postHelpPlayerEvent(ANSWER_QUESTION_REQUEST_ID, null, question, null, rightAnswer, qisResult,
                        cheeringMessage, jsonUser, false);
            } else {
                dismissProgressLoadDialog();
                onRightAnswered(rightAnswer, qisResult, cheeringMessage, question, jsonUser);
            }
        }

        @Override
        public void onError(String error) {
            if (isDestroyed()) {
                postHelpPlayerEvent(ANSWER_QUESTION_REQUEST_ID, new Exception(error), null, null, null, null, null,
                        null, true);
            } else {
                // Clearing the flag lets the player submit again after a failed request.
                isAnswered = false;
                dismissProgressLoadDialog();
                onLoadingError(error, false);
            }
        }
    };

    /**
     * Receives the help list that starts a fresh session, requested from onCreate only when there
     * is no saved state.
     */
    private WSListener<HelpPlayer> listSinglePlayerHelpListener = new WSListener<HelpPlayer>() {

        @Override
        public void onError(Exception exception) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_LIST_ALL_REQUEST_ID, exception, null, null, null, null, null, null, true);
            } else {
                dismissProgressLoadDialog();
                onLoadingError(exception.getMessage(), false);
            }
        }

        @Override
        public void onSuccess(HelpPlayer... data) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_LIST_ALL_REQUEST_ID, null, null, data, null, null, null, null, false);
            } else {
                // The returned array is copied into a new list that replaces any earlier help
                // list.
                helpPlayers = new ArrayList<HelpPlayer>(Arrays.asList(data));

                dismissProgressLoadDialog();
                // The first question is requested only after the helps arrive, while setHelpData
                // draws the help buttons right away without waiting for that question.
                getNextQuestion(false);
                setHelpData();
            }
        }
    };

    private WSListener<HelpPlayer> helpShowAnswersHistListener = new WSListener<HelpPlayer>() {
        @Override
        public void onError(Exception exception) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_SHOW_ANSWERS_HIST_SP_REQUEST_ID, exception, null, null, null, null, null,
                        null, true);
            } else {
                // On failure, the button selection that useHelpShowAnswersHist set before the
                // request is put back to what the cached entry records.
                HelpPlayer itemType = HelpPlayer.getItemType(helpPlayers, HelpType.SHOW_ANSWERS_HIST_SP);

                if (itemType != null) {
                    setSelectedButtonHelpAnsweredHist(itemType.isHelpUsed());
                }

                dismissProgressLoadDialog();
                showHelpMessageError(exception.getMessage());
            }
        }

        @Override
        public void onSuccess(HelpPlayer... data) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_SHOW_ANSWERS_HIST_SP_REQUEST_ID, null, null, data, null, null, null, null,
                        false);
            } else {

                HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.SHOW_ANSWERS_HIST_SP);

                // Only the first returned element is read. Its histogram and neuros are copied
                // into the cached entry and into answerListHist, so a recreation can redraw them
                // from the saved state.
                helpPlayer.setAnswersHist(data[0].getAnswersHist());
                helpPlayer.setUserNeuros(data[0].getUserNeuros());
                helpPlayer.setHelpUsed(true);

                answerListHist = helpPlayer.getAnswersHist();

                updateNeurosUser(helpPlayer.getUserNeuros());
                dismissProgressLoadDialog();
                setSelectedButtonHelpAnsweredHist(true);
                setAnswersHist(helpPlayer.getAnswersHist());
            }
        }
    };

    private WSListener<HelpPlayer> helpSkipListener = new WSListener<HelpPlayer>() {

        @Override
        public void onError(Exception exception) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_SKIP_REQUEST_ID, exception, null, null, null, null, null, null, true);
            } else {
                // As in the other help listeners, a failure returns the button to the used state
                // stored in the cached entry.
                HelpPlayer itemType = HelpPlayer.getItemType(helpPlayers, HelpType.SKIP);

                if (itemType != null) {
                    setSelectedButtonHelpSkip(itemType.isHelpUsed());
                }

                dismissProgressLoadDialog();
                showHelpMessageError(exception.getMessage());
            }
        }

        @Override
        public void onSuccess(HelpPlayer... data) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_SKIP_REQUEST_ID, null, null, data, null, null, null, null, false);
            } else {

                HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.SKIP);

                // The replacement question is read as the argument before configNextQuestion runs
                // resetHelps, which clears the stored question and marks every help unused. After
                // this call all help buttons, skip included, are therefore drawn as available for
                // the new question.
                helpPlayer.setQuestion(data[0].getQuestion());
                helpPlayer.setUserNeuros(data[0].getUserNeuros());
                helpPlayer.setHelpUsed(true);

                updateNeurosUser(helpPlayer.getUserNeuros());
                dismissProgressLoadDialog();
                setSelectedButtonHelpSkip(true);
                configNextQuestion(helpPlayer.getQuestion());
            }
        }
    };

    private WSListener<HelpPlayer> helpEliminateAnswersListener = new WSListener<HelpPlayer>() {

        @Override
        public void onError(Exception exception) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_ELIMINATE_SP_3_REQUEST_ID, exception, null, null, null, null, null, null,
                        true);
            } else {
                HelpPlayer itemType = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_3);

                if (itemType != null) {
                    setSelectedButtonHelpEliminate(itemType.isHelpUsed());
                }

                dismissProgressLoadDialog();
                showHelpMessageError(exception.getMessage());
            }
        }

        @Override
        public void onSuccess(HelpPlayer... data) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_ELIMINATE_SP_3_REQUEST_ID, null, null, data, null, null, null, null, false);
            } else {

                // The ids returned here are appended to the alternatives that are already
                // disabled, and the whole list is applied again. Disabling an alternative twice
                // leaves it in the same dimmed state.
                HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_3);

                helpPlayer.setAnswersEliminate(data[0].getAnswersEliminate());
                helpPlayer.setUserNeuros(data[0].getUserNeuros());
                helpPlayer.setHelpUsed(true);

                updateNeurosUser(helpPlayer.getUserNeuros());
                dismissProgressLoadDialog();
                setSelectedButtonHelpEliminate(true);

                if (helpPlayer.getAnswersEliminate() != null) {
                    altDisabledList.addAll(helpPlayer.getAnswersEliminate());
                }

                disableWrongAnswer(altDisabledList);
            }
        }
    };

    private WSListener<HelpPlayer> helpEliminateOneAnswerListener = new WSListener<HelpPlayer>() {

        @Override
        public void onError(Exception exception) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_ELIMINATE_SP_1_REQUEST_ID, exception, null, null, null, null, null, null,
                        true);
            } else {
                HelpPlayer itemType = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_1);

                if (itemType != null) {
                    setSelectedButtonHelpEliminateOne(itemType.isHelpUsed());
                }

                dismissProgressLoadDialog();
                showHelpMessageError(exception.getMessage());
            }
        }

        @Override
        public void onSuccess(HelpPlayer... data) {
            if (isDestroyed()) {
                postHelpPlayerEvent(HELP_ELIMINATE_SP_1_REQUEST_ID, null, null, data, null, null, null, null, false);
            } else {
                // Same flow as the three-answer help, but on the ELIMINATE_SP_1 entry and button.
                HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_1);

                helpPlayer.setAnswersEliminate(data[0].getAnswersEliminate());
                helpPlayer.setUserNeuros(data[0].getUserNeuros());
                helpPlayer.setHelpUsed(true);

                updateNeurosUser(helpPlayer.getUserNeuros());
                dismissProgressLoadDialog();
                setSelectedButtonHelpEliminateOne(true);

                if (helpPlayer.getAnswersEliminate() != null) {
                    altDisabledList.addAll(helpPlayer.getAnswersEliminate());
                }

                disableWrongAnswer(altDisabledList);
            }
        }
    };

    /**
     * Posted by showQuestion on the default EventBus when the loaded question is marked finished;
     * it carries that question to whichever subscriber handles the end of the category.
     */
    public static class CategoryFinishedEvent {
        Question mQuestion;

        public CategoryFinishedEvent(Question question) {
            this.mQuestion = question;
        }

        public Question getQuestion() {
            return mQuestion;
        }
    }

    /**
     * The order of steps matters. Views are looked up and listeners set before setUserData and the
     * layout listener touch them, and mUser is read before the ad and plan code, both of which
     * depend on its premium flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);

        startPlay = savedInstanceState == null;

        answerListHist = new LinkedHashMap<Integer, Float>(0);
        altDisabledList = new ArrayList<Integer>(0);

        // Performance of ImageLoader
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();
        // Initialises the global ImageLoader, with memory and disk caching as defaults for every
        // later display call.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);

        // Avatar options: rounded display, the default avatar for an empty or failed URI, and the
        // view cleared before each load.
        imageRoundedOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .displayer(new RoundedBitmapDisplayer(1000))
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true).build();

        imageQuestionOptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true).build();

        playController = new PlayController(this);
        answerListHist = new LinkedHashMap<Integer, Float>(0);

        altDisabledList = new ArrayList<Integer>(0);

        category = getIntent().getStringExtra(Tag.CATEGORY_NAME.getDescription());

        idCategory = getIntent().getStringExtra(Tag.ID_CATEGORY.getDescription());
        idSpecialCategory = getIntent().getStringExtra(Tag.ID_SPECIAL_CATEGORY.getDescription());
        idGameType = getIntent().getStringExtra(Tag.ID_GAME_TYPE.getDescription());
        imageUrl = getIntent().getStringExtra(Tag.CATEGORY_URL.getDescription());
        isCategoryPurchased = getIntent().getBooleanExtra(Tag.IS_CATEGORY_PURCHASED.getDescription(), false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(category);

        ActionBarHelper.setCategoryLogoOnActionBar(this, imageUrl);

        setScreenComponents();

        setListeners();

        mUser = User.getSharedUser();

        setUserData();

        mObservableScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        mObservableScrollView.setCallbacks(this);

        mQuickReturnView = (RelativeLayout) findViewById(R.id.layout_advertising);
        mPlaceholderView = findViewById(R.id.placeholder);

        // Runs on every layout pass. It first replays the current scroll through onScrollChanged
        // and then refreshes the scroll range and the quick-return height that the next scroll
        // events use.
        mObservableScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollChanged(mObservableScrollView.getScrollY());

                // The maximum scroll is the content height minus the visible height. For example,
                // 2400 pixels of content in a 1600-pixel view gives 800, and onScrollChanged
                // clamps larger positions to that value.
                mMaxScrollY = mObservableScrollView.computeVerticalScrollRange()
                        - mObservableScrollView.getHeight();
                mQuickReturnHeight = mQuickReturnView.getHeight();
            }
        });

        // The spinner stays up until questionListener delivers a question.
        isLoading(true);

        View viewAds = AdvertisingFactory.getViewAdvertisingByCountry(this, MyCountry.getCountry(mUser.getCountry()));

        // An ad view is added only when the factory returns one for the user's country and the
        // user is not premium; otherwise the container is hidden and emptied.
        if (viewAds != null && !mUser.isPremium()) {
            llAdvertising.removeAllViews();
            llAdvertising.setVisibility(View.VISIBLE);
            llAdvertising.addView(viewAds);
        } else {
            llAdvertising.setVisibility(View.GONE);
            llAdvertising.removeAllViews();
        }

        Plans plans = Plans.loadLocalPlans(this);

        // The defaults are set first, and each plan value that exists for the user's premium state
        // then overrides its default.
        planHelpRightValue = getString(R.string.play_help_show_answers_hist_value_defaut);
        planHelpEliminateValue = getString(R.string.play_help_eliminate_answers_value_defaut);
        planSkip = getString(R.string.play_help_skip_question_value_defaut);

        if (plans != null) {
            if (plans.getHelpEliminatePlan(mUser.isPremium()) != null) {
                planHelpEliminateValue = plans.getHelpEliminatePlan(mUser.isPremium()).getValue();
            }

            if (plans.getHelpRightPlan(mUser.isPremium()) != null) {
                planHelpRightValue = plans.getHelpRightPlan(mUser.isPremium()).getValue();
            }

            if (plans.getSkipPlan(mUser.isPremium()) != null) {
                planSkip = plans.getSkipPlan(mUser.isPremium()).getValue();
            }
        }

        if (savedInstanceState == null) {
            // Get all Helps and the First Question
            listSinglePlayerHelp();
        } else {
            // On recreation the fragment manager restores a dialog shown under the tag "dialog".
            // Its action callback is pointed at this new instance so that button presses reach the
            // live activity.
            DialogFragment dialog = (DialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("dialog");

            if (dialog != null && dialog instanceof CalbenorPlayDialogFragment) {
                ((CalbenorPlayDialogFragment) dialog).setOnDialogFragmentAction(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a recreation the restored helps and histogram are redrawn, and the spinner stays
        // while no question is loaded; a finished question keeps its message. If an answer was
        // submitted for the shown question, the progress dialog is shown again.
        if (helpPlayers != null) {
            setHelpData();
        }

        if (answerListHist != null && !answerListHist.isEmpty()) {
            setAnswersHist(answerListHist);
        }

        if (mQuestion == null || !mQuestion.isFinished()) {
            isLoading(mQuestion == null);
        }

        if (isAnswered && mQuestion != null) {
            showProgressLoadDialog(false);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Registering here, after onRestoreInstanceState, means onEvent runs only once the
        // restored question and lists are in place.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops onEvent from being called on a destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.PLAY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves everything needed to redraw the current question: the selection, the disabled
        // alternatives, both questions, the wrong-answer counter, the helps, the hint flag, the
        // pending-answer flag and the histogram, each wrapped with Parcels.
        outState.putInt("selected_answer", selectedAlt);
        outState.putParcelable("alternatives_to_choose", Parcels.wrap(altDisabledList));
        outState.putParcelable("question", Parcels.wrap(mQuestion));
        outState.putParcelable("question_to_report", Parcels.wrap(mQuestionToReport));
        outState.putInt("questions_wrong_in_a_row", qntShowDialogNeuros);
        outState.putParcelable(KEY_HELP_PLAYER_LIST, Parcels.wrap(helpPlayers));
        outState.putBoolean(KEY_SHOW_MESSAGE_HELP, showMessageHelp);
        outState.putBoolean(KEY_IS_ANSWERED, isAnswered);
        outState.putParcelable(KEY_ANSWER_HIST, Parcels.wrap(answerListHist));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate has bound the views. The question is drawn first because
        // disableWrongAnswer maps item ids through mQuestion. selectAnswer then runs while the
        // field is still -1, so a saved 3 highlights alternative C again and sets selectedAlt to
        // 3, whereas a saved -1 falls to the default branch and becomes 0.
        if (savedInstanceState != null) {
            altDisabledList = Parcels.unwrap(savedInstanceState.getParcelable("alternatives_to_choose"));
            helpPlayers = Parcels.unwrap(savedInstanceState.getParcelable(KEY_HELP_PLAYER_LIST));
            mQuestionToReport = Parcels.unwrap(savedInstanceState.getParcelable("question_to_report"));
            mQuestion = Parcels.unwrap(savedInstanceState.getParcelable("question"));
            qntShowDialogNeuros = savedInstanceState.getInt("questions_wrong_in_a_row");
            showMessageHelp = savedInstanceState.getBoolean(KEY_SHOW_MESSAGE_HELP, false);
            isAnswered = savedInstanceState.getBoolean(KEY_IS_ANSWERED, false);
            answerListHist = Parcels.unwrap(savedInstanceState.getParcelable(KEY_ANSWER_HIST));

            showQuestion();
            disableWrongAnswer(altDisabledList);
            selectAnswer(savedInstanceState.getInt("selected_answer", 0));
        }
    }

    /**
     * Receives a replayed reply. The sticky event is removed before the replay, so the same reply
     * is not handed out again; it is then passed through the original listener.
     */
    public void onEvent(RequestEvent helpPlayerEvent) {
        EventBus.getDefault().removeStickyEvent(helpPlayerEvent);

        recoveryRequest(helpPlayerEvent);
    }

    /**
     * Switches between the spinner and the content; the error label is hidden in both cases.
     */
    private void isLoading(boolean isLoading) {

        if (isLoading) {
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
     * Shows msg in the error label and hides the spinner and content. A null or empty message
     * recurses once with the generic loading error and isFinished set to true, which installs a
     * click listener on the label that removes itself on the first tap.
     */
    private void onLoadingError(String msg, boolean isFinished) {

        if (!Validator.isNullOrEmpty(msg)) {
            tvError.setText(msg);

            if (isFinished) {
                tvError.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tvError.setOnClickListener(null);
                    }
                });
            }

            pbContent.setVisibility(View.GONE);
            rlContent.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);

        } else {
            onLoadingError(getString(R.string.error_loading_questions), true);
        }
    }

    /**
     * Looks up every view once from activity_play, searching for the help buttons inside the
     * included help layout. It must run before setListeners and before any method that uses these
     * fields.
     */
    public void setScreenComponents() {

        pbContent = (ProgressBar) findViewById(R.id.pb_play_content);
        tvError = (TextView) findViewById(R.id.tv_play_error);
        rlContent = (RelativeLayout) findViewById(R.id.rl_play_content);

        ivUserPhoto = (ImageView) findViewById(R.id.iv_play_user_photo);
        tvUserName = (TextView) findViewById(R.id.tv_play_user_name);

        tvUserQis = (TextView) findViewById(R.id.tv_play_user_qis);
        // Index 0 of getCompoundDrawables is the left drawable; the layout has to define one on
        // each of these labels, or the mutate call fails.
        drIconQis = tvUserQis.getCompoundDrawables()[0];
        drIconQis = drIconQis.mutate();

        tvUserNeuros = (TextView) findViewById(R.id.tv_play_user_neuros);
        drIconNeuros = tvUserNeuros.getCompoundDrawables()[0];
        drIconNeuros = drIconNeuros.mutate();

        tvLevel = (TextView) findViewById(R.id.tv_qp_level);
        ivLevel1 = (ImageView) findViewById(R.id.iv_qp_level1);
        ivLevel2 = (ImageView) findViewById(R.id.iv_qp_level2);
        ivLevel3 = (ImageView) findViewById(R.id.iv_qp_level3);

        tvSentBy = (TextView) findViewById(R.id.tv_qp_send_by);
        tvQuestion = (TextView) findViewById(R.id.tv_qp_question);
        tvProgress = (TextView) findViewById(R.id.tv_qp_progress);

        rlAltA = (RelativeLayoutTouchable) findViewById(R.id.rl_qp_alt_a);
        rlAltB = (RelativeLayoutTouchable) findViewById(R.id.rl_qp_alt_b);
        rlAltC = (RelativeLayoutTouchable) findViewById(R.id.rl_qp_alt_c);
        rlAltD = (RelativeLayoutTouchable) findViewById(R.id.rl_qp_alt_d);
        rlAltE = (RelativeLayoutTouchable) findViewById(R.id.rl_qp_alt_e);

        rlAltCircleA = (RelativeLayout) findViewById(R.id.rl_qp_alt_a_circle);
        rlAltCircleB = (RelativeLayout) findViewById(R.id.rl_qp_alt_b_circle);
        rlAltCircleC = (RelativeLayout) findViewById(R.id.rl_qp_alt_c_circle);
        rlAltCircleD = (RelativeLayout) findViewById(R.id.rl_qp_alt_d_circle);
        rlAltCircleE = (RelativeLayout) findViewById(R.id.rl_qp_alt_e_circle);

        tvAltCircleA = (TextView) findViewById(R.id.tv_qp_alt_a_circle);
        tvAltCircleB = (TextView) findViewById(R.id.tv_qp_alt_b_circle);
        tvAltCircleC = (TextView) findViewById(R.id.tv_qp_alt_c_circle);
        tvAltCircleD = (TextView) findViewById(R.id.tv_qp_alt_d_circle);
        tvAltCircleE = (TextView) findViewById(R.id.tv_qp_alt_e_circle);

        tvAltA = (TextView) findViewById(R.id.tv_qp_alt_a);
        tvAltB = (TextView) findViewById(R.id.tv_qp_alt_b);
        tvAltC = (TextView) findViewById(R.id.tv_qp_alt_c);
        tvAltD = (TextView) findViewById(R.id.tv_qp_alt_d);
        tvAltE = (TextView) findViewById(R.id.tv_qp_alt_e);

        llAdvertising = (LinearLayout) findViewById(R.id.ll_content);

        ivQuestion = (ImageView) findViewById(R.id.iv_qp_image_question);
        pbIvQuestionLoading = (ProgressBar) findViewById(R.id.pb_qp_image_question_loading);

        rlMessage = (RelativeLayout) findViewById(R.id.rl_qp_message);

        // Includes
        View icHelpButtons = findViewById(R.id.ic_qp_helps);

        rlHelpEliminateOne = (RelativeLayout) icHelpButtons
                .findViewById(R.id.rl_qp_help_eliminate_one_answer);
        tvHelpEliminateOneLabel = (TextView) icHelpButtons
                .findViewById(R.id.tv_qp_help_eliminate_one_answer_label);
        tvHelpEliminateOneValue = (TextView) icHelpButtons
                .findViewById(R.id.tv_qp_help_eliminate_one_answer_value);

        rlHelpEliminate = (RelativeLayout) icHelpButtons.findViewById(R.id.rl_qp_help_eliminate_answers);
        tvHelpEliminateAnswersLabel = (TextView) icHelpButtons
                .findViewById(R.id.tv_qp_help_eliminate_answers_label);
        tvHelpEliminateValue = (TextView) icHelpButtons.findViewById(R.id.tv_qp_help_eliminate_answers_value);

        rlHelpAnswered = (RelativeLayout) icHelpButtons.findViewById(R.id.rl_qp_help_show_answers_hist);
        tvHelpAnsweredLabel = (TextView) icHelpButtons.findViewById(R.id.tv_qp_help_show_answers_hist_label);
        tvHelpAnsweredValue = (TextView) icHelpButtons.findViewById(R.id.tv_qp_help_show_answers_hist_value);

        rlHelpSkip = (RelativeLayout) icHelpButtons.findViewById(R.id.rl_qp_help_skip_question);
        tvHelpSkipLabel = (TextView) icHelpButtons.findViewById(R.id.tv_qp_help_skip_question_label);
        tvHelpSkipValue = (TextView) icHelpButtons.findViewById(R.id.tv_qp_help_skip_question_value);

        tvValueAnswer1 = (TextView) findViewById(R.id.tv_qp_alt_a_value);
        tvValueAnswer2 = (TextView) findViewById(R.id.tv_qp_alt_b_value);
        tvValueAnswer3 = (TextView) findViewById(R.id.tv_qp_alt_c_value);
        tvValueAnswer4 = (TextView) findViewById(R.id.tv_qp_alt_d_value);
        tvValueAnswer5 = (TextView) findViewById(R.id.tv_qp_alt_e_value);

        rlMessage = (RelativeLayout) findViewById(R.id.rl_qp_message);
    }

    /**
     * The alternatives and the helps share onClick, which dispatches on the view id.
     * configNextQuestionInner sets the alternative listeners again because disableAlternative
     * removes them.
     */
    public void setListeners() {
        rlAltA.setOnClickListener(this);
        rlAltB.setOnClickListener(this);
        rlAltC.setOnClickListener(this);
        rlAltD.setOnClickListener(this);
        rlAltE.setOnClickListener(this);

        rlHelpEliminateOne.setOnClickListener(this);
        rlHelpEliminate.setOnClickListener(this);
        rlHelpAnswered.setOnClickListener(this);
        rlHelpSkip.setOnClickListener(this);
    }

    /**
     * Method to set the values of the player with the values of the user's
     * account.
     */
    private void setUserData() {

        // Also called after every result dialog button, so the counts that mUser.update changed
        // appear on screen.
        if (mUser == null) {
            onLoadingError(getString(R.string.error_loading_user), false);
        } else {

            tvUserName.setText(mUser.getFirstName());
            tvUserQis.setText(getString(R.string.qis_symbol) + mUser.getQiCreditFormated());
            tvUserNeuros.setText(mUser.getNeuroPointsFormated());

            if (mUser.isPremium()) {
                tvUserName.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margim_half));

                Drawable drIconPremium = getResources().getDrawable(R.drawable.ic_premium);
                Utils.setColorFilter(drIconPremium, getResources().getColor(R.color.primary_dark));

                tvUserName.setCompoundDrawablesWithIntrinsicBounds(drIconPremium, null, null, null);
            }

            ImageViewAware view = new ImageViewAware(ivUserPhoto);
            ImageLoader.getInstance().displayImage(mUser.getImage(), view, imageRoundedOptions);
        }
    }

    /**
     * Method to call the next question.
     */
    private void getNextQuestion(boolean try_lang_desc) {
        // The flag is false for the first load and true when the report screen returns RESULT_OK.
        playController.getNextQuestionQuiz(mUser.getId(), idCategory, idSpecialCategory, mUser.getLanguage(),
                try_lang_desc, questionListener);
    }

    /**
     * Method to change the progress and the mode to response of the User.
     *
     * @param categoryProgress The new progress to set in the object
     *                         mCategoryProgress.
     */
    public void setCategoryProgress(CategoryProgress categoryProgress) {
        // A null progress hides the label; otherwise the label shows the current and total counts
        // through the progress_response_symbol format.
        mCategoryProgress = categoryProgress;
        if (categoryProgress != null) {
            tvProgress.setVisibility(View.VISIBLE);
            tvProgress.setText(getString(R.string.progress_response_symbol, categoryProgress.getCurrent(),
                    categoryProgress.getTotal()));
        } else {
            tvProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Method to reset the screen and show a new question.
     *
     * @param question A Question object which contains information that the backend
     *                 gave us
     */
    private void configNextQuestion(Question question) {
        configNextQuestionInner(question);
    }

    /**
     * Resets per-question state in a fixed order. It clears the flags and the selection, undoes
     * highlights, histogram and dimming, resets the helps before redrawing their buttons, moves
     * mQuestion into mQuestionToReport, draws the new question and re-enables the alternatives.
     * The disabled list is replaced after showQuestion, so eliminations from the previous question
     * no longer apply.
     */
    private void configNextQuestionInner(Question question) {
        isAnswered = false;
        selectedAlt = -1;

        clearSelectedAnswers();
        clearAnswersHist();
        clearAlphaAnswers();

        resetHelps();
        setHelpData();

        mQuestionToReport = mQuestion;
        mQuestion = question;
        // randomAnswers runs before showQuestion reads getAnswerList.
        mQuestion.randomAnswers();

        showQuestion();

        rlAltA.setOnClickListener(this);
        rlAltB.setOnClickListener(this);
        rlAltC.setOnClickListener(this);
        rlAltD.setOnClickListener(this);
        rlAltE.setOnClickListener(this);

        altDisabledList = new ArrayList<Integer>();

        // The scroll callbacks are removed during the programmatic scroll so that it does not run
        // the quick-return state machine. The view is then placed at translation 0 and the
        // callbacks are restored.
        mObservableScrollView.setCallbacks(null);
        mObservableScrollView.scrollTo(0, Math.round(mQuickReturnHeight));
        translateYQuickReturnTo(0, false);
        mObservableScrollView.setCallbacks(this);
    }

    /**
     * A null question draws nothing. A finished question shows the already-answered message
     * instead of the content and posts CategoryFinishedEvent. Otherwise it draws the title, qis,
     * level, HTML text, sender, the five alternatives, the optional image and the progress. The
     * answer list must hold at least five entries, since indexes 0 to 4 are read directly.
     */
    private void showQuestion() {
        if (mQuestion != null) {
            // Check if the category is over
            if (mQuestion.isFinished()) {
                onLoadingError(getString(R.string.latest_question_already_answered), false);

                // Finish category
                EventBus.getDefault().post(new CategoryFinishedEvent(mQuestion));
            } else {

                setActionbarTitleCustomFont(mQuestion.getCategory());

                tvLevel.setText(getString(R.string.qis_symbol) + mQuestion.getQis());

                drawLevel(mQuestion.getIdLevel());

                tvQuestion.setText(Html.fromHtml(mQuestion.getQuestion()));

                if (!Validator.isNullOrEmpty(mQuestion.getNameSender())) {
                    tvSentBy.setVisibility(View.VISIBLE);
                    tvSentBy.setText(getString(R.string.send_by_suggest) + mQuestion.getNameSender());
                } else {
                    tvSentBy.setVisibility(View.GONE);
                }

                List<Answer> answerList = mQuestion.getAnswerList();

                tvAltA.setText(answerList.get(0).getAnswer());
                tvAltB.setText(answerList.get(1).getAnswer());
                tvAltC.setText(answerList.get(2).getAnswer());
                tvAltD.setText(answerList.get(3).getAnswer());
                tvAltE.setText(answerList.get(4).getAnswer());

                if (Utils.isNullOrEmpty(mQuestion.getImage())) {
                    ivQuestion.setVisibility(View.GONE);
                } else {
                    ivQuestion.setVisibility(View.VISIBLE);

                    // The small spinner shows while the image loads and hides on completion or
                    // failure; a failure also shows a toast.
                    ImageLoader.getInstance().displayImage(mQuestion.getImage(), ivQuestion, imageQuestionOptions,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    pbIvQuestionLoading.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    showToastLong(R.string.error_loading_image);
                                    pbIvQuestionLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    pbIvQuestionLoading.setVisibility(View.GONE);
                                }
                            });
                }

                // Set progress of the category
                setCategoryProgress(mQuestion.getCategoryProgress());
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void drawLevel(String idLevel) {
        int id = Integer.parseInt(idLevel);

        switch (id) {
            case 1:
                ivLevel1.setImageResource(R.drawable.shape_ponctuation_dot);
                ivLevel2.setImageResource(R.drawable.shape_ponctuation_dot_red);
                ivLevel3.setImageResource(R.drawable.shape_ponctuation_dot_red);

                Utils.setColorFilter(ivLevel1, getResources().getColor(R.color.purple));
                Utils.setColorFilter(ivLevel2, getResources().getColor(R.color.purple));
                Utils.setColorFilter(ivLevel3, getResources().getColor(R.color.purple));

                break;
            case 2:
                ivLevel1.setImageResource(R.drawable.shape_ponctuation_dot);
                ivLevel2.setImageResource(R.drawable.shape_ponctuation_dot);
                ivLevel3.setImageResource(R.drawable.shape_ponctuation_dot_red);

                Utils.setColorFilter(ivLevel1, getResources().getColor(R.color.purple));
                Utils.setColorFilter(ivLevel2, getResources().getColor(R.color.purple));
                Utils.setColorFilter(ivLevel3, getResources().getColor(R.color.purple));

                break;
            case 3:
                ivLevel1.setImageResource(R.drawable.shape_ponctuation_dot);
                ivLevel2.setImageResource(R.drawable.shape_ponctuation_dot);
                ivLevel3.setImageResource(R.drawable.shape_ponctuation_dot);

                Utils.setColorFilter(ivLevel1, getResources().getColor(R.color.purple));
                Utils.setColorFilter(ivLevel2, getResources().getColor(R.color.purple));
                Utils.setColorFilter(ivLevel3, getResources().getColor(R.color.purple));

                break;
        }
    }

    /**
     * Method to mark the response you select with the respective layout
     * selected.
     *
     * @param alternative Alternative number
     */
    public void selectAnswer(int alternative) {
        // Only the first selection schedules the hint, since the flag stays set afterwards.
        if (!showMessageHelp) {
            showMessageHelp = true;
            showMessageAnswerQuestion();
        }

        // Tapping the alternative that is already selected submits it. Tapping another one
        // highlights the new alternative and restores the old one through deselectAnswer, which
        // ignores -1 and 0.
        switch (alternative) {
            case 1:
                if (selectedAlt == 1) {
                    answerQuestion();
                    break;
                }

                rlAltA.setBackgroundResource(R.drawable.selector_answer_background_pressed);
                rlAltCircleA.setBackgroundResource(R.drawable.selector_answer_circle_pressed);
                tvAltCircleA.setTextColor(getResources().getColor(R.color.white));
                tvAltA.setTextColor(getResources().getColor(R.color.white_press));

                deselectAnswer(selectedAlt);

                selectedAlt = alternative;
                break;
            case 2:
                if (selectedAlt == 2) {
                    answerQuestion();
                    break;
                }

                rlAltB.setBackgroundResource(R.drawable.selector_answer_background_pressed);
                rlAltCircleB.setBackgroundResource(R.drawable.selector_answer_circle_pressed);
                tvAltCircleB.setTextColor(getResources().getColor(R.color.white));
                tvAltB.setTextColor(getResources().getColor(R.color.white_press));

                deselectAnswer(selectedAlt);

                selectedAlt = alternative;
                break;
            case 3:
                if (selectedAlt == 3) {
                    answerQuestion();
                    break;
                }

                rlAltC.setBackgroundResource(R.drawable.selector_answer_background_pressed);
                rlAltCircleC.setBackgroundResource(R.drawable.selector_answer_circle_pressed);
                tvAltCircleC.setTextColor(getResources().getColor(R.color.white));
                tvAltC.setTextColor(getResources().getColor(R.color.white_press));

                deselectAnswer(selectedAlt);

                selectedAlt = alternative;
                break;
            case 4:
                if (selectedAlt == 4) {
                    answerQuestion();
                    break;
                }

                rlAltD.setBackgroundResource(R.drawable.selector_answer_background_pressed);
                rlAltCircleD.setBackgroundResource(R.drawable.selector_answer_circle_pressed);
                tvAltCircleD.setTextColor(getResources().getColor(R.color.white));
                tvAltD.setTextColor(getResources().getColor(R.color.white_press));

                deselectAnswer(selectedAlt);

                selectedAlt = alternative;
                break;
            case 5:
                if (selectedAlt == 5) {
                    answerQuestion();
                    break;
                }

                rlAltE.setBackgroundResource(R.drawable.selector_answer_background_pressed);
                rlAltCircleE.setBackgroundResource(R.drawable.selector_answer_circle_pressed);
                tvAltCircleE.setTextColor(getResources().getColor(R.color.white));
                tvAltE.setTextColor(getResources().getColor(R.color.white_press));

                deselectAnswer(selectedAlt);

                selectedAlt = alternative;
                break;
            default:
                selectedAlt = 0;
                break;
        }
    }

    /**
     * Method to undo the marked and responsive of option that was selected in
     * previous times.
     *
     * @param alternative Alternative number
     */
    private void deselectAnswer(int alternative) {
        // Restores the normal background, circle and text colours; any number outside 1 to 5 does
        // nothing.
        switch (alternative) {
            case 1:
                rlAltA.setBackgroundResource(R.drawable.selector_answer_background);
                rlAltCircleA.setBackgroundResource(R.drawable.selector_answer_circle);
                tvAltCircleA.setTextColor(getResources().getColor(R.color.purple_circle));
                tvAltA.setTextColor(getResources().getColor(R.color.purple_press));
                break;
            case 2:
                rlAltB.setBackgroundResource(R.drawable.selector_answer_background);
                rlAltCircleB.setBackgroundResource(R.drawable.selector_answer_circle);
                tvAltCircleB.setTextColor(getResources().getColor(R.color.purple_circle));
                tvAltB.setTextColor(getResources().getColor(R.color.purple_press));
                break;
            case 3:
                rlAltC.setBackgroundResource(R.drawable.selector_answer_background);
                rlAltCircleC.setBackgroundResource(R.drawable.selector_answer_circle);
                tvAltCircleC.setTextColor(getResources().getColor(R.color.purple_circle));
                tvAltC.setTextColor(getResources().getColor(R.color.purple_press));
                break;
            case 4:
                rlAltD.setBackgroundResource(R.drawable.selector_answer_background);
                rlAltCircleD.setBackgroundResource(R.drawable.selector_answer_circle);
                tvAltCircleD.setTextColor(getResources().getColor(R.color.purple_circle));
                tvAltD.setTextColor(getResources().getColor(R.color.purple_press));
                break;
            case 5:
                rlAltE.setBackgroundResource(R.drawable.selector_answer_background);
                rlAltCircleE.setBackgroundResource(R.drawable.selector_answer_circle);
                tvAltCircleE.setTextColor(getResources().getColor(R.color.purple_circle));
                tvAltE.setTextColor(getResources().getColor(R.color.purple_press));
                break;
        }
    }

    /**
     * Removes the click listener, restores the colours and dims the row to 0.35 alpha. If this
     * alternative was selected, the selection drops to 0, so a later tap on another row is not
     * treated as a second tap on it.
     */
    private void disableAlternative(int alternative) {
        switch (alternative) {
            case 1:
                rlAltA.setOnClickListener(null);

                deselectAnswer(alternative);
                setLayoutAlternativeAlpha(rlAltA, 0.35F);

                if (selectedAlt == 1) {
                    selectedAlt = 0;
                }
                break;
            case 2:
                rlAltB.setOnClickListener(null);

                deselectAnswer(alternative);
                setLayoutAlternativeAlpha(rlAltB, 0.35F);

                if (selectedAlt == 2) {
                    selectedAlt = 0;
                }
                break;
            case 3:
                rlAltC.setOnClickListener(null);

                deselectAnswer(alternative);
                setLayoutAlternativeAlpha(rlAltC, 0.35F);

                if (selectedAlt == 3) {
                    selectedAlt = 0;
                }
                break;
            case 4:
                rlAltD.setOnClickListener(null);

                deselectAnswer(alternative);
                setLayoutAlternativeAlpha(rlAltD, 0.35F);

                if (selectedAlt == 4) {
                    selectedAlt = 0;
                }
                break;
            case 5:
                rlAltE.setOnClickListener(null);

                deselectAnswer(alternative);
                setLayoutAlternativeAlpha(rlAltE, 0.35F);

                if (selectedAlt == 5) {
                    selectedAlt = 0;
                }
                break;
        }
    }

    /**
     * Method that get information of the question and configuration methods
     * that are necessary in order to continue the game.<br>
     * <br>
     * This method is only called when the player responds correctly to a
     * question.
     *
     * @param rightAnswer
     * @param qisResult
     * @param cheeringMessage
     * @param question
     * @param jsonUser
     */
    public void onRightAnswered(String rightAnswer, int qisResult, final String cheeringMessage,
                                 final Question question, JSONObject jsonUser) {
        // The answered and right counters are stored as strings, parsed and incremented, so "41"
        // becomes "42"; a non-numeric value throws. configNextQuestion runs before the dialog, so
        // mQuestionToReport already holds the answered question and mQuestion.isFinished chooses
        // the button label.
        mUser.addQiScoreUser(qisResult);

        // Total player responses
        mUser.setAnswered(String.valueOf(Integer.parseInt(mUser.getAnswered()) + 1));

        // Hits total player
        mUser.setRight(String.valueOf(Integer.parseInt(mUser.getRight()) + 1));

        // Configure the next question
        configNextQuestion(question);

        // Update User data
        mUser.update(jsonUser);

        // Reset quantity
        qntShowDialogNeuros = 0;

        // Show dialog right answer
        showDialogRightAnswer(rightAnswer, cheeringMessage);

        CalbenorSoundManager.playSound(CalbenorSoundManager.Effect.HIT);
    }

    /**
     * This method visualize to the player the correct answer and the message to
     * incite a continued effort to improve their level.
     *
     * @param rightAnswer
     * @param qisResult
     * @param cheeringMessage
     * @param question
     * @param jsonUser
     */
    public void onWrongAnswered(String rightAnswer, int qisResult, final String cheeringMessage,
                                 final Question question, JSONObject jsonUser) {

        // Total player responses
        mUser.setAnswered(String.valueOf(Integer.parseInt(mUser.getAnswered()) + 1));

        // Configure the next question
        configNextQuestion(question);

        // Update User data
        mUser.update(jsonUser);

        // On a wrong answer only the answered counter is raised locally, and onPositive later
        // compares this counter against 2.
        qntShowDialogNeuros++;

        // Show dialog wrong answer
        showDialogWrongAnswer(rightAnswer, cheeringMessage);

        CalbenorSoundManager.playSound(CalbenorSoundManager.Effect.MISS);
    }

    private void showDialogInsufficientNeuros(int message) {
        // Shown under the same "dialog" tag as the result dialogs, so onCreate reattaches it after
        // a recreation too.
        CalbenorPlayDialogFragment dialog = new CalbenorPlayDialogFragment(this, 2);

        dialog.setOnDialogFragmentAction(this);
        dialog.setMessage(R.string.dialog_insufficient_neuros_title, message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.continue_playing);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.get_neuros);

        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Method to set the default settings to notify the player that the answer
     * was incorrect
     */
    private void showDialogWrongAnswer(String answer, String cheeringMessage) {
        // Called after configNextQuestion, so mQuestionToReport is the answered question and
        // mQuestion is the next one, whose finished state labels the positive button. The report
        // button appears only outside special categories.
        CalbenorPlayDialogFragment dialog = new CalbenorPlayDialogFragment(this, -1, 1);

        dialog.setOnDialogFragmentAction(this);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mQuestion.isFinished() ? R.string.finish_category
                : R.string.next_question);

        if (idSpecialCategory == null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.report);
        }

        dialog.setImage(R.drawable.ic_wrong_answer, R.color.wrong_answer);
        dialog.setAnswer(answer);
        dialog.setSource(mQuestionToReport != null ? mQuestionToReport.getSource() : null);

        int qisLosed = Integer.parseInt(mQuestionToReport.getQis());

        // For premium users or purchased categories, the shown loss goes through two integer
        // halvings: 10 gives 5 and then 2, and 7 gives 3 and then 1; Math.round leaves these whole
        // numbers unchanged.
        if (mUser.isPremium() || isCategoryPurchased) {
            qisLosed = Math.round(Math.round(qisLosed / 2) / 2);
        }

        dialog.setQis("-" + getString(R.string.qis_symbol) + qisLosed);

        dialog.setMessage(getString(R.string.qis_lost), cheeringMessage);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Method to set the default settings to notify the player that the answer
     * was corret
     */
    private void showDialogRightAnswer(String answer, String message) {

        // A pending bounty takes the place of the dialog: one bounty is popped and its
        // congratulations screen shown, so the right-answer dialog does not appear for that
        // answer.
        if(AchievementsManager.hasBounty()){
            Bountie bountie = AchievementsManager.popBounty();
            bountie.showScreenCongratulations(this);
        } else {

            CalbenorPlayDialogFragment dialog = new CalbenorPlayDialogFragment(this, 1, 0);

            dialog.setOnDialogFragmentAction(this);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mQuestion.isFinished() ? R.string.finish_category
                    : R.string.next_question);

            if (idSpecialCategory == null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.report);
            }

            dialog.setImage(R.drawable.ic_right_answer, R.color.right_answer);
            // The gained qis shown belongs to the answered question, read from mQuestionToReport.
            dialog.setQis("+" + getString(R.string.qis_symbol) + mQuestionToReport.getQis());
            dialog.setMessage(getString(R.string.player_won), message);
            dialog.setSource(mQuestionToReport != null ? mQuestionToReport.getSource() : null);

            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // success stays false for the home and report branches; only other ids use the superclass
        // result.
        boolean success = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Item id 1 opens the report screen for the question on screen, and onActivityResult
            // matches its request code 1234.
            case 1: // Report button
                Intent intent = new Intent(this, ReportQuestionActivity.class);

                if (mQuestion != null) {
                    intent.putExtra(Tag.ID_QUESTION.getDescription(), mQuestion.getId());
                    intent.putExtra(Tag.QUESTION.getDescription(), mQuestion.getQuestion());

                    startActivityForResult(intent, 1234);
                } else {
                    showToastShort(R.string.error_load_question);
                }
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    /**
     * Applies the alpha to the row and to each of its direct children; 1.0 restores a row and 0.35
     * dims it.
     */
    private void setLayoutAlternativeAlpha(RelativeLayoutTouchable layoutAlternative, float alpha) {
        Utils.setAlpha(layoutAlternative, alpha);

        for (int childNumber = 0; childNumber < layoutAlternative.getChildCount(); childNumber++) {
            View child = layoutAlternative.getChildAt(childNumber);
            Utils.setAlpha(child, alpha);
        }
    }

    @Override
    public void onClick(View v) {

        // The alternatives map to the numbers 1 to 5 for selectAnswer, and the help buttons do
        // nothing while an answer is pending.
        switch (v.getId()) {
            case R.id.rl_qp_alt_a:
                selectAnswer(1);
                break;

            case R.id.rl_qp_alt_b:
                selectAnswer(2);
                break;

            case R.id.rl_qp_alt_c:
                selectAnswer(3);
                break;

            case R.id.rl_qp_alt_d:
                selectAnswer(4);
                break;

            case R.id.rl_qp_alt_e:
                selectAnswer(5);
                break;

            case R.id.rl_qp_help_eliminate_one_answer:

                if (!isAnswered) {
                    useHelpEliminateOneAnswer();
                }

                break;

            case R.id.rl_qp_help_eliminate_answers:

                if (!isAnswered) {
                    useHelpEliminateAnswers();
                }

                break;

            case R.id.rl_qp_help_show_answers_hist:

                if (!isAnswered) {
                    useHelpShowAnswersHist();
                }
                break;

            case R.id.rl_qp_help_skip_question:

                if (!isAnswered) {
                    useHelpSkipAnswer();
                }

                break;
        }
    }

    @Override
    public void onPositive(DialogFragment dialog, int requestCode) {
        // Case 1 checks the wrong-answer counter and then falls through into case 0 with no break,
        // so both redraw the user data and the question on screen before dismissing. A count over
        // 2 also opens the insufficient-neuros dialog. Case 2 logs the confirm event and opens the
        // shop.
        switch (requestCode) {
            case 1:

                if (qntShowDialogNeuros > 2) {
                    qntShowDialogNeuros = 0;
                    showDialogInsufficientNeuros(R.string.dialog_message_insufficient_neuros_wrong_answers);
                }

            case 0:
                setUserData();
                showQuestion();

                dialog.dismiss();
                break;
            case 2:
                sendEventAnalytcs(AnalytcsUtils.Screen.PLAY, AnalytcsUtils.Event.TO_SHOPPING,
                        AnalytcsUtils.Event.CONFIRM.getName());
                startActivity(new Intent(this, ShoppingActivity.class));
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onNeutral(DialogFragment dialog, int requestCode) {
        // Cases 0 and 1 open the report screen for mQuestionToReport, the question just answered,
        // and then redraw as onPositive does. Case 2 logs the desist event, and case 3 only
        // dismisses.
        switch (requestCode) {
            case 0:
            case 1:
                Intent intent = new Intent(getApplicationContext(), ReportQuestionActivity.class);
                intent.putExtra(Tag.ID_QUESTION.getDescription(), mQuestionToReport.getId());
                intent.putExtra(Tag.QUESTION.getDescription(), mQuestionToReport.getQuestion());
                startActivity(intent);

                setUserData();
                showQuestion();

                dialog.dismiss();
                break;
            case 2:
                sendEventAnalytcs(AnalytcsUtils.Screen.PLAY, AnalytcsUtils.Event.TO_SHOPPING,
                        AnalytcsUtils.Event.DESIST.getName());
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onNegative(DialogFragment dialog, int requestCode) {

    }

    @Override
    public void onCancel(DialogFragment dialog, int requestCode) {
        // Cancelling works like onNeutral but without opening the report screen.
        switch (requestCode) {
            case 0:
            case 1:
                setUserData();
                showQuestion();

                dialog.dismiss();
                break;
            case 2:
                sendEventAnalytcs(AnalytcsUtils.Screen.PLAY, AnalytcsUtils.Event.TO_SHOPPING,
                        AnalytcsUtils.Event.DESIST.getName());
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogFragment playDialog, int mRequestCode) {

    }

    /**
     * Views have no translation property before Ice Cream Sandwich, so a zero-length
     * TranslateAnimation with fill-after holds the view at the offset; later versions set
     * translationY directly. When abortAnimation is set, any running animation is cancelled first.
     */
    @SuppressLint("NewApi")
    private void translateYQuickReturnTo(float toYDelta, boolean abortAnimation) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            if (abortAnimation && anim != null) {
                anim.cancel();
            }

            anim = new TranslateAnimation(0, 0, toYDelta, toYDelta);
            anim.setFillAfter(true);
            anim.setDuration(0);
            mQuickReturnView.startAnimation(anim);
        } else {

            if (abortAnimation) {
                mQuickReturnView.animate().cancel();
            }

            mQuickReturnView.setTranslationY(toYDelta);
        }
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // The scroll is clamped to the last measured range. rawY is the placeholder's position
        // relative to the top of the visible area: with the placeholder top at 400 and a scroll of
        // 550, rawY is -150.
        scrollY = Math.min(mMaxScrollY, scrollY);
        mScrollSettleHandler.onScroll(scrollY);
        int rawY = mPlaceholderView.getTop() - scrollY;
        int translationY = 0;

        // ONSCREEN follows the placeholder until it is more than one view height above the top,
        // then switches to OFFSCREEN and records mMinRawY. OFFSCREEN keeps tracking the minimum
        // while the user scrolls down, and any upward scroll switches to RETURNING. RETURNING
        // slides the view in by the distance scrolled back up, capped at fully shown. It switches
        // back to ONSCREEN when the placeholder is visible again, or to OFFSCREEN when the view is
        // pushed fully out.
        switch (mState) {
            case STATE_ONSCREEN:
                if (rawY < -mQuickReturnHeight) {
                    mState = STATE_OFFSCREEN;
                    mMinRawY = rawY;
                }
                translationY = rawY;
                break;

            case STATE_OFFSCREEN:
                if (rawY <= mMinRawY) {
                    mMinRawY = rawY;
                } else {
                    mState = STATE_RETURNING;
                }
                translationY = rawY;
                break;

            case STATE_RETURNING:
                // Example with a height of 100: offscreen at rawY -150 (so mMinRawY is -150),
                // scrolling back to rawY -110 gives (-110 + 150) - 100 = -60, leaving 60 pixels
                // hidden. At rawY -40 the value 10 is capped to 0 and mMinRawY moves to -140.
                translationY = (rawY - mMinRawY) - mQuickReturnHeight;
                if (translationY > 0) {
                    translationY = 0;
                    mMinRawY = rawY - mQuickReturnHeight;
                }

                if (rawY > 0) {
                    mState = STATE_ONSCREEN;
                    translationY = rawY;
                }

                if (translationY < -mQuickReturnHeight) {
                    mState = STATE_OFFSCREEN;
                    mMinRawY = rawY;
                }
                break;
        }

        // scrollY is added back to turn the on-screen position into the value passed as the view's
        // translation.
        mDestTranslationY = translationY + scrollY;
        translateYQuickReturnTo(mDestTranslationY, true);
    }

    @Override
    public void onDownMotionEvent() {
        // While the finger is down, settling is disabled so the view keeps following the touch.
        mScrollSettleHandler.setSettleEnabled(false);

    }

    @Override
    public void onUpOrCancelMotionEvent() {
        // On release, settling is enabled again and the current position is fed in so that the
        // delayed settle message gets scheduled.
        mScrollSettleHandler.setSettleEnabled(true);
        mScrollSettleHandler.onScroll(mObservableScrollView.getScrollY());
    }

    /**
     * Debounces scroll positions. Each new position restarts a 100 ms timer, and when the timer
     * fires while the view is partly returned and no finger is down, the view snaps fully in or
     * out.
     */
    private class ScrollSettleHandler extends Handler {
        private static final int SETTLE_DELAY_MILLIS = 100;

        private int mSettledScrollY = Integer.MIN_VALUE;
        private boolean mSettleEnabled;

        public void onScroll(int scrollY) {
            // A position equal to the last one is ignored; MIN_VALUE means nothing is pending.
            if (mSettledScrollY != scrollY) {
                // Clear any pending messages and post delayed
                removeMessages(0);
                sendEmptyMessageDelayed(0, SETTLE_DELAY_MILLIS);
                mSettledScrollY = scrollY;
            }
        }

        public void setSettleEnabled(boolean settleEnabled) {
            mSettleEnabled = settleEnabled;
        }

        @Override
        public void handleMessage(Message msg) {
            // Handle the scroll settling.
            if (STATE_RETURNING == mState && mSettleEnabled) {
                // If more than half the height would stay hidden, the view finishes hiding;
                // otherwise it shows fully at the settled scroll. For example, with a height of
                // 100, a settled scroll of 300 and a destination of 240, 60 exceeds 50, so the
                // view hides at max(200, placeholder top). mMinRawY is then recomputed so the next
                // onScrollChanged continues from the snapped place.
                if (mSettledScrollY - mDestTranslationY > mQuickReturnHeight / 2) {
                    mState = STATE_OFFSCREEN;
                    mDestTranslationY = Math.max(mSettledScrollY - mQuickReturnHeight,
                            mPlaceholderView.getTop());
                } else {
                    mDestTranslationY = mSettledScrollY;
                }

                mMinRawY = mPlaceholderView.getTop() - mQuickReturnHeight - mDestTranslationY;
                translateYQuickReturnTo(mDestTranslationY, false);
            }
            // The reset makes the next onScroll call post a fresh timer, even for the same
            // position.
            mSettledScrollY = Integer.MIN_VALUE; // reset
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK from the report screen, a new question is requested with the flag set to
        // true; any other result keeps the current question.
        switch (requestCode) {
            case 1234:
                if (resultCode == Activity.RESULT_OK) {
                    getNextQuestion(true);
                }
                break;
        }
    }

    @Override
    public CalbenorSoundManager.Music getThemeMusic() {
        return CalbenorSoundManager.Music.THEME_DUEL;
    }

    /**
     * Ignores repeat taps while an answer is pending, and shows only a toast when no alternative
     * has been chosen. Each answer raises the user's answer count; when the count was 6, it
     * returns to 0 and the request waits until the interstitial closes. The chosen number 1 to 5
     * maps to answer index 0 to 4, so alternative C sends the id of getAnswer(2).
     */
    private void answerQuestion() {
        if (isAnswered) {
            return;
        }

        isAnswered = true;

        if (selectedAlt == -1) {
            showToastLong(getString(R.string.choose_alternative));
        } else {
            sendEventAnalytcs(AnalytcsUtils.Screen.PLAY, AnalytcsUtils.Event.ANSWER, null);

            int answerCount = mUser.getAnswerCount();
            mUser.setAnswerCount(answerCount + 1);

            // Every seventh answer shows an interstitial ad before sending it
            if (answerCount == 6) {
                // Taking one off here means that a wrong answer sent after the ad leaves the
                // wrong-answer counter where it was.
                qntShowDialogNeuros--;

                mUser.setAnswerCount(0);

                showInterstitialAd(new OnAdClosedListener() {

                    @Override
                    public void onAdFinished(boolean success) {

                        playController.answerQuestion(mUser.getId(), mQuestion.getId(), idCategory, idSpecialCategory,
                                String.valueOf(mQuestion.getAnswer(selectedAlt - 1).getId()), mUser.getLanguage(),
                                answerListener);
                    }
                });
            } else {
                playController.answerQuestion(mUser.getId(), mQuestion.getId(), idCategory, idSpecialCategory,
                        String.valueOf(mQuestion.getAnswer(selectedAlt - 1).getId()), mUser.getLanguage(),
                        answerListener);
            }
        }
    }

    /**
     * Five seconds after the first selection the hint appears, but only if an alternative is still
     * selected and nothing has been sent; it is then hidden five seconds later.
     */
    private void showMessageAnswerQuestion() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (selectedAlt > 0 && !isAnswered) {
                    rlMessage.setVisibility(View.VISIBLE);
                    dismissMessageAnswerQuestion();
                }
            }
        }, 5000L);
    }

    private void dismissMessageAnswerQuestion() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                rlMessage.setVisibility(View.GONE);
            }
        }, 5000L);
    }

    /**
     * Draws the price, name and used state of all four help types. It relies on helpPlayers
     * holding an entry for each type, since every lookup result is dereferenced at once. Callers
     * are configNextQuestionInner, onResume and the help-list listener.
     */
    private void setHelpData() {
        HelpPlayer helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_1);
        tvHelpEliminateOneValue.setText(String.valueOf(helpPlayer.getHelpPrice()));
        tvHelpEliminateOneLabel.setText(helpPlayer.getHelpName());
        setSelectedButtonHelpEliminateOne(helpPlayer.isHelpUsed());

        helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.ELIMINATE_SP_3);
        tvHelpEliminateValue.setText(String.valueOf(helpPlayer.getHelpPrice()));
        tvHelpEliminateAnswersLabel.setText(helpPlayer.getHelpName());
        setSelectedButtonHelpEliminate(helpPlayer.isHelpUsed());

        helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.SHOW_ANSWERS_HIST_SP);
        tvHelpAnsweredValue.setText(String.valueOf(helpPlayer.getHelpPrice()));
        tvHelpAnsweredLabel.setText(helpPlayer.getHelpName());
        setSelectedButtonHelpAnsweredHist(helpPlayer.isHelpUsed());

        helpPlayer = HelpPlayer.getItemType(helpPlayers, HelpType.SKIP);
        tvHelpSkipValue.setText(String.valueOf(helpPlayer.getHelpPrice()));
        tvHelpSkipLabel.setText(helpPlayer.getHelpName());
        setSelectedButtonHelpSkip(helpPlayer.isHelpUsed());
    }

    private void setSelectedButtonHelpEliminateOne(boolean isSelected) {
        rlHelpEliminateOne.setSelected(isSelected);
    }

    private void setSelectedButtonHelpEliminate(boolean isSelected) {
        rlHelpEliminate.setSelected(isSelected);
    }

    private void setSelectedButtonHelpAnsweredHist(boolean isSelected) {
        rlHelpAnswered.setSelected(isSelected);
    }

    private void setSelectedButtonHelpSkip(boolean isSelected) {
        rlHelpSkip.setSelected(isSelected);
    }

    /**
     * The second isAnswered check also covers callers other than onClick. The request carries the
     * question id and the ids of the alternatives disabled so far, or null for the histogram and
     * skip helps.
     */
    private void useHelp(HelpType helpType, List<Integer> answersDisabledList, WSListener<HelpPlayer> listener) {
        if (!isAnswered) {
            playController.useSinglePlayerHelp(mUser.getId(), idCategory, idSpecialCategory, idGameType,
                    mQuestion.getId(), helpType.getDesciption(), mUser.getLanguage(), answersDisabledList, listener);
        }
    }

    /**
     * All four use methods follow the same pattern. A selected button only shows a toast.
     * Otherwise the method shows the progress dialog, marks the button selected before the reply
     * so a second tap is refused, and sends the request; the matching error listener restores the
     * mark from the cached entry.
     */
    private void useHelpShowAnswersHist() {
        if (rlHelpAnswered.isSelected()) {
            showToastShort(getString(R.string.button_help_not_available));
        } else {

            showProgressLoadDialog(false);

            setSelectedButtonHelpAnsweredHist(true);

            useHelp(HelpType.SHOW_ANSWERS_HIST_SP, null, helpShowAnswersHistListener);
        }
    }

    private void useHelpSkipAnswer() {
        if (rlHelpSkip.isSelected()) {
            showToastShort(getString(R.string.button_help_not_available));
        } else {

            showProgressLoadDialog(false);

            setSelectedButtonHelpSkip(true);

            useHelp(HelpType.SKIP, null, helpSkipListener);
        }
    }

    private void useHelpEliminateAnswers() {
        if (rlHelpEliminate.isSelected()) {
            showToastShort(getString(R.string.button_help_not_available));
        } else {

            showProgressLoadDialog(false);

            setSelectedButtonHelpEliminate(true);

            useHelp(HelpType.ELIMINATE_SP_3, altDisabledList, helpEliminateAnswersListener);
        }
    }

    private void useHelpEliminateOneAnswer() {
        if (rlHelpEliminateOne.isSelected()) {
            showToastShort(getString(R.string.button_help_not_available));
        } else {

            showProgressLoadDialog(false);

            setSelectedButtonHelpEliminateOne(true);

            useHelp(HelpType.ELIMINATE_SP_1, altDisabledList, helpEliminateOneAnswerListener);
        }
    }

    /**
     * Starts a fresh session; its listener then requests the first question.
     */
    private void listSinglePlayerHelp() {
        playController.listSinglePlayerHelp(mUser.getId(), idCategory, idGameType, mUser.getLanguage(),
                listSinglePlayerHelpListener);
    }

    /**
     * The server's message is shown when present, and the generic help error otherwise.
     */
    private void showHelpMessageError(String message) {
        if (message != null && !message.isEmpty()) {
            showToastShort(message);
        } else {
            showToastShort(getString(R.string.error_help_player));
        }
    }

    /**
     * The keys are answer item ids and the values are fractions. Each id is mapped to its
     * on-screen position plus one, and a value of 0.374 becomes 37.4 and is shown rounded to 37.
     * The map is stored so that onResume and the saved state can redraw it.
     */
    public void setAnswersHist(LinkedHashMap<Integer, Float> answersHist) {
        if (answersHist != null) {
            this.answerListHist = answersHist;

            Iterator<Map.Entry<Integer, Float>> iterator = answersHist.entrySet().iterator();
            Float histValue;

            while (iterator.hasNext()) {
                Map.Entry<Integer, Float> next = iterator.next();
                int alternative = mQuestion.getPositionIdItem(next.getKey());

                histValue = next.getValue() * 100;

                setAnswerHist(alternative + 1, histValue);
            }
        }
    }

    /**
     * Rounds the percentage to a whole number before formatting; positions outside 1 to 5 are
     * ignored.
     */
    private void setAnswerHist(int alterantive, float histValue) {
        String value = getString(R.string.answer_hist_format);
        value = String.format(value, Math.round(histValue));

        switch (alterantive) {
            case 1:
                tvValueAnswer1.setText(value);
                tvValueAnswer1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvValueAnswer2.setText(value);
                tvValueAnswer2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvValueAnswer3.setText(value);
                tvValueAnswer3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvValueAnswer4.setText(value);
                tvValueAnswer4.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvValueAnswer5.setText(value);
                tvValueAnswer5.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Empties the stored histogram and blanks and hides all five value labels.
     */
    private void clearAnswersHist() {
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

    private void clearSelectedAnswers() {
        deselectAnswer(1);
        deselectAnswer(2);
        deselectAnswer(3);
        deselectAnswer(4);
        deselectAnswer(5);
    }

    private void clearAlphaAnswers() {
        setLayoutAlternativeAlpha(rlAltA, 1.0F);
        setLayoutAlternativeAlpha(rlAltB, 1.0F);
        setLayoutAlternativeAlpha(rlAltC, 1.0F);
        setLayoutAlternativeAlpha(rlAltD, 1.0F);
        setLayoutAlternativeAlpha(rlAltE, 1.0F);
    }

    /**
     * Marks every help unused and drops its results, so the next question starts with all helps
     * available; a null list is skipped.
     */
    private void resetHelps() {
        if (helpPlayers != null) {
            for (HelpPlayer helpPlayer : helpPlayers) {
                helpPlayer.setHelpUsed(false);
                helpPlayer.setAnswersHist(null);
                helpPlayer.setAnswersEliminate(null);
                helpPlayer.setQuestion(null);
            }
        }
    }

    /**
     * Maps each item id to its zero-based position on screen, so disableAlternative receives 1 to
     * 5; a null or empty list does nothing.
     */
    private void disableWrongAnswer(List<Integer> alternativesList) {
        if (alternativesList != null && !alternativesList.isEmpty()) {

            for (int idItem : alternativesList) {
                int alternative = mQuestion.getPositionIdItem(idItem);
                disableAlternative(alternative + 1);
            }
        }
    }

    /**
     * Packs every kind of reply into one RequestEvent, leaving the parameters that do not apply as
     * null. postSticky keeps the latest event of this type available to EventBus subscribers.
     */
    private void postHelpPlayerEvent(int requestId, Exception exception, Question question, HelpPlayer[] helpPlayerList,
                                     String rightAnswer, Integer qisResult, String cheeringMessage, JSONObject jsonUser, Boolean onError) {

        RequestEvent helpPlayerEvent = new RequestEvent();
        helpPlayerEvent.idListener = requestId;
        helpPlayerEvent.exception = exception;
        helpPlayerEvent.question = question;
        helpPlayerEvent.helpPlayers = helpPlayerList;
        helpPlayerEvent.rightAnswer = rightAnswer;
        helpPlayerEvent.qisResult = qisResult;
        helpPlayerEvent.message = cheeringMessage;
        helpPlayerEvent.jsonUser = jsonUser;
        helpPlayerEvent.onError = onError;

        EventBus.getDefault().postSticky(helpPlayerEvent);
    }

    /**
     * Routes the event by id. For the next question, the flag chooses success or error; for an
     * answer, an exception means failure, and otherwise the flag chooses wrong or right; any other
     * id goes to the help listener for that id. Since the listeners check isDestroyed again, a
     * replay on a destroyed instance posts the event once more.
     */
    private void recoveryRequest(RequestEvent helpPlayerEvent) {
        if (helpPlayerEvent.idListener == NEXT_QUESTION_REQUEST_ID) {

            if (helpPlayerEvent.onError) {
                questionListener.onError(null);
            } else {
                questionListener.onSuccess(helpPlayerEvent.question);
            }

        } else if (helpPlayerEvent.idListener == ANSWER_QUESTION_REQUEST_ID) {

            if (helpPlayerEvent.exception != null) {
                answerListener.onError(helpPlayerEvent.exception.getMessage());
            } else if (helpPlayerEvent.onError) {
                answerListener.onWrong(helpPlayerEvent.rightAnswer, helpPlayerEvent.qisResult, helpPlayerEvent.message,
                        helpPlayerEvent.question,
                        helpPlayerEvent.jsonUser);
            } else {
                answerListener.onRight(helpPlayerEvent.rightAnswer, helpPlayerEvent.qisResult, helpPlayerEvent.message,
                        helpPlayerEvent.question,
                        helpPlayerEvent.jsonUser);
            }

        } else {

            WSListener<HelpPlayer> listener = getHelpPlayerWSListener(helpPlayerEvent.idListener);

            if (helpPlayerEvent.onError) {
                listener.onError(helpPlayerEvent.exception);
            } else {
                listener.onSuccess(helpPlayerEvent.helpPlayers);
            }
        }
    }

    /**
     * Returns null for an id that matches none of the help request ids.
     */
    private WSListener<HelpPlayer> getHelpPlayerWSListener(int listenerId) {
        return listenerId == HELP_ELIMINATE_SP_1_REQUEST_ID ? helpEliminateOneAnswerListener
                : listenerId == HELP_ELIMINATE_SP_3_REQUEST_ID ? helpEliminateAnswersListener
                : listenerId == HELP_SHOW_ANSWERS_HIST_SP_REQUEST_ID ? helpShowAnswersHistListener
                : listenerId == HELP_SKIP_REQUEST_ID ? helpSkipListener
                : listenerId == HELP_LIST_ALL_REQUEST_ID ? listSinglePlayerHelpListener : null;
    }

    /**
     * The neuros are set through the runnable handed to User.updateSharedUser, and the label is
     * then refreshed from mUser.
     */
    private void updateNeurosUser(final int neuros) {
        User.updateSharedUser(new Runnable() {

            @Override
            public void run() {
                mUser.setNeuros(neuros);
            }
        });

        tvUserNeuros.setText(mUser.getNeuroPointsFormated());
    }

    @Override
    public String getInterstitialAdUnitId() {
        return getString(R.string.play_interstitial_ad_unit_id);
    }

    /**
     * One shape for every replayed reply. onError marks a failure for the helps and the next
     * question, but a wrong answer for the answer request, which signals failure through exception
     * instead.
     */
    private class RequestEvent {
        Exception exception;
        HelpPlayer[] helpPlayers;
        Question question;
        int idListener;
        String rightAnswer;
        Integer qisResult;
        String message;
        JSONObject jsonUser;
        Boolean onError;
    }
}
