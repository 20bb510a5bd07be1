package com.raltavel.RSL;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmaps by name, for the (Img=name) tags that ContentFactory renders.
 */
public class BitmapMap extends HashMap<String, Bitmap> {

	/**
	 * Null when no bitmap has that name, as with HashMap.get.
	 */
	public Bitmap getBitmapByName(String name) {
		return get(name);
	}
}
