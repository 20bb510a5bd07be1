package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltavel.RSL.Animation;

/**
 * The pirate who works the slingshot. He stands where the band is pulled to and shows his mood:
 * 0 calm, 1 cheering, 2 worried.
 */
public class Pirate
{
	public static final int CALM = 0;

	public int pirateAnimState = CALM;
	private int xPos, yPos;
	private Animation animation;

	public Pirate(int inX, int inY)
	{
		// Cloned so each pirate keeps its own frame state rather than changing the shared
		// Globals.pirateAnimation.
		animation = Globals.pirateAnimation.cloneAnimation();
		setPos(inX, inY);
		setPirateAnimState(CALM);
	}

	public void setPirateAnimState(int inState)
	{
		pirateAnimState = inState;
		// The state doubles as the frame index, so it must stay below the three frames.
		animation.setAnimationSequenceIndex(inState);
	}

	public void setPos(int inX, int inY)
	{
		xPos = inX;
		yPos = inY;
	}

	public void draw(Canvas inCanvas, Paint inPaint)
	{
		animation.drawAligned(inCanvas, xPos, yPos, 0, inPaint);
	}
}
