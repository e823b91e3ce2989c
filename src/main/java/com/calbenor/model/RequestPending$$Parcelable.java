/*
 * Lets a RequestPending survive in a saved screen state by writing it to an Android Parcel. The
 * layout is a presence int, -1 for null, followed by resultType, cacheKey and listenerType.
 * readRequestPending reads them back in that exact order into a new RequestPending.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * The two classes travel as Serializable, so they come back as the same Class objects.
 */
public class RequestPending$$Parcelable implements Parcelable, ParcelWrapper<RequestPending> {

    private RequestPending requestPending$$0;
    public static final Creator$$43 CREATOR = new Creator$$43();

    public RequestPending$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null RequestPending; any other value means the fields follow.
        requestPending$$0 = parcel$$0.readInt() == -1 ? null : readRequestPending(parcel$$0);
    }

    public RequestPending$$Parcelable(RequestPending requestPending$$1) {
        requestPending$$0 = requestPending$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (requestPending$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeRequestPending(requestPending$$0, parcel$$1, flags);
        }
    }

    private RequestPending readRequestPending(Parcel parcel$$2) {
        RequestPending requestPending$$2 = new RequestPending();
        // readSerializable returns Object, hence the raw Class casts; a null class reads back as
        // null.
        requestPending$$2.resultType = (Class) parcel$$2.readSerializable();
        requestPending$$2.cacheKey = parcel$$2.readString();
        requestPending$$2.listenerType = (Class) parcel$$2.readSerializable();
        return requestPending$$2;
    }

    private void writeRequestPending(RequestPending requestPending$$3, Parcel parcel$$3, int flags) {
        // The order here must match readRequestPending: result class, cache key, listener class.
        parcel$$3.writeSerializable(requestPending$$3.resultType);
        parcel$$3.writeString(requestPending$$3.cacheKey);
        parcel$$3.writeSerializable(requestPending$$3.listenerType);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public RequestPending getParcel() {
        return requestPending$$0;
    }

    /**
     * Android reaches this through CREATOR. createFromParcel delegates to the Parcel constructor,
     * so a -1 marker yields a wrapper whose getParcel is null.
     */
    public static final class Creator$$43 implements Parcelable.Creator<RequestPending$$Parcelable> {
        @Override
        public RequestPending$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new RequestPending$$Parcelable(parcel$$4);
        }

        @Override
        public RequestPending$$Parcelable[] newArray(int size) {
            return new RequestPending$$Parcelable[size];
        }
    }
}
