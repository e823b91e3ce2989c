/*
 * Collects the responses of a job group as they arrive. addEvent stores each response keyed by its
 * class; for a failed response it also marks the whole group as failed and keeps that response's
 * messages. Once isError is set it never returns to false.
 */
package com.calbenor.webserviceconnect.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WSJobGroupEvent {

     /**
      * Keyed by concrete response class, so when two responses share a class only the last one is
      * kept here.
      */
     private Map<Class<? extends WSEventResponse>, WSEventResponse> mEvents = new HashMap<Class<? extends WSEventResponse>, WSEventResponse>();
     private List<JSONObject> mMessages = new ArrayList<JSONObject>();
     private boolean isError;
     private long eventId;

     public void addEvent(WSEventResponse event) {
          mEvents.put(event.getClass(), event);
          if (event.isError()) {
               isError = true;
               // A failed reply that had no messages adds a null entry to the list.
               mMessages.add(event.getMessages());
          }
     }

     /**
      * Returns the live list, not a copy.
      */
     public List<JSONObject> getMessages() {
          return mMessages;
     }

     public boolean isError() {
          return isError;
     }
     public void setEventId(long eventId) {
          this.eventId = eventId;
     }

     public long getEventId() {
          return eventId;
     }
}
