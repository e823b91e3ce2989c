/*
 * Holds counts for four categories plus their total, filled from a JSON object or set field by
 * field. Each add method changes one counter by a delta, clamps it at zero and recomputes the
 * total. All of this runs under the object's lock, so concurrent adds keep the sum consistent. The
 * plain setters, the parcel wrapper and the package helper store values unchanged and skip that
 * path.
 */
package com.calbenor.model;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class NotificationCount {
    int totalCount = 0;
    int notification = 0;
    int message = 0;
    int friend = 0;
    int duel = 0;

    public NotificationCount() {
    }

    public NotificationCount(JSONObject jsonObject) {
        // getInt throws when a key is missing or not numeric, and the empty catch keeps whatever
        // was already assigned. If notification and message are present but friend is absent,
        // those two are kept, while friend, duel and totalCount stay 0.
        try {
            this.notification = jsonObject.getInt("notification");
            this.message = jsonObject.getInt("message");
            this.friend = jsonObject.getInt("friend");
            this.duel = jsonObject.getInt("duel");
            this.totalCount = this.notification + this.message + this.friend + this.duel;
        } catch (Exception e) {}
    }

    public int getDuel() {
        return duel;
    }

    public void setDuel(int duel) {
        this.duel = duel;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Example: notification 2 plus -3 gives -1, which is clamped to 0. The total is then
     * recomputed from all four counters.
     */
    public synchronized void addNotification(int value) {
        this.notification = this.notification + value;
        this.notification = this.notification < 0 ? 0 : this.notification;

        updateTotalCount();
    }

    public synchronized void addNotificationMessage(int value) {
        this.message = this.message + value;
        this.message = this.message < 0 ? 0 : this.message;

        updateTotalCount();
    }

    public synchronized void addNotificationFriend(int value) {
        this.friend = this.friend + value;
        this.friend = this.friend < 0 ? 0 : this.friend;

        updateTotalCount();
    }

    public synchronized void addNotificationDuel(int value) {
        this.duel = this.duel + value;
        this.duel = this.duel < 0 ? 0 : this.duel;

        updateTotalCount();
    }

    private synchronized void updateTotalCount() {
        this.totalCount = this.notification + this.message + this.friend + this.duel;
        this.totalCount = this.totalCount < 0 ? 0 : this.totalCount;
    }
}
