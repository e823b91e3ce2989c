/*
 * Carries a Bountie across an Android Parcel by writing its fields in one fixed order and reading
 * them back in that same order. An instance either wraps an object handed to it directly or
 * rebuilds one from a parcel, which CREATOR passes to the parcel constructor. A leading int marks
 * the wrapped object as absent (-1) or present (1). Each int array is stored as its length
 * followed by its elements, with -1 standing for a null array. getParcel hands the held Bountie
 * back to Parceler's unwrap side.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Class for making Bountie Parcelable using Parceler.
 */
public class Bountie$$Parcelable
    implements Parcelable, ParcelWrapper<Bountie>
{

    /**
     * Android finds this static field by name when it recreates the wrapper on the receiving side.
     * It delegates to the parcel constructor.
     */
    public static final Creator$$26 CREATOR = new Creator$$26();
    private Bountie bountie$$0;

    /**
     * Reads the presence marker that writeToParcel wrote first. A value of -1 means the wrapped
     * object was null, so no field data follows it.
     */
    public Bountie$$Parcelable(android.os.Parcel parcel$$2) {
        if (parcel$$2.readInt() == -1) {
            bountie$$0 = null;
        } else {
            bountie$$0 = readBountie(parcel$$2);
        }
    }

    public Bountie$$Parcelable(Bountie bountie$$2) {
        bountie$$0 = bountie$$2;
    }

    /**
     * The marker has to come before the fields so that the reading constructor knows whether to
     * call readBountie at all.
     */
    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        if (bountie$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeBountie(bountie$$0, parcel$$0, flags);
        }
    }

    /**
     * Reads must match writeBountie one for one, because a Parcel keeps no field names. Adding,
     * removing or reordering a read here without the same change there shifts every later value.
     * Booleans are ints compared with 1, so 1 reads as true and any other value as false.
     */
    private Bountie readBountie(android.os.Parcel parcel$$2) {
        Bountie bountie$$1 = new Bountie();
        bountie$$1.finishedStars = parcel$$2.readInt();
        bountie$$1.recurrences = parcel$$2.readInt();
        bountie$$1.image = parcel$$2.readString();
        bountie$$1.missionId = parcel$$2.readString();
        // Length prefix for neuros. -1 leaves the array null, 0 gives an empty array, and 3 reads
        // the next three ints as its elements.
        int int1$$0 = parcel$$2.readInt();
        int[] int0$$0 = null;
        if (int1$$0 >= 0) {
            int0$$0 = new int[int1$$0];
            for (int int0$$1 = 0; int0$$1 < int1$$0; int0$$1++) {
                int0$$0[int0$$1] = parcel$$2.readInt();
            }
        }
        bountie$$1.neuros = int0$$0;
        bountie$$1.read = (parcel$$2.readInt()==1);
        bountie$$1.recurring = (parcel$$2.readInt()==1);
        // Same length-prefix scheme, this time for values.
        int int1$$1 = parcel$$2.readInt();
        int[] int0$$2 = null;
        if (int1$$1 >= 0) {
            int0$$2 = new int[int1$$1];
            for (int int0$$3 = 0; int0$$3 < int1$$1; int0$$3++) {
                int0$$2[int0$$3] = parcel$$2.readInt();
            }
        }
        bountie$$1.values = int0$$2;
        bountie$$1.currentMessage = parcel$$2.readString();
        bountie$$1.fullMessage = parcel$$2.readString();
        bountie$$1.title = parcel$$2.readString();
        bountie$$1.finishedMessage = parcel$$2.readString();
        bountie$$1.missionFinished = (parcel$$2.readInt()==1);
        bountie$$1.totalStars = parcel$$2.readInt();
        bountie$$1.progress = parcel$$2.readInt();
        // Same length-prefix scheme for qis, the last array in the layout.
        int int1$$2 = parcel$$2.readInt();
        int[] int0$$4 = null;
        if (int1$$2 >= 0) {
            int0$$4 = new int[int1$$2];
            for (int int0$$5 = 0; int0$$5 < int1$$2; int0$$5++) {
                int0$$4[int0$$5] = parcel$$2.readInt();
            }
        }
        bountie$$1.qis = int0$$4;
        bountie$$1.availableLevel = parcel$$2.readInt();
        bountie$$1.bonusType = parcel$$2.readString();
        return bountie$$1;
    }

    /**
     * A null array and an empty one stay distinct after a round trip. For example, null writes
     * [-1], {} writes [0], and {5,7} writes [2,5,7].
     */
    private void writeBountie(Bountie bountie$$1, android.os.Parcel parcel$$1, int flags$$0) {
        parcel$$1.writeInt(bountie$$1.finishedStars);
        parcel$$1.writeInt(bountie$$1.recurrences);
        parcel$$1.writeString(bountie$$1.image);
        parcel$$1.writeString(bountie$$1.missionId);
        if (bountie$$1.neuros == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(bountie$$1 .neuros.length);
            int[] arr$$1 = bountie$$1 .neuros;
            int len$$1 = arr$$1 .length;
            for (int i$$1 = 0; i$$1 < len$$1; i$$1++) {
                int int$$1 = arr$$1[i$$1];
                parcel$$1 .writeInt(int$$1);
            }
        }
        // Booleans are stored as 1 or 0, which readBountie turns back by comparing with 1.
        parcel$$1 .writeInt((bountie$$1 .read ? 1 : 0));
        parcel$$1 .writeInt((bountie$$1 .recurring ? 1 : 0));
        if (bountie$$1 .values == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(bountie$$1 .values.length);
            int[] arr$$2 = bountie$$1 .values;
            int len$$2 = arr$$2 .length;
            for (int i$$2 = 0; i$$2 < len$$2; i$$2++) {
                int int$$2 = arr$$2[i$$2];
                parcel$$1 .writeInt(int$$2);
            }
        }
        parcel$$1 .writeString(bountie$$1 .currentMessage);
        parcel$$1 .writeString(bountie$$1 .fullMessage);
        parcel$$1 .writeString(bountie$$1 .title);
        parcel$$1 .writeString(bountie$$1 .finishedMessage);
        parcel$$1 .writeInt((bountie$$1 .missionFinished? 1 : 0));
        parcel$$1 .writeInt(bountie$$1 .totalStars);
        parcel$$1 .writeInt(bountie$$1 .progress);
        if (bountie$$1 .qis == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(bountie$$1 .qis.length);
            int[] arr$$3 = bountie$$1 .qis;
            int len$$3 = arr$$3 .length;
            for (int i$$3 = 0; i$$3 < len$$3; i$$3++) {
                int int$$3 = arr$$3[i$$3];
                parcel$$1 .writeInt(int$$3);
            }
        }
        parcel$$1 .writeInt(bountie$$1 .availableLevel);
        parcel$$1 .writeString(bountie$$1 .bonusType);
    }

    /**
     * Nothing in the written data needs special handling, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped object, which is null when the parcel carried the -1 marker.
     */
    @Override
    public Bountie getParcel() {
        return bountie$$0;
    }

    /**
     * Builds wrappers from incoming parcels and sizes the arrays of them that Android asks for.
     */
    public static final class Creator$$26
        implements Parcelable.Creator<Bountie$$Parcelable>
    {


        @Override
        public Bountie$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
            return new Bountie$$Parcelable(parcel$$1);
        }

        @Override
        public Bountie$$Parcelable[] newArray(int size) {
            return new Bountie$$Parcelable[size];
        }

    }

}
