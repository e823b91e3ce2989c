/*
 * Parcelable notification model, created empty or from a JSON object passed to its parent class.
 */
package com.calbenor.model;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class Notification extends NotificationGeneric {

    public Notification() {
    }

    public Notification(JSONObject jsonObject) {
        super(jsonObject);
    }
}
