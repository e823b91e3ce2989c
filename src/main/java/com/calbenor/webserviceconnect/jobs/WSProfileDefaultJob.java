/*
 * Builds a network request for a profile, either the caller's own or a friend's. Its response
 * keeps only what the base WSEventResponse parses.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import org.json.JSONObject;

public class WSProfileDefaultJob extends WSJob {
    
    public WSProfileDefaultJob(String idUser, String idFriend) {
        super(new Params(Priority.MID).requireNetwork());
        this.setUrl(Url.PROFILE_DEFAULT.getUrl());
        // With a friend id, the caller's idUser goes in id_user_logon and the friend's id in
        // id_user. Without one, only id_user is sent, set to idUser.
        if(idFriend != null) {
            this.addParam("id_user_logon", idUser);
        }
        this.addParam("id_user", (idFriend != null ? idFriend : idUser));
    }
    
    @Override
    protected WSEventResponse onFinish(JSONObject wsResponse) {
        return new ProfileDefaultResponse(wsResponse);
    }
    
    public static class ProfileDefaultResponse extends WSEventResponse {
        public ProfileDefaultResponse(JSONObject wsResponse) {
            super(wsResponse);
        }
    }
}
