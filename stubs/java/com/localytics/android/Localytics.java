// Stand-in for the Localytics SDK: screens and events are not recorded or sent.
package com.localytics.android;

import java.util.Map;

public final class Localytics {

	public static void tagScreen(String screen) {
	}

	public static void tagEvent(String event, Map<String, String> attributes) {
	}
}
