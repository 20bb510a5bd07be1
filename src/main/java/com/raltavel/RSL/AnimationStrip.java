package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Displays and manages the animation of a given set of bitmaps.  They should all be the same size.
 */
public class AnimationStrip
{
	// The array of animationSequence to pull frames from to show the animation
	public int[] animationSequence;
	// The number of updates to wait before changing the frame shown for this animation strip
	public int animationDelay;
	// The counter to keep track of how long before the frame should be changed.
	public int animationDelayCounter;
	// Store the array of animation frames;
	public Bitmap[] frames;
	// The index in animationSequence, to track the animation progress.
	public int animationSequenceIndex;

	// Should the animationin the strip loop continuously
	public boolean looping;
	// Is this animation strip playing or paused
	public boolean animating;
	
	public int frameWidth;
	public int frameHeight;
	
	//////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Basic AnimationStrip Constructor, creates an equal length animation sequence by default
	 *
	 * @param source - an image strip to load.  should be in a horizontal line, all bitmaps in the same line
	 * @param frameWidth - the width of a single frame within the image strip
	 * @param frameHeight - the height of a single frame within the image strip
	 * @param x - the x location to start looking for the first frame of the image strip, 
	 * 				(Probably should always be 0)
	 * @param y - the y location to start looking for the first frame of the image strip, 
	 * 				(Allow for spacing between the strip and the top)
	 * @param numFrames - how many frames are in the given image strip
	 * @param initAnimationSequence - the array of integers that define the order of the animation strip
	 * 				If the sequence is null, then the strip is assumed to be normal order and equal in length
	 * 				to the frames array.
	 * @param initAnimationDelay - the number of updates to delay between each frame change in the sequence.
	 * @param shouldLoop - whether or not the animation sequence should restart at the beginning automatically
	 */
	public AnimationStrip(Bitmap source, int frameWidth, int frameHeight, int x, int y,
			int numFrames, int[] initAnimationSequence, int initAnimationDelay, boolean shouldLoop)
	{
		// Create an array of bitmaps
		frames = RSLUtilities.createBmpArray(source, RSLUtilities.newXYWH(x, y, frameWidth, frameHeight), numFrames);
		
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;

		// If the sequence is null, then the strip is assumed to be normal order and equal in length
		// to the frames array.
		animationSequence = initAnimationSequence;
		// A null sequence becomes 0..numFrames-1; for example numFrames 4 gives {0, 1, 2, 3}.
		if(animationSequence == null)
		{
			animationSequence = new int[numFrames];
			for(int i = 0; i < animationSequence.length; i++)
			{
				animationSequence[i] = i;
			}
		}

		// Set the delay for frame changes
		animationDelay = initAnimationDelay;
		// Starting the counter at the full delay makes animateThisUpdate() true before the first
		// update.
		animationDelayCounter = animationDelay;

		// define whether or not the animation sequence should restart at the beginning  automatically
		looping = shouldLoop;
	}
	
	/**
	 * Create a new AnimationStrip with an array of already defined bitmap frames.
	 *
	 * @param frames - an array of bitmaps to use as the frames
	 * @param initAnimationSequence - the array of integers that define the order of the animation strip
	 * @param initAnimationDelay - the number of updates to delay between each frame change in the sequence.
	 * @param shouldLoop - whether or not the animation sequence should restart at the beginning  automatically
	 */
	public AnimationStrip(Bitmap[] frames, int[] initAnimationSequence, int initAnimationDelay, boolean shouldLoop)
	{
		// set the frames equal to the given frames
		this.frames = frames;

		// set the sequence array
		this.animationSequence = initAnimationSequence;

		// set the delay for frame changes
		this.animationDelay = initAnimationDelay;
		this.animationDelayCounter = this.animationDelay;

		// define whether or not the animation sequence should restart at the beginning  automatically
		this.looping = shouldLoop;
		
		// Frame size comes from the first bitmap, so the array must hold at least one frame; an
		// empty or null array throws here.
		this.frameWidth = this.frames[0].getWidth();
		this.frameHeight = this.frames[0].getHeight();
	}	
	
