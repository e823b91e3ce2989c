/*
 * Shows the subcategories of a quiz category for single-player or multiplayer play and starts play
 * for the one the user taps. Intent extras fix the parent category, the mode and the opponent in
 * onCreate. onResume then fetches the list from the web service, or reuses a list restored from
 * saved state. A synthetic "random" entry is put at the head of the list. Events on the EventBus
 * refresh the versus bar when the user changes, and drop finished categories, closing the screen
 * once no playable subcategory is left.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.countrypicker.Country;
import com.google.android.gms.ads.AdView;
import com.calbenor.Filters.Filter;
import com.calbenor.activity.adapter.MultiplayerQuizCategoriesAdapter;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.VersusBarView;
import com.calbenor.model.Player;
import com.calbenor.model.Question;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.JCollections;
import com.calbenor.util.Tag;
import com.calbenor.util.helper.QuizPlayCategoryFlowHelper;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Must be registered with the EventBus between onPostCreate and onDestroy, because the
 * onEventMainThread methods below receive user and category events.
 */
public class PlayerQuizSubCategoriesActivity extends BaseActionBarActivity {

    // region Declarations

    private Activity mActivity;

    // Information related to the types of users
    private User mUser;
    /**
     * Opponent for multiplayer; it stays null in single-player mode, and then the versus bar is
     * hidden.
     */
    private Player mPlayer;

    // Graphical interface
    private TextView tvError;
    private ListView lvCategories;
    private VersusBarView mVersus;
    private ProgressBar pbContent;
    private LinearLayout llContent;
    private AdView multiplayerAdView;
    private AdView singleplayerAdView;
    private MultiplayerQuizCategoriesAdapter adapter = null;

    // Information related to the list of question of categories and flow
    private String idFatherCategoty = "0";
    private String nameFatherCategory = "";
    /**
     * Holds the loaded subcategories with the random entry at index 0; list positions in
     * lvCategories index into this same list.
     */
    private ArrayList<QuestionCategory> categories;
    private boolean isSinglePlayer;
    private String imageUrl;
    private String language;

    // endregion

    // region Life Cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setting activity layout
        setContentView(R.layout.activity_category);

        mActivity = this;

        // Enables the up navigation in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mUser = User.getSharedUser();
        // Falls back to "pt_BR" when no language code has been saved in the user preferences.
        language = prefsUser.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");

        // Must run first: the title, the ad choice, setUsersData and the requests all read the
        // mode, category and opponent taken from the intent.
        findDataExtras();
        setActionbarTitleCustomFont(nameFatherCategory);
        // The views must be found before setListeners, isLoading and setUsersData use them.
        setScreenComponents();
        setListeners();
        // The progress bar stays up until a response arrives or onResume shows a restored list.
        isLoading(true);
        adapter = new MultiplayerQuizCategoriesAdapter(mActivity, true);
        lvCategories.setAdapter(adapter);
        setUsersData();

        // Add logo
        ActionBarHelper.setCategoryLogoOnActionBar(this, imageUrl);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Use EventBus to async refresh
        EventBus.getDefault().register(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.MULTIPLAYER_QUIZ_SUB_CATEGORIES);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResume() {
        super.onResume();
        // onRestoreInstanceState runs before onResume, so a list saved before recreation is shown
        // again without a new request; only a null or empty list triggers loadData.
        if (categories == null || categories.size() == 0) {
            isLoading(true);
            loadData();
        } else {
            updateListSubCategories(categories);
        }
    }

