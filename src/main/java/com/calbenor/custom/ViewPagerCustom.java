/*
 * Gates both touch hooks on mSwipingEnabled. When it is false, the pager neither intercepts nor
 * consumes touches, so its children still receive them.
 */
package com.calbenor.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class ViewPagerCustom extends ViewPager {

	private boolean mSwipingEnabled = true;

	public ViewPagerCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipingEnabled(boolean enabled) {
		mSwipingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so super never sees the event while swiping is off.
		return mSwipingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mSwipingEnabled && super.onTouchEvent(ev);
	}
}
