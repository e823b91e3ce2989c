/*
 * Shows a player profile, either the signed-in user's own or the one named by the ID_AMIGO
 * argument, and lets the viewer act on it. onCreateView binds the fragment and header views,
 * registers three verifier actions and seeds mUser. onResume then either starts a WSJobGroup of
 * web-service jobs or redraws from data already held. Each job answers through an EventBus
 * main-thread handler that drops events whose id differs from getEventId() and stores its slice in
 * a field; the group's finished event sets isLoaded and pushes every slice into ProfileStatsView.
 * Loaded slices, pending-action flags and the camera URI survive recreation through
 * onSaveInstanceState. Photo changes go from a chooser through a crop step to an upload, and
 * friendship changes call WSFunctions, then update the status label and send a local broadcast.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.countrypicker.Country;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.activity.controller.ActionCode;
import com.calbenor.activity.controller.Code;
import com.calbenor.activity.controller.FeedController;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.activity.controller.VerifierController;
import com.calbenor.activity.controller.VerifierControllerFactory;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.activity.interfaces.OnCategoryDetailsReceived;
import com.calbenor.activity.interfaces.OnDialogFragmentAction;
import com.calbenor.activity.interfaces.VerifierActionListener;
import com.calbenor.activity.listener.OnChallengeClickListener;
import com.calbenor.activity.listener.OnQuestionCategoryClickListener;
import com.calbenor.activity.listener.OnRankingClickListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.ProfileStatsView;
import com.calbenor.model.Bountie;
import com.calbenor.model.Challenge;
import com.calbenor.model.MyCountry;
import com.calbenor.model.Player;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.model.ui.ProfileGeneralAverage;
import com.calbenor.model.ui.ProfileLevel;
import com.calbenor.model.ui.ProfilePersonalStats;
import com.calbenor.model.ui.Ranking;
import com.calbenor.util.AdvertisingFactory;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.CropUtils;
import com.calbenor.util.ImageUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.helper.ChatHelper;
import com.calbenor.util.helper.QuizPlayCategoryFlowHelper;
import com.calbenor.webserviceconnect.AchievementsManager;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.events.WSJobGroupEvent;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.calbenor.webserviceconnect.jobs.WSJobGroup;
import com.calbenor.webserviceconnect.jobs.WSMultiplayerListAnsweredRoomsJob;
import com.calbenor.webserviceconnect.jobs.WSMultiplayerListAnsweredRoomsProfileFriendJob;
import com.calbenor.webserviceconnect.jobs.WSProfileDefaultJob;
import com.calbenor.webserviceconnect.jobs.WSProfileResultsJob;
import com.calbenor.webserviceconnect.jobs.WSRankingFriendsJob;
import com.calbenor.webserviceconnect.jobs.WSRankingGeneralJob;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class ProfileFragment extends BaseFragment implements
        OnDialogFragmentAction {

    /**
     * Canonical class name, used as the log tag when a photo upload reports an error.
     */
    public static final String TAG_CLASS = ProfileFragment.class
            .getCanonicalName();

    /**
     * Left compound drawables of the four header counters, read in setScreenComponents and tinted
     * in setColorFilters; only drQisCredit is mutated before tinting.
     */
    private Drawable drNeuros;
    private Drawable drQisCredit;
    private Drawable drQisScore;
    private Drawable drRanking;

    private ImageView ivChangePicture;
    private ImageView ivUserPhoto;
    private TextView tvError;

    private TextView tvStatus;
    private TextView tvNeuros;
    private TextView tvQisCredit;
    private TextView tvQisScore;
    private TextView tvRanking;
    private TextView tvUserName;
    private RelativeLayout btDuel;
    private RelativeLayout btPrizes;
    private RelativeLayout btSeeFriends;
    private ProgressBar pbContent;

    private TextView tvUserFlag;
    private LinearLayout llFlag;
    private ImageView ivUserFlag;

    private AdView adView;
    private LinearLayout llAdvertising;
    private View headerView;

    /**
     * mUser is the profile on screen and mUserLogon the signed-in user from User.getSharedUser();
     * on an own profile both refer to the same object once onCreateView or restoreInstanceState
     * has run.
     */
    private User mUser;
    private User mUserLogon;

    /**
     * Id of the profile owner taken from the arguments; it stays null when ID_AMIGO is absent, and
     * isMe is then true.
     */
    private String idFriend;
    private View view;

    private ProfileStatsView profileView;

    /**
     * True when the profile belongs to the signed-in user; it decides which buttons and menu items
     * show, which jobs loadData adds and what a challenge or photo tap does.
     */
    private boolean isMe;
    /**
     * File URI given to camera apps as EXTRA_OUTPUT; read back when request 12 returns from a
     * camera and cleared right after.
     */
    private Uri outputFileUri;
    /**
     * Display options for the profile photo: default avatar on an empty URI or on failure, rounded
     * display and disk cache.
     */
    private DisplayImageOptions imageRoundedOptions;
    private ViewGroup vgProfileActions;

    /**
     * Forwards a category tap to onCategoryClick, which stores the category and asks the verifier
     * before anything is played.
     */
    OnQuestionCategoryClickListener categoriesListener = new OnQuestionCategoryClickListener() {

        @Override
        public void onItemClick(QuestionCategory category) {
            onCategoryClick(category);
        }
    };

    /**
     * On an own profile a challenge tap prepares challengeListIntent and asks the verifier for
     * HISTORY; the intent is started later by onHistoryVerifyActionListener. On another user's
     * profile the tap opens the profile of the challenge's friendId instead.
     */
    OnChallengeClickListener challengeListener = new OnChallengeClickListener() {

        @Override
        public void onItemClick(Challenge challenge) {

            if (isMe) {

                // The intent must be stored before verify() is called, because
                // viewChallengeHistory reads this field and does nothing while it is null.
                challengeListIntent = new Intent(getActivity(),
                        ChallengeListResultsActivity.class);
                challengeListIntent.putExtra(Tag.ID_USER.getDescription(),
                        challenge.getUserId());
                challengeListIntent.putExtra(
                        Tag.ID_OPPONENT.getDescription(),
                        challenge.getFriendId());
                verifierController.verify(getActivity(),
                        new ActionCode(Code.HISTORY, ProfileFragment.this));
            }

            else {

                Intent intent = new Intent(getActivity(),
                        ProfileActivity.class);
                intent.putExtra(Tag.ID_AMIGO.getDescription(),
                        challenge.getFriendId());
                intent.putExtra(Tag.NOME.getDescription(),
                        challenge.getFriendName());

                startActivity(intent);
            }

        }
    };

    /**
     * Opens the profile of the tapped ranking entry, passing its id and name as ID_AMIGO and NOME.
     */
    OnRankingClickListener rankingListener = new OnRankingClickListener() {

        @Override
        public void onItemClick(Ranking ranking) {

            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra(Tag.ID_AMIGO.getDescription(), ranking.getIdUser());
            intent.putExtra(Tag.NOME.getDescription(), ranking.getName());

            startActivity(intent);

        }
    };
    /**
     * Built by challengeListener and started by viewChallengeHistory; it is kept across the
     * verifier round trip but is not written to the saved state.
     */
    private Intent challengeListIntent;
    /**
     * Ties web-service responses to this fragment's load; 0 means no id has been assigned yet, see
     * getEventId.
     */
    private long mEventId;

    /**
     * Data slices filled by the EventBus handlers and handed to profileView by
     * resetProfileAdapters; each stays null until its job succeeds or a saved state restores it.
     */
    private ArrayList<Challenge> mRecentChallenges;
    private ArrayList<Ranking> mGeneralRanking;
    private ArrayList<Ranking> mFriendsRanking;
    private ProfileGeneralAverage mSoloGeneralAverage;
    private ProfileGeneralAverage mMultiGeneralAverage;
    private ProfilePersonalStats mPersonalStats;
    private ArrayList<ProfileLevel> mLevelsAverage;
    private ArrayList<QuestionCategory> mCategoryStats;

    private VerifierController verifierController;

    /**
     * Category picked from the stats list while SINGLE_PLAYER verification is pending;
     * playSelectedCategory clears it once its request is sent.
     */
    private QuestionCategory selectedCategory;

    /**
     * Each flag is set when a verification succeeds while the fragment is not added; onResume
     * clears it and runs the deferred action.
     */
    private boolean playOnResume;
    private boolean duelOnResume;
    private boolean historyOnResume;

    /**
     * True once the profile job group has finished, so later onResume calls redraw with setData
     * instead of loading again.
     */
    private boolean isLoaded;

    /**
     * Called by the verifier for SINGLE_PLAYER; an unverified status does nothing. When the
     * fragment is not added, the play is deferred to onResume because it needs getActivity().
     */
    private VerifierActionListener onSinglePlayerVerifyActionListener = new VerifierActionListener() {
        @Override
        public void onVerify(VerifierStatus verifierStatus) {
            if (verifierStatus.isVerified()) {
                if (isAdded()) {
                    playSelectedCategory();
                } else {
                    playOnResume = true;
                }
            }
        }
    };

    /**
     * Same pattern for MULTI_PLAYER: a verified status opens the duel screen for mUser now or on
     * the next resume.
     */
    private VerifierActionListener onMultiPlayerVerifyActionListener = new VerifierActionListener() {

        @Override
        public void onVerify(VerifierStatus verifierStatus) {

            if (verifierStatus.isVerified()) {

                if (isAdded()) {
                    duelUser();
                } else {
                    duelOnResume = true;
                }
            }
        }
    };

    /**
     * Same pattern for HISTORY: a verified status starts challengeListIntent now or on the next
     * resume.
     */
    private VerifierActionListener onHistoryVerifyActionListener = new VerifierActionListener() {

        @Override
        public void onVerify(VerifierStatus verifierStatus) {

            if (verifierStatus.isVerified()) {
                if (isAdded()) {

                    viewChallengeHistory();
                } else {
                    historyOnResume = true;
                }
            }
        }
    };

    /**
     * An empty Bundle is set so getArguments() is non-null even when the creator passes nothing;
     * onCreateView reads ID_AMIGO and NOME from it.
     */
    public ProfileFragment() {
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The header is a separate layout inflated without a parent and attached through
        // profileView.setHeaderView, so its views are looked up on headerView rather than on view.
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        headerView = inflater.inflate(R.layout.header_fragment_profile, null,
                false);

        // Each listener is keyed by an ActionCode of a Code and this fragment; the verify() calls
        // in this class pass the same Code with this fragment to reach them.
        verifierController = VerifierControllerFactory.getInstance();
        verifierController.addVerifierAction(new ActionCode(
                Code.SINGLE_PLAYER, this), onSinglePlayerVerifyActionListener);
        verifierController.addVerifierAction(
                new ActionCode(Code.MULTI_PLAYER, this),
                onMultiPlayerVerifyActionListener);
        verifierController.addVerifierAction(new ActionCode(Code.HISTORY,
                this), onHistoryVerifyActionListener);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).defaultDisplayImageOptions(defaultOptions)
                .build();

        // Sets up the shared ImageLoader with memory and disk caching before setData first
        // displays the photo.
        ImageLoader.getInstance().init(config);

        // RoundedBitmapDisplayer takes a corner radius in pixels; 1000 rounds the photo fully for
        // any side up to 2000 pixels.
        imageRoundedOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar_default_90)
                .showImageOnFail(R.drawable.avatar_default_90)
                .displayer(new RoundedBitmapDisplayer(1000)).cacheOnDisk(true)
                .build();

        // Id amigo
        String nameFriend = null;

        Bundle arguments = getArguments();

        // Keys missing from the arguments leave idFriend and nameFriend null.
        if (arguments != null) {

            idFriend = getArguments().getString(Tag.ID_AMIGO.getDescription());
            nameFriend = getArguments().getString(Tag.NOME.getDescription());
        }

        mUserLogon = User.getSharedUser();

        // Own profile when no friend id was given or when it equals the signed-in user's id;
        // ID_AMIGO set to mUserLogon.getId() still gives isMe true.
        isMe = true;
        if (idFriend != null) {
            isMe = mUserLogon.getId().equals(idFriend);
        }

        // Views must be bound first, since the color filters, listeners and header attachment all
        // use fields that setScreenComponents assigns.
        setScreenComponents();
        setColorFilters();
        setListeners();
        setHasOptionsMenu(true);

        profileView.setHeaderView(headerView);

        // Restoring runs after the views exist but before mUser is seeded, so a restored mUser
        // skips the seeding block below.
        restoreInstanceState(savedInstanceState);

        // User data if is null or if is ourself
        if (mUser == null) {

            // For an own profile the stats objects are built at once from the shared user's
            // counters; another user's profile starts as a bare User holding only id and first
            // name, filled later by ProfileDefaultResponse.
            if (isMe) {

                mUser = mUserLogon;
                mPersonalStats = new ProfilePersonalStats(mUser.getAnswered(),
                        mUser.getFavoriteCategory(), mUser.getPrizes(),
                        mUser.getSent());
                mSoloGeneralAverage = new ProfileGeneralAverage(
                        mUser.getRight(), mUser.getWrong());
                mMultiGeneralAverage = new ProfileGeneralAverage(
                        mUser.getMultiplayerWins(), mUser.getMultiplayerLoss());
            }

            else {

                mUser = new User();
                mUser.setId(idFriend);
                mUser.setFirstName(nameFriend);
            }

        }

        return view;
    }

    /**
     * Reads back every key written by onSaveInstanceState; with a null bundle nothing changes.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {

            mUser = Parcels
                    .unwrap(savedInstanceState.getParcelable("mUser"));

            idFriend = savedInstanceState.getString("idFriend");
            mUserLogon = User.getSharedUser();

            isMe = savedInstanceState.getBoolean("isMe");

            // For an own profile the unparcelled copy is replaced by the object
            // User.getSharedUser() returns now, keeping mUser and mUserLogon the same object.
            if (isMe) {
                mUser = mUserLogon;
            }

            // Stored as a String, so it is read with getString and parsed back; absent when no
            // camera capture was pending.
            String fileUri = savedInstanceState.getString("outputFileUri");

            if (fileUri != null) {
                outputFileUri = Uri.parse(fileUri);
            }

            // A restored true value makes onResume call setData with the restored slices instead
            // of starting a new load.
            isLoaded = savedInstanceState.getBoolean("isLoaded");

            // Keeping the id lets responses to a load started before recreation still pass the
            // event-id check in the handlers.
            mEventId = savedInstanceState.getLong("mEventId");

            mPersonalStats = Parcels.unwrap(savedInstanceState
                    .getParcelable("mPersonalStats"));

            mSoloGeneralAverage = Parcels.unwrap(savedInstanceState
                    .getParcelable("mSoloGeneralAverage"));

            mMultiGeneralAverage = Parcels.unwrap(savedInstanceState
                    .getParcelable("mMultiGeneralAverage"));

            mRecentChallenges = Parcels.unwrap(savedInstanceState
                    .getParcelable("mRecentChallenges"));

            mGeneralRanking = Parcels.unwrap(savedInstanceState
                    .getParcelable("mGeneralRanking"));

            mFriendsRanking = Parcels.unwrap(savedInstanceState
                    .getParcelable("mFriendsRanking"));

            mLevelsAverage = Parcels.unwrap(savedInstanceState
                    .getParcelable("mLevelsAverage"));

            mCategoryStats = Parcels.unwrap(savedInstanceState
                    .getParcelable("mCategoryStats"));

            // The pending category and flags are restored so a verification that finished around
            // recreation still runs in onResume.
            selectedCategory = Parcels.unwrap(savedInstanceState
                    .getParcelable("current_category"));

            playOnResume = savedInstanceState.getBoolean("play_on_resume");

            duelOnResume = savedInstanceState.getBoolean("duel_on_resume");

            historyOnResume = savedInstanceState
                    .getBoolean("history_on_resume");
        }

    }

    /**
     * Reports the screen view as MY_PROFILE or FRIEND_PROFILE depending on isMe.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (isMe) {
            sendScreenAnalytcs(AnalytcsUtils.Screen.MY_PROFILE);
        }

        else {
            sendScreenAnalytcs(AnalytcsUtils.Screen.FRIEND_PROFILE);
        }
    }

    /**
     * Writes every key restoreInstanceState reads, wrapping model objects and lists with Parcels.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("mUser", Parcels.wrap(mUser));
        outState.putString("idFriend", idFriend);
        outState.putBoolean("isMe", isMe);

        // Written only while a camera capture is pending; the value put is the URI's String form.
        if (outputFileUri != null) {
            outState.putSerializable("outputFileUri", outputFileUri.toString());
        }

        outState.putBoolean("isLoaded", isLoaded);

        outState.putLong("mEventId", mEventId);

        outState.putParcelable("mPersonalStats", Parcels.wrap(mPersonalStats));

        outState.putParcelable("mSoloGeneralAverage",
                Parcels.wrap(mSoloGeneralAverage));

        outState.putParcelable("mMultiGeneralAverage",
                Parcels.wrap(mMultiGeneralAverage));

        outState.putParcelable("mRecentChallenges",
                Parcels.wrap(mRecentChallenges));

        outState.putParcelable("mGeneralRanking", Parcels.wrap(mGeneralRanking));

        outState.putParcelable("mFriendsRanking", Parcels.wrap(mFriendsRanking));

        outState.putParcelable("mLevelsAverage", Parcels.wrap(mLevelsAverage));

        outState.putParcelable("mCategoryStats", Parcels.wrap(mCategoryStats));

        outState.putParcelable("current_category",
                Parcels.wrap(selectedCategory));

        outState.putBoolean("play_on_resume", playOnResume);

        outState.putBoolean("duel_on_resume", duelOnResume);

        outState.putBoolean("history_on_resume", historyOnResume);

    }

    /**
     * Hands every slice and the three click listeners to profileView, then asks it to refresh;
     * skipped when the views were never bound, and null slices are passed as they are.
     */
    private void resetProfileAdapters() {

        if (profileView != null) {

            profileView.setPersonalStats(mPersonalStats);

            profileView.setSoloAverage(mSoloGeneralAverage);

            profileView.setMultiAverage(mMultiGeneralAverage);

            profileView.setChallenges(mRecentChallenges);
            profileView.setGeneralRankings(mGeneralRanking);
            profileView.setFriendsRankings(mFriendsRanking);
            profileView.setLevels(mLevelsAverage);
            profileView.setCategories(mCategoryStats);
            profileView.setOnCategoryClickListener(categoriesListener);
            profileView.setOnChallengeClickListener(challengeListener);
            profileView.setOnRankingClickListener(rankingListener);

            profileView.updateAdapters();
        }
    }

    /**
     * A first resume, or one after a restore with isLoaded false, shows progress and starts the
     * job group; otherwise the data held is redrawn. Deferred verified actions then run in the
     * order play, duel, history, each flag cleared before its action.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isLoaded) {
            showProgressFeedback();
            loadData();
        }

        else {
            setData();
        }

        setActionbarTitleCustomFont(R.string.activity_title_profile);

        if (playOnResume) {
            playOnResume = false;
            playSelectedCategory();
        }

        if (duelOnResume) {
            duelOnResume = false;
            duelUser();
        }

        if (historyOnResume) {
            historyOnResume = false;
            viewChallengeHistory();
        }

    }

    /**
     * Binds views from the fragment layout and from the header layout; the flag row starts hidden
     * until setData finds a known country.
     */
    public void setScreenComponents() {

        pbContent = (ProgressBar) view.findViewById(R.id.pb_content);
        tvError = (TextView) view.findViewById(R.id.fragment_profile_tv_error);

        profileView = (ProfileStatsView) view
                .findViewById(R.id.fragment_profile_profile_view);

        ivUserPhoto = (ImageView) headerView
                .findViewById(R.id.fragment_profile_iv_user_photo);
        ivChangePicture = (ImageView) headerView
                .findViewById(R.id.fragment_profile_iv_change_picture);
        tvUserName = (TextView) headerView
                .findViewById(R.id.fragment_profile_tv_user_name);
        tvStatus = (TextView) headerView
                .findViewById(R.id.fragment_profile_tv_status);
        tvQisCredit = (TextView) headerView
                .findViewById(R.id.fragment_profile_tv_qis_credit);

        // Profile actions
        vgProfileActions = (ViewGroup) headerView
                .findViewById(R.id.fragment_profile_profile_actions);
        btSeeFriends = (RelativeLayout) headerView
                .findViewById(R.id.bt_see_friends);
        btDuel = (RelativeLayout) headerView.findViewById(R.id.bt_duel);
        btPrizes = (RelativeLayout) headerView.findViewById(R.id.bt_prizes);

        llFlag = (LinearLayout) headerView
                .findViewById(R.id.fragment_profile_llflag);
        ivUserFlag = (ImageView) headerView
                .findViewById(R.id.fragment_profile_iv_user_flag);
        tvUserFlag = (TextView) headerView
                .findViewById(R.id.fragment_profile_tv_user_flag);

        llFlag.setVisibility(View.GONE);

        // Index 0 is the left compound drawable; mutate() gives this one its own state, so the
        // tint set later does not carry over to other users of the same drawable resource.
        drQisCredit = tvQisCredit.getCompoundDrawables()[0];
        drQisCredit = drQisCredit.mutate();

        tvQisScore = (TextView) headerView
                .findViewById(R.id.fragment_profile_tv_qis_score);
        drQisScore = tvQisScore.getCompoundDrawables()[0];

        tvNeuros = (TextView) headerView
                .findViewById(R.id.fragment_profile_tv_neuros);
        drNeuros = tvNeuros.getCompoundDrawables()[0];

        tvRanking = (TextView) headerView
                .findViewById(R.id.fragment_profile_tv_ranking);
        drRanking = tvRanking.getCompoundDrawables()[0];

        llAdvertising = (LinearLayout) view
                .findViewById(R.id.fragment_profile_ll_adview);
        adView = (AdView) view.findViewById(R.id.fragment_profile_ad_view);

    }

    /**
     * Tints each header icon with its own color resource; it depends on setScreenComponents having
     * read the drawables.
     */
    private void setColorFilters() {
        Utils.setColorFilter(drQisCredit, getActivity().getResources()
                .getColor(R.color.fab_green_dark));
        Utils.setColorFilter(drQisScore, getActivity().getResources()
                .getColor(R.color.lobby));
        Utils.setColorFilter(drNeuros, getActivity().getResources().getColor(R.color.fab_green));
        Utils.setColorFilter(drRanking, getActivity().getResources().getColor(R.color.fab_red_dark));
    }

    /**
     * Supplies the banner ad view to BaseFragment.
     */
    @Override
    protected com.google.android.gms.ads.AdView getAdsView() {
        return adView;
    }

    /**
     * The fragment itself is the click listener; onClick dispatches on the view id.
     */
    public void setListeners() {
        ivUserPhoto.setOnClickListener(this);
        tvError.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        btSeeFriends.setOnClickListener(this);
        btDuel.setOnClickListener(this);
        btPrizes.setOnClickListener(this);
    }

    /**
     * Redraws the header from mUser and then pushes the stats slices through resetProfileAdapters;
     * called from onResume once loaded and from the profile response while added.
     */
    private void setData() {

        ImageViewAware view = new ImageViewAware(ivUserPhoto);
        ImageLoader.getInstance().displayImage(mUser.getImage(), view,
                imageRoundedOptions);

        tvUserName.setText(mUser.getFullName());

        setFriendshipView();

        // Premium users get a golden star as the name's left drawable; the else branch clears it
        // so a redraw after a change drops a stale star.
        if (mUser.isPremium()) {
            tvUserName.setCompoundDrawablePadding(getResources()
                    .getDimensionPixelSize(R.dimen.default_list_item_padding));

            Drawable drIconPremium = getResources().getDrawable(
                    R.drawable.ic_star_black);

            Utils.setColorFilter(drIconPremium, getResources().getColor(
                    R.color.golden));

            tvUserName.setCompoundDrawablesWithIntrinsicBounds(drIconPremium,
                    null, null, null);
        }

        else {
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Own profile shows change-picture and prizes and hides duel; another user's profile shows
        // duel and hides the other two.
        ivChangePicture.setVisibility(isMe ? View.VISIBLE : View.GONE);

        btDuel.setVisibility(isMe ? View.GONE : View.VISIBLE);
        btPrizes.setVisibility(isMe ? View.VISIBLE : View.GONE);

        tvQisCredit.setText(getString(R.string.text_label_qicredit)
                + mUser.getQiCreditFormated());

        tvNeuros.setText(Utils.getFormatedNumberThousand(mUser.getNeuros()));
        tvQisScore.setText(Utils.getFormatedNumberThousand(mUser.getQiScore()));
        // Appends the ordinal sign, so a ranking shows as the number formatted by Utils followed
        // by º.
        tvRanking.setText(Utils.getFormatedNumberThousand(mUser.getRanking())
                + "º");

        // The flag row is shown only when MyCountry knows the country code; the flag image comes
        // from the country picker's resource for that same code.
        MyCountry country = MyCountry.getCountry(mUser.getCountry());

        if (country != null) {
            ivUserFlag.setImageResource(Country.resIdFromCode(getActivity(),
                    mUser.getCountry()));

            tvUserFlag.setText(country.getName());
        }

        // Exibe bandeira do país ?
        llFlag.setVisibility(country != null ? View.VISIBLE : View.GONE);

        // MenuHelper always receives the signed-in user, even while another user's profile is on
        // screen.
        MenuHelper.updateUser(mUserLogon);

        // Ads depend on the signed-in user's country and premium flag, not the viewed profile's;
        // the container is emptied before adding, so repeated setData calls leave a single ad
        // view.
        View viewAds = AdvertisingFactory.getViewAdvertisingByCountry(
                getActivity(),
                MyCountry.getCountry(mUserLogon.getCountry()));

        if (viewAds != null && !mUserLogon.isPremium()) {

            llAdvertising.removeAllViews();

            llAdvertising.setVisibility(View.VISIBLE);

            llAdvertising.addView(viewAds);

        }

        else {
            llAdvertising.setVisibility(View.GONE);
            llAdvertising.removeAllViews();
        }

        resetProfileAdapters();

    }

    /**
     * Handles header buttons, the photo, the status label and the two menu action views that
     * onCreateOptionsMenu wires to this fragment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent mIntent;
        switch (id) {
            // Opens a direct chat with the viewed user and logs the event under the MY_PROFILE
            // screen.
            case R.id.text_view_starts_chat:
                ChatHelper.showPeerToPeerMessagesScreen(getActivity(), mUser);
                AnalytcsUtils.getInstance(getActivity()).sendEvent(
                                AnalytcsUtils.Screen.MY_PROFILE,
                                AnalytcsUtils.Event.CHAT_LIST_CONVERSATION,
                                null);
                break;
            case R.id.image_view_settings:
                startActivity(new Intent(getActivity(),
                        SettingsActivity.class));
                break;
            // Opens the own friends list, or the viewed user's friends with id and full name
            // passed along.
            case R.id.bt_see_friends:

                Intent intentFriends = new Intent();

                if (isMe) {
                    intentFriends.setClass(getActivity(), FriendsActivity.class);
                }

                else {
                    intentFriends.putExtra(Tag.ID_AMIGO.getDescription(),
                            mUser.getId());
                    intentFriends.putExtra(Tag.NOME.getDescription(),
                            mUser.getFullName());

                    intentFriends.setClass(getActivity(),
                            FriendsOfFriendActivity.class);
                }

                startActivity(intentFriends);

                break;

            // The duel starts only after the verifier confirms MULTI_PLAYER;
            // onMultiPlayerVerifyActionListener then calls duelUser.
            case R.id.bt_duel:

                verifierController.verify(getActivity(), new ActionCode(
                        Code.MULTI_PLAYER, this));

                break;


            case R.id.bt_prizes:

                mIntent = new Intent(getActivity(), RescuePrizesActivity.class);
                startActivity(mIntent);

                break;

            // Imagem usuario
            case R.id.fragment_profile_iv_user_photo:
                // Tapping one's own photo opens a chooser to replace it; another user's photo
                // opens full size.
                if (isMe) {

                    // Target folder on external storage named by Utils.getDirectoryName; mkdirs
                    // creates it when it is missing.
                    File root = new File(
                            Environment.getExternalStorageDirectory()
                                    + java.io.File.separator
                                    + Utils.getDirectoryName(getActivity())
                                    + java.io.File.separator);

                    root.mkdirs();

                    // Fixed file name, so each capture overwrites the previous one in the same
                    // folder.
                    final String fname = "photo_6";
                    final File sdImageMainDirectory = new File(root, fname);
                    outputFileUri = Uri.fromFile(sdImageMainDirectory);

                    // Camera.

                    final List<Intent> cameraIntents = new ArrayList<Intent>();
                    // One explicit intent per installed camera activity, each writing to
                    // outputFileUri, so every camera app appears in the chooser next to the image
                    // pickers.
                    final Intent captureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    final PackageManager packageManager = getActivity()
                            .getPackageManager();
                    final List<ResolveInfo> listCam = packageManager
                            .queryIntentActivities(captureIntent, 0);
                    for (ResolveInfo res : listCam) {
                        final String packageName = res.activityInfo.packageName;
                        final Intent in = new Intent(captureIntent);
                        in.setComponent(new ComponentName(
                                res.activityInfo.packageName,
                                res.activityInfo.name));
                        in.setPackage(packageName);
                        in.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        cameraIntents.add(in);
                    }

                    // Filesystem.

                    final Intent galleryIntent = new Intent();
                    // Pickers for any image type make up the chooser's main list; the camera
                    // intents are added through EXTRA_INITIAL_INTENTS.
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                    // Chooser of filesystem options.

                    final Intent chooserIntent = Intent.createChooser(
                            galleryIntent, getString(R.string.select_source));

                    // Add the camera options.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            cameraIntents.toArray(new Parcelable[] {}));

                    // Started through the host activity with request code 12, so the result is
                    // delivered to the activity first; this fragment's onActivityResult handles
                    // code 12 when it is passed on.
                    getActivity()
                            .startActivityForResult(
                                    chooserIntent,
                                    12);

                }

                else {
                    Utils.showFullImage(getActivity(), this.mUser.getImage());
                }

                break;

            case R.id.fragment_profile_tv_status:
                // Dispatches on the viewed user's friendship status char.
                onStatusClick(this.mUser.getFriendStatus());
                break;
        }

    }



    /**
     * Opens multiplayer category choice with mUser converted to a Player as opponent; nothing
     * happens when mUser is null.
     */
    private void duelUser() {

        if (mUser != null) {

            Intent intent = new Intent(getActivity(),
                    MultiplayerQuizCategoriesActivity.class);

            intent.putExtra(Tag.OPPONENT.getDescription(),
                    Parcels.wrap(Player.fromUser(mUser)));

            startActivity(intent);

        }

    }

    /**
     * Starts the history intent prepared by challengeListener; nothing happens when no challenge
     * has been tapped yet.
     */
    private void viewChallengeHistory() {

        if (challengeListIntent != null) {
            startActivity(challengeListIntent);
        }

    }

    /**
     * Recent challenges on another user's profile. Every handler below drops events from another
     * load by comparing event ids, removes the sticky event so a later registration does not
     * receive it again, and keeps data only when the event is not an error.
     */
    public void onEventMainThread(
            WSMultiplayerListAnsweredRoomsProfileFriendJob.MultiplayerListAnsweredRoomsUserResponse event) {

        if (event.getEventId() != getEventId()) {
            Log.d("TAG", "Bailed !! " + event);
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);

        Log.d("TAG", "Answered rooms profile friend received" + event);

        if (!event.isError()) {

            this.mRecentChallenges = event.getChallenges();
        }

    }

    /**
     * Recent challenges on an own profile; stored only, shown when the group finishes.
     */
    public void onEventMainThread(
            WSMultiplayerListAnsweredRoomsJob.MultiplayerListAnsweredRoomsResponse event) {

        if (event.getEventId() != getEventId()) {
            Log.d("TAG", "Bailed !! " + event);
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);

        Log.d("TAG", "Answered rooms received" + event);

        if (!event.isError()) {

            this.mRecentChallenges = event.getChallenges();
        }

    }

    /**
     * General ranking for an own profile; stored until the group finished event refreshes the
     * adapters.
     */
    public void onEventMainThread(WSRankingGeneralJob.RankingGeneralResponse event) {

        if (event.getEventId() != getEventId()) {
            Log.d("TAG", "Bailed !! " + event);
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);

        Log.d("TAG", "Profile default received" + event);

        if (!event.isError()) {

            this.mGeneralRanking = event.getRankings();
        }

    }

    /**
     * Friends ranking for an own profile; stored until the group finished event.
     */
    public void onEventMainThread(WSRankingFriendsJob.RankingFriendsResponse event) {

        if (event.getEventId() != getEventId()) {
            Log.d("TAG", "Bailed !! " + event);
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);

        Log.d("TAG", "Profile default received" + event);

        if (!event.isError()) {

            this.mFriendsRanking = event.getRankings();
        }

    }

    /**
     * Levels and category statistics for the profile requested with idFriend; both lists are
     * replaced together.
     */
    public void onEventMainThread(WSProfileResultsJob.ProfileResultsResponse event) {

        if (event.getEventId() != getEventId()) {
            Log.d("TAG", "Bailed !! " + event);
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);

        Log.d("TAG", "Profile default received" + event);

        if (!event.isError()) {

            this.mLevelsAverage = event.getLevels();
            this.mCategoryStats = event.getCategories();
        }

    }

    /**
     * The only response that updates views at once: it merges the data into mUser and rebuilds
     * personal, solo and multiplayer stats from the merged values.
     */
    public void onEventMainThread(WSProfileDefaultJob.ProfileDefaultResponse event) {

        if (event.getEventId() != getEventId()) {
            Log.d("TAG", "Bailed !! " + event);
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);

        Log.d("TAG", "Profile default received" + event);

        if (!event.isError()) {

            mUser.update(event.getData());

            // Called only for an own profile, where mUser is the object User.getSharedUser()
            // returned.
            if (isMe) {
                User.updateSharedUser(null);
            }

            mPersonalStats = new ProfilePersonalStats(mUser.getAnswered(),
                    mUser.getFavoriteCategory(), mUser.getPrizes(), mUser.getSent());

            mSoloGeneralAverage = new ProfileGeneralAverage(mUser.getRight(),
                    mUser.getWrong());
            mMultiGeneralAverage = new ProfileGeneralAverage(
                    mUser.getMultiplayerWins(), mUser.getMultiplayerLoss());

            // Stats are pushed to profileView at once; setData runs only while added because it
            // uses resources and getActivity().
            if (profileView != null) {

                profileView.updatePersonalStats(mPersonalStats);
                profileView.updateGeneralAverage(mSoloGeneralAverage,
                        mMultiGeneralAverage);
            }

            if (isAdded()) {
                setData();
            }

        }

    }

    /**
     * Completion event for the profile job group; a distinct subclass so the handler below
     * receives only this group's event type.
     */
    public static class WSProfileGroupFinishedEvent extends
            WSJobGroupEvent {
    }

    /**
     * Runs after the group ends; an error is logged, but the adapters are still refreshed with
     * whichever slices arrived, then progress is hidden.
     */
    public void onEventMainThread(WSProfileGroupFinishedEvent event) {


        if (event.getEventId() != getEventId()) {
            Log.d("TAG", "Bailed !! " + event);
            return;
        }


        EventBus.getDefault().removeStickyEvent(event);


        Log.d("TAG", "Finished group");

        // Set before the redraw so any later onResume uses setData instead of reloading.
        isLoaded = true;

        loadFinish();

        if (event.isError()) {
            Log.d("TAG", event.getMessages().toString());
        }

        resetProfileAdapters();


        dismissProgressFeedback();


    }

    /**
     * Builds one group: profile data and results always, then both rankings and own recent rooms
     * for an own profile, or the other user's recent rooms otherwise. The group is tagged with
     * getEventId(), the id each handler compares against.
     */
    @Override
    public void loadData() {

        super.loadData();

        Log.d("TAG", "Started group");

        WSJobGroup jobs = new WSJobGroup(CalbenorApplication.getInstance()
                .getJobManager(), new WSProfileGroupFinishedEvent());
        jobs.setEventId(getEventId());

        // idFriend is null here for an own profile opened without ID_AMIGO.
        jobs.addJob(new WSProfileDefaultJob(mUserLogon.getId(), idFriend));

        jobs.addJob(new WSProfileResultsJob(idFriend));

        if (isMe) {

            jobs.addJob(new WSRankingFriendsJob());

            jobs.addJob(new WSRankingGeneralJob());

            // Both recent-rooms jobs receive the same two numbers, 1 and 5.
            jobs.addJob(new WSMultiplayerListAnsweredRoomsJob(1, 5));
        }

        else {

            jobs.addJob(new WSMultiplayerListAnsweredRoomsProfileFriendJob(
                    idFriend, 1, 5));

        }

        jobs.execute();

    }


    /**
     * Assigned lazily from elapsedRealtime on the first call and then fixed, also across
     * recreation through saved state; a first call at 8,000,000 ms since boot returns 8,000,000
     * for every later call.
     */
    @Override
    public long getEventId() {

        if (mEventId == 0) {
            mEventId = SystemClock.elapsedRealtime();
        }

        return mEventId;
    }

    /**
     * Handles the photo flow: code 12 is the chooser result and code 13 the crop result. Results
     * other than RESULT_OK are ignored and leave outputFileUri as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent intentReturned) {
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 12:


                    final Uri selectedImageUri;
                    final boolean isCamera;

                    // A camera writing to EXTRA_OUTPUT can return no intent, so null counts as
                    // camera; an intent without action counts as a picker; otherwise the action is
                    // compared with IMAGE_CAPTURE.
                    if (intentReturned == null) {
                        isCamera = true;
                    } else {
                        final String action = intentReturned.getAction();
                        if (action == null) {
                            isCamera = false;
                        } else {
                            isCamera = "android.media.action.IMAGE_CAPTURE"
                                    .equals(action);
                        }
                    }
                    if (isCamera) {
                        selectedImageUri = outputFileUri;
                    } else {
                        selectedImageUri = intentReturned.getData();
                    }

                    // Cleared so a later picker result cannot reuse an old camera path.
                    outputFileUri = null;

                    InputStream imageStream;

                    // The picked stream is copied to a temp file and closed by try-with-resources;
                    // the copy goes to the crop screen with request code 13, and an IOException
                    // ends the flow with a toast.
                    try (InputStream pickedStream = getActivity().getContentResolver()
                                .openInputStream(selectedImageUri)) {

                        Uri selectedImageUriCopy = Utils
                                .copyInputStreamToTempFile(pickedStream);

                        CropUtils.cropImage(getActivity(),
                                selectedImageUriCopy,
                                13);

                    } catch (IOException e) {

                        showToastLong("N\u00e3o foi poss\u00edvel redimensionar a imagem selecionada.");
                    }

                    break;

                case 13:

                    // The crop result carries the cropped file's path in the image-path extra.
                    String path = intentReturned.getExtras().getString(
                            "image-path");

                    final File f = new File(path);

                    final Uri croppedImageUri = Uri.fromFile(f);

                    try {

                        imageStream = getActivity().getContentResolver()
                                .openInputStream(croppedImageUri);

                        // Uploads the cropped file's stream for the signed-in user.
                        WSFunctions functions = new WSFunctions(getActivity(), 0);

                        functions.changePhoto(mUserLogon.getId(), imageStream,
                                new WSResponseHandler() {

                                    @Override
                                    public void onSuccess(JSONObject wsData) {

                                        // Server data is merged into mUser, while the photo view
                                        // shows the local cropped file with a circular crop rather
                                        // than a reloaded image URL.
                                        mUser.update(wsData);

                                        if (isMe) {
                                            User.updateSharedUser(null);
                                        }

                                        if (isAdded()) {
                                            ivUserPhoto
                                                    .setImageURI(croppedImageUri);
                                            ImageUtils.setCircularCrop(ivUserPhoto);
                                        }

                                        // The cropped file is deleted on success and on error
                                        // alike; the outcome is only logged.
                                        boolean deleted = f.delete();

                                        if (deleted) {
                                            Log.d("TAG", "deleted");
                                        }

                                        else {
                                            Log.d("TAG", "not deleted");
                                        }

                                        // If AchievementsManager holds a bounty, one is popped and
                                        // its congratulations screen shown.
                                        if (AchievementsManager.hasBounty()) {

                                            Bountie bountie = AchievementsManager
                                                    .popBounty();
                                            bountie.showScreenCongratulations(getActivity());
                                        }
                                    }

                                    @Override
                                    public void onError(JSONObject wsMessages,
                                            JSONObject wsData) {

                                        boolean deleted = f.delete();

                                        if (deleted) {
                                            Log.d("TAG", "deleted");
                                        }

                                        else {
                                            Log.d("TAG", "not deleted");
                                        }

                                        if (isAdded()) {
                                            Log.e(TAG_CLASS, wsMessages.toString());
                                        }

                                    }
                                });

                    } catch (Exception e) {
                        // Any failure opening the stream or starting the upload shows a generic
                        // error toast.
                        e.printStackTrace();
                        showToastShort(R.string.load_error_unknown);
                    }

                    break;
            }
        }
    }

    /**
     * Settings and chat items use action views whose clicks go to onClick; settings is visible
     * only on an own profile and chat only on another user's.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_profile_fragment, menu);

        MenuItem mMenuItem = menu.findItem(R.id.menu_item_settings);
        View view = mMenuItem.getActionView();
        view.setOnClickListener(this);

        mMenuItem = menu.findItem(R.id.menu_item_chat);
        view = mMenuItem.getActionView();
        view.setOnClickListener(this);

        mMenuItem = menu.findItem(R.id.menu_item_settings);
        mMenuItem.setVisible(isMe);

        mMenuItem = menu.findItem(R.id.menu_item_chat);
        mMenuItem.setVisible(!isMe);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Up/home goes back and returns false; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                getActivity().onBackPressed();
                result = false;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Fetches the category's single-player details and starts the play flow from the callback's
     * category; selectedCategory and playOnResume are cleared right after the request, not in the
     * callback.
     */
    private void playSelectedCategory() {

        if (selectedCategory == null) {
            Log.d("TAG", "No category selected.");
        }

        else {

            FeedController.getCategoryDetailsById(
                    getActivity(),
                    selectedCategory.getIdCategory(),
                    Tag.GAME_TYPE_SINGLE_PLAYER.getDescription(),
                    new OnCategoryDetailsReceived() {

                        @Override
                        public void onCategoryDetailsReceived(
                                QuestionCategory category) {

                            QuizPlayCategoryFlowHelper helper = new QuizPlayCategoryFlowHelper(
                                    getActivity());
                            helper.startSinglePlayerFlow(category);
                        }
                    });

            selectedCategory = null;
            playOnResume = false;
        }

    }



    /**
     * Stores the category so onSinglePlayerVerifyActionListener can play it once SINGLE_PLAYER is
     * verified.
     */
    private void onCategoryClick(QuestionCategory category) {

        selectedCategory = category;
        verifierController.verify(getActivity(), new ActionCode(
                Code.SINGLE_PLAYER, this));

    }

    /**
     * Dialog callbacks required by OnDialogFragmentAction; none of them acts in this fragment.
     */
    @Override
    public void onPositive(android.support.v4.app.DialogFragment dialog,
            int requestCode) {

    }

    @Override
    public void onNeutral(android.support.v4.app.DialogFragment dialog,
            int requestCode) {

    }

    @Override
    public void onNegative(android.support.v4.app.DialogFragment dialog,
            int requestCode) {

    }

    @Override
    public void onCancel(android.support.v4.app.DialogFragment dialog,
            int requestCode) {

    }

    @Override
    public void onDismiss(android.support.v4.app.DialogFragment dialog,
            int requestCode) {

    }

    /**
     * Status N sends a friend request and moves the status to R on success; R, Y and P open a
     * popup with that state's actions; any other char does nothing.
     */
    private void onStatusClick(char friendshipStatus) {


        WSFunctions function = new WSFunctions(getActivity(), true, false, 0);

        WSResponseHandler responseHandler;

        switch (friendshipStatus) {

        // Não são amigos
            case 'N':

                // A failed request gives no feedback; success updates the label only while the
                // fragment is added.
                responseHandler = new WSResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject wsData) {

                        if (ProfileFragment.this.isAdded()) {

                            ProfileFragment.this.mUser
                                    .setFriendStatus(String.valueOf('R'));

                            setFriendshipView();

                            tvStatus.setOnClickListener(ProfileFragment.this);

                            // Action 4 follows a sent request; elsewhere 3 follows cancel, removal
                            // or refusal, and 1 follows acceptance.
                            sendStatusChangeBroadcast(mUser, 4);

                            showToastLong(R.string.be_friendship_requestsent);
                        }

                    }

                    @Override
                    public void onError(JSONObject wsMessages, JSONObject wsData) {

                    }
                };

                function.requestFriendship(mUserLogon.getId(),
                        ProfileFragment.this.idFriend, responseHandler);

                break;

            case 'R':

                showPopup(this.mUser.getFriendStatus(), tvStatus);

                break;

            case 'Y':

                showPopup(this.mUser.getFriendStatus(), tvStatus);

                break;

            case 'P':

                showPopup(this.mUser.getFriendStatus(), tvStatus);

                break;

        }

    }

    /**
     * Sends the friend's id, name, score, photo and action code as a local broadcast, which
     * LocalBroadcastManager delivers only inside this app's process.
     */
    private void sendStatusChangeBroadcast(User friend, int action) {

        Intent iAddFriendship = new Intent(
                Tag.EVENT_UPDATE_FRIENDSHIP_STATUS.getDescription());

        iAddFriendship.putExtra(Tag.ID_AMIGO.getDescription(), friend.getId());

        iAddFriendship.putExtra(Tag.NOME.getDescription(),
                friend.getFullName());

        iAddFriendship.putExtra(Tag.SCORE.getDescription(), friend.getQiScore());

        iAddFriendship.putExtra(Tag.FOTO.getDescription(), friend.getImage());

        iAddFriendship
                .putExtra(Tag.FRIENDSHIP_STATUS.getDescription(), action);

        LocalBroadcastManager
                .getInstance(getActivity())
                .sendBroadcast(
                        iAddFriendship);
    }

    /**
     * Builds popup items with ids 0 to 3: 0 accept and 1 refuse for P, 2 cancel request for R, 3
     * remove friend for Y; each listener returns false.
     */
    private void showPopup(char status, View v) {

        PopupMenu popup = new PopupMenu(getActivity(), v);

        switch (status) {

        // Convite recebido
        case 'P':

            popup.getMenu().add(0, 0, 0,
                    R.string.be_friendship_accept_user_request);

            popup.getMenu().add(0, 1, 1,
                    R.string.be_friendship_refuse_user_request);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    receivedRequestItemClick(item);
                    // After either choice the friend notification is marked read with argument 1,
                    // before any server answer arrives.
                    NotificationsManager.setReadNotificationFriend(1);

                    return false;
                }
            });

            break;
        case 'R':
            
            popup.getMenu().add(0, 2, 2,
                    R.string.be_friendship_cancel_user_request);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Cancelling a sent request resets the status to N and broadcasts action 3; a
                    // failure shows a toast while added.
                    WSFunctions function = new WSFunctions(getActivity(), true,
                            false, 0);
                    
                    WSResponseHandler responseHandler = new WSResponseHandler() {

                        @Override
                        public void onSuccess(JSONObject wsData) {

                            if (ProfileFragment.this.isAdded()) {

                                ProfileFragment.this.mUser
                                        .setFriendStatus(String
                                                .valueOf('N'));

                                setFriendshipView();

                                tvStatus.setOnClickListener(ProfileFragment.this);

                                sendStatusChangeBroadcast(mUser, 3);
                            }

                        }

                        @Override
                        public void onError(JSONObject wsMessages,
                                JSONObject wsData) {

                            if (ProfileFragment.this.isAdded()) {
                                showToastLong(R.string.see_friend_action_failed);
                            }

                        }
                    };
                    
                    function.cancelRequestFriendship(mUserLogon.getId(),
                            ProfileFragment.this.idFriend, responseHandler);
                    
                    return false;
                }
            });
            
            break;

            case 'Y':

                popup.getMenu().add(0, 3, 3,
                        R.string.be_friendship_remove_friend);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Removing a friend resets the status to N and broadcasts action 3; a
                        // failure shows a toast while added.
                        WSFunctions function = new WSFunctions(getActivity(),
                                true, false, 0);

                        WSResponseHandler responseHandler = new WSResponseHandler() {

                            @Override
                            public void onSuccess(JSONObject wsData) {

                                if (ProfileFragment.this.isAdded()) {

                                    ProfileFragment.this.mUser
                                            .setFriendStatus(String
                                                    .valueOf('N'));

                                    setFriendshipView();

                                    tvStatus.setOnClickListener(ProfileFragment.this);

                                    sendStatusChangeBroadcast(mUser, 3);
                                }

                            }

                            @Override
                            public void onError(JSONObject wsMessages,
                                    JSONObject wsData) {

                                if (ProfileFragment.this.isAdded()) {
                                    showToastLong(R.string.see_friend_action_failed);
                                }

                            }
                        };

                        function.undoFriendship(mUserLogon.getId(),
                                ProfileFragment.this.idFriend, responseHandler);

                        return false;
                    }
                });

            break;
        }

        popup.show();
    }

    /**
     * Item 0 accepts (status Y, action 1) and item 1 refuses (status N, action 3); the no-op
     * handler is replaced in both cases, and other ids send nothing.
     */
    private void receivedRequestItemClick(MenuItem item) {

        WSFunctions function = new WSFunctions(getActivity(), true, false, 0);

        WSResponseHandler responseHandler = new WSResponseHandler() {

            @Override
            public void onSuccess(JSONObject wsData) {

            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
            }
        };

        switch (item.getItemId()) {

            // Aceitar
            case 0:

                responseHandler = new WSResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject wsData) {

                        if (ProfileFragment.this.isAdded()) {

                            ProfileFragment.this.mUser
                                    .setFriendStatus(String
                                            .valueOf('Y'));

                            setFriendshipView();

                            tvStatus.setOnClickListener(ProfileFragment.this);

                            sendStatusChangeBroadcast(mUser, 1);
                        }

                    }

                    @Override
                    public void onError(JSONObject wsMessages, JSONObject wsData) {

                        if (ProfileFragment.this.isAdded()) {
                            showToastLong(R.string.see_friend_action_failed);
                        }

                    }
                };

                function.acceptFriendship(mUserLogon.getId(), idFriend,
                        responseHandler);

                break;

            // Recusar
            case 1:

                responseHandler = new WSResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject wsData) {

                        if (ProfileFragment.this.isAdded()) {

                            ProfileFragment.this.mUser
                                    .setFriendStatus(String
                                            .valueOf('N'));

                            setFriendshipView();

                            tvStatus.setOnClickListener(ProfileFragment.this);

                            sendStatusChangeBroadcast(mUser, 3);
                        }

                    }

                    @Override
                    public void onError(JSONObject wsMessages, JSONObject wsData) {

                        if (ProfileFragment.this.isAdded()) {
                            showToastLong(R.string.see_friend_action_failed);
                        }

                    }
                };

                function.refuseFriendship(mUserLogon.getId(), idFriend,
                        responseHandler);

                break;

        }

    }

    /**
     * Maps the status char to label and icon, with R and P sharing both; any other value hides the
     * label, and no branch here makes it visible again.
     */
    private void setFriendshipView() {

        switch (mUser.getFriendStatus()) {

            case 'N':
                tvStatus.setText(R.string.fragment_profile_status_no_request);
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.baseline_btn_add),
                        null, null, null);

                // setCompoundDrawablePadding takes pixels, so the gap is 12 px regardless of
                // screen density.
                tvStatus.setCompoundDrawablePadding(12);
                break;

            case 'Y':

                tvStatus.setText(R.string.be_friendship_friend);
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.baseline_btn_friends), null,
                        null,
                        null);

                tvStatus.setCompoundDrawablePadding(12);

                break;

            case 'R':
                tvStatus.setText(R.string.fragment_profile_status_request);
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.baseline_btn_requested), null,
                        null,
                        null);

                tvStatus.setCompoundDrawablePadding(12);

                break;

            case 'P':

                tvStatus.setText(R.string.fragment_profile_status_request);
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.baseline_btn_requested), null,
                        null,
                        null);
                tvStatus.setCompoundDrawablePadding(12);

                break;

            default:

                tvStatus.setVisibility(View.GONE);

                break;
        }

    }

}
