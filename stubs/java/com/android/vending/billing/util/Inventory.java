// Stand-in for the in-app billing v3 helper's Inventory: the owned purchases and the sku details,
// each by sku. IabHelper fills in the listing of the skus queried; only a test adds purchases.
package com.android.vending.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

	/** Null when there are no details for the sku. */
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases.values());
	}

	/** Test only, with IabHelper.setTestInventory. */
	public void addPurchase(Purchase purchase) {
		purchases.put(purchase.mSku, purchase);
	}

	public void addSkuDetails(SkuDetails details) {
		skuDetails.put(details.getSku(), details);
	}
}
