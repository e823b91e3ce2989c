package com.calbenor.util.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads pictures into views through the app's shared Universal Image Loader (set up by
 * CalbenorApplication, with memory and disk caching).
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}
}
