/*
 * Lets a NotificationData travel through an Android Parcel on its own. It uses the same
 * presence-marker scheme as the wrapper for WSNotificationCount: -1 for null, 1 for present. After
 * the outer marker come badge, an unreadCount marker and, if present, five ints. This matches the
 * data section written inside WSNotificationCount$$Parcelable. Read and write methods must keep
 * the same order and count of fields.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class WSNotificationCount$NotificationData$$Parcelable implements Parcelable, ParcelWrapper<WSNotificationCount.NotificationData> {

    /**
     * Android finds this static field by name and uses it to rebuild the wrapper through the
     * Parcel constructor.
     */
    public static final Creator$$9 CREATOR = new Creator$$9();
    private WSNotificationCount.NotificationData notificationData$$2;

    public WSNotificationCount$NotificationData$$Parcelable(Parcel parcel$$18) {
        WSNotificationCount.NotificationData notificationData$$3;
        // -1 restores null; any other marker means badge and unreadCount follow.
        if (parcel$$18.readInt() == -1) {
            notificationData$$3 = null;
        } else {
            notificationData$$3 = readNotificationData(parcel$$18);
        }
        notificationData$$2 = notificationData$$3;
    }

    public WSNotificationCount$NotificationData$$Parcelable(WSNotificationCount.NotificationData notificationData$$4) {
        notificationData$$2 = notificationData$$4;
    }

    @Override
    public void writeToParcel(Parcel parcel$$19, int flags) {
        if (notificationData$$2 == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            writeNotificationData(notificationData$$2, parcel$$19, flags);
        }
    }

    private WSNotificationCount.NotificationData readNotificationData(Parcel parcel$$20) {
        WSNotificationCount.NotificationData notificationData$$5 = new WSNotificationCount.NotificationData();
        notificationData$$5.badge = parcel$$20.readInt();
        // unreadCount is null when the marker is -1; otherwise the five count ints follow.
        notificationData$$5.unreadCount = parcel$$20.readInt() == -1 ? null : readNotificationCount(parcel$$20);
        return notificationData$$5;
    }

    /**
     * The order notification, duel, friend, totalCount, message must match writeNotificationCount
     * exactly.
     */
    private NotificationCount readNotificationCount(Parcel parcel$$21) {
        NotificationCount notificationCount$$2 = new NotificationCount();
        notificationCount$$2.notification = parcel$$21.readInt();
        notificationCount$$2.duel = parcel$$21.readInt();
        notificationCount$$2.friend = parcel$$21.readInt();
        notificationCount$$2.totalCount = parcel$$21.readInt();
        notificationCount$$2.message = parcel$$21.readInt();
        return notificationCount$$2;
    }

    private void writeNotificationData(WSNotificationCount.NotificationData notificationData$$6, Parcel parcel$$22, int flags) {
        // badge is written first and without a marker because it is a primitive int.
        parcel$$22.writeInt(notificationData$$6.badge);
        if (notificationData$$6.unreadCount == null) {
            parcel$$22.writeInt(-1);
        } else {
            parcel$$22.writeInt(1);
            writeNotificationCount(notificationData$$6.unreadCount, parcel$$22, flags);
        }
    }

    private void writeNotificationCount(NotificationCount notificationCount$$3, Parcel parcel$$23, int flags) {
        parcel$$23.writeInt(notificationCount$$3.notification);
        parcel$$23.writeInt(notificationCount$$3.duel);
        parcel$$23.writeInt(notificationCount$$3.friend);
        parcel$$23.writeInt(notificationCount$$3.totalCount);
        parcel$$23.writeInt(notificationCount$$3.message);
    }

    @Override
    public int describeContents() {
        // 0 reports that no file descriptors are written.
        return 0;
    }

    @Override
    public WSNotificationCount.NotificationData getParcel() {
        // Returns the held object, which may be null if a null was wrapped or read.
        return notificationData$$2;
    }

    public static final class Creator$$9 implements Parcelable.Creator<WSNotificationCount$NotificationData$$Parcelable> {
        @Override
        public WSNotificationCount$NotificationData$$Parcelable createFromParcel(Parcel parcel$$24) {
            return new WSNotificationCount$NotificationData$$Parcelable(parcel$$24);
        }

        @Override
        public WSNotificationCount$NotificationData$$Parcelable[] newArray(int size) {
            return new WSNotificationCount$NotificationData$$Parcelable[size];
        }
    }
}
