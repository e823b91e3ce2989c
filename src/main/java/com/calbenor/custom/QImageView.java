package com.calbenor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used for the arrow of the category rows.
 */
public class QImageView extends ImageView {

	public QImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
