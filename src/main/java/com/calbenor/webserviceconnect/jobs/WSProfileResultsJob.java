/*
 * Fetches a user's answer results per question category and per difficulty level, and parses them
 * into two lists. The no-argument constructor sets priority, the network requirement and the
 * endpoint. The one-argument constructor chains to it and adds id_user when one is given.
 * ProfileResultsResponse reads "categories" as an object keyed "0", "1", and so on. It builds
 * three levels by pairing "right_by_level" with "answered_by_level".
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.ui.ProfileLevel;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class WSProfileResultsJob extends WSJob {
    
    public WSProfileResultsJob() {
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.PROFILE_RESULTS.getUrl());
    }
    
    /**
     * A null idUser sends the request without id_user, exactly like the no-argument constructor.
     */
    public WSProfileResultsJob(String idUser) {
        this();
        if(idUser != null) {
            this.addParam("id_user", idUser);
        }
    }
    
    @Override
    protected WSEventResponse onFinish(JSONObject wsResponse) {
        return new ProfileResultsResponse(wsResponse);
    }
    
    public static class ProfileResultsResponse extends WSEventResponse {
        private ArrayList<QuestionCategory> categories;
        private ArrayList<ProfileLevel> levels;
        
        public ProfileResultsResponse(JSONObject wsResponse) {
            super(wsResponse);
            
            if (!this.error) {
                try {
                    JSONObject wsCategories = this.data.getJSONObject("categories");
                    this.categories = new ArrayList<>();
                    
                    // Keys must run "0" through length-1 with no gap. For {"0":…,"2":…} the length
                    // is 2, so "1" is requested, getJSONObject throws, and parsing stops in the
                    // catch.
                    for (int i = 0; i < wsCategories.length(); i++) {
                        QuestionCategory questionCategory = new QuestionCategory(wsCategories.getJSONObject(String.valueOf(i)));
                        this.categories.add(questionCategory);
                    }
                    
                    JSONObject wsRightByLevel = this.data.getJSONObject("right_by_level");
                    JSONObject wsAnsweredByLevel = this.data.getJSONObject("answered_by_level");
                    this.levels = new ArrayList<>();
                    
                    // Exactly levels 0, 1 and 2 are built, and each index must exist as a key in
                    // both level objects.
                    for (int i = 0; i < 3; i++ ) {
                        ProfileLevel level = new ProfileLevel();
                        JSONObject right = wsRightByLevel.getJSONObject(String.valueOf(i));
                        JSONObject answered = wsAnsweredByLevel.getJSONObject(String.valueOf(i));
    
                        level.setLevel(i);
                        // The right count comes from the right_by_level entry and the total from
                        // the answered_by_level entry. Right total 5 and answered total 8 give a
                        // level with 5 right out of 8.
                        level.setRight(ModelGeneric.getAttributeValueInt(right, "total"));
                        level.setTotal(ModelGeneric.getAttributeValueInt(answered, "total"));
                        
                        this.levels.add(level);
                    }
                    
                    
                } catch (Exception e) {
                    // Any exception is only printed and the error flag is not set. Categories may
                    // be partly filled, and levels stays null when the failure comes before it is
                    // created.
                    e.printStackTrace();
                }
            }
        }
    
        public ArrayList<ProfileLevel> getLevels() {
            return levels;
        }
    
        public ArrayList<QuestionCategory> getCategories() {
            return categories;
        }
    }
    
}
