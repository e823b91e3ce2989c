/*
 * Shows the answered challenges between the user and one opponent, identified by the two ids in
 * the launching intent, with a versus bar for both players above the list. onResume either calls
 * the web service or reuses challenges restored from saved state. The response fills the shared
 * challenges and involveds fields, and those fields drive the list, the bar, the menu visibility
 * and the click actions. Index 0 of involveds is used as the logged user and index 1 as the
 * opponent throughout.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.countrypicker.Country;
import com.calbenor.activity.adapter.ChallengeListResultsAdapter;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.custom.VersusBarView;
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

/**
 * The clicks from the versus bar and from the menu action views all arrive in onClick, which tells
 * them apart by view id.
 */
public class ChallengeListResultsActivity extends BaseActionBarActivity {

    private Activity mActivity;
    private ProgressBar pbContent;
    private LinearLayout llContent;
    private TextView tvError;
    private LoadMoreListView lmvResults;
    private VersusBarView versusBarView;

    private String idOpponent, idUser;
    /**
     * Filled from the response; the clicks and menus act only once it holds at least two entries.
     */
    private List<Involved> involveds;
    private MenuItem menuChat, menuChallenge;
    private ChallengeListResultsAdapter mAdapter;
    /**
     * Stays null until a response arrives or saved state is restored; onResume uses it to choose
     * between fetching and redisplaying.
     */
    private ArrayList<Challenge> challenges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_results);

        mActivity = this;

        setScreenComponents();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.txt_results));
        // Shows the spinner at once, before any data is fetched in onResume.
        isLoading(true);

        idOpponent = getIntent().getStringExtra(Tag.ID_OPPONENT.getDescription());
        idUser = getIntent().getStringExtra(Tag.ID_USER.getDescription());

        // The adapter starts empty so the list can be attached now; updateList later replaces its
        // contents.
        mAdapter = new ChallengeListResultsAdapter(mActivity, new ArrayList<Challenge>());
        lmvResults.setAdapter(mAdapter);

        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty list counts as not loaded, so a response with no rooms is fetched again on
        // every resume.
        if (challenges == null || challenges.size() == 0) {
            isLoading(true);
            listChallenges();
        } else {
            updateList(challenges);
            // Only reached when challenges holds entries, and then involveds was set by the same
            // response or restored with it.
            setVersusBarData(involveds.get(0), involveds.get(1));
        }

    }

    public void setScreenComponents() {
        versusBarView = (VersusBarView) findViewById(R.id.versusBar);
        lmvResults = (LoadMoreListView) findViewById(R.id.list_results);
        tvError = (TextView) findViewById(R.id.tv_error);
        pbContent = (ProgressBar) findViewById(R.id.pb_content);
        llContent = (LinearLayout) findViewById(R.id.ll_linear_content);
    }

    public void setListeners() {
        versusBarView.setImageViewClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_player_info:
                // Each branch checks for two entries, so a tap before the response arrives does
                // nothing.
                if (involveds != null && involveds.size() >= 2) {
                    viewProfile(involveds.get(0));
                }
                break;
            case R.id.ibtn_player_versus:
                if (involveds != null && involveds.size() >= 2) {
                    Intent intent = new Intent(this, MultiplayerQuizCategoriesActivity.class);
                    // The opponent at index 1 becomes a Player and is wrapped as a parcel, so the
                    // quiz screen starts a match against them.
                    intent.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(Player.fromInvolved(involveds.get(1))));
                    startActivity(intent);
                }
                break;
            case R.id.img_opponent_info:
                if (involveds != null && involveds.size() >= 2) {
                    viewProfile(involveds.get(1));
                }
                break;
            case R.id.ibtn_versus_chat:
                if (involveds != null && involveds.size() >= 2) {
                    ChatHelper.showPeerToPeerMessagesScreen(this, involveds.get(1));
                }
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_versus_results, menu);

        menuChat = menu.findItem(R.id.menu_versus_chat);
        menuChallenge = menu.findItem(R.id.menu_versus_challenge);

        // The menu items use action views, so their taps go to onClick instead of
        // onOptionsItemSelected.
        menuChat.getActionView().setOnClickListener(this);
        menuChallenge.getActionView().setOnClickListener(this);

        // Updates visibility at inflation too, because the response may arrive before the menu
        // exists.
        configVisibilityMenus();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Returns false for every item, including after handling home.
        return false;
    }

    private void onLoadingError(String errorMessage) {
        pbContent.setVisibility(View.GONE);
        // Hides the content with GONE, while isLoading uses INVISIBLE, so here the error text can
        // take the content's space.
        llContent.setVisibility(View.GONE);
        tvError.setText(errorMessage);
        tvError.setVisibility(View.VISIBLE);
    }

    private void isLoading(boolean status) {
        if (status == true) {
            pbContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        } else {
            pbContent.setVisibility(View.INVISIBLE);
            llContent.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only when challenges were loaded; otherwise the bundle lacks "challenge_array" and
        // the restore step skips everything.
        if (challenges != null && challenges.size() > 0) {
            outState.putParcelable("challenge_array", Parcels.wrap(challenges));
            outState.putParcelable("involveds_array", Parcels.wrap(involveds));
            outState.putString("user_id", idUser);
            outState.putString("id_friend", idOpponent);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("challenge_array")) {
            idUser = savedInstanceState.getString("user_id");
            idOpponent = savedInstanceState.getString("id_friend");
            // Restores the fields before onResume runs, so onResume redisplays them without
            // calling the service.
            challenges = Parcels.unwrap(savedInstanceState.getParcelable("challenge_array"));
            involveds = Parcels.unwrap(savedInstanceState.getParcelable("involveds_array"));
        }
    }

    private void listChallenges() {
        // The response arrives in callbacks, so everything below runs later and only if the
        // activity has not been destroyed.
        WSFunctions functions = new WSFunctions(mActivity, 0);
        functions.listAnsweredRoomsUser(idUser, idOpponent, new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject wsData) {
                if(!isDestroyed()) {
                    try {
                        JSONObject rooms = wsData.getJSONObject("rooms");
                        JSONObject jInvolveds = wsData.getJSONObject("involveds");
                        challenges = new ArrayList<>();
                        // The first two entries feed the bar on the next line; if there are fewer,
                        // the get call throws and the catch shows the generic error.
                        involveds = Involved.getListFrom(jInvolveds);

                        setVersusBarData(involveds.get(0), involveds.get(1));

                        configVisibilityMenus();

                        // Rooms are keyed by their position as a string, so two rooms come as keys
                        // "0" and "1" and the loop asks for exactly those.
                        for (int i = 0; i < rooms.length(); i++) {
                            Challenge c = new Challenge(rooms.getJSONObject(String.valueOf(i)));
                            // Each challenge gets the same two participants added to its own
                            // involved list.
                            c.getInvolvedList().addAll(involveds);
                            challenges.add(c);
                        }

                        if (challenges != null && !challenges.isEmpty()) {
                            updateList(challenges);
                        } else {
                            // A response with zero rooms shows the no-results message in place of
                            // the list.
                            onLoadingError(getString(R.string.message_no_results_found));
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as a missing "rooms" or "involveds" key, ends
                        // here with a generic message.
                        onLoadingError(getString(R.string.message_error_unknown_ws));
                    }
                }

            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if(!isDestroyed()) {
                    // The server's own messages are turned into display text.
                    onLoadingError(WSUtils.getMessagesWS(mActivity, wsMessages));
                }
            }
        });
    }

    private void updateList(final ArrayList<Challenge> challenges) {

        // Posts the work to the main thread, so the adapter and views are changed there whichever
        // thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.update(challenges);
                    // The spinner is hidden only after the adapter is updated, and never if the
                    // adapter is null.
                    isLoading(false);
                }
            }
        });
    }

    private void setVersusBarData(Involved loggedUser, Involved opponent) {
        // Setting player name, points and photo
        versusBarView.setPlayerName(loggedUser.getName());
        versusBarView.setPlayerQis(loggedUser.getQis());
        versusBarView.setPlayerPhoto(loggedUser.getImage());

        // Setting opponent name, points and photo
        versusBarView.setOpponentName(opponent.getName());
        versusBarView.setOpponentQis(opponent.getQis());
        versusBarView.setOpponentPhoto(opponent.getImage());

        // Country codes become flag drawable resource ids through the country picker library.
        versusBarView.setUserFlag(Country.resIdFromCode(this, loggedUser.getCountry()));
        versusBarView.setOpponentFlag(Country.resIdFromCode(this, opponent.getCountry()));
    }

    private void viewProfile(Involved userProfile) {
        Intent intent = new Intent(this, ProfileActivity.class);
        // The profile screen gets both the user id and the name, so it can show a title before its
        // own loading.
        intent.putExtra(Tag.ID_AMIGO.getDescription(), userProfile.getIdUser());
        intent.putExtra(Tag.NOME.getDescription(), userProfile.getName());
        startActivity(intent);
    }

    private void configVisibilityMenus() {
        // True only when there are at least two entries, the same condition the onClick branches
        // check.
        boolean visibility = involveds != null && !involveds.isEmpty() && involveds.size() > 1;

        menuChallenge.setVisible(visibility);
        menuChat.setVisible(visibility);
    }
}
