/*
 * Connects game screens to the web service for quiz questions, daily questions, answers and help
 * items. Methods that take an AbstractRequestListener fill a request object and pass it to the
 * shared RequestController. The other methods build a new WSFunctions for each call, with an
 * anonymous WSResponseHandler that turns the JSON reply into a Question, a HelpPlayer or plain
 * fields and passes it to one of the callback interfaces declared here. Some server error codes
 * get their own callbacks, and the rest reach listeners as WSUtils message text or raw message
 * JSON.
 */
package com.calbenor.activity.controller;

import android.content.Context;

import com.calbenor.model.HelpPlayer;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.Question;
import com.calbenor.model.User;
import com.calbenor.model.WSDailyList;
import com.calbenor.model.WSQuestionDay;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSListener;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.calbenor.webserviceconnect.request.DailyListRequest;
import com.calbenor.webserviceconnect.request.NextQuestionRequest;
import com.calbenor.webserviceconnect.request.QuestionDayRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayController {

	/**
	 * Used to build every WSFunctions and to turn server message JSON into text.
	 */
	private Context mContext;
	/**
	 * Only the two-argument constructor sets this, so the request-object methods need a controller
	 * built that way.
	 */
	private RequestController requestController;
	
	public PlayController(Context context) {
		super();
		this.mContext = context;
	}

	public PlayController(RequestController requestController, Context context) {
		super();
		this.requestController = requestController;
		this.mContext = context;
	}

	/**
	 * Sends the user's id and language with the date range, so the server can reply in the user's
	 * language.
	 */
	public void listDaily(User user,String initialDate,String finalDate, AbstractRequestListener<WSDailyList> requestListener) {

		DailyListRequest dailyRequest = new DailyListRequest();

		dailyRequest.setIdUser(user.getId());
		dailyRequest.setInitialDate(initialDate);
		dailyRequest.setFinalDate(finalDate);
		dailyRequest.setLanguage(user.getLanguage());
		this.requestController.execute(dailyRequest, requestListener);
	}
	
	
	public void getNextQuestionQuiz(String idUser,String idCategory,String idSpecialCategory, String language, boolean showDialog,
			final OnQuestion handler) {
		
		// The showDialog flag is passed straight into WSFunctions, so the caller decides on it for
		// each call.
		WSFunctions functions = new WSFunctions(mContext, showDialog, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject wsData) {
				
				// The whole reply body becomes the Question, with no extra checks here.
				Question question = new Question(wsData);
				
				handler.onSuccess(question);
			}
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				
				// Server messages become one string before they reach the caller, so
				// OnQuestion.onError gets text, not JSON.
				String message = WSUtils.getMessagesWS(mContext, wsMessages);
				handler.onError(message);
			}
		};
		
		functions.getQuestion(idUser, idCategory,idSpecialCategory, language, responseHandler);
	}

	/**
	 * This overload returns a typed WSQuestionDay through RequestController; the OnQuestionDay
	 * overload below sorts the reply itself.
	 */
	public void getQuestionDay(User user,String date, AbstractRequestListener<WSQuestionDay> listener) {
		
		QuestionDayRequest request = new QuestionDayRequest();

		request.setIdUser(user.getId());
		request.setLanguage(user.getLanguage());
		request.setQuestionDate(date);

		requestController.execute(request, listener);
	}
	
	/**
	 * Builds the same fields as getQuestionDay, but as a NextQuestionRequest.
	 */
	public void getNextQuestion(User user,String date, AbstractRequestListener<WSQuestionDay> listener) {
		
		NextQuestionRequest request = new NextQuestionRequest();

		request.setIdUser(user.getId());
		request.setLanguage(user.getLanguage());
		request.setQuestionDate(date);

		requestController.execute(request, listener);
	}
	
	public void getQuestionDay(User user,String date,final OnQuestionDay handler) {
		
		WSFunctions functions = new WSFunctions(mContext, false, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject wsData) {
				
				Question question = new Question(wsData);
				
				// A question the user has already answered goes to onQuestionAnswered, not
				// onSuccess, so each reply reaches just one of the two callbacks.
				if (question.isAnswered()) {
					handler.onQuestionAnswered(question);
				} else {
					handler.onSuccess(question);	
				}
			}
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				
				// The codes are checked in order, so a reply that has both NO_QUESTIONS and
				// NO_DAILY_QUESTION_UNANSWERED reaches only onNoQuestion. Anything else passes the
				// raw message JSON on.
				if(WSUtils.isMessagesWSContains(wsMessages, "NO_QUESTIONS")) {
					handler.onNoQuestion();
				} else if (WSUtils.isMessagesWSContains(wsMessages, "NO_DAILY_QUESTION_UNANSWERED")) {
					handler.onNoQuestionUnanswered();
				} else {
					handler.onError(wsMessages);	
				}
			}

		};
		
		functions.getQuestionDay(user.getId(), date, user.getLanguage(), responseHandler);
	}
	
	
	public void answerQuestionDay(String idUser, String idQuestion, String answer, String languageCode, final OnAnswerQuestionDay answerListener) {
		
		// The second WSFunctions argument is true here, while the daily question fetch above
		// passes false.
		WSFunctions functions = new WSFunctions(mContext, true, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject wsData) {
				
				try {
					
					// getInt and getString throw JSONException when a key is missing, and the
					// catch below then sends onError(null) instead of a right or wrong result.
					int result = wsData.getInt("result");
					
					// Only a result of exactly 1 counts as right; any other value, such as 0 or 2,
					// goes to onWrong.
					if (result == 1) {
						
						// CERTA RESPOSTA
						
						String message = wsData.getString("right_answer");
						int qisResult = wsData.getInt("qis_result");
						JSONObject jsonUser = wsData.getJSONObject("user");
						answerListener.onRight(message, qisResult,jsonUser);
					
					} else {
						
						// ERRADO
						String message = wsData.getString("right_answer");
						int qisResult = wsData.getInt("qis_result");
						JSONObject jsonUser = wsData.getJSONObject("user");
						answerListener.onWrong(message, qisResult,jsonUser);
					}
					
				} catch (JSONException e) {
					// The listener gets null here, so onError callers must accept a null messages
					// object.
					e.printStackTrace();
					answerListener.onError(null);
				}
				
			}
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
					
					// NAO E PREMIUM,  JA RESPONDIDO, OUTRO
				
					if(WSUtils.isMessagesWSContains(wsMessages, "USER_NOT_IS_PREMIUM")) {
						answerListener.onNotPremium();
					}else if(WSUtils.isMessagesWSContains(wsMessages, "QUESTION_ANSWERED")) {
						answerListener.onAlreadyAnswered();
					}else{
						answerListener.onError(wsMessages);
					}
			}
		};
		
		functions.answerQuestionDay(idUser, idQuestion, answer,languageCode, responseHandler);
	}



	/**
	 * Callbacks for a daily-question answer: two outcomes that carry the answer text, the
	 * qis_result number and the user JSON, two known rejections, and a general error.
	 */
	public interface OnAnswerQuestionDay {
		
		public void onRight(String message, int qisResult,JSONObject jsonUser);
		public void onWrong(String message, int qisResult,JSONObject jsonUser);
		public void onNotPremium();
		public void onAlreadyAnswered();
		public void onError(JSONObject messages);
	}


	public interface OnQuestionDay {
		public void onSuccess(Question question);
		public void onNoQuestion();
		public void onNoQuestionUnanswered();
		public void onError(JSONObject messages);
		public void onQuestionAnswered(Question question);
	}

	
	/**
	 * Used by getNextQuestionQuiz; errors arrive already turned into text.
	 */
	public interface OnQuestion {
		public void onSuccess(Question question);
		public void onError(String messages);
	}
	
	/**
	 * Each outcome also carries the next Question, which is built from the same reply.
	 */
	public interface OnAnswerQuestion {
		public void onRight(String message, int qisResult,
				String titleSpecial, Question nextQuestion, JSONObject jsonObject);
		public void onWrong(String message, int qisResult,
				String titleSpecial, Question nextQuestion, JSONObject jsonObject);
		public void onError(String messages);
	}

	public void answerQuestion(String idUser,String idQuestion,String idCategory,
			String idSpecialCategory, String answer, String languageCode, final OnAnswerQuestion answerListener) {

		WSFunctions functions = new WSFunctions(mContext, true, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {

			@Override
			public void onSuccess(JSONObject wsData) {

				// This handler has no try block, unlike answerQuestionDay, and reads each field
				// through ModelGeneric helpers.
				int result = ModelGeneric.getAttributeValueInt(wsData, "result");
				String qisMessage = ModelGeneric.getAttributeValueString(wsData, "right_answer");
				int qisResult = ModelGeneric.getAttributeValueInt(wsData, "qis_result");
				String specialCategory = ModelGeneric.getAttributeValueString(wsData, "message");
				// The answer reply is also read as the next Question, so one round trip returns
				// both the result and what to show next.
				Question question = new Question(wsData);
					JSONObject jsonUser = ModelGeneric.getAttributeValueJsonObject(wsData,"user");
				
				// As in answerQuestionDay, only result 1 is right. For example, a reply with
				// result 0 reaches onWrong with the same message, score, category text, question
				// and user.
				if (result == 1) {
					
					// CERTA RESPOSTA
					
					answerListener.onRight(qisMessage, qisResult,specialCategory, question, jsonUser);
				
				} else {
					
					// ERRADO
					
					answerListener.onWrong(qisMessage, qisResult,specialCategory, question, jsonUser);
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				
				String message = WSUtils.getMessagesWS(mContext, wsMessages);
				answerListener.onError(message);
			}
		};
		
		functions.answerQuestion(idUser, idQuestion, idCategory, idSpecialCategory, answer,languageCode, responseHandler);
	}
	
	public void listSinglePlayerHelp(final String idUser, final String idCategory, final String idGameType, final String languageCode, final WSListener<HelpPlayer> wsListener) {
		
		final WSResponseHandler wsResponseHandler = new WSResponseHandler() {
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				
				wsListener.onError(new Exception(WSUtils.getMessagesWS(mContext, wsMessages)));
			}
			
			@Override
			public void onSuccess(JSONObject wsData) {
				
				// The list comes from the reply's "help" object and is copied into an array of the
				// same size, because WSListener.onSuccess takes an array.
				List<HelpPlayer> helps = HelpPlayer.getListFrom(WSUtils.getJsonObjetct(wsData, "help"));
				wsListener.onSuccess(helps.toArray(new HelpPlayer[helps.size()]));
			}
		};
		
		
		final WSFunctions functions = new WSFunctions(mContext, false, false, 0);
		functions.listSinglePlayerHelp(idUser, idCategory, idGameType, languageCode, wsResponseHandler);
	}
	
	public void listDailyHelp(final String idUser, final String languageCode, final WSListener<HelpPlayer> wsListener) {
		
		final WSResponseHandler wsResponseHandler = new WSResponseHandler() {
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				
				wsListener.onError(new Exception(WSUtils.getMessagesWS(mContext, wsMessages)));
			}
			
			@Override
			public void onSuccess(JSONObject wsData) {
				
				List<HelpPlayer> helps = HelpPlayer.getListFrom(WSUtils.getJsonObjetct(wsData, "help"));
				wsListener.onSuccess(helps.toArray(new HelpPlayer[helps.size()]));
			}
		};
		
		
		final WSFunctions functions = new WSFunctions(mContext, false, false, 0);
		functions.listDailyHelp(idUser, languageCode, wsResponseHandler);
	}
	
	public void useSinglePlayerHelp(final String idUser, final String idCategory, final String idSpecialCategory, final String idGameType, final String idQuestion, 
			final String helpType, final String languageCode, final List<Integer> eliminaTedAnswers, final WSListener<HelpPlayer> wsListener) {
		
		final WSResponseHandler wsResponseHandler = new WSResponseHandler() {
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				
				wsListener.onError(new Exception(WSUtils.getMessagesWS(mContext, wsMessages)));
			}
			
			@Override
			public void onSuccess(JSONObject wsData) {
				
				HelpPlayer helpPlayer = new HelpPlayer(wsData);
				// The single HelpPlayer is wrapped in a one-element array so the same WSListener
				// type serves both list and use calls.
				wsListener.onSuccess(new HelpPlayer[]{helpPlayer});
			}
		};
		
		final WSFunctions functions = new WSFunctions(mContext, false, false, 0);
		functions.useSinglePlayerHelp(idUser, idCategory, idSpecialCategory, idGameType, idQuestion, helpType, languageCode, eliminaTedAnswers, wsResponseHandler);
	}
	
	public void useDailyHelp(final String idUser, final String idQuestion, 
			final String helpType, final String languageCode, final List<Integer> eliminaTedAnswers, final WSListener<HelpPlayer> wsListener) {
		
		final WSResponseHandler wsResponseHandler = new WSResponseHandler() {
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				
				wsListener.onError(new Exception(WSUtils.getMessagesWS(mContext, wsMessages)));
			}
			
			@Override
			public void onSuccess(JSONObject wsData) {
				
				HelpPlayer helpPlayer = new HelpPlayer(wsData);
				wsListener.onSuccess(new HelpPlayer[]{helpPlayer});
			}
		};
		
		final WSFunctions functions = new WSFunctions(mContext, false, false, 0);
		functions.useDailyHelp(idUser, idQuestion, helpType, languageCode, eliminaTedAnswers, wsResponseHandler);
	}
	
	public void useMultiplayerHelp(final String idUser, final String idRoom, final String idQuestion, 
			final String helpType, final String gameType,final String languageCode, final WSListener<HelpPlayer> wsListener) {
		
		final WSResponseHandler wsResponseHandler = new WSResponseHandler() {
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				
				// Only this method accepts a null listener: the request is still sent and the
				// reply is dropped.
				if (wsListener != null) {
					wsListener.onError(new Exception(WSUtils.getMessagesWS(mContext, wsMessages)));	
				}
			}
			
			@Override
			public void onSuccess(JSONObject wsData) {
				
				if (wsListener != null) {
					HelpPlayer helpPlayer = new HelpPlayer(wsData);
					wsListener.onSuccess(new HelpPlayer[]{helpPlayer});
				}
			}
		};
		
		final WSFunctions functions = new WSFunctions(mContext, false, false, 0);
		functions.useMultiplayerHelp(idUser, idRoom, idQuestion, helpType, gameType,languageCode, wsResponseHandler);
	}
}
