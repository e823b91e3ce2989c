/*
 * Base activity that sets up shared services when a screen is created: analytics, UI messages, a
 * request controller, user preferences, sound, language, chat client and optional interstitial
 * ads. Pending requests survive recreation through the saved state, and listeners from
 * getAllRestorableRequestListeners are reattached to them. onPostCreate binds an optional
 * swipe-to-refresh view and banner ad. Subclasses customise it through hooks that return null or
 * defaults here: getInterstitialAdUnitId, getAdsView, getScrollableView,
 * getAllRestorableRequestListeners, getThemeMusic and loadData. isLoadingData is shared between
 * the refresh listener, loadData and loadFinish. A static flag shared by all instances decides
 * whether ads are requested.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Toast;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calbenor.activity.ActionBarHelper;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.ChatClientManager;
import com.calbenor.activity.controller.RequestController;
import com.calbenor.activity.controller.UiMessages;
import com.calbenor.activity.dialog.ProgressFeedbackDialogFragment;
import com.calbenor.activity.interfaces.BaseActivityInterface;
import com.calbenor.activity.interfaces.OnNetworkStateChange;
import com.calbenor.activity.receiver.FeedReceiver;
import com.calbenor.model.RequestPending;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.soundmanager.CalbenorSoundManager;

import java.util.List;

import org.parceler.Parcels;

public abstract class BaseActionBarActivity extends ActionBarActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		BaseActivityInterface {

	/**
	 * Callback for showInterstitialAd: shown is true after the user closes a displayed ad, and
	 * false when none was loaded.
	 */
	public interface OnAdClosedListener {
		void onAdFinished(boolean shown);
	}

	/**
	 * Created in onCreate and started on every onStart. Its pending-request list is saved and
	 * restored when the activity is recreated.
	 */
	private RequestController requestController;
	private UiMessages uiMessages;

	// GooleAnalytics
	private AnalytcsUtils analytcs;

	// SharedPreferences
	protected SharedPreferences prefsUser;

	// Load Data
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set by the refresh listener and by loadData, and cleared only by loadFinish; while true,
	 * further pulls to refresh are ignored.
	 */
	private boolean isLoadingData;

	// Loading Dialog
	private ProgressDialog pDialog;

	// Feedback dialog
	private ProgressFeedbackDialogFragment mProgressFeedback;

	// Network State
	private IntentFilter mNetworkStateChangedFilter;
	/**
	 * Set only by setOnNetworkStateChange; while it is null, onPause and onDestroy skip
	 * unregistering.
	 */
	private BroadcastReceiver mNetworkStateIntentReceiver;

	// Chat
	private ChatClientManager chatClientManager;

	// Activity Status
	private boolean isPaused;
	private boolean isDestroyed;

	// Ads
	private InterstitialAd mInterstitialAd;
	/**
	 * Static, so one setShouldShowAds call affects every instance of every subclass. It defaults
	 * to false, so no ad is requested until it is set.
	 */
	private static boolean shouldShowAds;
	/**
	 * Holds the caller's listener only while a shown interstitial is open; onAdClosed clears it
	 * after notifying it.
	 */
	private OnAdClosedListener mOnAdClosedListener;

    private final android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The flag is set before loadData runs, so an overriding loadData does not have to set
            // it itself.
            if (!isLoadingData) {
                isLoadingData = true;
                loadData();
            }
        }
    };

    /**
     * Runs when the user closes a shown interstitial: it resumes the music paused in
     * showInterstitialAd, reports shown=true and then preloads the next ad so a later call can
     * find one ready.
     */
    private AdListener mInterstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            CalbenorSoundManager.resumeMusic();
            if (mOnAdClosedListener != null) {
                mOnAdClosedListener.onAdFinished(true);
            }
            // Cleared so that a later close cannot notify a listener from an earlier
            // showInterstitialAd call.
            mOnAdClosedListener = null;
            requestNewInterstitial();
        }

    };

    /**
     * The banner view becomes visible only after an ad loads and is set to GONE when loading
     * fails, so a failed request leaves no empty space.
     */
    private final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            setAdViewVisibility(true);
            super.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            setAdViewVisibility(false);
            super.onAdFailedToLoad(errorCode);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isDestroyed = false;

		analytcs = AnalytcsUtils.getInstance(this);
		uiMessages = new UiMessages(this);
		requestController = new RequestController();

		// Mode 0 is Context.MODE_PRIVATE.
		prefsUser = getSharedPreferences(Tag.PREFS_USER.getDescription(), 0);

		// Inicialização do áudio
		final boolean sfxIsEnabled = prefsUser.getBoolean(
				Tag.PREFS_SFX.getDescription(), false);
		// Sound effects stay off when the preference was never saved.
		CalbenorSoundManager.initialize(getApplicationContext(), 4, sfxIsEnabled);

		String mCurrentLanguage = prefsUser.getString(
				Tag.LANGUAGE_CODE.getDescription(), "pt_BR");
		// Applied on every creation so recreated screens keep the stored language; pt_BR is the
		// fallback when none is stored.
		Utils.updateApplicationLanguage(this, mCurrentLanguage);

		// After recreation the fragment manager restores the dialog fragment under its tag.
		// Rebinding the field lets dismissProgressFeedback still close it.
		if (savedInstanceState != null) {
			mProgressFeedback = (ProgressFeedbackDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("progress_dialog");
		}

        // The interstitial is built only for subclasses that return an ad unit id. For the others
        // mInterstitialAd stays null, which showInterstitialAd checks.
        String mInterstitialAdUnitId = getInterstitialAdUnitId();
        if (mInterstitialAdUnitId != null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
            mInterstitialAd.setAdListener(mInterstitialAdListener);
            requestNewInterstitial();
        }

        // Precondition: a shared user has to exist by now, because its id, language and chat
        // address are read at once.
        User mUser = User.getSharedUser();
		chatClientManager = ChatClientManager.getInstance(mUser.getId(),
				mUser.getLanguage(), mUser.getFormattedChatAddress());
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pending requests are wrapped with Parceler under "tag_requests" so that
        // onRestoreInstanceState can give them back to the new controller.
        outState.putParcelable("tag_requests",	Parcels.wrap(requestController.getPendingRequestList()));
    }
    
    

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final Parcelable savedPendings = savedInstanceState.getParcelable("tag_requests");
            if (savedPendings != null) {
                // The unchecked cast depends on onSaveInstanceState having wrapped a List of
                // RequestPending under this key.
                requestController.setPendingRequestList((List<RequestPending>)Parcels.unwrap(savedPendings));
            }
            // Reattaches the subclass listeners to requests that are still pending, so responses
            // arriving after recreation reach this new instance.
            requestController.addAllListenerIfPending(getAllRestorableRequestListeners());
        }

        super.onRestoreInstanceState(savedInstanceState);
    }



	public RequestController getRequestController() {
        return requestController;
	}

	public UiMessages getUiMessages() {
        return uiMessages;
	}

    /**
     * Hook: subclasses return the listeners to reattach to pending requests; null by default.
     */
    public AbstractRequestListener[] getAllRestorableRequestListeners() {
		return null;
	}

    /**
     * Overridable per screen; by default it returns the static flag.
     */
    protected boolean shouldShowAds() {
        return shouldShowAds;
    }

    /**
     * Hook: the banner view to fill; null means no banner is loaded.
     */
    protected AdView getAdsView() {
        return null;
    }

	@Deprecated
	public void showProgressFeedback() {
		// Keeps one feedback dialog at a time: any existing one is dismissed, and the new one uses
		// the same tag that onCreate looks up.
		if (mProgressFeedback != null) {
			dismissProgressFeedback();// Dismiss the current progress feedback dialog
		}

		mProgressFeedback = new ProgressFeedbackDialogFragment();

		mProgressFeedback.show(getSupportFragmentManager(), "progress_dialog");
	}

	@Deprecated
	public void dismissProgressFeedback() {
		if (mProgressFeedback != null) {
			// dismissAllowingStateLoss works even after the activity state is saved, where a plain
			// dismiss would throw IllegalStateException.
			mProgressFeedback.dismissAllowingStateLoss();
			mProgressFeedback = null;
		}
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onRestoreInstanceState, so listeners are also attached when
        // there was no saved state.
        requestController.addAllListenerIfPending(getAllRestorableRequestListeners());
        // The refresh view is optional: a layout without this id gets no pull-to-refresh, and
        // loadFinish and setEnabledSwipeRefreshLayout then do nothing.
        swipeLayout = ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout));
        if (swipeLayout != null) {
            swipeLayout.setOnRefreshListener(refreshListener);
            swipeLayout.setColorSchemeResources(R.color.refresh_scheme_1,
                    R.color.refresh_scheme_3, R.color.refresh_scheme_5,
                    R.color.refresh_scheme_6);
            // getScrollableView returns null unless a subclass overrides it.
            swipeLayout.setScrollableView(getScrollableView());
        }

        AdView mAdview = getAdsView();
        // A banner is requested only when the subclass supplies a view and ads are enabled;
        // otherwise the view keeps its layout visibility.
        if (mAdview != null && shouldShowAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdview.setAdListener(mAdListener);
            mAdview.loadAd(adRequest);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();

		// The theme music check runs on every resume, so coming back from another screen switches
		// to or resumes this screen's track.
		isPaused = false;

		playThemeMusicActivity();
	}

	@Override
	protected void onStart() {
		super.onStart();
        requestController.start();
	}

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visisbleItemCount, int totalItemCount) {
		// Pull-to-refresh is on only while the first visible position is 0, so scrolling back up
		// inside the list does not start a refresh.
		setEnabledSwipeRefreshLayout(firstVisibleItem <= 0);
	}

	/**
	 * A fresh receiver is registered on each call, and the next onPause unregisters it. Nothing
	 * registers it again on resume, so a subclass that wants updates after a pause has to call
	 * this again.
	 */
	public void setOnNetworkStateChange(
			final OnNetworkStateChange onNetworkStateChange) {
		mNetworkStateChangedFilter = new IntentFilter();
		mNetworkStateChangedFilter
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetworkStateIntentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						ConnectivityManager.CONNECTIVITY_ACTION)) {
					ConnectivityManager conn = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = conn.getActiveNetworkInfo();
					// Reports true only when an active network exists and is both available and
					// connected; with no active network it reports false.
					if (networkInfo != null && networkInfo.isAvailable()
							&& networkInfo.isConnected()) {
						onNetworkStateChange.onNetworkStateChange(true);
					} else {
						onNetworkStateChange.onNetworkStateChange(false);
					}
				}
			}
		};

		registerReceiver(mNetworkStateIntentReceiver,
				mNetworkStateChangedFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
        if (mNetworkStateIntentReceiver != null) {
            try {
                // When onPause has already removed the receiver, this call throws
                // IllegalArgumentException; the exception is caught and logged.
                unregisterReceiver(mNetworkStateIntentReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		// Both progress dialogs are closed so that no dialog window outlives the destroyed
		// activity.
		dismissProgressLoadDialog();
		uiMessages.dismissProgressDialogLoad();
		FeedReceiver.removeActivity(this);
        if (mNetworkStateIntentReceiver != null) {
            // Repeats the onPause unregistration; the second attempt normally lands in the catch
            // block.
            try {
                unregisterReceiver(mNetworkStateIntentReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * The default only marks loading as started. An override should start its load and finish with
	 * loadFinish, or the refresh listener will ignore every later pull.
	 */
	public void loadData() {
		isLoadingData = true;
	}

	/**
	 * Clears the flag and stops the refresh indicator; safe to call without a refresh view.
	 */
	public void loadFinish() {
		isLoadingData = false;

		if (swipeLayout != null)
			swipeLayout.setRefreshing(false);
	}

	public void setEnabledSwipeRefreshLayout(boolean enabled) {
		if (swipeLayout != null)
			swipeLayout.setEnabled(enabled);
	}

    @Deprecated
	protected void showProgressLoadDialog(boolean cancelable) {
		// Replaces any dialog already showing, so pDialog holds at most one.
		dismissProgressLoadDialog();
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.loading_message) + "...");
		pDialog.setIndeterminate(true);
		pDialog.setCancelable(cancelable);
		pDialog.show();
	}

    @Deprecated
	protected void dismissProgressLoadDialog() {
		// dismiss can throw when the dialog window is already gone; the exception is logged, and
		// pDialog then keeps its reference.
		try {
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Deprecated
	protected void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

    @Deprecated
	protected void showToastShort(int msgId) {
		Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT).show();
	}

    @Deprecated
	protected void showToastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

    @Deprecated
	protected void showToastLong(int msgId) {
		Toast.makeText(this, getString(msgId), Toast.LENGTH_LONG).show();
	}

	/**
	 * Hook: subclasses return their screen's track, or null to stop music on resume.
	 */
	public CalbenorSoundManager.Music getThemeMusic() {
		return CalbenorSoundManager.Music.THEME_APPLICATION;
	}

	protected void hideSoftKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void setActionbarTitleCustomFont(CharSequence title) {
		ActionBarHelper.setActionbarTitleCustomFont(this, title);
	}

	public static boolean hasLGJellyBeanBug() {
		final String deviceManufacturer = Build.MANUFACTURER;
		final String deviceModel = Build.MODEL;
		// True only on API 16 (JELLY_BEAN) devices whose manufacturer or model string contains
		// "LG"; both checks are case-sensitive.
		boolean hasLGJellyBeanBug = android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN;
		if (hasLGJellyBeanBug) {
			hasLGJellyBeanBug = deviceManufacturer.contains("LG")
					|| deviceModel.contains("LG");
		}
		return hasLGJellyBeanBug;
	}

	protected void sendScreenAnalytcs(AnalytcsUtils.Screen screen) {
		// If analytics or the screen is missing, nothing is sent; an info log is written, tagged
		// with the screen name or the activity class name.
		if (analytcs == null || screen == null) {
			Log.i(screen != null ? screen.getName() : getClass().getSimpleName(), "Google Analytcs: Screen is null");
		} else {
			analytcs.sendScreen(screen);
		}
	}

	protected void sendEventAnalytcs(AnalytcsUtils.Screen screen, AnalytcsUtils.Event event, String label) {
		if (analytcs == null || screen == null || event == null) {
			Log.i(screen != null ? screen.getName() : getClass().getSimpleName(), "Google Analytcs: Screen or Event is null");
		} else {
			analytcs.sendEvent(screen, event, label);
		}
	}

	public synchronized void playSound(CalbenorSoundManager.Effect effect) {
		// Background music is paused while the effect plays and resumed after getDuration
		// milliseconds, for example 800 ms for an effect of that duration.
		CalbenorSoundManager.pauseMusic();
		CalbenorSoundManager.playSound(effect, false);
		// The Handler is tied to the calling thread's looper, so this has to be called from a
		// thread that has one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips resuming if the music was stopped in the meantime, for example by a screen
				// with no theme.
				if (!CalbenorSoundManager.isStopped()) {
					CalbenorSoundManager.resumeMusic();
				}
			}
		}, effect.getDuration());
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every activity start and every back press uses a fade transition instead of the default
		// animation.
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

	private void playThemeMusicActivity() {
		if (getThemeMusic() == null) {
			CalbenorSoundManager.stopMusic();
		} else {
			// toPlay is false only when music is playing and the theme's isPlay is true; in that
			// case the current track is left alone.
			boolean toPlay = !(CalbenorSoundManager.isPlaying() && getThemeMusic()
					.isPlay());

			if (toPlay) {
				// Stopped music starts the theme looping, paused music is resumed, and music that
				// is playing while the theme's isPlay is false is restarted with the theme.
				if (CalbenorSoundManager.isStopped()) {
					CalbenorSoundManager.playMusic(getThemeMusic(), true);
				} else {
					if (!CalbenorSoundManager.isPlaying()) {
						CalbenorSoundManager.resumeMusic();
					} else if (!getThemeMusic().isPlay()) {
						CalbenorSoundManager.stopMusic();
						CalbenorSoundManager.playMusic(getThemeMusic(), true);
					}
				}
			}
		}
	}

    /**
     * Requests a new interstitial ad.
     */
    private void requestNewInterstitial() {
        // Only called from onCreate after the ad is created and from its own close listener, so
        // mInterstitialAd is non-null here.
        if (shouldShowAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @SuppressWarnings("SameReturnValue")
    public String getInterstitialAdUnitId() {
        return null;
    }

    /** Shows the interstitial ad if one is loaded; otherwise notifies the listener that no ad was shown. */
    public boolean showInterstitialAd(OnAdClosedListener onAdClosedListener) {
        boolean adShown = false;

        // When no ad was created or none has loaded yet, the listener is told at once with false,
        // so callers can continue from the callback either way.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            CalbenorSoundManager.pauseMusic();
            mInterstitialAd.show();

            // Stored after show, and read and cleared by mInterstitialAdListener.onAdClosed.
            mOnAdClosedListener = onAdClosedListener;
            adShown = true;
        } else if (onAdClosedListener != null) {
            onAdClosedListener.onAdFinished(false);
        }

        return adShown;
    }

    @SuppressWarnings("SameReturnValue")
    public View getScrollableView() {
        return null;
    }

    private void setAdViewVisibility(boolean visible) {
        // Checked on each call because ad callbacks can arrive after onDestroy.
        if (getAdsView() != null && !isDestroyed) {
            getAdsView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Changes the flag for every screen; it takes effect on the next ad request, not on ads
     * already loaded or shown.
     */
    public static void setShouldShowAds(boolean shouldShowAds) {
        BaseActionBarActivity.shouldShowAds = shouldShowAds;
    }
}
