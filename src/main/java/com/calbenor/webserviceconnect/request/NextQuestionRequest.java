/*
 * Asks the quiz service for the next question for a user, reads it as WSQuestionDay and keeps the
 * default one-minute cache time.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSQuestionDay;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class NextQuestionRequest extends CalbenorSpiceRequest<String> {

	public NextQuestionRequest() {
		super(WSQuestionDay.class);
		getParams().add("json_force_array", "1");
	}

	@Override
	protected Url getUrl() {
		return Url.QUIZ_NEXT_QUESTION;
	}

	public void setIdUser(String idUser) {
		getParams().addOrReplace("id_user", idUser);
	}

	public void setQuestionDate(String questionDate){
		// question_date is sent only when set; it is not in the required list.
		getParams().addOrReplace("question_date", questionDate);
	}

	public void setLanguage(String language) {
		getParams().addOrReplace("language", language);
	}

	@Override
	protected List<String> getAllParamsRequired() {
		// Of these keys, only id_user needs a setter call before execution.
		List<String> paramsRequired = new ArrayList<String>(0);
		paramsRequired.add("id_user");
		paramsRequired.add("language");
		paramsRequired.add("json_force_array");
		return paramsRequired;

	}
}
