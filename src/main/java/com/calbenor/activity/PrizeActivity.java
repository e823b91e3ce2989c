/*
 * Shows one prize fetched from the web service and lets the user bookmark or redeem it. onCreate
 * binds the views, reads the prize id and calls loadData, whose success builds mPrize and lets
 * setData fill the screen. While a request runs only the progress bar is visible, and a failure
 * shows the error text alone. A bookmark tap sends the opposite of the current state and, once the
 * server agrees, updates mPrize, the star and the prize lists through a local broadcast. A
 * redemption first checks the shared user's Qi credit, then lowers it and reloads the prize on
 * success.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.Prize;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;
import com.calbenor.util.imageloader.ImageLoader;
import com.calbenor.util.soundmanager.CalbenorSoundManager;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import org.json.JSONObject;

/**
 * Prize detail, loaded by the ID_PRIZE extra (a long from the prize lists, a Long from the feed, a
 * String from a redeemed prize). The prize can be bookmarked, and it is redeemed when the user has
 * the Qis it costs.
 */
public class PrizeActivity extends BaseActionBarActivity {

    /**
     * The progress bar, error text and scroll view are the three screen states; isLoading and
     * onLoadingError keep exactly one of them visible.
     */
    private ProgressBar pbContent;
    private TextView tvError;
    private ScrollView svContent;
    private ImageView ivImage;
    private ImageView ivBookmark;
    private TextView tvName, tvCompany, tvQis, tvAvailable, tvSituation, tvDescription, tvConditions;
    private Button btnRedeem;

    private WSFunctions wsFunctions;
    private User mUser;
    /**
     * Kept as text whatever type the extra had; it is only passed on to the detail request.
     */
    private String idPrize;
    /**
     * Replaced by each successful load; the bookmark and redeem actions read the id, price and
     * state from it.
     */
    private Prize mPrize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setScreenComponents();
        ivBookmark.setOnClickListener(this);
        btnRedeem.setOnClickListener(this);

