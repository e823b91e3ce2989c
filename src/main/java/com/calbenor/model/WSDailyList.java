package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * Daily questions of a date window; data is an array of questions read by Gson (snake_case of the
 * Question fields, e.g. question_date, answered, answered_right, correct, user_answer).
 */
@Parcel
public class WSDailyList extends WsError {

    List<Question> data;

    public List<Question> getData() {
        return data != null ? data : new ArrayList<Question>(0);
    }
}
