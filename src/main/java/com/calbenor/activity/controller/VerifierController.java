package com.calbenor.activity.controller;

import android.content.Context;

import com.calbenor.activity.interfaces.ActionCodeInterface;
import com.calbenor.activity.interfaces.VerifierActionListener;

public interface VerifierController {	
	
	/**
	 * @return true if action code has been verified otherwise false 
	 */
	public boolean verify(Context context, ActionCodeInterface actionCode);
	
	/**
	 * Registers the callback that verify invokes for this action code.
	 */
	public void addVerifierAction(ActionCodeInterface actionCode, VerifierActionListener callback);
	
	public void onDestroy();

}
