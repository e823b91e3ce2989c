/*
 * Callback contract that reports either the list of friend profiles or an error message.
 */
package com.calbenor.facebook.listener;

import com.sromku.simple.fb.entities.Profile;

import java.util.List;

/**
 * Listener para o facebook
 * 
 */
public interface FacebookFriendListener {

	public void onSuccess(List<Profile> friends);

	public void onError(String message);

}
