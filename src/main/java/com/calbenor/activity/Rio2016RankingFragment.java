/*
 * Shows a paged ranking of users, 50 entries per request, fetched through RankingController,
 * together with the current user's own entry. mPage holds the last page requested.
 * listRankingData() advances it before asking for the next page, and retryListRankingData() asks
 * for the same page again. listRankingDataListener appends each page, records the user's own entry
 * and uses the reported total to decide whether the adapter keeps a load-more row. That row's
 * retry button pulls the next page. The page number, list, own entry and load-more flag are saved
 * and restored across recreation.
 */
package com.calbenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.activity.adapter.RankingAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.RankingController;
import com.calbenor.activity.interfaces.ClickListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.User;
import com.calbenor.model.UserRanking;
import com.calbenor.model.WSRanking;
import com.calbenor.model.WsError;
import com.calbenor.util.Key;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSUtils;

import java.util.List;

import org.parceler.Parcels;

public class Rio2016RankingFragment extends BaseFragment {

    private View view;

    private User user;

    /**
     * Last page requested. It starts at 0, so the first listRankingData() call asks for page 1.
     */
    private int mPage = 0;

    private ProgressBar pbLoading;
    private RelativeLayout rlContainerLoad;
    private TextView tvError;
    private RecyclerView rvListRanking;

    private RankingAdapter rankingAdapter;
    private RankingController rankingController;

