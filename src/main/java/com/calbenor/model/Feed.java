package com.calbenor.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Represents an Feed item with Parceler
 *
 */
@Parcel
public class Feed extends NotificationGeneric {

    public Feed(){
        super();
    }

    /***
     * Constructor to convert JSON object into a Java class instance
     *
     * @param object - {@link org.json.JSONObject}
     */
    public Feed(JSONObject object){
        super(object);
    }

    /***
     * Factory method to convert an array JSON objects into a list of objects
     *
     * @param json - {@link org.json.JSONObject}
     * @return list of feeds read until the first invalid entry
     */
    public static ArrayList<Feed> getListFrom(JSONObject json){
        ArrayList<Feed> list = new ArrayList<Feed>();

        try{
            for(int i = 0; i < json.length(); i++){
                // Entries are keyed by their index as a string ("0", "1", ...). A missing or
                // non-object index throws and ends the loop, keeping the entries read so far.
                JSONObject object = json.getJSONObject(String.valueOf(i));

                list.add(new Feed(object));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }
}
