package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A message or a piece of a bitmap drawn centred on its position, which plays the steps of an
 * RSLScreenEffectData script: EFFECT steps grow or shrink it, fade it, move it by motionStyle
 * and spin it; MOTION steps set a speed and acceleration that apply from then on; SOUND steps play
 * a sound; IDLE steps wait a number of updates, or for click() when their length is
 * IDLE_PLAY_FULL_ON_CLICK (then the rest of the script plays) or IDLE_SKIP_ON_CLICK (then the
 * effect ends at once).
 */
public class RSLScreenEffect {

	/** EFFECT motionStyle: stays in place. */
	public static final int MOTION_NONE = 0;
	/** EFFECT motionStyle: rises by motionDistance over the step. */
	public static final int MOTION_RISE = 1;
	/** EFFECT motionStyle: drops in from motionDistance above. */
	public static final int MOTION_DROP_IN = 2;

	/** EFFECT rotationStyle: one full turn over the step. */
	public static final int ROTATION_SPIN = 1;

	/** Without data an effect rises a little and fades out over this many updates. */
	private static final int DEFAULT_LENGTH = 20;

	private final Bitmap bmp;
	private final Rect srcRect;
	private final int rotation;
	private int x, y;

	private RSLScreenEffectData[] data;
	private int step;
	private int counter;
	private boolean finished;
	private boolean clicked;

	private double magnification = 1;
	private int alpha = 255;
	private float offsetX, offsetY;
	private float spin;
	private double xSpeed, ySpeed, xAcceleration, yAcceleration;

	private Rect boundingRect;
	private Rect clip;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect dest = new Rect();

	/**
	 * A piece of a bitmap, turned by rotation when drawn.
	 */
	public RSLScreenEffect(int x, int y, Bitmap bmp, Rect srcRect, int rotation) {
		this.x = x;
		this.y = y;
		this.bmp = bmp;
		// Copied, so the caller's later changes to srcRect do not move the source.
		this.srcRect = new Rect(srcRect);
		this.rotation = rotation;
	}

	public RSLScreenEffect(int x, int y, String text, RSLFont font, int rgb, int outlineRgb, int rotation) {
		this(x, y, new String[] { text }, new RSLFont[] { font }, new int[] { rgb }, new int[] { outlineRgb }, rotation);
	}

	public RSLScreenEffect(int x, int y, String text, RSLFont font, int rgb, int rotation) {
		this(x, y, new String[] { text }, new RSLFont[] { font }, new int[] { rgb }, rotation);
	}

	/**
	 * Lines of text, each in its font and colour, outlined in black.
	 */
	public RSLScreenEffect(int x, int y, String[] lines, RSLFont[] fonts, int[] rgbs, int rotation) {
		this(x, y, lines, fonts, rgbs, buildDefaultTextOutlineColorArray(lines.length), rotation);
	}

	private RSLScreenEffect(int x, int y, String[] lines, RSLFont[] fonts, int[] rgbs, int[] outlineRgbs, int rotation) {
		this.x = x;
		this.y = y;
		this.bmp = RSLUtilities.renderTextBitmap(lines, fonts, rgbs, outlineRgbs, rotation, new Paint());
		// The whole rendered text bitmap is the source.
		this.srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		// The text is rendered already turned.
		this.rotation = 0;
	}

	public static int[] buildDefaultTextOutlineColorArray(int n) {
		int[] colors = new int[n];
		for (int i = 0; i < n; i++) {
			colors[i] = Color.BLACK;
		}
		return colors;
	}

	public void setData(RSLScreenEffectData[] data) {
		this.data = data;
		// New data always restarts the script from its first step.
		reset();
	}

	/**
	 * Starts the script over.
	 */
	public void reset() {
		step = 0;
		counter = 0;
		finished = false;
		clicked = false;
		magnification = 1;
		alpha = 255;
		offsetX = offsetY = 0;
		spin = 0;
		xSpeed = ySpeed = xAcceleration = yAcceleration = 0;
	}

	/**
	 * Ends a wait for a click: the rest of the script plays, or with IDLE_SKIP_ON_CLICK the effect
	 * ends.
	 */
	public void click() {
		// A click outside a wait is dropped, not kept for a later wait.
		if (isIdle()) {
			clicked = true;
		}
	}

	/**
	 * True while waiting for a click.
	 */
	public boolean isIdle() {
		if (finished || data == null || step >= data.length) {
			return false;
		}
		RSLScreenEffectData d = data[step];
		// Any negative idleLength waits for a click.
		return d.type == RSLScreenEffectData.IDLE && d.idleLength < 0;
	}

