/*
 * Wraps a ProfilePersonalStats as an Android Parcelable for Parceler. writeToParcel writes a
 * presence int (-1 for null, 1 otherwise) and then the four strings, and the Parcel constructor
 * reads the same sequence back. The strings carry no labels, so the write and read helpers must
 * keep the order answered, favourite, redeem, approvedQuestion.
 */
package com.calbenor.model.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ProfilePersonalStats$$Parcelable implements Parcelable, ParcelWrapper<com.calbenor.model.ui.ProfilePersonalStats> {

    private com.calbenor.model.ui.ProfilePersonalStats profilePersonalStats$$0;

    /**
     * Android locates this Creator through the CREATOR field name when it unparcels the wrapper.
     */
    public static final Creator$$17 CREATOR = new Creator$$17();

    public ProfilePersonalStats$$Parcelable(Parcel parcel$$1) {
        com.calbenor.model.ui.ProfilePersonalStats profilePersonalStats$$1;
        // -1 restores a null stats object; any other marker means four strings follow.
        if (parcel$$1.readInt() == -1) {
            profilePersonalStats$$1 = null;
        } else {
            profilePersonalStats$$1 = readProfilePersonalStats(parcel$$1);
        }
        profilePersonalStats$$0 = profilePersonalStats$$1;
    }

    public ProfilePersonalStats$$Parcelable(com.calbenor.model.ui.ProfilePersonalStats profilePersonalStats$$2) {
        profilePersonalStats$$0 = profilePersonalStats$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        if (profilePersonalStats$$0 == null) {
            parcel$$2.writeInt(-1);
        } else {
            parcel$$2.writeInt(1);
            writeProfilePersonalStats(profilePersonalStats$$0, parcel$$2, flags);
        }
    }

    /**
     * The class has no no-argument constructor, so all four strings are read into locals first and
     * then passed to the four-argument constructor. Swapping two reads would silently swap the
     * values, for example putting the redeem string into favourite.
     */
    private com.calbenor.model.ui.ProfilePersonalStats readProfilePersonalStats(Parcel parcel$$3) {
        com.calbenor.model.ui.ProfilePersonalStats profilePersonalStats$$3;
        java.lang.String answered$$0 = parcel$$3.readString();
        java.lang.String favourite$$0 = parcel$$3.readString();
        java.lang.String redeem$$0 = parcel$$3.readString();
        java.lang.String approvedQuestion$$0 = parcel$$3.readString();
        profilePersonalStats$$3 = new com.calbenor.model.ui.ProfilePersonalStats(answered$$0, favourite$$0, redeem$$0, approvedQuestion$$0
        );
        return profilePersonalStats$$3;
    }

    /**
     * The fields are read directly, which works because they are package-private and this class is
     * in the same package. Null strings are allowed, since Parcel.writeString records null and
     * readString returns it.
     */
    private void writeProfilePersonalStats(com.calbenor.model.ui.ProfilePersonalStats profilePersonalStats$$4, Parcel parcel$$4, int parcelableFlags$$0) {
        parcel$$4.writeString(profilePersonalStats$$4.answered);
        parcel$$4.writeString(profilePersonalStats$$4.favourite);
        parcel$$4.writeString(profilePersonalStats$$4.redeem);
        parcel$$4.writeString(profilePersonalStats$$4.approvedQuestion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.calbenor.model.ui.ProfilePersonalStats getParcel() {
        return profilePersonalStats$$0;
    }

    public static final class Creator$$17 implements Parcelable.Creator<ProfilePersonalStats$$Parcelable> {
        @Override
        public ProfilePersonalStats$$Parcelable createFromParcel(Parcel parcel) {
            return new ProfilePersonalStats$$Parcelable(parcel);
        }

        @Override
        public ProfilePersonalStats$$Parcelable[] newArray(int size) {
            return new ProfilePersonalStats$$Parcelable[size];
        }
    }
}
