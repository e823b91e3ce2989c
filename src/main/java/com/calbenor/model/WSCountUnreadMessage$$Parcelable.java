package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

/**
 * data as WSCountUnreadMessage$Data$$Parcelable writes it (presence int first), then the
 * WsError fields localizedMessages, messages and error.
 */
public class WSCountUnreadMessage$$Parcelable implements Parcelable, ParcelWrapper<WSCountUnreadMessage> {

    private WSCountUnreadMessage wSCountUnreadMessage$$0;
    public static final Creator$$54 CREATOR = new Creator$$54();

    public WSCountUnreadMessage$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null WSCountUnreadMessage; any other value means the fields follow.
        wSCountUnreadMessage$$0 = parcel$$0.readInt() == -1 ? null : readWSCountUnreadMessage(parcel$$0);
    }

    public WSCountUnreadMessage$$Parcelable(WSCountUnreadMessage wSCountUnreadMessage$$1) {
        wSCountUnreadMessage$$0 = wSCountUnreadMessage$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (wSCountUnreadMessage$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeWSCountUnreadMessage(wSCountUnreadMessage$$0, parcel$$1, flags);
        }
    }

    private WSCountUnreadMessage readWSCountUnreadMessage(Parcel parcel$$2) {
        WSCountUnreadMessage wSCountUnreadMessage$$2 = new WSCountUnreadMessage();
        wSCountUnreadMessage$$2.data = new WSCountUnreadMessage$Data$$Parcelable(parcel$$2).getParcel();
        int int$$0 = parcel$$2.readInt();
        if (int$$0 < 0) {
            wSCountUnreadMessage$$2.localizedMessages = null;
        } else {
            wSCountUnreadMessage$$2.localizedMessages = new ArrayList<String>();
            for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
                wSCountUnreadMessage$$2.localizedMessages.add(parcel$$2.readString());
            }
        }
        int int$$1 = parcel$$2.readInt();
        if (int$$1 < 0) {
            wSCountUnreadMessage$$2.messages = null;
        } else {
            wSCountUnreadMessage$$2.messages = new ArrayList<String>();
            for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
                wSCountUnreadMessage$$2.messages.add(parcel$$2.readString());
            }
        }
        wSCountUnreadMessage$$2.error = parcel$$2.readInt() == 1;
        return wSCountUnreadMessage$$2;
    }

    private void writeWSCountUnreadMessage(WSCountUnreadMessage wSCountUnreadMessage$$3, Parcel parcel$$3, int flags) {
        new WSCountUnreadMessage$Data$$Parcelable(wSCountUnreadMessage$$3.data).writeToParcel(parcel$$3, flags);
        if (wSCountUnreadMessage$$3.localizedMessages == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(wSCountUnreadMessage$$3.localizedMessages.size());
            for (String item : wSCountUnreadMessage$$3.localizedMessages) {
                parcel$$3.writeString(item);
            }
        }
        if (wSCountUnreadMessage$$3.messages == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(wSCountUnreadMessage$$3.messages.size());
            for (String item : wSCountUnreadMessage$$3.messages) {
                parcel$$3.writeString(item);
            }
        }
        parcel$$3.writeInt(wSCountUnreadMessage$$3.error ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public WSCountUnreadMessage getParcel() {
        return wSCountUnreadMessage$$0;
    }

    public static final class Creator$$54 implements Parcelable.Creator<WSCountUnreadMessage$$Parcelable> {
        @Override
        public WSCountUnreadMessage$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new WSCountUnreadMessage$$Parcelable(parcel$$4);
        }

        @Override
        public WSCountUnreadMessage$$Parcelable[] newArray(int size) {
            return new WSCountUnreadMessage$$Parcelable[size];
        }
    }
}