    private LinearLayoutManager linearLayoutManager;



    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rio2016_ranking, container, false);

        // The controller wraps the base request controller. The adapter is created before
        // setListeners() attaches the click listener to it.
        rankingController = new RankingController(getRequestController());
        rankingAdapter = new RankingAdapter(getActivity());

        setActionbarTitleCustomFont(R.string.title_ranking);

        loadDataExtras();
        setScreenComponents();
        setListeners();
        setHasOptionsMenu(true);

        rvListRanking.setAdapter(rankingAdapter);

        showLoading(true);

        // After recreation, onViewStateRestored() brings back the list and page instead of
        // requesting page 1 again.
        if (savedInstanceState == null)
            listRankingData();

        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // A shown error stays. An empty list with no pending request asks for the current page again.
        if (tvError.getVisibility() != View.VISIBLE) {
            // Example: restored with no items and no pending request, the saved mPage is requested
            // again, not the next one.
            if (!hasRestorableRequest() && rankingAdapter.isEmpty())
                retryListRankingData();
            // The spinner stays while the list is empty, including while a retry just started.
            showLoading(rankingAdapter.isEmpty());
        }
    }

    public void setScreenComponents() {
        pbLoading = (ProgressBar)view.findViewById(R.id.pbLoading);
        tvError = (TextView)view.findViewById(R.id.tvError);
        rlContainerLoad = (RelativeLayout)view.findViewById(R.id.rlContainerLoad);

        rvListRanking = (RecyclerView)view.findViewById(R.id.rvListRanking);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvListRanking.setLayoutManager(linearLayoutManager);
        rvListRanking.setItemAnimator(new DefaultItemAnimator());
    }

    public void setListeners() {
        rankingAdapter.setClickListener(itemClickListener);
    }


    @Override public void onClick(View view) {
        switch(view.getId()) {

        }
    }



    @Override public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saves everything needed to rebuild the screen without new requests, including mPage
            // so the next request continues from the right page.
            outState.putBoolean(Key.KEY_LOAD_MORE.getDescription(), rankingAdapter.isShowLoadingMore());
            outState.putParcelable(Key.KEY_RANKING_USER.getDescription(), Parcels.wrap(rankingAdapter.getUserRanking()));
            outState.putParcelable(Key.KEY_RANKING_LIST.getDescription(), Parcels.wrap(rankingAdapter.getItensList()));
            outState.putInt(Key.KEY_PAGE.getDescription(), mPage);
        }

        super.onSaveInstanceState(outState);
    }


    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            boolean showLoadMore = savedInstanceState.getBoolean(Key.KEY_LOAD_MORE.getDescription());
            // getBoolean returns false when the key is absent, so the load-more row then stays
            // off.
            rankingAdapter.setLoadingMore(showLoadMore);

            UserRanking userRanking = Parcels.unwrap(savedInstanceState.getParcelable(Key.KEY_RANKING_USER.getDescription()));
            rankingAdapter.setUserRanking(userRanking);

            List<UserRanking> list = Parcels.unwrap(savedInstanceState.getParcelable(Key.KEY_RANKING_LIST.getDescription()));
            if (list != null && !list.isEmpty())
                rankingAdapter.addItens(list.toArray(new UserRanking[list.size()]));

            // Falls back to 0 when absent, matching the field's starting value.
            mPage = savedInstanceState.getInt(Key.KEY_PAGE.getDescription(), 0);
        }
    }

    @Override public AbstractRequestListener[] getAllRestorableRequestListeners() {
        return new AbstractRequestListener[] { listRankingDataListener };
    }






    /**
     * Prefers a User passed in the arguments under KEY_USER. It falls back to the shared user when
     * there are no arguments or the entry unwraps to null.
     */
    private void loadDataExtras() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            user = User.getSharedUser();
        } else {
            user = Parcels.unwrap(bundle.getParcelable(Key.KEY_USER.getDescription()));
            if (user == null)
                user = User.getSharedUser();
        }
    }


    private View.OnClickListener retryListRankingDataListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            retryListRankingData();
        }
    };


    private ClickListener<UserRanking> itemClickListener = new ClickListener<UserRanking>() {
        @Override public void onItemClick(View v, int position, UserRanking data) {
            switch (v.getId()) {
                // A tap on the profile image opens that user's profile.
                case R.id.ivProfile:
                    showProfile(data);
                    break;
                // The retry button in the list requests the next page, advancing mPage.
                case R.id.btnRetry:
                    listRankingData();
                    break;
            }
        }

        @Override public void onLongClick(View v, int position, UserRanking data) {

        }
    };


    private AbstractRequestListener<WSRanking> listRankingDataListener = new AbstractRequestListener<WSRanking>() {
        @Override public void onRequestFailure(WsError wsError) {
            if (isAdded()) {
                // Tapping the error repeats the same page through retryListRankingDataListener.
                setMessageError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.message_networkerror_default)), retryListRankingDataListener);
            }
        }
        @Override public void onRequestNotFound() {
            if (isAdded()) {
                // A not-found reply repeats the same page, leaving mPage unchanged.
                retryListRankingData();
            }
        }
        @Override public void onRequestSuccess(WSRanking wsRanking) {
            if (isAdded()) {
                WSRanking.DataRanking data = wsRanking.getData();

                // Load-more stays on while the total exceeds the adapter count plus this page.
                // Example: with a total of 120, getItemCount() at 50 and 50 arriving, 120 > 100
                // keeps it on. With getItemCount() at 100, 120 > 150 turns it off.
                rankingAdapter.setLoadingMore(data.getTotal() > (rankingAdapter.getItemCount() + data.getRanking().size()));

                // The user's own entry is replaced with the one from each reply.
                rankingAdapter.setUserRanking(data.getMe());
                rankingAdapter.addUsers(data.getRanking().toArray(new UserRanking[data.getRanking().size()]));

                showLoading(false);
            }
        }
    };




    // Requests the current page again
    private void retryListRankingData() {
        rankingController.listRankingBradescoRio2016(user, mPage, 50, listRankingDataListener);
    }

    // Requests the next page
    private void listRankingData() {
        // Pre-increments, so mPage already holds the new page if this request fails. A later
        // retryListRankingData() then asks for that same page.
        rankingController.listRankingBradescoRio2016(user, ++mPage, 50, listRankingDataListener);
    }


    /**
     * Shows the message inside the load container. Tapping it runs the listener passed in, which
     * on this screen repeats the current page.
     */
    private void setMessageError(String message, View.OnClickListener listener) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
        tvError.setOnClickListener(listener);
        rlContainerLoad.setVisibility(View.VISIBLE);
        rvListRanking.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
    }

    private void showLoading(boolean loading) {
        if (loading) {
            pbLoading.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
            rvListRanking.setVisibility(View.GONE);
            rlContainerLoad.setVisibility(View.VISIBLE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
            rvListRanking.setVisibility(View.VISIBLE);
            rlContainerLoad.setVisibility(View.GONE);
        }
    }


    private void showProfile(UserRanking data) {
        // Null entries are ignored. The profile screen receives the user's id and first name as
        // extras.
        if (data != null)
            viewProfile(getActivity(), data.toUser());
    }

    private void viewProfile(Context context, User user) {
        Intent i = new Intent(context, ProfileActivity.class);
        i.putExtra(Tag.ID_AMIGO.getDescription(), user.getId());
        i.putExtra(Tag.NOME.getDescription(), user.getFirstName());
        context.startActivity(i);
    }


}
