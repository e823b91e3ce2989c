/*
 * Restyles the RadioButton children once inflation has finished. Each child gets a two-state
 * background built by segment, no radio circle, centered text, and a text color that flips between
 * white and the primary color. Only the first and last segments get 5dp rounded outer corners, so
 * the row reads as one joined control.
 */
package com.calbenor.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calbenor.R;

/**
 * RadioGroup drawn as a segmented control: its RadioButtons become joined segments with rounded
 * outer corners, the checked one filled with colorPrimary.
 */
public class SegmentedGroup extends RadioGroup {

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int tint = getResources().getColor(R.color.colorPrimary);
		float density = getResources().getDisplayMetrics().density;
		// The checked entry is added before the wildcard, so a checked button takes the filled
		// drawable, and any other state falls to the outlined one.
		int[][] states = { { android.R.attr.state_checked }, StateSet.WILD_CARD };
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			RadioButton button = (RadioButton) getChildAt(i);
			float left = (i == 0) ? 5 * density : 0, right = (i == count - 1) ? 5 * density : 0;
			// The radii pairs run top-left, top-right, bottom-right, bottom-left. With density 2,
			// the first button gets 10px on its left corners and 0 on its right. A lone button
			// (count 1) gets 10px on both sides.
			float[] radii = { left, left, right, right, right, right, left, left };
			StateListDrawable background = new StateListDrawable();
			background.addState(states[0], segment(radii, tint, tint, density));
			background.addState(states[1], segment(radii, Color.TRANSPARENT, tint, density));
			button.setBackgroundDrawable(background);
			button.setButtonDrawable(null);
			button.setGravity(Gravity.CENTER);
			button.setTextColor(new ColorStateList(states, new int[] { Color.WHITE, tint }));
		}
	}

	private static GradientDrawable segment(float[] radii, int fill, int stroke, float density) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(radii);
		drawable.setColor(fill);
		drawable.setStroke(Math.round(density), stroke);
		return drawable;
	}
}
