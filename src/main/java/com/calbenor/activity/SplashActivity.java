/*
 * Runs the startup screen, which either opens the login screen or signs the user in automatically
 * from saved preferences, holding some paths until 3500 ms after onCreate. onResume, once per
 * start because of noLoginStart, reads stored user ids and the saved AutoLoginType and picks one
 * path: email and password login with values decrypted from preferences, a Facebook login through
 * FacebookManager, or a Google sign-in through GoogleManager. Missing data clears the preferences
 * and opens login. Each network answer lands in a listener. If the activity has been destroyed by
 * then, the answer is saved as a sticky EventBus RequestEvent with a numeric id, and onEvent hands
 * it to the matching listener when a new instance registers.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.crittercism.app.Crittercism;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.GoogleManager;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.facebook.FacebookManager;
import com.calbenor.facebook.listener.FacebookLoginListener;
import com.calbenor.model.AutoLoginType;
import com.calbenor.model.PushNotification;
import com.calbenor.model.User;
import com.calbenor.model.WSLogin;
import com.calbenor.model.WsError;
import com.calbenor.util.Security;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.sromku.simple.fb.entities.Profile;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.parceler.Parcels;

public class SplashActivity extends BaseActionBarActivity implements View.OnClickListener
{
	private static final String CLASS_TAG = SplashActivity.class.getCanonicalName();

	/**
	 * Bundle key under which noLoginStart survives recreation, so a restored instance does not
	 * start the auto-login again.
	 */
	private final static String TAG_ONRESTORED = "tag_login_start";

	/**
	 * Elapsed-realtime mark taken in onCreate; the SleepTime methods subtract it from 3500 ms to
	 * hold the splash.
	 */
	private long timeStart;
	private ProgressBar pbLoading;
	private FacebookManager fbManager;
	private GoogleManager googleManager;
	private SharedPreferences prefs;
	private LoginController loginController;
	/**
	 * Facebook profile kept between facebookLoginListener and loginFacebookHandler, which passes
	 * it to showSocialConfirmation when the server has no matching user.
	 */
	private Profile mProfile;
	/**
	 * Set true once onResume starts an auto-login, set back to false when a result moves on, and
	 * saved across recreation.
	 */
	private boolean noLoginStart;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		timeStart = SystemClock.elapsedRealtime();

		Crittercism.initialize(getApplicationContext(), getString(R.string.crittercism));

		fbManager = new FacebookManager(this);
		googleManager = new GoogleManager(this);
		loginController = new LoginController(this, getRequestController());

		// When the launch intent carries a push notification, it is handed to LoginController.
		PushNotification push = Parcels.unwrap(getIntent().getParcelableExtra(Tag.PUSH_NOTIFICATION.getDescription()));

		if (push != null)
		{
			loginController.setPushNotification(push);
		}

		prefs = getSharedPreferences(Tag.PREFS_USER.getDescription(), MODE_PRIVATE);

		setScreenComponents();
		setListeners();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		googleManager.disconnectGoogleApiClient();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Sticky registration delivers any RequestEvent posted by an earlier, destroyed instance
		// to onEvent straight away.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if (outState != null)
		{
			outState.putBoolean(TAG_ONRESTORED, noLoginStart);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			noLoginStart = savedInstanceState.getBoolean(TAG_ONRESTORED, false);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The guard is set before any request starts, so resuming while a login is in flight does
		// not start a second one.
		if (!noLoginStart)
		{
			AutoLoginType autoLoginType = AutoLoginType.loadFromPreferences();

			//Evita carregar o login no onResume se ja tiver realizado
			noLoginStart = true;

			fbManager.onResume();
			String idUser = prefs.getString(Tag.ID_USER.getDescription(), "");
			String idUserFb = prefs.getString(Tag.ID_USER_FACEBOOK.getDescription(), "");
			String idUserGoogle = prefs.getString(Tag.ID_USER_GOOGLE.getDescription(), "");

			// With no saved user id, all preferences are wiped and the login screen opens.
			if (TextUtils.isEmpty(idUser))
			{
				prefs.edit().clear().commit();
				openLoginSleepTime();
			}
			else
			{
				// Email login needs the EMAIL type and both keys present and non-empty; if
				// decryption returns null, control falls through, and since the type is EMAIL it
				// reaches the final else, which clears preferences and opens login.
				if (autoLoginType == AutoLoginType.EMAIL && prefs.contains(Tag.EMAIL.getDescription()) && prefs.contains(Tag.PASSWORD.getDescription()))
				{
					String password = prefs.getString(Tag.PASSWORD.getDescription(), "");
					String email = prefs.getString(Tag.EMAIL.getDescription(), "");

					if (email != null && password != null && !email.isEmpty() && !password.isEmpty())
					{
						email = decryptUserData(email);
						password = decryptUserData(password);

						if (email != null && password != null)
						{
							loginController.loginNetwork(email, password, null, loginNetworkHandler);

							// The return skips the checks below; the result arrives in
							// loginNetworkHandler.
							return;
						}
					}
				}

				// An id of "0" is treated like an empty one.
				if (autoLoginType == AutoLoginType.FACEBOOK && !StringUtils.isEmpty(idUserFb) && !idUserFb.equals("0"))
				{
					fbManager.login();
				}
				else if (autoLoginType == AutoLoginType.GOOGLE_PLUS && !StringUtils.isEmpty(idUserGoogle) && !idUserGoogle.equals("0"))
				{
					googleManager.connectGoogleApiClient(goolgleRequestListener);
				}
				else
				{
					prefs.edit().clear().commit();
					openLoginSleepTime();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		fbManager.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK)
		{
			Log.d(CLASS_TAG, "return RESULT_CANCELED");
		}
	}

	private void openLoginSleepTime()
	{
		// Remaining splash time: if 1200 ms have passed since onCreate, login opens after 2300 ms;
		// at 3500 ms or more it opens at once.
		long totalTime = 3500 - (SystemClock.elapsedRealtime() - timeStart);

		if (totalTime > 0)
		{
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					// If the activity is gone when the delay ends, the step is saved as a sticky
					// event with id 780, so a new instance runs openLoginSleepTime again.
					if (isDestroyed())
					{
						postRequestEventOpenLogin();
					}
					else
					{
						openScreenLogin();
					}
				}

			}, totalTime);
		}
		else
		{
			openScreenLogin();
		}
	}

	private void openHomeSleepTime(final JSONObject wsData, final String email, final String password)
	{
		long totalTime = 3500 - (SystemClock.elapsedRealtime() - timeStart);

		if (totalTime > 0)
		{
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					if (isDestroyed())
					{
						// As in openLoginSleepTime, a destroyed activity saves the step as sticky
						// event 781 with the data needed to repeat it.
						postRequestEventOpenHome(wsData, email, password);
					}
					else
					{
						loginController.afterLoginNetwork(wsData, email, password);
					}
				}

			}, totalTime);
		}
		else
		{
			loginController.afterLoginNetwork(wsData, email, password);
		}
	}

	private void openScreenLogin()
	{
		noLoginStart = false;

		Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private void openScreenLoginAccessCode(String email, String password)
	{
		noLoginStart = false;

		Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
		User user = new User();
		user.setPassword(password);
		user.setEmail(email);

		// Wrapped with Parceler under the USER tag, the same key SocialLinkAccountFragment reads
		// its User from.
		intent.putExtra(Tag.USER.getDescription(), Parcels.wrap(user));

		startActivity(intent);
		finish();
	}

	public void setScreenComponents()
	{
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		pbLoading.setVisibility(View.VISIBLE);
	}

	public void setListeners()
	{
		fbManager.setLoginListener(facebookLoginListener);
	}

	@Override
	public void onClick(View v)
	{
	}

	/**
	 * Returns null if decryption throws; onResume then falls back to the login screen.
	 */
	private String decryptUserData(String text)
	{
		String textDecrypted = null;

		try
		{
			textDecrypted = Security.decrypt(text);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		return textDecrypted;
	}

	/**
	 * Carries one listener result across activity instances; idListener picks the handler in
	 * onEvent, and only the fields that handler reads are filled.
	 */
	public static class RequestEvent
	{
		int idListener;
		JSONObject jsonObject;
		boolean onSuccess;
		Profile profile;
		String reason;
		boolean openLogin;
		boolean openHome;
		String email;
		String password;
	}

	public void onEvent(RequestEvent requestEvent)
	{
		if (requestEvent != null)
		{
			// The sticky copy is removed first, so a later registration does not deliver the same
			// result again.
			EventBus.getDefault().removeStickyEvent(requestEvent);

			switch (requestEvent.idListener)
			{
				// 777 goes to facebookLoginListener, 778 to loginNetworkHandler, 779 to
				// loginFacebookHandler (restoring mProfile on failure), 780 to the delayed login
				// screen and 781 to the delayed home screen; other ids are ignored.
				case 777:
					if (requestEvent.onSuccess)
					{
						facebookLoginListener.onSuccess(requestEvent.profile);
					}
					else
					{
						facebookLoginListener.onError(requestEvent.reason);
					}
					break;
				case 778:
					if (requestEvent.onSuccess)
					{
						loginNetworkHandler.onSuccess(requestEvent.jsonObject);
					}
					else
					{
						loginNetworkHandler.onError(requestEvent.jsonObject, null);
					}
					break;
				case 779:
					if (requestEvent.onSuccess)
					{
						loginFacebookHandler.onSuccess(requestEvent.jsonObject);
					}
					else
					{
						mProfile = requestEvent.profile;
						loginFacebookHandler.onError(requestEvent.jsonObject, null);
					}
					break;
				case 780:
					openLoginSleepTime();
					break;
				case 781:
					openHomeSleepTime(requestEvent.jsonObject, requestEvent.email, requestEvent.password);
					break;
			}
		}
	}

	private void postRequestEvent(int idListener, JSONObject jsonObject, Profile profile, String reason, boolean onSuccess)
	{
		// Only one pending RequestEvent is kept: any older sticky one is removed before posting,
		// so the newest result replaces it.
		EventBus.getDefault().removeStickyEvent(RequestEvent.class);

		RequestEvent requestEvent = new RequestEvent();
		requestEvent.idListener = idListener;
		requestEvent.jsonObject = jsonObject;
		requestEvent.onSuccess = onSuccess;
		requestEvent.profile = profile;
		requestEvent.reason = reason;

		EventBus.getDefault().postSticky(requestEvent);
	}

	private void postRequestEventOpenLogin()
	{
		EventBus.getDefault().removeStickyEvent(RequestEvent.class);

		RequestEvent requestEvent = new RequestEvent();
		requestEvent.idListener = 780;
		requestEvent.openLogin = true;

		EventBus.getDefault().postSticky(requestEvent);
	}

	private void postRequestEventOpenHome(final JSONObject wsData, final String email, final String password)
	{
		EventBus.getDefault().removeStickyEvent(RequestEvent.class);

		RequestEvent requestEvent = new RequestEvent();
		requestEvent.idListener = 781;
		requestEvent.openHome = true;
		requestEvent.jsonObject = wsData;
		requestEvent.email = email;
		requestEvent.password = password;

		EventBus.getDefault().postSticky(requestEvent);
	}

	private FacebookLoginListener facebookLoginListener = new FacebookLoginListener()
	{

		@Override
		public void onSuccess(Profile profile)
		{
			if (isDestroyed())
			{
				postRequestEvent(777, null, profile, null, true);
			}
			else
			{
				mProfile = profile;

				noLoginStart = false;
				// Facebook success goes to the server login without the splash delay; the answer
				// is handled by loginFacebookHandler.
				loginController.loginFacebook(mProfile, false, false, loginFacebookHandler);
			}
		}

		@Override
		public void onError(String reason)
		{
			if (isDestroyed())
			{
				postRequestEvent(777, null, null, reason, false);
			}
			else
			{
				openLoginSleepTime();
			}
		}
	};

	private WSResponseHandler loginNetworkHandler = new WSResponseHandler()
	{
		@Override
		public void onSuccess(final JSONObject wsData)
		{
			if (isDestroyed())
			{
				postRequestEvent(778, wsData, null, null, true);
			}
			else
			{
				// Credentials are read and decrypted again from preferences rather than carried
				// with the request; a decryption failure passes null values on to
				// openHomeSleepTime.
				String password = prefs.getString(Tag.PASSWORD.getDescription(), "");
				String email = prefs.getString(Tag.EMAIL.getDescription(), "");

				password = decryptUserData(password);
				email = decryptUserData(email);

				noLoginStart = false;

				openHomeSleepTime(wsData, email, password);
			}
		}

		@Override
		public void onError(final JSONObject wsMessages, JSONObject wsData)
		{
			if (isDestroyed())
			{
				postRequestEvent(778, wsMessages, null, null, false);
			}
			else
			{
				Log.i(CLASS_TAG, WSUtils.getMessagesWS(SplashActivity.this, wsMessages));

				// MISSING_ACTIVATION_CODE opens LoginActivity at once with the stored credentials,
				// skipping the delay; any other error opens login after the delay.
				if (WSUtils.isMessagesWSContains(wsMessages, "MISSING_ACTIVATION_CODE"))
				{
					String password = prefs.getString(Tag.PASSWORD.getDescription(), "");
					String email = prefs.getString(Tag.EMAIL.getDescription(), "");

					email = decryptUserData(email);
					password = decryptUserData(password);

					openScreenLoginAccessCode(email, password);
				}
				else
				{
					openLoginSleepTime();
				}
			}
		}
	};

	private WSResponseHandler loginFacebookHandler = new WSResponseHandler()
	{
		@Override
		public void onSuccess(JSONObject wsData)
		{
			if (isDestroyed())
			{
				postRequestEvent(779, wsData, null, null, true);
			}
			else
			{
				try
				{
					// Email and password are null here because this answer comes from the Facebook
					// login.
					loginController.afterLoginNetwork(wsData, null, null);
				}
				catch (Exception e)
				{
					showToastLong(getString(R.string.error_system));
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(JSONObject wsMessages, JSONObject wsData)
		{
			if (isDestroyed())
			{
				postRequestEvent(779, wsMessages, mProfile, null, false);
			}
			else
			{
				// Checked in order: DISCONTINUED_VERSION opens login; missing password, email or
				// user data each open the social confirmation with the saved Facebook profile; any
				// other error only shows a toast, and the splash stays open.
				if (WSUtils.isMessagesWSContains(wsMessages, "DISCONTINUED_VERSION"))
				{
					openLoginSleepTime();
				}
				else if (WSUtils.isMessagesWSContains(wsMessages, "PASSWORD_NOT_FOUND") ||
						WSUtils.isMessagesWSContains(wsMessages, "EMAIL_NOT_FOUND"))
				{
					loginController.showSocialConfirmation(mProfile);
				}
				else if (WSUtils.isMessagesWSContains(wsMessages, "USER_DATA_NOT_FOUND"))
				{
					loginController.showSocialConfirmation(mProfile);
				}
				else
				{
					showToastLong(WSUtils.getMessagesWS(SplashActivity.this, wsMessages));
				}
			}
		}
	};

	private AbstractRequestListener<User> goolgleRequestListener = new AbstractRequestListener<User>()
	{
		@Override
		public void onRequestFailure(WsError wsError)
		{
			// A Google sign-in failure or not-found result both open login after the delay.
			openLoginSleepTime();
			dismissProgressLoadDialog();
		}

		@Override
		public void onRequestNotFound()
		{
			openLoginSleepTime();
			dismissProgressLoadDialog();
		}

		@Override
		public void onRequestSuccess(User user)
		{
			// The signed-in Google user is sent to the server; its answer arrives in
			// googleAbstractRequestListener.
			loginController.loginGooglePlus(user, false, googleAbstractRequestListener);
		}
	};

	private AbstractRequestListener<WSLogin> googleAbstractRequestListener = new AbstractRequestListener<WSLogin>()
	{

		@Override
		public void onRequestFailure(WsError wsError)
		{
			Log.i(CLASS_TAG, WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.error_system)));
			openLoginSleepTime();
		}

		@Override
		public void onRequestNotFound()
		{
			openLoginSleepTime();
		}

		@Override
		public void onRequestSuccess(WSLogin wsLogin)
		{
			showHomeScreen(wsLogin);
		}
	};

	private void showHomeScreen(WSLogin wsLogin)
	{
		try
		{
			// The returned user's password is cleared before afterLoginNetwork runs; any exception
			// here shows a toast instead of leaving the activity.
			wsLogin.getData().getUser().setPassword(null);
			loginController.afterLoginNetwork(wsLogin);
		}
		catch (Exception e)
		{
			getUiMessages().showShortToast(getString(R.string.error_system));
			e.printStackTrace();
		}
	}
}
