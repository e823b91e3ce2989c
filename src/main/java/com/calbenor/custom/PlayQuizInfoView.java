/*
 * Shows one quiz question with five answer rows, tracks which row the player picks, and later
 * paints the outcome, answer percentages and disabled rows. Answers live as PlayAnswer objects in
 * slots 1 to 5. Selection, finish and history turn an answer id into a slot as
 * mQuestion.getPositionIdItem(id) + 1, so a question must be set before those calls. A tap on a
 * row goes through onClick, restyles the rows, then reports that slot's answer to the
 * OnAnswerSelected listener. setFinishSelection ends input by removing every row listener and
 * coloring the right and wrong rows. SavedState copies all of this into a Parcel, and
 * onRestoreInstanceState replays it through the same setters in a fixed order.
 */
package com.calbenor.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calbenor.R;
import com.calbenor.model.Question;
import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

/**
 * Acts as its own click listener for the five rows. setQuestion attaches it and setFinishSelection
 * removes it again.
 */
public class PlayQuizInfoView extends FrameLayout implements View.OnClickListener {

	/**
	 * Slot positions 1..5 passed to setAnswerDisabled, kept so a restore can fade the same rows
	 * again. Entries are appended without any check for duplicates.
	 */
	private List<Integer> answerDisabledList = new ArrayList<>();
	/**
	 * Maps an answer id to a fraction that setAnswersHist shows as a percentage (value times 100).
	 * Insertion order is the order in which rows get filled.
	 */
	private LinkedHashMap<Integer, Float> answerListHist = new LinkedHashMap<>();
	/**
	 * Built once in init. It caches question images on disk and clears the ImageView before each
	 * load.
	 */
	private DisplayImageOptions imageQuestionOptions;

	/**
	 * Read by every id-to-slot conversion. It stays null until setQuestion or a restore supplies a
	 * non-null question.
	 */
	private Question mQuestion;
	private int mTime;
	private int mTotalQuestions, mCurrentQuestions;
	/**
	 * Saved and restored with the rest of the state, but nothing in this view draws it.
	 */
	private int mLevel;
	/**
	 * mAnswer1..5 are the five slots. Taps and setAnswerSelected store the slot object itself in
	 * mAnswerSelected, not the caller's argument. mAnswerRight is only set by setFinishSelection,
	 * and null is cleared by clearSelections. mAnswerOpponent is stored and saved only.
	 */
	private PlayAnswer mAnswerSelected, mAnswerOpponent, mAnswer1, mAnswer2, mAnswer3, mAnswer4, mAnswer5, mAnswerRight;

	private TextView tvProgress;
	private TextView tvQuestion;
	private TextView tvAnswerCircle1, tvAnswerCircle2, tvAnswerCircle3, tvAnswerCircle4, tvAnswerCircle5, tvAnswer1, tvAnswer2, tvAnswer3, tvAnswer4, tvAnswer5;
	private TextView tvValueAnswer1, tvValueAnswer2, tvValueAnswer3, tvValueAnswer4, tvValueAnswer5;
	private RelativeLayout rlAnswerCircle1, rlAnswerCircle2, rlAnswerCircle3, rlAnswerCircle4, rlAnswerCircle5;
	private RelativeLayoutTouchable rlAnswer1, rlAnswer2, rlAnswer3, rlAnswer4, rlAnswer5;

	private ImageView ivQuestion;
	private ProgressBar pbIvQuestionLoading;
	private OnAnswerSelected mOnAnswerSelected;
	/**
	 * Last value given to setImage. Only whether it is empty matters, because the loaded URI comes
	 * from the question.
	 */
	private String image;
	/**
	 * Flag from the last setFinishSelection, saved so that a restore can paint the wrong row
	 * again.
	 */
	private boolean isAnswerSelectedRight;

	/**
	 * All three constructors run init, so the child views exist before any setter is called.
	 */
	public PlayQuizInfoView(Context context) {
		super(context);
		init(context);
	}

