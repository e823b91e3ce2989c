/*
 * Outcome callbacks for sending a chat event: a varargs payload on success, a WsError on failure.
 */
package com.calbenor.activity.interfaces;

import com.calbenor.model.WsError;

public interface SendEventChatListener<T> {
    void onEventSuccess(T... args);
    void onEventFailure(WsError error);
}
