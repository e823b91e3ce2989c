package com.calbenor.model.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * ProfileGeneralAverage has no no-arg constructor, so the strings are read into locals and
 * passed to its constructor in parcel order.
 */
public class ProfileGeneralAverage$$Parcelable implements Parcelable, ParcelWrapper<ProfileGeneralAverage> {

    private ProfileGeneralAverage profileGeneralAverage$$0;
    public static final Creator$$59 CREATOR = new Creator$$59();

    public ProfileGeneralAverage$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null ProfileGeneralAverage; any other value means the fields follow.
        profileGeneralAverage$$0 = parcel$$0.readInt() == -1 ? null : readProfileGeneralAverage(parcel$$0);
    }

    public ProfileGeneralAverage$$Parcelable(ProfileGeneralAverage profileGeneralAverage$$1) {
        profileGeneralAverage$$0 = profileGeneralAverage$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (profileGeneralAverage$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeProfileGeneralAverage(profileGeneralAverage$$0, parcel$$1, flags);
        }
    }

    private ProfileGeneralAverage readProfileGeneralAverage(Parcel parcel$$2) {
        String right$$0 = parcel$$2.readString();
        String wrong$$0 = parcel$$2.readString();
        return new ProfileGeneralAverage(right$$0, wrong$$0);
    }

    private void writeProfileGeneralAverage(ProfileGeneralAverage profileGeneralAverage$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeString(profileGeneralAverage$$3.right);
        parcel$$3.writeString(profileGeneralAverage$$3.wrong);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ProfileGeneralAverage getParcel() {
        return profileGeneralAverage$$0;
    }

    public static final class Creator$$59 implements Parcelable.Creator<ProfileGeneralAverage$$Parcelable> {
        @Override
        public ProfileGeneralAverage$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new ProfileGeneralAverage$$Parcelable(parcel$$4);
        }

        @Override
        public ProfileGeneralAverage$$Parcelable[] newArray(int size) {
            return new ProfileGeneralAverage$$Parcelable[size];
        }
    }
}
