/*
 * Button whose constructor replaces any typeface set from XML with the font shared through
 * TextViewCustom.getAppTypeface.
 */
package com.calbenor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button drawn with the app font.
 */
public class ButtonCustom extends Button {

	public ButtonCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TextViewCustom.getAppTypeface(context));
	}
}
