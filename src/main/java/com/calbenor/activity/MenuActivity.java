/*
 * Runs the main screen: a navigation drawer whose rows each map to an integer code, which
 * getFragment turns into a new content fragment that switchContent places in the content frame and
 * highlights with setSelectedMenu. Content switches also arrive as SwitchContentEvents on
 * EventBus; these are handled at once, or picked up in onResume if they were posted sticky while
 * the activity was paused. On the home screen, back must be pressed twice within three seconds
 * before the task goes to the background; elsewhere it pops the back stack. The shared User fills
 * the drawer header and is refreshed on UserUpdatedEvent, while NotificationCountEvent updates
 * four badge counters. The single player and multiplayer rows are gated by a verifier controller
 * whose callbacks call onClick again after verification.
 */
package com.calbenor.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calbenor.activity.controller.ActionCode;
import com.calbenor.activity.controller.Code;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.activity.controller.VerifierController;
import com.calbenor.activity.controller.VerifierControllerFactory;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.activity.dialog.PrizeFilterDialog;
import com.calbenor.activity.dialog.PrizeOrderDialog;
import com.calbenor.activity.dialog.CalbenorDialog;
import com.calbenor.activity.interfaces.VerifierActionListener;
import com.calbenor.activity.receiver.FeedReceiver;
import com.calbenor.custom.ActionBarDualDrawerToggle;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.NotificationCount;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.events.NotificationCountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements the prize filter and order dialog listeners so those dialogs can report back to the
 * activity, which passes both results to the current fragment when it is a PrizesFragment.
 */
