package com.raltavel.RSL;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base of the splash intros: an animation that, once launching starts, also shows progress from
 * minValue to maxValue.
 */
public abstract class IntroSequence {

	/**
	 * The progress shown, meant to lie between minValue and maxValue; the setters neither check
	 * nor clamp it.
	 */
	protected int value;
	protected int minValue;
	protected int maxValue;

	public void setValue(int value) {
		this.value = value;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * Returns true while the intro is still running.
	 */
	public abstract boolean update();

	public abstract void draw(Canvas c, Paint p);

	public abstract void setAlpha(int alpha);

	public abstract void init();

	public abstract void recycle();

	public abstract void skip();
}
