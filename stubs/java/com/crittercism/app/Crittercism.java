package com.crittercism.app;

import android.content.Context;

/**
 * Stand-in for the Crittercism crash-reporting agent, an outside reporting service: it records and
 * sends nothing, so no run or test reaches the service's servers.
 */
public class Crittercism {

	public static void initialize(Context context, String appId) {
	}

	public static void setUsername(String username) {
	}
}
