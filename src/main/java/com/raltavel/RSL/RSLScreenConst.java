package com.raltavel.RSL;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Layout of the splash intro, for a 320 x 240 screen. The statue shadow bitmap holds its 8 frames
 * in one row; the text bitmap holds the dull text above the shiny text.
 */
public class RSLScreenConst {

	/**
	 * All the clips start at (0, 0) of their own bitmap.
	 */
	public static final Rect SPLASH_STATUE_CLIP = new Rect(0, 0, 60, 80);
	public static final Rect SPLASH_STATUE_SHADOW_CLIP = new Rect(0, 0, 60, 80);
	public static final Rect SPLASH_TEXT_CLIP = new Rect(0, 0, 150, 40);
	/**
	 * The shiny text lies directly below the dull text, 40 px lower and just as wide.
	 */
	public static final Rect SPLASH_SHINY_TEXT_CLIP = new Rect(0, 40, 150, 80);
	public static final Rect SPLASH_ORB_CLIP = new Rect(0, 0, 16, 16);

	/** The shadow sweeps across the statue and back. */
	public static final int[] SPLASH_STATUE_SHADOW_SEQUENCE = { 0, 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1, 0 };

	/** The orb's path along the text, relative to the splash outline. */
	public static final int[] SPLASH_ORB_X_ARRAY = { 110, 117, 124, 131, 138, 145, 152, 159, 166, 173, 180, 187,
			194, 201, 208, 215, 222, 229, 236, 243, 250, 257, 264 };
	/**
	 * Must match SPLASH_ORB_X_ARRAY's 23 entries: entry i of each gives one point. x advances 7 px
	 * per step, while y rises and falls between 40 and 60.
	 */
	public static final int[] SPLASH_ORB_Y_ARRAY = { 50, 46, 43, 41, 40, 41, 43, 46, 50, 54, 57, 59, 60, 59, 57,
			54, 50, 46, 43, 41, 40, 41, 43 };

	/**
	 * Bold, anti-aliased, 12 px.
	 */
	public static final RSLFont SPLASH_LOADING_FONT = new RSLFont(Typeface.DEFAULT_BOLD, Paint.ANTI_ALIAS_FLAG, 12);
}
