// Stand-in for Adyen client-side encryption's Card (adyen-cse-android): the card data to encrypt;
// toString() gives it as JSON.
package com.adyen.clientencryption;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Card {

	private final Map<String, Object> fields;

	private Card(Map<String, Object> fields) {
		this.fields = fields;
	}

	/** {"number", "cvc", "holderName", "expiryMonth", "expiryYear", "generationtime"} as JSON. */
	@Override
	public String toString() {
		return new JSONObject(fields).toString();
	}

	public static class Builder {

		private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
		private final Date generationTime;

		public Builder(Date generationTime) {
			this.generationTime = generationTime;
		}

		public Builder number(String number) {
			fields.put("number", number);
			return this;
		}

		public Builder cvc(String cvc) {
			fields.put("cvc", cvc);
			return this;
		}

		public Builder holderName(String holderName) {
			fields.put("holderName", holderName);
			return this;
		}

		public Builder expiryMonth(String expiryMonth) {
			fields.put("expiryMonth", expiryMonth);
			return this;
		}

		public Builder expiryYear(String expiryYear) {
			fields.put("expiryYear", expiryYear);
			return this;
		}

		/** The generation time is written in UTC, ISO 8601. */
		public Card build() {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			Map<String, Object> card = new LinkedHashMap<String, Object>(fields);
			card.put("generationtime", format.format(generationTime));
			return new Card(card);
		}
	}
}
