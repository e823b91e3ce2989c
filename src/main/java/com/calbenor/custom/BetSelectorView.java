/*
 * Shows a row of four bet options in one view: index 0 is no qis, and indexes 1 to 3 are min,
 * medium and max. The options are inflated from a layout. Clicks map each option to its index, and
 * setSelection restyles the options and notifies the registered listener. qisValues maps each
 * index to a string; setQisValues labels options 1 to 3, and the get/setQisSelection methods
 * convert between the string and the index.
 */
package com.calbenor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidsource.dashboard.R;

import com.calbenor.util.Utils;

public class BetSelectorView extends LinearLayout implements android.view.View.OnClickListener {
	/**
	 * -1 means no option is selected; the initial value comes from the BetSelectorView styleable
	 * attribute at index 0.
	 */
	private int mSelection = -1;

	private OnCheckChangeListener mListener = null;

	private LinearLayout llNoQis;
	private LinearLayout llMin;
	private LinearLayout llMedium;
	private LinearLayout llMax;

	private TextView tvNoQis;
	private TextView tvMin;
	private TextView tvMedium;
	private TextView tvMax;

	private RatingBar ratingNoQis;
	private RatingBar ratingMinQis;
	private RatingBar ratingMediumQis;
	private RatingBar ratingMaxQis;

	/**
	 * Indexes line up with the selection ids 0 to 3; entry 0 is never shown as a label.
	 */
	private String[] qisValues = new String[4];

	public interface OnCheckChangeListener {
		public void onCheckChange(int checked);
	}

	public BetSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In the layout editor nothing is inflated, so every child field stays null.
		if (isInEditMode()) {
			return;
		}

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BetSelectorView, 0, 0);

		try {
			// The TypedArray is recycled in finally even if reading the attribute fails.
			mSelection = a.getInt(0, -1);
		} finally {
			a.recycle();
		}

		LayoutInflater.from(context).inflate(R.layout.block_bet_selector, this);

		llNoQis = (LinearLayout) findViewById(R.id.ll_no_qis);
		llMin = (LinearLayout) findViewById(R.id.ll_qis_min);
		llMedium = (LinearLayout) findViewById(R.id.ll_qis_medium);
		llMax = (LinearLayout) findViewById(R.id.ll_qis_max);

		tvNoQis = (TextView) findViewById(R.id.tv_no_qis);
		tvMin = (TextView) findViewById(R.id.tv_qis_min);
		tvMedium = (TextView) findViewById(R.id.tv_qis_medium);
		tvMax = (TextView) findViewById(R.id.tv_qis_max);

		ratingNoQis = (RatingBar) findViewById(R.id.rating_no_qis);
		ratingMinQis = (RatingBar) findViewById(R.id.rating_qis_min);
		ratingMediumQis = (RatingBar) findViewById(R.id.rating_qis_medium);
		ratingMaxQis = (RatingBar) findViewById(R.id.rating_qis_max);

		setListener();
		// Applies the attribute's initial selection; no listener is set yet, so nothing is
		// dispatched.
		setSelection(mSelection);
	}

	private void setListener() {
		llMin.setOnClickListener(this);
		llMedium.setOnClickListener(this);
		llMax.setOnClickListener(this);
		llNoQis.setOnClickListener(this);
	}

	private void deselectAll() {
		changeStateDeselect(llMin, tvMin, ratingMinQis);
		changeStateDeselect(llMedium, tvMedium, ratingMediumQis);
		changeStateDeselect(llMax, tvMax, ratingMaxQis);
		changeStateDeselect(llNoQis, tvNoQis, ratingNoQis);
	}

	/**
	 * Deselected options get zero secondary progress, selected ones get 3, alongside the
	 * background and text color swap.
	 */
	private void changeStateDeselect(LinearLayout ll, TextView tv, RatingBar ratingBar) {
		ll.setBackgroundColor(getContext().getResources().getColor(R.color.bet_selector_bg_deselected));
		tv.setTextColor(getContext().getResources().getColor(R.color.bet_selector_text_deselected));
		if (ratingBar != null)
			ratingBar.setSecondaryProgress(0);
	}

	private void changeStateSelected(LinearLayout ll, TextView tv, RatingBar ratingBar) {
		ll.setBackgroundColor(getContext().getResources().getColor(R.color.bet_selector_bg_selected));
		tv.setTextColor(getContext().getResources().getColor(R.color.bet_selector_text_selected));
		if (ratingBar != null)
			ratingBar.setSecondaryProgress(3);
	}

	private void select(int id) {
		switch (id) {
			case 0:
				changeStateSelected(llNoQis, tvNoQis, ratingNoQis);
				break;

			case 1:
				changeStateSelected(llMin, tvMin, ratingMinQis);
				break;

			case 2:
				changeStateSelected(llMedium, tvMedium, ratingMediumQis);
				break;

			case 3:
				changeStateSelected(llMax, tvMax, ratingMaxQis);
				break;

			default:

				break;
		}
	}

	/**
	 * The id is stored even when it is outside 0 to 3; those values leave the visuals unchanged
	 * and notify no one. For 0 to 3 every option is cleared, one is highlighted and the listener
	 * fires, even when the same option is chosen again.
	 */
	public void setSelection(int id) {
		mSelection = id;
		switch (id) {
			case 0:
				deselectAll();
				select(0);
				dispatchChangeListener(0);

				break;

			case 1:
				deselectAll();
				select(1);
				dispatchChangeListener(1);

				break;

			case 2:
				deselectAll();
				select(2);
				dispatchChangeListener(2);

				break;

			case 3:
				deselectAll();
				select(3);
				dispatchChangeListener(3);

				break;

			default:

				break;
		}
	}

	private void dispatchChangeListener(int checked) {
		if (mListener != null) {
			mListener.onCheckChange(checked);
		}
	}

	public int getSelection() {
		return mSelection;
	}

	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		mListener = listener;
	}

	public String getQisSelection() {
		return qisValues[mSelection];
	}

	/**
	 * Null or "-1" selects 0. Otherwise the first entry equal to qis wins; with values a, b, c, d
	 * and qis equal to c the loop stops at 2, and a value with no match also falls back to 0.
	 */
	public void setQisSelection(String qis) {

		if (qis != null && !qis.equals("-1")) {
			int position = 0;
			for (int i = 0; i < qisValues.length; i++) {
				if (qisValues[i].equals(qis)) {
					position = i;
					break;
				}
			}

			setSelection(position);
		}
		else {
			setSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Each option container's id maps to its index, the same numbering that select and
		// setSelection use.
		switch (v.getId()) {
			case R.id.ll_qis_min:
				setSelection(1);
				break;

			case R.id.ll_qis_medium:
				setSelection(2);
				break;

			case R.id.ll_qis_max:
				setSelection(3);
				break;

			case R.id.ll_no_qis:
				setSelection(0);
				break;

			default:

				break;
		}
	}

	/**
	 * The array is kept by reference and needs at least four entries; only positions 1 to 3 are
	 * written to the labels. It must be called after init has inflated the layout, because it sets
	 * the text views.
	 */
	public void setQisValues(String[] qisValues) {
		this.qisValues = qisValues;

		tvMin.setText(Utils.getFormatedQisToDisplay(getContext(), qisValues[1]));
		tvMedium.setText(Utils.getFormatedQisToDisplay(getContext(), qisValues[2]));
		tvMax.setText(Utils.getFormatedQisToDisplay(getContext(), qisValues[3]));
	}

	public String[] getQisValues() {
		return this.qisValues;
	}

}
