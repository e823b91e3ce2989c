/*
 * Lists the outcomes of a verifier action; isVerified is true for already registered, just
 * registered and registration not required, and false for cancelled and skipped.
 */
package com.calbenor.activity.controller;

public enum VerifierStatus {

	STATUS_CANCELLED,

	STATUS_SKIPPED,

	STATUS_ALREADY_REGISTERED,

	STATUS_JUST_REGISTERED,

	STATUS_REGISTRATION_NOT_REQUIRED;
	
	public boolean isVerified() {
		switch (this) {
			case STATUS_ALREADY_REGISTERED:
			case STATUS_JUST_REGISTERED:
			case STATUS_REGISTRATION_NOT_REQUIRED:
				return true;
			default:
				return false;
		}
	}
	
}
