/*
 * Moves one Message through a Parcel. writeToParcel puts a presence int, and then writeMessage
 * writes nine fields; the Parcel constructor calls readMessage, which reads them back in the same
 * sequence. Chat$$Parcelable calls both sides for every message in a chat, so any change here
 * changes the chat layout too.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Same Message layout as in WSConversations$$Parcelable. Reads must follow the writes one for
 * one.
 */
public class Message$$Parcelable implements Parcelable, ParcelWrapper<Message> {

    private Message message$$0;
    public static final Creator$$14 CREATOR = new Creator$$14();

    public Message$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null Message; any other value means the fields follow.
        message$$0 = parcel$$0.readInt() == -1 ? null : readMessage(parcel$$0);
    }

    public Message$$Parcelable(Message message$$1) {
        message$$0 = message$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (message$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeMessage(message$$0, parcel$$1, flags);
        }
    }

    private Message readMessage(Parcel parcel$$2) {
        Message message$$2 = new Message();
        message$$2.date = parcel$$2.readString();
        // userSender and read are stored as 1 or 0, and only 1 reads back as true.
        message$$2.userSender = parcel$$2.readInt() == 1;
        message$$2.messageText = parcel$$2.readString();
        message$$2.read = parcel$$2.readInt() == 1;
        message$$2.emoticonId = parcel$$2.readInt();
        // messageId is nullable: a -1 marker means null and no long follows. A 1 is followed by
        // the id, so 1 then 42 gives 42L.
        message$$2.messageId = parcel$$2.readInt() < 0 ? null : parcel$$2.readLong();
        message$$2.emoticonImage = parcel$$2.readString();
        message$$2.messageHash = parcel$$2.readString();
        message$$2.emoticonDescription = parcel$$2.readString();
        return message$$2;
    }

    private void writeMessage(Message message$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeString(message$$3.date);
        parcel$$3.writeInt(message$$3.userSender ? 1 : 0);
        parcel$$3.writeString(message$$3.messageText);
        parcel$$3.writeInt(message$$3.read ? 1 : 0);
        // emoticonId is a primitive int that is always present, so it is written with no marker.
        parcel$$3.writeInt(message$$3.emoticonId);
        // The marker precedes the long so that readMessage can tell a null id from an id of 0.
        if (message$$3.messageId == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeLong(message$$3.messageId);
        }
        parcel$$3.writeString(message$$3.emoticonImage);
        parcel$$3.writeString(message$$3.messageHash);
        parcel$$3.writeString(message$$3.emoticonDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Message getParcel() {
        return message$$0;
    }

    /**
     * Creator that rebuilds the wrapper from a Parcel. newArray only allocates, leaving every slot
     * null.
     */
    public static final class Creator$$14 implements Parcelable.Creator<Message$$Parcelable> {
        @Override
        public Message$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new Message$$Parcelable(parcel$$4);
        }

        @Override
        public Message$$Parcelable[] newArray(int size) {
            return new Message$$Parcelable[size];
        }
    }
}
