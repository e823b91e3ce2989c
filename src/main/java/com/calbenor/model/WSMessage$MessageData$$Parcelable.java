/*
 * Parcels a WSMessage.MessageData on its own, using the same Chat and Message layout as
 * WSMessage$$Parcelable but without the WSMessage-level fields around it. writeToParcel writes a
 * -1/1 presence marker, then descends MessageData, its one Chat and that Chat's Message list. The
 * parcel constructor reads the same path back in the same order. Nullable objects, lists and Long
 * values carry an int marker first, strings rely on Parcel's own null handling, and primitives
 * have no marker.
 */
package com.calbenor.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class WSMessage$MessageData$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSMessage.MessageData>
{

    /**
     * The wrapped payload; null is parcelled as a single -1.
     */
    private com.calbenor.model.WSMessage.MessageData messageData;

    /**
     * Reads from the parcel's current position, which must be where writeToParcel began writing
     * this wrapper.
     */
    public WSMessage$MessageData$$Parcelable(android.os.Parcel parcel$$1) {
        com.calbenor.model.WSMessage.MessageData messageData$$0;
        if (parcel$$1.readInt() == -1) {
            messageData$$0 = null;
        } else {
            messageData$$0 = readcom_calbenor_model_WSMessage_MessageData(parcel$$1);
        }
        messageData = messageData$$0;
    }

    /**
     * Stores the given reference without copying, so getParcel returns the same instance.
     */
    public WSMessage$MessageData$$Parcelable(com.calbenor.model.WSMessage.MessageData messageData$$2) {
        messageData = messageData$$2;
    }

    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        if (messageData == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            writecom_calbenor_model_WSMessage_MessageData(messageData, parcel$$0 , flags);
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public com.calbenor.model.WSMessage.MessageData getParcel() {
        return messageData;
    }

    /**
     * Reads one marker and, unless it is -1, one Chat; the Chat is the only content of
     * MessageData.
     */
    private com.calbenor.model.WSMessage.MessageData readcom_calbenor_model_WSMessage_MessageData(android.os.Parcel parcel$$1) {
        com.calbenor.model.WSMessage.MessageData messageData;
        messageData = new com.calbenor.model.WSMessage.MessageData();
        com.calbenor.model.Chat chats$$0 = null;
        if (parcel$$1.readInt() == -1) {
            chats$$0 = null;
        } else {
            chats$$0 = readcom_calbenor_model_Chat(parcel$$1);
        }
        messageData.chats = chats$$0;
        return messageData;
    }

    /**
     * Must read in exactly the order writecom_calbenor_model_Chat writes. A single mismatch misreads
     * every later value.
     */
    private com.calbenor.model.Chat readcom_calbenor_model_Chat(android.os.Parcel parcel$$1) {
        com.calbenor.model.Chat chat;
        chat = new com.calbenor.model.Chat();
        chat.socketRoom = parcel$$1 .readString();
        chat.referenceImage = parcel$$1 .readString();
        chat.unreadCount = parcel$$1 .readInt();
        // A negative size means a null list; 0 gives an empty ArrayList, so null and empty lists
        // stay distinct.
        int i = parcel$$1.readInt();
        java.util.ArrayList<com.calbenor.model.Message> messages$$0 = null;
        if (i < 0) {
            messages$$0 = null;
        } else {
            java.util.ArrayList<com.calbenor.model.Message> messages$$1 = new java.util.ArrayList<com.calbenor.model.Message>();
            for (int messages$$2 = 0; messages$$2 < i; messages$$2++) {
                com.calbenor.model.Message message = null;
                // Every element carries its own marker, so null entries inside the list are
                // restored in place.
                if (parcel$$1 .readInt() == -1) {
                    message = null;
                } else {
                    message = readcom_calbenor_model_Message(parcel$$1);
                }
                messages$$1 .add(message);
            }
            messages$$0 = messages$$1;
        }
        chat.messages = messages$$0;
        // Any int other than 1 reads as false; the writer uses 1 and 0.
        chat.isFriend = parcel$$1 .readInt() == 1;
        // Marker for the boxed referenceQi; a long follows only when the marker is non-negative.
        int i$$0 = parcel$$1.readInt();
        java.lang.Long referenceQi$$0 = null;
        if (i$$0 < 0) {
            referenceQi$$0 = null;
        } else {
            referenceQi$$0 = parcel$$1 .readLong();
        }
        chat.referenceQi = referenceQi$$0;
        chat.type = parcel$$1 .readString();
        chat.referenceId = parcel$$1 .readLong();
        chat.referenceName = parcel$$1 .readString();
        return chat;
    }

    /**
     * Mirrors writecom_calbenor_model_Message field for field. Only messageId has a null marker
     * among the numeric fields.
     */
    private com.calbenor.model.Message readcom_calbenor_model_Message(android.os.Parcel parcel$$1) {
        com.calbenor.model.Message message;
        message = new com.calbenor.model.Message();
        message.date = parcel$$1 .readString();
        message.userSender = parcel$$1 .readInt() == 1;
        message.messageText = parcel$$1 .readString();
        message.read = parcel$$1 .readInt() == 1;
        message.emoticonId = parcel$$1 .readInt();
        // Consuming this marker even for a null messageId keeps the three following strings
        // aligned.
        int i = parcel$$1.readInt();
        java.lang.Long messageId$$0 = null;
        if (i < 0) {
            messageId$$0 = null;
        } else {
            messageId$$0 = parcel$$1 .readLong();
        }
        message.messageId = messageId$$0;
        message.emoticonImage = parcel$$1 .readString();
        message.messageHash = parcel$$1 .readString();
        message.emoticonDescription = parcel$$1 .readString();
        return message;
    }

    /**
     * Writes -1 for a missing Chat, otherwise 1 followed by the Chat body.
     */
    private void writecom_calbenor_model_WSMessage_MessageData(com.calbenor.model.WSMessage.MessageData messageData$$0, android.os.Parcel parcel$$1, int flags) {
        if (messageData$$0 .chats == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            writecom_calbenor_model_Chat(messageData$$0 .chats, parcel$$1 , flags);
        }
    }

    /**
     * Example: a Chat with two messages, the second null, and a null referenceQi writes
     * socketRoom, referenceImage, unreadCount, 2, 1, the first Message's fields, -1, isFriend as 1
     * or 0, -1, type, referenceId, referenceName.
     */
    private void writecom_calbenor_model_Chat(com.calbenor.model.Chat chat$$1, android.os.Parcel parcel$$1, int flags) {
        parcel$$1 .writeString(chat$$1 .socketRoom);
        parcel$$1 .writeString(chat$$1 .referenceImage);
        parcel$$1 .writeInt(chat$$1 .unreadCount);
        if (chat$$1 .messages == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(chat$$1 .messages.size());
            for (com.calbenor.model.Message message : chat$$1 .messages) {
                if (message == null) {
                    parcel$$1 .writeInt(-1);
                } else {
                    parcel$$1 .writeInt(1);
                    writecom_calbenor_model_Message(message, parcel$$1 , flags);
                }
            }
        }
        parcel$$1 .writeInt(chat$$1 .isFriend ? 1 : 0);
        if (chat$$1 .referenceQi == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(chat$$1 .referenceQi);
        }
        parcel$$1 .writeString(chat$$1 .type);
        parcel$$1 .writeLong(chat$$1 .referenceId);
        parcel$$1 .writeString(chat$$1 .referenceName);
    }

    /**
     * Writes eight fixed values plus the messageId marker, and adds a long only when messageId is
     * present.
     */
    private void writecom_calbenor_model_Message(com.calbenor.model.Message message$$2, android.os.Parcel parcel$$1, int flags) {
        parcel$$1 .writeString(message$$2 .date);
        parcel$$1 .writeInt(message$$2 .userSender ? 1 : 0);
        parcel$$1 .writeString(message$$2 .messageText);
        parcel$$1 .writeInt(message$$2 .read ? 1 : 0);
        parcel$$1 .writeInt(message$$2 .emoticonId);
        if (message$$2 .messageId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(message$$2 .messageId);
        }
        parcel$$1 .writeString(message$$2 .emoticonImage);
        parcel$$1 .writeString(message$$2 .messageHash);
        parcel$$1 .writeString(message$$2 .emoticonDescription);
    }

    /**
     * This must stay a public static field named CREATOR so Android can find it when unparceling.
     */
    public static final Creator$$49 CREATOR = new Creator$$49();

    public static final class Creator$$49
        implements Parcelable.Creator<com.calbenor.model.WSMessage$MessageData$$Parcelable>
    {


        /**
         * Delegates to the parcel constructor.
         */
        public com.calbenor.model.WSMessage$MessageData$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new com.calbenor.model.WSMessage$MessageData$$Parcelable(parcel$$3);
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        public com.calbenor.model.WSMessage$MessageData$$Parcelable[] newArray(int size) {
            return new com.calbenor.model.WSMessage$MessageData$$Parcelable[size] ;
        }

    }

}
