/*
 * Converts Dates to and from JSON strings in JDateUtils' DATE_TIME_US pattern, always in the fixed
 * GMT-3 zone rather than the device's zone. Reading uses the US locale, and writing uses the
 * default locale. Both directions swallow any exception instead of failing the surrounding Gson
 * call.
 */
package com.calbenor.util.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.calbenor.util.JDateUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateSerializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		Date resultDate = null;
		
		// Text that does not match the pattern, or any other exception, leaves resultDate null, so
		// the field is read as null rather than aborting deserialization.
		try {
			resultDate = JDateUtils.parseDate(json.getAsString(), JDateUtils.Format.DATE_TIME_US,
					Locale.US, TimeZone.getTimeZone("GMT-3"));
		} catch (Exception e) {
		}
		
		return resultDate;
	}

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {
		
		String sDate = "";
		
		try {
			// Writes with the device's default locale and the same GMT-3 zone used when reading. If
			// formatting fails, an empty string is sent.
			sDate = JDateUtils.parseString(src, JDateUtils.Format.DATE_TIME_US,
					Locale.getDefault(), TimeZone.getTimeZone("GMT-3"));
		} catch (Exception e) {
		}
		
		return context.serialize(sDate, String.class);
	}

}
