package com.calbenor.custom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose pull starts only when the view given to setScrollableView (when not
 * null) is scrolled to its top, so that view may sit anywhere inside the layout.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	private View mScrollableView;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollableView(View scrollableView) {
		mScrollableView = scrollableView;
	}

	@Override
	public boolean canChildScrollUp() {
		return (mScrollableView != null) ? ViewCompat.canScrollVertically(mScrollableView, -1) : super.canChildScrollUp();
	}
}
