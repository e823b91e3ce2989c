/*
 * Builds a request that opens a Google Play purchase before payment and parses the result as
 * WSPurchaseOpen. Callers fill user, language, product, price, currency, IP and email through the
 * setters. All seven are named in getAllParamsRequired.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSPurchaseOpen;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class BillingGooglePurchaseOpenRequest extends CalbenorSpiceRequest<String> {
    
    public BillingGooglePurchaseOpenRequest() {
        super(WSPurchaseOpen.class, -1L);
    
        getParams().add("json_force_array", "1");
    }
    
    public void setIdUser(String idUser) { getParams().addOrReplace("id_user", idUser); }
    /**
     * Language is the only setter here that uses add. The other six use addOrReplace.
     */
    public void setLanguage(String language) { getParams().add("language", language); }
    public void setProductId(String productId) { getParams().addOrReplace("product_id", productId); }
    public void setPrice(String price) { getParams().addOrReplace("price", price); }
    public void setCurrency(String currency) { getParams().addOrReplace("currency", currency); }
    public void setIpUser(String ipUser) { getParams().addOrReplace("ip_user", ipUser); }
    public void setEmail(String email) { getParams().addOrReplace("email", email); }
    
    
    @Override
    protected Url getUrl() { return Url.BILLING_GOOGLE_PURCHASE_OPEN; }
    
    @Override
    protected List<String> getAllParamsRequired() {
        List<String> list = new ArrayList<>(0);
        list.add("id_user");
        list.add("language");
        list.add("product_id");
        list.add("price");
        list.add("currency");
        list.add("ip_user");
        list.add("email");
        return list;
    }
}
