/*
 * Builds a paged ranking request for a special campaign and parses the result as WSRanking.
 * Callers set id_user, language, limit and page. json_force_array is already present from the
 * constructor.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSRanking;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class BradescoRio2016RankingRequest extends CalbenorSpiceRequest<String> {
    
    public BradescoRio2016RankingRequest() {
        super(WSRanking.class, 180000L);
        getParams().add("json_force_array", "1");
    }
    
    public void setIdUser(String idUser) { getParams().addOrReplace("id_user", idUser); }
    
    public void setLanguage(String lang) { getParams().addOrReplace("language", lang); }
    
    /**
     * limit and page are taken as strings and sent as given, with no numeric check.
     */
    public void setLimit(String limit) { getParams().addOrReplace("limit", limit); }
    
    public void setPage(String page) { getParams().addOrReplace("page", page); }
    
    @Override
    public Url getUrl() { return Url.BRADESCO_RIO_2016_RANKING; }
    
    @Override
    protected List<String> getAllParamsRequired() {
        List<String> paramsRequired = new ArrayList<>(0);
        
        paramsRequired.add("id_user");
        paramsRequired.add("json_force_array");
        paramsRequired.add("language");
        paramsRequired.add("limit");
        paramsRequired.add("page");
        
        return paramsRequired;
    }
}
