/*
 * Shows a paged list of prizes fetched from a web service, 60 per page, and opens a detail screen
 * for a tapped prize after an interstitial ad. listRescuePrizes builds every request from the
 * shared fields idUser, order, currentPage and the page size, and only the callback differs. The
 * first-page listener fills the list and offers a full retry on error. The load-more listener also
 * ends the list's load-more state and marks the end when a page returns without data. Each
 * successful page is converted from the Gson tree to org.json, appended to prizes and handed to
 * the adapter as a whole list, and the list, page and order survive recreation through the saved
 * bundle.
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

import com.google.gson.JsonObject;
import com.calbenor.activity.adapter.PrizeAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Prize;
import com.calbenor.model.WsError;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.request.RescuePrizesRequest;

import java.util.ArrayList;

import org.json.JSONObject;
import org.parceler.Parcels;

public class RescuePrizesFragment extends BaseFragment {

    private View view;
    private LoadMoreListView lmlPrizes;
    private LinearLayout llContent;
    private PrizeAdapter prizeAdapter;
    private TextView tvError;
    private ProgressBar pbContent;

    /**
     * Every prize shown so far, in page order; item clicks index into it by position, so it must
     * stay in step with what the adapter shows.
     */
    private ArrayList<Prize> prizes;
    private String idUser;
    private String language;
    /**
     * One-based page sent with the next request; onLoadMore raises it before asking, so after a
     * failed load more it already points at the page to retry.
     */
    private int currentPage = 1;
    /**
     * Sent as the request limit, so it is the page size, not a scroll distance.
     */
    private int VISIBLE_THRESHOLD = 60;
    /**
     * Sort order sent with each request and kept across recreation; 5 unless restored from the
     * bundle.
     */
    private int order = 5;

    public RescuePrizesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rescue_prizes, container, false);

        setScreenComponents();
        setListeners();

        idUser = prefsUser.getString(Tag.ID_USER.getDescription(), "");
        language = prefsUser.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");

        // Starts empty on every new view; onViewStateRestored, which runs after this, refills it
        // from the saved bundle.
        prizes = new ArrayList<>(0);
        currentPage = 1;
        // The adapter is attached here so restored or fetched prizes can be pushed to it as soon
        // as onResume runs.
        prizeAdapter = new PrizeAdapter(getActivity(), true);
        lmlPrizes.setAdapter(prizeAdapter);

        setListeners();

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();


        // When the base class reports a restorable request, only the progress is shown and no new
        // request is started, so the pending one is not sent twice.
        if (hasRestorableRequest()) {
            isLoading(true);
        }
        // Restored prizes are shown without a network call; an empty list with nothing pending
        // fetches the page held in currentPage.
        if (prizes != null && !prizes.isEmpty()) {
            updateListPrizes(prizes);
        } else if (!hasRestorableRequest()) {
            //Request
            listRescuePrizes(listRescuePrizesListener);
            isLoading(true);
        }


    }

    @Override
    public void onClick(View view) {

    }

    /*
    Obtem as instâncias do View e armazena em objetos;
 */
    public void setScreenComponents() {
        lmlPrizes = (LoadMoreListView) view.findViewById(R.id.lml_prize);
        tvError = (TextView) view.findViewById(R.id.tv_error);
        pbContent = (ProgressBar) view.findViewById(R.id.pb_content);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content_prize);

    }

    /*
    Atribui um ouvinte(s) ao(s) View(s);
 */
    public void setListeners() {
        lmlPrizes.setOnItemClickListener(loadMorePrizesItemListener);
        lmlPrizes.setOnLoadMoreListener(onLoadMoreListener);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An empty list is not saved, so after recreation onResume fetches again.
        if (prizes != null && !prizes.isEmpty()) {
            outState.putParcelable("bundle_key_prizes", Parcels.wrap(prizes));
        }
        outState.putInt("bundle_key_current_page", currentPage);
        outState.putInt("bundle_key_key_order", order);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The cast matches the ArrayList wrapped in onSaveInstanceState; the restored prizes
            // are appended to the empty list made in onCreateView.
            ArrayList<Prize> listPrizes = (ArrayList<Prize>) Parcels.unwrap(savedInstanceState.getParcelable("bundle_key_prizes"));
            if (listPrizes != null && !listPrizes.isEmpty()) {
                prizes.addAll(listPrizes);
            }
            currentPage = savedInstanceState.getInt("bundle_key_current_page");
            order = savedInstanceState.getInt("bundle_key_key_order");
        }
    }



    @Override
    public String getInterstitialAdUnitId() {
        return getString(R.string.ad_unit_id_prizes);
    }

    @Override
    public AbstractRequestListener[] getAllRestorableRequestListeners() {
        // Both callbacks are handed to the base class, the first-page one and the load-more one,
        // since either kind of request can be in flight.
        return new AbstractRequestListener[]{
                listRescuePrizesListener,
                loadMoreListRescuePrizesListener,
        };
    }


    /*
        * Buscando prêmios via WS;
    */
    private void listRescuePrizes(AbstractRequestListener<JsonObject> rescuePrizesListener) {
        // Used for the first load, for each load more and for both retries; the listener passed in
        // decides how the reply is applied.
        RescuePrizesRequest rescuePrizesRequest = new RescuePrizesRequest();
        rescuePrizesRequest.setIdUser(idUser);
        rescuePrizesRequest.setOrder(order);
        rescuePrizesRequest.setLimit(VISIBLE_THRESHOLD);
        // After two load mores currentPage is 3, so the request carries page 3 with a limit of 60.
        rescuePrizesRequest.setPage(currentPage);
        rescuePrizesRequest.setLanguage(language);
        getRequestController().execute(rescuePrizesRequest, rescuePrizesListener);


    }

    /*
        * Callbacks de clique
    */
    private AdapterView.OnItemClickListener loadMorePrizesItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The detail screen opens once the ad callback fires, whether or not the ad loaded,
            // since adRequestSuccess is not checked.
            showInterstitialAd(new OnAdClosedListener() {
                @Override
                public void onAdFinished(boolean adRequestSuccess) {

                    Intent prizeDetailActivity = new Intent(getActivity(), RescuePrizeDetailActivity.class);
                    // position maps straight into prizes, which holds all loaded pages in adapter
                    // order.
                    Prize prize = prizes.get(position);
                    prizeDetailActivity.putExtra(Tag.PRIZE.getDescription(), Parcels.wrap(prize));
                    startActivity(prizeDetailActivity);
                }
            });
        }
    };

     /*
        * Callbacks para load more
    */

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Once a page has come back without data the list is marked complete, so later scrolls
            // only end the load-more state instead of requesting.
            if (!lmlPrizes.isLoadComplete()) {
                currentPage++;
                listRescuePrizes(loadMoreListRescuePrizesListener);
            } else {
                lmlPrizes.onLoadMoreComplete();
            }
        }
    };

    //Retry
    private View.OnClickListener retryListPrizesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isLoading(true);
            listRescuePrizes(listRescuePrizesListener);
        }
    };

    private View.OnClickListener retryLoadMoreListPrizesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Asks for the same currentPage again without raising it, since onLoadMore already
            // raised it before the call that failed.
            listRescuePrizes(loadMoreListRescuePrizesListener);
        }
    };

    /* Listener; */

    private AbstractRequestListener<JsonObject> listRescuePrizesListener = new AbstractRequestListener<JsonObject>() {
        @Override
        public void onRequestNotFound() {
            // A missing endpoint shows the generic failure text; tapping the error text retries
            // the first page.
            onLoadingError(getString(R.string.text_error_request_fail), retryListPrizesListener);
        }

        @Override
        public void onRequestFailure(WsError wsError) {
            showRequestFailure(wsError, retryListPrizesListener);

        }

        @Override
        public void onRequestSuccess(JsonObject jsonObject) {
            // A reply without data.prizes gives null here, which showRequestSuccess turns into the
            // empty-list error when nothing is shown yet.
            JSONObject dataJSon = getJSONObjectPrizes(jsonObject);
            showRequestSuccess(dataJSon);
        }
    };

    private AbstractRequestListener<JsonObject> loadMoreListRescuePrizesListener = new AbstractRequestListener<JsonObject>() {
        @Override
        public void onRequestNotFound() {
            // Each outcome ends the list's load-more state first, so another load more can start
            // later.
            lmlPrizes.onLoadMoreComplete();
            onLoadingError(getString(R.string.text_error_request_fail), retryLoadMoreListPrizesListener);
        }

        @Override
        public void onRequestFailure(WsError wsError) {
            lmlPrizes.onLoadMoreComplete();
            showRequestFailure(wsError, retryLoadMoreListPrizesListener);
        }

        @Override
        public void onRequestSuccess(JsonObject jsonObject) {
            lmlPrizes.onLoadMoreComplete();
            JSONObject dataJSon = getJSONObjectPrizes(jsonObject);
            // Null covers both a reply with no data.prizes and one that could not be converted.
            if (dataJSon == null) {
                //não existem mais páginas
                lmlPrizes.setLoadComplete(true);
                isLoading(false);
            } else {
                showRequestSuccess(dataJSon);
            }
        }
    };

    private void showRequestSuccess(JSONObject jSonPrizes) {
        // With no data and no prizes shown, the error has no retry action.
        if (jSonPrizes == null && (prizes == null || prizes.isEmpty())) {
            onLoadingError(getActivity().getString(R.string.text_error_list_prizes), null);
        } else {
            // The parsed page is appended to prizes and the whole list is passed on;
            // updateListPrizes sees the same list and does not append it again.
            ArrayList<Prize> listPrizes = Prize.getListFromJSONObject(jSonPrizes);
            prizes.addAll(listPrizes);
            updateListPrizes(prizes);
        }

    }

    private void showRequestFailure(WsError wsError, View.OnClickListener retryListener) {
        // The first localized server message is shown when there is one, else the generic failure
        // text; the given retry listener is kept either way.
        if (wsError.getLocalizedMessages() != null && !wsError.getLocalizedMessages().isEmpty()) {
            onLoadingError(wsError.getLocalizedMessages().get(0), retryListener);
        } else {
            onLoadingError(getString(R.string.text_error_request_fail), retryListener);
        }
    }

    /* Parser; */
    private JSONObject getJSONObjectPrizes(JsonObject jPrizeWS) {
        JSONObject dataJSon = null;
        try {
            JSONObject response = parseTo(jPrizeWS);
            // A reply shaped {"data":{"prizes":{...}}} yields the inner prizes object; a missing
            // key, or a null from parseTo, throws here and leaves the result null.
            dataJSon = response.getJSONObject("data").getJSONObject("prizes");
        } catch (Exception e) {

        }
        return dataJSon;

    }

    private JSONObject parseTo(JsonObject object) {
        JSONObject json = null;
        try {
            // Rebuilds the Gson tree as org.json by serializing it to text; any failure returns
            // null.
            json = new JSONObject(object.toString());
        } catch (Exception e) {
        }
        return json;
    }


        /* UI */

    private void onLoadingError(String message, View.OnClickListener retryListener) {
        // Progress and content are set GONE so only the error text shows; a null listener leaves
        // the error text without a click action.
        pbContent.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
        tvError.setOnClickListener(retryListener);
    }

    private void isLoading(boolean isLoading) {
        if (isLoading) {
            pbContent.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the views' space in the layout, unlike the GONE used on errors.
            llContent.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        } else {
            pbContent.setVisibility(View.INVISIBLE);
            llContent.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        }
    }

    private void updateListPrizes(ArrayList<Prize> prizesWS) {
        if (prizeAdapter != null && prizesWS != null) {
            // Avoid appending the list to itself
            if (prizesWS != prizes) {
                prizes.addAll(prizesWS);
            }
            // The adapter always gets the complete list, not just the new page.
            prizeAdapter.update(prizesWS);
            // The reply can arrive after the fragment is detached; then the loading views are left
            // as they are.
            if (isAdded()) {
                isLoading(false);
            }
        }
    }
}
