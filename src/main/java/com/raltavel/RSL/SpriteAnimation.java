/*
 * Animation with its animating flag cleared at construction, so it holds its frame until play()
 * sets it again; every other argument goes to Animation unchanged.
 */
package com.raltavel.RSL;

import android.graphics.Bitmap;

/**
 * An Animation that waits for play() before it moves.
 */
public class SpriteAnimation extends Animation {

	public SpriteAnimation(Bitmap bmp, int frameWidth, int frameHeight, int startX, int startY, int numFrames,
			int[] animationSequence, int animationDelay, boolean looping) {
		super(bmp, frameWidth, frameHeight, startX, startY, numFrames, animationSequence, animationDelay, looping);
		// Set after super, so it overrides whatever animating state Animation's constructor
		// leaves.
		animating = false;
	}

	public SpriteAnimation(Bitmap bmp, int frameWidth, int frameHeight, int startX, int startY, int numFrames,
			int animationDelay, boolean looping) {
		this(bmp, frameWidth, frameHeight, startX, startY, numFrames, null, animationDelay, looping);
	}

	/**
	 * True when the next update moves to another frame.
	 */
	public boolean animateThisUpdate() {
		return animationDelayCounter == animationDelay;
	}

	@Override
	public Animation cloneAnimation() {
		SpriteAnimation theClone = new SpriteAnimation(bmp, frameWidth, frameHeight, startX, startY, numFrames,
				animationSequence.clone(), animationDelay, looping);
		// Runs after construction, so whatever state it copies replaces the stopped state the
		// constructor just set.
		theClone.copyStateFrom(this);
		return theClone;
	}

	public void play() {
		animating = true;
	}
}
