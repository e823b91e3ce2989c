/*
 * Holds one chat message's fields as package-private members. The wrapper in this package reads
 * and writes them directly, while other code goes through the getters.
 */
package com.calbenor.model;

import org.parceler.Parcel;

/**
 * One message of a Chat (Gson: message_id, message_text, message_hash, date, read, user_sender,
 * emoticon_id, emoticon_image, emoticon_description).
 */
@Parcel
public class Message {

    /**
     * Long rather than long, so a message may have no id; the parcel wrapper keeps that null with
     * a marker.
     */
    Long messageId;
    String messageText;
    String messageHash;
    String date;
    boolean read;
    boolean userSender;
    int emoticonId;
    String emoticonImage;
    String emoticonDescription;

    public Message() {
    }

    public Long getMessageId() {
        return messageId;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageHash() {
        return messageHash;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isUserSender() {
        return userSender;
    }
}
