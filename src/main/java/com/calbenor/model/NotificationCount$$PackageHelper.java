/*
 * Static accessors read and write each of NotificationCount's five package-private counters
 * directly, with one getter and one setter per field. The setters store the value as given. Unlike
 * the add methods on NotificationCount, they don't clamp negatives to zero, don't recompute
 * totalCount and take no lock.
 */
package com.calbenor.model;

public class NotificationCount$$PackageHelper {

    public static int accessNotificationCount$FG$duel(NotificationCount notificationCount) {
        return notificationCount.duel;
    }

    public static int accessNotificationCount$FG$friend(NotificationCount notificationCount) {
        return notificationCount.friend;
    }

    public static int accessNotificationCount$FG$notification(NotificationCount notificationCount) {
        return notificationCount.notification;
    }

    public static int accessNotificationCount$FG$totalCount(NotificationCount notificationCount) {
        return notificationCount.totalCount;
    }

    public static int accessNotificationCount$FG$message(NotificationCount notificationCount) {
        return notificationCount.message;
    }

    /**
     * Writing one counter here leaves totalCount as it was. If duel goes from 2 to 5, a stored
     * total of 7 stays 7.
     */
    public static void accessNotificationCount$FS$duel(NotificationCount notificationCount, int value) {
        notificationCount.duel = value;
    }

    public static void accessNotificationCount$FS$friend(NotificationCount notificationCount, int value) {
        notificationCount.friend = value;
    }

    public static void accessNotificationCount$FS$notification(NotificationCount notificationCount, int value) {
        notificationCount.notification = value;
    }

    public static void accessNotificationCount$FS$totalCount(NotificationCount notificationCount, int value) {
        notificationCount.totalCount = value;
    }

    public static void accessNotificationCount$FS$message(NotificationCount notificationCount, int value) {
        notificationCount.message = value;
    }
}
