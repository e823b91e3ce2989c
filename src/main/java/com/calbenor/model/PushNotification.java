package com.calbenor.model;

import org.parceler.Parcel;

/**
 * A push received from GCM (bundle keys title, message, info, bigMessage, code, id_reference),
 * shown as a system notification and then redirected like a feed item.
 */
@Parcel
public class PushNotification extends NotificationGeneric {

    String title;
    String info;
    String bigMessage;

    public PushNotification() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getBigMessage() {
        return bigMessage;
    }

    public void setBigMessage(String bigMessage) {
        this.bigMessage = bigMessage;
    }
}
