/*
 * Sets the app typeface from TextViewCustom.getAppTypeface in its only constructor, the one used
 * when the view is inflated from a layout.
 */
package com.calbenor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView drawn with the app font.
 */
public class AutoCompleteEditTextCustom extends AutoCompleteTextView {

	public AutoCompleteEditTextCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TextViewCustom.getAppTypeface(context));
	}
}
