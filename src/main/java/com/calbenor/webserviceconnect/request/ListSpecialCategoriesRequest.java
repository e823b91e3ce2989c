/*
 * Fetches the special category playlist for a user, with WSSpecialCategories as the result type. A
 * special category id is sent only when setIdSpecialCategory is called.
 */
package com.calbenor.webserviceconnect.request;

import android.text.format.DateUtils;

import com.calbenor.model.WSSpecialCategories;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class ListSpecialCategoriesRequest extends CalbenorSpiceRequest<String> {

    public ListSpecialCategoriesRequest() {
        // Passing MINUTE_IN_MILLIS gives the same cache time as the one-argument constructor.
        super(WSSpecialCategories.class, DateUtils.MINUTE_IN_MILLIS);
        getParams().add("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.SPECIAL_CATEGORIES_PLAY_LIST;
    }

    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }

	public void setIdSpecialCategory(String idSpecialCategory) {
		getParams().addOrReplace("id_special_category", idSpecialCategory);
	}

	@Override
	protected List<String> getAllParamsRequired() {
		// id_special_category is not in this list, so the request runs whether or not it was set.
		List<String> paramsRequired = new ArrayList<String>(0);
		paramsRequired.add("json_force_array");
		paramsRequired.add("language");
		paramsRequired.add("id_user");
		return paramsRequired;

	}

}
