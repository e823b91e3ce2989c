/*
 * Writes the Code enum to an Android Parcel as its constant name and reads it back with
 * Enum.valueOf; a null enum travels as a null string and comes back as null. getParcel hands the
 * enum back to Parceler.
 */
package com.calbenor.activity.controller;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Code$$Parcelable implements Parcelable, ParcelWrapper<Code> {

    public Code$$Parcelable(Parcel parcel) {
        String name = parcel.readString();
        // A name that matches no constant makes valueOf throw IllegalArgumentException; for
        // example "HISTORY" restores Code.HISTORY.
        this.code = name == null ? null : (Code) Enum.valueOf(Code.class, name);
    }

    public Code$$Parcelable(Code code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(code == null ? null : code.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Code getParcel() {
        return code;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$70 CREATOR = new Creator$$70();
    private Code code;

    public static final class Creator$$70 implements Parcelable.Creator<Code$$Parcelable> {
        @Override
        public Code$$Parcelable createFromParcel(Parcel parcel) {
            return new Code$$Parcelable(parcel);
        }

        @Override
        public Code$$Parcelable[] newArray(int size) {
            return new Code$$Parcelable[size];
        }
    }
}
