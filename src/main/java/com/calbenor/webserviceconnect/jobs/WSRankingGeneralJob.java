/*
 * Requests the general ranking over the network and turns the reply's "ranking" object into a list
 * of Ranking entries keyed "0", "1", and so on. No position is assigned here.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.ui.Ranking;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class WSRankingGeneralJob extends WSJob {
    
    public WSRankingGeneralJob() {
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.RANKING_GENERAL.getUrl());
    }
    
    @Override
    protected WSEventResponse onFinish(JSONObject wsResponse) {
        return new RankingGeneralResponse(wsResponse);
    }
    
    public static class RankingGeneralResponse extends WSEventResponse {
        private ArrayList<Ranking> rankings;
        
        public RankingGeneralResponse(JSONObject wsResponse) {
            super(wsResponse);
            
            if (!this.error) {
                try {
                    JSONObject wsRankings = this.data.getJSONObject("ranking");
                    this.rankings = new ArrayList<>();
                    
                    // The keys must be contiguous from "0". A gap makes getJSONObject throw, and
                    // the catch below handles it.
                    for (int i = 0; i < wsRankings.length(); i++) {
                        Ranking rankingItem = new Ranking(wsRankings.getJSONObject(String.valueOf(i)));
                        this.rankings.add(rankingItem);
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    // Setting error makes callers that check the flag treat a malformed list as a
                    // failure. rankings may still hold entries parsed before the failure, or be
                    // null if "ranking" was missing.
                    this.error = true;
                }
            }
        }
        
        public ArrayList<Ranking> getRankings() {
            return rankings;
        }
    }
}
