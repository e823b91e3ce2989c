/*
 * Requests a page of answered multiplayer rooms and turns the reply into a list of Challenge
 * objects. The page and limit become request parameters alongside the ones WSJob injects. WSJob
 * calls onFinish with the reply and posts the MultiplayerListAnsweredRoomsResponse.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.Challenge;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class WSMultiplayerListAnsweredRoomsJob extends WSJob {

    public WSMultiplayerListAnsweredRoomsJob(int page, int limit) {
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.MULTIPLAYER_LIST_ANSWERED_ROOMS.getUrl());
        addParam("limit", String.valueOf(limit));
        addParam("page", String.valueOf(page));

    }

    @Override
    protected WSEventResponse onFinish(JSONObject response) {
        return new MultiplayerListAnsweredRoomsResponse(response);
    }


    public static class MultiplayerListAnsweredRoomsResponse extends WSEventResponse {

        private ArrayList<Challenge> challenges;

        public MultiplayerListAnsweredRoomsResponse(JSONObject response) {
            super(response);
            if (!error) {
                try {
                    // rooms is an object keyed "0", "1", and so on, read in that order. An error
                    // reply or missing data leaves challenges null; a missing key or malformed
                    // entry stops the loop with the entries read so far.
                    JSONObject wsAnswered = data.getJSONObject("rooms");
                    challenges = new ArrayList<>();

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
