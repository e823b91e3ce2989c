/*
 * Shows one randomly suggested opponent and lets the user accept the challenge, pass to another
 * suggestion, chat, or open either player's profile. onCreate reads the user id and an optional
 * challenge from the intent. onResume either shows the challenge it already holds or asks the web
 * service for a suggested room, whose handler parses the first challenge and fills the versus and
 * stats views. mChallenge is the shared state: null means nothing is loaded, which hides the chat
 * controls and triggers a fetch. The challenge survives recreation through the saved instance
 * state, and accepting starts PlayMultiplayerActivity with the challenge's fields and closes this
 * screen.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.countrypicker.Country;
import com.google.android.gms.ads.AdView;
import com.calbenor.R;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.MultiplayerChallengeStatsView;
import com.calbenor.custom.VersusView;
import com.calbenor.model.Challenge;
import com.calbenor.model.Involved;
import com.calbenor.model.Player;
import com.calbenor.util.Tag;
import com.calbenor.util.helper.ChatHelper;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class ChallengeRandomActivity extends BaseActionBarActivity {

    private WSFunctions wsFunctions;
    private MenuItem mChatNotification;

    private TextView  tvError;
    private ProgressBar pbContent;
    private LinearLayout llContent, llActions;
    private ScrollView scrollView;
    private VersusView versusView;
    private MultiplayerChallengeStatsView challengeStatsView;
    private LinearLayout llSituation;
    private Button  btnNext, btnAccept;
    private Button  btChat;
    private AdView adView;
    private String idUser;
    private boolean createChallenge;
    /**
     * Challenge on screen, or null while none is loaded. It can come from the intent, from saved
     * state or from the suggested-rooms response, and every click handler except Pass reads it.
     */
    private Challenge mChallenge;

    /**
     * Held so the anonymous response handler can pass an activity context to
     * WSUtils.getMessagesWS.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_random_flashback);
        mActivity = this;
        wsFunctions = new WSFunctions(this, 0);
        // Views must be bound before isLoading touches them. recoveryDataExtras runs before
        // onResume, so a challenge passed in the intent is shown without a request.
        setScreenComponents();
        isLoading(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.labelRandomOpponent));
        recoveryDataExtras();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_challenge, menu);
        mChatNotification = menu.findItem(R.id.menu_item_challenge_no_read);
        // Clicks on the menu item's action view are routed to this activity's onClick.
        mChatNotification.getActionView().setOnClickListener(this);
        // The menu is built after onCreate, so the chat item starts hidden unless a challenge is
        // already held.
        configVisibilityChatMenu();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes back and returns false; every other item is left to the superclass.
        boolean returnVal = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }

        return returnVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and onRestoreInstanceState and on every return to this screen, for
        // example from a profile or chat. A held challenge is only redrawn, and only a null one
        // makes a new request.
        if(mChallenge == null) {
            isLoading(true);
            loadData();
        }else{
            isLoading(false);
            setData(mChallenge);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a challenge is loaded, so after recreation onResume fetches a
        // fresh suggestion instead.
        if (mChallenge != null) {
            outState.putParcelable("challenge", Parcels.wrap(mChallenge));
            outState.putString("user_id", idUser);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("challenge")) {
            idUser = savedInstanceState.getString("user_id");
            // Restored before onResume runs, so the restored challenge is drawn without a new
            // request.
            mChallenge = Parcels.unwrap(savedInstanceState.getParcelable("challenge"));
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The result arrives in suggestedRoomsHandler, which calls loadFinish to end the loading
        // started by super.loadData.
        createRandomChallenge(idUser,suggestedRoomsHandler);
    }

    public void setScreenComponents() {
        tvError = (TextView) findViewById(R.id.tvError);
        pbContent = (ProgressBar) findViewById(R.id.pbContent);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        llActions = (LinearLayout) findViewById(R.id.llActions);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        versusView = (VersusView) findViewById(R.id.versusView);
        challengeStatsView = (MultiplayerChallengeStatsView) findViewById(R.id.mcsView);
        llSituation = (LinearLayout) findViewById(R.id.llSituation);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnAccept = (Button) findViewById(R.id.btAccept);
        btChat = (Button) findViewById(R.id.btChat);
        btnAccept.setText(getString(R.string.labelAcceptChallenge));
        btnNext.setText(getString(R.string.pass));
        // The situation block is hidden on this screen and nothing here shows it again.
        llSituation.setVisibility(View.GONE);
        adView = (AdView) findViewById(R.id.adView);
    }
    @Override
    protected AdView getAdsView() {
        return adView;
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    public void setListeners() {
        btnAccept.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        versusView.setImageViewClickListener(this);
        btChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btChat:
                List<Involved> invList = mChallenge.getInvolvedList();
                // Index 1 of the involved list is the opponent, as in setData. Lists with fewer
                // than two entries are ignored.
                if (invList != null && invList.size() >= 2) {
                    ChatHelper.showPeerToPeerMessagesScreen(this, invList.get(1));
                }
                break;
            case R.id.btnNext:
                // Pass drops the current challenge, hides the chat controls and requests another
                // suggestion. The dialog is dismissed by the handler on success, failure or parse
                // error.
                showProgressLoadDialog(false);
                mChallenge = null;
                configVisibilityChatMenu();
                loadData();
                break;
            case R.id.btAccept:
                startMultPlayerActivity();
                // Finishing after the launch keeps this screen out of the back stack.
                finish();
                break;
            case R.id.ivUser:
                ArrayList<Involved> involveds = mChallenge.getInvolvedList();
                if (involveds != null && involveds.size() >= 2) {
                    // Index 0 is the current user and index 1 is the opponent, matching the order
                    // setData uses for the versus view.
                    viewProfile(involveds.get(0));
                }
                break;
            case R.id.ivOpponent:
                ArrayList<Involved> involvedList = mChallenge.getInvolvedList();
                if (involvedList != null && involvedList.size() >= 2) {
                    viewProfile(involvedList.get(1));
                }
                break;
            case R.id.message_chat_badge:
                ChatHelper.showPeerToPeerMessagesScreen(this, mChallenge.getInvolvedList().get(1));
                break;
        }
    }
    private void startMultPlayerActivity() {
        Intent intent = new Intent(this, PlayMultiplayerActivity.class);
        intent.putExtra(Tag.MULTIPLAYER_STATE.getDescription(), 1);
        intent.putExtra(Tag.LEVEL.getDescription(), mChallenge.getLevel());
        // The question count is stored as a string and parsed here. A non-numeric value throws
        // NumberFormatException before the activity starts.
        intent.putExtra(Tag.MODALITY.getDescription(), Integer.parseInt(mChallenge.getNumQuestion()));
        intent.putExtra(Tag.ID_CATEGORY.getDescription(), mChallenge.getIdCategory());
        intent.putExtra(Tag.CATEGORY_NAME.getDescription(), mChallenge.getCategory());
        intent.putExtra(Tag.CHALLENGE.getDescription(), Parcels.wrap(mChallenge));
        // The opponent is sent only when the challenge has one, rebuilt as a Player from its JSON.
        if(mChallenge.getOpponent() != null)
            intent.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(new Player(mChallenge.getOpponent().getJSONObject())));
        intent.putExtra(Tag.BET.getDescription(), mChallenge.getBetValue());
        startActivity(intent);
    }
    /**
     * The action buttons are hidden too, so after an error the user can only leave the screen.
     */
    private void onLoadingError(String msg) {
        pbContent.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        llActions.setVisibility(View.GONE);
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
    }
    /**
     * The loaded state uses INVISIBLE for the spinner and error text, so they keep their layout
     * space. The loading state removes content and actions with GONE.
     */
    private void isLoading(boolean loading) {
        if (loading) {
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
    private void setData(Challenge challenge){
        // The level id is parsed as an integer, so a non-numeric id throws. The format text fills
        // the best-of label with the question count, for example 5 gives the best-of-5 label.
        challengeStatsView.setNivel(Integer.valueOf(challenge.getIdLevel()));
        challengeStatsView.setFormat(String.format(getString(R.string.labelBestOf), challenge.getNumQuestion()));
        challengeStatsView.setCategory(challenge.getCategory());
        challengeStatsView.setBet(challenge.getBetValue());
        // Requires at least two involved entries: index 0 fills the user side and index 1 fills
        // the opponent side. Flags are resolved from each country code.
        Involved user = challenge.getInvolvedList().get(0);
        versusView.setUserName(user.getName());
        versusView.setUserQis(user.getQis());
        versusView.setUserImage(user.getImage());
        versusView.setUserFlag(Country.resIdFromCode(this, user.getCountry()));
        Involved opponent = challenge.getInvolvedList().get(1);
        versusView.setOpponentName(opponent.getName());
        versusView.setOpponentQis(opponent.getQis());
        versusView.setOpponentImage(opponent.getImage());
        versusView.setOpponentFlag(Country.resIdFromCode(this, opponent.getCountry()));
    }
    private void createRandomChallenge(String idUser, WSResponseHandler wsResponseHandler) {
        // Asks for suggested rooms for this user, passing 1 as the second argument. The reply goes
        // to the given handler.
        wsFunctions.listSuggestedRooms(idUser, 1, wsResponseHandler);
    }
    private void recoveryDataExtras(){
        Intent intent = getIntent();
        idUser = intent.getStringExtra(Tag.ID_USER.getDescription());
        createChallenge = intent.getBooleanExtra(Tag.CREATE_CHALLENGE.getDescription(),false);
        if(intent.hasExtra(Tag.CHALLENGE.getDescription())){
            mChallenge = Parcels.unwrap(getIntent().getParcelableExtra(Tag.CHALLENGE.getDescription()));
        }
    }
    private void viewProfile(Involved involved) {
        // A null entry is ignored, so no profile screen opens.
        if (involved != null) {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra(Tag.ID_AMIGO.getDescription(), involved.getIdUser());
            intent.putExtra(Tag.NOME.getDescription(), involved.getName());
            startActivity(intent);
        }
    }
    private void configVisibilityChatMenu() {
        // Uses the menu item set in onCreateOptionsMenu. The item and the chat button are shown
        // exactly when a challenge is held.
        mChatNotification.setVisible(mChallenge != null);
        btChat.setVisibility(mChallenge == null ? View.GONE : View.VISIBLE);
    }
    private WSResponseHandler suggestedRoomsHandler = new WSResponseHandler() {
        @Override
        public void onSuccess(JSONObject wsData) {
            // The reply can arrive after the activity is destroyed. In that case the views are not
            // touched.
            if (!isDestroyed()) {
                try {
                    loadFinish();
                    JSONObject room = wsData.getJSONObject("room");
                    // Only the first challenge parsed from the room object is used. A missing key,
                    // an empty list or a bad level id in setData all land in the catch and show
                    // the connection-problem text.
                    mChallenge = Challenge.parseChallengeList(room).get(0);
                    isLoading(false);
                    setData(mChallenge);
                    configVisibilityChatMenu();
                } catch (Exception e) {
                    onLoadingError(getString(R.string.connectionProblem));
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, so the Pass dialog never stays open after a
                    // reply.
                    dismissProgressLoadDialog();
                }
            }
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if (!isDestroyed()) {
                dismissProgressLoadDialog();
                loadFinish();
                // The error text is built from the server's messages object.
                onLoadingError(WSUtils.getMessagesWS(mActivity, wsMessages));
            }
        }
    };

}
