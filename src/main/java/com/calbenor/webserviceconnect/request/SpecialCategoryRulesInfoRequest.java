/*
 * Builds a web-service call that fetches the rules of one special category, passing WSHelpInfo to
 * the base constructor. The constructor adds json_force_array, and language and
 * id_special_category come from the setters; those two are the keys getAllParamsRequired lists.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSHelpInfo;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class gets the rules of a special category.
 */

public class SpecialCategoryRulesInfoRequest extends CalbenorSpiceRequest<String> {

    public SpecialCategoryRulesInfoRequest() {
        super(WSHelpInfo.class, -1);

        this.getParams().add("json_force_array", "1");
    }

    public void setLanguage(String lang) {
        this.getParams().add("language", lang);

    }

    public void setIdSpecialCategory(String idSpecialCategory) {
        this.getParams().add("id_special_category", idSpecialCategory);
    }

    @Override
    public Url getUrl() {
        return Url.SPECIAL_CATEGORY_RULES;
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // No user id is listed, so the call needs only the category and the language.
        List<String> l = new ArrayList<>(0);

        l.add("language");
        l.add("id_special_category");

        return l;
    }
}
