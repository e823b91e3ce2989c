/*
 * Shows the home screen: a header with the user's summary or a special-category banner, above a
 * paged news feed, and it routes entry points such as a launching push notification, bonus dialogs
 * and the play buttons to other screens. onCreateView builds the views and handles any push and
 * bonus extras in the host activity's intent. onResume then loads page 1 if the list is empty, and
 * reaching the list's end calls onLoadMore, which advances mPage and fetches the next 20 items on
 * a new thread. The play buttons go through the shared VerifierController, which calls back the
 * listener registered in onCreate. A sound change made from the menu is sent to the server in
 * onStop.
 */
package com.calbenor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.countrypicker.Country;
import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;
import com.calbenor.activity.adapter.FeedAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.ActionCode;
import com.calbenor.activity.controller.Code;
import com.calbenor.activity.controller.FeedController;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.activity.controller.ShoppingController;
import com.calbenor.activity.controller.VerifierController;
import com.calbenor.activity.controller.VerifierControllerFactory;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.activity.dialog.CalbenorBirthdayDialogFragment;
import com.calbenor.activity.dialog.CalbenorPlayDialogFragment;
import com.calbenor.activity.interfaces.OnDialogFragmentAction;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
import com.calbenor.activity.interfaces.VerifierActionListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.HeaderLoadMoreListView;
import com.calbenor.custom.UserBarCompleteView;
import com.calbenor.model.Bountie;
import com.calbenor.model.Feed;
import com.calbenor.model.MyCountry;
import com.calbenor.model.PushNotification;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.User;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Validator;
import com.calbenor.util.soundmanager.CalbenorSoundManager;
import com.calbenor.webserviceconnect.AchievementsManager;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.calbenor.webserviceconnect.request.UpdateProfileRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnDialogFragmentAction, OnLoadMoreListener {

	private static final String TAG = HomeFragment.class.getSimpleName();

	// Views
	private ViewGroup mContent;

	// Variables
	private User mUser;
	/**
	 * Push notification taken from the launching intent; onResume checks it so the suggest-friends
	 * screen is skipped when the home screen was opened from a push.
	 */
	private PushNotification push;
	private FeedAdapter mAdapter;
	/**
	 * List handed to the adapter in onCreateView; both feed loaders append to it in place and then
	 * notify the adapter.
	 */
	private ArrayList<Feed> mFeedList = new ArrayList<Feed>();
	/**
	 * Last page requested, starting at 1. onLoadMore increments it before fetching, and the error
	 * paths decrement it again so a failed page is requested once more next time.
	 */
	private int mPage = 1;
	/**
	 * Sound setting captured when the view is created or restored; onStop compares it with the
	 * user's current flag to decide whether to send a profile update.
	 */
	private boolean soundActivated;

	private UserBarCompleteView userBarCompleteView;
	private View rioBannerView;
	/**
	 * First special category of the shared user, or null; when set, the banner replaces the user
	 * bar as the list header.
	 */
	private SpecialCategory specialCategory;

	private VerifierController verifierController;

	private SwipeRefreshLayout srFeed;
	private HeaderLoadMoreListView lvFeed;
	private ProgressBar pbFeed;
	private TextView tvError;

	private MenuItem soundMenuItem;
	private AdView adView;

	/**
	 * Called back by the verifier after the single-player button; only a verified status switches
	 * the content to the quiz categories.
	 */
	private VerifierActionListener singlePlayerVerifierAction = new VerifierActionListener() {

		@Override
		public void onVerify(VerifierStatus verifierStatus) {
			if (verifierStatus.isVerified()) {
				MenuHelper.switchContent(new QuizCategoriesFragment());
			}
		}
	};

	/**
	 * Multiplayer counterpart: a verified status opens the challenge list activity, and an
	 * unverified one does nothing here.
	 */
	private VerifierActionListener multiPlayerVerifierAction = new VerifierActionListener() {

		@Override
		public void onVerify(VerifierStatus verifierStatus) {
			if (verifierStatus.isVerified()) {
				startActivity(new Intent(getActivity(), ChallengeListActivity.class));
			}
		}
	};

	/**
	 * Marks the broadcast feed as read in the adapter at once, then reports that single id to the
	 * server with the broadcast's message mode. It is registered in onCreateView and unregistered
	 * in onDestroyView.
	 */
	private BroadcastReceiver mUpdateStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String idFeed = intent.getStringExtra(Tag.ID_FEED.getDescription());
			final String messageMode = intent.getStringExtra(Tag.MESSAGE_MODE.getDescription());
			mAdapter.updateFeedStatus(idFeed, true);
			updateFeedStatusOnWS(new ArrayList<String>(Arrays.asList(idFeed)), messageMode);
		}
	};

	private Runnable loadMoreRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the thread started by onLoadMore and requests page mPage, which has already
			// been incremented.
			WSFunctions wsFunctions = new WSFunctions(getActivity(), 0);
			WSResponseHandler responseHandler = new WSResponseHandler() {

				@Override
				public void onError(JSONObject wsMessages, JSONObject wsData) {
					// Both callbacks check isAdded because the fragment may have been detached
					// while the request was pending.
					if (isAdded()) {
						// A NO_FEEDS message means there are no more pages, so the list is marked
						// complete and onLoadMore stops requesting. Any other error undoes the
						// page increment so the same page is retried.
						if (WSUtils.isMessagesWSContains(wsMessages, "NO_FEEDS")) {
							lvFeed.setLoadComplete(true);
							lvFeed.onLoadMoreComplete();
						} else {
							mPage--;
							lvFeed.onLoadMoreComplete();
						}
					}
				}

				@Override
				public void onSuccess(JSONObject wsData) {
					if (isAdded()) {
						try {
							JSONObject news = wsData.getJSONObject("news");
							lvFeed.onLoadMoreComplete();
							// New items go after the existing ones; for example, page 2's 20 items
							// follow page 1's 20.
							mFeedList.addAll(Feed.getListFrom(news));
							mAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							mPage--;
							lvFeed.onLoadMoreComplete();
						}
					}
				}
			};

			// Page size is fixed at 20, the same as in loadFeeds.
			wsFunctions.getFeedList(mUser.getId(), mPage, 20, responseHandler);
		}
	};
	/**
	 * Only logs the result of the profile update sent from onStop; onRequestFailure logs the first
	 * error message.
	 */
	private AbstractRequestListener updateUserProfileRequestListener = new AbstractRequestListener() {

		@Override
		public void onRequestFailure(WsError wsError) {
			Log.d(TAG, "RequestFailure: " + wsError.getMessages().get(0));
		}

		@Override
		public void onRequestNotFound() {
			Log.d(TAG, "RequestNotFound");
		}

		@Override
		public void onRequestSuccess(Object customObject) {
			Log.d(TAG, "RequestSuccess: " + customObject.toString());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		verifierController = VerifierControllerFactory.getInstance();
		// Both actions are registered under this fragment, so a later verify call with the same
		// code and fragment reaches the matching listener; onDestroy hands the controller its
		// cleanup.
		verifierController.addVerifierAction(new ActionCode(Code.SINGLE_PLAYER, this), singlePlayerVerifierAction);
		verifierController.addVerifierAction(new ActionCode(Code.MULTI_PLAYER, this), multiPlayerVerifierAction);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContent = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);

		// The shared user's sound flag becomes the baseline that onStop compares against.
		mUser = User.getSharedUser();
		soundActivated = mUser.isEnableSfx();

		// Consume in-app purchase products that are not consumed yet.
		new ShoppingController(getActivity(), getRequestController()).purchaseConfirmAndConsumeInBackground();
		NotificationsManager.getInstance(getActivity(), getRequestController(), mUser);

		// A push in the launching intent is handled once: it redirects to its target and is marked
		// read on the server. The extra is then removed, so a recreated view does not repeat this.
		push = (PushNotification) Parcels.unwrap(getActivity().getIntent().getParcelableExtra(Tag.PUSH_NOTIFICATION.getDescription()));
		if (push != null) {
			FeedController.redirect(getActivity(), push);
			updateNotificationStatusWS(push);
			getActivity().getIntent().removeExtra(Tag.PUSH_NOTIFICATION.getDescription());
		}
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateStatusReceiver, new IntentFilter(Tag.EVENT_UPDATE_FEED_READ_STATUS.getDescription()));
		setHasOptionsMenu(true);
		mAdapter = new FeedAdapter(getActivity(), mFeedList);
		setScreenComponents();
		setListeners();
		setData();

		// Only one header is added, and it is not selectable: the banner when a special category
		// exists, otherwise the user bar.
		lvFeed.addHeaderView(specialCategory != null ? rioBannerView : userBarCompleteView.getRootView(), false);
		lvFeed.setAdapter(mAdapter);
		lvFeed.setOnLoadMoreListener(this);
		// Pull-to-refresh is disabled even though the listener is attached below.
		srFeed.setEnabled(false);
		srFeed.setColorSchemeResources(R.color.refresh_scheme_7, R.color.refresh_scheme_2, R.color.refresh_scheme_4, R.color.refresh_scheme_6);
		srFeed.setOnRefreshListener(this);

		final String bonusBirthdayNeuros = getActivity().getIntent().getStringExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription());
		final String bonusLoginNeuros = getActivity().getIntent().getStringExtra(Tag.BONUS_LOGIN_NEUROS.getDescription());
		// The birthday bonus takes precedence. With a birthday value of "0" and a login value of
		// "5", only the login dialog appears; "0" is what the dialog callbacks write once a bonus
		// has been seen.
		if (!Validator.isNullOrEmpty(bonusBirthdayNeuros) && !bonusBirthdayNeuros.equals("0")) {
			showDialogBonusBirthday(bonusBirthdayNeuros);
		} else if (!Validator.isNullOrEmpty(bonusLoginNeuros) && !bonusLoginNeuros.equals("0")) {
			showDialogBonusFirstLoginDayNeuro(bonusLoginNeuros);
		}

		if (savedInstanceState != null) {
			// After recreation, a dialog shown under the "dialog" tag survives but still points at
			// the old fragment, so its action listener is set to this instance.
			DialogFragment dialog = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
			if (dialog != null) {
				if (dialog instanceof CalbenorPlayDialogFragment) {
					((CalbenorPlayDialogFragment) dialog).setOnDialogFragmentAction(this);
				} else if (dialog instanceof CalbenorBirthdayDialogFragment) {
					((CalbenorBirthdayDialogFragment) dialog).setOnDialogFragmentAction(this);
				}
			}
		}

		lvFeed.setId(R.id.listMode);

		return mContent;
	}

	@Override
	public void onDestroy() {
		verifierController.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Undoes the registration made in onCreateView, which runs again each time the view is
		// recreated.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateStatusReceiver);
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the loaded feed, the page and the sound baseline under the keys that
		// onViewStateRestored reads back.
		outState.putParcelable("feed_list", Parcels.wrap(mFeedList));
		outState.putInt("current_page", mPage);
		outState.putBoolean("key_sound_activated", soundActivated);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle bundle) {
		super.onViewStateRestored(bundle);
		if (bundle != null) {
			// Replaces the list reference with the restored one; because it is non-empty, onResume
			// passes it to the adapter through update instead of reloading.
			mFeedList = (ArrayList<Feed>) Parcels.unwrap(bundle.getParcelable("feed_list"));
			mPage = bundle.getInt("current_page");
			// Falls back to the user's current setting if the key is absent.
			soundActivated = bundle.getBoolean("key_sound_activated", mUser.isEnableSfx());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.HOME);
	}

	@Override
	public void onResume() {
		super.onResume();

		// An empty list means nothing has been loaded or restored yet, so page mPage is fetched;
		// otherwise the existing items are shown again.
		if (!mFeedList.isEmpty()) {
			mAdapter.update(mFeedList);
		} else {
			// First time do it.
			loadFeeds();
		}

		setMenuSelectionAndTitle();

		// Shows at most one pending bounty for each resume.
		if (AchievementsManager.hasBounty()) {
			final Bountie bountie = AchievementsManager.popBounty();
			bountie.showScreenCongratulations(getActivity());
		}

		// The flag defaults to true and is set false before the friend check, so this runs only on
		// the first qualifying resume, and it never runs when the screen came from a push.
		if (prefsUser.getBoolean(Tag.PREFS_SHOW_SUGGEST_FRIENDS.getDescription(), true) && push == null) {
			prefsUser.edit().putBoolean(Tag.PREFS_SHOW_SUGGEST_FRIENDS.getDescription(), false).apply();
			// If the user has less than 10 friends, open this screen once.
			int friendsNumber = 0;
			try {
				// A friend count that is not a number leaves friendsNumber at 0, which still opens
				// the screen.
				friendsNumber = Integer.valueOf(mUser.getFriends());
			} catch (Exception e) {}
			if (friendsNumber < 10) {
				startActivity(new Intent(getActivity(), SuggestFriendsActivity.class));
			}
		}
	}

	@Override
	public void onStop() {
		// Check if the user has changed the sound setting.
		if (soundActivated != mUser.isEnableSfx()) {
			updateUserProfile();
		}
		super.onStop();
	}

	public void setScreenComponents() {
		// Must run after mContent is inflated. It creates both possible headers, and onCreateView
		// adds only one of them to the list.
		srFeed = (SwipeRefreshLayout) mContent.findViewById(R.id.srFeed);
		userBarCompleteView = new UserBarCompleteView(getActivity());
		rioBannerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_rio_banner, null, false);
		lvFeed = (HeaderLoadMoreListView) mContent.findViewById(R.id.lvFeed);
		pbFeed = (ProgressBar) mContent.findViewById(R.id.pbFeed);
		tvError = (TextView) mContent.findViewById(R.id.tvError);
		adView = (AdView) mContent.findViewById(R.id.home_ad_view_instance);
	}

	public void setListeners() {
		// Clicks on the user photo and the banner are handled in this fragment's onClick.
		tvError.setOnClickListener(this);
		userBarCompleteView.setImageViewClickListener(this);
		rioBannerView.setOnClickListener(this);
		// The two play buttons go through the verifier, which later calls
		// singlePlayerVerifierAction or multiPlayerVerifierAction; the calendar and
		// random-challenge buttons open their screens directly.
		mAdapter.setHeadButtonQuestionDayClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MenuHelper.switchContent(new CalendarFragment());
			}
		});
		mAdapter.setHeadButtonMultiplayerClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				verifierController.verify(getActivity(), new ActionCode(Code.MULTI_PLAYER, HomeFragment.this));
			}
		});
		mAdapter.setHeadButtonSingleClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				verifierController.verify(getActivity(), new ActionCode(Code.SINGLE_PLAYER, HomeFragment.this));
			}
		});
		mAdapter.setHeadButtonRandomChallengeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ChallengeRandomActivity.class);
				intent.putExtra(Tag.ID_USER.getDescription(), User.getSharedUser().getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_sound:

				// Toggles from the view's activated state, then syncs the view to the user's new
				// flag; the server is updated only in onStop.
				mUser.setEnableSound(!soundMenuItem.getActionView().isActivated());
				soundMenuItem.getActionView().setActivated(mUser.isEnableSfx());

				break;

			case R.id.rio_banner:
				showRio2016();
				break;
			case R.id.iv_user_photo:
				viewProfile(mUser);
				break;
		}
	}

	@Override
	protected AdView getAdsView() {
		return adView;
	}

	// ############################
	// Menu Options
	// ############################

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_home, menu);
		// The sound item's action view is both the toggle and its indicator: activated means sound
		// is on.
		soundMenuItem = menu.findItem(R.id.menu_sound);
		soundMenuItem.getActionView().setOnClickListener(this);
		soundMenuItem.getActionView().setActivated(mUser.isEnableSfx());
		soundMenuItem.setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onRefresh() {
		// Turning the indicator on and then off right away leaves no spinner visible.
		srFeed.setRefreshing(true);
		srFeed.setRefreshing(false);
		ArrayList<Feed> newFeedList = new ArrayList<Feed>();
		newFeedList.addAll(mFeedList);
		// Each item of the snapshot is inserted at index 0, so a list A, B becomes B, A, A, B.
		for (int i = 0; i < newFeedList.size(); i++) {
			mFeedList.add(0, newFeedList.get(i));
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		// Once NO_FEEDS has marked the list complete, later end-of-list events only close the
		// loading footer and send no request.
		if (!lvFeed.isLoadComplete()) {
			// Incremented before the thread starts; after page 1 has loaded, the next call fetches
			// page 2.
			mPage++;
			Thread getFeedListThread = new Thread(loadMoreRunnable);
			getFeedListThread.start();
		} else {
			lvFeed.onLoadMoreComplete();
		}
	}

	// ################################
	// Dialogs Callbacks
	// ################################

	@Override
	public void onPositive(DialogFragment dialog, int resourceIdDialogType) {
		// 1 and 2 are the type ids given to the login and birthday dialogs when they are created.
		// The extras are written into the activity's intent because onCreateView reads them again
		// on every recreation.
		switch (resourceIdDialogType) {
			case 1: // first login of the day
				// Set the value 0 to disable the dialog.
				getActivity().getIntent().putExtra(Tag.BONUS_LOGIN_QIS.getDescription(), "0");
				getActivity().getIntent().putExtra(Tag.BONUS_LOGIN_NEUROS.getDescription(), "0");
				dialog.dismiss();
				break;
			case 2: // birthday
				// Set the value 0 to disable the dialog.
				getActivity().getIntent().putExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription(), "0");
				dialog.dismiss();
				break;
		}
	}

	@Override
	public void onNegative(DialogFragment dialog, int resourceIdDialogType) {}

	@Override
	public void onNeutral(DialogFragment dialog, int resourceIdDialogType) {}

	@Override
	public void onCancel(DialogFragment dialog, int resourceIdDialogType) {
		// Clears the same extras as onPositive but does not call dismiss.
		switch (resourceIdDialogType) {
			case 1: // first login of the day
				// Set the value 0 to disable the dialog.
				getActivity().getIntent().putExtra(Tag.BONUS_LOGIN_QIS.getDescription(), "0");
				getActivity().getIntent().putExtra(Tag.BONUS_LOGIN_NEUROS.getDescription(), "0");
				break;
			case 2: // birthday
				// Set the value 0 to disable the dialog.
				getActivity().getIntent().putExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription(), "0");
				break;
		}
	}

	@Override
	public void onDismiss(DialogFragment dialog, int resourceIdDialogType) {}

	// ################################
	// Feeds Logic
	// ################################

	protected void onLoadingError(final String msg) {
		// Hides the spinner and the list so that only the message is visible.
		pbFeed.setVisibility(View.GONE);
		lvFeed.setVisibility(View.GONE);
		tvError.setText(msg);
		tvError.setVisibility(View.VISIBLE);
	}

	private void updateFeedStatusOnWS(final ArrayList<String> idFeedList, final String messageMode) {
		WSFunctions wsFunctions = new WSFunctions(getActivity(), false, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				// On error the ids stay marked read locally and the error is logged.
				Log.d(TAG, "Feed status update error: " + wsMessages);
			}

			@Override
			public void onSuccess(JSONObject wsData) {
				Log.d("teste", wsData.toString());
			}
		};
		// Compared ignoring case. "GERAL" sends the ids in the first list argument and "USUARIO" in
		// the second; any other mode sends nothing.
		if (messageMode.equalsIgnoreCase("GERAL")) {
			if (mUser == null) {
				mUser = User.getSharedUser();
			}
			wsFunctions.updateNotificationStatus(mUser.getId(), "read", idFeedList, null, responseHandler);
		} else if (messageMode.equalsIgnoreCase("USUARIO")) {
			wsFunctions.updateNotificationStatus(mUser.getId(), "read", null, idFeedList, responseHandler);
		}
	}

	private void updateNotificationStatusWS(PushNotification push) {
		WSFunctions wsFunctions = new WSFunctions(getActivity(), 0);

		ArrayList<String> list = new ArrayList<String>(0);
		list.add(push.getId());
		// Reports the single push id as read using the push's own message mode; both outcomes are
		// ignored.
		wsFunctions.updateStatusNotification(mUser.getId(), "read", push.getMessageMode(), list, new WSResponseHandler() {

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {}

			@Override
			public void onSuccess(JSONObject wsData) {}
		});
	}

	// ################################
	// Display Dialogs
	// ################################

	private void showDialogBonusFirstLoginDayNeuro(String neurosNumber) {
		// Skipped when detached, since getString and the activity's fragment manager need a host.
		if (isAdded()) {
			CalbenorPlayDialogFragment neuronsGoodCalbenor = new CalbenorPlayDialogFragment(getActivity(), 1);
			neuronsGoodCalbenor.setOnDialogFragmentAction(this);
			// The number of neuros is formatted separately so it can be
			// highlighted in bold.
			final String defaultMessage = getString(R.string.bonus_neuros_message_format);
			String neuronsMessage = getString(R.string.bonus_neuros_singular_format);
			// The plural text is used for counts above 1: "5" is plural and "1" stays singular.
			// The value is parsed as an integer, so it must be numeric.
			if (neurosNumber != null && Integer.parseInt(neurosNumber) > 1) {
				neuronsMessage = getString(R.string.bonus_neuros_plural_format);
			}
			neuronsMessage = String.format(neuronsMessage, neurosNumber);
			// The highlight starts where %s sits in the outer format and covers the formatted
			// count text. With %s at index 10 and a 9-character count text, the span runs from 10
			// to 19. This holds only when %s is the first placeholder.
			int start = defaultMessage.indexOf("%s");
			int end = start + neuronsMessage.length();
			final String finalMessage = String.format(defaultMessage, neuronsMessage);
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(finalMessage);
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bonus_neuros_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			neuronsGoodCalbenor.setMessage(getString(R.string.bonus_neuros_dialog_title), spannable);
			neuronsGoodCalbenor.setButton(DialogInterface.BUTTON_POSITIVE, R.string.dialog_button_ok);
			neuronsGoodCalbenor.setImage(R.drawable.ic_dialog_bonus_neuros, R.color.bonus_neuros_icon_tint);
			// Shown under the "dialog" tag that onCreateView looks up to reattach the listener
			// after recreation.
			neuronsGoodCalbenor.show(getActivity().getSupportFragmentManager(), "dialog");
			CalbenorSoundManager.playSound(CalbenorSoundManager.Effect.FIRST_LOGIN);
		}
	}

	private void showDialogBonusBirthday(String neurosNumber) {
		if (isAdded()) {
			// Type id 2 selects the birthday branch in onPositive and onCancel.
			CalbenorBirthdayDialogFragment calbenorBirthdayDialog = new CalbenorBirthdayDialogFragment(getActivity(), 2);
			calbenorBirthdayDialog.setOnDialogFragmentAction(this);
			calbenorBirthdayDialog.setNeuros(neurosNumber);
			calbenorBirthdayDialog.show(getActivity().getSupportFragmentManager(), "dialog");
			CalbenorSoundManager.playSound(CalbenorSoundManager.Effect.HAPPY_BIRTHDAY);
		}
	}

	private void setMenuSelectionAndTitle() {
		setActionbarTitleCustomFont(R.string.home_title);
	}

	private void setData() {
		try {
			// A missing or empty category list leaves specialCategory null, so the user bar
			// becomes the header.
			specialCategory = User.getSharedUser().getSpecialCategories().get(0);
		} catch (Exception ignored) {}

		userBarCompleteView.setName(mUser.getFullName());
		userBarCompleteView.setPremium(mUser.isPremium());
		userBarCompleteView.setPhoto(mUser.getImage());

		userBarCompleteView.setQisCredit("" + mUser.getQiCredit());
		userBarCompleteView.setQisScore("" + mUser.getQiScore());
		userBarCompleteView.setNeuros("" + mUser.getNeuros());
		userBarCompleteView.setRanking(mUser.getRankingPositionFormated());

		// The flag and its name are set only for a known country code; otherwise the flag is
		// hidden.
		MyCountry country = MyCountry.getCountry(mUser.getCountry());
		if (country != null) {
			userBarCompleteView.setFlagImageResource(Country.resIdFromCode(getActivity(), mUser.getCountry()));
			userBarCompleteView.setFlagName(country.getName());
		}

		userBarCompleteView.setFlagVisible(country != null);
	}

	private void loadFeeds() {
		// Loads page mPage, which is 1 on first use; an error replaces the list with the message
		// view.
		WSFunctions wsFunctions = new WSFunctions(getActivity(), false, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (isAdded()) {
					onLoadingError(WSUtils.getMessagesWS(getActivity(), wsMessages));
				}
			}

			@Override
			public void onSuccess(JSONObject wsData) {
				if (isAdded()) {
					try {
						JSONObject news = wsData.getJSONObject("news");
						mFeedList.addAll(Feed.getListFrom(news));
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		wsFunctions.getFeedList(mUser.getId(), mPage, 20, responseHandler);
	}

	private void viewProfile(User user) {
		// Does nothing for a null user or for a host activity other than MenuActivity.
		if(user != null && getActivity() instanceof MenuActivity){
			MenuHelper.switchContent(new ProfileFragment());
		}
	}

	// ##################################
	// Requests
	// ##################################

	private void updateUserProfile() {
		// Sends all of the profile toggles, not only sound, each taken from the current user.
		final UpdateProfileRequest updateUserProfileRequest = new UpdateProfileRequest();
		updateUserProfileRequest.setIdUser(mUser.getId());
		updateUserProfileRequest.setLanguage(mUser.getLanguage());
		updateUserProfileRequest.setEnableNews(mUser.isEnableNews());
		updateUserProfileRequest.setEnabledPushNotification(mUser.isEnablePush());
		updateUserProfileRequest.setEnableEmailNotifications(mUser.isEnableNotifications());
		updateUserProfileRequest.setEnableSound(mUser.isEnableSfx());
		getRequestController().execute(updateUserProfileRequest, updateUserProfileRequestListener);
	}

	// Rio Banner.

	private void showRio2016() {
		final Intent intent = new Intent(getActivity(), Rio2016Activity.class);
		Bundle extras = new Bundle();
		// The banner is added as a header only when specialCategory is set, so the category passed
		// here is not null.
		extras.putParcelable(Tag.SPECIAL_CATEGORY.getDescription(), Parcels.wrap(specialCategory));
		intent.putExtras(extras);
		startActivity(intent);
	}

	// Rio Event Bus

	public void onEventMainThread(Rio2016CitySelectFragment.CitySelectedEvent citySelectedEvent) {
		// The sticky event is removed so it is handled only once; then the first special category
		// stops showing cities.
		EventBus.getDefault().removeStickyEvent(citySelectedEvent);
		User.getSharedUser().getSpecialCategories().get(0).setShowCities(false);
	}

	public void onEventMainThread(Rio2016RegulationFragment.RegulationAcceptedEvent regulationAcceptedEvent) {
		// Handled the same way: the sticky event is removed, and the first special category no
		// longer needs acceptance.
		EventBus.getDefault().removeStickyEvent(regulationAcceptedEvent);
		User.getSharedUser().getSpecialCategories().get(0).setNeedsAcceptance(false);
	}

}
