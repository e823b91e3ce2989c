/*
 * Holds one quiz question with its answers, the user's reply, scoring, level, category and
 * progress data, filled from a server JSONObject by update and turned back into JSON by
 * getJSONObject. update reads the user sub-object first, because its answered_by_sms flag decides
 * which Answer parser builds answerList, and it also keeps that sub-object as text in sJsonUser.
 * Correctness is derived on demand by isCorrectAnswerUser and isAnsweredRight from answered,
 * answeredRight, correct and userAnswer rather than stored as one flag. The @Parcel annotation
 * lets Question$$Parcelable copy the fields through an Android Parcel, and getListFrom builds a
 * list from an object keyed by index strings.
 */
package com.calbenor.model;

import android.util.Log;

import com.calbenor.Filters.FilterAnswer;
import com.calbenor.util.JCollections;
import com.calbenor.util.JDateUtils;
import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * This class represents one question from the server
 * and a "selected" question to check and know if it
 * is correct or not
 */
@Parcel
public class Question extends ModelGeneric {
	
    /**
     * Tag for the debug log lines written by the constructor and update.
     */
    static final String TAG_CLASS = "Question";
     
    String id;
    boolean answered;
    boolean answeredBySms;
    String idRoom;
    String question;
    /**
     * Answers in display order; randomAnswers shuffles this list in place, and getAnswer and
     * getPositionIdItem index into it.
     */
    List<Answer> answerList;
    /**
     * Identifier of the right answer, compared with userAnswer; 0 on either side counts as no
     * answer in isCorrectAnswerUser.
     */
    int correct;
    int userAnswer;
    String  questionDate;
    boolean answeredRight;
    /**
     * Raw text of the "user" JSON object as received, or null when the server sent none.
     */
    String sJsonUser;
    /**
     * Kept as text; getQisInInteger parses it and getQisFormatted passes it to a formatting
     * helper.
     */
    String qis;
    String idLevel;
    String idCategory;
    String language;
    String category;
    String levelName;
    String senderName;
    String source;
    long unixTimestamp;
    // If the question was hitted
    boolean hit;
    // Current question
    int currentQuestion;
    
    int time;
    int numQuestion;
    int minScore;
    int maxScore;
    int bonificationByTime;
    int secondsBonification;
    boolean sent;
    boolean isBonus;
    String image;
    String parentCategory;
    String idParentCategory;
    String imageParentCategory;
    boolean finishedCategory;
    boolean finishedAllCategories;
    
    /**
     * update leaves this untouched when the JSON has no category_progress key, so an earlier value
     * survives a partial update.
     */
    CategoryProgress categoryProgress;
	
	/**
	 * Carries a single Question, set and read back through its two accessors, with no other
	 * behaviour.
	 */
	public static class QuestionUpdateEvent {
		private Question question;
		public Question getQuestion() {
			return question;
		}
		public void setQuestion(Question question) {
			this.question = question;
		}
	}
    
    public Question() {
    }
    
    /**
     * Starts from an empty question and fills it through update; a null JSONObject leaves every
     * field at its default.
     */
    public Question(JSONObject json) {
    	this();
    	Log.d(TAG_CLASS, "Question constructor through JSONObject");
        update(json);
    }
    
    /**
     * Returns null when the text is null or not a valid JSON object, instead of throwing.
     */
    public static final JSONObject parseTo(String json) {
    	JSONObject jo = null;
    	try {
    		jo = new JSONObject(json);
    	} catch (Exception e) {
    		
    	}
    	return jo;
    }
    
