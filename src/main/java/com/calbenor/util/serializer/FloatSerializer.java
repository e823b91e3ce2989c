/*
 * Reads and writes Floats as JSON strings, writing text like "1.5" and parsing it back, with an
 * empty string read as 0.0F.
 */
package com.calbenor.util.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class FloatSerializer implements JsonDeserializer<Float>, JsonSerializer<Float> {

	@Override
	public Float deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Float result = 0.0F;
		
		// Only non-empty text is parsed; text such as "x" makes parseFloat throw
		// NumberFormatException out of this method.
		if (!json.getAsString().equals(null) && !json.getAsString().isEmpty())
			result = Float.parseFloat(json.getAsString());
			
		return result;
	}

	@Override
	public JsonElement serialize(Float src, Type typeOfSrc, JsonSerializationContext context) {
		
		return context.serialize(src+"", String.class);
	}

}
