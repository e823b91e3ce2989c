/*
 * Parses a web service JSON reply into an error flag, a messages object and a data object. It also
 * carries an event id, so listeners can match the reply to the job that sent it. Subclasses call
 * this constructor first, then read the protected data field to build their typed results.
 */
package com.calbenor.webserviceconnect.events;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WSEventResponse {

    protected boolean error;
    protected JSONObject messages;
    protected JSONObject data;
    /**
     * Stays 0 until setEventId is called; WSJob sets it from its own event id before posting.
     */
    private long eventId;

    public WSEventResponse(JSONObject response) {
        // Starts as true, so a reply without a readable boolean "error" key counts as an error,
        // with null messages.
        boolean error = true;
        JSONObject wsMessages = null;
        JSONObject wsData = null;
        try {
            // If "error" parses but "messages" is missing, the parsed flag is kept and messages
            // stays null.
            error = response.getBoolean("error");
            wsMessages = response.getJSONObject("messages");
            JSONObject wsLocalizedMessages = response.optJSONObject("localized_messages");
            // When both keys are present they are nested under one object. For example,
            // {"messages":{a},"localized_messages":{b}} turns messages into
            // {"messages":{a},"localized_messages":{b}}, so callers must then read messages one
            // level deeper.
            if (wsMessages != null && wsLocalizedMessages != null) {
                Map<String, JSONObject> mm = new HashMap<String, JSONObject>();
                mm.put("messages", wsMessages);
                mm.put("localized_messages", wsLocalizedMessages);
                wsMessages = new JSONObject(mm);
            }
        } catch (Exception e) {
        }
        // Parsed in its own try, so a missing data object leaves data null without losing the
        // error flag and messages already read.
        try {
            wsData = response.getJSONObject("data");
        } catch (Exception e1) {
        }
        this.error = error;
        this.messages = wsMessages;
        this.data = wsData;
    }

    public boolean isError() {
        return error;
    }

    public JSONObject getMessages() {
        return messages;
    }

    public JSONObject getData() {
        return data;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
