/*
 * Serializes a Chat into a Parcel and back. After the presence int, writeChat writes the fields in
 * a fixed order and readChat reads them in exactly that order, with each message nested as a
 * Message$$Parcelable record. Nullable values carry their own markers, so a null list and an empty
 * list come back as different values.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

/**
 * Same Chat layout as in WSConversations$$Parcelable; each message is written by
 * Message$$Parcelable with its own presence int.
 */
public class Chat$$Parcelable implements Parcelable, ParcelWrapper<Chat> {

    private Chat chat$$0;
    public static final Creator$$16 CREATOR = new Creator$$16();

    public Chat$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null Chat; any other value means the fields follow.
        chat$$0 = parcel$$0.readInt() == -1 ? null : readChat(parcel$$0);
    }

    public Chat$$Parcelable(Chat chat$$1) {
        chat$$0 = chat$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (chat$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeChat(chat$$0, parcel$$1, flags);
        }
    }

    private Chat readChat(Parcel parcel$$2) {
        Chat chat$$2 = new Chat();
        chat$$2.socketRoom = parcel$$2.readString();
        chat$$2.referenceImage = parcel$$2.readString();
        chat$$2.unreadCount = parcel$$2.readInt();
        // int$$0 is the message count, or -1 for a null list; 0 yields an empty list. For a count
        // of 2, two Message$$Parcelable records follow, each with its own presence int.
        int int$$0 = parcel$$2.readInt();
        if (int$$0 < 0) {
            chat$$2.messages = null;
        } else {
            chat$$2.messages = new ArrayList<Message>();
            for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
                chat$$2.messages.add(new Message$$Parcelable(parcel$$2).getParcel());
            }
        }
        // Booleans travel as 1 or 0, and any value other than 1 reads back as false.
        chat$$2.isFriend = parcel$$2.readInt() == 1;
        // A negative marker means referenceQi was null and no long follows. Otherwise the long is
        // read right after the marker.
        chat$$2.referenceQi = parcel$$2.readInt() < 0 ? null : parcel$$2.readLong();
        chat$$2.type = parcel$$2.readString();
        chat$$2.referenceId = parcel$$2.readLong();
        chat$$2.referenceName = parcel$$2.readString();
        return chat$$2;
    }

    private void writeChat(Chat chat$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeString(chat$$3.socketRoom);
        parcel$$3.writeString(chat$$3.referenceImage);
        parcel$$3.writeInt(chat$$3.unreadCount);
        if (chat$$3.messages == null) {
            parcel$$3.writeInt(-1);
        } else {
            // The size goes first so that readChat knows how many message records to read.
            parcel$$3.writeInt(chat$$3.messages.size());
            for (Message item : chat$$3.messages) {
                new Message$$Parcelable(item).writeToParcel(parcel$$3, flags);
            }
        }
        parcel$$3.writeInt(chat$$3.isFriend ? 1 : 0);
        // referenceQi is a Long, so it needs a -1/1 marker ahead of the value. referenceId is a
        // primitive long and is written bare.
        if (chat$$3.referenceQi == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeLong(chat$$3.referenceQi);
        }
        parcel$$3.writeString(chat$$3.type);
        parcel$$3.writeLong(chat$$3.referenceId);
        parcel$$3.writeString(chat$$3.referenceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Chat getParcel() {
        return chat$$0;
    }

    public static final class Creator$$16 implements Parcelable.Creator<Chat$$Parcelable> {
        @Override
        public Chat$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new Chat$$Parcelable(parcel$$4);
        }

        @Override
        public Chat$$Parcelable[] newArray(int size) {
            return new Chat$$Parcelable[size];
        }
    }
}
