/*
 * Carries a ProfileLevel through an Android Parcel: writeToParcel writes a presence marker and,
 * for a non-null object, the three ints, and CREATOR rebuilds the wrapper through the Parcel
 * constructor, which reads them back in the same order. getParcel hands back the wrapped object.
 */
package com.calbenor.model.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel layout: a presence int, then level, right and total.
 */
public class ProfileLevel$$Parcelable implements Parcelable, ParcelWrapper<ProfileLevel> {

    private ProfileLevel profileLevel$$0;
    /**
     * Android finds this static field by name when unparcelling; createFromParcel just calls the
     * Parcel constructor.
     */
    public static final Creator$$60 CREATOR = new Creator$$60();

    public ProfileLevel$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null ProfileLevel; any other value means the fields follow.
        profileLevel$$0 = parcel$$0.readInt() == -1 ? null : readProfileLevel(parcel$$0);
    }

    /**
     * Keeps the given reference itself; a null object is allowed and is written as the -1 marker.
     */
    public ProfileLevel$$Parcelable(ProfileLevel profileLevel$$1) {
        profileLevel$$0 = profileLevel$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (profileLevel$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeProfileLevel(profileLevel$$0, parcel$$1, flags);
        }
    }

    /**
     * Reads must follow writeProfileLevel's order exactly: all three fields are ints, so a swap
     * would go unnoticed and put, say, total into right.
     */
    private ProfileLevel readProfileLevel(Parcel parcel$$2) {
        ProfileLevel profileLevel$$2 = new ProfileLevel();
        profileLevel$$2.level = parcel$$2.readInt();
        profileLevel$$2.right = parcel$$2.readInt();
        profileLevel$$2.total = parcel$$2.readInt();
        return profileLevel$$2;
    }

    private void writeProfileLevel(ProfileLevel profileLevel$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeInt(profileLevel$$3.level);
        parcel$$3.writeInt(profileLevel$$3.right);
        parcel$$3.writeInt(profileLevel$$3.total);
    }

    @Override
    public int describeContents() {
        // Zero: the contents hold no file descriptors.
        return 0;
    }

    @Override
    public ProfileLevel getParcel() {
        return profileLevel$$0;
    }

    public static final class Creator$$60 implements Parcelable.Creator<ProfileLevel$$Parcelable> {
        @Override
        public ProfileLevel$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new ProfileLevel$$Parcelable(parcel$$4);
        }

        @Override
        public ProfileLevel$$Parcelable[] newArray(int size) {
            return new ProfileLevel$$Parcelable[size];
        }
    }
}