    /**
     * Builds a JSON object from the fields; hit, unixTimestamp, answeredRight, correct,
     * questionDate, levelName, senderName, source, sJsonUser and isBonus are not written. A
     * JSONException is only printed, so the returned object may then be partly filled.
     */
    public JSONObject getJSONObject() {
    	JSONObject json = new JSONObject();
    	try {
			json.put("id_question", id);
			json.put("id_room", idRoom);
			json.put("question", question);
			
			// Each answer becomes a top-level entry keyed by its sId with the answer text as
			// value, so two answers sharing an sId leave only the last one.
			for (Answer a: answerList) {
				json.put(a.getsId(), a.getAnswer());
			}
			
			
			json.put("id_level", idLevel);
			json.put("id_category", idCategory);
			json.put("category", category);
			json.put("language", language);
			json.put("qis", qis);
			json.put("time", time);
			json.put("num_question", numQuestion);
			json.put("current_question", currentQuestion);
			json.put("min_score", minScore);
			json.put("max_score", maxScore);
			json.put("seconds_bonification", secondsBonification);
			json.put("bonification_by_time", bonificationByTime);
			json.put("sent", sent);
			json.put("image", image);
			json.put("parent_category", parentCategory);
			json.put("id_parent_category", idParentCategory);
			json.put("img_color_parent_category", imageParentCategory);
			json.put("finished_category", finishedCategory);
			json.put("finished_all_categories", finishedAllCategories);
			
			// The user's state goes into a nested "user" object with the keys answered_by_sms,
			// answer and answered.
			JSONObject jsonUser = new JSONObject();
			jsonUser.put("answered_by_sms", answeredBySms);
			jsonUser.put("answer", userAnswer);
			jsonUser.put("answered", answered);
			json.put("user", jsonUser);
			json.put("category_progress", categoryProgress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json;
    }
    
    public void update(JSONObject json) {
        Log.d(TAG_CLASS, "User constructor through JSONObject");
        // A null argument makes update do nothing, keeping every current value.
        if (json != null){
        	JSONObject jsonUser = getAttributeValueJsonObject(json, "user");
        	sJsonUser = (jsonUser != null)?jsonUser.toString():null;
        	// Must be read before answerList is parsed, because it selects between the SMS parser
        	// and the regular answer parser.
        	answeredBySms = getAttributeValueBoolean(jsonUser, "answered_by_sms");
        	userAnswer = getAttributeValueInt(jsonUser,"user_answer");
        	answered = getAttributeValueBoolean(jsonUser, "answered");
        	id = getAttributeValueString(json, "id_question");
        	question = getAttributeValueString(json, "question");
        	image = getAttributeValueString(json, "image");
        	answerList = answeredBySms?Answer.parseToListSMS(json):Answer.parseToList(json);
        	correct = getAttributeValueInt(json, "correct");
        	questionDate = getAttributeValueString(json, "date");
        	qis = getAttributeValueString(json, "qis");
        	idRoom = getAttributeValueString(json, "id_room_question");
        	idLevel = getAttributeValueString(json, "id_level");
   		 	idCategory = getAttributeValueString(json, "id_category");
        	language = getAttributeValueString(json, "language");
        	levelName = getAttributeValueString(json, "level");
        	senderName = getAttributeValueString(json, "sent_by");
        	source = getAttributeValueString(json, "source");
        	category = getAttributeValueString(json, "category");
        	isBonus = getAttributeValueBoolean(json, "is_bonus");
        	time = getAttributeValueInt(json, "time");
        	numQuestion = getAttributeValueInt(json, "num_question");
        	currentQuestion = getAttributeValueInt(json, "current_question");
        	minScore = getAttributeValueInt(json, "min_score");
        	maxScore = getAttributeValueInt(json, "max_score");
        	secondsBonification = getAttributeValueInt(json, "seconds_bonification");
        	bonificationByTime = getAttributeValueInt(json, "bonification_by_time");
        	sent = getAttributeValueBoolean(json, "sent");
        	parentCategory =  getAttributeValueString(json, "parent_category");
        	idParentCategory =  getAttributeValueString(json, "id_parent_category");
        	imageParentCategory =  getAttributeValueString(json, "img_color_parent_category");
        	finishedCategory =  getAttributeValueBoolean(json, "finished_category");
        	finishedAllCategories =  getAttributeValueBoolean(json, "finished_all_categories");
        	// The value is read as a string and handed to CategoryProgress.fromJson; without the
        	// key the current progress is kept.
        	if (json.has("category_progress")) {
        		categoryProgress =  CategoryProgress.fromJson(getAttributeValueString(json, "category_progress"));
        	}
        }
    }
    
	public boolean isAnswered() {
		return answered;
	}



	public void setAnswered(boolean answered) {
		this.answered = answered;
	}



	public boolean isAnsweredBySms() {
		return answeredBySms;
	}



	public void setAnsweredBySms(boolean answeredBySms) {
		this.answeredBySms = answeredBySms;
	}
	
	public int getUserAnswer () {
		return userAnswer;
	}
	
	public void setUserAnswer(int userAnswer) {
		this.userAnswer = userAnswer;
	}
	
	public boolean isCorrectAnswerUser() {
		// True when the question was both answered and flagged right, or when correct and
		// userAnswer match and neither is 0. Example: correct 2 and userAnswer 2 give true;
		// correct 0 and userAnswer 0 give false unless answered and answeredRight are both set.
		return  (answered && answeredRight) || (correct!=0 && userAnswer!=0 && correct== userAnswer);
	}
	
	public boolean isAnsweredRight() {
		// The stored answeredRight flag alone is enough; otherwise it falls back to the checks in
		// isCorrectAnswerUser.
		return answeredRight || isCorrectAnswerUser();
	}
	
	public void setAnsweredRight(boolean answeredRight) {
		this.answeredRight = answeredRight;
	}
	
	public int getCorrect() {
		return correct;
	}
	
	public void setCorrect(int correct) {
		this.correct = correct;
	}	
	
	public String getQuestionDate() {
		return questionDate;
	}
	
	/**
	 * Parses questionDate with the DATE_US format, US locale and the default time zone; any
	 * exception raised while parsing yields null.
	 */
	public Calendar getQuestionDateToCalendar() {
		Calendar cal = null;
		try {
			 cal = JDateUtils.parseCalendar(questionDate, JDateUtils.Format.DATE_US, Locale.US, TimeZone.getDefault());
		}
		catch (final Exception e) {
			
		}
		return cal;
	}
	
	public void setQuestionDate(String questionDate) {
		this.questionDate = questionDate;
	}
	
	public String getId() {
		return id;
	}

	public int getIdToInt() {
		// -1 only when id is null; non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		return id!=null?Integer.parseInt(id):-1;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getIdRoom() {
		return idRoom;
	}

	public void setIdRoom(String idRoom) {
		this.idRoom = idRoom;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}




	public String getIdLevel() {
		return idLevel;
	}

	public void setIdLevel(String idLevel) {
		this.idLevel = idLevel;
	}

	public String getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(String idCategory) {
		this.idCategory = idCategory;
	}
	
	


	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}

	public String getNameSender() {
		return senderName;
	}

	public void setNameSender(String nameSender) {
		this.senderName = nameSender;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Boolean getHit() {
		return hit;
	}

	/**
	 * Unboxes into the primitive field, so passing null throws NullPointerException.
	 */
	public void setHit(Boolean hit) {
		this.hit = hit;
	}

	public long getUnixTimestamp() {
		return unixTimestamp;
	}

	public void setUnixTimestamp(long unixTimestamp) {
		this.unixTimestamp = unixTimestamp;
	}
	

	public String getSenderName() {
		return senderName;
	}

	public String getSource() {
		return source;
	}


	public String getLevelName() {
		return levelName;
	}

	public String getQis() {
		return qis;
	}
	
	public int getQisInInteger() {
		// 0 only for a null qis; text that is not an integer throws NumberFormatException.
		return qis!=null?Integer.parseInt(qis):0;
	}
	
	/**
	 * Get the current QIS formatted
	 * @return String
	 */
	public String getQisFormatted() {
		return Utils.getFormatedQis(qis);
	}

	public void setQis(String qis) {
		this.qis = qis;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
	
	
	
	public boolean isBonus() {
		return isBonus;
	}
	
	public int getCurrentQuestion() {
		return currentQuestion;
	}

	public void setCurrentQuestion(int currentQuestion) {
		this.currentQuestion = currentQuestion;
	}

	public int getNumQuestion() {
		return numQuestion;
	}

	public void setNumQuestion(int numQuestion) {
		this.numQuestion = numQuestion;
	}

	public int getMinScore() {
		return minScore;
	}

	public void setMinScore(int minScore) {
		this.minScore = minScore;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}

	public int getSecondsBonification() {
		return secondsBonification;
	}

	public void setSecondsBonification(int secondsBonification) {
		this.secondsBonification = secondsBonification;
	}

	public int getBonificationByTime() {
		return bonificationByTime;
	}

	public void setBonificationByTime(int bonificationByTime) {
		this.bonificationByTime = bonificationByTime;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(String parentCategory) {
		this.parentCategory = parentCategory;
	}

	public String getIdParentCategory() {
		return idParentCategory;
	}

	public void setIdParentCategory(String idParentCategory) {
		this.idParentCategory = idParentCategory;
	}

	public String getImageParentCategory() {
		return imageParentCategory;
	}

	public void setImageParentCategory(String imageParentCategory) {
		this.imageParentCategory = imageParentCategory;
	}

	/**
	 * Shuffles the stored list itself and returns that same list, so every holder of it sees the
	 * new order; a null list is returned unchanged.
	 */
	public List<Answer> randomAnswers() {
		randomAnwers(answerList);
		return answerList;
	}
	
	public List<Answer> getAnswerList(){
		return answerList;
	}
	
	
	public boolean isFinishedCategory() {
		return finishedCategory;
	}
	
	/**
	 * Parses sJsonUser afresh on each call; if parsing throws, for example on null or malformed
	 * text, null is returned.
	 */
	public JSONObject getsJsonUser() {
		JSONObject jsonUser = null;
		try{
			jsonUser = new JSONObject(sJsonUser);
		}
		catch (final Exception e){
			
		}
		return jsonUser;
	}

	


	public void setAnswerList(List<Answer> answerList) {
		this.answerList = answerList;
	}

	public void setFinishedCategory(boolean finishedCategory) {
		this.finishedCategory = finishedCategory;
	}
	
	public boolean isFinishedAllCategories() {
		return finishedAllCategories;
	}

	/**
	 * True when either the current category or all categories are finished.
	 */
	public boolean isFinished() {
		return isFinishedAllCategories() || isFinishedCategory();
	}

	public void setFinishedAllCategories(boolean finishedAllCategories) {
		this.finishedAllCategories = finishedAllCategories;
	}

	public Answer getAnswer(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return answerList.get(position);
	}
	
	/**
	 * Finds the answer through getItemFrom and returns its index in answerList, or -1 when no
	 * answer matches.
	 */
	public int getPositionIdItem(int id) {
		int positionItem = -1;
		Answer answer = getItemFrom(id);
		if (null != answer)
			positionItem = answerList.indexOf(answer);
		return positionItem;
	}
	
	public Answer getItemFrom(int id) {
		// Returns the first answer accepted by a FilterAnswer built from id, as found by
		// JCollections.findFirstItemFilter.
		return JCollections.findFirstItemFilter(answerList, new FilterAnswer(id));
	}

	public static List<Question> getListFrom(JSONObject json) {
		List<Question> questions =  new ArrayList<Question>(0);
		// Reads keys "0" up to length-1, so an object {"0": {...}, "1": {...}} yields two
		// questions in key order.
		for (int i=0; i< json.length(); i++) {
			questions.add(new Question(getAttributeValueJsonObject(json, Integer.toString(i))));
		}
		return questions;
	}
	
	public CategoryProgress getCategoryProgress() {
		return categoryProgress;
	}

	private void randomAnwers(List<Answer> answers) {
		// Skip a null list
		if (answers!= null) {
			// Seeded with the current time in milliseconds, so calls within the same millisecond
			// shuffle lists of the same size into the same order.
			Random rand = new Random(System.currentTimeMillis());
			Collections.shuffle(answers, rand);
		}
	}
}