public class MenuActivity extends BaseActionBarActivity
		implements View.OnClickListener, PrizeFilterDialog.PrizeFilterListener, PrizeOrderDialog.SelectOrderListener {
	/**
	 * Drawer panel that switchContent closes after a short delay.
	 */
	private FrameLayout mMenu;

	private DrawerLayout mDrawerLayout;
	private ActionBarDualDrawerToggle mDrawerToggle;

	/**
	 * Action bar title saved when the drawer opens and shown again when it closes; switchContent
	 * clears it before closing the drawer, so the closed-drawer handler does not bring back the
	 * title from before the switch.
	 */
	private CharSequence mDrawerTitle;
	/**
	 * Activity title, shown in the action bar while the drawer is open.
	 */
	private CharSequence mTitle;

	private TextView tvUserName;
	private TextView tvUserQis;
	private TextView tvUserNeuros;

	private RelativeLayout rlMyqranio;
	private RelativeLayout rlHome;
	private RelativeLayout rlNotification;
	private RelativeLayout rlRio;
	private RelativeLayout rlPlay;
	private RelativeLayout rlMultiplayer;
	private RelativeLayout rlQuestionday;
	private RelativeLayout rlPrizes;
	private RelativeLayout rlShopping;
	private RelativeLayout rlPremium;
	private RelativeLayout rlSendQuestion;
	private RelativeLayout rlSettings;
	private RelativeLayout rlExit;
	private RelativeLayout rlFriends;
	private RelativeLayout rlConquests;
	private RelativeLayout rlChat;
	private RelativeLayout rlFooter;

	/**
	 * Badge counters; each is found inside its own badge include through the same inner id, and
	 * NotificationCountEvent fills them.
	 */
	private TextView tvIconNotification;
	private TextView tvIconNotificationMultiplayer;
	private TextView tvIconNotificationFriends;
	private TextView tvIconNotificationChat;

	private View menuDividerHome;
	private View menuDividerNotification;

	private View menuDividerRio;
	private View menuDividerPlay;
	private View menuDividerMultiplayer;
	private View menuDividerDaily;
	private View menuDividerPrizes;

	private View menuDividerShopping;
	private View menuDividerPremium;
	private View menuDividerSendQuestion;
	private View menuDividerSettings;
	private View menuDividerExit;

	private View menuDividerFriends;
	private View menuDividerConquests;
	private View menuDividerChat;

	/**
	 * Menu row that is currently activated; setSelectedMenu deactivates it before activating
	 * another, so the earlier highlight is cleared.
	 */
	private View mActiveMenuElement;

	private DisplayImageOptions imageRoundedOptions;
	private VerifierController verifierController;

	/**
	 * Current content fragment, set by switchContent, by restoring saved state, or by
	 * onBackPressed; it is saved under "content" and gets the prize filter and order results.
	 */
	private Fragment fragment;
	private ImageView ivPhoto;

	private User mUser;

	// Control for double backPress
	private boolean exit = false;

	/**
	 * Called by the verifier controller. When the status is verified and is not
	 * STATUS_ALREADY_REGISTERED, it sends a click on the play row again, so onClick repeats its
	 * verify check.
	 */
	private VerifierActionListener singlePlayerVerifierAction = new VerifierActionListener() {
		@Override
		public void onVerify(VerifierStatus verifierStatus) {
			if (verifierStatus.isVerified()
					&& verifierStatus != VerifierStatus.STATUS_ALREADY_REGISTERED) {
				onClick(rlPlay);
			}
		}
	};

	/**
	 * Same as the single player callback, but for the multiplayer row.
	 */
	private VerifierActionListener multiPlayerVerifierAction = new VerifierActionListener() {
		@Override
		public void onVerify(VerifierStatus verifierStatus) {
			if (verifierStatus.isVerified()
					&& verifierStatus != VerifierStatus.STATUS_ALREADY_REGISTERED) {
				onClick(rlMultiplayer);
			}
		}
	};

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously
	 *            shutdown then this Bundle contains the data it most recently
	 *            supplied in {@link #onSaveInstanceState(Bundle)}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		// Retrieve the shared user
		mUser = User.getSharedUser();

		// Register single player and multi player callback
		verifierController = VerifierControllerFactory.getInstance();
		// Both actions are keyed by an ActionCode bound to this activity; onDestroy calls
		// verifierController.onDestroy.
		verifierController.addVerifierAction(new ActionCode(Code.SINGLE_PLAYER, this),
				singlePlayerVerifierAction);
		verifierController.addVerifierAction(new ActionCode(Code.MULTI_PLAYER, this),
				multiPlayerVerifierAction);

		// Default Image loader config
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		// Sets up the global ImageLoader with memory and disk caching by default; this runs on
		// every onCreate.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.build();

		ImageLoader.getInstance().init(config);

		// Avatar options: the default user drawable when the URI is empty or loading fails, a
		// rounded-corner displayer, and disk caching. setData uses them.
		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.home_ic_user_default)
				.showImageOnFail(R.drawable.home_ic_user_default)
				.displayer(new RoundedBitmapDisplayer(1000))
				.cacheOnDisk(true)
				.build();

		// Must run before switchContent, setListeners and setData, because all of them use the
		// view fields set here.
		setScreenComponents();

		// After a restart, the fragment saved under "content" and the saved title are restored.
		if (savedInstanceState != null) {
			fragment = getSupportFragmentManager().getFragment(savedInstanceState, "content");
			setActionbarTitleCustomFont(savedInstanceState.getString("title"));

		}
		// With nothing restored, the FRAGMENT_TO_OPEN extra picks the screen. For example, an
		// extra of 8 gives a PrizesFragment, and a missing extra gives 11, which reaches the
		// HomeFragment default in getFragment.
		if (fragment == null) {
			Intent intent = getIntent();
			// 11 opens the home screen
			int fragmentOpen = intent.getIntExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), 11);
			if (fragmentOpen > 0) {
				fragment = getFragment(fragmentOpen);
			}
			if (fragmentOpen == 11) {
				rlHome.setActivated(true);
				mActiveMenuElement = rlHome;
			}
		}

		// The first content is not added to the back stack, so a back press on it finds a count of
		// 0 and takes the double-press exit path.
		switchContent(fragment, false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mTitle = getTitle();

		// The toggle swaps titles: opening saves the current title and shows mTitle, and closing
		// shows the saved one again.
		mDrawerToggle = new ActionBarDualDrawerToggle(this, mDrawerLayout, R.drawable.menu_ic_arrow, R.string.drawer_open, R.string.drawer_close) {

			// Called when a drawer has settled in a completely closed state.
			@Override
			public void onDrawerClosed(View view) {
				setActionbarTitleCustomFont(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}

			// Called when a drawer has settled in a completely open state.
			@Override
			public void onDrawerOpened(View drawerView) {
				mDrawerTitle = getSupportActionBar().getTitle();
				setActionbarTitleCustomFont(mTitle);
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerShadow(R.drawable.menu_shadow, Gravity.START);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Set listeners
		setListeners();

		// Set data
		setData();

	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.MENU);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FeedReceiver.setActivity(this);
		
		// A switch event posted while paused is skipped by onEventMainThread and stays sticky, so
		// it is used here. It is removed first so it is not handled a second time, and every
		// fragment except home goes on the back stack.
		SwitchContentEvent switchContentEvent = SwitchContentEvent.getStickyEvent();
		if (switchContentEvent != null) {
			switchContentEvent.removeSticky();
			switchContent(switchContentEvent.getFragment(), !(switchContentEvent.getFragment() instanceof HomeFragment));
		}
	}

	@Override
	public void onBackPressed() {
		// The exit path runs when the manager has no fragment list, when the back stack is empty,
		// or when the list entry at index fragCount is a HomeFragment. Otherwise the entry at
		// fragCount - 1 becomes the current fragment and its row is highlighted before the stack
		// is popped.
		int fragCount = getSupportFragmentManager().getBackStackEntryCount();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments == null || fragCount < 1 || fragments.get(fragCount) instanceof HomeFragment) {
			// Check if double back pressed
			if (exit) {
				moveTaskToBack(true);
			} else {
				getUiMessages().showLongToast(getString(R.string.double_back_to_exit));
				exit = true;
				// Clears the flag after 3000 ms, so two presses 4 seconds apart each show the
				// toast and do not exit.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						exit = false;
					}
				}, 3000L);
			}
		} else {
			fragment = fragments.get(fragCount - 1);
			setSelectedMenu(fragment);
			super.onBackPressed();
		}

	}

	/**
	 * CutPasteId is suppressed because the four badge lookups use the same inner id,
	 * TVMenu_Item_Icon_Notification, under different parent views.
	 */
	@SuppressLint("CutPasteId")
	public void setScreenComponents() {
		mMenu = (FrameLayout) findViewById(R.id.LLDrawerMenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.LLDrawerLayout);

		ivPhoto = (ImageView) findViewById(R.id.IVMyCalbenorPhoto);
		tvUserName = (TextView) findViewById(R.id.TVMyCalbenorName);
		tvUserQis = (TextView) findViewById(R.id.TVMyCalbenorQis);
		tvUserNeuros = (TextView) findViewById(R.id.TVMyCalbenorNeurons);

		rlMyqranio = (RelativeLayout) findViewById(R.id.RLMyCalbenor);
		rlHome = (RelativeLayout) findViewById(R.id.RLMenu_Item_Home);
		menuDividerHome = (View) findViewById(R.id.vMenuDividerHome);
		rlNotification = (RelativeLayout) findViewById(R.id.RLMenu_Item_Notification);
		menuDividerNotification = (View) findViewById(R.id.vMenuDividerNotification);
		// The lookup is scoped to the badge include, so each counter gets its own TextView despite
		// the shared id.
		tvIconNotification = (TextView) findViewById(R.id.menu_badge_notification).findViewById(R.id.TVMenu_Item_Icon_Notification);
		rlRio = (RelativeLayout) findViewById(R.id.RLMenu_Item_Rio);
		menuDividerRio = (View) findViewById(R.id.vMenuDividerRio);
		rlPlay = (RelativeLayout) findViewById(R.id.RLMenu_Item_Single);
		menuDividerPlay = (View) findViewById(R.id.vMenuDividerSingle);
		rlMultiplayer = (RelativeLayout) findViewById(R.id.RLMenu_Item_Multiplayer);
		menuDividerMultiplayer = findViewById(R.id.vMenuDividerMultiplayer);
		tvIconNotificationMultiplayer = (TextView) findViewById(R.id.menu_badge_multiplayer).findViewById(R.id.TVMenu_Item_Icon_Notification);
		rlQuestionday = (RelativeLayout) findViewById(R.id.RLMenu_Item_Questionday);
		menuDividerDaily = (View) findViewById(R.id.vMenuDividerDaily);
		rlPrizes = (RelativeLayout) findViewById(R.id.RLMenu_Item_Prizes);
		menuDividerPrizes = (View) findViewById(R.id.vMenuDividerPrizes);
		rlShopping = (RelativeLayout) findViewById(R.id.RLMenu_Item_Shopping);
		menuDividerShopping = (View) findViewById(R.id.vMenuDividerShopping);
		rlPremium = (RelativeLayout) findViewById(R.id.RLMenu_Item_Premium);
		menuDividerPremium = (View) findViewById(R.id.vMenuDividerPremium);
		rlSendQuestion = (RelativeLayout) findViewById(R.id.RLMenu_Item_SendQuestion);
		menuDividerSendQuestion = (View) findViewById(R.id.vMenuDividerSendQuestion);
		rlSettings = (RelativeLayout) findViewById(R.id.RLMenu_Item_Settings);
		menuDividerSettings = (View) findViewById(R.id.vMenuDividerSettings);
		rlExit = (RelativeLayout) findViewById(R.id.RLMenu_Item_Exit);
		menuDividerExit = (View) findViewById(R.id.vMenuDividerExit);
		rlFriends = (RelativeLayout) findViewById(R.id.RLMenu_Item_Friends);
		menuDividerFriends = (View) findViewById(R.id.vMenuDividerFriends);
		tvIconNotificationFriends = (TextView) findViewById(R.id.menu_badge_friends).findViewById(R.id.TVMenu_Item_Icon_Notification);
		rlChat = (RelativeLayout) findViewById(R.id.RLMenu_Item_Chat);
		menuDividerChat = (View) findViewById(R.id.vMenuDividerChat);
		tvIconNotificationChat = (TextView) findViewById(R.id.menu_badge_chat).findViewById(R.id.TVMenu_Item_Icon_Notification);
		rlConquests = (RelativeLayout) findViewById(R.id.RLMenu_Item_Conquests);
		menuDividerConquests = (View) findViewById(R.id.vMenuDividerConquests);
		rlFooter = (RelativeLayout) findViewById(R.id.RLMenu_Footer);

		// Set visibility and background of items for this project
		configureProjectFeatures();
	}

	/**
	 * Set visibility and background of items for this project
	 */
	private void configureProjectFeatures() {
		// The footer is always hidden. When the shared user has no special categories, the header
		// gets an alternate background and the Rio row and its divider are hidden. The check reads
		// User.getSharedUser() directly, not mUser.
		rlFooter.setVisibility(View.GONE);
		if (Validator.isNullOrEmpty(User.getSharedUser().getSpecialCategories())) {
			rlMyqranio.setBackgroundResource(R.color.menu_header_bg_no_special);
			menuDividerRio.setVisibility(View.GONE);
			rlRio.setVisibility(View.GONE);
		}
	}


	/**
	 * Set listeners
	 */
	public void setListeners() {
		// Every drawer row sends its clicks to onClick, which tells them apart by view id.
		rlMyqranio.setOnClickListener(this);
		rlHome.setOnClickListener(this);
		rlNotification.setOnClickListener(this);
		rlRio.setOnClickListener(this);
		rlPlay.setOnClickListener(this);
		rlMultiplayer.setOnClickListener(this);
		rlQuestionday.setOnClickListener(this);
		rlPrizes.setOnClickListener(this);
		rlShopping.setOnClickListener(this);
		rlPremium.setOnClickListener(this);
		rlSendQuestion.setOnClickListener(this);
		rlSettings.setOnClickListener(this);
		rlExit.setOnClickListener(this);
		rlFriends.setOnClickListener(this);
		rlConquests.setOnClickListener(this);
		rlChat.setOnClickListener(this);
	}

	/**
	 * Activity results go only to the fragment now in the content frame, and only if there is one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		if (current != null) {
			current.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Click Listener
	 */
	@Override
	public void onClick(View v) {
		// Starts at 11, the HomeFragment code, so the home row and any unlisted id fall back to
		// home.
		int fragmentOpen = 11;
		switch (v.getId()) {
			case R.id.RLMyCalbenor:
				fragmentOpen = 1;
				break;
			case R.id.RLMenu_Item_Notification:
				fragmentOpen = 15;
				break;
			case R.id.RLMenu_Item_Friends:
				fragmentOpen = 10;
				break;
			case R.id.RLMenu_Item_Rio:
				fragmentOpen = 16;
				break;
			case R.id.RLMenu_Item_Single:
				// If verify returns false, the click ends with no switch; the registered callback
				// calls onClick again once the status is verified.
				if (verifierController
						.verify(this, new ActionCode(Code.SINGLE_PLAYER, this))) {
					fragmentOpen = 2;
				} else {
					return;
				}
				break;
			case R.id.RLMenu_Item_Prizes:
				fragmentOpen = 8;
				break;
			case R.id.RLMenu_Item_Questionday:
				fragmentOpen = 9;
				break;
			case R.id.RLMenu_Item_Shopping:
				fragmentOpen = 4;
				break;
			case R.id.RLMenu_Item_Premium:
				fragmentOpen = 6;
				break;
			case R.id.RLMenu_Item_SendQuestion:
				fragmentOpen = 7;
				break;
			case R.id.RLMenu_Item_Settings:
				fragmentOpen = 3;
				break;
			case R.id.RLMenu_Item_Exit:
				// The exit row shows the confirm dialog and clears the highlight, then breaks with
				// the code still 11, so the home fragment is also opened behind the dialog.
				showDialogExit();
				if (mActiveMenuElement != null) {
					mActiveMenuElement.setActivated(false);
				}
				break;
			case R.id.RLMenu_Item_Multiplayer:
				if (verifierController
						.verify(this, new ActionCode(Code.MULTI_PLAYER, this))) {
					fragmentOpen = 12;
				} else {
					return;
				}
				break;
			case R.id.RLMenu_Item_Conquests:
				fragmentOpen = 13;
				break;
			case R.id.RLMenu_Item_Chat:
				fragmentOpen = 14;
				break;
			default:
				fragmentOpen = 11;
		}

		// Open the specified fragment
		Fragment fragment = getFragment(fragmentOpen);
		switchContent(fragment, true);
		// Writes the chosen code back into the intent, so later reads of FRAGMENT_TO_OPEN, such as
		// onCreate when no fragment is restored, see the last screen chosen.
		getIntent().putExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), fragmentOpen);

	}

	/**
	 * Confirm dialog: yes logs a logout analytics event and calls LoginController.logout; no and
	 * cancel only close the dialog.
	 */
	public void showDialogExit() {
		final CalbenorDialog dialog = new CalbenorDialog(this);
		dialog.setMessage(R.string.exit, R.string.sure_want_exit);
		dialog.setCancelable(true);
		dialog.setButton(1, R.string.app_dialog_data_yes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sendEventAnalytcs(AnalytcsUtils.Screen.MENU, AnalytcsUtils.Event.LOGOUT, null);
				LoginController.logout(MenuActivity.this);
			}
		});
		dialog.setButton(3, R.string.app_dialog_data_no, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Puts frag in the content frame with replace and commit, and highlights its row. When
	 * addToBackStack is true, back returns to the earlier content. The drawer closes through a
	 * Handler 400 ms later, after the transaction is committed.
	 */
	private void switchContent(Fragment frag, boolean addToBackStack) {
		fragment = frag;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		Handler myHandler = new Handler();
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDrawerTitle = null;
				mDrawerLayout.closeDrawer(mMenu);
			}
		}, 400L);
		transaction.replace(R.id.menu_frame, fragment)
				.commit();

		setSelectedMenu(fragment);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current fragment reference and the action bar title, which onCreate reads back
		// under "content" and "title".
		getSupportFragmentManager().putFragment(outState, "content", fragment);
		outState.putString("title", getSupportActionBar().getTitle().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Called when an action bar item is selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Toggle the DrawerToggle
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle your other action bar items...
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The toggle is synced here, after onRestoreInstanceState, so the indicator matches the
		// restored drawer state. EventBus registration here finds the onEventMainThread methods by
		// name and runs them on the main thread; onDestroy unregisters.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
		
		//Register EventBus
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		//Unregister EventBus
		EventBus.getDefault().unregister(this);
		// Releases the verifier actions registered in onCreate.
		verifierController.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onFilter(String available, String premium, int request) {
		// Filter results are passed on only when the current fragment is a PrizesFragment;
		// otherwise they are dropped.
		if (fragment != null && fragment instanceof PrizesFragment) {
			((PrizesFragment) fragment).onFilter(available, premium, request);
		}
	}

	@Override
	public void onOrder(int position, int request) {
		// Order results follow the same rule as filter results.
		if (fragment != null && fragment instanceof PrizesFragment) {
			((PrizesFragment) fragment).onOrder(position, request);
		}
	}
	
	/**
	 * Called when a {@link User.UserUpdatedEvent} is posted to the EventBus.
	 * 
	 * @param event
	 *            {@link User.UserUpdatedEvent}
	 */
	public void onEventMainThread(User.UserUpdatedEvent event) {
		// Events with no user are ignored; otherwise the header is drawn again from the new user.
		if (event != null && event.getUser() != null) {
			mUser = event.getUser();
			setData();
		}
	}

	/**
	 * Called when a {@link PreferencesActivity.UserLocaleChangedEvent} is posted to the EventBus.
	 * 
	 * @param event
	 *            {@link PreferencesActivity.UserLocaleChangedEvent}
	 */
	public void onEventMainThread(PreferencesActivity.UserLocaleChangedEvent event) {
		// Rebuilds the activity for the new locale; the current fragment and title come back
		// through onSaveInstanceState and onCreate.
		recreate();
	}

	/**
	 * Called when a {@link NotificationCountEvent} is posted to the EventBus.
	 * 
	 * @param event
	 *            {@link NotificationCountEvent}
	 */
	public void onEventMainThread(NotificationCountEvent event) {
		if (event != null && event.getNotificationCount() != null) {
			NotificationCount notificationCount = event.getNotificationCount();
			// Each count is shown as text, but its badge is visible only when the count is above
			// zero; INVISIBLE keeps its layout space. For example, a count of 0 hides the "0", and
			// a count of 3 shows "3".
			tvIconNotification.setText("" + notificationCount.getNotification());
			tvIconNotification
					.setVisibility(notificationCount.getNotification() > 0 ? View.VISIBLE : View.INVISIBLE);

			tvIconNotificationFriends.setText("" + notificationCount.getFriend());
			tvIconNotificationFriends
					.setVisibility(notificationCount.getFriend() > 0 ? View.VISIBLE : View.INVISIBLE);

			tvIconNotificationChat.setText("" + notificationCount.getMessage());
			tvIconNotificationChat.setVisibility(
					notificationCount.getMessage() > 0 ? View.VISIBLE : View.INVISIBLE);

			tvIconNotificationMultiplayer.setText("" + notificationCount.getDuel());
			tvIconNotificationMultiplayer.setVisibility(
					notificationCount.getDuel() > 0 ? View.VISIBLE : View.INVISIBLE);

		}
	}

	/**
	 * Called when a {@link SwitchContentEvent} is posted to the EventBus.
	 * 
	 * @param event
	 *            {@link SwitchContentEvent}
	 */
	public void onEventMainThread(SwitchContentEvent event) {
		// While paused, the event is left in place so onResume can use it if it was posted sticky.
		// Otherwise it is removed and applied, and only home content skips the back stack.
		if (event != null && event.getFragment() != null && !isPaused()) {
			event.removeSticky();
			switchContent(event.getFragment(), !(event.getFragment() instanceof HomeFragment));
		}
	}

	/**
	 * Set user data in the screen.
	 */
	private void setData() {
		tvUserName.setText(mUser.getFirstName());
		// Premium users get a tinted premium icon with small padding to the left of their name.
		if (mUser.isPremium()) {
			tvUserName.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.app_padding_small));
			Drawable drIconPremium = getResources().getDrawable(R.drawable.menu_ic_premium);
			Utils.setColorFilter(drIconPremium, getResources().getColor(R.color.app_qis_background));
			tvUserName.setCompoundDrawablesWithIntrinsicBounds(drIconPremium, null, null, null);
		}
		// The qis label from resources is prefixed to the formatted credit value.
		tvUserQis.setText(getString(R.string.qis) + mUser.getQiCreditFormated());
		tvUserNeuros.setText(mUser.getNeuroPointsFormated());

		ImageViewAware view = new ImageViewAware(ivPhoto);
		// Loads the avatar with the rounded options; an empty image URI or a failed load shows the
		// default user drawable.
		ImageLoader.getInstance().displayImage(mUser.getImage(), view, imageRoundedOptions);
	}

	/**
	 * Maps a menu code to a new fragment instance every time; 11 and any code not listed, such as
	 * 5, give a HomeFragment.
	 */
	private Fragment getFragment(int fragmentOpen) {
		Fragment fragment;
		switch (fragmentOpen) {
			case 1:
				fragment = new ProfileFragment();
				break;
			case 2:
				fragment = new QuizCategoriesFragment();
				break;
			case 9:
				fragment = new CalendarFragment();
				break;
			case 8:
				fragment = new PrizesFragment();
				break;
			case 4:
				fragment = new ShoppingFragment();
				break;
			case 6:
				fragment = new PremiumAdvantageFragment();
				break;
			case 7:
				fragment = new SendQuestionFragment();
				break;
			case 3:
				fragment = new SettingsFragment();
				// The settings screen gets PAGE_TO_OPEN as an argument only when the intent has a
				// value of 0 or more; the default of -1 means no arguments are set.
				int pageOpen = getIntent().getIntExtra(Tag.PAGE_TO_OPEN.getDescription(), -1);
				if (pageOpen >= 0) {
					Bundle bundle = new Bundle();
					bundle.putInt(Tag.PAGE_TO_OPEN.getDescription(), pageOpen);
					fragment.setArguments(bundle);
				}
				break;
			case 10:
				fragment = new FriendsFragment();
				break;
			case 12:
				fragment = new ChallengeListFragment();
				break;
			case 13:
				fragment = new ConquestsFragment();
				break;
			case 14:
				// The chat analytics event is sent each time code 14 builds the conversation list,
				// including at startup.
				sendEventAnalytcs(AnalytcsUtils.Screen.MENU, AnalytcsUtils.Event.CHAT_LIST_CONVERSATION, null);
				fragment = new ChatConversationsListFragment();
				break;
			case 15:
				fragment = new NotificationListFragment();
				break;
			case 16:
				fragment = new Rio2016Fragment();
				break;
			default:
				fragment = new HomeFragment();
				break;
		}
		return fragment;
	}

	/**
	 * Highlights the row that matches the fragment type. ProfileFragment has no branch here, so
	 * opening the profile leaves no row activated after the previous one is cleared.
	 */
	private void setSelectedMenu(Fragment fragment) {
		if (mActiveMenuElement != null)
			mActiveMenuElement.setActivated(false);

		if (fragment instanceof NotificationListFragment) {
			rlNotification.setActivated(true);
			mActiveMenuElement = rlNotification;
		} else if (fragment instanceof Rio2016Fragment) {
			rlRio.setActivated(true);
			mActiveMenuElement = rlRio;
		} else if (fragment instanceof QuizCategoriesFragment) {
			rlPlay.setActivated(true);
			mActiveMenuElement = rlPlay;
		} else if (fragment instanceof SettingsFragment) {
			rlSettings.setActivated(true);
			mActiveMenuElement = rlSettings;
		} else if (fragment instanceof ShoppingFragment) {
			rlShopping.setActivated(true);
			mActiveMenuElement = rlShopping;
		} else if (fragment instanceof CalendarFragment) {
			rlQuestionday.setActivated(true);
			mActiveMenuElement = rlQuestionday;
		} else if (fragment instanceof PremiumAdvantageFragment) {
			rlPremium.setActivated(true);
			mActiveMenuElement = rlPremium;
		} else if (fragment instanceof SendQuestionFragment) {
			rlSendQuestion.setActivated(true);
			mActiveMenuElement = rlSendQuestion;
		} else if (fragment instanceof PrizesFragment) {
			rlPrizes.setActivated(true);
			mActiveMenuElement = rlPrizes;
		} else if (fragment instanceof FriendsFragment) {
			rlFriends.setActivated(true);
			mActiveMenuElement = rlFriends;
		} else if (fragment instanceof ChatConversationsListFragment) {
			rlChat.setActivated(true);
			mActiveMenuElement = rlChat;
		} else if (fragment instanceof ChallengeListFragment) {
			rlMultiplayer.setActivated(true);
			mActiveMenuElement = rlMultiplayer;
		} else if (fragment instanceof ConquestsFragment) {
			rlConquests.setActivated(true);
			mActiveMenuElement = rlConquests;
		} else if (fragment instanceof HomeFragment) {
			rlHome.setActivated(true);
			mActiveMenuElement = rlHome;
		}
	}
	
	/**
	 * Class to switch content from menu activity
	 */
	public static class SwitchContentEvent {
		private Fragment fragment;
		
		public SwitchContentEvent(Fragment fragment) {
			this.fragment = fragment;
		}
		
		/**
		 * Returns the most recent sticky SwitchContentEvent on the default bus, or null when there
		 * is none.
		 */
		public static SwitchContentEvent getStickyEvent() {
			return EventBus.getDefault().getStickyEvent(SwitchContentEvent.class);
		}

		public Fragment getFragment() {
			return fragment;
		}
		
		/**
		 * Removes this instance only if it is still the stored sticky event of its class.
		 */
		public void removeSticky() {
			EventBus.getDefault().removeStickyEvent(this);
		}
		
		public void postSticky() {
			// Posts this event and keeps it sticky, so an activity that is paused now can still
			// get it on resume.
			EventBus.getDefault().postSticky(this);
		}
	}
}
