// Stand-in for the in-app billing v3 helper's SkuDetails: a product's store listing, read from the
// JSON Google Play gives for it.
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

	private final String sku;
	private final String price;
	private final String title;
	private final String description;
	private final String priceCurrencyCode;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
		priceCurrencyCode = o.optString("price_currency_code");
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}
}
