package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads resources through RSLMainApp.app and fills ^0, ^1, ... placeholders.
 */
public class EasyRsrc {

	/**
	 * Decodes a new, unscaled bitmap that the caller owns and may recycle.
	 */
	public static Bitmap getBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the bitmap at its stored pixel size rather than scaling it to the screen density.
		options.inScaled = false;
		return BitmapFactory.decodeResource(RSLMainApp.app.getResources(), resId, options);
	}

	public static String getString(int resId) {
		return RSLMainApp.app.getString(resId);
	}

	/**
	 * The string with ^0 replaced by the first argument, ^1 by the second, and so on.
	 */
	public static String getString(int resId, String... args) {
		return withFormat(getString(resId), args);
	}

	public static String[] getStringArray(int resId) {
		return RSLMainApp.app.getResources().getStringArray(resId);
	}

	/**
	 * Example: "^0 of ^1" with {"3", "5"} gives "3 of 5". An argument's own "^k" text, for a lower
	 * k, is replaced again by a later pass.
	 */
	public static String withFormat(String format, String[] args) {
		// Replaced from the highest index down, so ^1 is not taken for the start of ^10.
		for (int i = args.length - 1; i >= 0; i--) {
			format = format.replace("^" + i, args[i]);
		}
		return format;
	}
}
