package com.calbenor.facebook.listener;

/**
 * Listener para o facebook publish
 * 
 */
public interface FacebookPublishListener {

	public void onSuccess(String id);

	/**
	 * Gives no error detail, unlike the other Facebook listeners.
	 */
	public void onError();

}
