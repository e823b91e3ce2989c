package com.calbenor.webserviceconnect.events;

import com.calbenor.model.ChatMessage;

/**
 * EventBus to update ChatMessage
 */
public class EventUpdateChatMessage {
    /**
     * Public and set directly by the sender; subscribers see null until it is assigned.
     */
    public ChatMessage chatMessage;
}
