package com.alrora.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class AppUtils {

	/**
	 * Decodes an image file, sampled down by powers of two until neither side passes
	 * Constant.MAX_IMAGE_DIMENSION. Returns null when the file is not an image.
	 */
	public static Bitmap decodeFileNew(File file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
		int scale = 1;
		while (bounds.outWidth / scale > Constant.MAX_IMAGE_DIMENSION
				|| bounds.outHeight / scale > Constant.MAX_IMAGE_DIMENSION) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
