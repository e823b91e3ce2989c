/*
 * Fetches the category playlist for a user, reads the response as WSCategories and keeps it cached
 * for an hour instead of the one-minute default.
 */
package com.calbenor.webserviceconnect.request;

import android.text.format.DateUtils;

import com.calbenor.model.WSCategories;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class ListCategoriesRequest  extends CalbenorSpiceRequest<String> {

	public ListCategoriesRequest() {
        // DateUtils.HOUR_IN_MILLIS is 3,600,000 ms.
        super(WSCategories.class, DateUtils.HOUR_IN_MILLIS);
        getParams().add("json_force_array", "1");
	}
	
	@Override
    protected Url getUrl() {
		return Url.CATEGORIES_PLAY_LIST;
	}

    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // Only id_user lacks a default here; language and json_force_array come from the
        // constructors.
        List<String> paramsRequired = new ArrayList<String>(0);
        paramsRequired.add("json_force_array");
        paramsRequired.add("language");
        paramsRequired.add("id_user");
        return paramsRequired;

    }

}
