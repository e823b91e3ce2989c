/*
 * Builds a request for the latest chat messages with one friend and parses them as WSMessage. It
 * uses the same LIST_MESSAGES_FRIEND endpoint as the history request, but sends no id_last_message
 * or forward_search. Callers set user, friend, limit and language.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSMessage;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class ChatMessagesRequest extends CalbenorSpiceRequest<String> {
    
    public ChatMessagesRequest() {
        super(WSMessage.class);
        getParams().add("json_force_array", "1");
    }
    
    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }
    
    public void setIdFriend(long idFriend) {
        getParams().addOrReplace("id_friend", idFriend + "");
    }
    
    public void setLimit(int limit) {
        getParams().addOrReplace("limit", limit + "");
    }
    
    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }
    
    @Override
    protected Url getUrl() {
        return Url.LIST_MESSAGES_FRIEND;
    }
    
    @Override
    protected List<String> getAllParamsRequired() {
        List<String> paramsRequired = new ArrayList<>(0);
        paramsRequired.add("id_user");
        paramsRequired.add("id_friend");
        paramsRequired.add("limit");
        paramsRequired.add("language");
        paramsRequired.add("json_force_array");
        return paramsRequired;
    }
}
