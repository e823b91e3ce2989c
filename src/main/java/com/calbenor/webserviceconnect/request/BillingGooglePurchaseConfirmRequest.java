/*
 * Builds a request that confirms a Google Play purchase and parses the result as WSBillingConfirm.
 * Callers fill id_user, language, the purchase JSON and its signature through the setters, then
 * the request goes to the BILLING_GOOGLE_PURCHASE_CONFIRM endpoint. getAllParamsRequired names
 * those four keys.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSBillingConfirm;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class BillingGooglePurchaseConfirmRequest extends CalbenorSpiceRequest<String> {
    
    public BillingGooglePurchaseConfirmRequest() {
        super(WSBillingConfirm.class, -1L);
    
        // json_force_array is set here at construction and is not in the required list below, so
        // callers never supply it.
        getParams().add("json_force_array", "1");
    }
    
    public void setIdUser(String idUser) { getParams().addOrReplace("id_user", idUser); }
    
    public void setLanguage(String language) { getParams().add("language", language); }
    
    public void setGooglePurchaseJson(String googlePurchaseJson) {
        getParams().add("google_purchase_json", googlePurchaseJson);
    }
    
    public void setGooglePurchaseSignature(String signature) {
        getParams().add("signature", signature);
    }
    
    @Override
    protected Url getUrl() { return Url.BILLING_GOOGLE_PURCHASE_CONFIRM; }
    
    @Override
    protected List<String> getAllParamsRequired() {
        List<String> list = new ArrayList<>(0);
        list.add("id_user");
        list.add("language");
        list.add("google_purchase_json");
        list.add("signature");
        return list;
    }
}
