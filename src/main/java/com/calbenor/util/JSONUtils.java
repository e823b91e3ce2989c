/*
 * Builds a Gson set up for the server's JSON. Field names are mapped to lower case with
 * underscores, and custom serializers handle booleans, the numeric types, JSONObject and Date. A
 * new Gson is built on every call, so code that needs one often can keep the returned instance.
 */
package com.calbenor.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calbenor.util.serializer.BooleanSerializer;
import com.calbenor.util.serializer.DateSerializer;
import com.calbenor.util.serializer.DoubleSerializer;
import com.calbenor.util.serializer.FloatSerializer;
import com.calbenor.util.serializer.IntegerSerializer;
import com.calbenor.util.serializer.JSONObjectSerializer;
import com.calbenor.util.serializer.LongSerializer;

import java.util.Date;

import org.json.JSONObject;

public class JSONUtils {

	public static final Gson getCustomGson(){
		GsonBuilder builder = new GsonBuilder();
		// Maps a field such as userName to the JSON key user_name, for both reading and writing.
		builder.setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		
		//Serializers
		BooleanSerializer booleanSerializer = new BooleanSerializer();
		LongSerializer longSerializer = new LongSerializer();
		FloatSerializer floatSerializer = new FloatSerializer();
		DoubleSerializer doubleSerializer = new DoubleSerializer();
		IntegerSerializer integerSerializer = new IntegerSerializer();
		JSONObjectSerializer jsonObjectSerializer = new JSONObjectSerializer();
		DateSerializer dateSerializer = new DateSerializer();
		
		//Type Adapters
		builder.registerTypeAdapter(Boolean.class, booleanSerializer);
		builder.registerTypeAdapter(boolean.class, booleanSerializer);
		
		builder.registerTypeAdapter(Long.class, longSerializer);
		builder.registerTypeAdapter(long.class, longSerializer);
		
		builder.registerTypeAdapter(Float.class, floatSerializer);
		builder.registerTypeAdapter(float.class, floatSerializer);
		
		builder.registerTypeAdapter(Double.class, doubleSerializer);
		builder.registerTypeAdapter(double.class, doubleSerializer);
		
		builder.registerTypeAdapter(Integer.class, integerSerializer);
		builder.registerTypeAdapter(int.class, integerSerializer);
		
		// JSONObject and Date have no primitive form, so each needs only one registration.
		builder.registerTypeAdapter(JSONObject.class, jsonObjectSerializer);
		
		builder.registerTypeAdapter(Date.class, dateSerializer);
		
		return builder.create();
	}
}
