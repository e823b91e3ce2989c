/*
 * Reads and writes Integers as JSON strings. Unlike the Double and Float serializers, it reads an
 * empty string as null instead of zero.
 */
package com.calbenor.util.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IntegerSerializer implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

	@Override
	public Integer deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Integer result = 0;
		
		// Text outside the int range, such as "2147483648", or non-digit text makes parseInt throw
		// NumberFormatException, which is not caught here.
		if (json.getAsString().equals(null) || json.getAsString().isEmpty())
			result = null;
		else
			result = Integer.parseInt(json.getAsString());
		
		return result;
	}

	@Override
	public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
		
		return context.serialize(src+"", String.class);
	}

}
