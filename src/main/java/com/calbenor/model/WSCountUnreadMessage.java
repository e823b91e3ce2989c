package com.calbenor.model;

import org.parceler.Parcel;

/**
 * Unread chat messages of the user: {"data": {"num_unread_messages": n}}.
 */
@Parcel
public class WSCountUnreadMessage extends WsError {

    Data data;

    public int getNumUnreadMessages() {
        return data != null ? data.numUnreadMessages : 0;
    }

    @Parcel
    public static class Data {
        int numUnreadMessages;
    }
}
