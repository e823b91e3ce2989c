// Stand-in for the Facebook SDK's Session (facebook-android-sdk 3.x): a session nobody has opened.
package com.facebook;

public class Session {

	public boolean isOpened() {
		return false;
	}
}
