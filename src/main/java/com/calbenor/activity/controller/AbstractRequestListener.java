/*
 * Turns a failed request's exception into a WsError, so subclasses handle failures as a model
 * object rather than as a raw SpiceException. The final failure callback reads the message of the
 * exception's cause. It first parses that message as a WsError through the custom Gson. If that
 * fails, it wraps the message, parsed as a plain JSONObject, in a new WsError.
 */
package com.calbenor.activity.controller;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.calbenor.model.WsError;
import com.calbenor.util.JSONUtils;

import org.json.JSONObject;

/**
 * 
 * Classe Abstrata responsável por converter no cast para Model da requisição simplificar as demais operações da thread
 */
public abstract class AbstractRequestListener<T> implements PendingRequestListener<T>, RequestListener<T> {

    /**
     * Final so that every failure passes through the conversion; subclasses implement the WsError
     * overload instead.
     */
    @Override
    public final void onRequestFailure(SpiceException exception) {
        onRequestFailure(parseToModelError(exception));
    }

    public abstract void onRequestFailure(WsError llError);

    private WsError parseToModelError(SpiceException exception) {
        WsError llError = null;
        try {
            llError = JSONUtils.getCustomGson().fromJson(exception.getCause().getMessage(), WsError.class);
        } catch (Exception e) {
        }
        // Reached when Gson threw, including on a missing cause, or returned null; the fallback
        // always yields a non-null WsError.
        if (llError == null) {
            llError = new WsError(parseToJson(exception));
        }
        return llError;
    }

    private JSONObject parseToJson(SpiceException exception) {
        JSONObject json;
        try {
            json = new JSONObject(exception.getCause().getMessage());
        } catch (Exception e) {
            json = new JSONObject();
        }
        return json;
    }

}
