package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Animation that draws its current frame rotated about the frame centre by angle, in degrees.
 * angle stays in [0, 360) through setAngle; deltaAngleDeg is added once per update while non-zero.
 */
public class RotatingAnimation extends Animation {

	protected float		angle;
	protected float		deltaAngleDeg;
	
	/***************************************************************
	 * 
	 * 								Constructors
	 * 
	 ***************************************************************/
	
	/***************************************************************
	 * A basic animation constructor. Finish subclass constructors
	 * by saving these parameters and calling this constructor.
	 * 
	 * @param bmp			The bitmap containing all animation frames
	 * @param width			Width of each frame
	 * @param height		Height of each frame
	 * @param startX		Left coordinate		
	 * @param startY		Top coordinate of the initial frame
	 * @param numFrames		How many frames in this animation
	 * @param delay			How many frames the animation will display
	 * 						on each frame
	 * @param looping		If this animation should loop back to the
	 * 						first frame when it finishes
	 ***************************************************************/
	public RotatingAnimation(Bitmap bmp, int width, int height,
			int startX, int startY, int numFrames, int delay, boolean looping) {
		this(bmp, width, height, startX, startY, numFrames, null, delay, looping);
	}

	/***************************************************************
	 * A basic animation constructor. Finish subclass constructors
	 * by saving these parameters and calling this constructor.
	 * 
	 * @param bmp			The bitmap containing all animation frames
	 * @param frameWidth	Width of each frame
	 * @param frameHeight	Height of each frame
	 * @param startX		Left coordinate		
	 * @param startY		Top coordinate of the initial frame
	 * @param numFrames		How many frames in this animation
	 * @param animationSequence		Describes the order that the frames will 
	 * 						be shown in this animation. If null, the frames 
	 * 						will be shown left-to-right in cascading rows.
	 * @param animationDelay	How many frames the animation will display
	 * 						on each frame
	 * @param looping		If this animation should loop back to the
	 * 						first frame when it finishes
	 ***************************************************************/
	public RotatingAnimation(Bitmap bmp, int frameWidth, int frameHeight, int startX,
			int startY, int numFrames, int[] animationSequence, int animationDelay,
			boolean looping) {
		super(bmp, frameWidth, frameHeight, startX, startY, numFrames, animationSequence, animationDelay, looping);
	}
	
	public RotatingAnimation(Bitmap bmp, int numFrames, int[] animationSequence, 
			int animationDelay, boolean looping) {
		// Uses the whole bitmap as one frame's size, starting at the top-left corner.
		this(bmp, bmp.getWidth(), bmp.getHeight(), 0, 0, numFrames, animationSequence,
				animationDelay, looping);
	}
	
	public RotatingAnimation(Bitmap bmp, Rect clipRect, int animationDelay, boolean looping) {
		// A single frame taken from clipRect, shown in default order.
		this(bmp, clipRect, 1, null, animationDelay, looping);
	}
	
	public RotatingAnimation(Bitmap bmp, Rect clipRect, int numFrames, int animationDelay, boolean looping) {
		this(bmp, clipRect, numFrames, null, animationDelay, looping);
	}
	
	public RotatingAnimation(Bitmap bmp, Rect firstFrameBounds, 
			int numFrames, int[] animationSequence, 
			int animationDelay, boolean looping) {
		
		// The first frame's position and size both come from firstFrameBounds.
		super(bmp, firstFrameBounds.width(), firstFrameBounds.height(), firstFrameBounds.left, firstFrameBounds.top, 
				numFrames, animationSequence, animationDelay, looping);
	}

	/***************************************************************
	 * 
	 * 								Instance Methods
	 * 
	 ***************************************************************/
	
	/***************************************************************
	 * Adjust the angle of this animation 
	 * @param degrees		Angle to adjust the angle of rotation (degrees)
	 ***************************************************************/
	public void adjustAngle(float degrees) {
		setAngle(angle + degrees);
	}
	
	/***************************************************************
	 * Return a copy of this animation using the same bitmap
	 ***************************************************************/
	@Override
	public Animation cloneAnimation() {
		// The sequence is passed as null and then copied by hand below, so the clone has its own
		// array. This needs animationSequence to be non-null by this point, or the length read
		// throws.
		RotatingAnimation theClone = new RotatingAnimation(bmp, frameWidth, frameHeight, 
				startX, startY, numFrames, null, animationDelay, looping);
		theClone.animationSequence = new int[animationSequence.length];
		System.arraycopy(animationSequence, 0, theClone.animationSequence, 0, animationSequence.length);
		// State is copied after the array so copyStateFrom runs on a fully built clone.
		theClone.copyStateFrom(this);
		
		return theClone;
	}

