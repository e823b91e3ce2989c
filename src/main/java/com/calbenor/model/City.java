/*
 * Simple city value with an id and a name, parcelable via City$$Parcelable and with name bound to
 * the JSON key city for Gson.
 */
package com.calbenor.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class City {

    String idCity;
    @SerializedName("city")
    String name;

    public City() {

    }

    public City(String id, String name) {
        this.idCity = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getIdCity() {
        return idCity;
    }
}
