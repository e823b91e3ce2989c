/*
 * On each measure pass with a known width, tries text sizes one pixel apart, starting from the
 * layout's size. It keeps the first size whose StaticLayout fits the available height and
 * maxLines. A text change requests a new layout so the size is chosen again.
 */
package com.calbenor.custom;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, from the size set in the layout down to 8sp at most, until it
 * fits the view's size and maxLines.
 */
public class AutoResizeTextView extends TextView {

	private final float mMaxTextSize;
	private final float mMinTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Captured once at construction; the setTextSize calls in onMeasure do not change it, so
		// text grows back when it fits again.
		mMaxTextSize = getTextSize();
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// An unspecified height is treated as unlimited, leaving only maxLines as the limit.
		int height = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE
				: MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingTop() - getCompoundPaddingBottom();
		if ((MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) && (width > 0)) {
			TextPaint paint = new TextPaint(getPaint());
			float size = mMaxTextSize;
			// For example, starting at 42 px with an 8sp minimum of 16 px (scaled density 2),
			// sizes 42, 41, ... are tried, and the loop stops at the first that fits.
			for (; size > mMinTextSize; size--) {
				paint.setTextSize(size);
				StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
						getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
				if ((layout.getHeight() <= height) && (layout.getLineCount() <= getMaxLines())) {
					break;
				}
			}
			// If no size fits, the decrement can leave size below the minimum, for example 15.5
			// after 16.5; it is raised back to the minimum here.
			size = Math.max(size, mMinTextSize);
			// setTextSize is skipped when the size is unchanged, since setting it requests another
			// layout.
			if (size != getTextSize()) {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
