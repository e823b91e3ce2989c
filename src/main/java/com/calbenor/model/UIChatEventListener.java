/*
 * Posts runnables to the main looper's queue so they run on the Android UI thread.
 */
package com.calbenor.model;

import android.os.Handler;
import android.os.Looper;

public class UIChatEventListener {
    private Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
