/*
 * Reports whether a value counts as empty for the web service layer and logs each call. A null, or
 * any type other than Integer, String, JSONArray or JSONObject, counts as empty; a non-null
 * Integer never does.
 */
package com.calbenor.webserviceconnect;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Validator {


    public static boolean isNullOrEmpty(Object elemento){

        Log.d("Validator", "isNullOrEmpty()");
        boolean result = true;

        if (elemento instanceof Integer) {
            Integer inteiro = (Integer) elemento;
            result = inteiro == null ? true : false;
        }

        if (elemento instanceof String) {
            String variavelString = (String) elemento;
            if (variavelString == null || variavelString.length() == 0) {
                elemento = "";
            } else {
                result = false;
            }
        }

        if (elemento instanceof JSONArray) {
            JSONArray variavelJSONArray = (JSONArray) elemento;
            // Length is measured on the serialized text: "[]" has length 2 and counts as empty,
            // while "[1]" has length 3 and does not; the JSONObject check below treats "{}" the
            // same way.
            if (variavelJSONArray == null || variavelJSONArray.toString().length() <= 2) {
                elemento = "";
            } else {
                result = false;
            }
        }

        if (elemento instanceof JSONObject) {

            JSONObject variavelJSONObject = (JSONObject) elemento;
            if (variavelJSONObject != null && variavelJSONObject.toString().length() > 2) {
                result = false;
            }
        }

        return result;
    }
}
