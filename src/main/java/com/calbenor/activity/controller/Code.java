/*
 * Codes handed to ActionCode for verifier checks, parcelable by constant name.
 */
package com.calbenor.activity.controller;

import org.parceler.Parcel;

@Parcel
public enum Code {
    REGISTER, SINGLE_PLAYER, MULTI_PLAYER, HISTORY
}
