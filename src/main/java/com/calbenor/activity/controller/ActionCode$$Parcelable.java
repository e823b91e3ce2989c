/*
 * Carries an ActionCode across an Android Parcel. The write side puts a presence flag, then the
 * code's enum name, then the caller hash. The read side takes them back in the same order, so the
 * two private methods must stay in step field for field. CREATOR lets the platform rebuild the
 * wrapper, and getParcel hands back the wrapped ActionCode.
 */
package com.calbenor.activity.controller;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ActionCode$$Parcelable implements Parcelable, ParcelWrapper<ActionCode> {

    @Override
    public ActionCode getParcel() {
        return actionCode;
    }

    public static final Creator$$71 CREATOR = new Creator$$71();

    private ActionCode actionCode;

    public ActionCode$$Parcelable(Parcel in) {
        // Only -1 means null; any other flag value leads to reading a full ActionCode.
        if (in.readInt() == -1) {
            actionCode = null;
        } else {
            actionCode = readActionCode(in);
        }
    }

    public ActionCode$$Parcelable(ActionCode actionCode) {
        this.actionCode = actionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (actionCode == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeActionCode(actionCode, dest, flags);
        }
    }

    private ActionCode readActionCode(Parcel parcel) {
        ActionCode result = new ActionCode();
        {
            String codeName = parcel.readString();
            // The enum is stored by its name, so renaming or removing a Code constant makes
            // valueOf throw IllegalArgumentException when a parcel holding the old name is read.
            result.code = codeName == null ? null : Enum.valueOf(Code.class, codeName);
        }
        result.callerHashcode = parcel.readInt();
        return result;
    }

    private void writeActionCode(ActionCode value, Parcel parcel, int flags) {
        // A null code is written as a null string, which readActionCode maps back to null.
        parcel.writeString(value.code == null ? null : value.code.name());
        parcel.writeInt(value.callerHashcode);
    }

    public static final class Creator$$71 implements Parcelable.Creator<ActionCode$$Parcelable> {

        @Override
        public ActionCode$$Parcelable createFromParcel(Parcel source) {
            return new ActionCode$$Parcelable(source);
        }

        @Override
        public ActionCode$$Parcelable[] newArray(int size) {
            return new ActionCode$$Parcelable[size];
        }
    }
}
