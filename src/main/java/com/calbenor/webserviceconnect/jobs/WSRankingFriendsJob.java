/*
 * Requests the friends ranking over the network and turns the reply's "ranking" object into a list
 * of Ranking entries. The response reads entries keyed "0", "1", and so on, in key order. It gives
 * each entry a 1-based position string taken from its index.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.ui.Ranking;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class WSRankingFriendsJob extends WSJob {
    
    public WSRankingFriendsJob() {
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.RANKING_FRIENDS.getUrl());
    }
    
    @Override
    protected WSEventResponse onFinish(JSONObject wsResponse) {
        return new RankingFriendsResponse(wsResponse);
    }
    
    public static class RankingFriendsResponse extends WSEventResponse {
        private ArrayList<Ranking> rankings;
        
        public RankingFriendsResponse(JSONObject wsResponse) {
            super(wsResponse);
            
            if (!this.error) {
                try {
                    JSONObject wsRankings = this.data.getJSONObject("ranking");
                    this.rankings = new ArrayList<>();
                    
                    // The keys must be contiguous from "0". A missing index throws and ends
                    // parsing in the catch below.
                    for (int i = 0; i < wsRankings.length(); i++) {
                        Ranking rankingItem = new Ranking(wsRankings.getJSONObject(String.valueOf(i)));
                        // The position comes from the index alone: key "0" becomes "1" and key "4"
                        // becomes "5". The order of keys in the reply therefore sets the displayed
                        // rank.
                        rankingItem.setPosition(String.valueOf(i + 1));
                        this.rankings.add(rankingItem);
                    }
                    
                } catch (Exception e) {
                    // On failure the list keeps the entries parsed so far, or stays null if
                    // "ranking" was missing, and the response is marked as an error.
                    e.printStackTrace();
                    this.error = true;
                }
            }
        }
        
        public ArrayList<Ranking> getRankings() {
            return rankings;
        }
    }
}
