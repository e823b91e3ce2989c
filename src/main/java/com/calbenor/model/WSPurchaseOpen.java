/*
 * Response whose data is a billing Purchase, returned as held.
 */
package com.calbenor.model;

import com.android.vending.billing.util.Purchase;

public class WSPurchaseOpen extends WsError {
    Purchase data;

    public Purchase getData() {
        return data;
    }
}
