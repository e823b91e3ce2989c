/*
 * Shows the outcome or the pending state of a two-player challenge room and offers the next action
 * for it. onCreate takes the room id from the intent and the current user id from the shared user.
 * onResume either fetches the room details from the web service or, after a state restore, reuses
 * the restored Challenge. setData fills the versus and stats views. setupView then picks the
 * banner text and colour, the one-time sound and share dialog, and the countdown by status code,
 * and setupButtons wires the two action buttons for the same code. The pending statuses run a
 * CountDownTimer which, when it runs out, hides the actions and reports a timeout for the room.
 * mChallenge, statusResult, noAddChallenge and mResultShown survive recreation through the
 * instance-state bundle.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.countrypicker.Country;
import com.google.android.gms.ads.AdView;
import com.calbenor.R;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.MultiplayerChallengeStatsView;
import com.calbenor.custom.ShareResultDialog;
import com.calbenor.custom.VersusView;
import com.calbenor.model.Bountie;
import com.calbenor.model.Challenge;
import com.calbenor.model.Involved;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.helper.ChatHelper;
import com.calbenor.util.soundmanager.CalbenorSoundManager;
import com.calbenor.webserviceconnect.AchievementsManager;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Receives clicks on the avatar images and on the action-bar action views through onClick, which
 * setListeners and onCreateOptionsMenu register.
 */
public class ChallengeGameResultActivity extends BaseActionBarActivity  {

    /**
     * Holds the same object as this, so the anonymous response handlers can pass the activity as a
     * context.
     */
    private Activity mActivity;
    /**
     * True only when the activity is created without saved state.
     */
    private boolean startPlay;
    private TextView tvError;
    private ProgressBar pbContent;
    private LinearLayout llContent, llActions, llSituation;
    private VersusView versusView;
    private MultiplayerChallengeStatsView challengeStatsView;
    private TextView tvSituation;
    private View vSeparatorButtons;
    private Button btnCancel, btnAccept, btnChat;
    private AdView adView;

    /**
     * idRoom comes from the intent extra and idUser from the shared user; both are overwritten
     * from the bundle when a loaded challenge was saved.
     */
    private String idRoom, idUser;
    /**
     * At most one countdown is kept here; startTimer cancels the previous one and onDestroy
     * cancels the last one.
     */
    private CountDownTimer timer;
    /**
     * Stays null until the room is parsed or restored; onResume and the chat click test it to
     * decide whether data exists yet.
     */
    private Challenge mChallenge;
    /**
     * Entries 0 and 1 of the involved list, set by setData; they stay null while loading, which
     * the avatar click cases check.
     */
    private Involved user, opponent;
    private int statusResult;
    /**
     * Set to true by noAddChallengePentent on error and exit paths, and carried through the
     * instance-state bundle.
     */
    private boolean noAddChallenge;

    private ShareResultDialog shareResultDialog;

    /**
     * Recomputed on every setupView pass and read by onPrepareOptionsMenu to show or hide the
     * results menu item.
     */
    private boolean isGameFinished;

    /**
     * Makes the result sound and the automatic share dialog happen once; it is saved in the bundle
     * so a rotation does not replay them.
     */
    private boolean mResultShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setScreenComponents must run after setContentView, and before isLoading, because
        // isLoading changes the visibility of the views it looks up.
        setContentView(R.layout.activity_challenge_game_result);
        mActivity = this;

        startPlay = savedInstanceState == null;

