// Stand-in for Simple Facebook (com.sromku:simple-fb): Facebook sign-in is not available here, so
// nobody is signed in; login and every Graph request report a failure to their listener, later on the
// main thread as the SDK answers.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnFriendsListener;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

public class SimpleFacebook {

	private static final String NOT_SIGNED_IN = "Not signed in to Facebook";
	private static final SimpleFacebook INSTANCE = new SimpleFacebook();

	private final Session session = new Session();

	public static SimpleFacebook getInstance(Activity activity) {
		return INSTANCE;
	}

	public static SimpleFacebook getInstance() {
		return INSTANCE;
	}

	/** Nobody signs in, so the app id, namespace and permissions are not needed. */
	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
	}

	public void login(OnLoginListener listener) {
		later(() -> listener.onFail(NOT_SIGNED_IN));
	}

	/** Nobody is signed in, so logging out is done at once. */
	public void logout(OnLogoutListener listener) {
		listener.onLogout();
	}

	/** A session that is not opened. */
	public Session getSession() {
		return session;
	}

	public void getInvitableFriends(OnFriendsListener listener) {
		later(() -> listener.onFail(NOT_SIGNED_IN));
	}

	public void invite(String to, String message, OnInviteListener listener, String data) {
		later(() -> listener.onFail(NOT_SIGNED_IN));
	}

	public void getProfile(Profile.Properties properties, OnProfileListener listener) {
		later(() -> listener.onFail(NOT_SIGNED_IN));
	}

	/** Posts the answer to the main thread, to run after the caller returns. */
	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	/** No Facebook activity is ever started, so no result is ever ours. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
