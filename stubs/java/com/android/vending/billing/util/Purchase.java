// Stand-in for the in-app billing v3 helper's Purchase: an in-app purchase. Parceler wraps it
// (Purchase$$Parcelable, Purchase$$PackageHelper) and Gson reads it from the server's JSON.
package com.android.vending.billing.util;

import org.parceler.Parcel;

@Parcel
public class Purchase {

	String mItemType;
	String mOrderId;
	String mPackageName;
	String mSku;
	long mPurchaseTime;
	int mPurchaseState;
	String developerPayload;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
