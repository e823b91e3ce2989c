/*
 * Generic callback that receives a chat event's payload as a variable-length argument list.
 */
package com.calbenor.activity.interfaces;

public interface ChatEventListener<T> {
    void onChatEvent(T... args);
}
