package com.calbenor.model;

import com.octo.android.robospice.request.listener.RequestListener;

import org.parceler.Parcel;

/**
 * A request still running when its screen is saved: what the RequestController needs to attach a
 * new listener of the same class to it (SpiceManager.addListenerIfPending) once the screen is back.
 */
@Parcel
public class RequestPending {

    Class resultType;
    String cacheKey;
    Class listenerType;

    public RequestPending() {
    }

    public RequestPending(Class resultType, String cacheKey, Class<? extends RequestListener> listenerType) {
        this.resultType = resultType;
        this.cacheKey = cacheKey;
        this.listenerType = listenerType;
    }

    public Class getResultType() {
        return resultType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isEqualsListener(Class<? extends RequestListener> listener) {
        return listener.equals(listenerType);
    }
}
