/*
 * Sends a Facebook-based login with the user's profile fields to the Facebook login URL and reads
 * the answer as WSLogin, cached for a day. The constructor switches the origin to the Facebook
 * origin. Every profile setter and setIsConfirmData must be called before execution, because all
 * of those keys are required.
 */
package com.calbenor.webserviceconnect.request;

import android.text.format.DateUtils;

import com.calbenor.model.WSLogin;
import com.calbenor.util.ConstantConfig;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class LoginFacebookRequest extends CalbenorSpiceRequest<String> {

    public LoginFacebookRequest() {
        // DateUtils.DAY_IN_MILLIS is 86,400,000 ms.
        super(WSLogin.class, DateUtils.DAY_IN_MILLIS);
        // addOrReplace is used because the base constructor already put the generic origin under
        // this key.
        getParams().addOrReplace("origin", ConstantConfig.OS_ORIGIN_FACEBOOK);
        getParams().add("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.LOGIN_FBLOGIN;
    }

    public void setFirstName(String firstName) {
        getParams().add("fname", firstName);
    }

    public void setLastName(String lastName) {
        getParams().add("lname", lastName);
    }

    public void setGender(String gender) {
        getParams().add("gender", gender);
    }

    public void setBirthDate(String birthDate) {
        getParams().add("birth_date", birthDate);
    }

    public void setCountry(String country) {
        getParams().add("country", country);
    }

    public void setSocialId(String idFacebook) {
        getParams().add("id_facebook", idFacebook);
    }

    public void setLanguage(String language) {
        getParams().add("language", language);
    }

    public void setEmail(String email) {
        getParams().add("email", email);
    }
    public void setPassword(String password) {
        // password is sent when set, but it is not in the required list.
        getParams().add("password", password);
    }


    public void setIsConfirmData(boolean isConfirmData) {
        // Maps true to "Y" and false to "N". The key is required, so this must be called in either
        // case.
        getParams().add("confirm_data", isConfirmData ? "Y" : "N");
    }


    @Override
    protected List<String> getAllParamsRequired() {
        // Apart from origin, language and json_force_array, each key here depends on a setter. A
        // missing gender, for example, makes the call fail with the parameters error before any
        // network access.
        List<String> list = new ArrayList<String>(0);
        list.add("origin");
        list.add("language");
        list.add("json_force_array");
        list.add("fname");
        list.add("lname");
        list.add("gender");
        list.add("birth_date");
        list.add("country");
        list.add("id_facebook");
        list.add("email");
        list.add("confirm_data");
        return list;
    }
}
