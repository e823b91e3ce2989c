package com.calbenor.facebook.listener;

import com.sromku.simple.fb.entities.Profile;

/**
 * Listener para o login com o facebook
 * 
 */
public interface FacebookLoginListener {

	/**
	 * Receives the logged-in user's profile once login succeeds.
	 */
	public void onSuccess(Profile me);

	public void onError(String message);

}
