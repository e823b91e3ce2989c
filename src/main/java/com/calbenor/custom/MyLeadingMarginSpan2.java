package com.calbenor.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first `lines` lines by `margin` pixels, leaving room for an image beside the text.
 */
public class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {

	private final int mLines;
	private final int mMargin;

	public MyLeadingMarginSpan2(int lines, int margin) {
		mLines = lines;
		mMargin = margin;
	}

	@Override
	public int getLeadingMargin(boolean first) {
		return first ? mMargin : 0;
	}

	@Override
	public int getLeadingMarginLineCount() {
		return mLines;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
			CharSequence text, int start, int end, boolean first, Layout layout) {
	}
}
