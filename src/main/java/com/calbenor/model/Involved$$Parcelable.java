/*
 * Wraps an Involved so Android can pass it through a Parcel, in the form Parceler's ParcelWrapper
 * expects. writeToParcel writes a presence marker and then each field in a fixed order. The Parcel
 * constructor reads the marker and the fields back in that same order into a new Involved.
 * CREATOR.createFromParcel is the entry the platform uses to rebuild the wrapper, and getParcel
 * hands the unwrapped Involved back.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Involved$$Parcelable
    implements Parcelable, ParcelWrapper<Involved>
{

    /**
     * The wrapped object; it may be null, which travels through the Parcel as the -1 marker.
     */
    private com.calbenor.model.Involved involved;
    /**
     * Android looks up a public static field with exactly this name to unmarshal the class, so it
     * must keep this name and stay static.
     */
    public final static Involved$$Parcelable.Creator$$57 CREATOR = new Involved$$Parcelable.Creator$$57();

    public Involved$$Parcelable(Parcel parcel) {
        com.calbenor.model.Involved readInvolved;
        // -1 means the writer held a null Involved; any other value, normally 1, means the field
        // data follows.
        if (parcel .readInt() == -1) {
            readInvolved = null;
        } else {
            readInvolved = readcom_calbenor_model_Involved(parcel);
        }
        involved = readInvolved;
    }

    public Involved$$Parcelable(com.calbenor.model.Involved wrapped) {
        involved = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (involved == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writecom_calbenor_model_Involved(involved, parcel, flags);
        }
    }

    /**
     * Fields must be read in exactly the order writecom_calbenor_model_Involved writes them. Moving
     * a line in only one of the two methods shifts every later value into the wrong field.
     */
    private com.calbenor.model.Involved readcom_calbenor_model_Involved(Parcel parcel) {
        com.calbenor.model.Involved result = new com.calbenor.model.Involved();
        result.image = parcel .readString();
        result.country = parcel .readString();
        result.neuros = parcel .readString();
        result.fullName = parcel .readString();
        // Booleans travel as ints; only exactly 1 reads back as true, matching the 1 or 0 that
        // writecom_calbenor_model_Involved writes.
        result.started = (parcel .readInt() == 1);
        result.finished = (parcel .readInt() == 1);
        result.type = parcel .readString();
        result.idUser = parcel .readString();
        result.score = parcel .readString();
        result.wrongAnswers = parcel .readString();
        result.winner = (parcel .readInt() == 1);
        result.bonusFriendship = parcel .readString();
        result.name = parcel .readString();
        result.qisGain = parcel .readString();
        result.cancelled = (parcel .readInt() == 1);
        result.qis = parcel .readString();
        result.time = parcel .readString();
        result.state = parcel .readString();
        result.correctAnswers = parcel .readString();
        result.bonusPremium = parcel .readString();
        return result;
    }

    /**
     * String fields may be null; Parcel.writeString accepts null and readString returns it, so
     * nulls come back unchanged.
     */
    private void writecom_calbenor_model_Involved(com.calbenor.model.Involved source, Parcel parcel, int flags) {
        parcel .writeString(source .image);
        parcel .writeString(source .country);
        parcel .writeString(source .neuros);
        parcel .writeString(source .fullName);
        parcel .writeInt(source .started ? 1 : 0);
        parcel .writeInt(source .finished ? 1 : 0);
        parcel .writeString(source .type);
        parcel .writeString(source .idUser);
        parcel .writeString(source .score);
        parcel .writeString(source .wrongAnswers);
        parcel .writeInt(source .winner ? 1 : 0);
        parcel .writeString(source .bonusFriendship);
        parcel .writeString(source .name);
        parcel .writeString(source .qisGain);
        parcel .writeInt(source .cancelled ? 1 : 0);
        parcel .writeString(source .qis);
        parcel .writeString(source .time);
        parcel .writeString(source .state);
        parcel .writeString(source .correctAnswers);
        parcel .writeString(source .bonusPremium);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return  0;
    }

    @Override
    public com.calbenor.model.Involved getParcel() {
        // Returns the wrapped instance itself, or null if null was wrapped or read.
        return involved;
    }

    public static final class Creator$$57
        implements Parcelable.Creator<Involved$$Parcelable>
    {


        @Override
        public Involved$$Parcelable createFromParcel(Parcel parcel) {
            return new Involved$$Parcelable(parcel);
        }

        @Override
        public Involved$$Parcelable[] newArray(int size) {
            // Only allocates the array; the platform fills its slots.
            return new Involved$$Parcelable[(size)] ;
        }

    }

}
