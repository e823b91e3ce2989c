/*
 * Wraps a single CategoriesInfoItem for Android Parcel transfer on its own, outside a
 * CategoriesInfo. The stream is an int marker, -1 for a null item and 1 otherwise, followed when
 * present by imgWhite then imgColor as strings. That is the same item layout
 * CategoriesInfo$$Parcelable writes for its nested items. Reading and writing must keep that field
 * order in step.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CategoriesInfo$CategoriesInfoItem$$Parcelable implements Parcelable, ParcelWrapper<CategoriesInfo.CategoriesInfoItem> {

    /**
     * Must remain a public static field named CREATOR for Android to rebuild this wrapper from a
     * Parcel.
     */
    public static final Creator$$7 CREATOR = new Creator$$7();

    private CategoriesInfo.CategoriesInfoItem categoriesInfoItem;

    public CategoriesInfo$CategoriesInfoItem$$Parcelable(CategoriesInfo.CategoriesInfoItem categoriesInfoItem) {
        this.categoriesInfoItem = categoriesInfoItem;
    }

    public CategoriesInfo$CategoriesInfoItem$$Parcelable(Parcel source1) {
        // A -1 marker leaves the item null and reads nothing else; any other value is followed by
        // the two strings.
        categoriesInfoItem =
                source1.readInt() == -1 ? null : readCategoriesInfoItem(source1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (categoriesInfoItem == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeCategoriesInfoItem(categoriesInfoItem, dest, flags);
        }
    }

    @Override
    public CategoriesInfo.CategoriesInfoItem getParcel() {
        return categoriesInfoItem;
    }

    public static final class Creator$$7 implements android.os.Parcelable.Creator<CategoriesInfo$CategoriesInfoItem$$Parcelable> {

        @Override
        public CategoriesInfo$CategoriesInfoItem$$Parcelable createFromParcel(Parcel source) {
            return new CategoriesInfo$CategoriesInfoItem$$Parcelable(source);
        }

        @Override
        public CategoriesInfo$CategoriesInfoItem$$Parcelable[] newArray(int size) {
            return new CategoriesInfo$CategoriesInfoItem$$Parcelable[size];
        }
    }

    private CategoriesInfo.CategoriesInfoItem readCategoriesInfoItem(Parcel parcel) {
        CategoriesInfo.CategoriesInfoItem _categoriesInfoItem_instance = new CategoriesInfo.CategoriesInfoItem();
        _categoriesInfoItem_instance.imgWhite = parcel.readString();
        _categoriesInfoItem_instance.imgColor = parcel.readString();
        return _categoriesInfoItem_instance;
    }

    /**
     * Null strings are allowed here; Parcel.writeString records them and readString returns them
     * as null.
     */
    private void writeCategoriesInfoItem(CategoriesInfo.CategoriesInfoItem categoriesInfoItem, Parcel parcel, int flags) {
        parcel.writeString(categoriesInfoItem.imgWhite);
        parcel.writeString(categoriesInfoItem.imgColor);
    }

}
