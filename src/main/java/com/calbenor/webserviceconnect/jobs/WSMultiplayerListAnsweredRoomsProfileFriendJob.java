/*
 * Requests a page of answered multiplayer rooms for a given friend's profile and turns the reply
 * into a list of Challenge objects, wrapped as MultiplayerListAnsweredRoomsUserResponse. idFriend,
 * limit and page are sent in that order with the parameters WSJob injects. WSJob then posts the
 * response it gets from onFinish.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.Challenge;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class WSMultiplayerListAnsweredRoomsProfileFriendJob extends WSJob {

    public WSMultiplayerListAnsweredRoomsProfileFriendJob(String idFriend, int page, int limit) {
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.MULTIPLAYER_LIST_ANSWERED_ROOMS_PROFILE_FRIEND.getUrl());
        addParam("id_friend", idFriend);
        addParam("limit", String.valueOf(limit));
        addParam("page", String.valueOf(page));

    }

    @Override
    protected WSEventResponse onFinish(JSONObject response) {
        return new MultiplayerListAnsweredRoomsUserResponse(response);
    }


    public static class MultiplayerListAnsweredRoomsUserResponse extends WSEventResponse {

        private ArrayList<Challenge> challenges;

        public MultiplayerListAnsweredRoomsUserResponse(JSONObject response) {
            super(response);
            // challenges stays null on an error reply, and also when data is missing, because the
            // lookup on null data throws into the catch.
            if (!error) {
                try {
                    JSONObject wsAnswered = data.getJSONObject("rooms");
                    challenges = new ArrayList<>();

                    // Entries are looked up by index keys "0" to length-1; a missing key ends
                    // parsing with a partial list.
                    for (int i = 0; i < wsAnswered.length(); i++) {
                        Challenge challenge = new Challenge(wsAnswered.getJSONObject(String.valueOf(i)));
                        challenges.add(challenge);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public ArrayList<Challenge> getChallenges() {
            return challenges;
        }

    }

}
