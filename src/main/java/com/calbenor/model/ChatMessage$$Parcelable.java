/*
 * Flattens a ChatMessage into an Android Parcel and rebuilds it field by field, in one fixed order
 * shared by readChatMessage and writeChatMessage. Primitive booleans are stored as ints 1 or 0.
 * Nullable Long and Boolean fields are each preceded by an int marker, -1 for null and 1 for
 * present, with the value written only when present; strings are written directly. The whole
 * message is guarded by the same marker in writeToParcel and the Parcel constructor. Adding,
 * removing or reordering a field in one method without the other shifts every later read.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ChatMessage$$Parcelable implements Parcelable, ParcelWrapper<ChatMessage> {

    /**
     * Android finds this public static CREATOR field by name when recreating the wrapper from a
     * Parcel.
     */
    public static final Creator$$29 CREATOR = new Creator$$29();

    private ChatMessage chatMessage;

    public ChatMessage$$Parcelable(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public ChatMessage$$Parcelable(Parcel source1) {
        // A -1 marker means the parcel held a null message; getParcel then returns null.
        chatMessage =
        source1.readInt() == -1 ? null : readChatMessage(source1);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (chatMessage == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeChatMessage(chatMessage, dest, flags);
        }

    }

    @Override
    public ChatMessage getParcel() {
        return chatMessage;
    }

    public static final class Creator$$29 implements android.os.Parcelable.Creator<ChatMessage$$Parcelable> {

        @Override
        public ChatMessage$$Parcelable createFromParcel(Parcel source) {
            return new ChatMessage$$Parcelable(source);
        }

        @Override
        public ChatMessage$$Parcelable[] newArray(int size) {
            return new ChatMessage$$Parcelable[size];
        }

    }

    private ChatMessage readChatMessage(Parcel parcel) {
        ChatMessage _chatMessage_instance = new ChatMessage();
        _chatMessage_instance.dateReceivedByServer = parcel.readString();
        // Any value other than 1 reads as false, matching the 1/0 encoding in writeChatMessage.
        _chatMessage_instance.read = parcel.readInt() == 1;
        _chatMessage_instance.idDestiny =
                parcel.readInt() < 0 ? null : parcel.readLong();
        _chatMessage_instance.idMessage =
                parcel.readInt() < 0 ? null : parcel.readLong();
        _chatMessage_instance.failedSend = parcel.readInt() == 1;
        _chatMessage_instance.referenceQi =
                parcel.readInt() < 0 ? null : parcel.readLong();
        _chatMessage_instance.type = parcel.readString();
        _chatMessage_instance.message = parcel.readString();
        _chatMessage_instance.idUser = parcel.readString();
        _chatMessage_instance.userSender = parcel.readInt() == 1;
        _chatMessage_instance.socketRoom = parcel.readString();
        _chatMessage_instance.nameSender = parcel.readString();
        _chatMessage_instance.referenceImage = parcel.readString();
        _chatMessage_instance.timeSend =
                parcel.readInt() < 0 ? null : parcel.readLong();
        _chatMessage_instance.isSelected = parcel.readInt() == 1;
        _chatMessage_instance.messageHash = parcel.readString();
        // isFriend has three states: -1 gives null, 1 then 1 gives true, 1 then 0 gives false.
        _chatMessage_instance.isFriend =
                parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        _chatMessage_instance.idSender =
                parcel.readInt() < 0 ? null : parcel.readLong();
        // origin, jsonForceArray, language and version are not declared in ChatMessage itself, so
        // they come from its superclass chain and are carried here too.
        _chatMessage_instance.origin = parcel.readString();
        _chatMessage_instance.jsonForceArray = parcel.readString();
        _chatMessage_instance.language = parcel.readString();
        _chatMessage_instance.version = parcel.readString();
        return _chatMessage_instance;
    }

    private void writeChatMessage(ChatMessage chatMessage, Parcel parcel, int flags) {
        parcel.writeString(chatMessage.dateReceivedByServer);
        parcel.writeInt(chatMessage.read ? 1 : 0);
        // Example: idDestiny 42 writes 1 then 42L; a null idDestiny writes only -1, one int
        // instead of an int and a long.
        if (chatMessage.idDestiny == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(chatMessage.idDestiny);
        }
        if (chatMessage.idMessage == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(chatMessage.idMessage);
        }
        parcel.writeInt(chatMessage.failedSend ? 1 : 0);
        if (chatMessage.referenceQi == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(chatMessage.referenceQi);
        }
        parcel.writeString(chatMessage.type);
        parcel.writeString(chatMessage.message);
        parcel.writeString(chatMessage.idUser);
        parcel.writeInt(chatMessage.userSender ? 1 : 0);
        parcel.writeString(chatMessage.socketRoom);
        parcel.writeString(chatMessage.nameSender);
        parcel.writeString(chatMessage.referenceImage);
        if (chatMessage.timeSend == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(chatMessage.timeSend);
        }
        parcel.writeInt(chatMessage.isSelected ? 1 : 0);
        parcel.writeString(chatMessage.messageHash);
        // The inner 1/0 int is written only after the presence marker, mirroring the two reads in
        // readChatMessage.
        if (chatMessage.isFriend == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(chatMessage.isFriend ? 1 : 0);
        }
        if (chatMessage.idSender == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(chatMessage.idSender);
        }
        parcel.writeString(chatMessage.origin);
        parcel.writeString(chatMessage.jsonForceArray);
        parcel.writeString(chatMessage.language);
        parcel.writeString(chatMessage.version);
    }

}
