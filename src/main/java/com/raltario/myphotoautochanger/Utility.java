package com.raltario.myphotoautochanger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Static image and UI helpers. cnxt is set by SlapScreen.init.
 */
public class Utility
{

	public static Activity cnxt;
	public static final String DEV_ACC_NAME = "Sample Studio";
	public final static int CHOOSE_BACKGROUND_IMG=10;
	public final static int CHOOSE_ANIMATION=11;
	public final static String IMAGE_MIME_TYPE="image/*";
	public static String defualtImgPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/AutoChangeLW"+File.separator+"noimage.jpg";

	public Utility(Context context) 
	{
		
	}

	public static int dpToPx(Context cnxt,int dp)
	{
		DisplayMetrics d=cnxt.getResources().getDisplayMetrics();
		// Example: density 2.0 and 24 dp give 48 px. The fraction is truncated.
		return (int) (d.density * dp);		
	}
	public static byte[] getByteArry(Bitmap bmp) 
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();
		return byteArray;
	}

	public static void setFont(Activity mContext, int textViewId) 
	{

		TextView tv = (TextView) mContext
				.findViewById(textViewId);
		Typeface typeFace = Typeface.createFromAsset(
				mContext.getAssets(),
				 "fonts/ROBOTO-MEDIUM_0.TTF");
		tv.setTypeface(typeFace);

	}

	public static void setHeaderFont(Activity mContext, int textViewId) {

		TextView tv = (TextView) mContext
				.findViewById(textViewId);
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets()
				, "fonts/ROBOTO-BLACK_0.TTF");
		tv.setTypeface(typeFace);

	}
	 
	public  static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight,
			int newWidth)
	{
        Bitmap dest = null;
        try {
	        int sourceWidth = bitmap.getWidth();
	        int sourceHeight = bitmap.getHeight();
	        
	        // Ratios of source size to new size; the smaller one keeps
	        // the new size covered.
	        float xScale = (float) sourceWidth / newWidth;
	        float yScale = (float) sourceHeight / newHeight;
	        
	        float scale = Math.min(xScale, yScale);
	        
	        // Now get the size of the source bitmap when scaled
	        float scaledWidth = sourceWidth * (1/scale);
	        float scaledHeight = sourceHeight * (1/scale);

	        // Let's find out the upper left coordinates if the scaled bitmap
	        // should be centered in the new size give by the parameters
	        float width = (scaledWidth - newWidth) / 2;
	        float height = (scaledHeight - newHeight) / 2;
	        
	        // Scale to the computed size and cut out the new size at the computed offset.
	        Bitmap dest1 = Bitmap.createScaledBitmap(bitmap, Math.round(scaledWidth), Math.round(scaledHeight), true);
	        dest = Bitmap.createBitmap(dest1, (int) width, (int) height, newWidth, newHeight);
        }
        catch(Exception e)
        {
        	// Any exception is caught, and the method then returns null.
        	e.printStackTrace();
        }
        
        return dest;
	}
	    
	 
	 
	 public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) 
	 {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger 
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Example: 1000x500 to 500x500 gives scale max(0.5, 1) = 1 and left -250. The rectangle
        // overruns the canvas and the overflow is clipped.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
	}
	 
	 
	public static Bitmap getStretchedBitmap(Bitmap bm, int newHeight,
			int newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		// Each axis is scaled separately, so the aspect ratio is not kept.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	/**
	 * Scales the image to cover w x h. The percentages (0 to 1) pick the source point the crop is
	 * centred on.
	 */
	public static Bitmap crop(Bitmap src, int w, int h,
			float horizontalCenterPercent,float verticalCenterPercent) 
	{
		if (horizontalCenterPercent < 0 || horizontalCenterPercent > 1
				|| verticalCenterPercent < 0 || verticalCenterPercent > 1) 
		{
			throw new IllegalArgumentException(
					"horizontalCenterPercent and verticalCenterPercent must be between 0.0f and 1.0f, inclusive.");
		}

		final int srcWidth = src.getWidth();
		final int srcHeight = src.getHeight();

		Bitmap cropped = src;
		// If the size already matches, the same src object is returned untouched.
		if (w != srcWidth || h != srcHeight) 
		{
			final float scale = Math.max((float) w / srcWidth, (float) h
					/ srcHeight);

			final Matrix m = new Matrix();
			m.setScale(scale, scale);

			// Example: 2000x1000 to 500x500 gives scale max(0.25, 0.5) = 0.5. That cuts 1000x1000
			// from the source, and at centre 0.5 srcX = 500, srcY = 0.
			final int srcCroppedW = Math.round(w / scale);
			final int srcCroppedH = Math.round(h / scale);

			int srcX = (int) (srcWidth * horizontalCenterPercent - srcCroppedW / 2);
			int srcY = (int) (srcHeight * verticalCenterPercent - srcCroppedH / 2);

			// Clamping keeps the window inside the source, so centres near an edge shift it
			// inward.
			srcX = Math.max(Math.min(srcX, srcWidth
					- srcCroppedW), 0);
			srcY = Math.max(Math.min(srcY, srcHeight
					- srcCroppedH), 0);

			cropped = Bitmap.createBitmap(src, srcX, srcY, srcCroppedW,
					srcCroppedH, m, true);
			// The %s markers are not formatted; the values are appended after the text.
			Log.d("tag","IN centerCrop, srcW/H=%s/%s desiredW/H=%s/%s srcX/Y=%s/%s innerW/H=%s/%s scale=%s resultW/H=%s/%s : "
							 + srcWidth + " "
							  + srcHeight + " " + w + " " + h + " "
							  + srcX + " " + srcY + " "
							  + srcCroppedW + " "
							  + srcCroppedH + " "
							 + scale + " " + cropped.getWidth()
							 + " " + cropped.getHeight());
			src = cropped;
		}
		return src;
	}

	/**
	 * Returns null for a null or missing file and on any failure, including running out of memory.
	 */
	public static Bitmap decodeFile(File f, int requiredWidth, int requiredHeight)
	{
		Bitmap b = null;
		try {

			if (f == null) {
				return null;
			}
			if (!f.exists()) {
				return null;
			}

			BitmapFactory.Options o = new BitmapFactory.Options();
			// Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int widthTmp = o.outWidth, heightTmp = o.outHeight;
			int scale = 1;
			// Halves while both halves stay at or above the required size. Example: 4000x3000
			// needing 1000x750 gives scale 4 (1000x750), because the next halving would drop
			// below.
			while (true) {
				if (widthTmp / 2 < requiredWidth
						|| heightTmp / 2 < requiredHeight) {
					break;
				}
				widthTmp /= 2;
				heightTmp /= 2;
				scale *= 2;
			}
			Log.d("tag11", "Scale : " + scale);
			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inTempStorage = new byte[64 * 1024];
			o2.inPurgeable = true;

			try {
				fis = new FileInputStream(f);
				b = BitmapFactory.decodeStream(fis, null, o2);
				fis.close();
			} catch (Throwable t) {
				// Throwable also catches OutOfMemoryError. b stays null.
				System.gc();
			}
		} catch (Throwable e) {
			System.gc();
		}
		return b;
	}

	/**
	 * Scales so the bitmap covers the target, then cuts out a target-sized region. When recycle is
	 * true, the input is freed once a new bitmap replaces it.
	 */
	public static Bitmap transform(Matrix matrix, Bitmap b, int targetWidth,
			int targetHeight, boolean scaleUp, boolean recycle) {
		int deltaX = b.getWidth() - targetWidth;
		int deltaY = b.getHeight() - targetHeight;
		// Without scaleUp, a bitmap smaller in either dimension is not enlarged. Its centre is
		// drawn onto a new transparent ARGB_8888 canvas of the target size.
		if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
			/**
			 * In this case the bitmap is smaller, at least in one dimension,
			 * than the target. Transform it by placing as much of the image as
			 * possible into the target and leaving the top/bottom or left/right
			 * (or both) empty.
			 */
			Bitmap b2 = Bitmap.createBitmap(targetWidth, targetHeight,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b2);

			int deltaXHalf = Math.max(0, deltaX / 2);
			int deltaYHalf = Math.max(0, deltaY / 2);
			Rect src = new Rect(deltaXHalf, deltaYHalf, deltaXHalf
					+ Math.min(targetWidth, b.getWidth()), deltaYHalf
					+ Math.min(targetHeight, b.getHeight()));
			int dstX = (targetWidth - src.width()) / 2;
			int dstY = (targetHeight - src.height()) / 2;
			Rect dst = new Rect(dstX, dstY, targetWidth - dstX, targetHeight
					- dstY);
			c.drawBitmap(b, src, dst, null);
			if (recycle)
				b.recycle();
			return b2;
		}
		
		float bitmapWidthF = b.getWidth();
		float bitmapHeightF = b.getHeight();

		float bitmapAspect = bitmapWidthF / bitmapHeightF;
		float viewAspect = (float) targetWidth / targetHeight;

		// A wider bitmap is fitted to the target height, and a narrower one to the width. The
		// other dimension overflows and is cropped below.
		if (bitmapAspect > viewAspect) {
			float scale = targetHeight / bitmapHeightF;
			// Scales from 0.9 to 1 are skipped, so reductions of up to 10% reuse the bitmap
			// without a copy.
			if (scale < .9F || scale > 1F)
				matrix.setScale(scale, scale);
			else
				matrix = null;
		} else {
			float scale = targetWidth / bitmapWidthF;
			if (scale < .9F || scale > 1F)
				matrix.setScale(scale, scale);
			else
				matrix = null;
		}

		Bitmap b1;
		if (matrix != null)
			b1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
					matrix, true);
		else
			b1 = b;

		if (recycle && b1 != b)
			b.recycle();

		// Half of the overflow is used as the offset, so the crop is centred horizontally.
		int dx1 = Math.max(0, b1.getWidth() - targetWidth);
		int dx2;

		if (targetWidth <= b1.getWidth())
			dx2 = targetWidth;
		else
			dx2 = b1.getWidth();

		int dy1 = Math.max(0, b1.getHeight() - targetHeight);
		int dy2;

		if (targetHeight / 2 <= b1.getHeight())
			dy2 = targetHeight;
		else
			dy2 = b.getHeight();

		Bitmap b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, dx2, dy2);

		// b1 is freed if it was created here, or if it is the caller's bitmap and recycle is set.
		if (b2 != b1 && (recycle || b1 != b))
			b1.recycle();

		return b2;
	}
}
