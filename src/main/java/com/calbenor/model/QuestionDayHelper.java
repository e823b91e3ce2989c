/*
 * Static helpers for the question-of-the-day screens. Some start QuestionDayActivity or
 * ResultActivity with the date and answer details placed in a Bundle under fixed string keys.
 * Others copy an answered question's state into a list, post a sticky update event, format
 * question dates, and turn questions into CalendarView days with right and wrong states.
 */
package com.calbenor.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calbenor.Filters.FilterQuestionMonth;
import com.calbenor.activity.QuestionDayActivity;
import com.calbenor.activity.ResultActivity;
import com.calbenor.custom.CalendarView;
import com.calbenor.util.JCollections;
import com.calbenor.util.JDateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class QuestionDayHelper {

	/** Filtra as perguntas do mes e ano informado */
	public static final List<Question> filterQuestionsForMonth(List<Question> questions, int month, int year){
		return JCollections.findAllItensFilter(questions, new FilterQuestionMonth(month, year));
	}

	/**
	 * The target screen receives the date under "load_question"; showNextQuestion uses a different
	 * key, "load_next_question", for the same kind of value.
	 */
	public static final void showQuestion(Activity activity, String date){
		Intent it = null;

		Bundle b = new Bundle();

		b.putString("load_question", date);

		it = new Intent(activity, QuestionDayActivity.class);
		it.putExtras(b);

		activity.startActivity(it);
	}


	public static final void showNextQuestion(Activity activity, final User user){
		// Takes the current moment using the user's language as the locale and formats it as a
		// DATE_US string in the default time zone, so the next question is looked up for today's
		// date.
		Calendar dateNextQuestion = Calendar.getInstance(new Locale(user.getLanguage()));

		String dateQuestion = JDateUtils.parseString(dateNextQuestion, JDateUtils.Format.DATE_US, new Locale(user.getLanguage()), TimeZone.getDefault());

		QuestionDayHelper.showNextQuestion(activity,  dateQuestion);
	}


	public static final void showNextQuestion(Activity activity, String date){
		Intent it = null;

		Bundle b = new Bundle();

		b.putString("load_next_question", date);

		it = new Intent(activity, QuestionDayActivity.class);
		it.putExtras(b);

		activity.startActivity(it);
	}	

	/**
	 * The answered argument is stored under "key_answer_right", and correct under
	 * "key_answer_right_value".
	 */
	public static final void showResult(Activity activity, boolean answered, String date, int qi, String correct){
		Bundle b = new Bundle();

		Intent it = new Intent(activity, ResultActivity.class);

		b.putString("key_question_date", date);
		b.putInt("key_question_qi", qi);
		b.putBoolean("key_answer_right", answered);
		b.putString("key_answer_right_value", correct);

		it.putExtras(b);
		activity.startActivity(it);
	}

	/** Formata a data da questao */
	public static final String getQuestionDateFormatted(final User user, String questionDate){

		// The stored date is parsed with Locale.US in DATE_US format, then formatted as DATE_BR in
		// the user's language, both in the default time zone.
		Calendar calendarQuestion = JDateUtils.parseCalendar(questionDate, JDateUtils.Format.DATE_US, Locale.US, TimeZone.getDefault());

		return JDateUtils.formateDateTime(calendarQuestion.getTimeInMillis(), JDateUtils.Format.DATE_BR, new Locale(user.getLanguage()), TimeZone.getDefault());
	}


	public static void updateQuestion(Question q){
		Question.QuestionUpdateEvent event = new Question.QuestionUpdateEvent();
		event.setQuestion(q);

		// Posting it sticky keeps the latest event on the bus, so a subscriber that registers
		// after this call still gets it.
		EventBus.getDefault().postSticky(event);
	}

	/**
	 * Null inputs or a question with no date leave the list untouched. Questions are matched by
	 * equal date strings, and only the first match gets the four answer fields copied before the
	 * loop stops.
	 */
	public static void updateQuestion(List<Question> questions, Question question){
		if(questions == null || question == null){
			return;
		}
		
		if(question.getQuestionDate() == null){
		    return;
		}

		for (Question q : questions) {
			if(q.getQuestionDate() != null){
				if(question.getQuestionDate().equals(q.getQuestionDate())){
					q.setAnswered(question.isAnswered());
					q.setUserAnswer(question.getUserAnswer());
					q.setCorrect(question.getCorrect());
					q.setAnsweredRight(question.isAnsweredRight());
					break;
				}
			}
		}
	}

	/**
	 * Each question becomes an enabled day. Right and wrong are set only for answered questions,
	 * so an answered question with isAnsweredRight false gives wrong true and right false. An
	 * unanswered one keeps the day's own defaults. A null list gives an empty list.
	 */
	public static List<CalendarView.Day> parseDayList(List<Question> questions){
		List<CalendarView.Day> days = new ArrayList<CalendarView.Day>(0);

		if(questions != null){
			for (Question question : questions) {
				CalendarView.Day day = new CalendarView.Day(question.getQuestionDateToCalendar());
				day.setStateEnabled(true);
				if(question.isAnswered()){
					day.setStateRight(question.isAnsweredRight());
					day.setStateWrong(!question.isAnsweredRight());
				}

				days.add(day);
			}
		}

		return days;
	}
}
