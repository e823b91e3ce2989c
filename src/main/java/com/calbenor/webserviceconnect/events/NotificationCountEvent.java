/*
 * Holds one NotificationCount as an event payload. @Parcel lets Parceler wrap it, and the field is
 * package-private so NotificationCountEvent$$Parcelable, in the same package, can read and set it
 * directly.
 */
package com.calbenor.webserviceconnect.events;

import com.calbenor.model.NotificationCount;

import org.parceler.Parcel;

@Parcel
public class NotificationCountEvent {

    NotificationCount notificationCount;

    public NotificationCount getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(NotificationCount notificationCount) {
        this.notificationCount = notificationCount;
    }
}
