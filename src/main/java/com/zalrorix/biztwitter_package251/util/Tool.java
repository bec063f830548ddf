/*
 * Stateless static helpers: a current date string, text width measured with a TextView's paint,
 * conversions between Bitmap, Drawable and PNG bytes, and scaling that keeps a bitmap's aspect
 * ratio.
 */
package com.zalrorix.biztwitter_package251.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class Tool {

	public static String getCurrentDate() {
		final Calendar c = Calendar.getInstance();
		String mYear = String.valueOf(c.get(Calendar.YEAR)) + "-";
		// Calendar.MONTH counts from 0, hence +1; there is no zero padding, so day 5 of month 3
		// gives a string ending in "-3-5".
		String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1) + "-";
		String mDay = "" + String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		return mYear + mMonth + mDay;
	}

	public static int getTextWidth(String text, TextView tView) {
		TextPaint textPaint = tView.getPaint();
		// Width in pixels, using the view's current paint, font size and typeface.
		int textWidth = (int) textPaint.measureText(text, 0, text.length());
		return textWidth;
	}

	public static Drawable BitmapToDrawable(Bitmap bitmap) {
		Drawable drawable = null;
		if (bitmap != null) {
			drawable = new BitmapDrawable(bitmap);
		}
		return drawable;
	}

	public static Bitmap DrawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			// Only a BitmapDrawable works here; any other Drawable type throws ClassCastException.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		return bitmap;
	}

	public static Bitmap BytesToBitmap(byte[] b) {
		// An undecodable array gives null from decodeByteArray, just as an empty array does.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	public static byte[] BitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Always encodes as PNG, which ignores the quality value.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static Bitmap resizeImage(Bitmap bitmap, int toScaleWidth,
			int toScaleHeight) {
		Bitmap resizebitmap = null;

		if (bitmap != null) {
			float bitWidth = bitmap.getWidth();
			float bitHeight = bitmap.getHeight();

			Matrix matrix = new Matrix();
			// With a 200x100 bitmap and a 100x100 target, scaleW is 0.5 and scaleH is 1.0, so 0.5
			// is used and the result is 100x50.
			float scaleW = toScaleWidth / bitWidth;
			float scaleH = toScaleHeight / bitHeight;
			float toScale = scaleW;

			// 取较小的缩放比例，保证图片完整放入目标区域
			if (!(scaleH > scaleW)) {
				toScale = scaleH;
			}

			matrix.postScale(toScale, toScale);

			resizebitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return resizebitmap;
	}
}
