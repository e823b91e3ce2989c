/*
 * Shows a month calendar of daily questions for the shared user, loading them in twelve-month
 * windows. On resume with nothing loaded, the question of the day is requested first. Its success,
 * or a NO_QUESTIONS failure, leads to showFragmentQuestion, which requests the daily list for the
 * current window and opens the question if it is unanswered. Each daily-list reply is appended to
 * questionList, and the shown month is redrawn from it. Moving to a month before minDateInMillis
 * shifts the window back twelve months and requests again, so questionList grows across windows.
 * questionList and the window bounds survive instance-state saves.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.PlayController;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.CalendarView;
import com.calbenor.model.Question;
import com.calbenor.model.QuestionDayHelper;
import com.calbenor.model.User;
import com.calbenor.model.WSDailyList;
import com.calbenor.model.WSQuestionDay;
import com.calbenor.model.WsError;
import com.calbenor.util.JDateUtils;
import com.calbenor.webserviceconnect.WSUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.parceler.Parcels;

public class CalendarFragment extends BaseFragment {

    private View view;
    private User user;

    private CalendarView calendarView;
    private Button btPlayMost;
    /**
     * Start of the loaded window; moving the calendar to an earlier time triggers the next load.
     */
    private long minDateInMillis;

    private PlayController playController;

    /**
     * End of the loaded window; after a backward shift it equals the previous minDateInMillis, so
     * consecutive windows touch without a gap.
     */
    private long maxDateInMillis;
    /**
     * Question of the day from the last successful request; it stays as it was when the server
     * reports NO_QUESTIONS, so it is null on a first run without one.
     */
    private Question mQuestion;
    /**
     * Every question loaded so far, across all windows; only the entries of the shown month are
     * drawn.
     */
    private List<Question> questionList;
    /**
     * Instant of the month the calendar shows; mCalendar is put back on it after each temporary
     * move.
     */
    private long currentTimeInMillis;
    /**
     * Shared working calendar in the user's language; configCurrentPeriodLoadDaily moves it to
     * read the window bounds, so callers reset it to currentTimeInMillis afterwards.
     */
    private Calendar mCalendar;

    private RelativeLayout rlContainerMessage;
    private ProgressBar pbLoad;
    private TextView tvMessageError;
    private ScrollView svContainer;


    public CalendarFragment() {
    }

    /**
     * Retry for the question-of-the-day request, attached to the error text; it switches back to
     * the spinner before asking again.
     */
    private View.OnClickListener retryGetQuestionDay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isLoading(true);
            getQuestionDay();
        }
    };

    /**
     * Retry for the daily list; it does not switch to the spinner, so the error text stays visible
     * until a reply arrives.
     */
    private View.OnClickListener retryListQuestionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listQuestions();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_calendar, container, false);
        setScreenComponents();
        playController = new PlayController(getRequestController(), getActivity());
        user = User.getSharedUser();
        // The Calendar and the CalendarView use the same default time zone and user language, so
        // their month boundaries agree.
        mCalendar = Calendar.getInstance(TimeZone.getDefault(), new Locale(user.getLanguage()));
        currentTimeInMillis = mCalendar.getTimeInMillis();
        // Starts empty; onViewStateRestored, which runs before onResume, refills it from a saved
        // state.
        questionList = new ArrayList<>(0);
        calendarView.configCalendar(TimeZone.getDefault(), new Locale(user.getLanguage()));
        // Days after the current moment cannot be selected.
        calendarView.setMaxDate(mCalendar.getTimeInMillis());
        setListeners();
        setActionbarTitleCustomFont(R.string.title_activity_calendar);
        configCurrentPeriodLoadDaily();
        isLoading(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a request survives from a previous instance, its listener delivers the result, so
        // no new question-of-the-day request is started.
        if (!hasRestorableRequest()) {
            if (questionList == null || questionList.isEmpty()) {
                getQuestionDay();
            } else {

                // A sticky update left elsewhere carries a changed question; it is merged into
                // questionList and then removed, so it is applied only once.
                Question.QuestionUpdateEvent event = EventBus.getDefault().getStickyEvent(Question.QuestionUpdateEvent.class);
                if (event != null) {
                    QuestionDayHelper.updateQuestion(questionList, event.getQuestion());
                    EventBus.getDefault().removeStickyEvent(event);
                }

                // Data is already present, either restored or loaded earlier, so the calendar is
                // redrawn from it without any request.
                isLoading(false);
                calendarView.setCurrentTimeInMillis(mCalendar.getTimeInMillis());
                setupCalendarQuestions(mCalendar);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the list and the window so a recreated fragment continues without reloading the
        // months already fetched.
        outState.putParcelable("KEY_QUESTION_LIST", Parcels.wrap(questionList));
        outState.putLong("KEY_CURRENT_TIME", currentTimeInMillis);
        outState.putLong("KEY_MAX_TIME", maxDateInMillis);
        outState.putLong("KEY_MIN_TIME", minDateInMillis);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            List<Question> list = Parcels.unwrap(savedInstanceState.getParcelable("KEY_QUESTION_LIST"));
            if (list != null) {
                // Appends to the list created in onCreateView; if nothing was saved, the list
                // stays empty and onResume reloads it starting from the question of the day.
                questionList.addAll(list);
            }

            currentTimeInMillis = savedInstanceState.getLong("KEY_CURRENT_TIME");
            maxDateInMillis = savedInstanceState.getLong("KEY_MAX_TIME");
            minDateInMillis = savedInstanceState.getLong("KEY_MIN_TIME");
            // Puts the calendar back on the month that was being shown.
            mCalendar.setTimeInMillis(currentTimeInMillis);
            btPlayMost.setEnabled(!questionList.isEmpty());
        }
    }

    public void setScreenComponents() {
        calendarView = (CalendarView) view.findViewById(R.id.calendar);
        rlContainerMessage = (RelativeLayout) view.findViewById(R.id.rlContainerMessage);
        pbLoad = (ProgressBar) view.findViewById(R.id.pbLoadCalendar);
        tvMessageError = (TextView) view.findViewById(R.id.tvMessageError);
        btPlayMost = (Button) view.findViewById(R.id.btPlayMost);
        svContainer = (ScrollView) view.findViewById(R.id.svContainer);
    }

    public void setListeners() {
        calendarView.setOnCalendarClickListener(onCalendarClickListener);
        btPlayMost.setOnClickListener(CalendarFragment.this);
    }

    private CalendarView.OnCalendarClickListener onCalendarClickListener = new CalendarView.OnCalendarClickListener() {
        @Override
        public void onItemclicked(CalendarView.Day day) {
            // Only days enabled by setupCalendarQuestions react to clicks, so tapping a day
            // without a question does nothing.
            if (day.isStateEnabled()) {
                QuestionDayHelper.showQuestion(getActivity(), day.getDate());
            }
        }

        @Override
        public void onCalendarChanged(Calendar calendar) {
            currentTimeInMillis = calendar.getTimeInMillis();
            mCalendar.setTimeInMillis(currentTimeInMillis);
            setupCalendarQuestions(mCalendar);

            // Reload the daily list once the user navigates before the loaded period
            if (currentTimeInMillis < minDateInMillis) {
                // Example: with a window from month M of year Y-1 to month M of year Y, the new
                // window runs from month M of year Y-2 to month M of year Y-1. mCalendar is then
                // put back on the viewed month.
                mCalendar.setTimeInMillis(minDateInMillis);
                configCurrentPeriodLoadDaily();
                mCalendar.setTimeInMillis(currentTimeInMillis);
                isLoading(true);
                // The new reply is appended, so months loaded earlier stay in questionList.
                listQuestions();
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btPlayMost:
                // The button is enabled only while questionList holds at least one question.
                QuestionDayHelper.showNextQuestion(getActivity(), user);
                break;
        }
    }

    @Override
    public AbstractRequestListener[] getAllRestorableRequestListeners() {
        // Both listeners are listed so that a request still running can report to this instance;
        // onResume checks hasRestorableRequest before starting a new one.
        return new AbstractRequestListener[]{
                listDailyRequestListener,
                questionDayAbstractRequestListener
        };
    }

    private AbstractRequestListener<WSQuestionDay> questionDayAbstractRequestListener = new AbstractRequestListener<WSQuestionDay>() {
        @Override
        public void onRequestFailure(WsError wsError) {
            if (isAdded()) {
                // Having no question of the day is not treated as an error: the daily list is
                // still loaded, and mQuestion keeps its previous value.
                if (WSUtils.isMessagesWSContains(wsError.getMessages(), "NO_QUESTIONS")) {
                    showFragmentQuestion();
                } else {
                    showMessageError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.message_fail_request_list_daily_question)), retryGetQuestionDay);
                }
            }
        }

        @Override
        public void onRequestNotFound() {
            if (isAdded()) {
                showMessageError(getString(R.string.message_fail_request_list_daily_question), retryGetQuestionDay);
            }
        }

        @Override
        public void onRequestSuccess(WSQuestionDay wsQuestionDay) {
            if (isAdded()) {
                mQuestion = wsQuestionDay.getData();
                showFragmentQuestion();
            }
        }
    };

    private AbstractRequestListener<WSDailyList> listDailyRequestListener = new AbstractRequestListener<WSDailyList>() {
        @Override
        public void onRequestFailure(WsError wsError) {
            if (isAdded()) {
                showMessageError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.message_fail_request_generic)), retryListQuestionListener);
            }
        }

        @Override
        public void onRequestNotFound() {
            if (isAdded()) {
                // A not-found reply repeats the same request with the same window bounds.
                listQuestions();
            }
        }

        @Override
        public void onRequestSuccess(WSDailyList wsDailyList) {
            if (isAdded()) {
                // A null reply leaves the loading view in place.
                if (wsDailyList != null) {
                    questionList.addAll(wsDailyList.getData());
                    // Draws the month at currentTimeInMillis from a copy, so mCalendar itself is
                    // not moved.
                    setupCalendarQuestions(getCurrentCalendarShowing());
                    isLoading(false);
                    btPlayMost.setEnabled(!questionList.isEmpty());
                }
            }
        }
    };

    private void getQuestionDay() {
        playController.getQuestionDay(user, null, questionDayAbstractRequestListener);
    }

    private void listQuestions() {
        // Both bounds are formatted as US dates, using the same language and default zone as the
        // calendar.
        String minDate = JDateUtils.formateDateTime(minDateInMillis, JDateUtils.Format.DATE_US, new Locale(user.getLanguage()), TimeZone.getDefault());
        String maxDate = JDateUtils.formateDateTime(maxDateInMillis, JDateUtils.Format.DATE_US, new Locale(user.getLanguage()), TimeZone.getDefault());
        playController.listDaily(user, minDate, maxDate, listDailyRequestListener);
    }

    private void setupCalendarQuestions(Calendar calendar) {
        calendarView.setCurrentTimeInMillis(calendar.getTimeInMillis());
        // Every day is disabled first, so only days with a question in this month end up enabled.
        calendarView.setAllDaysStateEnabled(false);
        // Example: with the calendar in month M of year Y, only questions of that month and year
        // are turned into day states, however many windows questionList covers.
        List<Question> questionListMonth = QuestionDayHelper.filterQuestionsForMonth(questionList, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        calendarView.setStatesOfDays(QuestionDayHelper.parseDayList(questionListMonth));
    }

    // Loads the last twelve months up to the current calendar time
    private void configCurrentPeriodLoadDaily() {
        maxDateInMillis = mCalendar.getTimeInMillis();
        // mCalendar is moved back twelve months only to read the lower bound, then moved forward
        // again so callers find it back on its month.
        mCalendar.add(Calendar.MONTH, -12);
        minDateInMillis = mCalendar.getTimeInMillis();
        mCalendar.add(Calendar.MONTH, +12);
    }

    /**
     * Switches between the spinner and the calendar; the error text is hidden in both cases.
     */
    private void isLoading(boolean isLoading) {
        if (isLoading) {
            svContainer.setVisibility(View.GONE);
            rlContainerMessage.setVisibility(View.VISIBLE);
            pbLoad.setVisibility(View.VISIBLE);
            tvMessageError.setVisibility(View.GONE);
        } else {
            svContainer.setVisibility(View.VISIBLE);
            rlContainerMessage.setVisibility(View.GONE);
            pbLoad.setVisibility(View.GONE);
            tvMessageError.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message in place of the calendar; tapping the text runs the given retry.
     */
    private void showMessageError(String message, View.OnClickListener onClickListener) {
        rlContainerMessage.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.GONE);
        tvMessageError.setVisibility(View.VISIBLE);
        svContainer.setVisibility(View.GONE);
        tvMessageError.setText(message);
        tvMessageError.setOnClickListener(onClickListener);
    }

    private Calendar getCurrentCalendarShowing() {
        // Cloned so the copy keeps mCalendar's zone and locale while mCalendar itself is not
        // moved.
        Calendar calendar = (Calendar) mCalendar.clone();
        calendar.setTimeInMillis(currentTimeInMillis);
        return calendar;
    }

    private void showFragmentQuestion() {
        // The daily list is requested whether or not a question of the day exists.
        listQuestions();
        // When the question is answered, or when there is none, the calendar simply stays on
        // screen.
        if (mQuestion != null && !mQuestion.isAnswered()) {
            QuestionDayHelper.showQuestion(getActivity(), mQuestion.getQuestionDate());
        }
    }
}
