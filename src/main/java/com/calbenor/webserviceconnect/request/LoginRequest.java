/*
 * Logs in with a login name and password at the default login URL, with WSLogin as the result type
 * and a cache time of -1. The password is encoded through Security before it enters the
 * parameters.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSLogin;
import com.calbenor.util.Security;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class LoginRequest extends CalbenorSpiceRequest<WSLogin> {

    public LoginRequest() {
        super(WSLogin.class, -1);
        getParams().addOrReplace("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.LOGIN_DEFAULT;
    }

    public void setEmail(String login) {
        // The value goes under "login", the key the required list checks, not under "email".
        getParams().addOrReplace("login", login);
    }

    public void setPassword(String password) {
        // Only the encoded form is stored in the parameters.
        getParams().addOrReplace("password", Security.encodePassword(password));
    }

    public void setActivationCode(String activationCode) {
        getParams().add("activation_code", activationCode);
    }

    public void setLanguage(String language) {
        getParams().add("language", language);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // Both login and password must be set by the caller; activation_code is optional.
        List<String> paramsRequired = new ArrayList<>(0);
        paramsRequired.add("login");
        paramsRequired.add("password");
        paramsRequired.add("password");
        return paramsRequired;

    }

}
