/*
 * Lists incoming friend requests as cards with accept and refuse buttons, in a
 * BaseFriendsPageFragment page nested in a FriendsFragment. listFriends loads pending requests,
 * builds one card per request keyed by friend id, shows them, and sets the parent's request badge
 * to the count. Accept and refuse each call the web service; on success the card is removed and
 * the badge updated, and an accepted card is also copied as a friend card and given to the parent.
 * A broadcast receiver removes a request when its friendship status becomes 1 elsewhere, and
 * onViewStateRestored rebuilds the cards from a saved list. Every badge update casts
 * getParentFragment() to FriendsFragment, so this page must be hosted there.
 */
package com.calbenor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.model.Friend;
import com.calbenor.model.ui.CardFriend;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class FriendsPageRequestInFragment extends BaseFriendsPageFragment {

    /**
     * Receives the same friendship-status events as the friends list page.
     */
    private BroadcastReceiver mUpdateStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(Tag.FRIENDSHIP_STATUS.getDescription(), 0);
            String id = intent.getStringExtra(Tag.ID_AMIGO.getDescription());
            String name = intent.getStringExtra(Tag.NOME.getDescription());
            String score = intent.getStringExtra(Tag.SCORE.getDescription());
            String photo = intent.getStringExtra(Tag.FOTO.getDescription());

            switch (status) {
                case 1:
                    Friend friend = new Friend(id,photo,name,score,status);
                    // Only status 1 is handled here, and only for a request that is still listed.
                    // For example, with 3 requests, accepting one elsewhere removes it and sets
                    // the badge to "2".
                    if (mCards.containsKey(id)) {
                        removeFriend(friend.getId());
                        if (isAdded() && mCards != null) {
                            ((FriendsFragment) getParentFragment()).setRequestBadge(String.valueOf(mCards.size()));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * One shared listener for all cards; it sends the clicked button's view id to
     * onButtomItemClick, then calls NotificationsManager.setReadNotificationFriend(1).
     */
    private CardFriend.OnButtonClickListener onButtonClickListener = new CardFriend.OnButtonClickListener() {
        @Override
        public void onClick(CardFriend cardFriend, View view) {
            onButtomItemClick(view.getId(), cardFriend);
            NotificationsManager.setReadNotificationFriend(1);
        }
    };

    @Override
    protected String getBundleFriendsKey() {
        // Key for the saved request list; onViewStateRestored reads it back with this same method.
        return "friendsListRequestIn";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unregistered in onDestroyView so the receiver only lives while the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateStatusReceiver,
                new IntentFilter(Tag.EVENT_UPDATE_FRIENDSHIP_STATUS.getDescription()));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean setHeaderViewFindFriends() {
        return false;
    }

    @Override
    protected AdView getAdsView() {
        return adView;
    }

    @Override
    protected boolean showButtonsCarditem() {
        return true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Card objects and their listeners are not saved, so they are rebuilt here from the
        // unwrapped friend list.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // If nothing was saved under the key, mFriends ends up null and no cards are built.
            mFriends = (ArrayList<Friend>) Parcels.unwrap(savedInstanceState.getParcelable(getBundleFriendsKey()));
            if (mFriends != null) {
                mCards = new LinkedHashMap<>();
                for (final Friend friend : mFriends) {
                    // Uses each friend's stored type instead of a fixed 2, so a restored card
                    // looks the way it did before.
                    CardFriend card = new CardFriend(getActivity(), friend, friend.getType());
                    card.setOnButtonClickListener(onButtonClickListener);
                    card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
                        @Override
                        public void onClick(CardFriend cardFriend, View view) {
                            onCardClick(cardFriend);
                        }
                    });

                    // Ids are used as keys, so a repeated id keeps only the last card.
                    mCards.put(card.getFriend().getId(), card);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateStatusReceiver);
        super.onDestroyView();
    }

    @Override
    public void listFriends() {
        WSFunctions functions = new WSFunctions(getActivity(), 0);
        // Same pattern as the friends list page, but reads the friendsPendent object and sends no
        // language.
        functions.listFriendsPendent(idUser, 10000, 1, new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isAdded()) {
                    try {
                        JSONObject jToView = data.getJSONObject("friendsPendent");
                        mFriends = Friend.getListFromJSONObject(jToView);
                        mCards = new LinkedHashMap<>();
                        for (final Friend friend : mFriends) {
                            // Type 2 marks a pending request card; it gets the accept/refuse
                            // listener as well as the profile-opening card click.
                            CardFriend card = new CardFriend(getActivity(), friend, 2);
                            card.setOnButtonClickListener(onButtonClickListener);
                            card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
                                @Override
                                public void onClick(CardFriend cardFriend, View view) {
                                    onCardClick(cardFriend);
                                }
                            });

                            mCards.put(card.getFriend().getId(), card);
                        }
                        if (mCards == null || mCards.isEmpty()) {
                            // Nothing is shown and the badge is not changed when there are no
                            // requests.
                            onLoadingError(getString(R.string.result_friend_request_no_results));
                        } else {
                            // The badge shows the count as text, e.g. 4 cards gives "4".
                            updateListFriends(mCards);
                            ((FriendsFragment) getParentFragment()).setRequestBadge(String.valueOf(mCards.size()));
                        }
                    } catch (JSONException e) {
                        onLoadingError(getString(R.string.error_in_json));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JSONObject messagesToView, JSONObject wsData) {
                if (isAdded()) {
                    onLoadingError(WSUtils.getMessagesWS(getActivity(), messagesToView));
                }
            }
        });
    }

    private void onCardClick(CardFriend cardFriend) {
        // Opens the profile of the person who sent the request.
        Intent activity = new Intent(getActivity(), ProfileActivity.class);
        activity.putExtra(Tag.ID_AMIGO.getDescription(), cardFriend.getFriend().getId());
        activity.putExtra(Tag.NOME.getDescription(), cardFriend.getFriend().getName());
        startActivity(activity);
    }

    private void onButtomItemClick(int id, CardFriend cardFriend) {
        // Clicks on views other than the two buttons are ignored.
        switch (id) {
            case R.id.bt_accept:
                acceptRequest(cardFriend);
                break;
            case R.id.bt_refuse:
                refuseRequest(cardFriend);
                break;
        }
    }

    private void acceptRequest(final CardFriend cardFriendAccepted) {
        // The card stays in the list until the server confirms; nothing is removed on error.
        WSFunctions function = new WSFunctions(getActivity(), true, false, 0);
        WSResponseHandler responseHandler = new WSResponseHandler() {
            @Override
            public void onSuccess(final JSONObject data) {
                if (isAdded()) {
                    // Removal comes before the badge update so the count reflects it, e.g. 3
                    // requests become "2".
                    removeFriend(cardFriendAccepted.getFriend().getId());
                    // The new card is built from the accepted one and set to type 1 so the parent
                    // shows it as a regular friend.
                    final CardFriend cardFriend = new CardFriend(getActivity(), cardFriendAccepted);
                    cardFriend.setType(1);

                    ((FriendsFragment) getParentFragment()).addFriend(cardFriend);
                    ((FriendsFragment) getParentFragment()).setRequestBadge(String.valueOf(mCards.size()));
                }
            }

            @Override
            public void onError(JSONObject messagesToView, JSONObject wsData) {
                if (isAdded()) {
                    // Only a server error toast is shown; the request card stays for another try.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_server), Toast.LENGTH_LONG).show();
                }
            }

        };
        function.acceptFriendship(idUser, cardFriendAccepted.getFriend().getId(), responseHandler);
    }

    /**
     * Same flow as acceptRequest, except that on success the card is only removed; no friend card
     * is created.
     */
    private void refuseRequest(final CardFriend cardFriend) {
        WSFunctions function = new WSFunctions(getActivity(), true, false, 0);
        WSResponseHandler responseHandler = new WSResponseHandler() {
            @Override
            public void onSuccess(final JSONObject data) {
                if (isAdded()) {
                    // Removed first so the badge set below shows the remaining count.
                    removeFriend(cardFriend.getFriend().getId());
                    ((FriendsFragment) getParentFragment()).setRequestBadge(String.valueOf(mCards.size()));
                }
            }

            @Override
            public void onError(JSONObject data, JSONObject dataRequest) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_server), Toast.LENGTH_LONG).show();
                }
            }
        };
        function.refuseFriendship(idUser, cardFriend.getFriend().getId(), responseHandler);
    }
}
