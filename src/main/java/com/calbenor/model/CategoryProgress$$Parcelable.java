/*
 * Wraps a CategoryProgress so it can travel in a Parcel. writeToParcel emits the presence int and
 * then the two fields through writeCategoryProgress. The Parcel constructor, reached through
 * CREATOR, reads them back in the same order through readCategoryProgress. getParcel hands back
 * the wrapped object, which may be null.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel layout: a presence int, then current and total.
 */
public class CategoryProgress$$Parcelable implements Parcelable, ParcelWrapper<CategoryProgress> {

    private CategoryProgress categoryProgress$$0;
    public static final Creator$$18 CREATOR = new Creator$$18();

    public CategoryProgress$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null CategoryProgress; any other value means the fields follow.
        categoryProgress$$0 = parcel$$0.readInt() == -1 ? null : readCategoryProgress(parcel$$0);
    }

    public CategoryProgress$$Parcelable(CategoryProgress categoryProgress$$1) {
        categoryProgress$$0 = categoryProgress$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (categoryProgress$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeCategoryProgress(categoryProgress$$0, parcel$$1, flags);
        }
    }

    /**
     * Reads current before total to mirror writeCategoryProgress. Swapping either side alone would
     * exchange the values, so 3 of 10 would come back as 10 of 3.
     */
    private CategoryProgress readCategoryProgress(Parcel parcel$$2) {
        CategoryProgress categoryProgress$$2 = new CategoryProgress();
        categoryProgress$$2.current = parcel$$2.readInt();
        categoryProgress$$2.total = parcel$$2.readInt();
        return categoryProgress$$2;
    }

    private void writeCategoryProgress(CategoryProgress categoryProgress$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeInt(categoryProgress$$3.current);
        parcel$$3.writeInt(categoryProgress$$3.total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CategoryProgress getParcel() {
        return categoryProgress$$0;
    }

    /**
     * Creator that rebuilds the wrapper from a Parcel through the Parcel constructor, and
     * allocates arrays of it.
     */
    public static final class Creator$$18 implements Parcelable.Creator<CategoryProgress$$Parcelable> {
        @Override
        public CategoryProgress$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new CategoryProgress$$Parcelable(parcel$$4);
        }

        @Override
        public CategoryProgress$$Parcelable[] newArray(int size) {
            return new CategoryProgress$$Parcelable[size];
        }
    }
}
