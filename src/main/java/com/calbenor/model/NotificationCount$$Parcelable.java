/*
 * Wraps a NotificationCount for passing through an Android Parcel under the Parceler ParcelWrapper
 * contract. A leading int marks whether a count object is present. When it is, the five counters
 * follow as ints, written through the getters and read back through the setters in the same order.
 * CREATOR lets Android rebuild the wrapper, and getParcel returns the wrapped counts.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class NotificationCount$$Parcelable implements Parcelable, ParcelWrapper<NotificationCount> {

    private NotificationCount notificationCount;

    public NotificationCount$$Parcelable(Parcel in) {
        // -1 means the writer had a null NotificationCount, and nothing more is read.
        notificationCount = in.readInt() == -1 ? null : readNotificationCount(in);
    }

    public NotificationCount$$Parcelable(NotificationCount notificationCount) {
        this.notificationCount = notificationCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (notificationCount == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeNotificationCount(notificationCount, dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public NotificationCount getParcel() {
        return notificationCount;
    }

    private NotificationCount readNotificationCount(Parcel in) {
        NotificationCount notificationCount = new NotificationCount();

        // The order must match writeNotificationCount exactly (notification, duel, friend,
        // totalCount, message), since the ints carry no names.
        notificationCount.setNotification(in.readInt());
        notificationCount.setDuel(in.readInt());
        notificationCount.setFriend(in.readInt());
        // totalCount is restored as stored rather than recomputed, because setTotalCount only
        // assigns. A written total of 7 comes back as 7 even if the four counters sum differently.
        notificationCount.setTotalCount(in.readInt());
        notificationCount.setMessage(in.readInt());

        return notificationCount;
    }

    private void writeNotificationCount(NotificationCount notificationCount, Parcel dest, int flags) {
        dest.writeInt(notificationCount.getNotification());
        dest.writeInt(notificationCount.getDuel());
        dest.writeInt(notificationCount.getFriend());
        dest.writeInt(notificationCount.getTotalCount());
        dest.writeInt(notificationCount.getMessage());
    }

    public static final Creator$$55 CREATOR = new Creator$$55();

    public static final class Creator$$55 implements Parcelable.Creator<NotificationCount$$Parcelable> {
        @Override
        public NotificationCount$$Parcelable createFromParcel(Parcel source) {
            return new NotificationCount$$Parcelable(source);
        }

        @Override
        public NotificationCount$$Parcelable[] newArray(int size) {
            return new NotificationCount$$Parcelable[size];
        }
    }
}
