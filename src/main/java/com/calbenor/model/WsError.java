package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Envelope of every web service answer: {"error": bool, "messages": [...], "localized_messages": [...]}.
 * Read by Gson (snake_case) or from a JSONObject; the WS* models extend it and add their data.
 */
@Parcel
public class WsError extends ModelGeneric {

    boolean error;
    ArrayList<String> messages = new ArrayList<String>();
    ArrayList<String> localizedMessages = new ArrayList<String>();

    public WsError() {
    }

    public WsError(JSONObject json) {
        error = getAttributeValueBoolean(json, "error");
        addAll(messages, json.optJSONArray("messages"));
        addAll(localizedMessages, json.optJSONArray("localized_messages"));
    }

    private static void addAll(List<String> list, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }

    public boolean isError() {
        return error;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getLocalizedMessages() {
        return localizedMessages;
    }

    public void addMessage(String message) {
        messages.add(message);
    }

    public void addLocalizedMessage(String message) {
        localizedMessages.add(message);
    }
}
