// Stand-in for Google Analytics v3's GAServiceManager (libGoogleAnalyticsServices): there are no
// stored hits to dispatch.
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager INSTANCE = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
	}

	public void dispatchLocalHits() {
	}
}
