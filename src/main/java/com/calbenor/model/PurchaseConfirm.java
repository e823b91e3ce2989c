/*
 * Holds the outcome of a purchase confirmation: an error flag and the Purchase it concerns, which
 * may be null.
 */
package com.calbenor.model;

import com.android.vending.billing.util.Purchase;

import org.parceler.Parcel;

@Parcel
public class PurchaseConfirm {

	boolean error;
	Purchase purchase;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public Purchase getPurchase() {
		return purchase;
	}

	public void setPurchase(Purchase purchase) {
		this.purchase = purchase;
	}
}
