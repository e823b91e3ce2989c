/*
 * Sets up a multiplayer match against an opponent passed in the intent: the user picks the level,
 * the number of questions and the bet. On a fresh start it fetches bet plans from the web service.
 * These plans label the mode radio buttons, fill the bet values and preselect the server's default
 * plan, with the default bet capped by the user's credit and the opponent's Qis. mNumQuestionArray
 * links each mode radio button to its question count, both when saving and when restoring state.
 * Play checks that both players can cover the bet, then starts PlayMultiplayerActivity through
 * Utils with ChallengeListActivity and closes this screen.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.countrypicker.Country;
import com.calbenor.R;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BetSelectorView;
import com.calbenor.custom.LevelSelectorView;
import com.calbenor.custom.VersusBarView;
import com.calbenor.model.BetPlans;
import com.calbenor.model.Player;
import com.calbenor.model.User;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class ChallengeSetActivity extends BaseActionBarActivity {

    private LevelSelectorView mLevelSelector;
    private RadioGroup rgModality;
    private RadioButton rbSingleQuestion;
    private RadioButton rbBestOf5;
    private RadioButton rbBestOf10;
    private RadioButton rbBestOf15;
    private CheckBox cbSavePreferences;
    private Button btnPlay;
    private BetSelectorView mBetSelector;
    private VersusBarView mVersus;

    private ScrollView mContent;
    private TextView mError;
    private ProgressBar mLoading;

    private User mUser;
    /**
     * Opponent unwrapped from the intent. setData and validateFormValues read it, so it must be
     * present.
     */
    private Player mPlayer;

    //extras
    private String nameCategory, imageUrl;
    /**
     * Question counts from the server, where index i belongs to the i-th mode button (single, best
     * of 5, 10, 15). It is null until bet plans load or state is restored.
     */
    private int[] mNumQuestionArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_set_flashback);
        // The shared user supplies the player side of the versus bar, the credit for bet checks
        // and the id for the bet plans request.
        mUser = User.getSharedUser();
        // Extras must be read first, because the title and category logo below use them.
        findDataExtras();
        getSupportActionBar().setTitle(nameCategory);
        setScreenComponents();
        setListeners();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBarHelper.setCategoryLogoOnActionBar(this, imageUrl);
        // Bet plans are fetched on a fresh start or when none had loaded before recreation.
        // Otherwise only the versus bar is refilled, and the selectors come back in
        // onRestoreInstanceState.
        if (savedInstanceState == null
                || savedInstanceState.getIntArray("key_num_question_array") == null) {
            getBetValuesFromWS();
        } else {
            // setInfo only refills the versus bar, because setData with null skips every selector.
            setInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_level", mLevelSelector.getSelection());
        outState.putString("key_category_name", nameCategory);
        outState.putInt("key_bet_value", mBetSelector.getSelection());
        // The mode is saved as its question count, not as a radio id, and is mapped back to a
        // button by setSelectedMode on restore.
        outState.putInt("key_bet_modality", getModality());
        outState.putStringArray("key_bet_plan_list", mBetSelector.getQisValues());
        outState.putIntArray("key_num_question_array", mNumQuestionArray);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate, so the selectors are already bound when the saved values are
            // written into them.
            mLevelSelector.setSelection(savedInstanceState.getInt("key_level"));
            mBetSelector.setSelection(savedInstanceState.getInt("key_bet_value"));
            mBetSelector.setQisValues(savedInstanceState.getStringArray("key_bet_plan_list"));
            mNumQuestionArray = savedInstanceState.getIntArray("key_num_question_array");
            nameCategory = savedInstanceState.getString("key_category_name");
            // setSelectedMode indexes the array, so the mode is restored only when the array was
            // saved.
            if (mNumQuestionArray != null) {
                setSelectedMode(savedInstanceState.getInt("key_bet_modality"));
            }
            getSupportActionBar().setTitle(nameCategory);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void setScreenComponents() {
        mError = (TextView) findViewById(R.id.tvError);
        mLoading = (ProgressBar) findViewById(R.id.pbContent);
        mContent = (ScrollView) findViewById(R.id.scrollView);
        mVersus = (VersusBarView) findViewById(R.id.versusView);
        mLevelSelector = (LevelSelectorView) findViewById(R.id.levelSelector);
        rgModality = (RadioGroup) findViewById(R.id.rgModality);
        rbSingleQuestion = (RadioButton) findViewById(R.id.rbSingleQuestion);
        rbBestOf5 = (RadioButton) findViewById(R.id.rbBestOf5);
        rbBestOf10 = (RadioButton) findViewById(R.id.rbBestOf10);
        rbBestOf15 = (RadioButton) findViewById(R.id.rbBestOf15);
        btnPlay = (Button) findViewById(R.id.btnPlay);
        cbSavePreferences = (CheckBox) findViewById(R.id.cbPreferences);
        mBetSelector = (BetSelectorView) findViewById(R.id.betSelector);
    }

    public void setListeners() {
        btnPlay.setOnClickListener(this);
    }

    private void setInfo() {
        setData(null);
    }

    private void setData(BetPlans betPlans) {
        mVersus.setPlayerName(mUser.getFirstName());
        mVersus.setPlayerQis("" + mUser.getQiScore());
        mVersus.setPlayerPhoto(mUser.getImage());
        mVersus.setOpponentName(mPlayer.getName());
        mVersus.setOpponentQis(mPlayer.getQis());
        mVersus.setOpponentPhoto(mPlayer.getImage());
        mVersus.setUserFlag(Country.resIdFromCode(this, mUser.getCountry()));
        mVersus.setOpponentFlag(Country.resIdFromCode(this, mPlayer.getCountry()));
        if (betPlans != null) {
            // The level selector starts on the server's default plan level.
            mLevelSelector.setSelection(betPlans.getDefaultPlan().getLevel());
            mNumQuestionArray = stringArrayToIntArray(betPlans.getNumQuestion());
            configureModes(betPlans.getNumQuestion());
            setSelectedMode(betPlans.getDefaultPlan().getNumQuestion());
            mBetSelector.setQisValues(betPlans.getQis());
            //Configurando valor selecionado no seletor de apostas/quis.
            String defaultQi = "" + getDefaultSelectionQis(betPlans.getDefaultPlan().getQis(), "" + mUser.getQiCredit(),
                    mPlayer.getQis());
            mBetSelector.setQisSelection(String.valueOf(defaultQi));
        }
    }

    /**
     * Labels the i-th child of the mode group from the i-th count. The group must have at least as
     * many RadioButton children as there are entries. For example, ["1","5","10","15"] gives the
     * single-question text, then best of 5, 10 and 15.
     */
    private void configureModes(String[] numQuestion) {
        String modeText;
        for (int i = 0; i < numQuestion.length; i++) {
            if ("1".equals(numQuestion[i])) {
                modeText = getString(R.string.singleQuestion);
            } else {
                modeText = String.format(getString(R.string.labelBestOf), numQuestion[i]);
            }
            ((RadioButton) rgModality.getChildAt(i)).setText(modeText);
        }
    }

    /**
     * Returns null for null input or when any entry is not numeric, so ["1","x"] gives null rather
     * than a partial array.
     */
    public int[] stringArrayToIntArray(String[] sarray){
        if(sarray != null){
            try {
                int[] result = new int[sarray.length];
                for (int i = 0; i < sarray.length; i++) {
                    result[i] = Integer.parseInt(sarray[i]);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private void isLoading(boolean loading) {
        if (loading) {
            mLoading.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            mError.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
        }
    }

    private void onLoadingError(String msg) {
        // A null or empty message is replaced by one recursive call with the generic
        // connection-problem text.
        if (!TextUtils.isEmpty(msg)) {
            mError.setText(msg);
            mLoading.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
        } else {
            onLoadingError(getString(R.string.connectionProblem));
        }
    }

    private void getBetValuesFromWS() {
        isLoading(true);
        WSFunctions functions = new WSFunctions(this, false, false, 0);
        WSResponseHandler responseHandler = new WSResponseHandler() {
            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (!isDestroyed()) {
                    // The server's messages are ignored here, and the connection-problem text is
                    // always shown.
                    onLoadingError(getString(R.string.connectionProblem));
                }
            }

            @Override
            public void onSuccess(JSONObject wsData) {
                if (!isDestroyed()) {
                    try {
                        // The content stays hidden until parsing succeeds. A JSONException goes
                        // through onLoadingError(null), which shows the generic text.
                        BetPlans betPlans = new BetPlans(wsData.getJSONObject("bet_plans"));
                        setData(betPlans);
                        isLoading(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onLoadingError(null);
                    }
                }
            }
        };
        functions.getBetPlans(mUser.getId(), responseHandler);
    }

    /**
     * Maps the checked button to its question count from mNumQuestionArray. For example,
     * rbBestOf10 with [1,5,10,15] gives 10, and no checked button gives -1.
     */
    private int getModality() {
        int modality;
        switch (rgModality.getCheckedRadioButtonId()) {
            case R.id.rbSingleQuestion:
                modality = mNumQuestionArray[0];
                break;
            case R.id.rbBestOf5:
                modality = mNumQuestionArray[1];
                break;
            case R.id.rbBestOf10:
                modality = mNumQuestionArray[2];
                break;
            case R.id.rbBestOf15:
                modality = mNumQuestionArray[3];
                break;
            default:
                modality = -1;
                break;
        }
        return modality;
    }

    /**
     * Checks the first button whose count equals the value and reads up to four entries. No match
     * leaves the current check unchanged.
     */
    private void setSelectedMode(int modality) {
        if(modality == mNumQuestionArray[0]){
            rbSingleQuestion.setChecked(true);
        }else if(modality == mNumQuestionArray[1]){
            rbBestOf5.setChecked(true);
        }else if(modality == mNumQuestionArray[2]){
            rbBestOf10.setChecked(true);
        }else if(modality == mNumQuestionArray[3]){
            rbBestOf15.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                // An invalid bet shows a toast inside validateFormValues and keeps the screen
                // open.
                if (validateFormValues()) {
                    Intent intent = new Intent(this, PlayMultiplayerActivity.class);
                    intent.putExtra(Tag.MULTIPLAYER_STATE.getDescription(), 1);
                    intent.putExtra(Tag.LEVEL.getDescription(), mLevelSelector.getSelection());
                    intent.putExtra(Tag.MODALITY.getDescription(), getModality());
                    // The category id and name are forwarded unchanged from this screen's intent.
                    intent.putExtra(Tag.ID_CATEGORY.getDescription(), getIntent().getStringExtra(Tag.ID_CATEGORY.getDescription()));
                    intent.putExtra(Tag.CATEGORY_NAME.getDescription(), getIntent().getStringExtra(Tag.CATEGORY_NAME.getDescription()));
                    intent.putExtra(Tag.BET.getDescription(), mBetSelector.getQisSelection());
                    intent.putExtra(Tag.SAVE_PREFERENCES.getDescription(), cbSavePreferences.isChecked());
                    // The opponent parcel is forwarded as received, without unwrapping.
                    if(getIntent().hasExtra(Tag.OPPONENT.getDescription())) {
                        intent.putExtra(Tag.OPPONENT.getDescription(), (Parcelable) getIntent().getParcelableExtra(Tag.OPPONENT.getDescription()));
                    }
                    Utils.startActivityWithBackstackRoot(this, ChallengeListActivity.class, intent);
                    // Closing this screen keeps it out of the back stack after the match is
                    // started.
                    finish();
                }
                break;
        }
    }

    /**
     * Checks that both the user and the opponent have enough Qis for the selected bet. Otherwise a warning
     * is shown and the screen stays open so that the user can change the bet.
     *
     * @return true if the selected bet is valid
     */
    private boolean validateFormValues() {
        boolean isValid = true;
        // Non-numeric values count as 0. For example, credit 50, opponent "30" and bet "40" fail
        // because 30 < 40.
        long qiSelected = parseToLongValue(mBetSelector.getQisSelection());
        long mQi = mUser.getQiCredit();
        long mPlayerQis = parseToLongValue(mPlayer.getQis());
        if (mQi < qiSelected || mPlayerQis < qiSelected) {
            isValid = false;
            showToastLong(getString(R.string.betSelectorInvalidBet));
        }
        return isValid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    /**
     * @param defaulQis   default bet value from the server
     * @param mCurrentQis current Qis of the user
     * @param mPlayerQis  current Qis of the opponent
     * @return bet value to preselect
     */
    private long getDefaultSelectionQis(String defaulQis, String mCurrentQis, String mPlayerQis) {
        // Caps the server default at the lower of the user's and the opponent's Qis. Default "20"
        // with "80" and "50" stays 20, while default "100" drops to 50.
        long defaultQis = parseToLongValue(defaulQis);
        long mQis = parseToLongValue(mCurrentQis);
        long playerQis = parseToLongValue(mPlayerQis);
        if (mQis >= playerQis) {
            mQis = playerQis;
        }
        if (mQis < defaultQis) {
            defaultQis = mQis;
        }
        return defaultQis;
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric text, so each of
     * those becomes 0.
     */
    private long parseToLongValue(String value) {
        long result;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }
    private void findDataExtras(){
        // The opponent is required here. The category name feeds the title, and the image URL
        // feeds the action bar logo.
        mPlayer = Parcels.unwrap(getIntent().getParcelableExtra(Tag.OPPONENT.getDescription()));
        nameCategory = getIntent().getStringExtra(Tag.CATEGORY_NAME.getDescription());
        imageUrl = getIntent().getStringExtra(Tag.CATEGORY_URL.getDescription());
    }
}
