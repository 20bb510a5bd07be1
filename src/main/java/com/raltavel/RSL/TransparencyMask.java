package com.raltavel.RSL;

import android.graphics.Canvas;

/**
 * A black overlay whose opacity moves from one alpha to another over a number of updates, and can
 * then fade away to clear.
 */
public class TransparencyMask {

	private final int duration;
	private final int fromAlpha;
	private final int toAlpha;
	private int counter;
	private boolean fadingAway;

	private TransparencyMask(int duration, int fromAlpha, int toAlpha) {
		this.duration = duration;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	/**
	 * Fades from clear to black over duration updates.
	 */
	public static TransparencyMask fadeToBlack(int duration) {
		return fadeToBlack(duration, 0, 255);
	}

	public static TransparencyMask fadeToBlack(int duration, int fromAlpha, int toAlpha) {
		return new TransparencyMask(duration, fromAlpha, toAlpha);
	}

	/**
	 * Starts the second half: from the reached darkness back to clear.
	 */
	public void fadeAway() {
		fadingAway = true;
		// Resetting the counter gives the fade away a full duration of its own.
		counter = 0;
	}

	public boolean isFadingAway() {
		return fadingAway;
	}

	private int getAlpha() {
		if (fadingAway) {
			// duration 10, toAlpha 255 and counter 4 give 255 - 102 = 153.
			return RSLUtilities.convertRanges(counter, 0, duration, toAlpha, 0);
		}
		return RSLUtilities.convertRanges(counter, 0, duration, fromAlpha, toAlpha);
	}

	public void draw(Canvas c) {
		// Black at the current alpha, drawn over whatever is already on the canvas.
		c.drawARGB(getAlpha(), 0, 0, 0);
	}

	/**
	 * Returns false once the current half has ended.
	 */
	public boolean update() {
		// The counter stops at duration, so alpha holds at the half's end value. A duration of 0
		// ends at once, at fromAlpha (or toAlpha while fading away).
		if (counter < duration) {
			counter++;
		}
		return counter < duration;
	}
}
