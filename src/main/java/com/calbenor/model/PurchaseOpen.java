/*
 * Carries what a purchase needs to open: a developer payload string and a numeric account id,
 * which its Parcel wrapper reads and writes directly.
 */
package com.calbenor.model;

import org.parceler.Parcel;

@Parcel
public class PurchaseOpen {

	String developerPayload;
	long idGoogleAccount;

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	public long getIdGoogleAccount() {
		return idGoogleAccount;
	}

	public void setIdGoogleAccount(long idGoogleAccount) {
		this.idGoogleAccount = idGoogleAccount;
	}
}
