package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Same UserStatus layout as in WSUserStatusMessage$$Parcelable: idUser as a marker int followed
 * by the long only when present, then event and status.
 */
public class UserStatus$$Parcelable implements Parcelable, ParcelWrapper<UserStatus> {

    private UserStatus userStatus$$0;
    public static final Creator$$5 CREATOR = new Creator$$5();

    public UserStatus$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null UserStatus; any other value means the fields follow.
        userStatus$$0 = parcel$$0.readInt() == -1 ? null : readUserStatus(parcel$$0);
    }

    public UserStatus$$Parcelable(UserStatus userStatus$$1) {
        userStatus$$0 = userStatus$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (userStatus$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeUserStatus(userStatus$$0, parcel$$1, flags);
        }
    }

    private UserStatus readUserStatus(Parcel parcel$$2) {
        UserStatus userStatus$$2 = new UserStatus();
        userStatus$$2.idUser = parcel$$2.readInt() < 0 ? null : parcel$$2.readLong();
        userStatus$$2.event = parcel$$2.readString();
        userStatus$$2.status = parcel$$2.readString();
        return userStatus$$2;
    }

    private void writeUserStatus(UserStatus userStatus$$3, Parcel parcel$$3, int flags) {
        if (userStatus$$3.idUser == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeLong(userStatus$$3.idUser);
        }
        parcel$$3.writeString(userStatus$$3.event);
        parcel$$3.writeString(userStatus$$3.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UserStatus getParcel() {
        return userStatus$$0;
    }

    public static final class Creator$$5 implements Parcelable.Creator<UserStatus$$Parcelable> {
        @Override
        public UserStatus$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new UserStatus$$Parcelable(parcel$$4);
        }

        @Override
        public UserStatus$$Parcelable[] newArray(int size) {
            return new UserStatus$$Parcelable[size];
        }
    }
}
