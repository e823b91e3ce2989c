/*
 * Holds a prize category's id and name, built from JSON or restored from a Parcel.
 * getListFromJSONObject turns an object keyed "0", "1" and so on into a list.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeCategory implements Parcelable {

    private String id;
    private String name;

    /**
     * Reads id then name, the same order writeToParcel writes them.
     */
    public PrizeCategory(Parcel in) {
        readFromParcel(in);
    }

    /** Gerar uma lista de objetos de categoria de recompensa (prize) com base em um JSONObject */
    public static ArrayList<PrizeCategory> getListFromJSONObject(JSONObject jResult){

        // Uses the same index scheme as Prize.getListFromJSONObject: keys "0" to length()-1, with
        // failing entries printed and skipped.
        ArrayList<PrizeCategory> prizeCategoryList = new ArrayList<>();

        for(int i=0; i<jResult.length(); i++){

            JSONObject jObject;
            try {
                jObject = jResult.getJSONObject(Integer.toString(i));
                prizeCategoryList.add(new PrizeCategory(jObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return prizeCategoryList;
    }

    public PrizeCategory(JSONObject jObject){

        // A null jObject leaves both fields null. Otherwise both keys are read without a has
        // check.
        if(jObject != null){

            this.id = ModelGeneric.getAttributeValueString(jObject, "id_category");

            this.name = ModelGeneric.getAttributeValueString(jObject, "name");
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public void readFromParcel(Parcel in) {
        // A null Parcel leaves the fields null instead of throwing.
        if(in != null) {
            id = in.readString();
            name = in.readString();
        }
    }

    /**
     * The platform calls this required public static CREATOR to rebuild instances.
     */
    public static final Creator<PrizeCategory> CREATOR = new Creator<PrizeCategory>() {
        @Override
        public PrizeCategory createFromParcel(Parcel in) {
            return new PrizeCategory(in);
        }

        @Override
        public PrizeCategory[] newArray(int size) {
            return new PrizeCategory[size];
        }
    };
}