	//////////////////////////////////////////////////////////////////////
	// Public Methods
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Indicates whether the animation is going to advance to the next frame this update
	 * 
	 * @return - true if the next update will advance to the next frame, false if it will not
	 */
	public boolean animateThisUpdate()
	{
		// see if the counters are equal or not
		return (animationDelayCounter == animationDelay);
	}
	
	/**
	 * Creates a new instance of this animation strip with all variables cloned for a second
	 * copy to be animated separately.  Note this only clones the sequence array, not the bitmap
	 * array since it is readonly.
	 * 
	 * @return - a copy of this image strip as it currently is
	 */
	public AnimationStrip cloneAnimation()
	{
		// pass the currently loaded variables to a new instance of this object
		AnimationStrip myClone = new AnimationStrip(this.frames, 
				this.animationSequence, this.animationDelay, this.looping);
		
		// and reset the myClone animation sequence array to create a second instance of
		// this image strip for a second animation item
		myClone.animationSequence = new int[this.animationSequence.length];
		// The sequence is copied so that setAnimationSequence or edits on one strip do not change
		// the other; frames stay shared with the source strip.
		System.arraycopy(this.animationSequence, 0, myClone.animationSequence, 0, this.animationSequence.length);

		// return the clone
		return myClone;
	}

	/**
	 * Creates a new instance of this animation strip with all variables cloned for a second
	 * copy to be animated separately.  Note this only clones the sequence array, not the bitmap
	 * array since it is readonly.  Override the frames with the argument.
	 * 
	 * @param frames - Overwrite the source frames.
	 * @return - a copy of this image strip as it currently is
	 */
	public AnimationStrip cloneAnimation(Bitmap[] frames)
	{
		// The clone starts with index 0 and animating false, since the four-argument constructor
		// does not copy playback state.
		AnimationStrip myClone = cloneAnimation();

		// The new frames must cover every value in the copied sequence, and frame size still comes
		// from the source strip's first bitmap.
		myClone.frames = frames;
		
		return myClone;
	}
	
	/**
	 * Draws the current frame within the animation sequence to the canvas at the given x,y coordinates
	 * using the given Paint pointer.
	 * 
	 * @param c - the canvas to draw on
	 * @param x - the x coordinate to draw the current frame
	 * @param y - the y coordinate to draw the current frame
	 * @param p - passed in Paint pointer to customize the coloring
	 */
	public void draw(Canvas c, int x, int y, Paint p)
	{
		// draw the current frame
		c.drawBitmap(frames[animationSequence[animationSequenceIndex]], x, y, p);
	}

	/**
	 * Draw one of the frames loaded into this animation strip, by index
	 * 
	 * @param c - the canvas to draw on
	 * @param x - the x coordinate to draw the frane
	 * @param y - the y coordinate to draw the frame
	 * @param frame - the index of the frame within this strip to draw
	 * @param p - passed in Paint pointer
	 */
	public void drawFrame(Canvas c, int x, int y, int frame, Paint p)
	{
		// draw the given frame
		c.drawBitmap(frames[frame], x, y, p);
	}
	
	/**
	 * Retrieves the number of frames to delay inbetween animation frame changes
	 * 
	 * @return - the animation delay
	 */
	public int getAnimationDelay()
	{
		return animationDelay;
	}

	/**
	 * Returns which image frame is currently animated.
	 * 
	 * @return - image frame index.
	 */
	public int getAnimationFrame() 
	{
		// Returns the frame index stored in the sequence, not the position in the sequence.
		return animationSequence[animationSequenceIndex];
	}

	/**
	 * Retrieves the current index that the animation is in animationSequence array
	 * 
	 * @return - the current index of the animationSequence array
	 */
	public int getAnimationSequenceIndex()
	{
		return animationSequenceIndex;
	}

	/**
	 * Retrieves the height of the animation strip
	 * 
	 * @return - the height of this animation strip
	 */
	public final int getHeight() 
	{
		return frameHeight;
	}
	
	/**
	 * Retrieves the width of the animation strip
	 * 
	 * @return - the width of this animation strit
	 */
	public final int getWidth() 
	{
		return frameWidth;
	}
	
