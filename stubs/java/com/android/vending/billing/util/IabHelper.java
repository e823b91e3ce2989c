// Stand-in for the Google Play in-app billing v3 helper (IabHelper of the TrivialDrive sample).
// It answers unpaid: setup succeeds, the inventory owns nothing and has no sku details, and a
// purchase flow ends as cancelled by the user. Only a test may put purchases or sku details in
// the inventory, through setTestInventory.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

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

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK),
				testInventory != null ? testInventory : new Inventory());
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
