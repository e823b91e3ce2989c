/*
 * Represents a country as a display name and ISO code, and builds country lists from the
 * platform's ISO country table with names localized to the default locale. getAllCountries keeps
 * the order of Locale.getISOCountries, which lets getCountry(String) map a code to its list entry
 * by index. getPreferedCountries moves five codes to the front, behind a blank entry.
 */
package com.calbenor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MyCountry implements Serializable {

    private String name;
    private String iso;

    public MyCountry(){
    }

    public MyCountry(String name, String iso){
        this.name = name;
        this.iso = iso;
    }

    public String getName() {
        return name;
    }


    public String getISO() {
        return iso;
    }

    /**
     * Returns only the name, so an instance made with the no-argument constructor returns null.
     */
    public String toString() {
        return name;
    }

    public static final List<MyCountry> getAllCountries(){
        List<MyCountry> countries = new ArrayList<MyCountry>();
        for(String isoContry : getIsoCountries()){
            Locale loc = new Locale("", isoContry);
            countries.add(new MyCountry(loc.getDisplayCountry(),isoContry));
        }
        return countries;
    }

    public static String[] getIsoCountries(){
        return Locale.getISOCountries();
    }


    /**
     * Builds the full list and finds the code's position in the same ISO array, so both must
     * follow one order. The lookup is case-sensitive, so "br" returns null.
     */
    public static final MyCountry getCountry(String countryISO){
        MyCountry country = null;
        if (countryISO != null){
            List<MyCountry> countryList = getAllCountries();
            List<String> arrayCountryISO = Arrays.asList(getIsoCountries());
            int indexCountry = arrayCountryISO.indexOf(countryISO);
            if (indexCountry > -1 && indexCountry < countryList.size()) {
                country = countryList.get(indexCountry);
            }
        }
        return country;
    }

    /**
     * Linear scan comparing ISO codes; a null code returns null, and a list entry with a null ISO
     * code throws NullPointerException.
     */
    public static final MyCountry getCountry(List<MyCountry> countryList, String countryISO){
        if (countryISO != null){
            for (MyCountry country : countryList){
                if (country.getISO().equals(countryISO)){
                    return  country;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof MyCountry){
            MyCountry c = (MyCountry)o;
            // Both the ISO code and the name must match, and an instance built with the
            // no-argument constructor throws NullPointerException here. hashCode uses the same two
            // fields, so equal objects hash alike.
            result = (this.getISO().equals(c.getISO()) && this.getName().equals(c.getName()));
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = iso != null ? iso.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public final static List<MyCountry> getPreferedCountries(){
        List<MyCountry> countries = new ArrayList<MyCountry>();
        List<MyCountry> prefered = new ArrayList<MyCountry>();
        for(String isoContry : getIsoCountries()){
            Locale loc = new Locale("", isoContry);
            if (isoContry.equals("BR") || isoContry.equals("US")  || isoContry.equals("ES")  || isoContry.equals("PT") || isoContry.equals("CN")){
                prefered.add(new MyCountry(loc.getDisplayCountry(),isoContry));
            } else {
                countries.add(new MyCountry(loc.getDisplayCountry(), isoContry));
            }
        }
        // Puts the five matched codes first, in the order getISOCountries lists them, and then
        // inserts an entry with a blank name and code at index 0 ahead of them.
        countries.addAll(0,prefered);
        countries.add(0,new MyCountry("",""));
        return countries;
    }
}
