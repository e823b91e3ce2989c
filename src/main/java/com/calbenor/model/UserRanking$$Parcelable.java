package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Same UserRanking layout as the nested one in WSRanking$$Parcelable; a change to the fields must
 * be made in both.
 */
public class UserRanking$$Parcelable implements Parcelable, ParcelWrapper<UserRanking> {

    private UserRanking userRanking$$0;
    public static final Creator$$4 CREATOR = new Creator$$4();

    public UserRanking$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null UserRanking; any other value means the fields follow.
        userRanking$$0 = parcel$$0.readInt() == -1 ? null : readUserRanking(parcel$$0);
    }

    public UserRanking$$Parcelable(UserRanking userRanking$$1) {
        userRanking$$0 = userRanking$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (userRanking$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeUserRanking(userRanking$$0, parcel$$1, flags);
        }
    }

    private UserRanking readUserRanking(Parcel parcel$$2) {
        UserRanking userRanking$$2 = new UserRanking();
        userRanking$$2.idUser = parcel$$2.readString();
        userRanking$$2.country = parcel$$2.readString();
        userRanking$$2.image = parcel$$2.readString();
        userRanking$$2.score = parcel$$2.readInt();
        userRanking$$2.name = parcel$$2.readString();
        userRanking$$2.state = parcel$$2.readString();
        userRanking$$2.position = parcel$$2.readInt();
        return userRanking$$2;
    }

    private void writeUserRanking(UserRanking userRanking$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeString(userRanking$$3.idUser);
        parcel$$3.writeString(userRanking$$3.country);
        parcel$$3.writeString(userRanking$$3.image);
        parcel$$3.writeInt(userRanking$$3.score);
        parcel$$3.writeString(userRanking$$3.name);
        parcel$$3.writeString(userRanking$$3.state);
        parcel$$3.writeInt(userRanking$$3.position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UserRanking getParcel() {
        return userRanking$$0;
    }

    public static final class Creator$$4 implements Parcelable.Creator<UserRanking$$Parcelable> {
        @Override
        public UserRanking$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new UserRanking$$Parcelable(parcel$$4);
        }

        @Override
        public UserRanking$$Parcelable[] newArray(int size) {
            return new UserRanking$$Parcelable[size];
        }
    }
}