    @Override
    public void onDestroy() {
        // Use EventBus to async refresh
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // endregion

    // region Loads Components

    public void setScreenComponents() {
        mVersus = (VersusBarView) findViewById(R.id.versus_view);
        lvCategories = (ListView) findViewById(R.id.lvQuizCategories);
        tvError = (TextView) findViewById(R.id.tvError);
        pbContent = (ProgressBar) findViewById(R.id.pbQuizCategories);
        llContent = (LinearLayout) findViewById(R.id.llQuizCategories);
        multiplayerAdView = (AdView) findViewById(R.id.adViewGroupProfile);
        singleplayerAdView = (AdView) findViewById(R.id.adViewSinglePlayer);
    }

    public void setListeners() {
        lvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into categories because the adapter shows that list
                // in the same order; position 0 is the random entry.
                gridItemClickEvent(categories.get(position));
            }
        });

        // Taps on the two photos in the versus bar come back to onClick below.
        mVersus.setImageViewClickListener(this);
    }

    // endregion

    // region Singleplayer or Multiplayer Ads

    @Override
    protected AdView getAdsView() {
        // The ad view is picked by mode, so the ad in the other layout is not the one returned.
        return isSinglePlayer ? singleplayerAdView : multiplayerAdView;
    }

    // endregion

    // region Events - User click

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivPlayerImage:
                // In single-player mode mPlayer is null, so a tap on the opponent photo does
                // nothing.
                if (mUser != null)
                    viewProfile(mUser.getId(), mUser.getFullName());
                break;
            case R.id.ivOpponentImage:
                if (mPlayer != null)
                    viewProfile(mPlayer.getId(), mPlayer.getName());
                break;
        }
    }

    // endregion

    // region Loads Data only player or player and opponent

    @Override
    public void loadData() {

        super.loadData();
        // Both branches report to loadSubCategoriesHandler; only the web service call differs.
        if (isSinglePlayer) {
            loadSinglePlayerSubCategories();
        } else {
            loadMultiPlayerCategories();
        }
    }

    // endregion

    // region Save and recovery lifecycle data

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only when it has entries, so onResume reloads from the web service
        // when nothing was saved.
        if (categories != null && categories.size() > 0) {
            outState.putParcelable("quiz_subcategories", Parcels.wrap(categories));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            categories = Parcels.unwrap(savedInstanceState.getParcelable("quiz_subcategories"));
        }
    }

    // endregion

    // region Menu options action bar

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //Handles the event click on Home button
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Returns false after handling Home, even though the event was consumed.
        return false;
    }

    // endregion

    // region Event Bus

    /**
     * It is triggered every time the user is updated
     *
     * @param event Event UserUpdate
     */
    public void onEventMainThread(User.UserUpdatedEvent event) {
        // Refreshes the versus bar with the new user data; events with no user are ignored.
        if (event != null && event.getUser() != null) {
            mUser = event.getUser();
            setUsersData();
        }
    }

    /**
     * It is triggered when the category ends
     *
     * @param categoryFinishedEvent CategoryFinishedEvent
     */
    public void onEventMainThread(PlayActivity.CategoryFinishedEvent categoryFinishedEvent) {
        // Checks if ended the question data set
        final Question question = categoryFinishedEvent.getQuestion();

        // When all categories are done the screen closes at once and keeps its list as it is.
        if (question.isFinishedAllCategories()) {
            // Closes the screen
            finish();
        } else {
            if (question.isFinishedCategory()) {
                //Removes the finished category from the list
                QuestionCategory catagory = JCollections.findFirstItemFilter(categories, new Filter<QuestionCategory>() {
                    @Override
                    public boolean match(QuestionCategory item) {
                        // Matches by category id, so only the first entry with the finished id is
                        // removed.
                        return item.getIdCategory().equals(question.getIdCategory());
                    }
                });
                if (catagory != null) {
                    categories.remove(catagory);
                    adapter.update(categories);
                }
            }
            // A size of 1 means only the random entry remains, e.g. [random, A] becomes [random]
            // once A ends. The event is then marked as finishing everything and posted again. This
            // activity is still registered, so it receives the repost too and takes the finish
            // branch above.
            if (categories.size() <= 1) {
                // Marks all categories as finished, forwards the event and closes the screen
                question.setFinishedAllCategories(true);
                EventBus.getDefault().post(categoryFinishedEvent);
                finish();
            }
        }
    }

    // endregion

    // region Web Service

    // Requests to the web service
    private void loadMultiPlayerCategories() {
        WSFunctions wsFunctions = new WSFunctions(this, 0);
        // The multiplayer call takes language before the parent id, and the single-player call
        // takes them in the other order.
        wsFunctions.listMultiplayerCategories(mUser.getId(), language, idFatherCategoty, loadSubCategoriesHandler);
    }

    private void loadSinglePlayerSubCategories() {
        WSFunctions wsFunctions = new WSFunctions(this, 0);
        wsFunctions.listQuestionSubCategories(mUser.getId(), idFatherCategoty, language, loadSubCategoriesHandler);
    }

    private WSResponseHandler loadSubCategoriesHandler = new WSResponseHandler() {

        @Override
        public void onSuccess(JSONObject wsData) {

            if (!isDestroyed()) {
                try {
                    // Any failure in parsing, including a missing "categories" key, goes to the
                    // catch, which shows the generic error and returns before the loading state is
                    // cleared.
                    JSONObject json = wsData.getJSONObject("categories");
                    categories = QuestionCategory.getListFromJSONObject(json);
                    // The synthetic random entry is always put at index 0, ahead of the server's
                    // subcategories.
                    categories.add(0, createFakeRandomCategory());
                    updateListSubCategories(categories);
                } catch (Exception e) {
		            e.printStackTrace();
                    onLoadingError(getString(R.string.message_ws_generic_error));
                    return;
                }
                isLoading(false);
            }
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if (!isDestroyed()) {
                onLoadingError(WSUtils.getMessagesWS(mActivity, wsMessages));
            }
        }
    };

    // endregion

    // region UI

    private void updateListSubCategories(final ArrayList<QuestionCategory> categories) {
        // The parameter hides the field of the same name; the runnable uses the list it was
        // passed. If the adapter is null the spinner stays up.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.update(categories);
                    isLoading(false);
                }
            }
        });
    }

    private void isLoading(boolean isLoading) {
        // Any earlier error message is always hidden; progress and content are shown in turn.
        tvError.setVisibility(View.GONE);
        pbContent.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        llContent.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
    }

    private void onLoadingError(String message) {
        pbContent.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    // endregion

    // region Handlers

    private QuestionCategory createFakeRandomCategory() {
        QuestionCategory random = new QuestionCategory();
        // The random entry takes the parent's id as its own id, and with categoryAll set it stands
        // for the whole parent category. It reuses the parent's image and is never premium.
        random.setIdCategory(idFatherCategoty);
        random.setIdFatherCategory(idFatherCategoty);
        random.setName(getString(R.string.random_question));
        random.setNameFatherCategory(nameFatherCategory);
        random.setCategoryAll(true);
        random.setImageUrl(imageUrl);
        random.setPremium(false);
        random.setPurchased(false);
        random.setHasChildren(false);
        return random;
    }

    private void findDataExtras() {
        // getStringExtra gives null when the extra is absent, replacing the "0" and "" field
        // defaults.
        idFatherCategoty = getIntent().getStringExtra(Tag.ID_CATEGORY.getDescription());
        nameFatherCategory = getIntent().getStringExtra(Tag.CATEGORY_NAME.getDescription());
        isSinglePlayer = getIntent().getBooleanExtra(Tag.SINGLE_PLAYER.getDescription(), false);
        imageUrl = getIntent().getStringExtra(Tag.CATEGORY_URL.getDescription());

        if (!isSinglePlayer) {
            try {
                // Any failure to read the opponent leaves mPlayer null, which hides the versus bar
                // and leaves the opponent photo inert.
                mPlayer = Parcels.unwrap(getIntent().getParcelableExtra(Tag.OPPONENT.getDescription()));
            } catch (Exception ex) {
                mPlayer = null;
            }
        }
    }

    private void setUsersData() {

        if (mPlayer != null) {
            mVersus.setVisibility(View.VISIBLE);
            mVersus.setPlayerName(mUser.getFirstName());
            // The QI score is turned into text by joining it with an empty string.
            mVersus.setPlayerQis(mUser.getQiScore() + "");
            mVersus.setPlayerPhoto(mUser.getImage());
            mVersus.setOpponentName(mPlayer.getName());
            mVersus.setOpponentQis(mPlayer.getQis());
            mVersus.setOpponentPhoto(mPlayer.getImage());
            mVersus.setUserFlag(Country.resIdFromCode(this, mUser.getCountry()));
            mVersus.setOpponentFlag(Country.resIdFromCode(this, mPlayer.getCountry()));
        } else {
            mVersus.setVisibility(View.GONE);
        }
    }

    private void gridItemClickEvent(final QuestionCategory category) {

        if (isSinglePlayer) {
            // A new flow helper is made for each tap; the multiplayer flow also gets the opponent.
            new QuizPlayCategoryFlowHelper(this).startSinglePlayerFlow(category);
        } else {
            new QuizPlayCategoryFlowHelper(this).startMultiplayerFlow(category, mPlayer);
        }
    }

    private void viewProfile(final String id, final String nome) {
        Intent it = new Intent(this, ProfileActivity.class);
        // The profile screen gets the id and display name under the ID_AMIGO and NOME keys.
        it.putExtra(Tag.ID_AMIGO.getDescription(), id);
        it.putExtra(Tag.NOME.getDescription(), nome);
        startActivity(it);
    }

    // endregion
}
