package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

/**
 * Parcel layout: a presence int (-1 for null, 1 for present), then localizedMessages and
 * messages (count, -1 for a null list, then the strings) and error as 1/0.
 */
public class WsError$$Parcelable implements Parcelable, ParcelWrapper<WsError> {

    private WsError wsError$$0;
    public static final Creator$$3 CREATOR = new Creator$$3();

    public WsError$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null WsError; any other value means the fields follow.
        wsError$$0 = parcel$$0.readInt() == -1 ? null : readWsError(parcel$$0);
    }

    public WsError$$Parcelable(WsError wsError$$1) {
        wsError$$0 = wsError$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (wsError$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeWsError(wsError$$0, parcel$$1, flags);
        }
    }

    private WsError readWsError(Parcel parcel$$2) {
        WsError wsError$$2 = new WsError();
        int int$$0 = parcel$$2.readInt();
        if (int$$0 < 0) {
            wsError$$2.localizedMessages = null;
        } else {
            wsError$$2.localizedMessages = new ArrayList<String>();
            for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
                wsError$$2.localizedMessages.add(parcel$$2.readString());
            }
        }
        int int$$1 = parcel$$2.readInt();
        if (int$$1 < 0) {
            wsError$$2.messages = null;
        } else {
            wsError$$2.messages = new ArrayList<String>();
            for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
                wsError$$2.messages.add(parcel$$2.readString());
            }
        }
        wsError$$2.error = parcel$$2.readInt() == 1;
        return wsError$$2;
    }

    private void writeWsError(WsError wsError$$3, Parcel parcel$$3, int flags) {
        if (wsError$$3.localizedMessages == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(wsError$$3.localizedMessages.size());
            for (String item : wsError$$3.localizedMessages) {
                parcel$$3.writeString(item);
            }
        }
        if (wsError$$3.messages == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(wsError$$3.messages.size());
            for (String item : wsError$$3.messages) {
                parcel$$3.writeString(item);
            }
        }
        parcel$$3.writeInt(wsError$$3.error ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public WsError getParcel() {
        return wsError$$0;
    }

    public static final class Creator$$3 implements Parcelable.Creator<WsError$$Parcelable> {
        @Override
        public WsError$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new WsError$$Parcelable(parcel$$4);
        }

        @Override
        public WsError$$Parcelable[] newArray(int size) {
            return new WsError$$Parcelable[size];
        }
    }
}
