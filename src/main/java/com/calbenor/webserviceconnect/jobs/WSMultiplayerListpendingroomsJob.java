/*
 * Queues a network-bound request for a user's pending multiplayer rooms and sorts the reply into
 * three lists by room status. The constructor sets the endpoint and the id_user, limit and page
 * parameters. onFinish passes the reply JSON to ListPendingRoomsResponse. That class parses the
 * "rooms" object with Challenge.parseChallengeList and files each challenge under paused,
 * waiting-approval or waiting-opponent. Callers read the three lists through the getters once the
 * response object exists.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.Challenge;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WSMultiplayerListpendingroomsJob extends WSJob {
    
    public WSMultiplayerListpendingroomsJob(String idUser, int page, int limit) {
        // The job runs at MID priority and, through requireNetwork, is only run by the job queue
        // while a network connection is available.
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.MULTIPLAYER_LIST_PENDING_ROOMS.getUrl());
        addParam("id_user", idUser);
        // The ints go out as decimal strings, for example page 2 and limit 20 become "2" and "20".
        // They are not range-checked here.
        addParam("limit", String.valueOf(limit));
        addParam("page", String.valueOf(page));
    }
    
    @Override
    protected WSEventResponse onFinish(JSONObject wsResponse) {
        return new ListPendingRoomsResponse(wsResponse);
    }
    
    public static class ListPendingRoomsResponse extends WSEventResponse {
        private List<Challenge> mPausedRooms;
        private ArrayList<Challenge> mWaitingApprovalRooms;
        private ArrayList<Challenge> mWaitingOpponentRooms;
    
        public ListPendingRoomsResponse(JSONObject wsResponse) {
            super(wsResponse);
    
            if (!error) {
                try {
                    // "rooms" is read before any list is created. If the key is missing, all three
                    // getters return null. The same happens when the base response reports an
                    // error.
                    JSONObject rooms = this.data.getJSONObject("rooms");
                    mPausedRooms = new ArrayList<>();
                    mWaitingApprovalRooms = new ArrayList<>();
                    mWaitingOpponentRooms = new ArrayList<>();
                    
                    // Room types: 8 = paused, 7 = waiting approval, 1 = waiting opponent
                    List<Challenge> list = Challenge.parseChallengeList(rooms);
                    // A challenge whose type matches none of the three statuses is dropped and
                    // appears in no list.
                    for (Challenge c : list) {
                        if(c.getType() == Challenge.STATUS_PAUSED_BY_USER) {
                            mPausedRooms.add(c);
                            
                        } else if(c.getType() == Challenge.STATUS_PENDENT_ACCEPT_USER) {
                            mWaitingApprovalRooms.add(c);
                            
                        } else if(c.getType() == Challenge.STATUS_WAITING_FOR_OPPONENT) {
                            mWaitingOpponentRooms.add(c);
                        }
                    }
                    
                } catch (JSONException e) {
                    // The error flag is left as it was, so a parse failure shows up to callers
                    // only as null or empty lists.
                    e.printStackTrace();
                }
            }
        }
    
        public List<Challenge> getPausedRooms() {
            return mPausedRooms;
        }
    
        public List<Challenge> getWaitingApprovalRooms() {
            return mWaitingApprovalRooms;
        }
    
        public List<Challenge> getWaitingOpponentRooms() {
            return mWaitingOpponentRooms;
        }
    }
}
