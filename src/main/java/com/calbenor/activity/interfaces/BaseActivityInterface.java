package com.calbenor.activity.interfaces;

/**
 * Define o contrato de comportamento que as activitys de usuários devem ter no aplicativo.
 */
public interface BaseActivityInterface {
	/**
	 * FeedReceiver casts its registered activity to this type, so registered activities must
	 * implement it.
	 */
	public boolean isPaused();
}
