/*
 * Shows a paged list of prizes in a fragment. onCreateView and onViewCreated inflate and wire the
 * views, onViewStateRestored brings back saved fields, and onResume then either starts a load or
 * shows the held list again. Scrolling to the end raises currentPage and runs listMorePrizes on a
 * new thread, while updateListPrizes and loadMoreListPrizes move adapter changes back to the UI
 * thread. A local broadcast receiver keeps each prize's bookmark flag in step, and two toolbar
 * buttons open filter and order dialogs whose open state is kept in isFilterDialog and
 * isOrderDialog so it survives recreation.
 */
package com.calbenor.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.activity.PrizeActivity;
import com.calbenor.activity.adapter.PrizeAdapter;
import com.calbenor.activity.dialog.PrizeFilterDialog;
import com.calbenor.activity.dialog.PrizeOrderDialog;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
import com.calbenor.activity.listener.QuickReturnListViewOnScrollListener;
import com.calbenor.model.Prize;
import com.calbenor.util.Tag;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Acts as the listener for both the filter dialog and the order dialog.
 */
public class PrizesPageFragment extends BaseFragment implements PrizeFilterDialog.PrizeFilterListener, PrizeOrderDialog.SelectOrderListener {

    /**
     * Page last requested; it starts at 1 and goes up by one before each load-more, so the first
     * extra load asks for page 2.
     */
    protected int currentPage = 1;
    /**
     * Passed to listMorePrizes as the amount argument of each load-more request.
     */
    protected int VISIBLE_THRESHOLD = 60;
    /**
     * Handed unchanged to both dialogs' getInstance calls and saved with the instance state.
     */
    protected int page = 0;
    /**
     * Current order choice, given to PrizeOrderDialog as its starting value; 5 is the initial
     * choice.
     */
    protected int order = 5;
    /**
     * The filter strings start empty and seed PrizeFilterDialog; idUser and language are read from
     * preferences in onViewCreated.
     */
    protected String filterAvailable = "",
            filterPremium = "",
            idUser,
            language;
    /**
     * Which toolbar dialog is open; the press handlers keep at most one of them true, and onResume
     * reads them to re-apply the pressed button color.
     */
    protected boolean isOrderDialog,
            isFilterDialog;
    /**
     * Prizes shown by the adapter; null until loaded or restored, and also walked by the bookmark
     * receiver.
     */
    protected ArrayList<Prize> prizes;
    private View view;
    private LoadMoreListView lmlPrizes;
    private TextView tvError;
    private ProgressBar pbContent;
    private PrizeAdapter prizeAdapter;
    private Activity mActivity;
    private FrameLayout flFilter, flOrder;
    private LinearLayout llContent;
    private View mQuickReturnView;
    /**
     * Opens PrizeActivity for the tapped row, passing the adapter's row id as a long extra under
     * the ID_PRIZE key.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent i = new Intent(getActivity(), PrizeActivity.class);
            i.putExtra(Tag.ID_PRIZE.getDescription(), id);
            startActivity(i);
        }
    };
    /**
     * Sets the bookmark flag on each prize whose id equals the broadcast id; the loop doesn't stop
     * at the first match, so repeated entries all change. With no id in the intent no prize
     * changes, but the adapter is still refreshed.
     */
    private BroadcastReceiver mPrizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String idPrize = intent.getStringExtra(Tag.ID_PRIZE.getDescription());
            boolean isFavorited = intent.getBooleanExtra(Tag.IS_BOOKMARKED.getDescription(), false);
            if (prizes != null) {
                for (Prize prize : prizes) {
                    if (idPrize != null && idPrize.equals(prize.getId())) {
                        prize.setBookmark(isFavorited);
                    }
                }
                prizeAdapter.update(prizes);
            }
        }
    };
    /**
     * Runs on the worker thread started by the load-more listener and reads currentPage when it
     * runs, so it uses the value already incremented.
     */
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            listMorePrizes(VISIBLE_THRESHOLD, currentPage, lmlPrizes);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so onDestroyView unregisters with the same context and so worker-thread results can
        // be posted through runOnUiThread.
        mActivity = getActivity();
        view = inflater.inflate(R.layout.fragment_prizes_page, container, false);
        // Views must be found before setListeners, which calls methods on flFilter and flOrder.
        setScreenComponents();
        setListeners();
        // Registered here and removed in onDestroyView, so the receiver lives as long as the view.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPrizeReceiver, new IntentFilter(Tag.BROAD_CAST_BOOKMARK_PRIZE.getDescription()));
        // The spinner stays up until the first updateListPrizes call swaps it for the list.
        isLoading(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPrizeReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to an empty user id and to pt_BR when preferences hold nothing.
        idUser = prefsUser.getString(Tag.ID_USER.getDescription(), "");
        language = prefsUser.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");

        // The adapter only exists from here on, so updateListPrizes and loadMoreListPrizes skip
        // their work while it is still null.
        prizeAdapter = new PrizeAdapter(getActivity());
        lmlPrizes.setAdapter(prizeAdapter);
        lmlPrizes.setOnItemClickListener(itemClickListener);

        lmlPrizes.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the list reports every item loaded, the listener only signals completion
                // and currentPage stays as it is.
                if (!lmlPrizes.isLoadComplete()) {
                    currentPage++;

                    Thread lastThread = new Thread(loadMoreRunnable);
                    lastThread.start();
                } else {
                    lmlPrizes.onLoadMoreComplete();
                }
            }
        });

        // The quick-return listener gets mQuickReturnView and its height in pixels, read from a
        // dimension resource.
        int height = getActivity().getResources().getDimensionPixelSize(R.dimen.prizes_quick_return_height);
        QuickReturnListViewOnScrollListener qrl = new QuickReturnListViewOnScrollListener(mQuickReturnView, height);
        qrl.setCanSlideInIdleScrollState(true);
        lmlPrizes.setOnScrollListener(qrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no prizes, a load starts behind the spinner. Otherwise the held list, for example
        // one restored from state, is shown again, and the pressed color of whichever dialog
        // button was open is re-applied.
        if (prizes == null || prizes.size() == 0) {
            isLoading(true);
            listPrizes();
        } else {
            updateListPrizes(prizes);
            if (isOrderDialog) {
                onOrderPressed(true);
            } else if (isFilterDialog) {
                onFilterPressed(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty list is not stored, so after a restore prizes stays null and onResume loads
        // afresh.
        if (prizes != null && prizes.size() > 0) {
            outState.putParcelable(getBundlePrizesKey(), Parcels.wrap(prizes));
        }
        outState.putInt(getBundleCurrentPageKey(), currentPage);
        outState.putInt("page", page);
        outState.putInt("order", order);
        outState.putString("filter_available", filterAvailable);
        outState.putString("filter_premium", filterPremium);
        outState.putBoolean("is_order_dialog", isOrderDialog);
        outState.putBoolean("is_filter_dialog", isFilterDialog);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back every key written in onSaveInstanceState; this runs before onResume,
            // which then decides from prizes whether to load.
            prizes = Parcels.unwrap(savedInstanceState.getParcelable(getBundlePrizesKey()));
            currentPage = savedInstanceState.getInt(getBundleCurrentPageKey());
            page = savedInstanceState.getInt("page");
            order = savedInstanceState.getInt("order");
            filterAvailable = savedInstanceState.getString("filter_available");
            filterPremium = savedInstanceState.getString("filter_premium");
            isOrderDialog = savedInstanceState.getBoolean("is_order_dialog");
            isFilterDialog = savedInstanceState.getBoolean("is_filter_dialog");
        }
    }


    protected void updateListPrizes(final ArrayList<Prize> prizes) {
        // May be called from a worker thread, so the adapter is touched only on the UI thread;
        // isAdded guards the spinner switch in case the fragment was detached in the meantime.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prizeAdapter != null) {
                    prizeAdapter.update(prizes);
                    if (isAdded()) {
                        isLoading(false);
                    }
                }
            }
        });
    }

    /**
     * Shows whatever prizes already holds, through the UI-thread path of updateListPrizes.
     */
    public void listPrizes() {
        updateListPrizes(prizes);
    }

    /**
     * Uses GONE rather than INVISIBLE so the error text takes the space of the spinner and the
     * list.
     */
    protected void onLoadingError(String message) {
        pbContent.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * The error text is hidden in both states, so any later isLoading call clears an error that
     * was shown.
     */
    protected void isLoading(boolean isLoading) {
        if (isLoading) {
            pbContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        } else {
            pbContent.setVisibility(View.INVISIBLE);
            llContent.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        }
    }

    public void setScreenComponents() {
        lmlPrizes = ((LoadMoreListView) view.findViewById(R.id.lml_info_items));
        tvError = ((TextView) view.findViewById(R.id.tv_error));
        pbContent = ((ProgressBar) view.findViewById(R.id.pb_content));
        llContent = ((LinearLayout) view.findViewById(R.id.ll_content));
        mQuickReturnView = view.findViewById(R.id.quick_return);
        flFilter = ((FrameLayout) view.findViewById(R.id.fl_content));
        flOrder = ((FrameLayout) view.findViewById(R.id.fl_content_audience));
    }

    public void setListeners() {
        flFilter.setOnClickListener(this);
        flOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button color and flag are set before the dialog opens; the dialog's dismiss
            // listener resets them.
            case R.id.fl_content:
                onFilterPressed(true);
                onFilterClick();
                break;
            case R.id.fl_content_audience:
                onOrderPressed(true);
                onOrderClick();
                break;
        }
    }

    protected void onFilterClick() {
        // Opens with the current filter values and page; dismissing it in any way clears the
        // pressed state.
        PrizeFilterDialog prizeFilterDialog = PrizeFilterDialog.getInstance(filterAvailable, filterPremium, page);
        prizeFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onFilterPressed(false);
            }
        });
        prizeFilterDialog.show(getChildFragmentManager(), "dialog");
    }

    private void onOrderClick() {
        // Opens with the current order and page, under the same tag as the filter dialog.
        PrizeOrderDialog prizeOrderDialog = PrizeOrderDialog.getInstance(order, page);
        prizeOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onOrderPressed(false);
            }
        });
        prizeOrderDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * When the fragment is detached, no view is touched and both flags are cleared. Otherwise
     * setting this flag always clears the other one: pressing filter while order was open leaves
     * isOrderDialog false.
     */
    protected void onFilterPressed(boolean pressed) {
        if (!isAdded()) {
            isFilterDialog = false;
            isOrderDialog = false;
        } else {
            if (pressed) {
                flFilter.setBackgroundColor(getResources().getColor(R.color.prizes_toolbar_button_pressed));
            } else {
                flFilter.setBackgroundColor(getResources().getColor(R.color.prizes_toolbar_button_normal));
            }
            isFilterDialog = pressed;
            isOrderDialog = false;
        }
    }

    /**
     * Mirror of onFilterPressed for the order button: it sets isOrderDialog and always clears
     * isFilterDialog.
     */
    protected void onOrderPressed(boolean pressed) {
        if (!isAdded()) {
            isFilterDialog = false;
            isOrderDialog = false;
        } else {
            if (pressed) {
                flOrder.setBackgroundColor(getResources().getColor(R.color.prizes_toolbar_button_pressed));
            } else {
                flOrder.setBackgroundColor(getResources().getColor(R.color.prizes_toolbar_button_normal));
            }
            isFilterDialog = false;
            isOrderDialog = pressed;
        }
    }

    /**
     * Overriding this also changes the page key, since getBundleCurrentPageKey builds on it; by
     * default that key is "prizesCurrentPage".
     */
    protected String getBundlePrizesKey() {
        return "prizes";
    }

    protected String getBundleCurrentPageKey() {
        return getBundlePrizesKey() + "CurrentPage";
    }

    /**
     * Called from the worker thread in loadMoreRunnable; it ignores its arguments and shows the
     * current list again through updateListPrizes.
     */
    public void listMorePrizes(int amount, int page, LoadMoreListView lml) {
        updateListPrizes(prizes);
    }

    /**
     * Appends through the adapter's loadMore rather than replacing, posting to the UI thread like
     * updateListPrizes.
     */
    protected void loadMoreListPrizes(final ArrayList<Prize> prizes) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prizeAdapter != null) {
                    prizeAdapter.loadMore(prizes);
                }
            }
        });
    }

    @Override
    public void onFilter(String str_available, String str_premium, int signalAPI) {

    }

    @Override
    public void onOrder(int position, int signalAPI) {

    }
}
