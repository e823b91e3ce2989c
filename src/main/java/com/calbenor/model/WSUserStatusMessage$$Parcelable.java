/*
 * Carries a WSUserStatusMessage through an Android Parcel by wrapping it as a Parcelable for
 * Parceler. Writing runs writeToParcel → writeWSUserStatusMessage → writeUserStatus, and reading
 * mirrors it through the Parcel constructor → readWSUserStatusMessage → readUserStatus, so both
 * chains must handle the same values in the same order. Each nullable reference is preceded by an
 * int where -1 means null, and each list puts its size in that slot.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class WSUserStatusMessage$$Parcelable implements Parcelable, ParcelWrapper<com.calbenor.model.WSUserStatusMessage> {

    /**
     * The wrapped message; it may be null, and writeToParcel records that as a -1 marker.
     */
    private com.calbenor.model.WSUserStatusMessage wSUserStatusMessage$$0;

    /**
     * Android finds the Creator through this public static field named CREATOR and uses it to
     * rebuild wrappers from a Parcel.
     */
    public static final Creator$$27 CREATOR = new Creator$$27();

    public WSUserStatusMessage$$Parcelable(Parcel parcel$$6) {
        com.calbenor.model.WSUserStatusMessage wSUserStatusMessage$$1;
        // Reads the leading marker that writeToParcel writes: -1 means the whole message was null,
        // and any other value means its fields follow.
        if (parcel$$6.readInt() == -1) {
            wSUserStatusMessage$$1 = null;
        } else {
            wSUserStatusMessage$$1 = readWSUserStatusMessage(parcel$$6);
        }
        wSUserStatusMessage$$0 = wSUserStatusMessage$$1;
    }

    public WSUserStatusMessage$$Parcelable(com.calbenor.model.WSUserStatusMessage wSUserStatusMessage$$2) {
        wSUserStatusMessage$$0 = wSUserStatusMessage$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$7, int flags) {
        if (wSUserStatusMessage$$0 == null) {
            parcel$$7.writeInt(-1);
        } else {
            // 1 marks a present message, but the reader only tests for -1.
            parcel$$7.writeInt(1);
            writeWSUserStatusMessage(wSUserStatusMessage$$0, parcel$$7, flags);
        }
    }

    private com.calbenor.model.WSUserStatusMessage readWSUserStatusMessage(Parcel parcel$$8) {
        com.calbenor.model.WSUserStatusMessage wSUserStatusMessage$$3;

        // Uses the no-argument constructor and then assigns the fields directly, so those fields
        // must be reachable from this package.
        wSUserStatusMessage$$3 = new com.calbenor.model.WSUserStatusMessage();

        // A data marker of -1 means null; otherwise a UserStatus block follows.
        wSUserStatusMessage$$3.data = parcel$$8.readInt() == -1 ? null : readUserStatus(parcel$$8);
        // A negative count restores a null list, which is different from an empty one. A count of
        // 0 gives an empty ArrayList, and a count of 2 reads the next two strings in order.
        int int$$6 = parcel$$8.readInt();
        java.util.ArrayList<java.lang.String> list$$0;
        if (int$$6 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<java.lang.String>();
            for (int int$$5 = 0; int$$5 < int$$6; int$$5++) {
                java.lang.String string$$1;
                string$$1 = parcel$$8.readString();
                list$$0.add(string$$1);
            }
        }
        wSUserStatusMessage$$3.localizedMessages = list$$0;
        // messages uses the same count-then-strings layout and must be read after
        // localizedMessages to match the writer.
        int int$$3 = parcel$$8.readInt();
        java.util.ArrayList<java.lang.String> list$$1;
        if (int$$3 < 0) {
            list$$1 = null;
        } else {
            list$$1 = new java.util.ArrayList<java.lang.String>();
            for (int int$$2 = 0; int$$2 < int$$3; int$$2++) {
                java.lang.String string$$0;
                string$$0 = parcel$$8.readString();
                list$$1.add(string$$0);
            }
        }
        wSUserStatusMessage$$3.messages = list$$1;
        // Only an int of 1 reads back as true; the writer emits 1 or 0.
        wSUserStatusMessage$$3.error = parcel$$8.readInt() == 1;
        return wSUserStatusMessage$$3;
    }

    private com.calbenor.model.UserStatus readUserStatus(Parcel parcel$$9) {
        com.calbenor.model.UserStatus userStatus$$0;

        userStatus$$0 = new com.calbenor.model.UserStatus();

        // idUser is a boxed Long, so a marker comes before it: a negative marker means null, and
        // otherwise a long follows. For example, idUser 42 is written as 1 and then 42.
        int int$$7 = parcel$$9.readInt();
        java.lang.Long value$$0;
        if (int$$7 < 0) {
            value$$0 = null;
        } else {
            value$$0 = parcel$$9.readLong();
        }
        userStatus$$0.idUser = value$$0;
        userStatus$$0.event = parcel$$9.readString();
        userStatus$$0.status = parcel$$9.readString();
        return userStatus$$0;
    }

    private void writeWSUserStatusMessage(com.calbenor.model.WSUserStatusMessage wSUserStatusMessage$$4, Parcel parcel$$10, int int$$7) {
        if (wSUserStatusMessage$$4.data == null) {
            parcel$$10.writeInt(-1);
        } else {
            parcel$$10.writeInt(1);
            writeUserStatus(wSUserStatusMessage$$4.data, parcel$$10, int$$7);
        }
        if (wSUserStatusMessage$$4.localizedMessages == null) {
            parcel$$10.writeInt(-1);
        } else {
            // The size takes the marker slot. An empty list writes 0 and no strings, so it reads
            // back as an empty list, not as null.
            parcel$$10.writeInt(wSUserStatusMessage$$4.localizedMessages.size());
            for (java.lang.String string$$3 : wSUserStatusMessage$$4.localizedMessages) {
                parcel$$10.writeString(string$$3);
            }
        }
        if (wSUserStatusMessage$$4.messages == null) {
            parcel$$10.writeInt(-1);
        } else {
            parcel$$10.writeInt(wSUserStatusMessage$$4.messages.size());
            for (java.lang.String string$$4 : wSUserStatusMessage$$4.messages) {
                parcel$$10.writeString(string$$4);
            }
        }
        // The boolean is encoded as 1 or 0 and is the last value in the record.
        parcel$$10.writeInt(wSUserStatusMessage$$4.error ? 1 : 0);
    }

    private void writeUserStatus(com.calbenor.model.UserStatus userStatus$$1, Parcel parcel$$11, int int$$8) {
        if (userStatus$$1.idUser == null) {
            parcel$$11.writeInt(-1);
        } else {
            parcel$$11.writeInt(1);
            parcel$$11.writeLong(userStatus$$1.idUser);
        }
        parcel$$11.writeString(userStatus$$1.event);
        parcel$$11.writeString(userStatus$$1.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.calbenor.model.WSUserStatusMessage getParcel() {
        return wSUserStatusMessage$$0;
    }

    public static final class Creator$$27 implements Parcelable.Creator<WSUserStatusMessage$$Parcelable> {
        @Override
        public WSUserStatusMessage$$Parcelable createFromParcel(Parcel parcel) {
            return new WSUserStatusMessage$$Parcelable(parcel);
        }

        @Override
        public WSUserStatusMessage$$Parcelable[] newArray(int size) {
            return new WSUserStatusMessage$$Parcelable[size];
        }
    }
}
