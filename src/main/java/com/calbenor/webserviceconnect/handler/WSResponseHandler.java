/*
 * Callback for a parsed reply: onError receives the messages and data objects, onSuccess the data
 * object alone.
 */
package com.calbenor.webserviceconnect.handler;

import org.json.JSONObject;

public interface WSResponseHandler {

     public void onError(JSONObject messages, JSONObject data);

     public void onSuccess(JSONObject data);

}
