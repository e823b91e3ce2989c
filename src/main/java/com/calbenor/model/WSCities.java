/*
 * Holds a cities response whose data wraps a city list; getCities returns a fresh empty list
 * instead of null, while the field itself may stay null.
 */
package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WSCities extends WsError {

    DataCities data;

    public DataCities getData() {
        return data;
    }

    @Parcel
    public static class DataCities{
        List<City> cities;

        public List<City> getCities() {
            return cities==null?new ArrayList<>(0):cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }
}
