/*
 * Builds a web-service call that sets one status on a batch of a user's chat messages. setMessages
 * joins the message ids into chat_message_ids, setMessagesStatus supplies chat_message_status, and
 * getUrl targets the message-update endpoint.
 */
package com.calbenor.webserviceconnect.request;

import com.google.gson.JsonObject;
import com.calbenor.model.ChatMessage;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class UpdateStatusMessagesRequest extends CalbenorSpiceRequest<String> {

    public UpdateStatusMessagesRequest() {
        super(JsonObject.class);

        this.getParams().add("json_force_array", "1");
    }

    public void setIdUser(String idUser) {
        this.getParams().addOrReplace("id_user", idUser);
    }

    public void setMessagesStatus(String hashMessagesStatus) {
        this.getParams().addOrReplace("chat_message_status", hashMessagesStatus);
    }

    public void setMessages(ChatMessage... messages) {
        // comma-separated list of message ids
        String hashIds = "";
        for (ChatMessage m : messages) {
            // The separator is added only once the string is non-empty, so ids 4, 9 and 12 become
            // "4,9,12" with no leading comma. With no messages the stored value is an empty
            // string.
            hashIds = hashIds + (hashIds.isEmpty() ? "" : ",") + m.getIdMessage();

        }

        this.getParams().addOrReplace("chat_message_ids", hashIds);
    }

    public void setLanguage(String lang) {
        this.getParams().addOrReplace("language", lang);
    }

    @Override
    protected Url getUrl() {
        return Url.UPDATE_MESSAGES;
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // Language is optional here: setLanguage adds it, but it is not among the required keys.
        List<String> l = new ArrayList<>(0);

        l.add("id_user");
        l.add("chat_message_ids");
        l.add("chat_message_status");
        l.add("json_force_array");

        return l;
    }
}
