/*
 * getData builds a new Question from the JSON each call, null on any exception.
 */
package com.calbenor.model;

import org.json.JSONObject;

public class WSQuestionDay extends WsError {
    private JSONObject data;

    public Question getData() {
        try {
            return new Question(data);
        } catch (Exception e) {
            return null;
        }
    }
}
