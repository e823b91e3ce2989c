package com.calbenor.facebook.listener;

import java.util.List;

/**
 * Listener para o facebook invite
 * 
 */
public interface FacebookInviteListener {

	/**
	 * Receives the invited ids together with the request id.
	 */
	public void onSuccess(List<String> ids, String requestId);

	public void onError(String message);

}
