// Stand-in for the Google Play in-app billing v3 helper (IabHelper of the TrivialDrive sample).
// It answers unpaid: setup succeeds, the inventory owns nothing, and a purchase flow ends as
// cancelled by the user. A query answers the store listing of each queried sku that this store
// lists. Only a test may put purchases in the inventory, through setTestInventory.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** The store listing: sku, title, description and price text (in reais) of each product on sale. */
	private static final String[][] LISTING = {{"neuros_100", "100 neuros (Quiz)", "A pack of 100 neuros", "R$ 1,99"},
			{"neuros_300", "300 neuros (Quiz)", "A pack of 300 neuros", "R$ 4,99"}, {"neuros_700", "700 neuros (Quiz)", "A pack of 700 neuros", "R$ 9,99"},
			{"premium_monthly", "Premium monthly (Quiz)", "Premium for a month", "R$ 9,90"}, {"premium_yearly", "Premium yearly (Quiz)", "Premium for a year", "R$ 89,90"}};

	private static Inventory testInventory;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/**
	 * Test only: the inventory that queries answer with and consumes take purchases from. Null,
	 * the default, answers an empty inventory.
	 */
	public static void setTestInventory(Inventory inventory) {
		testInventory = inventory;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
	}

	public void dispose() {
	}

	/** No purchase activity is ever started, so no result is ever ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** The owned purchases, with the store listing of each queried sku that the store lists when details are asked for. */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = testInventory != null ? testInventory : new Inventory();
		for (String[] product : LISTING) {
			if (querySkuDetails && moreSkus != null && moreSkus.contains(product[0])) {
				try {
					inventory.addSkuDetails(new SkuDetails(new JSONObject().put("productId", product[0]).put("title", product[1])
							.put("description", product[2]).put("price", product[3]).put("price_currency_code", "BRL").toString()));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inventory);
	}

	/** Nothing can be paid here, so the flow ends as cancelled, with no purchase. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
	}

	/** Consuming takes the purchase out of the inventory; a purchase not owned fails. */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean owned = testInventory != null && testInventory.purchases.remove(purchase.mSku) != null;
		listener.onConsumeFinished(purchase,
				new IabResult(owned ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED));
	}
}
