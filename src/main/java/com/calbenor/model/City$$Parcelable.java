/*
 * Wraps a City for Android Parcel transfer as an int marker, -1 for null and 1 otherwise, followed
 * by idCity and name as strings, read back in that same order.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class City$$Parcelable implements Parcelable, ParcelWrapper<City> {

    /**
     * Must stay a public static field named CREATOR so Android can recreate the wrapper.
     */
    public static final Creator$$23 CREATOR = new Creator$$23();

    private City city;

    public City$$Parcelable(City city) {
        this.city = city;
    }

    public City$$Parcelable(Parcel source1) {
        // A -1 marker yields a null City and nothing more is read.
        city =
        source1.readInt() == -1 ? null : readCity(source1);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (city == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeCity(city, dest, flags);
        }

    }

    @Override
    public City getParcel() {
        return city;
    }

    public static final class Creator$$23 implements android.os.Parcelable.Creator<City$$Parcelable> {

        @Override
        public City$$Parcelable createFromParcel(Parcel source) {
            return new City$$Parcelable(source);
        }

        @Override
        public City$$Parcelable[] newArray(int size) {
            return new City$$Parcelable[size];
        }

    }

    private City readCity(Parcel parcel) {
        City _city_instance = new City();
        _city_instance.idCity = parcel.readString();
        _city_instance.name = parcel.readString();
        return _city_instance;
    }

    /**
     * Order must match readCity: idCity first, then name; swapping either side would exchange the
     * two values.
     */
    private void writeCity(City city, Parcel parcel, int flags) {
        parcel.writeString(city.idCity);
        parcel.writeString(city.name);
    }

}
