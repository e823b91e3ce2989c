/*
 * Asks the quiz service for the question of the day for a user, reads it as WSQuestionDay and
 * keeps the default one-minute cache time. A question date is sent only when set.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSQuestionDay;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class QuestionDayRequest extends CalbenorSpiceRequest<String> {

    public QuestionDayRequest() {
        super(WSQuestionDay.class);
        getParams().add("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.QUIZ_QUESTION_DAY;
    }

    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }

    public void setQuestionDate(String questionDate){
        // Not required; without this call no question_date key is sent.
        getParams().addOrReplace("question_date", questionDate);
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // The required keys match those of the next-question request, so only id_user needs a
        // setter.
        List<String> paramsRequired = new ArrayList<String>(0);
        paramsRequired.add("id_user");
        paramsRequired.add("language");
        paramsRequired.add("json_force_array");
        return paramsRequired;

    }

}
