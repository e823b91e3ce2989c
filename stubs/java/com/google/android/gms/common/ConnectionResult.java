// Stand-in for Google Play services' ConnectionResult (play-services-base): the result of a
// connection that failed with nothing the user could do to resolve it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

	public boolean hasResolution() {
		return false;
	}

	/** There is no resolution to start. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
	}
}
