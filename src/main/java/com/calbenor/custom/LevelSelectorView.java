/*
 * Compound control that inflates four tappable rows (random, easy, medium, hard) and keeps one
 * selected by index 0 to 3. A tap maps the row to its index and goes through setSelection. That
 * call clears the styling of every row, styles the chosen one and reports the index to the change
 * listener. The start index comes from a themed attribute, and -1 leaves all rows unstyled.
 */
package com.calbenor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidsource.dashboard.R;

public class LevelSelectorView extends LinearLayout implements View.OnClickListener {
	private TextView tvRandom, tvEasy, tvMedium, tvHard;
	private LinearLayout llRandom, llEasy, llMedium, llHard;
	private RatingBar ratingBarEasy, ratingBarMedium, ratingBarHard;
	private ImageView ivRandom;
	/**
	 * Index 0 is random, 1 easy, 2 medium, 3 hard; -1 means nothing selected.
	 */
	private int mSelection = -1;
	private OnCheckChangeListener mListener = null;
	
    public interface OnCheckChangeListener {
    	void onCheckChange(int selection);
    }

	public LevelSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// In the layout editor nothing is inflated, so the child view fields stay null.
		if (isInEditMode()) {
			return;
		}

		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// Reads from the theme only; attrs from the XML tag are not passed in, so a value set on
		// the tag is not read here.
		final TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.LevelSelectorView);

		try {
			// Defaults to -1 when the attribute is absent.
			mSelection = a.getInt(0, -1);
		} finally {
			a.recycle();
		}

		LayoutInflater.from(context).inflate(R.layout.view_level_selector, this);

		llEasy = (LinearLayout) findViewById(R.id.ll_easy);
		llMedium = (LinearLayout) findViewById(R.id.ll_medium);
		llHard = (LinearLayout) findViewById(R.id.ll_hard);
		llRandom = (LinearLayout) findViewById(R.id.ll_random);
		tvEasy = (TextView) findViewById(R.id.tv_easy);
		tvMedium = (TextView) findViewById(R.id.tv_medium);
		tvHard = (TextView) findViewById(R.id.tv_hard);
		tvRandom = (TextView) findViewById(R.id.tv_random);
		ratingBarEasy = (RatingBar) findViewById(R.id.ratingBar_easy);
		ratingBarMedium = (RatingBar) findViewById(R.id.ratingBar_medium);
		ratingBarHard = (RatingBar) findViewById(R.id.ratingBar_hard);
		ivRandom = (ImageView) findViewById(R.id.iv_random);

		setListener();
		setSelection(mSelection);
	}

	private void setListener() {
		llEasy.setOnClickListener(this);
		llMedium.setOnClickListener(this);
		llHard.setOnClickListener(this);
		llRandom.setOnClickListener(this);
	}

	private void deselectAll() {
		changeStateDeselect(llEasy, tvEasy, ratingBarEasy);
		changeStateDeselect(llMedium, tvMedium, ratingBarMedium);
		changeStateDeselect(llHard, tvHard, ratingBarHard);
		// The random row has no rating bar, so its icon is reset separately below.
		changeStateDeselect(llRandom, tvRandom, null);
		ivRandom.setImageResource(R.drawable.ic_level_random_normal);
	}

	private void changeStateDeselect(LinearLayout container, TextView tv, RatingBar ratingBar) {
		container.setBackgroundColor(getContext().getResources().getColor(R.color.level_selector_bg_normal));
		tv.setTextColor(getContext().getResources().getColor(R.color.level_selector_text_normal));

		if (ratingBar != null) {
			// The unselected rows show a secondary progress of 0 and the selected row 3.
			ratingBar.setSecondaryProgress(0);
		}
	}

	private void changeStateSelected(LinearLayout container, TextView tv, RatingBar ratingBar) {
		container.setBackgroundColor(getContext().getResources().getColor(R.color.level_selector_bg_selected));
		tv.setTextColor(getContext().getResources().getColor(R.color.level_selector_text_selected));

		if (ratingBar != null) {
			ratingBar.setSecondaryProgress(3);
		}
	}

	private void select(int pos) {
		switch (pos) {
			case 1: changeStateSelected(llEasy, tvEasy, ratingBarEasy); break;			
			case 2: changeStateSelected(llMedium, tvMedium, ratingBarMedium); break;			
			case 3: changeStateSelected(llHard, tvHard, ratingBarHard); break;			
			case 0: 
				changeStateSelected(llRandom, tvRandom, null);
				ivRandom.setImageResource(R.drawable.ic_level_random_selected);
				break;
		}
	}

	/**
	 * Stores pos even when it lies outside 0 to 3, but only 0 to 3 restyle rows and notify.
	 * Choosing the current index again still notifies the listener.
	 */
	public void setSelection(int pos) {
		mSelection = pos;

		switch (pos) {
			case 0: deselectAll(); select(0); dispatchChangeListener(0); break;
			case 1: deselectAll(); select(1); dispatchChangeListener(1); break;
			case 2: deselectAll(); select(2); dispatchChangeListener(2); break;
			case 3: deselectAll(); select(3); dispatchChangeListener(3); break;
		}
	}

	private void dispatchChangeListener(int pos) {
		if (mListener != null) {
			mListener.onCheckChange(pos);
		}
	}
    
	public int getSelection() {
		return mSelection;
	}

	@Override
	public void onClick(View view) {
		// Maps each row's id to its index; clicks from any other view are ignored.
		switch (view.getId()) {
			case R.id.ll_easy: setSelection(1); break;
			case R.id.ll_medium: setSelection(2); break;
			case R.id.ll_hard: setSelection(3); break;
			case R.id.ll_random: setSelection(0); break;
		}
	}
}
