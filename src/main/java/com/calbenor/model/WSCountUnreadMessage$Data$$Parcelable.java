package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel layout: a presence int, then numUnreadMessages.
 */
public class WSCountUnreadMessage$Data$$Parcelable implements Parcelable, ParcelWrapper<WSCountUnreadMessage.Data> {

    private WSCountUnreadMessage.Data data$$0;
    public static final Creator$$52 CREATOR = new Creator$$52();

    public WSCountUnreadMessage$Data$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null Data; any other value means the fields follow.
        data$$0 = parcel$$0.readInt() == -1 ? null : readData(parcel$$0);
    }

    public WSCountUnreadMessage$Data$$Parcelable(WSCountUnreadMessage.Data data$$1) {
        data$$0 = data$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (data$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeData(data$$0, parcel$$1, flags);
        }
    }

    private WSCountUnreadMessage.Data readData(Parcel parcel$$2) {
        WSCountUnreadMessage.Data data$$2 = new WSCountUnreadMessage.Data();
        data$$2.numUnreadMessages = parcel$$2.readInt();
        return data$$2;
    }

    private void writeData(WSCountUnreadMessage.Data data$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeInt(data$$3.numUnreadMessages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public WSCountUnreadMessage.Data getParcel() {
        return data$$0;
    }

    public static final class Creator$$52 implements Parcelable.Creator<WSCountUnreadMessage$Data$$Parcelable> {
        @Override
        public WSCountUnreadMessage$Data$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new WSCountUnreadMessage$Data$$Parcelable(parcel$$4);
        }

        @Override
        public WSCountUnreadMessage$Data$$Parcelable[] newArray(int size) {
            return new WSCountUnreadMessage$Data$$Parcelable[size];
        }
    }
}