        setScreenComponents();
        isLoading(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        idUser = User.getSharedUser().getId();
        // If the extra is missing idRoom is null, unless onRestoreInstanceState later replaces it
        // from the bundle.
        idRoom = getIntent().getStringExtra(Tag.ID_ROOM.getDescription());

        setListeners();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // onRestoreInstanceState runs before onResume, so a restored challenge is redrawn here
        // without a new request. A fresh start has no challenge and loads from the server.
        if(mChallenge == null) {
            isLoading(true);
            loadData();
        } else {
            isLoading(false);
            setData(mChallenge);
        }

        // Any pending bounty is popped and shown on every resume, including after returning from
        // other screens.
        if(AchievementsManager.hasBounty()){
            Bountie bounty = AchievementsManager.popBounty();
            bounty.showScreenCongratulations(this);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its onTick and onFinish callbacks do not touch views of a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroy();
    }

    public void setScreenComponents() {
        tvError = (TextView) findViewById(R.id.activity_challenge_game_result_tv_error);
        pbContent = (ProgressBar) findViewById(R.id.activity_challenge_game_result_pb_content);
        llContent = (LinearLayout) findViewById(R.id.activity_challenge_game_result_ll_content);
        llActions = (LinearLayout) findViewById(R.id.activity_challenge_game_result_ll_actions);
        llSituation = (LinearLayout) findViewById(R.id.activity_challenge_game_result_ll_situation);
        versusView = (VersusView) findViewById(R.id.activity_challenge_game_result_versus_view);
        challengeStatsView = (MultiplayerChallengeStatsView) findViewById(R.id.activity_challenge_game_result_challenge_stats_view);
        tvSituation = (TextView) findViewById(R.id.activity_challenge_game_result_tv_situation);
        vSeparatorButtons = findViewById(R.id.activity_challenge_game_result_view_separator_buttons);
        btnCancel = (Button) findViewById(R.id.activity_challenge_game_result_btn_cancel);
        btnAccept = (Button) findViewById(R.id.activity_challenge_game_result_btn_accept);
        btnChat = (Button) findViewById(R.id.activity_challenge_game_result_btn_chat);
        adView = (AdView) findViewById(R.id.adView);
    }

    @Override
    protected AdView getAdsView() {
        return adView;
    }

    @Override
    public String getInterstitialAdUnitId() {
        return getString(R.string.void_challenge_result_intersticial);
    }

    public void setListeners() {
        // Image clicks inside the versus view are sent to this activity's onClick, which tells the
        // two avatars apart by view id.
        versusView.setImageViewClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //ImageView click
            case R.id.activity_challenge_game_result_user_image_view:
                // The current user's profile is opened with getFullName while the opponent's is
                // opened with getName.
                if(user != null) {
                    viewProfile(user.getIdUser(), user.getFullName());
                }
                break;
            case R.id.activity_challenge_game_result_opponent_image_view:
                if(opponent != null) {
                    viewProfile(opponent.getIdUser(), opponent.getName());
                }
                break;
            case R.id.action_chat_view:
                //data may still be loading
                if(mChallenge == null) {
                    break;
                }
                // opponent is non-null here because setData assigns it in the same pass that sets
                // mChallenge.
                ChatHelper.showPeerToPeerMessagesScreen(this, opponent);
                AnalytcsUtils.getInstance(this)
                        .sendEvent(AnalytcsUtils.Screen.CHALLENGE_GAME_RESULT,
                                AnalytcsUtils.Event.CHAT_LIST_CONVERSATION,
                                mChallenge.getStatus());
                break;
            case R.id.action_results_view:
                // The results action view is only visible when isGameFinished is true, and that is
                // set only after a challenge has been drawn.
                showDialogToShare(mChallenge);
                break;
        }
    }

