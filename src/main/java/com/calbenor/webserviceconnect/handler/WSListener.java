/*
 * Callback for a result of type T: onSuccess receives any number of values, onError the failure.
 */
package com.calbenor.webserviceconnect.handler;

public interface WSListener<T> {

     public void onSuccess(T... objects);

     public void onError(Exception e);

}
