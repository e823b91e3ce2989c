package com.calbenor.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn with the app font (assets/fonts/Lato-Bol.ttf).
 */
public class TextViewCustom extends TextView {

	private static Typeface sTypeface;

	public TextViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(getAppTypeface(context));
	}

	/**
	 * The app font, read from assets once and shared by all the custom-font views.
	 */
	static Typeface getAppTypeface(Context context) {
		if (sTypeface == null) {
			sTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bol.ttf");
		}
		return sTypeface;
	}
}
