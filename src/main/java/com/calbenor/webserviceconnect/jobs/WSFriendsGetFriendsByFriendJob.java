/*
 * Requests the friends of a given friend, one page at a time, and turns the reply into a list of
 * Friend objects. The four constructor arguments become request parameters, which WSJob sends
 * together with the ones it injects. WSJob then calls onFinish and posts the
 * FriendsGetFriendsByFriendResponse.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.Friend;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WSFriendsGetFriendsByFriendJob extends WSJob {


    public WSFriendsGetFriendsByFriendJob(String idFriend, String friendhipType, int page, int limit) {
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.FRIENDS_GET_FRIENDS_BY_FRIEND.getUrl());
        addParam("id_friend", idFriend);
        addParam("friendship_type", friendhipType);
        // Parameters are sent in insertion order, so limit goes before page.
        addParam("limit", String.valueOf(limit));
        addParam("page", String.valueOf(page));

    }

    @Override
    protected WSEventResponse onFinish(JSONObject response) {
        return new FriendsGetFriendsByFriendResponse(response);
    }


    public static class FriendsGetFriendsByFriendResponse extends WSEventResponse {

        private List<Friend> friends;

        public FriendsGetFriendsByFriendResponse(JSONObject response) {
            super(response);
            if (!error) {
                try {
                    // friends is an object keyed by index strings and read from 0 to length-1. An
                    // error reply or missing data leaves the list null; a missing key leaves it
                    // partly filled.
                    JSONObject wsAnswered = data.getJSONObject("friends");
                    friends = new ArrayList<>();

                    for (int i = 0; i < wsAnswered.length(); i++) {
                        Friend friend = new Friend(wsAnswered.getJSONObject(String.valueOf(i)));
                        // Each parsed friend is given type 7 after construction.
                        friend.setType(7);
                        friends.add(friend);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public List<Friend> getFriends() {
            return friends;
        }
    }

}
