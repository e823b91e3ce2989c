package com.calbenor.custom;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * One drawable tinted by state: states[i] gives colors[i], the first matching state wins.
 */
public class ColorFilteredStateDrawable extends StateListDrawable {

	private final int[][] mStates;
	private final int[] mColors;

	public ColorFilteredStateDrawable(Drawable drawable, int[][] states, int[] colors) {
		mStates = states;
		mColors = colors;
		for (int[] state : states) {
			addState(state, drawable);
		}
		onStateChange(getState());
	}

	@Override
	protected boolean onStateChange(int[] stateSet) {
		// The super constructor calls this too, before mStates is set.
		for (int i = 0; (mStates != null) && (i < mStates.length); i++) {
			if (StateSet.stateSetMatches(mStates[i], stateSet)) {
				setColorFilter(mColors[i], PorterDuff.Mode.SRC_ATOP);
				break;
			}
		}
		return super.onStateChange(stateSet);
	}
}
