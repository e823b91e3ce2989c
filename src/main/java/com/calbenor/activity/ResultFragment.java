/*
 * Shows the outcome of an answered question read from the host activity's intent extras: a hit
 * icon with the earned value in green, or a fail icon with the correct answer in gray under a red
 * message. The question date becomes the action bar subtitle, formatted for the shared user. One
 * button just finishes the activity; the other asks QuestionDayHelper for the next question of the
 * same date and then finishes. The action bar is set up on creation and on each resume, and its
 * subtitle is cleared when the view is destroyed.
 */
package com.calbenor.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.QuestionDayHelper;
import com.calbenor.model.User;

import org.apache.commons.lang3.StringUtils;

public class ResultFragment extends BaseFragment {

    private View view;
    private Button btKeepPlaying;
    private Button btOtherQuestion;
    private ImageView ivIconResult;
    private TextView tvMessage;
    private TextView tvMessageValue;

    /**
     * Null until the extras supply it; used to format the subtitle and to pick the next question.
     */
    private String questionDate;
    private User user;

    /**
     * False by default, so missing extras show the wrong-answer layout.
     */
    private boolean answerRight;
    private String answerRightValue;

    /**
     * 0 by default; shown as the earned value on a right answer.
     */
    private int questionQI;

    public ResultFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_result, container, false);

        setScreenComponents();
        setupCustomActionBar(true);

        //Pegando usuário
        user = User.getSharedUser();

        setListeners();

        // Fills the answer fields that setQuestionResult reads next, so these two calls must stay
        // in this order.
        loadDataExtra();

        setQuestionResult();



        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setupCustomActionBar(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupCustomActionBar(true);
    }

    /*
        Obtem as instâncias do View e armazena em objetos;
   */
    public void setScreenComponents() {
        ivIconResult = (ImageView) view.findViewById(R.id.iv_result_icon);
        tvMessage = (TextView) view.findViewById(R.id.tv_enquanto_isso);
        tvMessageValue = (TextView) view.findViewById(R.id.tv_enquanto_isso_valor);
        btKeepPlaying = (Button) view.findViewById(R.id.bt_keep_playing);
        btOtherQuestion = (Button) view.findViewById(R.id.bt_other_question);
        // Made visible in code whatever the layout sets.
        btOtherQuestion.setVisibility(View.VISIBLE);
    }

    /*
  Atribui um ouvinte(s) ao(s) View(s);
*/
    public void setListeners() {
        // Both buttons route to onClick below, which tells them apart by view id.
        btKeepPlaying.setOnClickListener(this);
        btOtherQuestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_other_question:
                getActivity().finish();
                break;
            case R.id.bt_keep_playing:
                // The next question is started before this activity finishes, so going back from
                // it does not return to this result.
                QuestionDayHelper.showNextQuestion(getActivity(), questionDate);
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    /*
        * Dados provenientes da Activity;
     */

    private void loadDataExtra() {
        final Bundle extraData = getActivity().getIntent().getExtras();
        if (extraData == null || extraData.isEmpty()) {

        } else {
            // All four values are read only when key_answer_right is present; otherwise every
            // field keeps its default.
            if (extraData.containsKey("key_answer_right")) {
                answerRight = extraData.getBoolean("key_answer_right");
                answerRightValue = extraData.getString("key_answer_right_value");
                questionDate = extraData.getString("key_question_date");
                questionQI = extraData.getInt("key_question_qi");
            }
            final Bundle bundle = getActivity().getIntent().getExtras();
        }

    }

    /*
        * modifica a imagem indicando o acerto ou o erro;
        * modifica o texto com a mensagem "acertou" ou "errou";
     */

    private void setQuestionResult() {
        if (answerRight == true) {
            ivIconResult.setImageResource(R.drawable.ic_question_hit);
            tvMessage.setText(getString(R.string.text_result_right));
            tvMessage.setTextColor(getResources().getColor(R.color.green));
            tvMessageValue.setTextColor(getResources().getColor(R.color.green));
            tvMessageValue.setTypeface(Typeface.DEFAULT_BOLD);
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            tvMessageValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_28));
            // questionQI is the format argument of text_result_value.
            tvMessageValue.setText(String.format(getString(R.string.text_result_value), questionQI));

        } else {
            ivIconResult.setImageResource(R.drawable.ic_question_fail);
            tvMessage.setText(getString(R.string.text_result_wrong));
            tvMessage.setTextColor(getResources().getColor(R.color.red));
            tvMessageValue.setTypeface(Typeface.DEFAULT);
            tvMessageValue.setTextColor(getResources().getColor(R.color.gray_500));
            tvMessageValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_22));
            // StringUtils.capitalize upper-cases only the first letter, so "lisbon" becomes
            // "Lisbon", and it accepts null.
            tvMessageValue.setText(getString(R.string.text_result_the_correct_answer) + ": " + StringUtils.capitalize(answerRightValue));
        }
        // The user fetched in onCreateView must be set before this call;
        // setupCustomActionBar(true) on resume leaves the subtitle untouched, so it persists.
        setActionbarSubtitleCustomFont(QuestionDayHelper.getQuestionDateFormatted(user, questionDate));

    }


    private void setupCustomActionBar(boolean isQuizHypeActivity) {
        // The host activity must be a BaseActionBarActivity, or this cast throws.
        android.support.v7.app.ActionBar actionBar = ((BaseActionBarActivity) getActivity()).getSupportActionBar();
        if (isQuizHypeActivity) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setActionbarTitleCustomFont(R.string.app_name);
        } else {
            // Clearing the subtitle when the view goes keeps the question date from staying on the
            // activity's action bar.
            actionBar.setSubtitle(null);
        }
    }
}
