/*
 * Wraps a SpecialCategory so the org.parceler ParcelWrapper contract can carry it through an
 * Android Parcel. writeToParcel writes a presence flag and then each field of the category,
 * including those it inherits from QuestionCategory, in one fixed sequence. The Parcel constructor
 * reads the flag and, unless it is -1, builds a new SpecialCategory by reading that same sequence.
 * getParcel returns the wrapped object, or null.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class SpecialCategory$$Parcelable
        implements Parcelable, ParcelWrapper<com.calbenor.model.SpecialCategory> {

    /**
     * The wrapped category. It may be null, which is encoded as the flag -1.
     */
    private SpecialCategory specialCategory$$0;

    public SpecialCategory$$Parcelable(SpecialCategory specialCategory$$2) {
        specialCategory$$0 = specialCategory$$2;
    }

    /**
     * Android needs a public static CREATOR field to rebuild Parcelable objects, so this field is
     * read by the framework and not by the shown code.
     */
    @SuppressWarnings("unused")
    public static final Creator$$22 CREATOR = new Creator$$22();

    public SpecialCategory$$Parcelable(Parcel parcel$$4) {
        // The leading int marks presence: -1 yields a null category, and any other value means a
        // full record follows.
        specialCategory$$0 = parcel$$4.readInt() == -1 ? null : readSpecialCategory(parcel$$4);
    }

    @Override
    public void writeToParcel(Parcel parcel$$5, int flags) {
        // This flag must stay in step with the check in the Parcel constructor, -1 for null and 1
        // otherwise.
        if (specialCategory$$0 == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(1);
            writeSpecialCategory(specialCategory$$0, parcel$$5, flags);
        }
    }

    /**
     * Reads the fields in exactly the order writeSpecialCategory wrote them. A Parcel holds no
     * field names, so changing one order without the other shifts every later value into the wrong
     * field. The fields are set directly, which needs package access to SpecialCategory and
     * QuestionCategory.
     */
    private SpecialCategory readSpecialCategory(Parcel parcel$$0) {

        SpecialCategory specialCategory$$1 = new SpecialCategory();

        // Booleans travel as ints and only 1 reads back as true. A writer that stores 1 or 0 gives
        // true to true and false to false, and any other stored int would read as false.
        specialCategory$$1.showCities = parcel$$0.readInt() == 1;
        specialCategory$$1.needsAcceptance = parcel$$0.readInt() == 1;
        specialCategory$$1.idGameType = parcel$$0.readString();
        specialCategory$$1.specialImage = parcel$$0.readString();
        specialCategory$$1.idSpecialCategory = parcel$$0.readString();
        specialCategory$$1.available = parcel$$0.readInt() == 1;
        specialCategory$$1.banner = parcel$$0.readString();
        specialCategory$$1.description = parcel$$0.readString();
        specialCategory$$1.finished = parcel$$0.readInt() == 1;
        // The date is written by writeSerializable and is cast back to Date here.
        specialCategory$$1.availableDate = (Date) parcel$$0.readSerializable();
        specialCategory$$1.hasRanking = parcel$$0.readInt() == 1;
        specialCategory$$1.specialDescription = parcel$$0.readString();
        specialCategory$$1.hasRules = parcel$$0.readInt() == 1;
        specialCategory$$1.expired = parcel$$0.readInt() == 1;
        specialCategory$$1.specialCode = parcel$$0.readString();
        // answered and right are plain counts, not flags, so they are read without the == 1 test.
        specialCategory$$1.answered = parcel$$0.readInt();
        specialCategory$$1.hasChildren = parcel$$0.readInt() == 1;
        specialCategory$$1.imgWhite = parcel$$0.readString();
        specialCategory$$1.imgColor = parcel$$0.readString();
        specialCategory$$1.right = parcel$$0.readInt();
        specialCategory$$1.categoryAll = parcel$$0.readInt() == 1;
        specialCategory$$1.idCategory = parcel$$0.readString();
        specialCategory$$1.highlight = parcel$$0.readInt() == 1;
        specialCategory$$1.premium = parcel$$0.readInt() == 1;
        specialCategory$$1.purchased = parcel$$0.readInt() == 1;
        specialCategory$$1.isEnabled = parcel$$0.readInt() == 1;
        specialCategory$$1.name = parcel$$0.readString();
        specialCategory$$1.nameFatherCategory = parcel$$0.readString();
        specialCategory$$1.idFatherCategory = parcel$$0.readString();
        return specialCategory$$1;
    }

    /**
     * Writes each boolean as 1 or 0 and each string and int directly, in the order that
     * readSpecialCategory reads them.
     */
    private void writeSpecialCategory(SpecialCategory specialCategory$$2, Parcel parcel$$6, int flags) {
        parcel$$6.writeInt(specialCategory$$2.showCities ? 1 : 0);
        parcel$$6.writeInt(specialCategory$$2.needsAcceptance ? 1 : 0);
        parcel$$6.writeString(specialCategory$$2.idGameType);
        parcel$$6.writeString(specialCategory$$2.specialImage);
        parcel$$6.writeString(specialCategory$$2.idSpecialCategory);
        parcel$$6.writeInt(specialCategory$$2.available ? 1 : 0);
        parcel$$6.writeString(specialCategory$$2.banner);
        parcel$$6.writeString(specialCategory$$2.description);
        parcel$$6.writeInt(specialCategory$$2.finished ? 1 : 0);
        // This is the only value sent through Java serialization, because Date is an object and
        // not a primitive or a string.
        parcel$$6.writeSerializable(specialCategory$$2.availableDate);
        parcel$$6.writeInt(specialCategory$$2.hasRanking ? 1 : 0);
        parcel$$6.writeString(specialCategory$$2.specialDescription);
        parcel$$6.writeInt(specialCategory$$2.hasRules ? 1 : 0);
        parcel$$6.writeInt(specialCategory$$2.expired ? 1 : 0);
        parcel$$6.writeString(specialCategory$$2.specialCode);
        parcel$$6.writeInt(specialCategory$$2.answered);
        parcel$$6.writeInt(specialCategory$$2.hasChildren ? 1 : 0);
        parcel$$6.writeString(specialCategory$$2.imgWhite);
        parcel$$6.writeString(specialCategory$$2.imgColor);
        parcel$$6.writeInt(specialCategory$$2.right);
        parcel$$6.writeInt(specialCategory$$2.categoryAll ? 1 : 0);
        parcel$$6.writeString(specialCategory$$2.idCategory);
        parcel$$6.writeInt(specialCategory$$2.highlight ? 1 : 0);
        parcel$$6.writeInt(specialCategory$$2.premium ? 1 : 0);
        parcel$$6.writeInt(specialCategory$$2.purchased ? 1 : 0);
        parcel$$6.writeInt(specialCategory$$2.isEnabled ? 1 : 0);
        parcel$$6.writeString(specialCategory$$2.name);
        parcel$$6.writeString(specialCategory$$2.nameFatherCategory);
        parcel$$6.writeString(specialCategory$$2.idFatherCategory);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public SpecialCategory getParcel() {
        return specialCategory$$0;
    }

    /**
     * The factory stored in CREATOR, which rebuilds wrappers from a Parcel and makes arrays of
     * them.
     */
    public static final class Creator$$22 implements Parcelable.Creator<SpecialCategory$$Parcelable> {
        @Override
        public SpecialCategory$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new SpecialCategory$$Parcelable(parcel$$3);
        }

        @Override
        public SpecialCategory$$Parcelable[] newArray(int size) {
            return new SpecialCategory$$Parcelable[size];
        }
    }
}
