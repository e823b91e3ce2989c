/*
 * Callback contract for a chat session: a WsError when starting fails, incoming messages, typing
 * on and off, user status changes, and connection lifecycle (connected, disconnected,
 * reconnected).
 */
package com.calbenor.activity.interfaces;

import com.calbenor.model.ChatMessage;
import com.calbenor.model.UserStatus;
import com.calbenor.model.WsError;

public interface ChatListener {
    void onStartChatFailure(WsError error);
    void receivedMessages(ChatMessage... messages);
    void userTypingOn(ChatMessage message);
    void userTypingOff(ChatMessage message);
    void updateUserStatus(UserStatus status);
    void disconnected();
    void reconnected();
    void connected();
}
