/*
 * Builds a request for the cities list of a special campaign and parses the result as WSCities.
 * Only id_user and language need to be set by callers.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSCities;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class BradescoRio2016CitiesListRequest extends CalbenorSpiceRequest<String> {
    
    public BradescoRio2016CitiesListRequest() {
        super(WSCities.class, -1L);
        getParams().add("json_force_array", "1");
    }
    
    public void setIdUser(String idUser) { getParams().addOrReplace("id_user", idUser); }
    
    public void setLanguage(String lang) { getParams().addOrReplace("language", lang); }
    
    @Override
    public Url getUrl() { return Url.BRADESCO_RIO_2016_CITIES_LIST; }
    
    @Override
    protected List<String> getAllParamsRequired() {
        List<String> paramsRequired = new ArrayList<>(0);
        
        paramsRequired.add("id_user");
        // json_force_array is listed as required, and the constructor already sets it.
        paramsRequired.add("json_force_array");
        paramsRequired.add("language");
        
        return paramsRequired;
    }
}