	/***************************************************************
	 * Returns a copy of this animation using the given bitmap
	 * NOTE: bitmap MUST be the same size as the original bitmap
	 * NOTE: even if this is an animation with multiple frames, only
	 * 		the currently showing frame will be reflected in the copy
	 ***************************************************************/
	@Override
	public Animation cloneAnimation(Bitmap bitmap) {
		Animation theClone = cloneAnimation();
		// Only the bitmap reference is swapped; frame sizes and offsets stay those of the
		// original, so the new bitmap must share its layout.
		theClone.bmp = bitmap;
		return theClone;
	}
	
	/***************************************************************
	 * Returns a copy of this animation using the same bitmap
	 ***************************************************************/
	public RotatingAnimation cloneRotatingAnimation() {
		return (RotatingAnimation)cloneAnimation();
	}
	
	/***************************************************************
	 * Returns a copy of this rotating animation using the given bitmap
	 * NOTE: bitmap MUST be the same size as the original bitmap
	 * NOTE: even if this is an animation with multiple frames, only
	 * 		the currently showing frame will be reflected in the copy
	 ***************************************************************/
	public RotatingAnimation cloneRotatingAnimation(Bitmap bitmap) {
		return (RotatingAnimation)cloneAnimation(bitmap);
	}
	
	/**
	 * The cast throws ClassCastException if stateObj is not a RotatingAnimation; angle and spin
	 * rate are not copied.
	 */
	@Override
	public void copyStateFrom(Animation stateObj) {
		//TODO: handle RotatingAnimation state
		super.copyStateFrom((RotatingAnimation)stateObj);
	}

	/***************************************************************
	 * Draw this animation at the given offset
	 * @param c 			Canvas to draw on
	 * @param offX			X offset
	 * @param offY			Y offset
	 * @param p				Paint to draw with
	 ***************************************************************/
	@Override
	public void draw(Canvas c, int offX, int offY, Paint p) {
		// save and restore bracket the rotation so it applies only to this frame and not to later
		// drawing on the same canvas.
		c.save();
		// The pivot is the centre of the current clip rectangle at the draw offset, so the frame
		// spins in place. A 64x32 frame at offset (10, 20) turns about (42, 36).
		c.rotate(angle,
				clipRect.width()/2 + offX,
				clipRect.height()/2 + offY);
		super.draw(c, offX, offY, p);
		c.restore();
	}
	
	@Override
	public void overwriteThis(Animation src) {
		// The cast throws ClassCastException for any other Animation type before the base
		// overwrite runs.
		RotatingAnimation srcRotAni = (RotatingAnimation)src;
		
		//TODO: overwrite rotating animation settings
		super.overwriteThis(src);
	}
	
	/***************************************************************
	 * @param degrees		Angle (in degrees) to set to
	 ***************************************************************/
	public void setAngle(float degrees) {
		// Java's % keeps the sign of the dividend, so -30 % 360 is -30, and adding 360 below turns
		// it into 330. 370 gives 10.
		angle = degrees % 360;
		// This tests degrees, not the remainder, so an exact negative multiple such as -360 leaves
		// angle at 360, not 0; the rotation drawn is the same.
		if (degrees < 0) {
			angle += 360;
		}
	}
	
	/***************************************************************
	 * Set the clip for the specified frame.
	 * Calculates what portion of the Bitmap to draw for the specified
	 * frame and stores that information in the "clip" boundary.
	 * 
	 * @param clip		Holds resulting clip boundary
	 * @param frame		Animation frame index
	 ***************************************************************/
	@Override
	public void setClip(Rect clip, int frame) {		
		// Frames sit side by side in one row: frame 2 of 16x16 frames starting at (0, 0) is taken
		// from (32, 0). Only the position changes; the clip keeps its size.
		final int left = this.startX + (this.frameWidth * frame);
		final int top = this.startY;
		clip.offsetTo(left, top);
	}
	
	/***************************************************************
	 * Make this animation spin at the given rate (set to 0 to stop
	 * spinning).
	 * @param degPerFrame		How many degrees to move each frame.
	 * 							Set to 0 to stop spinning.
	 ***************************************************************/
	public void spin(float degPerFrame) {
		deltaAngleDeg = degPerFrame;
	}
	
	/***************************************************************
	 * Stop this animation from spinning
	 ***************************************************************/
	public void stopSpinning() {
		deltaAngleDeg = 0;
	}

	/***************************************************************
	 * Advance the spin angle, then update the underlying animation.
	 ***************************************************************/
	@Override
	public boolean update() {
		// Skipping a zero delta keeps a fixed angle untouched; the base update still runs every
		// call and its result is returned.
		if (deltaAngleDeg != 0) {
			setAngle(angle + deltaAngleDeg);
		}
		return super.update();
	}
}