        mUser = User.getSharedUser();
        wsFunctions = new WSFunctions(this, 0);
        // String.valueOf gives the same text for the long, Long or String extra, e.g. 42 and "42"
        // both become "42".
        idPrize = String.valueOf(getIntent().getExtras().get(Tag.ID_PRIZE.getDescription()));

        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_DETAIL);
    }

    public void setScreenComponents() {
        pbContent = (ProgressBar) findViewById(R.id.prize_pb_content);
        tvError = (TextView) findViewById(R.id.prize_tv_error);
        svContent = (ScrollView) findViewById(R.id.prize_sv_content);
        ivImage = (ImageView) findViewById(R.id.prize_iv_image);
        ivBookmark = (ImageView) findViewById(R.id.prize_iv_bookmark);
        tvName = (TextView) findViewById(R.id.prize_tv_name);
        tvCompany = (TextView) findViewById(R.id.prize_tv_company);
        tvQis = (TextView) findViewById(R.id.prize_tv_qis);
        tvAvailable = (TextView) findViewById(R.id.prize_tv_available);
        tvSituation = (TextView) findViewById(R.id.prize_tv_situation);
        tvDescription = (TextView) findViewById(R.id.prize_tv_description);
        tvConditions = (TextView) findViewById(R.id.prize_tv_conditions);
        btnRedeem = (Button) findViewById(R.id.prize_btn_redeem);
    }

    /**
     * The prize is read from data.prizes, keyed as in the prize lists.
     */
    @Override
    public void loadData() {
        super.loadData();
        isLoading(true);

        wsFunctions.getPrizeDetail(mUser.getId(), idPrize, mUser.getLanguage(), new WSResponseHandler() {

            @Override
            public void onSuccess(JSONObject wsData) {
                // Responses that arrive after the screen is destroyed are dropped, so no view of a
                // closed activity is touched.
                if (!isDestroyed()) {
                    loadFinish();
                    mPrize = new Prize(ModelGeneric.getAttributeValueJsonObject(ModelGeneric.getAttributeValueJsonObject(wsData, "prizes"), "0"));
                    setData();
                    // The content becomes visible only after setData has filled every view.
                    isLoading(false);
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (!isDestroyed()) {
                    loadFinish();
                    onLoadingError(WSUtils.getMessagesWS(PrizeActivity.this, wsMessages));
                }
            }
        });
    }

    private void isLoading(boolean isLoading) {
        pbContent.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        svContent.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        // Every state change hides the error text, so a reload after a failure clears the old
        // message.
        tvError.setVisibility(View.GONE);
    }

    /**
     * A null or empty message shows the generic loading error.
     */
    private void onLoadingError(String msg) {
        pbContent.setVisibility(View.GONE);
        svContent.setVisibility(View.GONE);
        tvError.setText(Validator.isNullOrEmpty(msg) ? getString(R.string.txt_problems_with_data_loading) : msg);
        tvError.setVisibility(View.VISIBLE);
    }

    private void setData() {
        setActionbarTitleCustomFont(mPrize.getName());
        new ImageLoader(this).DisplayImage(mPrize.getImage(), ivImage);

        tvName.setText(mPrize.getName());
        tvCompany.setText(mPrize.getCompany());
        // The shown price comes from getPrice, the same value redeemPrize checks against the
        // credit and charges.
        tvQis.setText(getString(R.string.prefix_qis) + Utils.getFormatedQis(getPrice()));
        tvAvailable.setText("> " + mPrize.getAvailable());
        tvSituation.setText(mPrize.getMessagesSituation());
        tvDescription.setText(mPrize.getDescription());
        tvConditions.setText(mPrize.getConditions());

        setBookmarkIcon();
    }

    /**
     * Same rule as the prize list: a premium prize costs its Qi price, any other costs its premium
     * price for a premium user.
     */
    private String getPrice() {
        // For a non-premium prize priced 500 with premium price 400, a premium user gets 400 and
        // any other user 500; a premium prize gives 500 to everyone.
        return !mPrize.isPremium() && mUser.isPremium() ? mPrize.getQiPremium() : mPrize.getQi();
    }

    private void setBookmarkIcon() {
        // Icon and tint both follow the bookmark flag; setData and setBookmarked both call here,
        // so the star matches mPrize after a load or a toggle.
        ivBookmark.setImageResource(mPrize.isBookmarked() ? R.drawable.star_full : R.drawable.star_empty);
        Utils.setColorFilter(ivBookmark,
                getResources().getColor(mPrize.isBookmarked() ? R.color.yellow_icon_2 : R.color.black_text));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prize_iv_bookmark:
                // The star is not changed here; it flips only when the server replies, through
                // setBookmarked.
                addOrRemoveBookmark(!mPrize.isBookmarked());
                break;

            case R.id.prize_btn_redeem:
                redeemPrize();
                break;
        }
    }

    /**
     * As in the prize list, ALREADY_BOOKMARKED and BOOKMARK_NOT_FOUND mean the server is already in
     * the requested state and count as success.
     */
    private void addOrRemoveBookmark(final boolean isBookmarked) {
        wsFunctions.addOrRemovePrizeToBookmark(mUser.getId(), mPrize.getId(), isBookmarked, new WSResponseHandler() {

            @Override
            public void onSuccess(JSONObject wsData) {
                setBookmarked(isBookmarked);
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (WSUtils.isMessagesWSContains(wsMessages, "ALREADY_BOOKMARKED")
                        || WSUtils.isMessagesWSContains(wsMessages, "BOOKMARK_NOT_FOUND")) {
                    setBookmarked(isBookmarked);
                } else {
                    // Any other error leaves mPrize and the star unchanged.
                    showToastLong(R.string.error_general);
                }
            }
        });
    }

    /**
     * The prize lists update their rows from this local broadcast.
     */
    private void setBookmarked(boolean isBookmarked) {
        // The local model is updated before the broadcast, so this screen and the lists agree on
        // the new state.
        mPrize.setBookmarked(isBookmarked);
        setBookmarkIcon();

        // Receivers match the prize by ID_PRIZE and read the new state from IS_BOOKMARKED.
        Intent intent = new Intent(Tag.BROAD_CAST_BOOKMARK_PRIZE.getDescription());
        intent.putExtra(Tag.ID_PRIZE.getDescription(), mPrize.getId());
        intent.putExtra(Tag.IS_BOOKMARKED.getDescription(), isBookmarked);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Redeems only when the user's Qi credit covers the price. On success the credit is lowered
     * by the price and the prize is reloaded. A user whose redemption data is incomplete is taken
     * to the screen that fills it in.
     */
    private void redeemPrize() {
        // The price is read as the list shows it, without decimals.
        final long qis = Long.parseLong(Utils.getFormatedQis(getPrice()).replace(".", ""));

        // A credit below the price stops here without any request, e.g. a credit of 300 against a
        // price of 500.
        if (mUser.getQiCredit() < qis) {
            showToastLong(R.string.WS_USER_INSUFFICIENT_QI);
            return;
        }

        // The analytics event is sent only for attempts that pass the credit check.
        sendEventAnalytcs(AnalytcsUtils.Screen.PRIZE_DETAIL, AnalytcsUtils.Event.CALL_REDEEM_PRIZE, mPrize.getName());

        WSFunctions functions = new WSFunctions(this, true, false, 0);
        functions.reedemPrize(mPrize.getId(), mUser.getId(), mPrize.isPremium() ? "Y" : "N", mUser.getLanguage(),
                new WSResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject wsData) {
                        User.updateSharedUser(new Runnable() {

                            @Override
                            public void run() {
                                // Subtracts the same qis checked above, e.g. a credit of 800 and a
                                // price of 500 leave 300; the result is narrowed to int for
                                // setQiCredit.
                                mUser.setQiCredit((int) (mUser.getQiCredit() - qis));
                            }
                        });

                        // The credit is lowered above even when the screen is already destroyed;
                        // only the sound, toast and reload need a live activity.
                        if (!isDestroyed()) {
                            playSound(CalbenorSoundManager.Effect.PRIZE_RESCUE);
                            showToastLong(R.string.prize_redeemed);
                            // Reloading shows the prize's availability and situation as they are
                            // after the redemption.
                            loadData();
                        }
                    }

                    @Override
                    public void onError(JSONObject wsMessages, JSONObject wsData) {
                        if (!isDestroyed()) {
                            showToastLong(WSUtils.getMessagesWS(PrizeActivity.this, wsMessages));

                            // The server message is shown first, then the screen for completing
                            // the user's information opens on top.
                            if (WSUtils.isMessagesWSContains(wsMessages, "USER_INCOMPLETE_INFORMATION")) {
                                startActivity(new Intent(PrizeActivity.this, RescueInfoActivity.class));
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