    /**
     * Inicia a operação de carregamento dos dados
     */
    @Override
    public void loadData() {
        // Requests the room detail. Both callbacks first check isDestroyed, because the reply can
        // arrive after the screen has closed.
        WSFunctions wsFunctions = new WSFunctions(mActivity, 0);

        wsFunctions.getDetailRoom(idUser, idRoom, new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject wsData) {
                if (!isDestroyed()) {
                    try {
                        // Called before parsing, so it runs whether or not parsing succeeds; the
                        // error callback calls it as well.
                        loadFinish();

                        // Expects the payload as {room: {..., involveds: {...}}}. A missing key
                        // throws a JSONException, which the catch below turns into the error view.
                        JSONObject jRoom = wsData.getJSONObject("room");
                        mChallenge = new Challenge(jRoom);
                        JSONObject jInvolveds = jRoom.getJSONObject("involveds");
                        // The order of this list matters: setData and setupView treat index 0 as
                        // the current user and index 1 as the opponent.
                        mChallenge.getInvolvedList().addAll(Involved.getListFrom(jInvolveds));
                        isLoading(false);

                        // The sticky event is posted before drawing, so the challenge list gets
                        // the fresh Challenge even if setData throws.
                        sendChallengeAddReloadEvent(mChallenge);
                        setData(mChallenge);

                    } catch (Exception e) {
                        noAddChallengePentent();
                        onLoadingError(getString(R.string.txt_problems_with_data_loading));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (!isDestroyed()) {
                    loadFinish();
                    noAddChallengePentent();
                    onLoadingError(WSUtils.getMessagesWS(mActivity, wsMessages));
                }
            }
        });
    }

    /**
     * Fills the views shared by every status; status-specific overrides follow in setupView, so
     * the scores drawn here are only defaults.
     */
    private void setData(Challenge challenge) {
        setActionbarTitleCustomFont(challenge.getCategory());

        user = challenge.getInvolvedList().get(0);
        versusView.setUserName(user.getName());
        versusView.setUserImage(user.getImage());
        // The user score starts with the opponent-style background; the loser and winner branches
        // of setupView redraw it with a medal and the user colour.
        versusView.setUserScore(user.getScore(), R.drawable.score_opponent_background, R.color.background_color_score_opponent);
        versusView.setUserFlag(Country.resIdFromCode(this, user.getCountry()));

        opponent = challenge.getInvolvedList().get(1);
        versusView.setOpponentImage(opponent.getImage());
        versusView.setOpponentName(opponent.getName());
        versusView.setOpponentScore(opponent.getScore(), R.drawable.score_opponent_background, R.color.background_color_score_opponent);
        versusView.setOpponentFlag(Country.resIdFromCode(this, opponent.getCountry()));

        // Integer.valueOf throws NumberFormatException for a non-numeric level id; the caller in
        // loadData catches it.
        challengeStatsView.setNivel(Integer.valueOf(challenge.getIdLevel()));
        challengeStatsView.setFormat(String.format(getString(R.string.txt_number_of_questions), challenge.getNumQuestion()));

        challengeStatsView.setBet(challenge.getBetValue(), true);
        challengeStatsView.setHits(Integer.parseInt(user.getCorrectAnswers()));
        challengeStatsView.setHitsQis(user.getScore());
        // Bonus values are drawn only once the user has finished playing; otherwise the stats view
        // keeps whatever it showed before.
        if(user.isFinished()) {
            challengeStatsView.setBonusPremium(user.getBonusPremium());
            challengeStatsView.setBonusFriendship(user.getBonusFriendship());
        }

        // Kept in a field so onSaveInstanceState can store it alongside the challenge.
        statusResult = challenge.getStatusResult();
        // setupView runs first: its default branch replaces the content with an error before
        // setupButtons wires buttons that are then hidden.
        setupView(statusResult, challenge);
        setupButtons(statusResult);
    }

