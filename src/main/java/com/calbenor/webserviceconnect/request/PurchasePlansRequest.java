/*
 * Lists the purchasable plans for a user with org.json JSONObject as the result type. Unlike most
 * requests here, it adds no json_force_array flag and keeps the default one-minute cache time.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PurchasePlansRequest extends CalbenorSpiceRequest<String> {

    public PurchasePlansRequest() {
        super(JSONObject.class);
    }

    @Override
    protected Url getUrl() {
        return Url.BILLING_PURCHASABLE_PLANS_CALBENOR;
    }

    public void setIdUser(String idUser) {
        getParams().add("id_user", idUser);
    }

    public void setLanguage(String language) {
        getParams().add("language", language);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // Language is already present from the base constructor, so only setIdUser is needed
        // before execution.
        List<String> list = new ArrayList<String>(0);
        list.add("id_user");
        list.add("language");
        return list;
    }
}
