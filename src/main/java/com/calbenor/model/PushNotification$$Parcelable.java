/*
 * Moves a PushNotification through an Android Parcel. writeToParcel puts a presence int and then,
 * via writePushNotification, each field. The Parcel constructor checks that int and, via
 * readPushNotification, reads the fields back into a new PushNotification. The Parcel stores no
 * field names, so the two methods must keep the same order, or every value after the first
 * mismatch lands in the wrong field. getParcel hands back the wrapped object, which may be null.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

/**
 * The three push texts, then the NotificationGeneric fields in the Feed$$Parcelable order.
 */
public class PushNotification$$Parcelable implements Parcelable, ParcelWrapper<PushNotification> {

    /**
     * The wrapped push; null is allowed and crosses the Parcel as the -1 marker alone.
     */
    private PushNotification pushNotification$$0;
    /**
     * Android locates the Creator through this public static field named CREATOR when it unparcels
     * the wrapper.
     */
    public static final Creator$$20 CREATOR = new Creator$$20();

    public PushNotification$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null PushNotification; any other value means the fields follow.
        pushNotification$$0 = parcel$$0.readInt() == -1 ? null : readPushNotification(parcel$$0);
    }

    public PushNotification$$Parcelable(PushNotification pushNotification$$1) {
        pushNotification$$0 = pushNotification$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (pushNotification$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            // The reader only tests for -1, so 1 here just means the fields follow.
            parcel$$1.writeInt(1);
            writePushNotification(pushNotification$$0, parcel$$1, flags);
        }
    }

    private PushNotification readPushNotification(Parcel parcel$$2) {
        PushNotification pushNotification$$2 = new PushNotification();
        pushNotification$$2.title = parcel$$2.readString();
        pushNotification$$2.info = parcel$$2.readString();
        pushNotification$$2.bigMessage = parcel$$2.readString();
        // The date travels as a Serializable; a null date is written and read back as null.
        pushNotification$$2.date = (Date) parcel$$2.readSerializable();
        pushNotification$$2.image = parcel$$2.readString();
        pushNotification$$2.code = parcel$$2.readString();
        // read is sent as 1 or 0, and only 1 reads back as true.
        pushNotification$$2.read = parcel$$2.readInt() == 1;
        pushNotification$$2.messageMode = parcel$$2.readString();
        pushNotification$$2.description = parcel$$2.readString();
        pushNotification$$2.defaultMessage = parcel$$2.readString();
        pushNotification$$2.idNotification = parcel$$2.readString();
        pushNotification$$2.idReference = parcel$$2.readString();
        pushNotification$$2.id = parcel$$2.readString();
        pushNotification$$2.source = parcel$$2.readString();
        pushNotification$$2.message = parcel$$2.readString();
        return pushNotification$$2;
    }

    private void writePushNotification(PushNotification pushNotification$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeString(pushNotification$$3.title);
        parcel$$3.writeString(pushNotification$$3.info);
        parcel$$3.writeString(pushNotification$$3.bigMessage);
        parcel$$3.writeSerializable(pushNotification$$3.date);
        parcel$$3.writeString(pushNotification$$3.image);
        parcel$$3.writeString(pushNotification$$3.code);
        // This must stay the counterpart of the readInt() == 1 test in readPushNotification.
        parcel$$3.writeInt(pushNotification$$3.read ? 1 : 0);
        parcel$$3.writeString(pushNotification$$3.messageMode);
        parcel$$3.writeString(pushNotification$$3.description);
        parcel$$3.writeString(pushNotification$$3.defaultMessage);
        parcel$$3.writeString(pushNotification$$3.idNotification);
        parcel$$3.writeString(pushNotification$$3.idReference);
        parcel$$3.writeString(pushNotification$$3.id);
        parcel$$3.writeString(pushNotification$$3.source);
        parcel$$3.writeString(pushNotification$$3.message);
    }

    @Override
    public int describeContents() {
        // 0: the content holds no file descriptors.
        return 0;
    }

    @Override
    public PushNotification getParcel() {
        return pushNotification$$0;
    }

    /**
     * newArray gives an array of the given size with every slot null; createFromParcel reads the
     * presence int first through the Parcel constructor.
     */
    public static final class Creator$$20 implements Parcelable.Creator<PushNotification$$Parcelable> {
        @Override
        public PushNotification$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new PushNotification$$Parcelable(parcel$$4);
        }

        @Override
        public PushNotification$$Parcelable[] newArray(int size) {
            return new PushNotification$$Parcelable[size];
        }
    }
}
