package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.countrypicker.Country;
import com.calbenor.R;
import com.calbenor.activity.controller.PlayController;
import com.calbenor.activity.dialog.QuitChallengeDialog;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.MultiplayerProgressCompoundView;
import com.calbenor.custom.PlayQuizInfoView;
import com.calbenor.custom.VersusBarView;
import com.calbenor.model.Answer;
import com.calbenor.model.Challenge;
import com.calbenor.model.HelpPlayer;
import com.calbenor.model.HelpType;
import com.calbenor.model.Involved;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.Plans;
import com.calbenor.model.Player;
import com.calbenor.model.Question;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Validator;
import com.calbenor.util.soundmanager.CalbenorSoundManager;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSListener;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Duel screen. MULTIPLAYER_STATE 1 creates the room, 3 asks a rematch of ID_ROOM, 4 (accept) and 5
 * (continue) join ID_ROOM. The room's questions are then played one by one against the timer, and
 * the duel ends on ChallengeGameResultActivity.
 */
public class PlayMultiplayerActivity extends BaseActionBarActivity implements QuitChallengeDialog.OnQuitChallenge,
        PlayQuizInfoView.OnAnswerSelected, MultiplayerProgressCompoundView.OnTimeOver {

    private static final String KEY_CHALLENGE = "key_challenge";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_IS_ANSWERED = "key_is_answered";
    private static final String TAG_QUIT_DIALOG = "quit_dialog";

    /**
     * Time the right answer stays marked before the next question.
     */
    private static final long NEXT_QUESTION_DELAY = 2000L;

    private ProgressBar pbContent;
    private TextView tvError;
    private LinearLayout llContent;
    private VersusBarView versusBar;
    private MultiplayerProgressCompoundView progressView;
    private FrameLayout flQuestion;
    private PlayQuizInfoView quizInfoView;
    private View rlHelpEliminate, rlHelpAnswersHist, rlHelpStopTime;

    private WSFunctions wsFunctions;
    private User mUser;
    private Challenge mChallenge;
    private Question mQuestion;

    /**
     * Index of the question on screen in the room's question list; -1 before the first one.
     */
    private int position = -1;

    /**
     * True from the answer until the next question is shown. The timer and the quit dialog only
     * apply while it is false.
     */
    private boolean isAnswered;

    /**
     * Set by "answer and quit": the screen closes once the answer is sent.
     */
    private boolean isQuitting;

    /**
     * Shared error branch of the room requests.
     */
    private abstract class RoomHandler implements WSResponseHandler {
        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if (!isDestroyed()) {
                onLoadingError(WSUtils.getMessagesWS(PlayMultiplayerActivity.this, wsMessages));
            }
        }
    }

    /**
     * Create and rematch answer with the new room, which is then played.
     */
    private WSResponseHandler createHandler = new RoomHandler() {
        @Override
        public void onSuccess(JSONObject wsData) {
            if (!isDestroyed()) {
                JSONObject jRoom = ModelGeneric.getAttributeValueJsonObject(wsData, "room");
                wsFunctions.multiplayerPlay(mUser.getId(), ModelGeneric.getAttributeValueString(jRoom, "id_room"),
                        playHandler);
            }
        }
    };

    /**
     * The room comes with its involveds (user at "0", opponent at "1", as in the room detail) and
     * its keyed questions. Anything missing falls to the catch and shows the loading error.
     */
    private WSResponseHandler playHandler = new RoomHandler() {
        @Override
        public void onSuccess(JSONObject wsData) {
            if (!isDestroyed()) {
                try {
                    JSONObject jRoom = wsData.getJSONObject("room");
                    mChallenge = new Challenge(jRoom);
                    mChallenge.getInvolvedList().addAll(Involved.getListFrom(jRoom.getJSONObject("involveds")));
                    mChallenge.getQuestionList().addAll(Question.getListFrom(jRoom.getJSONObject("questions")));

                    setVersusData();
                    isLoading(false);
                    nextQuestion();
                } catch (Exception e) {
                    onLoadingError(null);
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_multiplayer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getIntent().getStringExtra(Tag.CATEGORY_NAME.getDescription()));

        setScreenComponents();
        progressView.setOnTimeOver(this);

        mUser = User.getSharedUser();
        setHelpPrices();
        wsFunctions = new WSFunctions(this, 0);

        if (savedInstanceState != null) {
            mChallenge = Parcels.unwrap(savedInstanceState.getParcelable(KEY_CHALLENGE));
            position = savedInstanceState.getInt(KEY_POSITION, -1);
            isAnswered = savedInstanceState.getBoolean(KEY_IS_ANSWERED);
        }

        // A recreated screen rebuilds the question view here, before the views restore their own
        // state (selection, marks, time played). Without a loaded room the room is asked again.
        if (mChallenge == null) {
            isLoading(true);
            loadRoom();
        } else {
            setVersusData();
            isLoading(false);
            showQuestion();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The reply to an answer sent before a recreation went to the old instance, so play goes
        // on with the next question.
        if (isAnswered) {
            nextQuestion();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.PLAY_MP);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer is rebuilt after a pause or a recreation; the view kept the time played, so
        // the time away still counts. While the quit dialog is open it stays paused.
        if (mQuestion != null && !isAnswered && getSupportFragmentManager().findFragmentByTag(TAG_QUIT_DIALOG) == null) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        progressView.pauseActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CHALLENGE, Parcels.wrap(mChallenge));
        outState.putInt(KEY_POSITION, position);
        outState.putBoolean(KEY_IS_ANSWERED, isAnswered);
    }

    public void setScreenComponents() {
        pbContent = (ProgressBar) findViewById(R.id.play_multiplayer_pb_content);
        tvError = (TextView) findViewById(R.id.play_multiplayer_tv_error);
        llContent = (LinearLayout) findViewById(R.id.play_multiplayer_ll_content);
        versusBar = (VersusBarView) findViewById(R.id.play_multiplayer_versus_bar);
        progressView = (MultiplayerProgressCompoundView) findViewById(R.id.play_multiplayer_progress);
        flQuestion = (FrameLayout) findViewById(R.id.play_multiplayer_fl_question);
        rlHelpEliminate = findViewById(R.id.rl_qp_help_eliminate_answers);
        rlHelpAnswersHist = findViewById(R.id.rl_qp_help_show_answers_hist);
        rlHelpStopTime = findViewById(R.id.rl_qp_help_stop_time);
        rlHelpEliminate.setOnClickListener(this);
        rlHelpAnswersHist.setOnClickListener(this);
        rlHelpStopTime.setOnClickListener(this);
    }

    /**
     * Prices from the saved plans as in single play, else the default values; stopping the time
     * costs as a skip.
     */
    private void setHelpPrices() {
        Plans plans = Plans.loadLocalPlans(this);
        boolean premium = mUser.isPremium();
        ((TextView) findViewById(R.id.tv_qp_help_eliminate_answers_value)).setText(plans != null && plans.getHelpEliminatePlan(premium) != null
                ? plans.getHelpEliminatePlan(premium).getValue() : getString(R.string.play_help_eliminate_answers_value_defaut));
        ((TextView) findViewById(R.id.tv_qp_help_show_answers_hist_value)).setText(plans != null && plans.getHelpRightPlan(premium) != null
                ? plans.getHelpRightPlan(premium).getValue() : getString(R.string.play_help_show_answers_hist_value_defaut));
        ((TextView) findViewById(R.id.tv_qp_help_stop_time_value)).setText(plans != null && plans.getSkipPlan(premium) != null
                ? plans.getSkipPlan(premium).getValue() : getString(R.string.play_help_skip_question_value_defaut));
    }

    private void isLoading(boolean isLoading) {
        pbContent.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        llContent.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    /**
     * A null or empty message shows the generic loading error.
     */
    private void onLoadingError(String msg) {
        pbContent.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        tvError.setText(Validator.isNullOrEmpty(msg) ? getString(R.string.txt_problems_with_data_loading) : msg);
        tvError.setVisibility(View.VISIBLE);
    }

    private void loadRoom() {
        String idRoom = getIntent().getStringExtra(Tag.ID_ROOM.getDescription());

        switch (getIntent().getIntExtra(Tag.MULTIPLAYER_STATE.getDescription(), 1)) {
            case 1:
                createChallenge(getIntent());
                break;
            case 3:
                wsFunctions.multiplayerRematch(mUser.getId(), idRoom, createHandler);
                break;
            default:
                wsFunctions.multiplayerPlay(mUser.getId(), idRoom, playHandler);
                break;
        }
    }

    /**
     * An opponent invited through Facebook carries only Facebook ids, so the room is created by
     * Facebook for them. Otherwise the opponent, if any, is the only friend invited.
     */
    private void createChallenge(Intent intent) {
        // ChallengeSetActivity puts the level as an int, ChallengeRandomActivity as a String.
        Object level = intent.getExtras().get(Tag.LEVEL.getDescription());
        int idLevel = level instanceof Integer ? (Integer) level : Integer.parseInt(String.valueOf(level));
        int numQuestion = intent.getIntExtra(Tag.MODALITY.getDescription(), 0);
        String bet = intent.getStringExtra(Tag.BET.getDescription());
        String idCategory = intent.getStringExtra(Tag.ID_CATEGORY.getDescription());
        boolean savePreferences = intent.getBooleanExtra(Tag.SAVE_PREFERENCES.getDescription(), false);
        Player opponent = Parcels.unwrap(intent.getParcelableExtra(Tag.OPPONENT.getDescription()));

        if (opponent != null && opponent.getFacebookId() != null) {
            wsFunctions.createChallengeFacebook(mUser.getId(), idLevel, numQuestion, bet, idCategory,
                    opponent.getFacebookId(), opponent.getName(), opponent.getFacebookRequestId(), savePreferences,
                    createHandler);
        } else {
            ArrayList<String> friends = new ArrayList<String>();

            if (opponent != null) {
                friends.add(opponent.getId());
            }

            wsFunctions.createChallenge(mUser.getId(), idLevel, numQuestion, bet, idCategory, friends, savePreferences,
                    createHandler);
        }
    }

    private void setVersusData() {
        Involved user = mChallenge.getUser();
        Involved opponent = mChallenge.getOpponent();

        versusBar.setPlayerName(user.getName());
        versusBar.setPlayerQis(user.getQis());
        versusBar.setPlayerPhoto(user.getImage());
        versusBar.setUserFlag(Country.resIdFromCode(this, user.getCountry()));
        versusBar.setOpponentName(opponent.getName());
        versusBar.setOpponentQis(opponent.getQis());
        versusBar.setOpponentPhoto(opponent.getImage());
        versusBar.setOpponentFlag(Country.resIdFromCode(this, opponent.getCountry()));
    }

    /**
     * Moves to the next question not answered yet (a continued duel skips the ones answered
     * before). After the last one the duel result is shown for the room.
     */
    private void nextQuestion() {
        List<Question> questions = mChallenge.getQuestionList();

        do {
            position++;
        } while (position < questions.size() && questions.get(position).isAnswered());

        if (position < questions.size()) {
            isAnswered = false;
            // Each help can be used once per question.
            rlHelpEliminate.setSelected(false);
            rlHelpAnswersHist.setSelected(false);
            rlHelpStopTime.setSelected(false);
            // Shuffled once, before the question is first shown; the saved room keeps the order.
            questions.get(position).randomAnswers();
            showQuestion();

            progressView.stop();
            startTimer();
        } else {
            Intent intent = new Intent(this, ChallengeGameResultActivity.class);
            intent.putExtra(Tag.ID_ROOM.getDescription(), mChallenge.getIdRoom());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each question gets a new view, because a view keeps the marks of its question. The fixed id
     * lets the view restore its own state after a recreation. Slots follow the order of the
     * answer list.
     */
    private void showQuestion() {
        mQuestion = mChallenge.getQuestionList().get(position);

        flQuestion.removeAllViews();
        quizInfoView = new PlayQuizInfoView(this);
        quizInfoView.setId(R.id.play_multiplayer_quiz_info);
        flQuestion.addView(quizInfoView);

        quizInfoView.setQuestion(mQuestion);
        quizInfoView.setTime(mQuestion.getTime());
        quizInfoView.setTotalQuestions(mQuestion.getNumQuestion());
        quizInfoView.setCurrentQuestions(mQuestion.getCurrentQuestion());
        quizInfoView.setAnswer1(getPlayAnswer(0));
        quizInfoView.setAnswer2(getPlayAnswer(1));
        quizInfoView.setAnswer3(getPlayAnswer(2));
        quizInfoView.setAnswer4(getPlayAnswer(3));
        quizInfoView.setAnswer5(getPlayAnswer(4));
        quizInfoView.setImage(mQuestion.getImage());
        quizInfoView.setOnAnswerSelected(this);
    }

    private PlayQuizInfoView.PlayAnswer getPlayAnswer(int index) {
        Answer answer = mQuestion.getAnswer(index);

        PlayQuizInfoView.PlayAnswer playAnswer = new PlayQuizInfoView.PlayAnswer();
        playAnswer.setId(answer.getId());
        playAnswer.setAnswer(answer.getAnswer());

        return playAnswer;
    }

    /**
     * Any running timer is cancelled first. The view keeps the clock of the question, so a restart
     * goes on from the time already played, and a paused one resumes.
     */
    private void startTimer() {
        progressView.pauseActivity();
        progressView.setDataAnimation(mQuestion.getMinScore(), mQuestion.getMaxScore(),
                mQuestion.getBonificationByTime(), mQuestion.getSecondsBonification(), mQuestion.getTime(), true);
    }

    /**
     * Sends the answer id (0 when the time ran out or the player quits) with the seconds it took.
     * The reply tells whether it was right ("result" 1) and the right answer id ("correct"), which
     * stay marked for a moment before the next question.
     */
    private void answerQuestion(int answer) {
        isAnswered = true;
        quizInfoView.setOnAnswerSelected(null);
        progressView.pauseActivity();

        wsFunctions.multiplayerAnswer(mUser.getId(), mChallenge.getIdRoom(), mQuestion.getId(), answer,
                progressView.getAnswerTime(), mQuestion.getTime(), mQuestion.getCurrentQuestion() + 1,
                mUser.getLanguage(), new WSResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject wsData) {
                        if (isDestroyed()) {
                            return;
                        }

                        if (isQuitting) {
                            finish();
                        } else {
                            boolean isRight = ModelGeneric.getAttributeValueInt(wsData, "result") == 1;

                            quizInfoView.setFinishSelection(ModelGeneric.getAttributeValueInt(wsData, "correct"), isRight);
                            CalbenorSoundManager.playSound(isRight ? CalbenorSoundManager.Effect.HIT
                                    : CalbenorSoundManager.Effect.MISS);

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (!isDestroyed()) {
                                        nextQuestion();
                                    }
                                }
                            }, NEXT_QUESTION_DELAY);
                        }
                    }

                    @Override
                    public void onError(JSONObject wsMessages, JSONObject wsData) {
                        if (!isDestroyed()) {
                            if (isQuitting) {
                                finish();
                            } else {
                                onLoadingError(WSUtils.getMessagesWS(PlayMultiplayerActivity.this, wsMessages));
                            }
                        }
                    }
                });
    }

    /**
     * An empty slot holds no answer and is ignored.
     */
    @Override
    public void onSelect(PlayQuizInfoView.PlayAnswer answerSelected) {
        if (answerSelected != null) {
            answerQuestion(answerSelected.getId());
        }
    }

    @Override
    public void onPauseTimer() {
    }

    @Override
    public void onRunningOut() {
        CalbenorSoundManager.playSound(CalbenorSoundManager.Effect.RUNNING_OUT);
    }

    @Override
    public void onOver() {
        CalbenorSoundManager.playSound(CalbenorSoundManager.Effect.TIME_UP);
        answerQuestion(0);
    }

    /**
     * A question in play is left only through the quit dialog, with the timer paused meanwhile.
     */
    @Override
    public void onBackPressed() {
        if (mQuestion != null && !isAnswered) {
            progressView.pause();

            QuitChallengeDialog dialog = new QuitChallengeDialog();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), TAG_QUIT_DIALOG);
        } else {
            super.onBackPressed();
        }
    }

    private void dismissQuitDialog() {
        ((DialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_QUIT_DIALOG)).dismiss();
    }

    /**
     * The question counts as unanswered and the rest of the duel can be continued later.
     */
    @Override
    public void answerAndQuit() {
        dismissQuitDialog();
        isQuitting = true;
        answerQuestion(0);
    }

    @Override
    public void continuePlaying() {
        dismissQuitDialog();
        startTimer();
    }

    /**
     * Cancels the room; only a true "cancelled" closes the screen, otherwise play goes on.
     */
    @Override
    public void giveUp() {
        dismissQuitDialog();

        wsFunctions.cancelChallenge(mUser.getId(), mChallenge.getIdRoom(), new WSResponseHandler() {

            @Override
            public void onSuccess(JSONObject wsData) {
                if (!isDestroyed()) {
                    if (ModelGeneric.getAttributeValueBoolean(wsData, "cancelled")) {
                        finish();
                    } else {
                        showToastLong(R.string.txt_problems_with_data_loading);
                        startTimer();
                    }
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (!isDestroyed()) {
                    showToastLong(WSUtils.getMessagesWS(PlayMultiplayerActivity.this, wsMessages));
                    startTimer();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The help buttons, while the question is in play. A used help only tells so; the button is
     * marked before the request and unmarked if the server refuses it (e.g. not enough neuros).
     */
    @Override
    public void onClick(final View v) {
        if (mQuestion == null || isAnswered) {
            return;
        }
        if (v.isSelected()) {
            showToastShort(getString(R.string.button_help_not_available));
            return;
        }
        final Question question = mQuestion;
        final HelpType type = v == rlHelpEliminate ? HelpType.ELIMINATE_ANSWERS
                : v == rlHelpAnswersHist ? HelpType.SHOW_ANSWERS_HIST : HelpType.STOP_TIME;
        v.setSelected(true);
        showProgressLoadDialog(false);

        new PlayController(this).useMultiplayerHelp(mUser.getId(), mChallenge.getIdRoom(), question.getId(),
                type.getDesciption(), Tag.GAME_TYPE_MULTI_PLAYER.getDescription(), mUser.getLanguage(),
                new WSListener<HelpPlayer>() {

                    @Override
                    public void onSuccess(HelpPlayer... data) {
                        final HelpPlayer help = data[0];
                        User.updateSharedUser(new Runnable() {

                            @Override
                            public void run() {
                                mUser.setNeuros(help.getUserNeuros());
                            }
                        });

                        if (isDestroyed()) {
                            return;
                        }
                        dismissProgressLoadDialog();
                        if (question != mQuestion || isAnswered) {
                            return;
                        }

                        if (type == HelpType.ELIMINATE_ANSWERS) {
                            for (int idAnswer : help.getAnswersEliminate()) {
                                quizInfoView.setAnswerDisabled(mQuestion.getPositionIdItem(idAnswer) + 1);
                            }
                        } else if (type == HelpType.SHOW_ANSWERS_HIST) {
                            quizInfoView.setAnswersHist(help.getAnswersHist());
                        } else {
                            // The clock stands still for the help's seconds, then goes on.
                            progressView.pause();
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (!isDestroyed() && question == mQuestion && !isAnswered) {
                                        startTimer();
                                    }
                                }
                            }, help.getSecondsStop() * 1000L);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (!isDestroyed()) {
                            dismissProgressLoadDialog();
                            v.setSelected(false);
                            showToastShort(Validator.isNullOrEmpty(e.getMessage()) ? getString(R.string.error_help_player) : e.getMessage());
                        }
                    }
                });
    }

    @Override
    public CalbenorSoundManager.Music getThemeMusic() {
        return CalbenorSoundManager.Music.THEME_DUEL;
    }
}
