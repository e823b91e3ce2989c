/*
 * Extends WsError with a BillingData payload holding three strings.
 */
package com.calbenor.model;

public class WSBillingConfirm extends WsError {

    private BillingData data;

    public BillingData getData() {
        return data;
    }

    /**
     * Neither class has setters, so these fields are filled directly, and the getters return them
     * unchanged.
     */
    public static class BillingData {

        String qis;
        String neuros;
        String expireDate;

        public String getExpireDate() {
            return expireDate;
        }

        public String getNeuros() {
            return neuros;
        }

        public String getQis() {
            return qis;
        }
    }
}
