/*
 * Provides shared setup and lifecycle handling for the app's fragments. In onCreate it builds the
 * request controller, UI messages and analytics helper, reads the user preferences, starts the
 * sound manager, prepares an interstitial ad and gets the chat manager. onViewCreated registers
 * the fragment with EventBus and wires the optional swipe-to-refresh container and banner ad.
 * onSaveInstanceState and onViewStateRestored carry the pending requests, loadStatus and mEventId
 * across recreation. Subclasses opt into features by overriding the hooks that return null by
 * default: getAdsView, getInterstitialAdUnitId, getScrollableView and
 * getAllRestorableRequestListeners.
 */
package com.calbenor.custom;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Toast;

import androidsource.dashboard.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calbenor.activity.ActionBarHelper;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.ChatClientManager;
import com.calbenor.activity.controller.RequestController;
import com.calbenor.activity.controller.UiMessages;
import com.calbenor.activity.interfaces.BaseActivityInterface;
import com.calbenor.activity.interfaces.OnNetworkStateChange;
import com.calbenor.model.RequestPending;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.soundmanager.CalbenorSoundManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.List;

import org.parceler.Parcels;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, BaseActivityInterface {

	/**
	 * Zero means unset; getEventId fills it lazily, and it is saved and restored with the instance
	 * state.
	 */
	protected long mEventId = 0;

	private AnalytcsUtils analytcs;

	private ProgressDialog pDialog;
	private UiMessages uiMessages;
	/**
	 * isPaused follows onResume/onPause; isDestroyed is set in onDestroy and checked by
	 * setAdViewVisibility, so late ad callbacks do not touch the banner view.
	 */
	private boolean isPaused, isDestroyed;

	private RequestController requestController;

	protected SharedPreferences prefsUser;

	private ChatClientManager chatClientManager;

	/**
	 * 0 means nothing loaded yet, 1 means loading (set by loadData) and 2 means finished (set by
	 * loadFinish); refreshListener ignores pulls while the value is 1.
	 */
	protected int loadStatus = 0;

	private SwipeRefreshLayout swipeLayout;

	// Network
	private BroadcastReceiver mNetworkStateIntentReceiver;
	private IntentFilter mNetworkStateChangedFilter;

	private InterstitialAd mInterstitialAd;
	/**
	 * Set only while an interstitial is on screen and cleared after its callback, so each caller
	 * is notified once.
	 */
	private OnAdClosedListener mOnAdClosedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here, before onStart starts it and before onViewStateRestored restores pending
		// requests into it.
		requestController = new RequestController();

		uiMessages = new UiMessages(getActivity());

		analytcs = AnalytcsUtils.getInstance(getActivity());

		isDestroyed = false;

		prefsUser = getActivity().getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
		// Sound effects stay off when the preference has never been written, because the default
		// is false.
		boolean sfxEnabled = prefsUser.getBoolean(Tag.PREFS_SFX.getDescription(), false);

		// Initialize CalbenorSoundManager
		CalbenorSoundManager.initialize(getActivity().getApplicationContext(), 4, sfxEnabled);

		String interstitialAdUnitId = getInterstitialAdUnitId();
		// The interstitial exists only when a subclass returns a unit id; otherwise
		// mInterstitialAd stays null and showInterstitialAd reports false. The listener is
		// attached before the first load so a load failure reaches it.
		if (interstitialAdUnitId != null) {
			mInterstitialAd = new InterstitialAd(getActivity());
			mInterstitialAd.setAdUnitId(interstitialAdUnitId);
			mInterstitialAd.setAdListener(mInterstitialAdListener);
			requestNewInterstitial();
		}

		// Requires a shared user, whose id, language and chat address are passed to the chat
		// manager.
		User mUser = User.getSharedUser();
		// Chat Connectivity
		chatClientManager = ChatClientManager.getInstance(mUser.getId(), mUser.getLanguage(), mUser.getFormattedChatAddress());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Re-reads the flag so a change made since onCreate is applied when the view is rebuilt.
		boolean sfxEnabled = prefsUser.getBoolean(Tag.PREFS_SFX.getDescription(), false);

		// Initialize CalbenorSoundManager
		CalbenorSoundManager.initialize(getActivity(), 4, sfxEnabled);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// A registration that throws EventBusException, for example a repeat registration when the
		// view is recreated before onDestroy unregisters, is ignored.
		try {
			EventBus.getDefault().registerSticky(BaseFragment.this);
		} catch (EventBusException e) {
		}

		// The refresh container is optional; layouts without R.id.swipe_container skip this wiring
		// and setEnabledSwipeRefreshLayout and loadFinish then do nothing.
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		if (swipeLayout != null) {
			swipeLayout.setOnRefreshListener(refreshListener);
			swipeLayout.setColorSchemeResources(R.color.calbenor_orange, R.color.lightOrange, R.color.calbenor_yellow, R.color.darkOrange);

			swipeLayout.setScrollableView(getScrollableView());
		}

		AdView adsView = getAdsView();
		// The banner loads only if the subclass supplies an AdView and the host activity allows
		// ads; mAdListener then shows or hides it.
		if (adsView != null && shouldShowAds()) {
			AdRequest adRequest = new AdRequest.Builder().build();

			adsView.setAdListener(mAdListener);
			adsView.loadAd(adRequest);
		}
	}

	protected boolean shouldShowAds() {
		// Hosts that are not BaseActionBarActivity always allow ads.
		if (getActivity() instanceof BaseActionBarActivity) {
			return ((BaseActionBarActivity)getActivity()).shouldShowAds();
		}
		return true;
	}

	protected AdView getAdsView() {
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();

		requestController.start();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Parceler wraps the pending request list so in-flight requests survive recreation; these
		// keys must match those read in onViewStateRestored.
		outState.putParcelable("tag_requests", Parcels.wrap(requestController.getPendingRequestList()));
		outState.putInt("loadStatus", loadStatus);
		outState.putLong("mEventId", mEventId);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// The restored list goes into the controller first, and then the subclass listeners are
		// handed over, so the listeners meet the restored requests. The default listener array is
		// null.
		if (savedInstanceState != null) {
			Parcelable parcelable = savedInstanceState.getParcelable("tag_requests");
			if (parcelable != null) {
				List<RequestPending> requestList = Parcels.unwrap(parcelable);
				requestController.setPendingRequestList(requestList);
			}

			requestController.addAllListenerIfPending(getAllRestorableRequestListeners());

			loadStatus = savedInstanceState.getInt("loadStatus");
			mEventId = savedInstanceState.getLong("mEventId");
		}
	}

	public final RequestController getRequestController() {
		return requestController;
	}

	public final UiMessages getUiMessages() {
		return uiMessages;
	}

	public ChatClientManager getChatClientManager() {
		return chatClientManager;
	}

	/**
	 * True only when the controller exists and reports a sent request.
	 */
	public final boolean hasRestorableRequest() {
		return requestController != null && requestController.hasRequestSend();
	}

	public AbstractRequestListener[] getAllRestorableRequestListeners() {
		return null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visisbleItemCount, int totalItemCount) {

		// Pull-to-refresh is enabled only when the first visible item is at index 0 or below; with
		// item 5 at the top it is disabled, so scrolling up moves the list instead of starting a
		// refresh.
		setEnabledSwipeRefreshLayout(firstVisibleItem <= 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		isDestroyed = true;
		// Closes any load dialog so it does not outlive the fragment.
		dismissProgressDialogLoad();

		try {
			EventBus.getDefault().unregister(BaseFragment.this);
		} catch (EventBusException e) {
		}
	}

	/**
	 * Each call builds a new receiver, stores it in the field and registers it with the activity
	 * at once. The callback gets true only when an active network exists that is both available
	 * and connected; a missing network gives false.
	 */
	public void setOnNetworkStateChange(final OnNetworkStateChange onNetworkStateChange) {

		this.mNetworkStateChangedFilter = new IntentFilter();
		mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetworkStateIntentReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

					ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = cm.getActiveNetworkInfo();
					if (null != info && info.isAvailable() && info.isConnected()) {
						onNetworkStateChange.onNetworkStateChange(true);
					} else {
						onNetworkStateChange.onNetworkStateChange(false);
					}
				}
			}
		};
		getActivity().registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
	}

	@Override
	public void onResume() {
		super.onResume();

		isPaused = false;

		// Theme music is checked on every resume, so returning to a fragment with a different
		// getThemeMusic switches the track.
		playThemeMusicActivity();
	}

	@Override
	public void onPause() {
		super.onPause();

		isPaused = true;

		// The same receiver is unregistered again in onDestroyView. The IllegalArgumentException
		// thrown for a receiver that is not registered is caught and printed.
		if (mNetworkStateIntentReceiver != null) {
			try {
				getActivity().unregisterReceiver(mNetworkStateIntentReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mNetworkStateIntentReceiver != null) {
			try {
				getActivity().unregisterReceiver(mNetworkStateIntentReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isPaused() {
		return isPaused;
	}

	public boolean isDestroyed() {
		return isDestroyed;
	}

	/**
	 * The base version only marks the state as loading; loadFinish moves it to 2 and stops the
	 * refresh spinner.
	 */
	public void loadData() {
		loadStatus = 1;
	}

	public void loadFinish() {
		loadStatus = 2;

		if (swipeLayout != null) {
			swipeLayout.setRefreshing(false);
		}
	}

	private final android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// A pull while loadStatus is 1 is ignored, so a refresh cannot start a second load on
			// top of a running one.
			if (loadStatus != 1) {
				loadData();
			}
		}
	};

	protected void setEnabledSwipeRefreshLayout(boolean enabled) {
		if (swipeLayout != null) {
			swipeLayout.setEnabled(enabled);
		}
	}

	public CalbenorSoundManager.Music getThemeMusic() {
		return CalbenorSoundManager.Music.THEME_APPLICATION;
	}

	@Deprecated
	protected void showProgressFeedback() {
		if (getActivity() instanceof BaseActionBarActivity) {
			((BaseActionBarActivity)getActivity()).showProgressFeedback();
		}
	}

	@Deprecated
	protected void dismissProgressFeedback() {
		if (getActivity() instanceof BaseActionBarActivity) {
			((BaseActionBarActivity)getActivity()).dismissProgressFeedback();
		}
	}

	@Deprecated
	protected void showToastShort(String msgOut) {
		if (!isAdded()) {
			Log.w(getClass().getName(), "Trying to access activity from a detached fragment, bailing out...");
			return;
		}
		Toast.makeText(getActivity(), msgOut, Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	protected void showToastShort(int msgOutRId) {
		if (!isAdded()) {
			Log.w(getClass().getName(), "Trying to access activity from a detached fragment, bailing out...");
			return;
		}
		Toast.makeText(getActivity(), getActivity().getString(msgOutRId), Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	protected void showToastLong(String msgOut) {
		if (!isAdded()) {
			Log.w(getClass().getName(), "Trying to access activity from a detached fragment, bailing out...");
			return;
		}
		Toast.makeText(getActivity(), msgOut, Toast.LENGTH_LONG).show();
	}

	@Deprecated
	protected void showToastLong(int msgOutRId) {
		if (!isAdded()) {
			Log.w(getClass().getName(), "Trying to access activity from a detached fragment, bailing out...");
			return;
		}
		Toast.makeText(getActivity(), getActivity().getString(msgOutRId), Toast.LENGTH_LONG).show();
	}

	@Deprecated
	protected void showProgressDialogLoad(boolean cancelable) {
		// Any existing dialog is closed first, so at most one is shown.
		dismissProgressDialogLoad();

		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage(getString(R.string.loading) + "...");
		pDialog.setIndeterminate(true);
		pDialog.setCancelable(cancelable);
		pDialog.show();
	}

	@Deprecated
	protected void dismissProgressDialogLoad() {
		// Any exception from dismiss, such as when the activity window is already gone, is printed
		// rather than thrown.
		try {
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void hideSoftKeyboard(View view) {
		if (!isAdded()) {
			Log.w(getClass().getName(), "Trying to access activity from a detached fragment, bailing out...");
			return;
		}
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void sendScreenAnalytcs(AnalytcsUtils.Screen screen) {
		if (analytcs != null && screen != null) {
			analytcs.sendScreen(screen);
		} else {
			Log.i(getClass().getName(), "Google Analytcs: Screen is null");
		}
	}

	protected void sendEventAnalytcs(AnalytcsUtils.Screen screen, AnalytcsUtils.Event event, String label) {
		if (analytcs != null && screen != null && event != null) {
			analytcs.sendEvent(screen, event, label);
		} else {
			Log.i(getClass().getName(), "Google Analytcs: Screen or Event is null");
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every startActivity call from these fragments uses the appcompat fade in/out transition.
		getActivity().overridePendingTransition(android.support.v7.appcompat.R.anim.abc_fade_in, android.support.v7.appcompat.R.anim.abc_fade_out);
	}

	/**
	 * A null theme stops the music. canPlay is true when nothing is playing or the wanted track
	 * does not report isPlay. If the player is stopped, the theme starts with true passed.
	 * Otherwise a paused player is resumed, and a different track is stopped and replaced.
	 * Example: track A playing and theme B wanted gives canPlay true, not stopped, already playing
	 * so no resume, and B.isPlay() false, so A stops and B starts. With A playing and A wanted,
	 * canPlay is false and nothing changes.
	 */
	private void playThemeMusicActivity() {

		if (getThemeMusic() == null) {
			CalbenorSoundManager.stopMusic();
			return;
		}

		boolean canPlay = !CalbenorSoundManager.isPlaying() || !getThemeMusic().isPlay();

		if (canPlay) {

			if (CalbenorSoundManager.isStopped()) {
				CalbenorSoundManager.playMusic(getThemeMusic(), true);
			} else {

				if (!CalbenorSoundManager.isPlaying()) {
					CalbenorSoundManager.resumeMusic();
				}

				if (!getThemeMusic().isPlay()) {
					CalbenorSoundManager.stopMusic();
					CalbenorSoundManager.playMusic(getThemeMusic(), true);
				}
			}
		}
	}

	/**
	 * The first call fixes the id to the current elapsed realtime in milliseconds; later calls,
	 * and calls after a restore, return the same value.
	 */
	protected long getEventId() {
		if (mEventId == 0) {
			mEventId = SystemClock.elapsedRealtime();
		}
		return mEventId;
	}

	/**
	 * Both callbacks resume the music paused by showInterstitialAd and notify and clear the
	 * pending listener. Only a close loads the next ad, so after a load failure no new ad is
	 * requested from here.
	 */
	private AdListener mInterstitialAdListener = new AdListener() {

		@Override
		public void onAdClosed() {
			CalbenorSoundManager.resumeMusic();
			if (mOnAdClosedListener != null) mOnAdClosedListener.onAdFinished(true);
			mOnAdClosedListener = null;
			requestNewInterstitial();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			CalbenorSoundManager.resumeMusic();
			if (mOnAdClosedListener != null) mOnAdClosedListener.onAdFinished(false);
			mOnAdClosedListener = null;
		}
	};

	/**
	 * Called only where mInterstitialAd was just created or is already non-null, so loadAd has an
	 * ad to work on.
	 */
	private void requestNewInterstitial() {
		if (shouldShowAds()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	public String getInterstitialAdUnitId() {
		return null;
	}

	/**
	 * Returns true if a loaded ad was shown; the listener is then told later by
	 * mInterstitialAdListener. Otherwise the listener is told false immediately, so callers always
	 * get exactly one onAdFinished when they pass a listener.
	 */
	public boolean showInterstitialAd(OnAdClosedListener onAdClosedListener) {
		boolean result = false;

		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			CalbenorSoundManager.pauseMusic();
			mInterstitialAd.show();
			mOnAdClosedListener = onAdClosedListener;
			result = true;
		} else if (onAdClosedListener != null) {
			onAdClosedListener.onAdFinished(false);
		}

		return result;
	}

	public static interface OnAdClosedListener {

		void onAdFinished(boolean isSuccess);
	}

	public View getScrollableView() {
		return null;
	}

	/**
	 * Hides the banner when loading fails and shows it once an ad has loaded.
	 */
	private AdListener mAdListener = new AdListener() {

		@Override
		public void onAdFailedToLoad(int errorCode) {
			setAdViewVisibility(false);
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdLoaded() {
			setAdViewVisibility(true);
			super.onAdLoaded();
		}
	};

	private void setAdViewVisibility(boolean isVisible) {
		// getAdsView is called again on each check, so subclasses must return the same view each
		// time.
		if (getAdsView() != null && !isDestroyed) {
			getAdsView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	public void setActionbarTitleCustomFont(CharSequence charSequence) {
		if (getActivity() instanceof BaseActionBarActivity) {
			ActionBarHelper.setActionbarTitleCustomFont((BaseActionBarActivity)getActivity(), charSequence);
		}
	}

	public void setActionbarTitleCustomFont(int id) {
		// Resolves the string resource and goes through the same BaseActionBarActivity check.
		setActionbarTitleCustomFont(getString(id));
	}

	public void setActionbarSubtitleCustomFont(CharSequence charSequence) {
		if (getActivity() instanceof BaseActionBarActivity) {
			ActionBarHelper.setActionbarSubtitleCustomFont((BaseActionBarActivity)getActivity(), charSequence);
		}
	}
}
