/*
 * Shows a redeemed prize's voucher page in a WebView and lets the user download the voucher as a
 * PDF or open the prize in PrizeActivity. The prize comes as a Parceler-wrapped extra on the host
 * activity's intent. On first creation its HTML link is loaded; on recreation the prize, the
 * download id and the WebView history come back from the saved bundle instead. One overlay
 * (container, progress bar, error text) is switched by setVisibilityLoading and showError, driven
 * by the WebViewClient during page loads. A receiver registered for the fragment's whole life
 * matches download-complete broadcasts against the stored id.
 */
package com.calbenor.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.TextViewCustom;
import com.calbenor.model.Prize;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;

import org.parceler.Parcels;

/**
 * A simple {@link Fragment} subclass.
 */
public class RescueDetailFragment extends BaseFragment {

    /**
     * Instances
     */
    private View view;
    private WebView webViewPrize;
    private FrameLayout btnDownload;
    private FrameLayout btnOpenPrize;
    private RelativeLayout rlContainerLoad;
    private ProgressBar pbLoading;
    private TextViewCustom tvError;
    private DownloadManager downloadManager;

    /**
     * Objects
     */
    private Prize mPrize;

    /**
     * Id of the voucher download enqueued in the download manager
     */
    private long downloadId;

    /**
     * Reload web page
     */
    private View.OnClickListener retryLoadPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears the error text before reloading, so onPageFinished can hide the overlay once
            // the retry succeeds.
            setVisibilityLoading(true);
            loadDataWebView();
        }
    };

    /**
     * Shows the error view on load failure and hides the loading when the page finishes
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError(null, retryLoadPageListener);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished also fires after a failed load, so this check keeps the error from
            // being hidden by the same load that raised it.
            if (tvError.getVisibility() != View.VISIBLE) {
                setVisibilityLoading(false);
            }
        }
    };

    /**
     * Notifies the user when the voucher download completes
     */
    private BroadcastReceiver downloaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is sent for every finished download on the device, so the id decides
            // whether it is this fragment's voucher; a missing extra gives -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == id && !isPaused()) {
                showToastShort(getString(R.string.notify_download_complet));
            }
        }
    };

    public RescueDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so completion is still caught
        // while the view is torn down and rebuilt.
        getActivity().registerReceiver(downloaReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rescue_detail, container, false);
        setScreenComponents();
        setListeners();

        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        recoveryDataFromExtras();

        // On recreation the page is not reloaded here, because onViewStateRestored restores the
        // WebView's saved state. With no prize, the error from recoveryDataFromExtras stays shown.
        if (savedInstanceState == null && mPrize != null) {
            setVisibilityLoading(true);
            loadDataWebView();
        }
        return view;
    }

    @Override
    public void onStart() {
        sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_DETAIL);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloaReceiver != null) {
            getActivity().unregisterReceiver(downloaReceiver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onViewStateRestored.
        outState.putParcelable("key_bundle_prize", Parcels.wrap(mPrize));
        outState.putLong("key_bundle_download_id", downloadId);
        if (webViewPrize != null) {
            // Writes the WebView's history into the same bundle, for restoreState later.
            webViewPrize.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Parcelable parcelablePrize = savedInstanceState.getParcelable("key_bundle_prize");
            if (parcelablePrize != null) {
                mPrize = Parcels.unwrap(parcelablePrize);
            }

            downloadId = savedInstanceState.getLong("key_bundle_download_id");

            // Runs after onCreateView, so webViewPrize is already bound here.
            webViewPrize.restoreState(savedInstanceState);
        }
    }

    public void setScreenComponents() {
        webViewPrize = (WebView) view.findViewById(R.id.fragment_rescue_detail_web_view_prize);
        btnDownload = (FrameLayout) view.findViewById(R.id.fragment_rescue_detail_btn_download);
        btnOpenPrize = (FrameLayout) view.findViewById(R.id.fragment_rescue_detail_btn_open_in_browser);
        rlContainerLoad = (RelativeLayout) view.findViewById(R.id.loader_container_layout);
        pbLoading = (ProgressBar) view.findViewById(R.id.fragment_loading_pb_loading);
        tvError = (TextViewCustom) view.findViewById(R.id.fragment_loading_tv_error);

        // JavaScript is enabled for the voucher page loaded from getVoucherLinkHtml.
        webViewPrize.getSettings().setJavaScriptEnabled(true);
        webViewPrize.setWebViewClient(webViewClient);
    }

    public void setListeners() {
        // The fragment itself takes these clicks, and onClick below tells them apart by view id.
        btnDownload.setOnClickListener(this);
        btnOpenPrize.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_rescue_detail_btn_download:
                // The PDF download uses getVoucherLink, not the HTML link shown in the WebView.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mPrize.getVoucherLink()));
                // For example, redeem id 42 gives "calbenor-voucher-42.pdf" in the public Downloads
                // folder. Redeeming the same voucher again reuses the name.
                String nameFile = "calbenor-voucher-" + mPrize.getIdRedeem() + ".pdf";
                request.setTitle(nameFile);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nameFile);
                // enqueue returns the id that the receiver compares against, and it is saved
                // across recreation.
                downloadId = downloadManager.enqueue(request);
                break;

            case R.id.fragment_rescue_detail_btn_open_in_browser:
                Intent intent = new Intent(getActivity(), PrizeActivity.class);
                // Only the prize id is passed, under the Tag.ID_PRIZE key, not the whole prize.
                intent.putExtra(Tag.ID_PRIZE.getDescription(), mPrize.getId());
                startActivity(intent);
                break;
        }
    }

    private void recoveryDataFromExtras() {
        Bundle bundle = getActivity().getIntent().getExtras();
        // The prize is read from the activity's intent, not from fragment arguments.
        Parcelable prizeParcelable = bundle.getParcelable(Tag.PRIZE.getDescription());

        if (prizeParcelable == null) {
            // A null retry listener means this error cannot be tapped to retry, and mPrize stays
            // null.
            showError(getString(R.string.notify_erro_conexao), null);
        } else {
            mPrize = Parcels.unwrap(prizeParcelable);
        }
    }

    /**
     * Method defined to load data url
     */
    private void loadDataWebView() {
        // Needs mPrize to be set. Both callers run only after a prize was recovered.
        webViewPrize.loadUrl(mPrize.getVoucherLinkHtml());
    }

    /**
     * Set error view
     *
     * @param messageError        Message to error
     * @param retryLoadPageListener View retry
     */
    private void showError(String messageError, View.OnClickListener retryLoadPageListener) {
        rlContainerLoad.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);

        if (messageError != null) {
            tvError.setText(messageError);
        }
        // Passing null clears any earlier listener. Only WebView load failures pass
        // retryLoadPageListener.
        tvError.setOnClickListener(retryLoadPageListener);
    }

    /**
     * Set loading visibility
     *
     * @param isLoading True loading, false none
     */
    private void setVisibilityLoading(boolean isLoading) {
        if (isLoading) {
            rlContainerLoad.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            // Hiding the error text here is what lets onPageFinished close the overlay after a
            // retry.
            tvError.setVisibility(View.GONE);
        } else {
            // The error text is left as it is. Callers reach this branch only when the error is
            // not visible.
            rlContainerLoad.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        }
    }

}
