/*
 * Builds a request for the chat history with one friend, relative to a given message id, and
 * parses it as WSMessage. It uses the LIST_MESSAGES_FRIEND endpoint. It requires id_last_message
 * in addition to user, friend, limit and language.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSMessage;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class ChatHistMessagesRequest extends CalbenorSpiceRequest<String> {
    
    public ChatHistMessagesRequest() {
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
    
    public void setIdLastMessage(long idLastMessage) {
        getParams().addOrReplace("id_last_message", idLastMessage + "");
    }
    
    /**
     * forward_search is sent only when this method is called and is not in the required list.
     * Without it the parameter is simply absent.
     */
    public void setForwardSearch() {
        getParams().addOrReplace("forward_search", "1");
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
        // id_last_message is required, so setIdLastMessage must be called before sending.
        paramsRequired.add("id_last_message");
        paramsRequired.add("json_force_array");
        return paramsRequired;
    }
}
