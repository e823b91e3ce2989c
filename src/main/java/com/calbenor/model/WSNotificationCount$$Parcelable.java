/*
 * Lets a WSNotificationCount travel through an Android Parcel by writing its fields one by one and
 * reading them back in the same order. writeToParcel writes a presence marker and then hands off
 * to writeWSNotificationCount, which calls writeNotificationData and then writeNotificationCount.
 * The Parcel constructor mirrors that path through the read methods. A nullable object is preceded
 * by -1 for null or 1 for present, and a string list by -1 for null or by its size. Reads and
 * writes must stay in lockstep, because any change in the order or number of writes shifts every
 * later read.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class WSNotificationCount$$Parcelable implements Parcelable, ParcelWrapper<WSNotificationCount> {

    /**
     * Android finds this static field by name when rebuilding the wrapper; createFromParcel calls
     * the Parcel constructor.
     */
    public static final Creator$$8 CREATOR = new Creator$$8();
    /**
     * The wrapped object, possibly null, which getParcel returns unchanged.
     */
    private WSNotificationCount wSNotificationCount$$0;

    public WSNotificationCount$$Parcelable(Parcel parcel$$9) {
        WSNotificationCount wSNotificationCount$$1;
        // -1 means a null was written; any other value means a full object follows.
        if (parcel$$9.readInt() == -1) {
            wSNotificationCount$$1 = null;
        } else {
            wSNotificationCount$$1 = readWSNotificationCount(parcel$$9);
        }
        wSNotificationCount$$0 = wSNotificationCount$$1;
    }

    public WSNotificationCount$$Parcelable(WSNotificationCount wSNotificationCount$$2) {
        wSNotificationCount$$0 = wSNotificationCount$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$10, int flags) {
        if (wSNotificationCount$$0 == null) {
            parcel$$10.writeInt(-1);
        } else {
            parcel$$10.writeInt(1);
            writeWSNotificationCount(wSNotificationCount$$0, parcel$$10, flags);
        }
    }

    /**
     * Follows the order of writeWSNotificationCount: data marker and data, localizedMessages,
     * messages, then the error flag.
     */
    private WSNotificationCount readWSNotificationCount(Parcel parcel$$11) {
        WSNotificationCount wSNotificationCount$$3 = new WSNotificationCount();
        wSNotificationCount$$3.data = parcel$$11.readInt() == -1 ? null : readNotificationData(parcel$$11);
        int int$$0 = parcel$$11.readInt();
        // A negative count restores null and zero gives an empty list; for example, a count of 2
        // reads the next two strings.
        ArrayList<String> list$$0 = int$$0 < 0 ? null : new ArrayList<String>();
        if (list$$0 != null) {
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                list$$0.add(parcel$$11.readString());
            }
        }
        wSNotificationCount$$3.localizedMessages = list$$0;
        int int$$2 = parcel$$11.readInt();
        ArrayList<String> list$$1 = int$$2 < 0 ? null : new ArrayList<String>();
        if (list$$1 != null) {
            for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
                list$$1.add(parcel$$11.readString());
            }
        }
        wSNotificationCount$$3.messages = list$$1;
        // Only a stored 1 yields true; 0 and any other value give false.
        wSNotificationCount$$3.error = parcel$$11.readInt() == 1;
        return wSNotificationCount$$3;
    }

    private WSNotificationCount.NotificationData readNotificationData(Parcel parcel$$12) {
        WSNotificationCount.NotificationData notificationData$$0 = new WSNotificationCount.NotificationData();
        notificationData$$0.badge = parcel$$12.readInt();
        // The marker here matches the one writeNotificationData writes after badge.
        notificationData$$0.unreadCount = parcel$$12.readInt() == -1 ? null : readNotificationCount(parcel$$12);
        return notificationData$$0;
    }

    /**
     * Reads five ints in the order notification, duel, friend, totalCount, message, the same order
     * writeNotificationCount uses.
     */
    private NotificationCount readNotificationCount(Parcel parcel$$13) {
        NotificationCount notificationCount$$0 = new NotificationCount();
        notificationCount$$0.notification = parcel$$13.readInt();
        notificationCount$$0.duel = parcel$$13.readInt();
        notificationCount$$0.friend = parcel$$13.readInt();
        notificationCount$$0.totalCount = parcel$$13.readInt();
        notificationCount$$0.message = parcel$$13.readInt();
        return notificationCount$$0;
    }

    private void writeWSNotificationCount(WSNotificationCount wSNotificationCount$$4, Parcel parcel$$14, int flags) {
        if (wSNotificationCount$$4.data == null) {
            parcel$$14.writeInt(-1);
        } else {
            parcel$$14.writeInt(1);
            writeNotificationData(wSNotificationCount$$4.data, parcel$$14, flags);
        }
        if (wSNotificationCount$$4.localizedMessages == null) {
            parcel$$14.writeInt(-1);
        } else {
            // Writes the size first so the reader knows how many strings to read; elements are
            // passed to writeString as they are, including null ones.
            parcel$$14.writeInt(wSNotificationCount$$4.localizedMessages.size());
            for (String string$$0 : wSNotificationCount$$4.localizedMessages) {
                parcel$$14.writeString(string$$0);
            }
        }
        if (wSNotificationCount$$4.messages == null) {
            parcel$$14.writeInt(-1);
        } else {
            parcel$$14.writeInt(wSNotificationCount$$4.messages.size());
            for (String string$$1 : wSNotificationCount$$4.messages) {
                parcel$$14.writeString(string$$1);
            }
        }
        // The boolean is stored as an int, 1 or 0, because readWSNotificationCount compares it
        // against 1.
        parcel$$14.writeInt(wSNotificationCount$$4.error ? 1 : 0);
    }

    private void writeNotificationData(WSNotificationCount.NotificationData notificationData$$1, Parcel parcel$$15, int flags) {
        // badge is a primitive int, so it gets no presence marker and comes before the unreadCount
        // marker.
        parcel$$15.writeInt(notificationData$$1.badge);
        if (notificationData$$1.unreadCount == null) {
            parcel$$15.writeInt(-1);
        } else {
            parcel$$15.writeInt(1);
            writeNotificationCount(notificationData$$1.unreadCount, parcel$$15, flags);
        }
    }

    private void writeNotificationCount(NotificationCount notificationCount$$1, Parcel parcel$$16, int flags) {
        parcel$$16.writeInt(notificationCount$$1.notification);
        parcel$$16.writeInt(notificationCount$$1.duel);
        parcel$$16.writeInt(notificationCount$$1.friend);
        parcel$$16.writeInt(notificationCount$$1.totalCount);
        parcel$$16.writeInt(notificationCount$$1.message);
    }

    @Override
    public int describeContents() {
        // 0 reports that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public WSNotificationCount getParcel() {
        // Hands back the object read or passed in, which may be null.
        return wSNotificationCount$$0;
    }

    public static final class Creator$$8 implements Parcelable.Creator<WSNotificationCount$$Parcelable> {
        @Override
        public WSNotificationCount$$Parcelable createFromParcel(Parcel parcel$$17) {
            return new WSNotificationCount$$Parcelable(parcel$$17);
        }

        @Override
        public WSNotificationCount$$Parcelable[] newArray(int size) {
            return new WSNotificationCount$$Parcelable[size];
        }
    }
}
