/*
 * Wraps a WSListener so both callbacks are posted to the main thread instead of running on the
 * caller's thread. The wrapped listener runs later, from the main looper's queue.
 */
package com.calbenor.webserviceconnect.handler;

import android.os.Handler;
import android.os.Looper;

public class WSListenerHandler<T> implements WSListener<T> {

     /**
      * Shared by every instance, created on the first construction and bound to the main looper.
      */
     private static Handler handler;
     private final WSListener<T> mListener;

     public WSListenerHandler(WSListener<T> listener) {
          mListener = listener;
          if (handler == null) {
               handler = new Handler(Looper.getMainLooper());
          }
     }

     @Override
     public void onSuccess(final T... data) {
          // The varargs array is captured as is and passed unchanged to the wrapped listener.
          handler.post(new Runnable() {

               @Override
               public void run() {
                    mListener.onSuccess(data);
               }
          });
     }

     @Override
     public void onError(final Exception e) {
          handler.post(new Runnable() {

               @Override
               public void run() {
                    mListener.onError(e);
               }
          });
     }

}
