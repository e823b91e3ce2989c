/*
 * Asks the server to resend an activation code for an email, with JSONObject as the result type
 * and a cache time of -1.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResendCodeRequest extends CalbenorSpiceRequest<String> {

    public ResendCodeRequest() {
        super(JSONObject.class, -1);
        getParams().add("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.ACTIVATION_CODE;
    }

    public void setIdUser(String id) {
        // id_user is sent when set, but it is not required.
        getParams().addOrReplace("id_user", id);
    }

    public void setEmail(String email) {
        getParams().addOrReplace("email", email);
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // Only email lacks a default, so setEmail is the one call needed before execution.
        List<String> paramsRequired = new ArrayList<String>(0);
        paramsRequired.add("json_force_array");
        paramsRequired.add("language");
        paramsRequired.add("email");
        return paramsRequired;

    }

}
