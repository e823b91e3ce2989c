/*
 * Posts a user's id and an initial and final date to the daily list URL, with WSDailyList as the
 * result type. All five listed keys must be present before the call, including the forced-array
 * flag added here.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSDailyList;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class DailyListRequest extends CalbenorSpiceRequest<String> {

    public DailyListRequest() {
        // The cache time of -1 is stored as given and returned by getTimeCache.
        super(WSDailyList.class, -1);
        getParams().add("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.DAILY_LIST;
    }

    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }

    public void setInitialDate(String initialDate){
        getParams().addOrReplace("initial_date", initialDate);
    }

    public void setFinalDate(String finalDate){
        getParams().addOrReplace("final_date", finalDate);
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // Language is already present from the base constructor, so setLanguage only overrides it.
        // The two dates and id_user have no default and must be set by the caller.
        List<String> paramsRequired = new ArrayList<String>(0);
        paramsRequired.add("id_user");
        paramsRequired.add("language");
        paramsRequired.add("json_force_array");
        paramsRequired.add("initial_date");
        paramsRequired.add("final_date");
        return paramsRequired;

    }

}
