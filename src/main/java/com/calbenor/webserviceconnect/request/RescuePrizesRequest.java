/*
 * Lists a user's prize rescues page by page, with Gson's JsonObject as the result type and no
 * json_force_array flag.
 */
package com.calbenor.webserviceconnect.request;

import com.google.gson.JsonObject;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe de comunicação com Web Service
 * responsável pela recuperação dos prêmios utilizados
 */
public class RescuePrizesRequest extends CalbenorSpiceRequest<String> {

    public RescuePrizesRequest() {
        // Uses the one-minute default cache time.
        super(JsonObject.class);
    }

    @Override
    protected Url getUrl() {
        return Url.LIST_RESCUE_PRIZES;
    }

    public void setIdUser(String user) {
        getParams().addOrReplace("id_user", user);
    }

    public void setOrder(int order) {
        // order, limit and page are stored as decimal strings, so page 3 is sent as "3".
        getParams().addOrReplace("order", "" + order);
    }

    public void setLimit(int limit) {
        getParams().addOrReplace("limit", "" + limit);
    }

    public void setPage(int page) {
        getParams().addOrReplace("page", "" + page);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // order, limit and page have no defaults, so all three setters plus setIdUser must run
        // before execution; language comes from the base constructor.
        List<String> paramsRequired = new ArrayList<String>(0);
        paramsRequired.add("id_user");
        paramsRequired.add("order");
        paramsRequired.add("limit");
        paramsRequired.add("page");
        paramsRequired.add("language");
        return paramsRequired;
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }

}
