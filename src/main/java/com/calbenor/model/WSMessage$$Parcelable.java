/*
 * Flattens a WSMessage and everything it holds into an Android Parcel, then rebuilds it on the
 * other side. The public constructor and writeToParcel handle the top-level null marker. They hand
 * off to private write helpers that descend WSMessage, its MessageData, the one Chat inside it and
 * that Chat's Message list, and the matching read helpers walk the same path in the same order. A
 * Parcel has no field boundaries, so each read helper must consume exactly the values its write
 * helper produced. Nullable objects, lists and Long values are preceded by an int marker: -1 for
 * null, and 1 or the list size otherwise.
 */
package com.calbenor.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class WSMessage$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSMessage>
{

    /**
     * The wrapped message; it may be null, which the parcel carries as a single -1 marker.
     */
    private com.calbenor.model.WSMessage wsMessage;

    /**
     * Reading starts at the parcel's current position, which must be the position where
     * writeToParcel began writing this wrapper.
     */
    public WSMessage$$Parcelable(android.os.Parcel parcel$$1) {
        com.calbenor.model.WSMessage wsMessage$$0;
        // Only -1 means null; any other marker (writeToParcel writes 1) leads into the full field
        // read.
        if (parcel$$1.readInt() == -1) {
            wsMessage$$0 = null;
        } else {
            wsMessage$$0 = readcom_calbenor_model_WSMessage(parcel$$1);
        }
        wsMessage = wsMessage$$0;
    }

    /**
     * Stores the given reference as is, so getParcel later returns this same instance; nothing is
     * written until writeToParcel.
     */
    public WSMessage$$Parcelable(com.calbenor.model.WSMessage wsMessage$$2) {
        wsMessage = wsMessage$$2;
    }

    /**
     * Writes the presence marker first, then the message body; for a null message the parcel holds
     * only the int -1.
     */
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        if (wsMessage == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            writecom_calbenor_model_WSMessage(wsMessage, parcel$$0 , flags);
        }
    }

    /**
     * Returns 0 because none of the written values is a file descriptor, the only special content
     * this bit mask reports.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Returns either the object rebuilt by the parcel constructor or the one passed to the other
     * constructor, possibly null.
     */
    public com.calbenor.model.WSMessage getParcel() {
        return wsMessage;
    }

    /**
     * Reads in the order writecom_calbenor_model_WSMessage writes: data, localizedMessages,
     * messages, error. The last three fields are inherited from WsError and are assigned directly.
     */
    private com.calbenor.model.WSMessage readcom_calbenor_model_WSMessage(android.os.Parcel parcel$$1) {
        com.calbenor.model.WSMessage wSMessage;
        wSMessage = new com.calbenor.model.WSMessage();
        com.calbenor.model.WSMessage.MessageData data = null;
        // The data block is present only when the writer put 1 here; -1 restores null without
        // reading further.
        if (parcel$$1.readInt() == -1) {
            data = null;
        } else {
            data = readcom_calbenor_model_WSMessage_MessageData(parcel$$1);
        }
        wSMessage.data = data;
        // A negative size means the list was null, while 0 gives a new empty list, so null and
        // empty lists stay distinct after a round trip.
        int i = parcel$$1.readInt();
        java.util.ArrayList<java.lang.String> localizedMessages$$0 = null;
        if (i < 0) {
            localizedMessages$$0 = null;
        } else {
            java.util.ArrayList<java.lang.String> localizedMessages$$1 = new java.util.ArrayList<java.lang.String>();
            // Reads exactly i strings; readString returns null where a null element was written,
            // so null entries survive.
            for (int localizedMessages$$2 = 0; localizedMessages$$2 < i; localizedMessages$$2++) {
                localizedMessages$$1 .add(parcel$$1 .readString());
            }
            localizedMessages$$0 = localizedMessages$$1;
        }
        wSMessage.localizedMessages = localizedMessages$$0;
        int i$$0 = parcel$$1.readInt();
        java.util.ArrayList<java.lang.String> messages$$0 = null;
        if (i$$0 < 0) {
            messages$$0 = null;
        } else {
            java.util.ArrayList<java.lang.String> messages$$1 = new java.util.ArrayList<java.lang.String>();
            for (int messages$$2 = 0; messages$$2 < i$$0; messages$$2++) {
                messages$$1 .add(parcel$$1 .readString());
            }
            messages$$0 = messages$$1;
        }
        wSMessage.messages = messages$$0;
        // Booleans travel as ints 1 or 0; any value other than 1 reads as false.
        wSMessage.error = parcel$$1 .readInt() == 1;
        return wSMessage;
    }

    /**
     * MessageData holds one Chat, so only one presence marker is read before the Chat fields.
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
     * Field order must match writecom_calbenor_model_Chat exactly: socketRoom, referenceImage,
     * unreadCount, messages, isFriend, referenceQi, type, referenceId, referenceName.
     */
    private com.calbenor.model.Chat readcom_calbenor_model_Chat(android.os.Parcel parcel$$1) {
        com.calbenor.model.Chat chat;
        chat = new com.calbenor.model.Chat();
        // Strings carry no extra marker because Parcel.writeString and readString encode null
        // themselves.
        chat.socketRoom = parcel$$1 .readString();
        chat.referenceImage = parcel$$1 .readString();
        // unreadCount is a primitive int and is read with no null marker, unlike the boxed Long
        // fields below.
        chat.unreadCount = parcel$$1 .readInt();
        int i = parcel$$1.readInt();
        java.util.ArrayList<com.calbenor.model.Message> messages$$0 = null;
        if (i < 0) {
            messages$$0 = null;
        } else {
            java.util.ArrayList<com.calbenor.model.Message> messages$$1 = new java.util.ArrayList<com.calbenor.model.Message>();
            // Each element has its own marker: for a size of 2 whose second entry is null, the
            // loop reads 1 plus a full Message, then -1, giving [message, null].
            for (int messages$$2 = 0; messages$$2 < i; messages$$2++) {
                com.calbenor.model.Message message = null;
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
        chat.isFriend = parcel$$1 .readInt() == 1;
        // referenceQi is a boxed Long; a negative marker restores null, otherwise a long follows.
        int i$$0 = parcel$$1.readInt();
        java.lang.Long referenceQi$$0 = null;
        if (i$$0 < 0) {
            referenceQi$$0 = null;
        } else {
            referenceQi$$0 = parcel$$1 .readLong();
        }
        chat.referenceQi = referenceQi$$0;
        chat.type = parcel$$1 .readString();
        // referenceId is a primitive long written with no marker, so it always takes exactly one
        // long slot.
        chat.referenceId = parcel$$1 .readLong();
        chat.referenceName = parcel$$1 .readString();
        return chat;
    }

    /**
     * Order must match writecom_calbenor_model_Message: date, userSender, messageText, read,
     * emoticonId, messageId, emoticonImage, messageHash, emoticonDescription.
     */
    private com.calbenor.model.Message readcom_calbenor_model_Message(android.os.Parcel parcel$$1) {
        com.calbenor.model.Message message;
        message = new com.calbenor.model.Message();
        message.date = parcel$$1 .readString();
        message.userSender = parcel$$1 .readInt() == 1;
        message.messageText = parcel$$1 .readString();
        message.read = parcel$$1 .readInt() == 1;
        message.emoticonId = parcel$$1 .readInt();
        // This marker must be consumed even when messageId is null, so the three strings that
        // follow line up.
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
     * Example: data null, localizedMessages empty, messages null and error true write only the
     * ints -1, 0, -1, 1.
     */
    private void writecom_calbenor_model_WSMessage(com.calbenor.model.WSMessage wsMessage$$1, android.os.Parcel parcel$$1, int flags) {
        if (wsMessage$$1 .data == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            writecom_calbenor_model_WSMessage_MessageData(wsMessage$$1 .data, parcel$$1 , flags);
        }
        if (wsMessage$$1 .localizedMessages == null) {
            parcel$$1 .writeInt(-1);
        } else {
            // The size goes before the elements so the reader knows how many strings to read.
            parcel$$1 .writeInt(wsMessage$$1 .localizedMessages.size());
            for (java.lang.String string : wsMessage$$1 .localizedMessages) {
                parcel$$1 .writeString(string);
            }
        }
        if (wsMessage$$1 .messages == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(wsMessage$$1 .messages.size());
            for (java.lang.String string$$0 : wsMessage$$1 .messages) {
                parcel$$1 .writeString(string$$0);
            }
        }
        parcel$$1 .writeInt(wsMessage$$1 .error ? 1 : 0);
    }

    private void writecom_calbenor_model_WSMessage_MessageData(com.calbenor.model.WSMessage.MessageData messageData$$0, android.os.Parcel parcel$$1, int flags) {
        if (messageData$$0 .chats == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            writecom_calbenor_model_Chat(messageData$$0 .chats, parcel$$1 , flags);
        }
    }

    /**
     * Strings and primitives are written directly; only messages and referenceQi get markers,
     * since those are the nullable non-string values.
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
                // A null entry is written as a lone -1, so the number of entries still matches the
                // size written above.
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
            // Presence is marked with 1, though the reader accepts any non-negative value.
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(chat$$1 .referenceQi);
        }
        parcel$$1 .writeString(chat$$1 .type);
        parcel$$1 .writeLong(chat$$1 .referenceId);
        parcel$$1 .writeString(chat$$1 .referenceName);
    }

    /**
     * A null messageId costs one int, while a present one costs an int plus a long.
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
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator$$48 CREATOR = new Creator$$48();

    public static final class Creator$$48
        implements Parcelable.Creator<com.calbenor.model.WSMessage$$Parcelable>
    {


        /**
         * Delegates to the parcel constructor, which reads the whole nested structure.
         */
        public com.calbenor.model.WSMessage$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new com.calbenor.model.WSMessage$$Parcelable(parcel$$3);
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcel's array reading
         * expects.
         */
        public com.calbenor.model.WSMessage$$Parcelable[] newArray(int size) {
            return new com.calbenor.model.WSMessage$$Parcelable[size] ;
        }

    }

}
