/*
 * Maps Booleans to and from JSON text flags: reading accepts several truthy spellings, and writing
 * always emits the string "Y" or "N".
 */
package com.calbenor.util.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanSerializer implements JsonDeserializer<Boolean>, JsonSerializer<Boolean> {

	@Override
	public Boolean deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {

		// Each check below ORs in the previous result, so the value is true when the text equals,
		// ignoring case, any of "Y", "S", "1" or "true". For example, "s" turns true at the second
		// check, while "N", "0" or "" stay false.
		boolean result=false;
		
		if (json.getAsString().equalsIgnoreCase("Y"))
			result = true;
		else 
			result=false;
		
		if (result || json.getAsString().equalsIgnoreCase("S"))
			result = true;
		else 
			result=false;
		
		if (result || json.getAsString().equalsIgnoreCase("1"))
			result = true;
		else 
			result=false;
		
		if (result || json.getAsString().equalsIgnoreCase("true"))
			result = true;
		else 
			result=false;
		
		return result;
	}

	@Override
	public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {		
		return context.serialize(src?"Y":"N", String.class);
	}

}
