/*
 * Holds the fields that feed items, notifications and pushes share. The JSONObject constructor
 * reads each of them once through the ModelGeneric attribute helpers. The empty constructor leaves
 * them at their defaults, so subclasses and the parcel wrappers can fill them directly.
 */
package com.calbenor.model;

import java.util.Date;

import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Common part of feed items, notifications and pushes. JSON keys: id, id_notification,
 * id_reference, code, source, message, default_message, description, image, message_mode, read,
 * date ("yy-MM-dd HH:mm:ss", GMT-3).
 */
@Parcel
public class NotificationGeneric extends ModelGeneric {

    /**
     * These fields have no access modifier, so wrappers in this package, such as
     * PushNotification$$Parcelable, can set them without accessors. A new field has to be added to
     * each such wrapper's read and write at the same position.
     */
    String id;
    String idNotification;
    String idReference;
    String code;
    String source;
    String message;
    String defaultMessage;
    String description;
    String image;
    String messageMode;
    boolean read;
    Date date;

    public NotificationGeneric() {
    }

    /**
     * Every key is read unconditionally, unlike in User.update, so what a missing key leaves in a
     * field depends on the ModelGeneric helpers.
     */
    public NotificationGeneric(JSONObject json) {
        id = getAttributeValueString(json, "id");
        idNotification = getAttributeValueString(json, "id_notification");
        idReference = getAttributeValueString(json, "id_reference");
        code = getAttributeValueString(json, "code");
        source = getAttributeValueString(json, "source");
        message = getAttributeValueString(json, "message");
        defaultMessage = getAttributeValueString(json, "default_message");
        description = getAttributeValueString(json, "description");
        image = getAttributeValueString(json, "image");
        messageMode = getAttributeValueString(json, "message_mode");
        read = getAttributeValueBoolean(json, "read");
        date = getAttributeValueWSDate(json, "date");
    }

    public String getId() {
        return id;
    }

    public String getIdReference() {
        return idReference;
    }

    public void setIdReference(String idReference) {
        this.idReference = idReference;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public String getMessageMode() {
        return messageMode;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Date getDate() {
        return date;
    }
}
