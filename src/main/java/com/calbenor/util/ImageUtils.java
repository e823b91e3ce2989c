package com.calbenor.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

public class ImageUtils {

	/**
	 * Redraws the image the view shows as a circle. Does nothing if it holds no bitmap.
	 */
	public static void setCircularCrop(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(imageView.getResources(),
					((BitmapDrawable) drawable).getBitmap());
			rounded.setCircular(true);
			imageView.setImageDrawable(rounded);
		}
	}
}
