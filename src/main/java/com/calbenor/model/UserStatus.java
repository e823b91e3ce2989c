package com.calbenor.model;

import org.apache.commons.lang3.StringUtils;
import org.parceler.Parcel;

/**
 * Chat presence of a user (Gson: id_user, event, status). event is the socket event that carries
 * later changes of this user's status.
 */
@Parcel
public class UserStatus {

    Long idUser;
    String event;
    String status;

    public UserStatus() {
    }

    public Long getIdUser() {
        return idUser;
    }

    public String getEvent() {
        return event;
    }

    public String getFormattedStatus() {
        return StringUtils.capitalize(status);
    }
}
