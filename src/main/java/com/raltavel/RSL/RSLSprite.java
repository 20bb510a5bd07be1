package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A set of animations of one object (swimming, diving, ...), of which one plays at a time.
 */
public class RSLSprite {

	private Animation[] animations;
	private int currentIndex;
	private boolean playing = true;

	public RSLSprite(Animation[] animations) {
		this.animations = animations;
	}

	/**
	 * A copy with its own animation state that shares the bitmaps.
	 */
	public RSLSprite cloneSprite() {
		Animation[] copies = new Animation[animations.length];
		for (int i = 0; i < animations.length; i++) {
			copies[i] = animations[i].cloneAnimation();
		}
		// Copied animations have their own sequences, so only the bitmaps are shared.
		return copyStateTo(new RSLSprite(copies));
	}

	/**
	 * A copy with its own animation state drawn from bmp, which has this sprite's layout. When
	 * target is given, it is overwritten and returned instead of a new sprite.
	 */
	public RSLSprite cloneSprite(Bitmap bmp, RSLSprite target) {
		if (target == null) {
			target = cloneSprite();
		} else {
			// target must have at least as many animations. Its Animation objects are reused and
			// then share this sprite's sequence arrays.
			for (int i = 0; i < animations.length; i++) {
				target.animations[i].overwriteThis(animations[i]);
			}
			copyStateTo(target);
		}
		// On both paths, every animation of target draws from bmp afterwards.
		target.replaceBmp(bmp);
		return target;
	}

	private RSLSprite copyStateTo(RSLSprite target) {
		target.currentIndex = currentIndex;
		target.playing = playing;
		return target;
	}

	/**
	 * Switches to the animation at index, started from its first frame, and returns it.
	 */
	public Animation setCurrentIndex(int index) {
		currentIndex = index;
		Animation a = animations[index];
		// Restarts even when index is already current, and brings a finished non-looping animation
		// back to life.
		a.setAnimationSequenceIndex(0);
		a.animating = true;
		return a;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public Animation getCurrentAnimation() {
		return animations[currentIndex];
	}

	public int numAnimations() {
		return animations.length;
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	/**
	 * Advances the current animation while playing. Returns false when a non-looping animation
	 * has just ended.
	 */
	public boolean update() {
		// A paused sprite returns true, so it never reports an end.
		return !playing || animations[currentIndex].update();
	}

	public void replaceBmp(Bitmap bmp) {
		for (Animation a : animations) {
			a.bmp = bmp;
		}
	}

	public void draw(Canvas c, int x, int y, Paint p) {
		animations[currentIndex].draw(c, x, y, p);
	}

	public void drawAligned(Canvas c, int x, int y, int align, Paint p) {
		animations[currentIndex].drawAligned(c, x, y, align, p);
	}
}
