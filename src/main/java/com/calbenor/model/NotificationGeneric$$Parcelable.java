/*
 * Carries a NotificationGeneric through a Parcel. writeToParcel writes a presence int, and for a
 * non-null object writeNotificationGeneric lays down the date followed by eleven string and
 * boolean fields. The Parcel constructor, reached through CREATOR, reverses this with
 * readNotificationGeneric in the same order. getParcel returns the wrapped object or null.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

/**
 * Same field layout as Feed$$Parcelable and Notification$$Parcelable.
 */
public class NotificationGeneric$$Parcelable implements Parcelable, ParcelWrapper<NotificationGeneric> {

    private NotificationGeneric notificationGeneric$$0;
    public static final Creator$$19 CREATOR = new Creator$$19();

    public NotificationGeneric$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null NotificationGeneric; any other value means the fields follow.
        notificationGeneric$$0 = parcel$$0.readInt() == -1 ? null : readNotificationGeneric(parcel$$0);
    }

    public NotificationGeneric$$Parcelable(NotificationGeneric notificationGeneric$$1) {
        notificationGeneric$$0 = notificationGeneric$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (notificationGeneric$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeNotificationGeneric(notificationGeneric$$0, parcel$$1, flags);
        }
    }

    private NotificationGeneric readNotificationGeneric(Parcel parcel$$2) {
        NotificationGeneric notificationGeneric$$2 = new NotificationGeneric();
        // date goes through Java serialization, so a null date comes back as null, and the cast
        // needs the written object to be a Date.
        notificationGeneric$$2.date = (Date) parcel$$2.readSerializable();
        notificationGeneric$$2.image = parcel$$2.readString();
        notificationGeneric$$2.code = parcel$$2.readString();
        // read is the only field that is neither a string nor the date; it is stored as 1 or 0,
        // and any other int reads as false.
        notificationGeneric$$2.read = parcel$$2.readInt() == 1;
        notificationGeneric$$2.messageMode = parcel$$2.readString();
        notificationGeneric$$2.description = parcel$$2.readString();
        notificationGeneric$$2.defaultMessage = parcel$$2.readString();
        // Three identifier strings follow in a row: idNotification, idReference and id. Swapping
        // their order on one side only would silently mix them up, since all three are strings and
        // no type check catches it.
        notificationGeneric$$2.idNotification = parcel$$2.readString();
        notificationGeneric$$2.idReference = parcel$$2.readString();
        notificationGeneric$$2.id = parcel$$2.readString();
        notificationGeneric$$2.source = parcel$$2.readString();
        notificationGeneric$$2.message = parcel$$2.readString();
        return notificationGeneric$$2;
    }

    private void writeNotificationGeneric(NotificationGeneric notificationGeneric$$3, Parcel parcel$$3, int flags) {
        // writeSerializable handles the Date itself, null included, so no presence marker is
        // written for it, unlike the nullable Long fields in the chat and message wrappers.
        parcel$$3.writeSerializable(notificationGeneric$$3.date);
        parcel$$3.writeString(notificationGeneric$$3.image);
        parcel$$3.writeString(notificationGeneric$$3.code);
        parcel$$3.writeInt(notificationGeneric$$3.read ? 1 : 0);
        parcel$$3.writeString(notificationGeneric$$3.messageMode);
        parcel$$3.writeString(notificationGeneric$$3.description);
        parcel$$3.writeString(notificationGeneric$$3.defaultMessage);
        parcel$$3.writeString(notificationGeneric$$3.idNotification);
        parcel$$3.writeString(notificationGeneric$$3.idReference);
        parcel$$3.writeString(notificationGeneric$$3.id);
        parcel$$3.writeString(notificationGeneric$$3.source);
        // message is the last value written, and readNotificationGeneric must end on it too, or
        // any data written after this record in the same Parcel would be read from the wrong
        // position.
        parcel$$3.writeString(notificationGeneric$$3.message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public NotificationGeneric getParcel() {
        return notificationGeneric$$0;
    }

    public static final class Creator$$19 implements Parcelable.Creator<NotificationGeneric$$Parcelable> {
        @Override
        public NotificationGeneric$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new NotificationGeneric$$Parcelable(parcel$$4);
        }

        @Override
        public NotificationGeneric$$Parcelable[] newArray(int size) {
            return new NotificationGeneric$$Parcelable[size];
        }
    }
}
