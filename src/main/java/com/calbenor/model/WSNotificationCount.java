/*
 * Holds a notification-count response; getData writes badge into the stored counts' totalCount on
 * each call, then returns them or null.
 */
package com.calbenor.model;

import org.parceler.Parcel;

@Parcel
public class WSNotificationCount extends WsError {

    NotificationData data;

    public NotificationCount getData() {
        if(data != null && data.unreadCount != null){
            data.unreadCount.setTotalCount(data.badge);
        }
        return data != null ? data.unreadCount : null;
    }

    @Parcel
    public static class NotificationData {
        NotificationCount unreadCount;
        int badge;
    }
}
