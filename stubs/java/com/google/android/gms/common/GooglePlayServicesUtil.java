// Stand-in for Google Play services' GooglePlayServicesUtil (play-services-basement): the intent
// that lets the user fix a Play services error.
package com.google.android.gms.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class GooglePlayServicesUtil {

	/**
	 * Opens the system settings page of the Play services app, which is where the user can look at
	 * it whatever the error code is.
	 */
	public static Intent zzbC(int errorCode) {
		return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.gms"));
	}
}
