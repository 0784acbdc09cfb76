/*
 * Static bitmap helpers for the custom gallery, together with request codes and keys shared with
 * its callers. decodeFile reads the image size first, then decodes at a power-of-two sample size
 * that keeps each side at or above the requested size. Any decoding failure returns null.
 */
package com.raltario.myphotoautochanger.customgellery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

public class GalleryUtility {

	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int PICK_REQUEST = 144;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final String PICKED_IMAGES_KEY = "pickedImagesKey";

	public GalleryUtility(Context context) {

	}

	public static Bitmap getAppsBg(int draw, Context mContext) {
		Bitmap pic = null;
		try {
			// Any exception leaves pic null, so callers must handle a null bitmap.
			pic = BitmapFactory.decodeResource(mContext.getResources(), draw);

		} catch (Exception e) {
			// decoding failed; null is returned
		}

		return pic;
	}

	public static Bitmap decodeFile(File f, int requiredSize) {

		Bitmap b = null;
		if (f == null)
			return null;

		if (f.exists()) {

			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				// This first pass reads only the dimensions and allocates no pixel memory.
				o.inJustDecodeBounds = true;

				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				int scale = 1;

				// halve the size until either side would drop below the requested size
				int width = o.outWidth;
				int height = o.outHeight;
				while (true) {

					// Example: 4000x3000 with requiredSize 700 halves to 2000x1500, then 1000x750;
					// the next halving gives 500, which is below 700, so scale ends at 4.
					if (width / 2 < requiredSize || height / 2 < requiredSize) {
						break;
					}

					width /= 2;
					height /= 2;
					scale *= 2;

				}

				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				// A 64 KB buffer is reused as scratch space while decoding.
				o2.inTempStorage = new byte[64 * 1024];
				o2.inPurgeable = true;
				try {

					fis = new FileInputStream(f);
					b = BitmapFactory.decodeStream(fis, null, o2);
					fis.close();

				} catch (Throwable ex) {
					// Catching Throwable also covers OutOfMemoryError, and b stays null.
					System.gc();
				}

			} catch (Throwable ex1) {

				System.gc();

			}

		}
		return b;
	}

}
