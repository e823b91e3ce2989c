/*
 * Wraps a PurchaseOpen for passing through an Android Parcel. writeToParcel writes a -1/1 presence
 * marker and then the two fields. The Parcel constructor, reached through CREATOR, checks the
 * marker and reads the fields in the same order.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PurchaseOpen$$Parcelable implements Parcelable, ParcelWrapper<PurchaseOpen> {

	private PurchaseOpen purchaseOpen;

	public PurchaseOpen$$Parcelable(Parcel in$$) {
		int int$$ = in$$.readInt();
		this.purchaseOpen = int$$ == -1 ? null : readPurchaseOpen(in$$);
	}

	public PurchaseOpen$$Parcelable(PurchaseOpen purchaseOpen$$) {
		this.purchaseOpen = purchaseOpen$$;
	}

	@Override
	public void writeToParcel(Parcel parcel$$, int flags$$) {
		if (purchaseOpen == null) {
			parcel$$.writeInt(-1);
		} else {
			parcel$$.writeInt(1);
			writePurchaseOpen(purchaseOpen, parcel$$, flags$$);
		}
	}

	/**
	 * The payload is read before the account id because writePurchaseOpen writes them in that
	 * order. The string may come back null, while the long is 0 when it was never set.
	 */
	private PurchaseOpen readPurchaseOpen(Parcel parcel$$) {
		PurchaseOpen purchaseOpen = new PurchaseOpen();
		purchaseOpen.developerPayload = parcel$$.readString();
		purchaseOpen.idGoogleAccount = parcel$$.readLong();
		return purchaseOpen;
	}

	private void writePurchaseOpen(PurchaseOpen purchaseOpen, Parcel parcel$$, int flags$$) {
		parcel$$.writeString(purchaseOpen.developerPayload);
		parcel$$.writeLong(purchaseOpen.idGoogleAccount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public PurchaseOpen getParcel() {
		return purchaseOpen;
	}

	public static final Creator$$42 CREATOR = new Creator$$42();

	public static final class Creator$$42 implements Parcelable.Creator<PurchaseOpen$$Parcelable> {
		@Override
		public PurchaseOpen$$Parcelable createFromParcel(Parcel parcel$$) {
			return new PurchaseOpen$$Parcelable(parcel$$);
		}

		@Override
		public PurchaseOpen$$Parcelable[] newArray(int size) {
			return new PurchaseOpen$$Parcelable[size];
		}
	}
}
