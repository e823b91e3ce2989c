/*
 * Bridges org.json JSONObjects into Gson by round-tripping through JSON text in both directions,
 * so a JSONObject field is written as a nested JSON object, not as a string.
 */
package com.calbenor.util.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JSONObjectSerializer implements JsonDeserializer<JSONObject>, JsonSerializer<JSONObject> {

	@Override
	public JSONObject deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		JSONObject object;
		
		try {
			object = new JSONObject(json.toString());
		} catch (Exception e) {
			// Input that is not a JSON object, such as the array "[1]", ends up here and yields an
			// empty object instead of failing the parse.
			e.printStackTrace();
			object = new JSONObject();
		}
		
		return object;
	}

	@Override
	public JsonElement serialize(JSONObject src, Type typeOfSrc,
			JsonSerializationContext context) {
		
		return new JsonParser().parse(src.toString());
	}



}
