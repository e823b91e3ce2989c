package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * A conversation with one reference (friend) and its messages (Gson: socket_room, type,
 * reference_id, reference_name, reference_image, reference_qi, is_friend, unread_count, messages).
 * A Chat made empty (no data in the answer) has an empty message list.
 */
@Parcel
public class Chat {

    String socketRoom;
    String type;
    long referenceId;
    String referenceName;
    String referenceImage;
    Long referenceQi;
    boolean isFriend;
    int unreadCount;
    List<Message> messages = new ArrayList<>();

    public Chat() {
    }

    public String getSocketRoom() {
        return socketRoom;
    }

    public String getType() {
        return type;
    }

    public long getReferenceId() {
        return referenceId;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public String getReferenceImage() {
        return referenceImage;
    }

    public Long getReferenceQi() {
        return referenceQi;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
