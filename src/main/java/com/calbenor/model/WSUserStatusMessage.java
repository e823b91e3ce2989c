/*
 * A status response that holds a UserStatus payload along with inherited error fields.
 */
package com.calbenor.model;

import org.parceler.Parcel;

@Parcel
public class WSUserStatusMessage extends WsError {
    UserStatus data;

    public UserStatus getData() {
        return data;
    }
}
