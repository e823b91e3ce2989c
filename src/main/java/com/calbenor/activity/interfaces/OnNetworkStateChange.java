/*
 * Callback told whether the network is available after a connectivity change.
 */
package com.calbenor.activity.interfaces;

public interface OnNetworkStateChange {
    public void onNetworkStateChange(boolean isNetworkAvailable);
}
