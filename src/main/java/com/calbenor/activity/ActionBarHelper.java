/*
 * Static helpers that style an activity's action bar. Title and subtitle are wrapped in a span
 * that applies the bold Lato font from assets. The logo is either the launcher icon or an image
 * fetched asynchronously from a URL. Every method does nothing when the activity or the text or
 * URL is null.
 */
package com.calbenor.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.countrypicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.TypefaceSpanCustom;
import com.calbenor.util.Utils;

public class ActionBarHelper {

	public static void setActionbarTitleCustomFont(final BaseActionBarActivity activity, final CharSequence title) {
		if ((activity != null) && (title != null)) {
			final SpannableStringBuilder sb = new SpannableStringBuilder(title);
			// The typeface is created from the asset on every call; nothing is cached between
			// calls.
			final Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Bol.ttf");
			final TypefaceSpanCustom typefaceSpan = new TypefaceSpanCustom("", myTypeface);
			// The span covers the whole text, from 0 to its length, so every character gets the
			// custom font.
			sb.setSpan(typefaceSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (activity.getSupportActionBar() != null) {
				// The plain title is used only when hasLGJellyBeanBug() is true; otherwise
				// the span-styled title is set.
				activity.getSupportActionBar().setTitle(BaseActionBarActivity.hasLGJellyBeanBug() ? title : sb);
			}
		}
	}

	public static void setActionbarSubtitleCustomFont(final BaseActionBarActivity activity, final CharSequence title) {
		if ((activity != null) && (title != null)) {
			final SpannableStringBuilder sb = new SpannableStringBuilder(title);
			final Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Bol.ttf");
			final TypefaceSpanCustom typefaceSpan = new TypefaceSpanCustom("", myTypeface);
			sb.setSpan(typefaceSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (activity.getSupportActionBar() != null) {
				// Same rule as the title: the styled text is used only when hasLGJellyBeanBug() is
				// false.
				activity.getSupportActionBar().setSubtitle(BaseActionBarActivity.hasLGJellyBeanBug() ? title : sb);
			}
		}
	}

	public static void setCategoryLogoOnActionBar(final BaseActionBarActivity activity, final String urlLogo) {
		if ((activity != null) && (urlLogo != null)) {
			// A non-null URL that Utils.isNullOrEmpty reports as empty gets the launcher icon at
			// once, without a network load.
			if (Utils.isNullOrEmpty(urlLogo)) {
				activity.getSupportActionBar().setLogo(R.mipmap.ic_launcher);
			} else {
				// ImageLoader delivers the result later, possibly after the activity has gone.
				// Each callback therefore checks isDestroyed before touching the action bar.
				ImageLoader.getInstance().loadImage(urlLogo,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(final String imageUri, final View view) {
							}

							@Override
							public void onLoadingFailed(final String imageUri,
									final View view, final FailReason failReason) {
								if ((activity != null) && !activity.isDestroyed()) {
									activity.getSupportActionBar().setLogo(R.mipmap.ic_launcher);
								}
							}

							@Override
							public void onLoadingComplete(final String imageUri,
									final View view, final Bitmap loadedImage) {
								if ((activity != null) && !activity.isDestroyed()) {
									final Drawable logo = new BitmapDrawable(activity.getResources(), loadedImage);
									
									// Only a bitmap taller than one pixel is used as the logo. A
									// 1×1 result, or a null one, falls back to the launcher icon,
									// as a failed load does.
									if((loadedImage != null) && (loadedImage.getHeight() > 1))
										activity.getSupportActionBar().setLogo(logo);
									else
										activity.getSupportActionBar().setLogo(R.mipmap.ic_launcher);
								}
							}

							// A cancelled load leaves whatever logo is already set.
							@Override
							public void onLoadingCancelled(final String imageUri,
									final View view) {

							}
						});
			}
		}
	}

}
