// Generated-style Parceler companion of the Purchase stand-in: static access to Purchase's
// package-private fields for wrappers in other packages (PurchaseConfirm$$Parcelable).
package com.android.vending.billing.util;

public class Purchase$$PackageHelper {

	public static String accessPurchase$FG$mSku(Purchase purchase) {
		return purchase.mSku;
	}

	public static long accessPurchase$FG$mPurchaseTime(Purchase purchase) {
		return purchase.mPurchaseTime;
	}

	public static String accessPurchase$FG$mPackageName(Purchase purchase) {
		return purchase.mPackageName;
	}

	public static String accessPurchase$FG$mItemType(Purchase purchase) {
		return purchase.mItemType;
	}

	public static String accessPurchase$FG$mToken(Purchase purchase) {
		return purchase.mToken;
	}

	public static String accessPurchase$FG$mOrderId(Purchase purchase) {
		return purchase.mOrderId;
	}

	public static String accessPurchase$FG$mOriginalJson(Purchase purchase) {
		return purchase.mOriginalJson;
	}

	public static String accessPurchase$FG$developerPayload(Purchase purchase) {
		return purchase.developerPayload;
	}

	public static int accessPurchase$FG$mPurchaseState(Purchase purchase) {
		return purchase.mPurchaseState;
	}

	public static String accessPurchase$FG$mSignature(Purchase purchase) {
		return purchase.mSignature;
	}

	public static void accessPurchase$FS$mSku(Purchase purchase, String value) {
		purchase.mSku = value;
	}

	public static void accessPurchase$FS$mPurchaseTime(Purchase purchase, long value) {
		purchase.mPurchaseTime = value;
	}

	public static void accessPurchase$FS$mPackageName(Purchase purchase, String value) {
		purchase.mPackageName = value;
	}

	public static void accessPurchase$FS$mItemType(Purchase purchase, String value) {
		purchase.mItemType = value;
	}

	public static void accessPurchase$FS$mToken(Purchase purchase, String value) {
		purchase.mToken = value;
	}

	public static void accessPurchase$FS$mOrderId(Purchase purchase, String value) {
		purchase.mOrderId = value;
	}

	public static void accessPurchase$FS$mOriginalJson(Purchase purchase, String value) {
		purchase.mOriginalJson = value;
	}

	public static void accessPurchase$FS$developerPayload(Purchase purchase, String value) {
		purchase.developerPayload = value;
	}

	public static void accessPurchase$FS$mPurchaseState(Purchase purchase, int value) {
		purchase.mPurchaseState = value;
	}

	public static void accessPurchase$FS$mSignature(Purchase purchase, String value) {
		purchase.mSignature = value;
	}
}
