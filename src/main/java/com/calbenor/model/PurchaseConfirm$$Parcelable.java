/*
 * Wraps a PurchaseConfirm so it can travel inside an Android Parcel and be rebuilt on the other
 * side. writeToParcel writes a presence marker and then the confirm's fields, with the nested
 * Purchase fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them
 * back in exactly that order. The wrapped object lives in one field and is handed back by
 * getParcel.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.Purchase$$PackageHelper;

import org.parceler.ParcelWrapper;

public class PurchaseConfirm$$Parcelable implements Parcelable, ParcelWrapper<PurchaseConfirm> {

	private PurchaseConfirm purchaseConfirm;

	/**
	 * The leading int decides what follows: -1 means a null confirm was written and nothing more
	 * is read, while any other value means the fields come next.
	 */
	public PurchaseConfirm$$Parcelable(Parcel in$$) {
		int int$$ = in$$.readInt();
		this.purchaseConfirm = int$$ == -1 ? null : readPurchaseConfirm(in$$);
	}

	public PurchaseConfirm$$Parcelable(PurchaseConfirm purchaseConfirm$$) {
		this.purchaseConfirm = purchaseConfirm$$;
	}

	@Override
	public void writeToParcel(Parcel parcel$$, int flags$$) {
		// The -1/1 marker must come before any field, because the reading constructor checks it
		// first to tell a null wrapper from a filled one.
		if (purchaseConfirm == null) {
			parcel$$.writeInt(-1);
		} else {
			parcel$$.writeInt(1);
			writePurchaseConfirm(purchaseConfirm, parcel$$, flags$$);
		}
	}

	private PurchaseConfirm readPurchaseConfirm(Parcel parcel$$) {
		PurchaseConfirm purchaseConfirm = new PurchaseConfirm();
		int int$$ = parcel$$.readInt();
		// The nested purchase has its own -1/1 marker, so a confirm without a purchase reads back
		// with purchase null and the next int is the error flag.
		purchaseConfirm.purchase = int$$ == -1 ? null : readPurchase(parcel$$);
		// The error flag travels as an int, 1 for true and 0 for false, and any value other than 1
		// reads back as false.
		purchaseConfirm.error = parcel$$.readInt() == 1;
		return purchaseConfirm;
	}

	/**
	 * Values are read in the order writePurchase writes them: eight strings, a long in second
	 * place and an int second to last. Changing the order or adding a field on one side only
	 * shifts every later read.
	 */
	private Purchase readPurchase(Parcel parcel$$) {
		Purchase purchase = new Purchase();
		Purchase$$PackageHelper.accessPurchase$FS$mSku(purchase, parcel$$.readString());
		Purchase$$PackageHelper.accessPurchase$FS$mPurchaseTime(purchase, parcel$$.readLong());
		Purchase$$PackageHelper.accessPurchase$FS$mPackageName(purchase, parcel$$.readString());
		Purchase$$PackageHelper.accessPurchase$FS$mItemType(purchase, parcel$$.readString());
		Purchase$$PackageHelper.accessPurchase$FS$mToken(purchase, parcel$$.readString());
		Purchase$$PackageHelper.accessPurchase$FS$mOrderId(purchase, parcel$$.readString());
		Purchase$$PackageHelper.accessPurchase$FS$mOriginalJson(purchase, parcel$$.readString());
		Purchase$$PackageHelper.accessPurchase$FS$developerPayload(purchase, parcel$$.readString());
		Purchase$$PackageHelper.accessPurchase$FS$mPurchaseState(purchase, parcel$$.readInt());
		Purchase$$PackageHelper.accessPurchase$FS$mSignature(purchase, parcel$$.readString());
		return purchase;
	}

	private void writePurchaseConfirm(PurchaseConfirm purchaseConfirm, Parcel parcel$$, int flags$$) {
		if (purchaseConfirm.purchase == null) {
			parcel$$.writeInt(-1);
		} else {
			parcel$$.writeInt(1);
			writePurchase(purchaseConfirm.purchase, parcel$$, flags$$);
		}
		parcel$$.writeInt(purchaseConfirm.error ? 1 : 0);
	}

	private void writePurchase(Purchase purchase, Parcel parcel$$, int flags$$) {
		parcel$$.writeString(Purchase$$PackageHelper.accessPurchase$FG$mSku(purchase));
		parcel$$.writeLong(Purchase$$PackageHelper.accessPurchase$FG$mPurchaseTime(purchase));
		parcel$$.writeString(Purchase$$PackageHelper.accessPurchase$FG$mPackageName(purchase));
		parcel$$.writeString(Purchase$$PackageHelper.accessPurchase$FG$mItemType(purchase));
		parcel$$.writeString(Purchase$$PackageHelper.accessPurchase$FG$mToken(purchase));
		parcel$$.writeString(Purchase$$PackageHelper.accessPurchase$FG$mOrderId(purchase));
		parcel$$.writeString(Purchase$$PackageHelper.accessPurchase$FG$mOriginalJson(purchase));
		parcel$$.writeString(Purchase$$PackageHelper.accessPurchase$FG$developerPayload(purchase));
		parcel$$.writeInt(Purchase$$PackageHelper.accessPurchase$FG$mPurchaseState(purchase));
		parcel$$.writeString(Purchase$$PackageHelper.accessPurchase$FG$mSignature(purchase));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public PurchaseConfirm getParcel() {
		return purchaseConfirm;
	}

	/**
	 * Android reads this static CREATOR field to rebuild the wrapper, and createFromParcel passes
	 * the Parcel to the reading constructor.
	 */
	public static final Creator$$53 CREATOR = new Creator$$53();

	public static final class Creator$$53 implements Parcelable.Creator<PurchaseConfirm$$Parcelable> {
		@Override
		public PurchaseConfirm$$Parcelable createFromParcel(Parcel parcel$$) {
			return new PurchaseConfirm$$Parcelable(parcel$$);
		}

		@Override
		public PurchaseConfirm$$Parcelable[] newArray(int size) {
			return new PurchaseConfirm$$Parcelable[size];
		}
	}
}
