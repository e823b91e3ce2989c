/*
 * Sends a Google-based login with the user's profile to the Google login URL and reads the answer
 * as WSLogin, cached for a day. The constructor switches the origin to the Google origin. Only
 * first name, last name and the Google id must be set by the caller.
 */
package com.calbenor.webserviceconnect.request;

import android.text.format.DateUtils;

import com.calbenor.model.WSLogin;
import com.calbenor.util.ConstantConfig;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class LoginGoogleRequest extends CalbenorSpiceRequest<String> {

    public LoginGoogleRequest() {
        super(WSLogin.class, DateUtils.DAY_IN_MILLIS);
        // Replaces the generic origin that the base constructor stored under the same key.
        getParams().addOrReplace("origin", ConstantConfig.OS_ORIGIN_GP);
        getParams().add("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.LOGIN_GOOGLE;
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

    public void setSocialId(String idGoogle) {
        // Stored under "id_google_plus", one of the required keys.
        getParams().add("id_google_plus", idGoogle);
    }

    public void setLanguage(String language) {
        getParams().add("language", language);
    }

    public void setEmail(String email) {
        getParams().add("email", email);
    }
    public void setPassword(String password) {
        getParams().add("password", password);
    }

    public void setIsConfirmData(boolean isConfirmData) {
        // "Y" for true and "N" for false; here the key is optional, unlike in the Facebook login.
        getParams().add("confirm_data", isConfirmData ? "Y" : "N");
    }


    @Override
    protected List<String> getAllParamsRequired() {
        // gender, birth_date, country, email, password and confirm_data are sent only when their
        // setters run.
        List<String> list = new ArrayList<String>(0);
        list.add("origin");
        list.add("language");
        list.add("fname");
        list.add("lname");
        list.add("id_google_plus");
        return list;
    }

}
