// Stand-in for the GCM client helper's GCMRegistrar (gcm.jar). No push service is reached: register
// makes up a registration id on this device and hands it, through the app's GCMBroadcastReceiver,
// to its GCM intent service. The id and the on-server flag are kept in SharedPreferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	/** No Play services are needed, so every device can register. */
	public static void checkDevice(Context context) {
	}

	/** Nothing to check: no GCM permissions are needed, only the app's receiver (see register). */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * The app's GCMBroadcastReceiver must take the REGISTRATION action, with no sender permission,
	 * for the id to reach its service.
	 */
	public static void register(Context context, String... senderIds) {
		context.sendBroadcast(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).setPackage(context.getPackageName())
				.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString()));
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	static void setRegistrationId(Context context, String registrationId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
