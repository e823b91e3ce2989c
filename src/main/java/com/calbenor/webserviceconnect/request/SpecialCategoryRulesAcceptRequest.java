/*
 * Builds a web-service call that records a user's acceptance of a special category's rules. The
 * constructor seeds json_force_array, and the three setters add language, id_user and
 * id_special_category. getUrl picks the endpoint, and getAllParamsRequired names the keys the
 * setters must have supplied.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class accepts the special category rules for the respective user.
 */

public class SpecialCategoryRulesAcceptRequest extends CalbenorSpiceRequest<String> {

    public SpecialCategoryRulesAcceptRequest() {
        super(Void.class, -1);

        this.getParams().add("json_force_array", "1");
    }

    public void setLanguage(String lang) {
        this.getParams().add("language", lang);

    }

    public void setIdUser(String idUser) {
        this.getParams().add("id_user", idUser);
    }

    public void setIdSpecialCategory(String idSpecialCategory) {
        this.getParams().add("id_special_category", idSpecialCategory);
    }

    @Override
    public Url getUrl() {
        return Url.SPECIAL_CATEGORY_RULES_ACCEPT;
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // Only the setter-supplied keys are listed, since the constructor already adds
        // json_force_array.
        List<String> l = new ArrayList<>(0);

        l.add("language");
        l.add("id_user");
        l.add("id_special_category");

        return l;
    }
}
