/*
 * Shows Facebook friends that can be challenged, in one list with two headed sections: up to four
 * invitable Facebook friends, then players the web service reports as not yet app friends. The
 * fragment reads the category from the launching intent. When a Facebook session is open it asks
 * FacebookManager for invitable friends; otherwise it shows a login stub whose tap starts the same
 * request. Listener callbacks fill two player lists, push them into their adapters inside a
 * MergeAdapter and swap the spinner for the content. Both lists are saved in the instance state
 * and pushed back into the adapters in onResume after a restore.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.activity.adapter.MergeAdapter;
import com.calbenor.activity.adapter.PlayerAdapter;
import com.calbenor.custom.BaseFragment;
import com.calbenor.facebook.FacebookManager;
import com.calbenor.facebook.listener.FacebookFriendListener;
import com.calbenor.facebook.listener.FacebookInvitableFriendListener;
import com.calbenor.facebook.listener.FacebookInviteListener;
import com.calbenor.model.Player;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.sromku.simple.fb.entities.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class ChallengeFacebookPageFragment extends BaseFragment {

    /**
     * Progress, error and content views are switched together by isLoading and onLoadingError, so
     * only one of them shows at a time.
     */
    private ProgressBar mProgress;

    private TextView mError;
    private RelativeLayout mContent;

    private ListView mFriendListView;
    private PlayerAdapter mFBInvitableAdapter;
    private FacebookManager mManager;
    private ViewStub mFBLoginStub;
    private View mFBLoginView;
    private View mView;
    /**
     * Invitable players for the first section, filled by the invitable-friends callback and saved
     * in onSaveInstanceState; a restore replaces it with the saved copy.
     */
    private ArrayList<Player> mFBInvitableList = new ArrayList<>();

    private String idUser;

    /**
     * Players from the web service's calbenor_not_friends object, shown in the second section; new
     * players are only ever appended.
     */
    private ArrayList<Player> mNotFriendList = new ArrayList<>();
    private PlayerAdapter mNotFriendAdapter;
    private MergeAdapter mMergeAdapter;
    /**
     * Category id and name from the launching intent; when both are null, an accepted invite leads
     * to the category picker instead of ChallengeSetActivity.
     */
    protected String idCategory;
    protected String nameCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_profile_facebook_friends, container, false);
        mManager = new FacebookManager(getActivity());

        idUser = User.getSharedUser().getId();
        idCategory = getActivity().getIntent().getStringExtra(Tag.ID_CATEGORY.getDescription());
        nameCategory = getActivity().getIntent().getStringExtra(Tag.CATEGORY_NAME.getDescription());

        setScreenComponents(mView);
        setListeners();

        // Counts as logged out when there is no session or it is not open; this decides both
        // whether to fetch now and whether to show the login stub.
        boolean isNotLoggedFb = (mManager.getSession() == null || !mManager.getSession().isOpened());

        mMergeAdapter = new MergeAdapter();

        // Both paths build the headers with their adapters. After a restore, onResume() fills
        // the adapters from the restored lists.
        if (savedInstanceState == null) {
            initAdapters();
            if (!isNotLoggedFb){
                // Only a fresh creation with an open session fetches here; the restore path may
                // fetch again in onViewStateRestored.
                mManager.getInvitableFriends();
            }
        } else {
            initAdapters();
        }

        mFriendListView.setAdapter(mMergeAdapter);
        // The spinner stays until a callback or onResume finds data, unless the login stub below
        // hides it.
        isLoading(true);

        if (isNotLoggedFb) {
            // Positions 0 and 1 are cast to View, which works because both player adapters are
            // still empty, so those positions are the two section headers; they stay hidden until
            // data arrives.
            inflateLoginStub();
            ((View) mMergeAdapter.getItem(0)).setVisibility(View.GONE);
            ((View) mMergeAdapter.getItem(1)).setVisibility(View.GONE);
        }
        return mView;
    }

    /**
     * Registers the sections in order: Facebook header, invitable adapter, Calbenor header,
     * not-friend adapter. That order fixes positions: the second header sits at the invitable
     * count plus one, so 3 invitable players put it at position 4, which sendFriendsToWS relies
     * on.
     */
    private void initAdapters() {
        mFBInvitableAdapter = new PlayerAdapter(getActivity(), new QuestionCategory(idCategory, nameCategory));
        mNotFriendAdapter = new PlayerAdapter(getActivity(), new QuestionCategory(idCategory, nameCategory));

        mMergeAdapter.addView(buildSectionFBFriends());
        mMergeAdapter.addAdapter(mFBInvitableAdapter);

        mMergeAdapter.addView(buildSectionCalbenorFriends());
        mMergeAdapter.addAdapter(mNotFriendAdapter);
    }

    /**
     * Headers are bare TextViews with no text set here; the MergeAdapter returns them as items,
     * which callers cast back to View to toggle visibility.
     */
    private View buildSectionFBFriends() {
        TextView section = new TextView(getActivity());
        return section;
    }

    private View buildSectionCalbenorFriends() {
        TextView section = new TextView(getActivity());
        return section;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the lifecycle event on to FacebookManager before the lists are refreshed.
        mManager.onResume();

        // Each non-empty list refills its existing adapter. The spinner is
        // cleared only if at least one list has data.
        if (mFBInvitableList != null && !mFBInvitableList.isEmpty()) {
            mFBInvitableAdapter.update(mFBInvitableList);
            isLoading(false);
        }

        if (mNotFriendList != null && !mNotFriendList.isEmpty()) {
            mNotFriendAdapter.update(mNotFriendList);
            isLoading(false);
        }
        mMergeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewStateRestored; the lists are wrapped with
        // Parceler.
        outState.putParcelable("not_friend_list", Parcels.wrap(mNotFriendList));
        outState.putParcelable("fb_invitable_list", Parcels.wrap(mFBInvitableList));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs before onResume, so the restored lists are what onResume pushes into the
            // empty adapters built in onCreateView.
            mNotFriendList = Parcels.unwrap(savedInstanceState.getParcelable("not_friend_list"));
            mFBInvitableList = Parcels.unwrap(savedInstanceState.getParcelable("fb_invitable_list"));
            // Nothing arrived before the restore, so the request is started again.
            boolean isLoggedFb = mManager.getSession() != null && mManager.getSession().isOpened();
            if (isLoggedFb && mFBInvitableList.isEmpty() && mNotFriendList.isEmpty()) {
                mManager.getInvitableFriends();
            }
        }
    }

    private void setScreenComponents(View view) {
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mError = (TextView) view.findViewById(R.id.error);
        mContent = (RelativeLayout) view.findViewById(R.id.container);

        mFriendListView = (ListView) view.findViewById(R.id.fb_friends);

        mFBLoginStub = (ViewStub) view.findViewById(R.id.stub_facebook_login);
    }

    @Override
    public void onClick(View v) {

    }

    public void setListeners() {
        // Invitable friends can be requested from onCreateView, from onViewStateRestored or by a
        // tap on the login stub; all results land here.
        mManager.setOnInvitableFriendsListener(new FacebookInvitableFriendListener() {
            @Override
            public void onSuccess(List<Profile> friends) {
                // Callbacks can arrive after the fragment is detached, when getActivity would be
                // null and getString would throw, so they are dropped.
                if (!isAdded()) return;

                // A successful fetch started from the login stub hides the login view.
                if (mFBLoginView != null) {
                    mFBLoginView.setVisibility(View.GONE);
                }

                if (friends != null && !friends.isEmpty()) {
                    // only the first few friends are shown
                    for (Profile profile : friends) {
                        Player player = new Player(profile);
                        mFBInvitableList.add(player);
                        // The size check follows the add, so with an empty list and ten profiles,
                        // four are kept and the loop stops.
                        if (mFBInvitableList.size() >= 4) {
                            break;
                        }
                    }

                    mFBInvitableAdapter.setOnInvitableItemClick(new PlayerAdapter.OnInvitableItemClick() {
                        @Override
                        public void onClick(final String facebookId, final Player player) {
                            // Each click sets a new invite listener bound to the clicked player
                            // and only then sends the invite, so the result reaches the right
                            // player.
                            mManager.setOnInviteListener(new FacebookInviteListener() {
                                @Override
                                public void onSuccess(List<String> invitedFriends, String requestId) {
                                    if (!isAdded()) return;
                                    Intent intent = new Intent();

                                    // The player takes the first Facebook id the invite result
                                    // reports, then goes to the next screen as the opponent.
                                    player.setFacebookId(invitedFriends.get(0));
                                    intent.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(player));

                                    // With both category extras absent, the user still has to pick
                                    // a category in MultiplayerQuizCategoriesActivity; otherwise
                                    // the category goes along to ChallengeSetActivity.
                                    if (idCategory == null && nameCategory == null) {
                                        intent.setClass(getActivity(), MultiplayerQuizCategoriesActivity.class);
                                    } else {
                                        intent.setClass(getActivity(), ChallengeSetActivity.class);
                                        intent.putExtra(Tag.ID_CATEGORY.getDescription(), idCategory);
                                        intent.putExtra(Tag.CATEGORY_NAME.getDescription(), nameCategory);
                                    }
                                    getActivity().startActivity(intent);
                                }

                                @Override
                                public void onError(String reason) {
                                    Log.d("::onError::", reason);
                                }
                            });
                            mManager.sendInvite(facebookId, getString(R.string.default_invite_message));
                        }
                    });

                    ((View) mMergeAdapter.getItem(0)).setVisibility(View.VISIBLE);
                    // The adapter gets the whole accumulated list, and then the merge adapter is
                    // told that its rows changed.
                    mFBInvitableAdapter.update(mFBInvitableList);
                    mMergeAdapter.notifyDataSetChanged();
                }
                // Runs even for an empty result, so the spinner gives way to content that has no
                // rows.
                isLoading(false);
            }

            @Override
            public void onError(String reason) {
                // The error is not clickable, so an empty reason leaves the current views as they
                // are.
                onLoadingError(reason, false);
                Log.i(":::REASON:::", reason);
            }
        });

        mManager.setFriendsListener(new FacebookFriendListener() {
            @Override
            public void onSuccess(List<Profile> friends) {
                if (!isAdded()) return;
                if (friends != null && friends.size() > 0) {
                    // The friend list is copied into an ArrayList and sent to the web service to
                    // find players who are not yet friends; an empty list ends here and leaves the
                    // views unchanged.
                    sendFriendsToWS(new ArrayList<>(friends));
                }
            }

            @Override
            public void onError(String reason) {
                onLoadingError(reason, false);
                Log.i(":::REASON:::", reason);
            }
        });

    }

    /**
     * Hides spinner, content and error so only the login prompt shows. A ViewStub can be inflated
     * only once; this is reached only from onCreateView, which inflates a new layout each time.
     */
    private void inflateLoginStub() {
        mProgress.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);

        mFBLoginView = mFBLoginStub.inflate();

        LinearLayout llFBLogin = (LinearLayout) mFBLoginView.findViewById(R.id.fb_login);
        llFBLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping login starts the invitable-friends request; its success callback hides
                // this view again.
                mManager.getInvitableFriends();
            }
        });
        mFBLoginView.setVisibility(View.VISIBLE);
    }

    private void sendFriendsToWS(ArrayList<Profile> friends) {
        WSFunctions functions = new WSFunctions(getActivity(), false, false, 0);

        WSResponseHandler responseHandler = new WSResponseHandler() {
            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (!isAdded()) return;
                onLoadingError(WSUtils.getMessagesWS(getActivity(), wsMessages), false);
            }

            @Override
            public void onSuccess(JSONObject wsData) {
                if (!isAdded()) return;
                try {
                    // Expects facebook_users_status.calbenor_not_friends in the response; if
                    // either object is missing, a JSONException is printed and the views stay as
                    // they were.
                    JSONObject jsonNotCalbenorFriends = wsData.getJSONObject("facebook_users_status").getJSONObject("calbenor_not_friends");
                    ArrayList<Player> playerList = Player.getListFromJSONObject(jsonNotCalbenorFriends);
                    // An empty result leaves the section hidden and does not clear the spinner.
                    if (playerList.size() > 0) {
                        for (Player player : playerList) {
                            mNotFriendList.add(player);
                        }
                        // section header placed after the invitable friends
                        ((View) mMergeAdapter.getItem(mFBInvitableList.size() + 1)).setVisibility(View.VISIBLE);
                        mNotFriendAdapter.update(mNotFriendList);
                        mMergeAdapter.notifyDataSetChanged();
                        isLoading(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Sends the current user's id with the friend profiles; the handler above receives the
        // result.
        functions.friendlyStatus(idUser, friends, responseHandler);
    }

    /**
     * Shows either the spinner alone or the content alone; the error view is hidden in both cases.
     */
    protected void isLoading(boolean loading) {
        if (loading) {
            mProgress.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            mError.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty msg replaces spinner and content and also hides the login view. An empty msg is
     * replaced by the no_internet text only when clickable; otherwise nothing changes. Every
     * caller in this file passes false.
     */
    protected void onLoadingError(String msg, boolean clickable) {
        if (!TextUtils.isEmpty(msg)) {
            mError.setText(msg);
            if (clickable) {
                // The listener only removes itself, so the message reacts to one tap and then to
                // nothing.
                mError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mError.setOnClickListener(null);
                    }
                });
            }
            mProgress.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);

            if (mFBLoginView != null) {
                mFBLoginView.setVisibility(View.GONE);
            }

        } else {
            if (clickable) {
                // Recurses once with the no_internet text; recursion stops there as long as that
                // text is not empty.
                onLoadingError(getString(R.string.no_internet), clickable);
            }
        }
    }
}
