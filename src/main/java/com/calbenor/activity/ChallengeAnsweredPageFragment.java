/*
 * Lists the shared user's answered challenge rooms, twenty-five per page, in a list that loads
 * more when scrolled. The first page goes through listAnsweredRoomsHandler, which replaces the
 * challenges list and resets currentPage to 1. Later pages go through listMoreChallengeHandler,
 * which appends to both challenges and the adapter. Load-more raises currentPage before each
 * request, and a failure lowers it again, so a retry asks for the same page. Adapter updates are
 * posted to the UI thread, and the list and page number survive instance-state saves when at least
 * one challenge is held.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.activity.adapter.ChallengeListAnsweredAdapter;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Challenge;
import com.calbenor.model.User;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class ChallengeAnsweredPageFragment extends BaseFragment {

    private ProgressBar mProgressBar;
    private TextView mError;
    private LinearLayout llContent;
    private LoadMoreListView mListView;

    private ChallengeListAnsweredAdapter mAdapter;
    private View mView;

    /**
     * Last page requested; the first load always uses page 1.
     */
    private int currentPage = 1;
    private String mUserId;
    /**
     * Challenges shown in the list, in row order; null until the first load or restore.
     */
    private ArrayList<Challenge> challenges;

    public ChallengeAnsweredPageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.challenges_answered_page, container, false);
        mUserId = User.getSharedUser().getId();
        setScreenComponents();
        isLoading(true);

        mAdapter = new ChallengeListAnsweredAdapter(getActivity(), new ArrayList<Challenge>());
        mListView.setAdapter(mAdapter);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isLoadComplete becomes true only after a load-more reply reports
                // NO_ANSWERED_ROOM or an empty page. After that, scrolling just ends the footer
                // without sending a request.
                if (!mListView.isLoadComplete()) {
                    currentPage++;
                    // The request runs on a new thread; loadMoreRunnable reads currentPage only
                    // when it runs, after the increment above.
                    new Thread(loadMoreRunnable).start();
                } else {
                    mListView.onLoadMoreComplete();
                }
            }
        });

        setListeners();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restored challenges are shown as they are; otherwise the first page is loaded.
        if (challenges == null || challenges.size() == 0) {
            isLoading(true);
            loadData();
        } else {
            updateList(challenges);
        }
    }

    public void setScreenComponents() {
        mProgressBar = (ProgressBar) mView.findViewById(R.id.pbList);
        mError = (TextView) mView.findViewById(R.id.tvError);
        mListView = (LoadMoreListView) mView.findViewById(R.id.lvChallenge);
        llContent = (LinearLayout) mView.findViewById(R.id.llContent);
    }

    public void setListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChallengeListResultsActivity.class);
                intent.putExtra(Tag.ID_USER.getDescription(), mUserId);
                // The row position is used directly as an index into challenges, so the adapter
                // must hold the same challenges in the same order.
                intent.putExtra(Tag.ID_OPPONENT.getDescription(), challenges.get(position).getFriendId());
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadData(){
        super.loadData();
        listChallenges();
    }

    /**
     * INVISIBLE keeps the views' space in the layout, while onLoadingError uses GONE.
     */
    protected void isLoading(boolean isLoading) {
        if (isLoading) {
            mProgressBar.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.INVISIBLE);
            mError.setVisibility(View.INVISIBLE);

        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            llContent.setVisibility(View.VISIBLE);
            mError.setVisibility(View.INVISIBLE);
        }
    }

    protected void onLoadingError(String msg) {
        mProgressBar.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        mError.setText(msg);
        mError.setVisibility(View.VISIBLE);
    }

    private void listChallenges() {
        // Always asks for page 1 with 25 rows; the reply handler then resets currentPage to 1.
        WSFunctions func = new WSFunctions(getActivity(), 0);
        func.listAnsweredRooms(mUserId, 1, 25, listAnsweredRoomsHandler);
    }

    private void listMoreChallenges(int limit, int page) {
        WSFunctions func = new WSFunctions(getActivity(), 0);
        func.listAnsweredRooms(mUserId, page, limit, listMoreChallengeHandler);
    }

    /**
     * Replaces rather than appends: the previous list is dropped and the page counter restarts, so
     * reloading the first page cannot duplicate rows.
     */
    private void addItensList(List<Challenge> challenge) {
        isLoading(true);
        if (challenges != null) {
            challenges.clear();
            challenges = null;
        }
        challenges = new ArrayList<>();
        challenges.addAll(challenge);
        currentPage = 1;
        updateList(challenges);
    }

    /**
     * May be reached from a network callback, so the adapter update is posted to the UI thread;
     * nothing happens once the fragment is detached.
     */
    private void updateList(final ArrayList<Challenge> challenges) {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.update(challenges);
                        isLoading(false);
                    }
                }
            });
        }
    }

    private void loadMoreList(final ArrayList<Challenge> challenges) {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.loadMore(challenges);
                    }
                }
            });
        }
    }

    private WSResponseHandler listAnsweredRoomsHandler = new WSResponseHandler() {
        @Override
        public void onSuccess(JSONObject wsData) {
            if (isAdded()) {
                try {
                    JSONObject jRooms = wsData.getJSONObject("rooms");
                    ArrayList<Challenge> challenge = new ArrayList<Challenge>();
                    // rooms is an object keyed by position strings, read from "0" up to length
                    // minus one; a missing key throws JSONException, which shows the generic
                    // error.
                    for (int i = 0; i < jRooms.length(); i++) {
                        JSONObject jRoom = jRooms.getJSONObject(String.valueOf(i));
                        Challenge newChallenge = new Challenge(jRoom);
                        challenge.add(newChallenge);
                    }
                    // The list is installed even when empty, and the empty-list message then takes
                    // its place.
                    addItensList(challenge);
                    if (challenge.isEmpty()) {
                        onLoadingError(getString(R.string.empty_list));
                    }
                    // Clearing this local list leaves challenges untouched, because addItensList
                    // copied the entries into its own new list.
                    challenge.clear();
                } catch (JSONException e) {
                    onLoadingError(getString(R.string.message_fail_request_generic));
                    e.printStackTrace();
                } finally {
                    loadFinish();
                }
            }
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if (isAdded()) {
                // The no-answered-room case gets its own message instead of the server text.
                if (WSUtils.isMessagesWSContains(wsMessages, "NO_ANSWERED_ROOM")) {
                    onLoadingError(getString(R.string.message_ws_api_error_no_answered_room));
                } else {
                    onLoadingError(WSUtils.getMessagesWS(getActivity(), wsMessages));
                }
            }
        }
    };

    private WSResponseHandler listMoreChallengeHandler = new WSResponseHandler() {
        @Override
        public void onSuccess(JSONObject wsData) {
            if (isAdded()) {
                try {
                    JSONObject jRooms = wsData.getJSONObject("rooms");
                    ArrayList<Challenge> data = new ArrayList<Challenge>();
                    for (int i = 0; i < jRooms.length(); i++) {
                        JSONObject jRoom = jRooms.getJSONObject(String.valueOf(i));
                        Challenge challenge = new Challenge(jRoom);
                        data.add(challenge);
                    }
                    if (!data.isEmpty()) {
                        // Appended to challenges as well as the adapter, so row positions keep
                        // matching for clicks.
                        challenges.addAll(data);
                        loadMoreList(data);
                    } else {
                        // An empty page marks the end of the list, as NO_ANSWERED_ROOM does.
                        mListView.setLoadComplete(true);
                    }
                    data.clear();
                    mListView.onLoadMoreComplete();
                } catch (JSONException e) {
                    // Undoes the increment made in onLoadMore, so the next scroll asks for the
                    // same page again.
                    currentPage--;
                    mListView.onLoadMoreComplete();
                    onLoadingError(getString(R.string.message_fail_request_generic));
                }
            }
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if (isAdded()) {
                if (WSUtils.isMessagesWSContains(wsMessages, "NO_ANSWERED_ROOM")) {
                    // NO_ANSWERED_ROOM on a later page ends paging without showing an error.
                    mListView.setLoadComplete(true);
                    mListView.onLoadMoreComplete();
                } else {
                    currentPage--;
                    mListView.onLoadMoreComplete();
                    onLoadingError(WSUtils.getMessagesWS(getActivity(), wsMessages));
                }
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty or missing list is not saved; onResume then loads the first page again.
        if (challenges != null && challenges.size() > 0) {
            outState.putParcelable("challenge_answered_array", Parcels.wrap(challenges));
            outState.putInt("challenge_answered_array_page", currentPage);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            challenges = Parcels.unwrap(savedInstanceState.getParcelable("challenge_answered_array"));
            // With nothing saved, getInt yields 0; a successful first-page load sets the page back
            // to 1.
            currentPage = savedInstanceState.getInt("challenge_answered_array_page");
        }
    }

    /**
     * Always asks for 25 rows of currentPage, matching the first page's size.
     */
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            listMoreChallenges(25, currentPage);
        }
    };
}
