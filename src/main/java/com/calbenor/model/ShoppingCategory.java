/*
 * Models a shopping category that can be passed through an Android Parcel. Its three strings are
 * written and read back in one fixed order, and the CREATOR rebuilds an instance from a Parcel
 * through the Parcel constructor. Its text form is its name.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingCategory extends ModelGeneric implements Parcelable {

    public static final Creator<ShoppingCategory> CREATOR = new Creator<ShoppingCategory>() {
        @Override
        public ShoppingCategory createFromParcel(Parcel in) {
            return new ShoppingCategory(in);
        }

        @Override
        public ShoppingCategory[] newArray(int size) {
            return new ShoppingCategory[size];
        }
    };
    private String id;
    private String name;
    private String descricao;

    public ShoppingCategory(Parcel in) {
        // Fields stay null if the Parcel is null, because readFromParcel skips all reads then.
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing. The order id, name, descricao must match
        // readFromParcel exactly, since a Parcel stores values by position only.
        if (dest != null) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(descricao);
        }

    }

    private void readFromParcel(Parcel dest) {
        if (dest != null) {
            id = dest.readString();
            name = dest.readString();
            descricao = dest.readString();
        }
    }

    @Override
    public String toString() {
        // Returns the name as is, so a category read from a null Parcel prints as null.
        return name;
    }
}
