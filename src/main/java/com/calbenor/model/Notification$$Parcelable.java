/*
 * Wraps a Notification so Android can pass it through a Parcel under the Parceler ParcelWrapper
 * contract. writeToParcel writes a presence flag and then twelve field values. The Parcel
 * constructor reads the flag and, when it is set, reads those values back in the same order into a
 * new Notification. CREATOR lets Android rebuild the wrapper, and getParcel hands the Notification
 * back to callers.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class Notification$$Parcelable implements Parcelable, ParcelWrapper<Notification> {

    private Notification notification;

    public Notification$$Parcelable(Parcel in) {
        // A flag of -1 marks a null notification written by writeToParcel; any other value means
        // the fields follow.
        notification = in.readInt() == -1 ? null : readNotification(in);
    }

    public Notification$$Parcelable(Notification notification) {
        this.notification = notification;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (notification == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeNotification(notification, dest, flags);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public Notification getParcel() {
        return notification;
    }

    private Notification readNotification(Parcel in) {
        Notification notification = new Notification();

        // Reads must mirror writeNotification value for value, because Parcel values carry no
        // names. Swapping two lines here without the same swap there shifts every later string
        // into the wrong field.
        notification.date = (Date) in.readSerializable();
        notification.image = in.readString();
        notification.code = in.readString();
        // The boolean travels as an int: 1 comes back as true and anything else as false.
        notification.read = in.readInt() == 1;
        notification.messageMode = in.readString();
        notification.description = in.readString();
        notification.defaultMessage = in.readString();
        notification.idNotification = in.readString();
        notification.idReference = in.readString();
        notification.id = in.readString();
        notification.source = in.readString();
        notification.message = in.readString();

        return notification;
    }

    private void writeNotification(Notification notification, Parcel dest, int flags) {
        dest.writeSerializable(notification.date);
        dest.writeString(notification.image);
        dest.writeString(notification.code);
        dest.writeInt(notification.read ? 1 : 0);
        dest.writeString(notification.messageMode);
        dest.writeString(notification.description);
        dest.writeString(notification.defaultMessage);
        dest.writeString(notification.idNotification);
        dest.writeString(notification.idReference);
        dest.writeString(notification.id);
        dest.writeString(notification.source);
        dest.writeString(notification.message);
    }

    /**
     * Android looks up this static field by name to turn a Parcel back into a wrapper.
     */
    public static final Creator$$64 CREATOR = new Creator$$64();

    public static final class Creator$$64 implements Parcelable.Creator<Notification$$Parcelable> {
        @Override
        public Notification$$Parcelable createFromParcel(Parcel source) {
            return new Notification$$Parcelable(source);
        }

        @Override
        public Notification$$Parcelable[] newArray(int size) {
            return new Notification$$Parcelable[size];
        }
    }
}
