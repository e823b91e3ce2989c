/*
 * Reads and writes Doubles as JSON strings. Values are sent as text such as "2.5" and parsed back
 * from text, with an empty string read as zero.
 */
package com.calbenor.util.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DoubleSerializer implements JsonDeserializer<Double>, JsonSerializer<Double> {

	@Override
	public Double deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Double result = 0.0;
		
		// Non-empty text that is not a number, such as "abc", makes parseDouble throw
		// NumberFormatException, which is not caught in this method.
		if (!json.getAsString().equals(null) && !json.getAsString().isEmpty())
			result = Double.parseDouble(json.getAsString());
			
		return result;
	}

	@Override
	public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
		
		return context.serialize(src+"", String.class);
	}

}
