/*
 * Renders a Drawable into a new off-screen bitmap.
 */
package com.samsung.android.app.sbottle.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapUtil {

	/**
	 * Draws the drawable, stretched to width x height, into a new ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		// Width and height must be positive, or createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// This changes the drawable itself, which keeps these bounds after the call.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
