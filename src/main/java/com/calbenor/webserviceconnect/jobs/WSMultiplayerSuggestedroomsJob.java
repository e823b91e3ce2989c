/*
 * Requests up to limit suggested multiplayer rooms for a user over the network. It parses the
 * reply's "room" object into a list of Challenge objects. The response class parses the list only
 * when the base response reports no error, and returns it through getSuggestedRooms.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.Challenge;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WSMultiplayerSuggestedroomsJob extends WSJob {
    
    public WSMultiplayerSuggestedroomsJob(String idUser, int limit) {
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.SUGGESTED_ROOMS.getUrl());
        addParam("id_user", idUser);
        addParam("limit", String.valueOf(limit));
    }
    
    @Override
    protected WSEventResponse onFinish(JSONObject wsResponse) {
        return new SuggestedRoomsResponse(wsResponse);
    }
    
    
    public static class SuggestedRoomsResponse extends WSEventResponse {
        private List<Challenge> mList;
    
        public SuggestedRoomsResponse(JSONObject wsResponse) {
            super(wsResponse);
    
            if (!error) {
                try {
                    // The key read here is "room". mList stays null on a base error or a
                    // JSONException. The exception is only printed and the error flag is not
                    // changed.
                    mList = Challenge.parseChallengeList(this.data.getJSONObject("room"));
            
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    
        public List<Challenge> getSuggestedRooms() {
            return mList;
        }
    }
}
