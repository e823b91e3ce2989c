/*
 * Wraps an Answer so it can be carried in an Android Parcel. writeToParcel writes a presence flag
 * and then the fields, and the Parcel constructor reads them back in the same order. The CREATOR
 * lets the platform rebuild the wrapper from a Parcel, and getParcel hands back the wrapped
 * Answer, which may be null.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Answer$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.Answer>
{

    private com.calbenor.model.Answer answer;
    public static final Creator$$51 CREATOR = new Creator$$51();

    public Answer$$Parcelable(Parcel parcel)
    {
        com.calbenor.model.Answer result = null;
        // A -1 flag means a null Answer was written; any other value means the three fields
        // follow.
        if(parcel.readInt() != -1)
            result = readAnswer(parcel);
        answer = result;
    }

    public Answer$$Parcelable(com.calbenor.model.Answer answer)
    {
        this.answer = answer;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        if(answer == null)
        {
            // Only the flag is written for null, so the reader must stop after it.
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeAnswer(answer, parcel, flags);
        }
    }

    private com.calbenor.model.Answer readAnswer(Parcel parcel)
    {
        com.calbenor.model.Answer result = new com.calbenor.model.Answer();
        // Reads follow writeAnswer's order (answer, id, sId); changing one side alone makes values
        // land in the wrong fields.
        result.answer = parcel.readString();
        result.id = parcel.readInt();
        result.sId = parcel.readString();
        return result;
    }

    private void writeAnswer(com.calbenor.model.Answer value, Parcel parcel, int flags)
    {
        parcel.writeString(value.answer);
        parcel.writeInt(value.id);
        parcel.writeString(value.sId);
    }

    public com.calbenor.model.Answer getParcel()
    {
        return answer;
    }

    public static final class Creator$$51
        implements Parcelable.Creator<com.calbenor.model.Answer$$Parcelable>
    {

        public com.calbenor.model.Answer$$Parcelable createFromParcel(Parcel parcel)
        {
            return new com.calbenor.model.Answer$$Parcelable(parcel);
        }

        public com.calbenor.model.Answer$$Parcelable[] newArray(int size)
        {
            return new com.calbenor.model.Answer$$Parcelable[size];
        }

    }

}
