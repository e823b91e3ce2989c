// Stand-in for the in-app billing v3 helper's IabResult: the billing response code of an operation.
package com.android.vending.billing.util;

public class IabResult {

	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isFailure() {
		return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
