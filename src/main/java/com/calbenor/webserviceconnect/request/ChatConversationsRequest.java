/*
 * Builds a paged request for a user's chat conversations and parses the result as WSConversations.
 * It uses the single-argument base constructor, unlike most requests in this package. All four
 * caller-set keys, plus json_force_array, are required.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSConversations;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class ChatConversationsRequest extends CalbenorSpiceRequest<String> {
    
    public ChatConversationsRequest() {
        super(WSConversations.class);
        getParams().add("json_force_array", "1");
    }
    
    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }
    
    public void setLimit(int limit) {
        // The int becomes its decimal text, for example 20 becomes "20". addOrReplace keeps one
        // value if the setter is called again.
        getParams().addOrReplace("limit", limit + "");
    }
    
    public void setPage(int page) {
        getParams().addOrReplace("page", page + "");
    }
    
    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }
    
    @Override
    protected Url getUrl() {
        return Url.LIST_CONVERSATIONS;
    }
    
    @Override
    protected List<String> getAllParamsRequired() {
        List<String> paramsRequired = new ArrayList<>(0);
        paramsRequired.add("id_user");
        paramsRequired.add("limit");
        paramsRequired.add("page");
        paramsRequired.add("language");
        paramsRequired.add("json_force_array");
        return paramsRequired;
    }
}
