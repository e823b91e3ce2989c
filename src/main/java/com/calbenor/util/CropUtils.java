package com.calbenor.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropUtils {

	/** Longest side of the cropped picture, in pixels. */
	private static final int MAX_SIZE = 512;

	/**
	 * Crops the picture at uri to its centre square (at most MAX_SIZE across), saves it as a JPEG
	 * in the cache dir and hands its path to the activity's onActivityResult as the "image-path"
	 * extra, with requestCode and RESULT_OK. Nothing is returned if the picture can't be read.
	 */
	public static void cropImage(Activity activity, Uri uri, int requestCode) {
		try {
			Bitmap bitmap;
			try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
			if (size > MAX_SIZE) {
				square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
			}
			File file = Utils.getTempFile(false);
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			activity.createPendingResult(requestCode, new Intent().putExtra("image-path", file.getPath()),
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send(Activity.RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