	/**
	 * Plays one update of the script. Returns false once its last step has ended.
	 */
	public boolean update() {
		if (finished) {
			return false;
		}
		// Speed and acceleration act on every update, in every kind of step.
		move();
		if (data == null) {
			counter++;
			// Rises 1 px per update, ending 20 px up when alpha reaches 0.
			offsetY = -counter;
			alpha = RSLUtilities.convertRanges(counter, 0, DEFAULT_LENGTH, 255, 0);
			finished = counter >= DEFAULT_LENGTH;
			return !finished;
		}
		// Steps that end at once (MOTION, SOUND, a finished EFFECT or wait) are passed in the same
		// update, so a chain of them costs no frames. The counter restarts for each step.
		while (step < data.length && !playStep(data[step])) {
			step++;
			counter = 0;
		}
		finished = step >= data.length;
		return !finished;
	}

	/**
	 * Plays one update of a step; returns false when the step is over and the next one begins at
	 * once.
	 */
	private boolean playStep(RSLScreenEffectData d) {
		switch (d.type) {
		case RSLScreenEffectData.EFFECT:
			// Checked before counting, so a step of length n holds n updates and a length of 0 is
			// passed without dividing by it.
			if (counter >= d.durationLength) {
				return false;
			}
			counter++;
			// Linear in counter; it reaches maxMagnification on the step's last update.
			magnification = d.minMagnification + (d.maxMagnification - d.minMagnification) * counter / d.durationLength;
			alpha = RSLUtilities.convertRanges(counter, 0, d.durationLength, d.minAlpha, d.maxAlpha);
			// MOTION_NONE leaves offsetY as earlier steps and motion left it.
			if (d.motionStyle == MOTION_RISE) {
				offsetY = -RSLUtilities.convertRanges(counter, 0, d.durationLength, 0, d.motionDistance);
			} else if (d.motionStyle == MOTION_DROP_IN) {
				offsetY = -RSLUtilities.convertRanges(counter, 0, d.durationLength, d.motionDistance, 0);
			}
			// Example: counter 5 of a 20-update step gives a 90 degree turn.
			spin = d.rotationStyle == ROTATION_SPIN ? 360f * counter / d.durationLength : 0;
			return true;
		case RSLScreenEffectData.MOTION:
			xSpeed = d.xSpeed;
			ySpeed = d.ySpeed;
			xAcceleration = d.xAcceleration;
			yAcceleration = d.yAcceleration;
			// Takes no update of its own; the values apply from the next move().
			return false;
		case RSLScreenEffectData.SOUND:
			// The step is passed at once, so the sound plays only once.
			RSLSoundManager.playSound(d.soundId, d.vibrationLength, d.volume);
			return false;
		default:
			// With step past the end, update reports the effect finished in this same update.
			if (d.idleLength == RSLScreenEffectData.IDLE_SKIP_ON_CLICK && clicked) {
				step = data.length;
				return true;
			}
			if (d.idleLength < 0) {
				// The click is used up, so a later wait needs a new click.
				boolean wait = !clicked;
				clicked = false;
				return wait;
			}
			// Post-increment: idleLength n holds n updates.
			return counter++ < d.idleLength;
		}
	}

	private void move() {
		xSpeed += xAcceleration;
		ySpeed += yAcceleration;
		offsetX += xSpeed;
		offsetY += ySpeed;
		if (boundingRect != null) {
			// Limits the offset so x + offsetX and y + offsetY stay inside the rectangle; the
			// fractional part of the offsets is dropped only here.
			offsetX = RSLUtilities.constrain(boundingRect.left - x, (int) offsetX, boundingRect.right - x);
			offsetY = RSLUtilities.constrain(boundingRect.top - y, (int) offsetY, boundingRect.bottom - y);
		}
	}

	/**
	 * Draws the effect centred on its position, unless it has ended.
	 */
	public void draw(Canvas canvas) {
		if (finished || alpha <= 0) {
			return;
		}
		// save/restore keeps the clip and transforms from reaching later drawing on the canvas.
		canvas.save();
		if (clip != null) {
			canvas.clipRect(clip);
		}
		// Translating first makes rotation and scaling turn about the effect's centre.
		canvas.translate(x + offsetX, y + offsetY);
		canvas.rotate(rotation + spin);
		canvas.scale((float) magnification, (float) magnification);
		// For odd sizes the extra pixel goes right or down; a width of 15 spans -7 to 8.
		dest.set(-srcRect.width() / 2, -srcRect.height() / 2, srcRect.width() - srcRect.width() / 2,
				srcRect.height() - srcRect.height() / 2);
		// Capped, since a script can raise alpha above 255.
		paint.setAlpha(Math.min(255, alpha));
		canvas.drawBitmap(bmp, srcRect, dest, paint);
		canvas.restore();
	}

	/**
	 * Keeps the effect's motion inside rect.
	 */
	public void setBoundingRect(Rect rect) {
		// Kept by reference; later changes to rect apply.
		boundingRect = rect;
	}

	public void setClip(Rect clip) {
		this.clip = clip;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getOriginalWidth() {
		return srcRect.width();
	}

	public int getOriginalHeight() {
		return srcRect.height();
	}
}