    /**
     * The local opponent hides the field of the same name, but both refer to list entry 1.
     */
    private void setupView(int statusResult, Challenge challenge) {
        Involved me = challenge.getInvolvedList().get(0);
        Involved opponent = challenge.getInvolvedList().get(1);

        // Reset on every pass so a redraw after resume reflects the current status; only the
        // loser, winner, draw and cancelled-by-opponent branches set it back to true.
        isGameFinished = false;
        switch (statusResult) {
            //we loser
            case Challenge.STATUS_LOSER:
                tvSituation.setText(R.string.txt_defeat);
                llSituation.setBackgroundColor(getResources().getColor(R.color.color_background_loser));
                versusView.setUserScore(me.getScore(), R.drawable.ic_medal_third_place, R.color.background_color_score_user);
                // A loss shows zero conquered points while still showing the points gained from
                // the involved entry.
                challengeStatsView.setConqueredQis(String.valueOf(0));
                challengeStatsView.setQisGain(me.getQisGain());

                isGameFinished = true;

                // The sound plays only the first time this result is drawn; a redraw in onResume
                // or after restore skips it.
                if(!mResultShown)
                    playSound(CalbenorSoundManager.Effect.ROOM_LOSER);

                mResultShown = true;

                break;
            //waiting for the opponent
            case Challenge.STATUS_WAITING_FOR_OPPONENT:
                tvSituation.setText(R.string.txt_expecting);
                llSituation.setBackgroundColor(getResources().getColor(R.color.color_background_neutral));
                versusView.setOpponentScore(" ? ", R.drawable.score_opponent_background, R.color.background_color_score_opponent);

                // Marks the result as shown without playing anything, so later passes on this
                // instance or a restored copy stay silent.
                mResultShown = true;
                break;
            // we won
            case Challenge.STATUS_WINNER:
                tvSituation.setText(R.string.txt_victory);
                llSituation.setBackgroundColor(getResources().getColor(R.color.color_background_winner));
                versusView.setUserScore(me.getScore(), R.drawable.ic_medal_first_place, R.color.background_color_score_user);
                challengeStatsView.setConqueredQis(challenge.getPrizeValue());
                challengeStatsView.setQisGain(me.getQisGain());

                // On the first victory draw the share dialog opens before the winner sound plays;
                // both are skipped once mResultShown is true.
                if(!mResultShown)
                    showDialogToShare(mChallenge);

                isGameFinished = true;

                if(!mResultShown)
                    playSound(CalbenorSoundManager.Effect.ROOM_WINNER);

                mResultShown = true;

                break;
            // draw
            case Challenge.STATUS_DRAW:
                tvSituation.setText(R.string.txt_dead_heat);
                llSituation.setBackgroundColor(getResources().getColor(R.color.color_background_neutral));
                // A draw shows the bet value in the conquered field instead of a prize.
                challengeStatsView.setConqueredQis(challenge.getBetValue());
                challengeStatsView.setQisGain(me.getQisGain());

                isGameFinished = true;

                break;
            //gave up
            case Challenge.STATUS_DENIED_BY_OPPONENT:
                tvSituation.setText(R.string.txt_gave_up);
                llSituation.setBackgroundColor(getResources().getColor(R.color.color_background_neutral));
                versusView.setOpponentScore(" - ", R.drawable.score_opponent_background, R.color.background_color_score_opponent);
                // The single-argument setBet and setConqueredQis calls with null clear those stats
                // for an abandoned challenge.
                challengeStatsView.setBet(null);
                challengeStatsView.setConqueredQis(null);

                break;
            //victory without opponent score
            case Challenge.STATUS_CANCELLED_BY_OPPONENT:
                // Counts as a finished victory, so the results menu item becomes visible even
                // though the opponent has no score.
                isGameFinished = true;

                tvSituation.setText(R.string.txt_victory);
                llSituation.setBackgroundColor(getResources().getColor(R.color.color_background_winner));
                versusView.setOpponentScore(" - ", R.drawable.score_opponent_background, R.color.background_color_score_opponent);
                challengeStatsView.setBet(null);
                challengeStatsView.setConqueredQis(null);

                break;
            //Time's up
            case Challenge.STATUS_DENIED_BY_USER:
                tvSituation.setText(R.string.txt_time_up);
                llSituation.setBackgroundColor(getResources().getColor(R.color.color_background_neutral));
                challengeStatsView.setBet(null);
                challengeStatsView.setConqueredQis(null);

                break;
            //outstanding duel
            case Challenge.STATUS_PENDENT_ACCEPT_USER:
                // Both pending statuses hide the scores, show each side's balance and the bet, and
                // start the countdown shown in tvSituation.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setActionbarTitleCustomFont(getString(R.string.txt_duel_undertaken));
                tvSituation.setText(R.string.txt_opponent_turn_to_play);
                versusView.setUserScore(null);
                versusView.setUserQis(me.getQis());
                versusView.setOpponentScore(null);
                versusView.setOpponentQis(opponent.getQis());
                challengeStatsView.setCategory(challenge.getCategory());
                challengeStatsView.setHitsQis(null);
                challengeStatsView.setBet(challenge.getBetValue());
                startTimer(challenge);

                break;
            //pending challenge
            case Challenge.STATUS_PAUSED_BY_USER:
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setActionbarTitleCustomFont(getString(R.string.txt_duel_undertaken));
                tvSituation.setText(R.string.txt_our_turn_to_play);
                versusView.setUserScore(null);
                versusView.setUserQis(me.getQis());
                versusView.setOpponentScore(null);
                versusView.setOpponentQis(opponent.getQis());
                challengeStatsView.setCategory(challenge.getCategory());
                challengeStatsView.setHitsQis(null);
                challengeStatsView.setBet(challenge.getBetValue());
                startTimer(challenge);

                break;
            // Status codes with no case here, STATUS_UNKNOWN included, hide the content and
            // actions and show a load error.
            default:
                noAddChallengePentent();
                onLoadingError(getString(R.string.txt_error_loading_data));
                break;
        }

        // Makes the menu be prepared again, so onPrepareOptionsMenu applies the new isGameFinished
        // value.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Nothing is saved while the challenge is still loading; without the challenge key,
        // restore leaves the fields alone and onResume fetches again.
        if(mChallenge != null) {
            savedInstanceState.putParcelable("challenge", Parcels.wrap(mChallenge));
            savedInstanceState.putString("user_id", idUser);
            savedInstanceState.putString("room_id", idRoom);
            savedInstanceState.putInt("status", statusResult);
            savedInstanceState.putBoolean("noAddChallenge", noAddChallenge);
            savedInstanceState.putBoolean("mResultShown", mResultShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The challenge key is present only when a loaded challenge was saved, so the other keys
        // are read only in that case.
        if(savedInstanceState != null && savedInstanceState.containsKey("challenge")) {
            idUser = savedInstanceState.getString("user_id");
            idRoom = savedInstanceState.getString("room_id");
            mChallenge = Parcels.unwrap(savedInstanceState.getParcelable("challenge"));
            statusResult = savedInstanceState.getInt("status");
            noAddChallenge = savedInstanceState.getBoolean("noAddChallenge");
            mResultShown = savedInstanceState.getBoolean("mResultShown");
        }
    }

    /**
     * Leaves only the error text visible; the progress bar, content and actions are removed from
     * the layout.
     */
    private void onLoadingError(String msg) {
        pbContent.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        llActions.setVisibility(View.GONE);
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * The loaded state uses INVISIBLE for the progress bar and error text, so they keep their
     * layout space, while the loading state uses GONE for the content and actions.
     */
    private void isLoading(boolean isLoading) {
        if (isLoading) {
            pbContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
            llActions.setVisibility(View.GONE);
        } else {
            pbContent.setVisibility(View.INVISIBLE);
            llContent.setVisibility(View.VISIBLE);
            llActions.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Status codes not listed below keep whatever the buttons held before; the chat button at the
     * end is wired for every status.
     */
    private void setupButtons(int statusResult) {
        switch (statusResult) {
            //only going back is possible
            case Challenge.STATUS_UNKNOWN:
            case Challenge.STATUS_WAITING_FOR_OPPONENT:
            case Challenge.STATUS_DENIED_BY_OPPONENT:
            case Challenge.STATUS_CANCELLED_BY_OPPONENT:
            case Challenge.STATUS_DENIED_BY_USER:
                // For the back-only statuses the cancel button and separator are hidden, and the
                // accept button is relabelled to act as back.
                btnCancel.setVisibility(View.GONE);
                vSeparatorButtons.setVisibility(View.GONE);
                btnAccept.setText(R.string.txt_button_back);
                btnAccept.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the sticky reload event before finishing so the challenge list can
                        // refresh.
                        sendChallengeAddReloadEvent(mChallenge);
                        noAddChallengePentent();
                        finish();
                    }
                });

                break;
            //we lost
            case Challenge.STATUS_LOSER:
                btnAccept.setText(R.string.txt_go_to_game);
                btnAccept.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChallengeGameResultActivity.this, PlayMultiplayerActivity.class);
                        // Loss, win and draw open the game with the same state value and the
                        // idRoom field. The pending statuses use other values together with the
                        // room id read from mChallenge.
                        intent.putExtra(Tag.MULTIPLAYER_STATE.getDescription(), 3);
                        intent.putExtra(Tag.CATEGORY_NAME.getDescription(), mChallenge.getCategory());
                        intent.putExtra(Tag.ID_ROOM.getDescription(), idRoom);
                        startActivity(intent);
                        noAddChallengePentent();
                        finish();
                    }
                });
                btnCancel.setText(R.string.txt_button_back);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendChallengeAddReloadEvent(mChallenge);
                        noAddChallengePentent();
                        finish();
                    }
                });

                break;
            //we won or draw
            case Challenge.STATUS_WINNER:
            case Challenge.STATUS_DRAW:
                btnAccept.setText(R.string.txt_play_again);
                btnAccept.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChallengeGameResultActivity.this, PlayMultiplayerActivity.class);
                        intent.putExtra(Tag.MULTIPLAYER_STATE.getDescription(), 3);
                        intent.putExtra(Tag.CATEGORY_NAME.getDescription(), mChallenge.getCategory());
                        intent.putExtra(Tag.ID_ROOM.getDescription(), idRoom);
                        startActivity(intent);
                        noAddChallengePentent();
                        finish();
                    }
                });
                btnCancel.setText(R.string.txt_button_back);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendChallengeAddReloadEvent(mChallenge);
                        noAddChallengePentent();
                        finish();
                    }
                });

                break;
            //duel ready to be played
            case Challenge.STATUS_PENDENT_ACCEPT_USER:
                btnCancel.setText(getString(R.string.txt_duel_do_not_want_to_play));
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel request is asynchronous; the screen closes only when the
                        // server reports the room as cancelled, in cancelChallenge's handler.
                        cancelChallenge(mChallenge);
                        showInterstitialAd(null);
                        //clear notification duel ready
                        NotificationsManager.setReadNotificationDuel(1);
                    }
                });
                btnAccept.setText(R.string.txt_want_to_play);
                btnAccept.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChallengeGameResultActivity.this, PlayMultiplayerActivity.class);
                        intent.putExtra(Tag.MULTIPLAYER_STATE.getDescription(), 4);
                        intent.putExtra(Tag.CATEGORY_NAME.getDescription(), mChallenge.getCategory());
                        intent.putExtra(Tag.ID_ROOM.getDescription(), mChallenge.getIdRoom());
                        startActivity(intent);
                        noAddChallengePentent();

                        //clear notification duel ready
                        NotificationsManager.setReadNotificationDuel(1);

                        finish();
                    }
                });

                break;
            //pending challenge
            case Challenge.STATUS_PAUSED_BY_USER:
                // A paused challenge reopens the game with its own state value, so the user can
                // resume playing.
                btnAccept.setText(getString(R.string.txt_confirm_prize));
                btnAccept.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChallengeGameResultActivity.this, PlayMultiplayerActivity.class);
                        intent.putExtra(Tag.MULTIPLAYER_STATE.getDescription(), 5);
                        intent.putExtra(Tag.CATEGORY_NAME.getDescription(), mChallenge.getCategory());
                        intent.putExtra(Tag.ID_ROOM.getDescription(), mChallenge.getIdRoom());
                        startActivity(intent);
                        noAddChallengePentent();
                        finish();
                    }
                });

                btnCancel.setText(R.string.txt_button_back);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This back handler, unlike the other back handlers, does not set
                        // noAddChallenge.
                        sendChallengeAddReloadEvent(mChallenge);
                        finish();
                    }
                });

                break;
        }

        //eventos em comum
        btnChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatHelper.showPeerToPeerMessagesScreen(ChallengeGameResultActivity.this, opponent);
                AnalytcsUtils.getInstance(ChallengeGameResultActivity.this)
                        .sendEvent(AnalytcsUtils.Screen.CHALLENGE_GAME_RESULT,
                                AnalytcsUtils.Event.CHAT_LIST_CONVERSATION,
                                mChallenge.getStatus());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it posts the same reload event as the system
        // back key.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Before the first load there is no challenge to report, so only the default back runs.
        if(mChallenge != null)
            sendChallengeAddReloadEvent(mChallenge);

        super.onBackPressed();
    }

    /**
     * Sets up the countdown for the pending statuses, using tvSituation as the display with a
     * timer icon 12 px from the text.
     */
    private void startTimer(final Challenge challenge) {
        tvSituation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.timer), null, null, null);
        tvSituation.setCompoundDrawablePadding(12);

        // getDateRemaining receives the challenge end date and the current time shifted by
        // getEndDiffInterval milliseconds; its result is the countdown length in ms.
        long endTime = Utils.getDateRemaining(challenge.getEndDate(), new Date(Calendar.getInstance().getTimeInMillis() + challenge.getEndDiffInterval()));
        // Cancelling first keeps countdowns from piling up when setupView runs again on resume.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks about once per second. If the computed length is zero or negative, CountDownTimer
        // calls onFinish straight away on start, so the expiry path runs at once.
        timer = new CountDownTimer(endTime, 1000) {
            @Override
            public void onTick(long timeRemaining) {
                drawTimeRemaining(timeRemaining);
            }

            @Override
            public void onFinish() {
                //zera tempo visual
                drawTimeRemaining(0);
                //expira challenge
                expirateChallengeTime();
            }
        };

        timer.start();
    }

    /**
     * Splits the milliseconds into days, hours, minutes and seconds by subtracting each unit after
     * taking it; any part below a second is dropped. For example, 90061000 ms gives 1 day, leaving
     * 3661000, then 1 h, leaving 61000, then 1 min and 1 s, shown as 01d, 01:01:01.
     */
    private void drawTimeRemaining(long timeRemaining) {

        long days = TimeUnit.MILLISECONDS.toDays(timeRemaining);
        timeRemaining -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(timeRemaining);
        timeRemaining -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeRemaining);
        timeRemaining -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeRemaining);
        String timeText = "";

        // Without a full day the day field is omitted, so 3661000 ms shows as 01:01:01.
        if (days > 0) {
            timeText = String.format("%02dd, %02d:%02d:%02d", days, hours, minutes, seconds);
        } else {
            timeText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        tvSituation.setText(timeText);
    }

    /**
     * Runs when the countdown reaches zero: it removes the action buttons, replaces the timer text
     * and icon with a fixed message, and informs the list and the server.
     */
    private void expirateChallengeTime() {
        llActions.setVisibility(View.GONE);
        tvSituation.setText(getString(R.string.txt_does_not_show_win_qiz));
        tvSituation.setCompoundDrawables(null, null, null, null);

        //refresh challenge list
        sendChallengeRemoveReloadEvent(mChallenge);

        // The timeout call shows no progress dialog and passes no handler, so its reply is not
        // acted on here.
        WSFunctions wsFunctions = new WSFunctions(this, 0);
        wsFunctions.setCancelable(true);
        wsFunctions.showProgressDialog(false);
        wsFunctions.timeoutSpecificRoom(idUser, mChallenge.getIdRoom(), null);
    }

    /**
     * Dispara uma notificação para atualizar a lista de challenges
     */
    private void sendChallengeRemoveReloadEvent(Challenge challenge) {
        // Posts the same sticky AddChallengeEvent type as sendChallengeAddReloadEvent; greenrobot
        // EventBus keeps the latest sticky event of each type, so a subscriber that registers
        // later still receives it.
        EventBus.getDefault().postSticky(new ChallengePendentPageFragment.AddChallengeEvent(challenge));
    }

    /**
     * Dispara uma notificação para adicionar o challenge a lista de challenges
     */
    private void sendChallengeAddReloadEvent(Challenge challenge) {
        // postSticky replaces any earlier sticky AddChallengeEvent, so only the last challenge
        // posted from this screen is delivered to late subscribers.
        EventBus.getDefault().postSticky(new ChallengePendentPageFragment.AddChallengeEvent(challenge));
    }

    /**
     * Sends the refusal for a pending duel with a cancellable progress dialog, and closes the
     * screen only on a confirmed cancellation.
     */
    private void cancelChallenge(final Challenge challenge) {
        WSFunctions wsFunctions = new WSFunctions(this, 0);
        wsFunctions.setCancelable(true);
        wsFunctions.showProgressDialog(true);

        wsFunctions.cancelChallenge(idUser, challenge.getIdRoom(), new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject wsData) {
                if (!isDestroyed()) {
                    try {
                        // Any exception while reading the flag is caught below and reported with
                        // the same toast as a false result.
                        boolean cancelled = ModelGeneric.getAttributeValueBoolean(wsData, "cancelled");
                        if (cancelled) {
                            // Uses the mChallenge field; setupButtons passes that same object as
                            // the parameter.
                            sendChallengeRemoveReloadEvent(mChallenge);
                            finish();
                        } else {
                            showToastLong(R.string.txt_problems_with_data_loading);
                        }
                    } catch (Exception e) {
                        showToastLong(R.string.txt_problems_with_data_loading);
                    }
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (!isDestroyed()) {
                    // Server messages are turned into text by WSUtils and shown as a toast; the
                    // screen stays open so the user can retry.
                    showToastLong(WSUtils.getMessagesWS(mActivity, wsMessages));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clicks on the action views of the chat and results items are routed to onClick, which
        // handles them by the inner view ids.
        getMenuInflater().inflate(R.menu.menu_actionbar_single_player_game, menu);

        MenuItem itemFavorite = menu.findItem(R.id.action_chat);
        itemFavorite.getActionView().setOnClickListener(this);

        MenuItem itemStats = menu.findItem(R.id.action_results);
        itemStats.getActionView().setOnClickListener(this);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The results item appears only for finished games, while the chat item is always shown;
        // supportInvalidateOptionsMenu in setupView triggers this method again.
        MenuItem itemStats = menu.findItem(R.id.action_results);
        if(itemStats != null)
            itemStats.setVisible(isGameFinished);

        MenuItem itemChat = menu.findItem(R.id.action_chat);
        if(itemChat != null)
            itemChat.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    private void showDialogToShare(Challenge challenge) {
        // show can throw once the activity state has been saved, as when the winner branch runs
        // during a late resume. The exception is only logged so the result screen stays up.
        shareResultDialog = ShareResultDialog.getInstance(challenge, 1);
        try {
            shareResultDialog.show(getSupportFragmentManager(), "dialog_share");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void noAddChallengePentent() {
        // The flag is carried in the instance-state bundle.
        noAddChallenge = true;
    }

    /**
     * Inicia a atividade de ver o perfil de um usuário
     *
     * @param userId  Id do usuário que o ser perfil sera visualizado
     * @param nameUser nome do usuário que terá o perfil visualizado
     */
    private void viewProfile(String userId, String nameUser) {
        // Opens the profile with the id and display name passed in; ProfileActivity reads them
        // under the ID_AMIGO and NOME tags.
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra(Tag.ID_AMIGO.getDescription(), userId);
        intent.putExtra(Tag.NOME.getDescription(), nameUser);
        startActivity(intent);
    }
}
