/*
 * Holds image references for two fixed entries, random and daily_question, and converts them to
 * and from org.json objects. update fills each CategoriesInfoItem from the matching nested JSON
 * object. getJSONObject emits the same key names, so its output can be passed back to update. The
 * fields are package-private so CategoriesInfo$$Parcelable in the same package can read and set
 * them directly.
 */
package com.calbenor.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class CategoriesInfo extends ModelGeneric{

    /**
     * Both fields stay null until update sees the matching key; getJSONObject then leaves that key
     * out.
     */
    CategoriesInfoItem random;
    CategoriesInfoItem dailyQuestion;

    public CategoriesInfo() {
    }

    public CategoriesInfo(JSONObject json){
        update(json);
    }

    /**
     * A malformed string only prints the stack trace, leaving both items null.
     */
    public CategoriesInfo(String jsonString) {
        try {
            update(new JSONObject(jsonString));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Keys absent from json leave the current values untouched, so calling update on an existing
     * object merges rather than replaces.
     */
    public void update(JSONObject json){
        if(json != null){
            if(json.has("random")){
                random = new CategoriesInfoItem( getAttributeValueJsonObject(json, "random"));
            }

            if(json.has("daily_question")){
                dailyQuestion = new CategoriesInfoItem( getAttributeValueJsonObject(json, "daily_question"));
            }
        }
    }

    public JSONObject getJSONObject(){
        JSONObject json = new JSONObject();

        try {
            if(random != null) json.put("random", random.getJSONObject() );
            if(dailyQuestion != null) json.put("daily_question", dailyQuestion.getJSONObject() );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public CategoriesInfoItem getRandom() {
        return random;
    }

    public CategoriesInfoItem getDailyQuestion() {
        return dailyQuestion;
    }

    @Parcel
    public static class CategoriesInfoItem extends ModelGeneric{

        String imgWhite;
        String imgColor;

        public CategoriesInfoItem() {
        }

        public CategoriesInfoItem(JSONObject json){
            update(json);
        }

        public String getImgColor() {
            return imgColor;
        }

        public String getImgWhite() {
            return imgWhite;
        }

        /**
         * Same merge rule as the outer update: only img_white and img_color keys that are present
         * overwrite the fields.
         */
        public void update(JSONObject json){

            if(json != null){
                if(json.has("img_white")){
                    imgWhite = getAttributeValueString(json, "img_white");
                }

                if(json.has("img_color")){
                    imgColor = getAttributeValueString(json, "img_color");
                }
            }
        }

        public JSONObject getJSONObject(){
            JSONObject json = new JSONObject();

            try {
                // org.json removes a key whose value is null, so an unset image is simply omitted
                // from the output.
                json.put("img_white", imgWhite);
                json.put("img_color", imgColor);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }
    }

}
