// Generated-style Parceler wrapper of the Purchase stand-in. The field order is the one
// PurchaseConfirm$$Parcelable uses for an embedded Purchase.
package com.android.vending.billing.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Purchase$$Parcelable implements Parcelable, ParcelWrapper<Purchase> {

	private Purchase purchase;

	public Purchase$$Parcelable(Parcel in$$) {
		int int$$ = in$$.readInt();
		this.purchase = int$$ == -1 ? null : readPurchase(in$$);
	}

	public Purchase$$Parcelable(Purchase purchase$$) {
		this.purchase = purchase$$;
	}

	@Override
	public void writeToParcel(Parcel parcel$$, int flags$$) {
		if (purchase == null) {
			parcel$$.writeInt(-1);
		} else {
			parcel$$.writeInt(1);
			writePurchase(purchase, parcel$$, flags$$);
		}
	}

	/**
	 * Reads must follow the order in writePurchase exactly.
	 */
	private Purchase readPurchase(Parcel parcel$$) {
		Purchase purchase = new Purchase();
		purchase.mSku = parcel$$.readString();
		purchase.mPurchaseTime = parcel$$.readLong();
		purchase.mPackageName = parcel$$.readString();
		purchase.mItemType = parcel$$.readString();
		purchase.mToken = parcel$$.readString();
		purchase.mOrderId = parcel$$.readString();
		purchase.mOriginalJson = parcel$$.readString();
		purchase.developerPayload = parcel$$.readString();
		purchase.mPurchaseState = parcel$$.readInt();
		purchase.mSignature = parcel$$.readString();
		return purchase;
	}

	private void writePurchase(Purchase purchase, Parcel parcel$$, int flags$$) {
		parcel$$.writeString(purchase.mSku);
		parcel$$.writeLong(purchase.mPurchaseTime);
		parcel$$.writeString(purchase.mPackageName);
		parcel$$.writeString(purchase.mItemType);
		parcel$$.writeString(purchase.mToken);
		parcel$$.writeString(purchase.mOrderId);
		parcel$$.writeString(purchase.mOriginalJson);
		parcel$$.writeString(purchase.developerPayload);
		parcel$$.writeInt(purchase.mPurchaseState);
		parcel$$.writeString(purchase.mSignature);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Purchase getParcel() {
		return purchase;
	}

	public static final Creator$$52 CREATOR = new Creator$$52();

	public static final class Creator$$52 implements Parcelable.Creator<Purchase$$Parcelable> {
		@Override
		public Purchase$$Parcelable createFromParcel(Parcel parcel$$) {
			return new Purchase$$Parcelable(parcel$$);
		}

		@Override
		public Purchase$$Parcelable[] newArray(int size) {
			return new Purchase$$Parcelable[size];
		}
	}
}
