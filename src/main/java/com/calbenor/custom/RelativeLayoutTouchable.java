package com.calbenor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout used as an answer button: it takes every touch itself, so a press anywhere on it,
 * children included, clicks the whole layout.
 */
public class RelativeLayoutTouchable extends RelativeLayout {

	public RelativeLayoutTouchable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
