/*
 * Small device helpers: network connectivity, locking the current screen orientation, and finding
 * the device's first non-loopback IP address.
 */
package com.calbenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False both when no network is active (getActiveNetworkInfo gives null) and when the
		// active one is not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Locks the screen in the orientation it has now.
	 */
	public static void blockCurrentScreenOrientation(Activity activity) {
		// Anything but landscape, an undefined orientation included, locks to portrait.
		activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * The first non-loopback address of the asked family (IPv6 without its zone suffix), or "" when
	 * there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					// The instanceof test picks the family, so with useIPv4 false every non-IPv4
					// address qualifies; the first match in the system's listing order wins.
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						String sAddr = addr.getHostAddress().toUpperCase();
						// Example: "fe80::1%wlan0" upper-cases to "FE80::1%WLAN0" and is cut at
						// '%' to "FE80::1".
						int delim = sAddr.indexOf('%');
						return delim < 0 ? sAddr : sAddr.substring(0, delim);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
}