	public PlayQuizInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayQuizInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * sentBy and qis are written as empty strings. The disabled list and history map are handed
	 * over as the live field objects, not copies.
	 */
	@Override protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState, mQuestion, "", mTime, mTotalQuestions, mCurrentQuestions, mLevel, "", mAnswerSelected, mAnswerRight, mAnswerOpponent, mAnswer1, mAnswer2, mAnswer3, mAnswer4, mAnswer5, isAnswerSelectedRight, answerDisabledList, answerListHist);

		return ss;
	}

	/**
	 * Replays the saved fields through the public setters rather than only assigning them, so the
	 * rows get their text, styles and alpha back.
	 */
	@Override protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState)state;
		super.onRestoreInstanceState(ss.getSuperState());

		mQuestion = ss.getQuestion();
		// The question must come first because every later id-to-slot conversion reads mQuestion.
		// setQuestion also reattaches the row listeners, which setFinishSelection below may remove
		// again.
		setQuestion(mQuestion);
		mTime = ss.getTime();
		mTotalQuestions = ss.getTotalQuestions();
		mCurrentQuestions = ss.getCurrentQuestions();
		mLevel = ss.getLevel();
		mAnswerSelected = ss.getAnswerSelected();
		isAnswerSelectedRight = ss.isAnswerSelectedRight;
		mAnswerRight = ss.getAnswerRight();
		mAnswerOpponent = ss.getAnswerOpponent();
		mAnswer1 = ss.getAnswer1();
		mAnswer2 = ss.getAnswer2();
		mAnswer3 = ss.getAnswer3();
		mAnswer4 = ss.getAnswer4();
		mAnswer5 = ss.getAnswer5();
		answerDisabledList = ss.getAnswerDisabledList();
		answerListHist  = ss.getAnswersHist();

		setTime(mTime);
		setTotalQuestions(mTotalQuestions);
		setCurrentQuestions(mCurrentQuestions);
		setAnswerOpponent(mAnswerOpponent);
		setAnswer1(mAnswer1);
		setAnswer2(mAnswer2);
		setAnswer3(mAnswer3);
		setAnswer4(mAnswer4);
		setAnswer5(mAnswer5);
		// mAnswerSelected already holds the saved answer here. setSelectionAnswer therefore finds
		// the same slot as before and only highlights it, and the call then swaps in the restored
		// slot object.
		setAnswerSelected(mAnswerSelected);
		// Finish is drawn after the selection so that it can fade the other rows and paint a wrong
		// pick. A null mAnswerRight means the question was still open when saved.
		if (mAnswerRight != null)
			setFinishSelection(mAnswerRight.getId(), isAnswerSelectedRight);
		if (answerListHist != null)
			setAnswersHist(answerListHist);
		if (answerDisabledList != null) {
			Integer[] integers = answerDisabledList.toArray(new Integer[answerDisabledList.size()]);
			// The list is emptied before the replay because setAnswerDisabled adds every position
			// again. Without the clear, each restore would double the entries.
			answerDisabledList.clear();
			setAnswerDisabled(integers);
		}
	}

	/**
	 * Sets up the image options before inflating. Both happen once per instance.
	 */
	private void init(Context context) {
		imageQuestionOptions = new DisplayImageOptions.Builder()
			.displayer(new SimpleBitmapDisplayer())
			.cacheOnDisk(true).resetViewBeforeLoading(true)
			.build();
		setViews(context);
	}

	/**
	 * Inflates the layout with this view as parent, then caches the child views. Each id must
	 * exist in view_play_quiz_info and have the type it is cast to.
	 */
	private void setViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_play_quiz_info, this);

		tvProgress = (TextView)findViewById(R.id.tvProgress);
		tvQuestion = (TextView)findViewById(R.id.tvQuestion);

		rlAnswer1 = (RelativeLayoutTouchable)findViewById(R.id.rlAnswer1);
		rlAnswer2 = (RelativeLayoutTouchable)findViewById(R.id.rlAnswer2);
		rlAnswer3 = (RelativeLayoutTouchable)findViewById(R.id.rlAnswer3);
		rlAnswer4 = (RelativeLayoutTouchable)findViewById(R.id.rlAnswer4);
		rlAnswer5 = (RelativeLayoutTouchable)findViewById(R.id.rlAnswer5);

		rlAnswerCircle1 = (RelativeLayout)findViewById(R.id.rlAnswerCircle1);
		rlAnswerCircle2 = (RelativeLayout)findViewById(R.id.rlAnswerCircle2);
		rlAnswerCircle3 = (RelativeLayout)findViewById(R.id.rlAnswerCircle3);
		rlAnswerCircle4 = (RelativeLayout)findViewById(R.id.rlAnswerCircle4);
		rlAnswerCircle5 = (RelativeLayout)findViewById(R.id.rlAnswerCircle5);

		tvAnswerCircle1 = (TextView)findViewById(R.id.tvAnswerCircle1);
		tvAnswerCircle2 = (TextView)findViewById(R.id.tvAnswerCircle2);
		tvAnswerCircle3 = (TextView)findViewById(R.id.tvAnswerCircle3);
		tvAnswerCircle4 = (TextView)findViewById(R.id.tvAnswerCircle4);
		tvAnswerCircle5 = (TextView)findViewById(R.id.tvAnswerCircle5);

		tvAnswer1 = (TextView)findViewById(R.id.tvAnswer1);
		tvAnswer2 = (TextView)findViewById(R.id.tvAnswer2);
		tvAnswer3 = (TextView)findViewById(R.id.tvAnswer3);
		tvAnswer4 = (TextView)findViewById(R.id.tvAnswer4);
		tvAnswer5 = (TextView)findViewById(R.id.tvAnswer5);

		tvValueAnswer1 = (TextView)findViewById(R.id.tvValueAnswer1);
		tvValueAnswer2 = (TextView)findViewById(R.id.tvValueAnswer2);
		tvValueAnswer3 = (TextView)findViewById(R.id.tvValueAnswer3);
		tvValueAnswer4 = (TextView)findViewById(R.id.tvValueAnswer4);
		tvValueAnswer5 = (TextView)findViewById(R.id.tvValueAnswer5);

		ivQuestion = (ImageView)findViewById(R.id.ivQuestion);
		pbIvQuestionLoading = (ProgressBar)findViewById(R.id.pbIvQuestionLoading);
	}

	/**
	 * Gives all five rows the same listener. Passing null makes every row ignore taps.
	 */
	private void setListeners(OnClickListener mOnClickListener) {
		rlAnswer1.setOnClickListener(mOnClickListener);
		rlAnswer2.setOnClickListener(mOnClickListener);
		rlAnswer3.setOnClickListener(mOnClickListener);
		rlAnswer4.setOnClickListener(mOnClickListener);
		rlAnswer5.setOnClickListener(mOnClickListener);
	}

	public Question getQuestion() {
		return mQuestion;
	}

	/**
	 * A null question is ignored, keeping the old question and listeners. A non-null one
	 * reattaches this view to all five rows, including rows faded by setAlternativeAlpha, but it
	 * does not restore their alpha.
	 */
	public void setQuestion(Question question) {
		if (question != null) {
			this.mQuestion = question;
			tvQuestion.setText(mQuestion.getQuestion());
			setListeners(this);
		}
	}

	public int getTime() {
		return mTime;
	}

	public void setTime(int mTime) {
		this.mTime = mTime;
	}

	public int getTotalQuestions() {
		return mTotalQuestions;
	}

	/**
	 * Values of zero or less are ignored. The progress text appears only once both counts are
	 * positive. For example, current 3 and then total 10 formats quiz_progress_format with (3,
	 * 10).
	 */
	public void setTotalQuestions(int mTotalQuestions) {
		if (mTotalQuestions > 0) {
			this.mTotalQuestions = mTotalQuestions;
			if (mCurrentQuestions > 0)
				tvProgress.setText(String.format(getResources().getString(R.string.quiz_progress_format), mCurrentQuestions, this.mTotalQuestions));
		}
	}

	public int getCurrentQuestions() {
		return mCurrentQuestions;
	}

	/**
	 * Mirrors setTotalQuestions, so the two may be called in either order and the text is written
	 * by whichever call completes the pair.
	 */
	public void setCurrentQuestions(int mCurrentQuestions) {
		if (mCurrentQuestions > 0) {
			this.mCurrentQuestions = mCurrentQuestions;
			if (mTotalQuestions > 0)
				tvProgress.setText(String.format(getResources().getString(R.string.quiz_progress_format), this.mCurrentQuestions, mTotalQuestions));
		}
	}

	public PlayAnswer getAnswerSelected() {
		return mAnswerSelected;
	}

	public void setAnswerSelected(PlayAnswer mAnswerSelected) {
		// The slot comes from the id of the given answer. A null answer, an id
		// outside 1..5 or empty text leaves the selection unchanged.
		if (mAnswerSelected != null && isAnswerSelectedValid(mAnswerSelected.getId())) 
			if (!TextUtils.isEmpty(mAnswerSelected.getAnswer()))
				setAnswerSelected(mQuestion.getPositionIdItem(mAnswerSelected.getId()) + 1);
	}

	/**
	 * Accepts ids 1 to 5. It also guards setAnswer1..5, so a slot's id must lie in that range even
	 * though it need not equal the slot number.
	 */
	private boolean isAnswerSelectedValid(int mAnswerSelected) {
		return mAnswerSelected > 0 && mAnswerSelected < 6;
	}

	/**
	 * Works on a slot position, not an id. It restyles first, while mAnswerSelected still names
	 * the old choice so setSelectionAnswer can clear it, and only then stores the slot's own
	 * PlayAnswer. Positions outside 1..5 do nothing.
	 */
	private void setAnswerSelected(int mAnswerSelected) {
		switch (mAnswerSelected) {
			case 1:
				setSelectionAnswer(mAnswerSelected);
				this.mAnswerSelected = mAnswer1;
				break;
			case 2:
				setSelectionAnswer(mAnswerSelected);
				this.mAnswerSelected = mAnswer2;
				break;
			case 3:
				setSelectionAnswer(mAnswerSelected);
				this.mAnswerSelected = mAnswer3;
				break;
			case 4:
				setSelectionAnswer(mAnswerSelected);
				this.mAnswerSelected = mAnswer4;
				break;
			case 5:
				setSelectionAnswer(mAnswerSelected);
				this.mAnswerSelected = mAnswer5;
				break;
		}
	}

	/**
	 * Example: with slot 2 chosen and slot 4 tapped, slot 2 gets the normal style and slot 4 the
	 * selected style. Tapping slot 2 again leaves it selected.
	 */
	private void setSelectionAnswer(int answerPositionId) {
		int lastAnswerselected;
		// Si hay alguna opcion contestada antes deseleccionarla
		if (mAnswerSelected != null)
			lastAnswerselected = mQuestion.getPositionIdItem(this.mAnswerSelected.getId()) + 1;
		else
			lastAnswerselected = answerPositionId;

		// When nothing was selected, the last position equals the new one, so no row is cleared.
		if (lastAnswerselected != answerPositionId)
			deselectAnswer(lastAnswerselected);

		switch (answerPositionId) {
			case 1:
				rlAnswer1.setBackgroundResource(R.drawable.quiz_answer_bg_selected);
				rlAnswerCircle1.setBackgroundResource(R.drawable.quiz_answer_circle_bg_selected);
				tvAnswerCircle1.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_selected));
				tvAnswer1.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				tvValueAnswer1.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				break;
			case 2:
				rlAnswer2.setBackgroundResource(R.drawable.quiz_answer_bg_selected);
				rlAnswerCircle2.setBackgroundResource(R.drawable.quiz_answer_circle_bg_selected);
				tvAnswerCircle2.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_selected));
				tvAnswer2.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				tvValueAnswer2.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				break;
			case 3:
				rlAnswer3.setBackgroundResource(R.drawable.quiz_answer_bg_selected);
				rlAnswerCircle3.setBackgroundResource(R.drawable.quiz_answer_circle_bg_selected);
				tvAnswerCircle3.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_selected));
				tvAnswer3.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				tvValueAnswer3.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				break;
			case 4:
				rlAnswer4.setBackgroundResource(R.drawable.quiz_answer_bg_selected);
				rlAnswerCircle4.setBackgroundResource(R.drawable.quiz_answer_circle_bg_selected);
				tvAnswerCircle4.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_selected));
				tvAnswer4.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				tvValueAnswer4.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				break;
			case 5:
				rlAnswer5.setBackgroundResource(R.drawable.quiz_answer_bg_selected);
				rlAnswerCircle5.setBackgroundResource(R.drawable.quiz_answer_circle_bg_selected);
				tvAnswerCircle5.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_selected));
				tvAnswer5.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				tvValueAnswer5.setTextColor(getResources().getColor(R.color.quiz_answer_text_selected));
				break;

		}
	}

	/**
	 * Resets the style of all five rows and forgets the selected and right answers. Alpha,
	 * listeners, history and the disabled list are left alone. clearAlpha, setQuestion,
	 * clearAnswersHist and clearAnswerDisabled handle those.
	 */
	public void clearSelections() {
		deselectAnswer(1);
		deselectAnswer(2);
		deselectAnswer(3);
		deselectAnswer(4);
		deselectAnswer(5);
		mAnswerSelected = null;
		mAnswerRight = null;
	}

	/**
	 * Puts a slot back to the normal background and colors. Positions outside 1..5 are ignored.
	 */
	private void deselectAnswer(int answerPositionId) {		
		switch (answerPositionId) {
			case 1:
				rlAnswer1.setBackgroundResource(R.drawable.quiz_answer_bg_normal);
				rlAnswerCircle1.setBackgroundResource(R.drawable.quiz_answer_circle_bg_normal);
				tvAnswerCircle1.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_normal));
				tvAnswer1.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				tvValueAnswer1.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				break;
			case 2:
				rlAnswer2.setBackgroundResource(R.drawable.quiz_answer_bg_normal);
				rlAnswerCircle2.setBackgroundResource(R.drawable.quiz_answer_circle_bg_normal);
				tvAnswerCircle2.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_normal));
				tvAnswer2.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				tvValueAnswer2.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				break;
			case 3:
				rlAnswer3.setBackgroundResource(R.drawable.quiz_answer_bg_normal);
				rlAnswerCircle3.setBackgroundResource(R.drawable.quiz_answer_circle_bg_normal);
				tvAnswerCircle3.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_normal));
				tvAnswer3.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				tvValueAnswer3.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				break;
			case 4:
				rlAnswer4.setBackgroundResource(R.drawable.quiz_answer_bg_normal);
				rlAnswerCircle4.setBackgroundResource(R.drawable.quiz_answer_circle_bg_normal);
				tvAnswerCircle4.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_normal));
				tvAnswer4.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				tvValueAnswer4.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				break;
			case 5:
				rlAnswer5.setBackgroundResource(R.drawable.quiz_answer_bg_normal);
				rlAnswerCircle5.setBackgroundResource(R.drawable.quiz_answer_circle_bg_normal);
				tvAnswerCircle5.setTextColor(getResources().getColor(R.color.quiz_answer_circle_text_normal));
				tvAnswer5.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				tvValueAnswer5.setTextColor(getResources().getColor(R.color.quiz_answer_text_normal));
				break;
		}
	}

	/**
	 * Empties the stored map, resets each percentage text to "0" and hides it, so no row shows a
	 * value until setAnswersHist runs again.
	 */
	public void clearAnswersHist() {
		if (answerListHist != null)
			answerListHist.clear();
		this.tvValueAnswer1.setText("0");
		this.tvValueAnswer2.setText("0");
		this.tvValueAnswer3.setText("0");
		this.tvValueAnswer4.setText("0");
		this.tvValueAnswer5.setText("0");
		this.tvValueAnswer1.setVisibility(View.GONE);
		this.tvValueAnswer2.setVisibility(View.GONE);
		this.tvValueAnswer3.setVisibility(View.GONE);
		this.tvValueAnswer4.setVisibility(View.GONE);
		this.tvValueAnswer5.setVisibility(View.GONE);
	}

	/**
	 * Keeps the given map as the field, then turns each answer id into a slot and shows its value
	 * times 100. For example, an id mapped to slot 2 with value 0.456 shows 46 in slot 2. A slot
	 * outside 1..5 is skipped by setAnswerHist, and a null map changes nothing.
	 */
	public void setAnswersHist(LinkedHashMap<Integer, Float> answerListHist) {
		if (answerListHist != null) {
			this.answerListHist = answerListHist;
			Iterator<Map.Entry<Integer, Float>> it = answerListHist.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<Integer, Float> mapEntry = it.next();
				int key = mQuestion.getPositionIdItem(mapEntry.getKey()) + 1;
				setAnswerHist(key, mapEntry.getValue() * 100f);
			}
		}
	}

	/**
	 * Takes slot positions, not answer ids. Each position is recorded, faded, made untappable and
	 * unselected if it held the current choice. A position outside 1..5 is still recorded but
	 * changes no row.
	 */
	public void setAnswerDisabled(Integer... answers) {
		for (int answer : answers) {
			answerDisabledList.add(answer);
			setAlternativeAlpha(answer);
		}
	}

	/**
	 * Returns the live list, so changes made by the caller change what the next save records.
	 */
	public List<Integer> getAnswerDisabledList() {
		return answerDisabledList;
	}

	/**
	 * Only empties the list. Faded rows stay faded and untappable until clearAlpha and setQuestion
	 * are called.
	 */
	public void clearAnswerDisabled() {
		if (answerDisabledList != null)
			answerDisabledList.clear();
	}

	/**
	 * Disables one row: drops its click listener, clears its highlight, sets 0.35 alpha and clears
	 * mAnswerSelected if the row holds the current choice. It does not add to answerDisabledList,
	 * so rows faded here by setFinishSelection come back on restore through setFinishSelection
	 * itself.
	 */
	private void setAlternativeAlpha(int answerPosition) {
		switch (answerPosition) {
			case 1:
				rlAnswer1.setOnClickListener(null);
				deselectAnswer(answerPosition);
				setLayoutAlternativeAlpha(rlAnswer1, 0.35f);
				if (mAnswerSelected != null && mQuestion.getPositionIdItem(mAnswerSelected.getId()) + 1 == 1)
					mAnswerSelected = null;
				break;
			case 2:
				rlAnswer2.setOnClickListener(null);
				deselectAnswer(answerPosition);
				setLayoutAlternativeAlpha(rlAnswer2, 0.35f);
				if (mAnswerSelected != null && mQuestion.getPositionIdItem(mAnswerSelected.getId()) + 1 == 2)
					mAnswerSelected = null;
				break;
			case 3:
				rlAnswer3.setOnClickListener(null);
				deselectAnswer(answerPosition);
				setLayoutAlternativeAlpha(rlAnswer3, 0.35f);
				if (mAnswerSelected != null && mQuestion.getPositionIdItem(mAnswerSelected.getId()) + 1 == 3)
					mAnswerSelected = null;
				break;
			case 4:
				rlAnswer4.setOnClickListener(null);
				deselectAnswer(answerPosition);
				setLayoutAlternativeAlpha(rlAnswer4, 0.35f);
				if (mAnswerSelected != null && mQuestion.getPositionIdItem(mAnswerSelected.getId()) + 1 == 4)
					mAnswerSelected = null;
				break;
			case 5:
				rlAnswer5.setOnClickListener(null);
				deselectAnswer(answerPosition);
				setLayoutAlternativeAlpha(rlAnswer5, 0.35f);
				if (mAnswerSelected != null && mQuestion.getPositionIdItem(mAnswerSelected.getId()) + 1 == 5)
					mAnswerSelected = null;
				break;
		}
	}

	public void clearAlpha() {
		setLayoutAlternativeAlpha(rlAnswer1, 1.0f);
		setLayoutAlternativeAlpha(rlAnswer2, 1.0f);
		setLayoutAlternativeAlpha(rlAnswer3, 1.0f);
		setLayoutAlternativeAlpha(rlAnswer4, 1.0f);
		setLayoutAlternativeAlpha(rlAnswer5, 1.0f);
	}

	/**
	 * Applies the alpha through Utils.setAlpha to the row and to each direct child. Deeper
	 * descendants get no call of their own.
	 */
	private void setLayoutAlternativeAlpha(RelativeLayoutTouchable layout, float alpha) {
		Utils.setAlpha(layout, alpha);
		for (int c = 0; c < layout.getChildCount(); c++) {
			View children = layout.getChildAt(c);
			Utils.setAlpha(children, alpha);
		}
	}

	/**
	 * answerRight arrives as an answer id and becomes a slot here. Example: if that id maps to
	 * slot 3, the player picked slot 1 and isAnswerSelectedRight is false, then slot 3 is painted
	 * right, slots 2, 4 and 5 are faded, and slot 1 is painted wrong. With no selection, only the
	 * right slot is painted and no row is faded. The wrong paint follows the flag alone, not a
	 * comparison of slots.
	 */
	public void setFinishSelection(int answerRight, boolean isAnswerSelectedRight) {
		// Removing the listeners first ends input on every row, including the two that stay
		// unfaded.
		setListeners(null);
		this.isAnswerSelectedRight = isAnswerSelectedRight;

		answerRight = mQuestion.getPositionIdItem(answerRight) + 1;
		mAnswerRight = getAnswer(answerRight);
		drawFinishSelection(answerRight, true);

		if (mAnswerSelected != null) {
			int answerSelectposition = mQuestion.getPositionIdItem(mAnswerSelected.getId()) + 1;
			for (int c = 1; c <= 5; c++)
				if (c != answerRight && c != answerSelectposition)
					setAlternativeAlpha(c);

			if (!isAnswerSelectedRight)
				drawFinishSelection(answerSelectposition, false);
		}
	}

	/**
	 * Maps a slot position to its PlayAnswer. Any other value gives null.
	 */
	private PlayAnswer getAnswer(int answerValue) {
		PlayAnswer mAnswer = null; 

		switch (answerValue) {
			case 1:
				mAnswer = mAnswer1;
				break;
			case 2:
				mAnswer = mAnswer2;
				break;
			case 3:
				mAnswer = mAnswer3;
				break;
			case 4:
				mAnswer = mAnswer4;
				break;
			case 5:
				mAnswer = mAnswer5;
				break;
		}
		return mAnswer;
	}

	/**
	 * answerRight is a slot position here. isCorrectAnswer picks the right or wrong drawables and
	 * colors, and positions outside 1..5 draw nothing.
	 */
	private void drawFinishSelection(int answerRight, boolean isCorrectAnswer) {
		int bgSelected, bgCircleSelected, textCircleSelected, textSelected;

		if (isCorrectAnswer) {
			bgSelected = R.drawable.quiz_answer_bg_right;
			bgCircleSelected = R.drawable.quiz_answer_circle_bg_right;
			textCircleSelected = R.color.quiz_answer_circle_text_right;
			textSelected = R.color.quiz_answer_text_right;
		}
		else {
			bgSelected = R.drawable.quiz_answer_bg_wrong;
			bgCircleSelected = R.drawable.quiz_answer_circle_bg_wrong;
			textCircleSelected = R.color.quiz_answer_circle_text_wrong;
			textSelected = R.color.quiz_answer_text_wrong;
		}

		switch (answerRight) {
			case 1:
				rlAnswer1.setBackgroundResource(bgSelected);
				rlAnswerCircle1.setBackgroundResource(bgCircleSelected);
				tvAnswerCircle1.setTextColor(getResources().getColor(textCircleSelected));
				tvAnswer1.setTextColor(getResources().getColor(textSelected));
				tvValueAnswer1.setTextColor(getResources().getColor(textSelected));
				break;
			case 2:
				rlAnswer2.setBackgroundResource(bgSelected);
				rlAnswerCircle2.setBackgroundResource(bgCircleSelected);
				tvAnswerCircle2.setTextColor(getResources().getColor(textCircleSelected));
				tvAnswer2.setTextColor(getResources().getColor(textSelected));
				tvValueAnswer2.setTextColor(getResources().getColor(textSelected));
				break;
			case 3:
				rlAnswer3.setBackgroundResource(bgSelected);
				rlAnswerCircle3.setBackgroundResource(bgCircleSelected);
				tvAnswerCircle3.setTextColor(getResources().getColor(textCircleSelected));
				tvAnswer3.setTextColor(getResources().getColor(textSelected));
				tvValueAnswer3.setTextColor(getResources().getColor(textSelected));
				break;
			case 4:
				rlAnswer4.setBackgroundResource(bgSelected);
				rlAnswerCircle4.setBackgroundResource(bgCircleSelected);
				tvAnswerCircle4.setTextColor(getResources().getColor(textCircleSelected));
				tvAnswer4.setTextColor(getResources().getColor(textSelected));
				tvValueAnswer4.setTextColor(getResources().getColor(textSelected));
				break;
			case 5:
				rlAnswer5.setBackgroundResource(bgSelected);
				rlAnswerCircle5.setBackgroundResource(bgCircleSelected);
				tvAnswerCircle5.setTextColor(getResources().getColor(textCircleSelected));
				tvAnswer5.setTextColor(getResources().getColor(textSelected));
				tvValueAnswer5.setTextColor(getResources().getColor(textSelected));
				break;
		}
	}

	public PlayAnswer getAnswerOpponent() {
		return mAnswerOpponent;
	}

	public void setAnswerOpponent(PlayAnswer mAnswerOpponent) {
		this.mAnswerOpponent = mAnswerOpponent;
	}

	public PlayAnswer getAnswer1() {
		return mAnswer1;
	}

	/**
	 * A null answer, an id outside 1..5 or empty text keeps the previous answer and row text.
	 * setAnswer2 to setAnswer5 follow the same rules for their own slots.
	 */
	public void setAnswer1(PlayAnswer answer1) {
		if (answer1 != null && isAnswerSelectedValid(answer1.getId()))
			if (!TextUtils.isEmpty(answer1.getAnswer())) {
				this.mAnswer1 = answer1;
				tvAnswer1.setText(mAnswer1.getAnswer());
			}
	}

	public PlayAnswer getAnswer2() {
		return mAnswer2;
	}

	public void setAnswer2(PlayAnswer answer2) {
		if (answer2 != null && isAnswerSelectedValid(answer2.getId()))
			if (!TextUtils.isEmpty(answer2.getAnswer())) {
				this.mAnswer2 = answer2;
				tvAnswer2.setText(mAnswer2.getAnswer());
			}
	}

	public PlayAnswer getAnswer3() {
		return mAnswer3;
	}

	public void setAnswer3(PlayAnswer answer3) {
		if (answer3 != null && isAnswerSelectedValid(answer3.getId()))
			if (!TextUtils.isEmpty(answer3.getAnswer())) {
				this.mAnswer3 = answer3;
				tvAnswer3.setText(mAnswer3.getAnswer());
			}
	}

	public PlayAnswer getAnswer4() {
		return mAnswer4;
	}

	public void setAnswer4(PlayAnswer answer4) {
		if (answer4 != null && isAnswerSelectedValid(answer4.getId()))
			if (!TextUtils.isEmpty(answer4.getAnswer())) {
				this.mAnswer4 = answer4;
				tvAnswer4.setText(mAnswer4.getAnswer());
			}
	}

	public PlayAnswer getAnswer5() {
		return mAnswer5;
	}

	public void setAnswer5(PlayAnswer answer5) {
		if (answer5 != null && isAnswerSelectedValid(answer5.getId()))
			if (!TextUtils.isEmpty(answer5.getAnswer())) {
				this.mAnswer5 = answer5;
				tvAnswer5.setText(mAnswer5.getAnswer());
			}
	}

	public String getImage() {
		return image;
	}

	/**
	 * Stores the value, but only its emptiness is used. The loader is given mQuestion.getImage(),
	 * so a question must be set before a non-empty value arrives. The spinner shows while loading
	 * and hides on success or failure, and a failure also shows a long toast.
	 */
	public void setImage(String image) {
		this.image = image;

		if (Utils.isNullOrEmpty(image))
			ivQuestion.setVisibility(View.GONE);
		else {
			ivQuestion.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(mQuestion.getImage(), ivQuestion, imageQuestionOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					pbIvQuestionLoading.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					Toast.makeText(getContext(), getContext().getString(R.string.quiz_image_load_error), Toast.LENGTH_LONG).show();
					pbIvQuestionLoading.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					pbIvQuestionLoading.setVisibility(View.GONE);
				}
			});
		}
	}

	public void setOnAnswerSelected(OnAnswerSelected mOnAnswerSelected) {
		this.mOnAnswerSelected = mOnAnswerSelected;
	}

	/**
	 * Taps do nothing at all, not even a highlight, until a listener is set. The row is restyled
	 * and mAnswerSelected updated before onSelect, so the listener can read getAnswerSelected. The
	 * reported answer is null if that slot was never filled.
	 */
	@Override
	public void onClick(View v) {
		if (mOnAnswerSelected != null) {
			switch (v.getId()) {
				case R.id.rlAnswer1:
					setAnswerSelected(1);
					mOnAnswerSelected.onSelect(mAnswer1);
					break;
				case R.id.rlAnswer2:
					setAnswerSelected(2);
					mOnAnswerSelected.onSelect(mAnswer2);
					break;
				case R.id.rlAnswer3:
					setAnswerSelected(3);
					mOnAnswerSelected.onSelect(mAnswer3);
					break;
				case R.id.rlAnswer4:
					setAnswerSelected(4);
					mOnAnswerSelected.onSelect(mAnswer4);
					break;
				case R.id.rlAnswer5:
					setAnswerSelected(5);
					mOnAnswerSelected.onSelect(mAnswer5);
					break;
			}
		}
	}

	/**
	 * Receives the slot's PlayAnswer after each accepted tap.
	 */
	public interface OnAnswerSelected {
		void onSelect(PlayAnswer answerSelected);
	}

	/**
	 * value is already scaled to percent. Math.round rounds half up, so 12.5 shows 13, and the
	 * result fills quiz_answer_hist_format before the slot's value text is made visible. Positions
	 * outside 1..5 change nothing.
	 */
	private void setAnswerHist(int alternative, float value) {
		String textResponse = getContext().getString(R.string.quiz_answer_hist_format);
		textResponse = String.format(textResponse, Math.round(value));

		switch (alternative) {
			case 1:
				tvValueAnswer1.setText(textResponse);
				tvValueAnswer1.setVisibility(View.VISIBLE);
				break;
			case 2:
				tvValueAnswer2.setText(textResponse);
				tvValueAnswer2.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvValueAnswer3.setText(textResponse);
				tvValueAnswer3.setVisibility(View.VISIBLE);
				break;
			case 4:
				tvValueAnswer4.setText(textResponse);
				tvValueAnswer4.setVisibility(View.VISIBLE);
				break;
			case 5:
				tvValueAnswer5.setText(textResponse);
				tvValueAnswer5.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Holds an answer id and its text and travels in Parcels. writeToParcel and readFromParcel
	 * must keep the same field order: id, then text.
	 */
	public static class PlayAnswer implements Parcelable {

		int id;
		String answer;

		public PlayAnswer() {
			super();
		}

		public PlayAnswer(Parcel in) {
			readFromParcel(in);
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(answer);
		}

		private void readFromParcel(Parcel in) {
			id = in.readInt();
			answer = in.readString();
		}

		public static final Parcelable.Creator<PlayAnswer> CREATOR = new Parcelable.Creator<PlayAnswer>() {
			@Override public PlayAnswer createFromParcel(Parcel source) { return new PlayAnswer(source); }
			@Override public PlayAnswer[] newArray(int size) { return new PlayAnswer[size]; }
		};
	}

	/**
	 * Carries every field of the view across a Parcel. writeToParcel and readFromParcel must list
	 * values in exactly the same order and with the same types. A field added on one side only
	 * would shift every later read.
	 */
	protected static class SavedState extends BaseSavedState {
		private Question question;
		private String sentBy;
		private int time;
		private int totalQuestions, currentQuestions;
		private int level;
		private String qis;
		private PlayAnswer answerSelected, answerRight, answerOpponent, answer1, answer2, answer3, answer4, answer5;
		private boolean isAnswerSelectedRight;
		private List<Integer> answerDisabledList;
		private LinkedHashMap<Integer, Float> answersHist;

		/**
		 * Keeps the references it is given without copying them.
		 */
		private SavedState(Parcelable superState, Question question, String sentBy, int time, int totalQuestions, int currentQuestions, int level, String qis, PlayAnswer answerSelected, PlayAnswer answerRight, PlayAnswer answerOpponent, PlayAnswer answer1, PlayAnswer answer2, PlayAnswer answer3, PlayAnswer answer4, PlayAnswer answer5, boolean isAnswerSelectedRight, List<Integer> answerDisabledList, LinkedHashMap<Integer, Float> answersHist) {
			super(superState);
			this.question = question; this.sentBy = sentBy; this.time = time; this.totalQuestions = totalQuestions; this.currentQuestions = currentQuestions;
			this.level = level; this.qis = qis; this.answerSelected = answerSelected; this.answerRight = answerRight;
			this.answerOpponent = answerOpponent; this.answer1 = answer1; this.answer2 = answer2; this.answer3 = answer3;
			this.answer4 = answer4; this.answer5 = answer5; this.isAnswerSelectedRight = isAnswerSelectedRight; this.answerDisabledList = answerDisabledList; this.answersHist = answersHist;
		}

		private SavedState(Parcel in) { super(in); readFromParcel(in); }

		public Question getQuestion() {
			return question;
		}

		public int getTime() {
			return time;
		}

		public int getTotalQuestions() {
			return totalQuestions;
		}

		public int getCurrentQuestions() {
			return currentQuestions;
		}

		public int getLevel() {
			return level;
		}

		public PlayAnswer getAnswerSelected() {
			return answerSelected;
		}

		public PlayAnswer getAnswerRight() {
			return answerRight;
		}

		public PlayAnswer getAnswerOpponent() {
			return answerOpponent;
		}

		public PlayAnswer getAnswer1() {
			return answer1;
		}

		public PlayAnswer getAnswer2() {
			return answer2;
		}

		public PlayAnswer getAnswer3() {
			return answer3;
		}

		public PlayAnswer getAnswer4() {
			return answer4;
		}

		public PlayAnswer getAnswer5() {
			return answer5;
		}

		public List<Integer> getAnswerDisabledList() {
			return answerDisabledList;
		}
		
		public LinkedHashMap<Integer, Float> getAnswersHist() {
			return answersHist;
		}

		/**
		 * The question is wrapped with Parcels.wrap and unwrapped on read. The boolean is written
		 * as the string "true" or "false", and the history map is written as a Serializable.
		 */
		@Override public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeParcelable(Parcels.wrap(question), flags); dest.writeString(sentBy); dest.writeInt(time); dest.writeInt(totalQuestions); dest.writeInt(currentQuestions); dest.writeInt(level); dest.writeString(qis);
			dest.writeParcelable(answerSelected, flags); dest.writeParcelable(answerRight, flags); dest.writeParcelable(answerOpponent, flags);
			dest.writeParcelable(answer1, flags); dest.writeParcelable(answer2, flags); dest.writeParcelable(answer3, flags); dest.writeParcelable(answer4, flags); dest.writeParcelable(answer5, flags);
			dest.writeString(String.valueOf(isAnswerSelectedRight)); dest.writeList(answerDisabledList); dest.writeSerializable(answersHist);
		}

		private void readFromParcel(Parcel in) {
			// Reads the values back in write order. After a read, the disabled list is always a
			// fresh, possibly empty ArrayList, while the history map is whatever readSerializable
			// returns, which is null when null was written.
			question = Parcels.unwrap(in.readParcelable(PlayAnswer.class.getClassLoader())); sentBy = in.readString(); time = in.readInt(); totalQuestions = in.readInt(); currentQuestions = in.readInt(); level = in.readInt(); qis = in.readString();
			answerSelected = in.readParcelable(PlayAnswer.class.getClassLoader()); answerRight = in.readParcelable(PlayAnswer.class.getClassLoader()); answerOpponent = in.readParcelable(PlayAnswer.class.getClassLoader());
			answer1 = in.readParcelable(PlayAnswer.class.getClassLoader()); answer2 = in.readParcelable(PlayAnswer.class.getClassLoader()); answer3 = in.readParcelable(PlayAnswer.class.getClassLoader());
			answer4 = in.readParcelable(PlayAnswer.class.getClassLoader()); answer5 = in.readParcelable(PlayAnswer.class.getClassLoader());
			// parseBoolean gives true only for "true", ignoring case, which matches what
			// String.valueOf writes.
			isAnswerSelectedRight = Boolean.parseBoolean(in.readString());
			answerDisabledList = new ArrayList<>();
			in.readList(answerDisabledList, List.class.getClassLoader());
			answersHist = (LinkedHashMap<Integer, Float>) in.readSerializable();
		}

		/**
		 * The framework uses this to rebuild a SavedState from the Parcel written above.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) { return new SavedState(in); }
			public SavedState[] newArray(int size) { return new SavedState[size]; }
		};
	}
}
