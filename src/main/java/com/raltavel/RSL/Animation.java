package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * An animation whose frames are cut out of one bitmap by a clip rectangle. Frames lie
 * left-to-right in cascading rows from (startX, startY); animationSequence gives the order they
 * show in, each for animationDelay updates.
 */
public class Animation {

	public Bitmap bmp;
	public int frameWidth, frameHeight;
	public int startX, startY;
	public int numFrames;
	public int[] animationSequence;
	public int animationSequenceIndex;
	public int animationDelay;
	public int animationDelayCounter;
	public boolean looping;
	public boolean animating = true;
	/** The part of bmp that holds the current frame. */
	public Rect clipRect;

	/**
	 * @param bmp				The bitmap containing all animation frames
	 * @param frameWidth		Width of each frame
	 * @param frameHeight		Height of each frame
	 * @param startX			Left coordinate of the first frame
	 * @param startY			Top coordinate of the first frame
	 * @param numFrames			How many frames in this animation
	 * @param animationSequence	Order of the frames; null shows them in order
	 * @param animationDelay	How many updates each frame shows for
	 * @param looping			Whether the animation starts over when it ends
	 */
	public Animation(Bitmap bmp, int frameWidth, int frameHeight, int startX, int startY, int numFrames,
			int[] animationSequence, int animationDelay, boolean looping) {
		this.bmp = bmp;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.startX = startX;
		this.startY = startY;
		this.numFrames = numFrames;
		// A null sequence becomes 0, 1, ..., numFrames - 1, in an array this animation owns.
		if (animationSequence == null) {
			animationSequence = new int[numFrames];
			for (int i = 0; i < numFrames; i++) {
				animationSequence[i] = i;
			}
		}
		this.animationSequence = animationSequence;
		this.animationDelay = animationDelay;
		// The counter starts full, so the first frame shows for the whole delay like every other
		// frame.
		this.animationDelayCounter = animationDelay;
		this.looping = looping;
		// The clip keeps this size from now on; setClip only moves it.
		clipRect = new Rect(0, 0, frameWidth, frameHeight);
		// The sequence must hold at least one entry.
		setClip(clipRect, animationSequence[0]);
	}

	/**
	 * Returns a copy with its own sequence and state that shares the bitmap.
	 */
	public Animation cloneAnimation() {
		Animation theClone = new Animation(bmp, frameWidth, frameHeight, startX, startY, numFrames,
				animationSequence.clone(), animationDelay, looping);
		theClone.copyStateFrom(this);
		return theClone;
	}

	/**
	 * Returns a copy that draws from the given bitmap, which must have the same layout.
	 */
	public Animation cloneAnimation(Bitmap bitmap) {
		Animation theClone = cloneAnimation();
		theClone.bmp = bitmap;
		return theClone;
	}

	/**
	 * Copies the playing position from stateObj.
	 */
	public void copyStateFrom(Animation stateObj) {
		animationSequenceIndex = stateObj.animationSequenceIndex;
		animationDelayCounter = stateObj.animationDelayCounter;
		animating = stateObj.animating;
		// Copies the rectangle's values, so the two animations never share a Rect.
		clipRect.set(stateObj.clipRect);
	}

	/**
	 * Makes this animation a copy of src, sharing its bitmap and sequence.
	 */
	public void overwriteThis(Animation src) {
		bmp = src.bmp;
		frameWidth = src.frameWidth;
		frameHeight = src.frameHeight;
		startX = src.startX;
		startY = src.startY;
		numFrames = src.numFrames;
		// The sequence array is shared with src, so a change to its entries shows in both.
		animationSequence = src.animationSequence;
		animationDelay = src.animationDelay;
		looping = src.looping;
		copyStateFrom(src);
	}

	/**
	 * Draws the current frame with its top-left corner at (x, y).
	 */
	public void draw(Canvas c, int x, int y, Paint p) {
		RSLPen.drawBitmap(c, p, x, y, bmp, clipRect);
	}

	/**
	 * Draws the current frame aligned about (x, y) by RSLBounds align flags; 0 centres it.
	 */
	public void drawAligned(Canvas c, int x, int y, int align, Paint p) {
		RSLBounds.drawAnimation(c, this, x, y, x, y, align, p);
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void setAnimationDelay(int delay) {
		animationDelay = delay;
	}

	/**
	 * Jumps to the given position in the sequence, which then shows for the full delay.
	 */
	public void setAnimationSequenceIndex(int index) {
		animationSequenceIndex = index;
		animationDelayCounter = animationDelay;
		setClip(clipRect, animationSequence[index]);
	}

	/**
	 * Moves clip onto the given frame.
	 */
	public void setClip(Rect clip, int frame) {
		// Frames per row, counted from startX to the bitmap's right edge; at least 1, so the
		// modulo below never divides by zero. Example: bitmap 200 wide, startX 20, frameWidth 60
		// gives 3 columns, and frame 4 sits at x 80 in the second row.
		int columns = Math.max(1, (bmp.getWidth() - startX) / frameWidth);
		clip.offsetTo(startX + (frame % columns) * frameWidth, startY + (frame / columns) * frameHeight);
	}

	/**
	 * Advances one update. Returns false on the update a non-looping animation passes its last
	 * frame; it then rests on that frame.
	 */
	public boolean update() {
		if (!animating) {
			return true;
		}
		// Pre-decrement, so a delay of 0 or 1 moves to the next frame on every update.
		if (--animationDelayCounter > 0) {
			return true;
		}
		animationDelayCounter = animationDelay;
		int next = animationSequenceIndex + 1;
		if (next >= animationSequence.length) {
			// The index and clip stay on the last entry. Later calls return true because animating
			// is then false.
			if (!looping) {
				animating = false;
				return false;
			}
			next = 0;
		}
		animationSequenceIndex = next;
		setClip(clipRect, animationSequence[next]);
		return true;
	}
}
