/*
 * Base class for models built from web-service JSON, offering static readers that turn a missing
 * or null key into a typed default. Each reader checks has and isNull first and swallows
 * JSONException, so callers get "", "0", 0, false, an empty JSONObject or null instead of an
 * exception.
 */
package com.calbenor.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModelGeneric {

    public ModelGeneric(){}

    public static String getAttributeValueString(JSONObject wsObject, String wsParam){
        String valor = "";
        try {
            // A null wsObject is not guarded here and throws NullPointerException, because only
            // JSONException is caught.
            valor = (wsObject.has(wsParam) && !wsObject.isNull(wsParam)) ? wsObject.getString(wsParam) : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valor;
    }

    public static JSONObject getAttributeValueJsonObject(JSONObject wsObject, String wsParam){
        JSONObject valor = null;
        try {
            // Never returns null for a non-null wsObject: a missing key, a null value or a
            // non-object value all give a new empty JSONObject.
            valor = (wsObject.has(wsParam) && !wsObject.isNull(wsParam)) ? wsObject.getJSONObject(wsParam) : new JSONObject();
        } catch (JSONException e) {
            valor = new JSONObject();
        }
        return valor;
    }

    public static String getAttributeValueStringNumeric(JSONObject wsObject, String wsParam){
        String valor = "0";
        try {
            valor = (wsObject.has(wsParam) && !wsObject.isNull(wsParam) && wsObject.length() > 0) ? wsObject.getString(wsParam) : "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valor;
    }

    public static int getAttributeValueInt(JSONObject wsObject, String wsParam){
        int valor = 0;
        try {
            valor = (wsObject.has(wsParam) && !wsObject.isNull(wsParam)) ? wsObject.getInt(wsParam) : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valor;
    }

    public static boolean getAttributeValueBoolean(JSONObject wsObject, String wsParam){
        boolean valor = false;
        try {
            // "Y", "S" and "1", in any case, give true, and "N" and "0" give false. Anything else
            // goes to getBoolean, and a value it cannot read as a boolean, such as "yes", leaves
            // false.
            valor = (wsObject.has(wsParam) && !wsObject.isNull(wsParam)) ?
                    (wsObject.getString(wsParam).equalsIgnoreCase("Y")
                    ||wsObject.getString(wsParam).equalsIgnoreCase("S")
                    ||wsObject.getString(wsParam).equalsIgnoreCase("1")) ?
                    true : (wsObject.getString(wsParam).equalsIgnoreCase("N")
                    ||wsObject.getString(wsParam).equalsIgnoreCase("0") ? false : wsObject.getBoolean(wsParam) )
                    : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valor;
    }

    public static long getAttributeValueLong(JSONObject wsObject, String wsParam){
        long valor = 0;
        try {
            valor = (wsObject.has(wsParam) && !wsObject.isNull(wsParam)) ? wsObject.getLong(wsParam) : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valor;
    }

    public static Date getAttributeValueWSDate(JSONObject wsObject, String wsParam){
        Date fecha = null;
        try {
            if(wsObject.has(wsParam) && !wsObject.isNull(wsParam)){
                // Uses a two-digit year and a fixed GMT-3 zone, so a wall-clock time of 10:00:00
                // is read as 13:00 UTC. Any failure, including a malformed string or a null
                // wsObject, is caught and returns null.
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT-3"));
                fecha = sdf.parse(wsObject.getString(wsParam));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fecha;
    }

}
