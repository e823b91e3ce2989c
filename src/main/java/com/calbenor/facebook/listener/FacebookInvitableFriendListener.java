package com.calbenor.facebook.listener;

import com.sromku.simple.fb.entities.Profile;

import java.util.List;

/**
 * Listener para os amigos convidáveis
 * 
 */
public interface FacebookInvitableFriendListener {

	/**
	 * Evento é executado quando a operação com o Facebook Sucede 
	 * 
	 * @param friends
	 */
	public void onSuccess(List<Profile> friends);

	/**
	 * Evento é executado quando ocorre um error
	 * 
	 * @param message
	 */
	public void onError(String message);

}
