// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads): never loads, so it is never
// shown; every load is reported to the listener as failed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	/** No ad service is used, so the unit id is not needed. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	/** Nothing is loaded, so there is nothing to show. */
	public void show() {
	}
}