	/**
	 * Is the animation on the last frame of the sequence with only one update left before it advances.
	 * 
	 * @return true - the final frame is about to end.
	 */
	public boolean isFinalFrame() 
	{
		// True one update before the change, since update() decrements the counter first; with
		// delay 3 the counter reads 3, 2, 1, and at 1 the next update moves past the end.
		return ( (animationDelayCounter == 1) && 
				(animationSequenceIndex == animationSequence.length-1 ));
	}

	/**
	 * Is the animation currently on the final frame in the sequence.
	 * 
	 * @return true - the animation is on the final frame of the sequence.
	 */
	public boolean onFinalFrame()
	{
		// see if the sequence position is the last one defined
		return (animationSequenceIndex == animationSequence.length-1);
	}

	/**
	 * Pause this animation strip instance. 
	 */
	public void pause() 
	{
		animating = false;
	}

	/**
	 * Start this animation strip going again to start animation.
	 * 	If it was paused by the user call this to continue.
	 */
	public void play() 
	{
		animating = true;
	}

	/**
	 * Sets a new number of frames in between animation advancements for the animation strip
	 * 
	 * @param newDelay - the new number of updates to delay between each animation frame
	 */
	public void setAnimationDelay(int newDelay)
	{
		// The running counter is left as it is, so the new delay applies only after the next frame
		// change or index set.
		animationDelay = newDelay;
	}
	
	/**
	 * Allows the animation strip animationSequence variable to be redefined
	 * 
	 * @param animationSequence - the new array of integers that defines the animation frames sequence
	 */
	public void setAnimationSequence(int[] animationSequence)
	{
		// The index is reset because the old one may lie past the end of a shorter sequence.
		this.animationSequence = animationSequence;
		
		// reset the index to be 0 so that it remains in the valid range
		setAnimationSequenceIndex(0);
	}
	
	/**
	 * Sets the current index for the animation sequence variable.  Resets the animation delay counter
	 * 
	 * @param index - new index for animationSequence
	 */
	public void setAnimationSequenceIndex(int index)
	{
		// set the new animation sequence index and reset the animation delay counter
		animationSequenceIndex = index;
		// Any jump to a new index restarts the full delay, so the new frame is shown for
		// animationDelay updates.
		animationDelayCounter = animationDelay;
	}
	
	/**
	 * Set the animation to be on the first frame of the animation.
	 */
	public final void setAnimationSequenceIndexFirst()
	{
		// set the sequenceIndex to zero to start from the beginning
		setAnimationSequenceIndex(0);
	}
	
	/**
	 * Sets the animation player to the last frame in the sequence.
	 */
	public final void setAnimationSequenceIndexLast()
	{
		// set the sequence Index to the highest legal index in the animationSequence array
		setAnimationSequenceIndex(animationSequence.length-1);
	}
	
	/**
	 * Seleects a random frame from the given imageStrip for the animation to display
	 */
	public void setRandomAnimationFrame()
	{
		// select any frame within the current animation sequence range
		animationSequenceIndex = RSLUtilities.getRand(0, animationSequence.length-1);
	}
	
	/**
	 * Advances the animationSequence position to the next frame in the sequence once the delay
	 * counter runs out.  When the sequence passes the end of the array, a looping strip goes back
	 * to index 0, otherwise it stays on the last index and stops animating.
	 * 
	 * @return - false if the sequence passed its end during this update, true otherwise
	 */
	public boolean update()
	{
		if(animating)
		{
			// The counter is only touched while animating, so a paused strip keeps both its index
			// and its remaining delay.
			animationDelayCounter--;
			// Uses <= rather than == so a delay of 0 or less still advances one index on every
			// update instead of never reaching the counter again.
			if (animationDelayCounter <= 0) 
			{
				animationSequenceIndex++;
				animationDelayCounter = animationDelay;
	
				// Passing the end is reported by returning false, both when the strip wraps to
				// index 0 and when it stops on the last index.
				if (animationSequenceIndex >= animationSequence.length) 
				{
					if (looping) 
					{
						animationSequenceIndex = 0;
					} 
					else 
					{
						// A non-looping strip rests on the last sequence index, so draw() keeps
						// showing the final frame after it stops.
						animationSequenceIndex = animationSequence.length - 1;
	
						animating = false;
					}
					return false;
				}
			}
		}
		return true;
	}
	
}
