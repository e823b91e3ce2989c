/*
 * Lists the user's accepted friends as cards in a BaseFriendsPageFragment page. listFriends loads
 * the list from the web service, builds one clickable card per friend keyed by friend id in a
 * LinkedHashMap, and hands the map to updateListFriends. A local broadcast receiver keeps mFriends
 * and mCards in step with friendship-status events: status 1 adds a friend not yet present, and
 * status 3 or 5 removes one. The receiver is registered in onCreateView and unregistered in
 * onDestroyView, so it is only active while the view exists.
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

import com.google.android.gms.ads.AdView;
import com.calbenor.model.Friend;
import com.calbenor.model.ui.CardFriend;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsPageListFragment extends BaseFriendsPageFragment {

    /**
     * Reads the friend's data from the event extras; a missing status extra defaults to 0, which
     * matches no case and is ignored.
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
                    CardFriend cardFriend = new CardFriend(getActivity(), friend, 1);
                    // The id check prevents a duplicate card when the same status-1 event arrives
                    // for a friend already in the list.
                    if (!mCards.containsKey(id)) {
                        cardFriend.setOnCardClickListener(new CardFriend.OnCardClickListener() {
                            @Override
                            public void onClick(CardFriend cardFriend, View view) {
                                // Opens the friend's profile, passing id and name under the same
                                // keys used in the rest of this screen.
                                Intent activity = new Intent(getActivity(), ProfileActivity.class);
                                activity.putExtra(Tag.ID_AMIGO.getDescription(), cardFriend.getFriend().getId());
                                activity.putExtra(Tag.NOME.getDescription(), cardFriend.getFriend().getName());
                                startActivity(activity);
                            }
                        });
                        // The friend is added to both mFriends and mCards so the list and the card
                        // map stay the same size.
                        mFriends.add(friend);
                        mCards.put(id, cardFriend);
                    }
                    break;
                case 3:
                case 5:
                    Friend friendRemove = new Friend(id,photo,name,score,status);
                    // Removal happens only when a card exists for that id; removeFriend gets the
                    // id only.
                    if (mCards.containsKey(id)) {
                        removeFriend(id);
                    }
                    break;
            }
        }
    };

    @Override
    protected String getBundleFriendsKey() {
        // Key returned to the base class for this page; the request page uses a different key.
        return "friendsList";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with the unregister call in onDestroyView; registering again without it would
        // deliver each event twice.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateStatusReceiver,
                new IntentFilter(Tag.EVENT_UPDATE_FRIENDSHIP_STATUS.getDescription()));
        // Set before super.onCreateView builds the base view.
        hasCounter = true;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected AdView getAdsView() {
        return adView;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateStatusReceiver);
        super.onDestroyView();
    }

    @Override
    protected boolean setHeaderViewFindFriends() {
        return true;
    }

    @Override
    public void listFriends() {
        WSFunctions functions = new WSFunctions(getActivity(), 0);
        functions.listFriends(idUser, language, 10000, 1, new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                // The response is asynchronous; without this check getActivity() and getString()
                // could be used after the fragment has been detached.
                if (isAdded()) {
                    try {
                        JSONObject jToView = data.getJSONObject("friends");
                        mFriends = Friend.getListFromJSONObject(jToView);
                        // The map is rebuilt from scratch on every load, dropping cards added
                        // earlier by broadcasts. The LinkedHashMap keeps the server's order; if an
                        // id appears twice, the later card replaces the earlier one but keeps the
                        // earlier position.
                        mCards = new LinkedHashMap<>();
                        for (final Friend friend : mFriends) {
                            CardFriend card = new CardFriend(getActivity(), friend, 1);

                            card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
                                @Override
                                public void onClick(CardFriend cardFriend, View view) {

                                    Intent activity = new Intent(getActivity(), ProfileActivity.class);
                                    activity.putExtra(Tag.ID_AMIGO.getDescription(), cardFriend.getFriend().getId());
                                    activity.putExtra(Tag.NOME.getDescription(), cardFriend.getFriend().getName());
                                    startActivity(activity);
                                }
                            });
                            mCards.put(card.getFriend().getId(), card);
                        }
                        // An empty result shows the no-friends message in place of the list.
                        if (mCards == null || mCards.isEmpty()) {
                            onLoadingError(getString(R.string.result_friend_no_results));
                        } else {
                            updateListFriends(mCards);
                        }
                    } catch (JSONException e) {
                        // Parse errors show a generic JSON error message instead of crashing.
                        onLoadingError(getString(R.string.error_in_json));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JSONObject messagesToView, JSONObject wsData) {
                if (isAdded()) {
                    // Shows the service's own messages, turned into text by WSUtils.
                    onLoadingError(WSUtils.getMessagesWS(getActivity(), messagesToView));
                }
            }
        });
    }

}
