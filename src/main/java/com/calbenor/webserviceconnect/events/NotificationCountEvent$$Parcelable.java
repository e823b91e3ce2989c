/*
 * Wraps a NotificationCountEvent so it can travel in an Android Parcel, using the Parceler
 * ParcelWrapper contract. writeToParcel writes a presence flag and then, through
 * writeNotificationCountEvent and writeNotificationCount, the nested NotificationCount as five
 * ints. The Parcel constructor, called by CREATOR, reads them back through
 * readNotificationCountEvent and readNotificationCount in the same order. The NotificationCount
 * fields are reached only through the NotificationCount$$PackageHelper getters and setters. The
 * write and read sequences must stay mirrored field for field, or every later int lands in the
 * wrong field.
 */
package com.calbenor.webserviceconnect.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbenor.model.NotificationCount;
import com.calbenor.model.NotificationCount$$PackageHelper;

import org.parceler.ParcelWrapper;

public class NotificationCountEvent$$Parcelable implements Parcelable, ParcelWrapper<NotificationCountEvent> {

    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper when the parcel is
     * unmarshalled.
     */
    public static final Creator$$2 CREATOR = new Creator$$2();

    private com.calbenor.webserviceconnect.events.NotificationCountEvent notificationCountEvent;

    public NotificationCountEvent$$Parcelable(com.calbenor.webserviceconnect.events.NotificationCountEvent notificationCountEvent) {
        this.notificationCountEvent = notificationCountEvent;
    }

    public com.calbenor.webserviceconnect.events.NotificationCountEvent getParcel() {
        return notificationCountEvent;
    }

    public NotificationCountEvent$$Parcelable(Parcel parcel) {
        // A value of -1 marks a null event, matching what writeToParcel writes; any other value
        // means an event follows.
        notificationCountEvent = (parcel.readInt() == -1) ? null : readNotificationCountEvent(parcel);
    }

    public int describeContents() {
        // Returns 0 because nothing special, such as a file descriptor, is written.
        return 0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        if (notificationCountEvent == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeNotificationCountEvent(notificationCountEvent, parcel, flags);
        }
    }

    private com.calbenor.webserviceconnect.events.NotificationCountEvent readNotificationCountEvent(android.os.Parcel parcel) {
        com.calbenor.webserviceconnect.events.NotificationCountEvent notificationCountEvent = new com.calbenor.webserviceconnect.events.NotificationCountEvent();
        // The inner null check uses the same -1 flag as the outer one, here written by
        // writeNotificationCountEvent.
        notificationCountEvent.notificationCount = (parcel.readInt() == -1) ? null : readNotificationCount(parcel);
        return notificationCountEvent;
    }

    private NotificationCount readNotificationCount(Parcel parcel) {
        NotificationCount notificationCount = new NotificationCount();
        // The order is notification, duel, friend, totalCount, message. It must match
        // writeNotificationCount exactly, because the ints carry no names.
        NotificationCount$$PackageHelper.accessNotificationCount$FS$notification(notificationCount, parcel.readInt());
        NotificationCount$$PackageHelper.accessNotificationCount$FS$duel(notificationCount, parcel.readInt());
        NotificationCount$$PackageHelper.accessNotificationCount$FS$friend(notificationCount, parcel.readInt());
        NotificationCount$$PackageHelper.accessNotificationCount$FS$totalCount(notificationCount, parcel.readInt());
        NotificationCount$$PackageHelper.accessNotificationCount$FS$message(notificationCount, parcel.readInt());
        return notificationCount;
    }

    private void writeNotificationCountEvent(com.calbenor.webserviceconnect.events.NotificationCountEvent notificationCountEvent, android.os.Parcel parcel, int flags) {
        if (notificationCountEvent.notificationCount == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeNotificationCount(notificationCountEvent.notificationCount, parcel, flags);
        }
    }

    private void writeNotificationCount(com.calbenor.model.NotificationCount notificationCount, android.os.Parcel parcel, int flags) {
        parcel.writeInt(com.calbenor.model.NotificationCount$$PackageHelper.accessNotificationCount$FG$notification(notificationCount));
        parcel.writeInt(com.calbenor.model.NotificationCount$$PackageHelper.accessNotificationCount$FG$duel(notificationCount));
        parcel.writeInt(com.calbenor.model.NotificationCount$$PackageHelper.accessNotificationCount$FG$friend(notificationCount));
        parcel.writeInt(com.calbenor.model.NotificationCount$$PackageHelper.accessNotificationCount$FG$totalCount(notificationCount));
        parcel.writeInt(com.calbenor.model.NotificationCount$$PackageHelper.accessNotificationCount$FG$message(notificationCount));
    }

    /**
     * Both methods are required by Parcelable.Creator. newArray only allocates, leaving every slot
     * null.
     */
    public static final class Creator$$2 implements Parcelable.Creator<NotificationCountEvent$$Parcelable> {

        @Override
        public NotificationCountEvent$$Parcelable createFromParcel(Parcel parcel) {
            return new NotificationCountEvent$$Parcelable(parcel);
        }

        @Override
        public NotificationCountEvent$$Parcelable[] newArray(int size) {
            return new NotificationCountEvent$$Parcelable[size];
        }
    }

}
