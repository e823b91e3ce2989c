/*
 * Reads and writes Longs as JSON strings: an empty string is read as null, and values are written
 * as text such as "42".
 */
package com.calbenor.util.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LongSerializer implements JsonDeserializer<Long>, JsonSerializer<Long> {

	@Override
	public Long deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Long result = 0L;
		
		// Values past the long range, such as "9223372036854775808", or non-numeric text make
		// parseLong throw NumberFormatException out of this method.
		if (json.getAsString().equals(null) || json.getAsString().isEmpty())
			result = null;
		else
			result = Long.parseLong(json.getAsString());
		
		return result;
	}

	@Override
	public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
		
		return context.serialize(src+"", String.class);
	}

}
