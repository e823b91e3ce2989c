/*
 * Builds a request for a user's unread chat message count and parses the result as
 * WSCountUnreadMessage. Callers set id_user and language, and json_force_array comes from the
 * constructor.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSCountUnreadMessage;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class ChatCountUnreadMessagesRequest extends CalbenorSpiceRequest<String> {
    
    public ChatCountUnreadMessagesRequest() {
        super(WSCountUnreadMessage.class, -1L);
        getParams().add("json_force_array", "1");
    }
    
    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }
    
    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }
    
    @Override
    protected Url getUrl() {
        return Url.COUNT_UNREAD;
    }
    
    @Override
    protected List<String> getAllParamsRequired() {
        List<String> paramsRequired = new ArrayList<>(0);
        paramsRequired.add("id_user");
        paramsRequired.add("language");
        paramsRequired.add("json_force_array");
        return paramsRequired;
    }
}
