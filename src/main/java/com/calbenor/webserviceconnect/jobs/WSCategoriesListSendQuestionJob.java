/*
 * Requests the list of question categories for sending a question and turns the reply into a list
 * of QuestionCategory objects. The constructor only sets the URL, so the request carries just the
 * parameters WSJob injects. WSJob calls onFinish with the reply and posts the resulting
 * CategoriesListSendQuestionResponse.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Params;
import com.calbenor.model.QuestionCategory;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class WSCategoriesListSendQuestionJob extends WSJob {

    public WSCategoriesListSendQuestionJob() {
        super(new Params(Priority.MID).requireNetwork());
        setUrl(Url.CATEGORIES_LIST_SEND_QUESTION.getUrl());
    }

    @Override
    protected WSEventResponse onFinish(JSONObject response) {
        return new CategoriesListSendQuestionResponse(response);
    }


    public static class CategoriesListSendQuestionResponse extends WSEventResponse {

        private ArrayList<QuestionCategory> categories;

        public CategoriesListSendQuestionResponse(JSONObject response) {
            super(response);
            // On an error reply, categories stays null rather than empty. Null data also ends in a
            // caught exception and a null list.
            if (!error) {
                try {
                    // Categories arrive as an object keyed "0", "1", and so on. The loop reads
                    // keys 0 to length-1, so a gap in the keys throws and the list keeps only the
                    // entries before it.
                    JSONObject wsAnswered = data.getJSONObject("categories");
                    categories = new ArrayList<>();

                    for (int i = 0; i < wsAnswered.length(); i++) {
                        QuestionCategory questionCategory = new QuestionCategory(wsAnswered.getJSONObject(String.valueOf(i)));
                        categories.add(questionCategory);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public ArrayList<QuestionCategory> getCategories() {
            return categories;
        }

    }

}
