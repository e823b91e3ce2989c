package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

/**
 * data (count, -1 for a null list, then each question as Question$$Parcelable writes it), then
 * the WsError fields localizedMessages, messages and error.
 */
public class WSDailyList$$Parcelable implements Parcelable, ParcelWrapper<WSDailyList> {

    private WSDailyList wSDailyList$$0;
    public static final Creator$$50 CREATOR = new Creator$$50();

    public WSDailyList$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null WSDailyList; any other value means the fields follow.
        wSDailyList$$0 = parcel$$0.readInt() == -1 ? null : readWSDailyList(parcel$$0);
    }

    public WSDailyList$$Parcelable(WSDailyList wSDailyList$$1) {
        wSDailyList$$0 = wSDailyList$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (wSDailyList$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeWSDailyList(wSDailyList$$0, parcel$$1, flags);
        }
    }

    private WSDailyList readWSDailyList(Parcel parcel$$2) {
        WSDailyList wSDailyList$$2 = new WSDailyList();
        int int$$0 = parcel$$2.readInt();
        if (int$$0 < 0) {
            wSDailyList$$2.data = null;
        } else {
            wSDailyList$$2.data = new ArrayList<Question>();
            for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
                wSDailyList$$2.data.add(new Question$$Parcelable(parcel$$2).getParcel());
            }
        }
        int int$$1 = parcel$$2.readInt();
        if (int$$1 < 0) {
            wSDailyList$$2.localizedMessages = null;
        } else {
            wSDailyList$$2.localizedMessages = new ArrayList<String>();
            for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
                wSDailyList$$2.localizedMessages.add(parcel$$2.readString());
            }
        }
        int int$$2 = parcel$$2.readInt();
        if (int$$2 < 0) {
            wSDailyList$$2.messages = null;
        } else {
            wSDailyList$$2.messages = new ArrayList<String>();
            for (int i$$2 = 0; i$$2 < int$$2; i$$2++) {
                wSDailyList$$2.messages.add(parcel$$2.readString());
            }
        }
        wSDailyList$$2.error = parcel$$2.readInt() == 1;
        return wSDailyList$$2;
    }

    private void writeWSDailyList(WSDailyList wSDailyList$$3, Parcel parcel$$3, int flags) {
        if (wSDailyList$$3.data == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(wSDailyList$$3.data.size());
            for (Question item : wSDailyList$$3.data) {
                new Question$$Parcelable(item).writeToParcel(parcel$$3, flags);
            }
        }
        if (wSDailyList$$3.localizedMessages == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(wSDailyList$$3.localizedMessages.size());
            for (String item : wSDailyList$$3.localizedMessages) {
                parcel$$3.writeString(item);
            }
        }
        if (wSDailyList$$3.messages == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(wSDailyList$$3.messages.size());
            for (String item : wSDailyList$$3.messages) {
                parcel$$3.writeString(item);
            }
        }
        parcel$$3.writeInt(wSDailyList$$3.error ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public WSDailyList getParcel() {
        return wSDailyList$$0;
    }

    public static final class Creator$$50 implements Parcelable.Creator<WSDailyList$$Parcelable> {
        @Override
        public WSDailyList$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new WSDailyList$$Parcelable(parcel$$4);
        }

        @Override
        public WSDailyList$$Parcelable[] newArray(int size) {
            return new WSDailyList$$Parcelable[size];
        }
    }
}
