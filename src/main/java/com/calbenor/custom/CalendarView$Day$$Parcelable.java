/*
 * Converts a CalendarView.Day to and from an Android Parcel so it can travel in a Bundle or
 * Intent. A wrapper holds the day. writeToParcel emits a presence marker and then seven fields,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * getParcel hands the unwrapped day back to the caller.
 */
package com.calbenor.custom;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public  class CalendarView$Day$$Parcelable implements Parcelable, ParcelWrapper<CalendarView.Day> {

    private CalendarView.Day day;

    public CalendarView$Day$$Parcelable(Parcel parcel) {
        CalendarView.Day readValue;
        // The marker -1 means writeToParcel saw a null day. Any other marker value means a day
        // follows.
        if(parcel.readInt() == -1) {
            readValue = null;
        } else {
            readValue = readDay(parcel);
        }
        day = readValue;
    }

    public CalendarView$Day$$Parcelable(CalendarView.Day day) {
        this.day = day;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if(day == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeDay(day, parcel, flags);
        }
    }

    /**
     * Field order must match writeDay exactly, because a Parcel carries no field names. Swapping
     * two reads would, for example, put the month into year.
     */
    private CalendarView.Day readDay(Parcel parcel) {
        CalendarView.Day result;
        result = new CalendarView.Day();
        result.stateWrong = parcel.readInt() == 1;
        result.stateEnabled = parcel.readInt() == 1;
        result.month = parcel.readInt();
        result.year = parcel.readInt();
        result.stateRight = parcel.readInt() == 1;
        result.day = parcel.readInt();
        result.stateFeatured =  parcel.readInt() == 1;
        return result;
    }

    private void writeDay(CalendarView.Day value, Parcel parcel, int flags) {
        // Booleans travel as 1 or 0, and readDay treats only 1 as true.
        parcel.writeInt(value.stateWrong ? 1 : 0);
        parcel.writeInt(value.stateEnabled ? 1: 0);
        parcel.writeInt(value.month);
        parcel.writeInt(value.year);
        parcel.writeInt(value.stateRight ? 1 : 0);
        parcel.writeInt(value.day);
        parcel.writeInt(value.stateFeatured ? 1 :  0);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public CalendarView.Day getParcel() {

        return day;
    }

    public static final Creator$$1 CREATOR = new Creator$$1();
    public static final class Creator$$1 implements Parcelable.Creator<CalendarView$Day$$Parcelable> {
        @Override
        public CalendarView$Day$$Parcelable createFromParcel(Parcel parcel) {
            return new CalendarView$Day$$Parcelable(parcel);
        }

        @Override
        public CalendarView$Day$$Parcelable[] newArray(int size) {
            return new CalendarView$Day$$Parcelable[size];
        }
    }

}
