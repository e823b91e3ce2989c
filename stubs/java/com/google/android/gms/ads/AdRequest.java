// Stand-in for Google Mobile Ads' AdRequest (play-services-ads): an ad request with no targeting.
package com.google.android.gms.ads;

public final class AdRequest {

	/** Error code reported when no ad was available for the request. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
