/*
 * EditText whose constructor swaps in the shared app font after super has applied the XML
 * attributes, so the app font wins.
 */
package com.calbenor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn with the app font.
 */
public class EditTextCustom extends EditText {

	public EditTextCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TextViewCustom.getAppTypeface(context));
	}
}
