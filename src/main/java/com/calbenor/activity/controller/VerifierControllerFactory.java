/*
 * Maps integer keys to VerifierController classes and hands out a verifier for key 0, which it
 * creates reflectively, or else a shared fallback that accepts every action code.
 */
package com.calbenor.activity.controller;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.calbenor.activity.interfaces.ActionCodeInterface;
import com.calbenor.activity.interfaces.VerifierActionListener;

import java.util.HashMap;
import java.util.Map;

public class VerifierControllerFactory {

	public static final SparseArray<Class<? extends VerifierController>> registeredVerifiers = new SparseArray<Class<? extends VerifierController>>();
	
	static {
		registeredVerifiers.put(10, MaisAdNumberVerifier.class);
	}
	
	/**
	 * Shared by every caller. It keeps one callback per action code, and verify always returns
	 * true, reporting STATUS_ALREADY_REGISTERED to that code's callback if there is one. onDestroy
	 * keeps the stored callbacks.
	 */
	private static VerifierController nullVerifier = new VerifierController() {
		
		private Map<ActionCodeInterface, VerifierActionListener> verifierActions = new HashMap<ActionCodeInterface, VerifierActionListener>();
			
		@Override
		public void onDestroy() {}
			
		@Override
		public void addVerifierAction(ActionCodeInterface actionCode, VerifierActionListener callback) {
			verifierActions.put(actionCode, callback);
		}
		
		@Override
		public boolean verify(Context context, ActionCodeInterface actionCode) {
			VerifierActionListener callback = verifierActions.get(actionCode);
			if (callback != null)
				callback.onVerify(VerifierStatus.STATUS_ALREADY_REGISTERED);
			return true;			
		}
	};
	
	/**
	 * newInstance needs a public no-argument constructor; any failure to create the instance is
	 * logged and the fallback is returned.
	 */
	public static VerifierController getInstance() {
		Class<? extends VerifierController> verifierClass = registeredVerifiers.get(0);
		if (verifierClass != null) {
			try {
				return verifierClass.newInstance();				
			} catch (Exception e) {
				Log.d("VERIFIER_FACTORY", "UNABLE TO CREATE INSTANCE OF " + verifierClass);
				e.printStackTrace();
			}
		}
		
		return nullVerifier;
	}
	
}
