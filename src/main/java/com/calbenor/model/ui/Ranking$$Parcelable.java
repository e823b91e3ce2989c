/*
 * Wraps a Ranking as an Android Parcelable for Parceler. A presence int (-1 for null, 1 otherwise)
 * is followed by idUser, date, qisScore, name and position. readRanking must read the values in
 * exactly the order writeRanking writes them, and that order is not the field declaration order.
 */
package com.calbenor.model.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Ranking$$Parcelable implements Parcelable, ParcelWrapper<com.calbenor.model.ui.Ranking> {

    private com.calbenor.model.ui.Ranking ranking$$0;

    public static final Creator$$15 CREATOR = new Creator$$15();

    public Ranking$$Parcelable(Parcel parcel$$1) {
        com.calbenor.model.ui.Ranking ranking$$1;
        // -1 restores a null Ranking; otherwise the five values follow.
        if (parcel$$1.readInt() == -1) {
            ranking$$1 = null;
        } else {
            ranking$$1 = readRanking(parcel$$1);
        }
        ranking$$0 = ranking$$1;
    }

    public Ranking$$Parcelable(com.calbenor.model.ui.Ranking ranking$$2) {
        ranking$$0 = ranking$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        if (ranking$$0 == null) {
            parcel$$2.writeInt(-1);
        } else {
            parcel$$2.writeInt(1);
            writeRanking(ranking$$0, parcel$$2, flags);
        }
    }

    private com.calbenor.model.ui.Ranking readRanking(Parcel parcel$$3) {
        com.calbenor.model.ui.Ranking ranking$$3;
        // Builds an empty Ranking with the no-argument constructor and then sets its
        // package-private fields directly.
        ranking$$3 = new com.calbenor.model.ui.Ranking();
        ranking$$3.idUser = parcel$$3.readString();
        // The date travels as a Serializable object, so the cast back to Date depends on the
        // writer having written a Date or null. A null date reads back as null.
        ranking$$3.date = (java.util.Date) parcel$$3.readSerializable();
        ranking$$3.qisScore = parcel$$3.readString();
        ranking$$3.name = parcel$$3.readString();
        ranking$$3.position = parcel$$3.readString();
        return ranking$$3;
    }

    private void writeRanking(com.calbenor.model.ui.Ranking ranking$$4, Parcel parcel$$4, int parcelableFlags$$0) {
        // The write order here defines the layout that readRanking reads back.
        parcel$$4.writeString(ranking$$4.idUser);
        parcel$$4.writeSerializable(ranking$$4.date);
        parcel$$4.writeString(ranking$$4.qisScore);
        parcel$$4.writeString(ranking$$4.name);
        parcel$$4.writeString(ranking$$4.position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.calbenor.model.ui.Ranking getParcel() {
        return ranking$$0;
    }

    public static final class Creator$$15 implements Parcelable.Creator<Ranking$$Parcelable> {
        @Override
        public Ranking$$Parcelable createFromParcel(Parcel parcel) {
            return new Ranking$$Parcelable(parcel);
        }

        @Override
        public Ranking$$Parcelable[] newArray(int size) {
            return new Ranking$$Parcelable[size];
        }
    }
}
