/*
 * Builds a request that records a chosen city for a user in a special category. It passes
 * Void.class as the result type, so no response model is named here.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class BradescoRio2016CitiesSelectRequest extends CalbenorSpiceRequest<String> {
    
    public BradescoRio2016CitiesSelectRequest() {
        super(Void.class, -1L);
        getParams().add("json_force_array", "1");
    }
    
    public void setIdUser(String idUser) { getParams().addOrReplace("id_user", idUser); }
    
    public void setLanguage(String lang) { getParams().addOrReplace("language", lang); }
    
    public void setIdSpecialCategory(String idSpecialCategory) { getParams().addOrReplace("id_special_category", idSpecialCategory); }
    
    public void setIdCity(String idCity) { getParams().addOrReplace("id_city", idCity); }
    
    @Override
    public Url getUrl() { return Url.BRADESCO_RIO_2016_CITIES_SELECT; }
    
    @Override
    protected List<String> getAllParamsRequired() {
        // json_force_array comes from the constructor. The other four required keys must each be
        // set through their setter before the request is sent.
        List<String> paramsRequired = new ArrayList<>(0);
        
        paramsRequired.add("id_user");
        paramsRequired.add("json_force_array");
        paramsRequired.add("language");
        paramsRequired.add("id_special_category");
        paramsRequired.add("id_city");
        
        return paramsRequired;
    }
}
