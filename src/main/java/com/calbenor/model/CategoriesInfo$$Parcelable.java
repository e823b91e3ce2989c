/*
 * Wraps a CategoriesInfo so it can travel through an Android Parcel, flattening it and its two
 * nested CategoriesInfoItem values into a fixed sequence of ints and strings. writeToParcel and
 * the Parcel constructor mirror each other. Each nullable object is preceded by an int marker, -1
 * for null and 1 for present, and the reader must consume fields in exactly the order the writer
 * emitted them. CREATOR is the entry point Android uses to rebuild the wrapper, and getParcel
 * hands back the rebuilt model.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CategoriesInfo$$Parcelable implements Parcelable, ParcelWrapper<CategoriesInfo> {

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so it must
     * keep that name and stay public static.
     */
    public static final Creator$$6 CREATOR = new Creator$$6();

    private CategoriesInfo categoriesInfo;

    public CategoriesInfo$$Parcelable(CategoriesInfo categoriesInfo) {
        this.categoriesInfo = categoriesInfo;
    }

    public CategoriesInfo$$Parcelable(Parcel source1) {
        // The leading marker decides whether a CategoriesInfo follows; -1 yields a null model
        // without reading anything further.
        categoriesInfo =
        source1.readInt() == -1 ? null : readCategoriesInfo(source1);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (categoriesInfo == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeCategoriesInfo(categoriesInfo, dest, flags);
        }

    }

    @Override
    public CategoriesInfo getParcel() {
        return categoriesInfo;
    }

    public static final class Creator$$6 implements android.os.Parcelable.Creator<CategoriesInfo$$Parcelable> {

        @Override
        public CategoriesInfo$$Parcelable createFromParcel(Parcel source) {
            return new CategoriesInfo$$Parcelable(source);
        }

        @Override
        public CategoriesInfo$$Parcelable[] newArray(int size) {
            return new CategoriesInfo$$Parcelable[size];
        }

    }

    private CategoriesInfo readCategoriesInfo(Parcel parcel) {
        CategoriesInfo _categoriesInfo_instance = new CategoriesInfo();
        // Example: random present and dailyQuestion null is read as 1, imgWhite, imgColor, then
        // -1, leaving dailyQuestion null.
        _categoriesInfo_instance.random =
                parcel.readInt() == -1 ? null : readCategoriesInfoItem(parcel);
        _categoriesInfo_instance.dailyQuestion =
                parcel.readInt() == -1 ? null : readCategoriesInfoItem(parcel);
        return _categoriesInfo_instance;
    }

    private CategoriesInfo.CategoriesInfoItem readCategoriesInfoItem(Parcel parcel) {
        CategoriesInfo.CategoriesInfoItem _categoriesInfoItem_instance = new CategoriesInfo.CategoriesInfoItem();
        _categoriesInfoItem_instance.imgWhite = parcel.readString();
        _categoriesInfoItem_instance.imgColor = parcel.readString();
        return _categoriesInfoItem_instance;
    }

    /**
     * Order here must match readCategoriesInfo: random first, then dailyQuestion, each behind its
     * own -1/1 marker.
     */
    private void writeCategoriesInfo(CategoriesInfo categoriesInfo, Parcel parcel, int flags) {
        if (categoriesInfo.random == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeCategoriesInfoItem(categoriesInfo.random, parcel, flags);
        }
        if (categoriesInfo.dailyQuestion == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeCategoriesInfoItem(categoriesInfo.dailyQuestion, parcel, flags);
        }
    }

    private void writeCategoriesInfoItem(CategoriesInfo.CategoriesInfoItem categoriesInfoItem, Parcel parcel, int flags) {
        parcel.writeString(categoriesInfoItem.imgWhite);
        parcel.writeString(categoriesInfoItem.imgColor);
    }

}
