package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltavel.RSL.RSLSprite;
import com.raltavel.RSL.SpriteAnimation;

/**
 * A powder keg.  When shot, it explodes immediately and removes the objects around it.
 * Left alone, it sinks after a while.
 */
public class PowderKeg extends GameObject
{
	public static final int KEG_IDLE = 0;
	public static final int KEG_SINK = 1;
	public static final int KEG_EXPLODE = 2; 

	public int kegState = KEG_IDLE; 	// 0:idle, 1:sinking, 2:exploding
	private int sittingStartTime = 0;
 	private int countDownTime = 0;
 	private int timeLeftInSec = 5;
 	public static final int TIME_UNTIL_SINK_MS = 10000;

	public static final int KEG_SPEED = 15000; // added to xPosLarge (1000x scale) each update
	
	RSLSprite kegSprite;
	SpriteAnimation explosionSA;
	
	private boolean isAdvancing = false;
	
	/**
	 * CONSTRUCTOR
	 * @param inXIndex
	 * @param inYIndex
	 */
	public PowderKeg(int inXIndex, int inYIndex)
	{
		xPos = GameEngine.getGridXIndexCenter(inXIndex);
		yPos = GameEngine.getGridYIndexCenter(inYIndex); 
		// Positions are kept at 1000x scale so per-update movement adds up without rounding loss.
		// KEG_SPEED 15000 moves the keg 15 pixels per update.
		xPosLarge = xPos*1000;
		yPosLarge = yPos*1000;
		xIndex = inXIndex;
		yIndex = inYIndex;
		kegSprite = Globals.powderKegSprite.cloneSprite();		
		kegSprite.play();
		
		type = POWDER_KEG_TYPE;
	}

	private int updateCount = 0;
	
	/**
	 * If the keg has been idle past a certain point, it will sink.
	 * If the keg is exploding, it will just be for a few animations.
	 */
	public boolean update()
	{
		updateCount++;
		
		// check for advance
		int xPosAtIndex = GameEngine.getGridXIndexCenter(xIndex);
		if (xPos < xPosAtIndex && kegState != KEG_EXPLODE)
		{
			xPosLarge += KEG_SPEED;
			
			xPos = xPosLarge / 1000;

			isAdvancing = true;
			// Clamp to the cell center so the keg never overshoots its grid slot.
			if (xPos > xPosAtIndex)
			{
				xPos = xPosAtIndex;
				xPosLarge = xPos*1000;				
			}
		}
		else
		{
			isAdvancing = false;
		}
		
		// A sittingStartTime of 0 means the countdown has not started. It starts on the first
		// update where the keg is no longer advancing.
		if (sittingStartTime == 0 && isAdvancing == false)
		{
			sittingStartTime = GameEngine.timer.getElapsedTime();
			timeLeftInSec = 5;
			countDownTime = timeLeftInSec * 1000;
		}

		if (this.kegState == KEG_EXPLODE)
		{
			if (explosionSA != null)
			{
				if (!explosionSA.update())
				{
					return false;
				}			
			}
		}
		else
		{
			// In the sink state, a false return from the sprite means the sinking animation has
			// finished.
			if (kegSprite.update())
			{
				// update the ticking countdown
				if (this.kegState == KEG_IDLE && sittingStartTime != 0)
				{		
					// first check sinking 
					if (GameEngine.timer.getElapsedTime() - sittingStartTime > TIME_UNTIL_SINK_MS)
					{
						kegSprite.setCurrentIndex(KEG_SINK);
						kegState = KEG_SINK;
					}
					else if (GameEngine.timer.getElapsedTime() - sittingStartTime >= countDownTime)
					{
						if (timeLeftInSec > 0)
						{
							countDownTime += 1000;
							timeLeftInSec--;
						}
					}
				}
				
			}
			else if (kegState == KEG_SINK)
			{
				// has completed sinking, remove the keg
				return false;
			}
		}
		
		updateShaking();
		
		return true;
	}
	
	public void draw(Canvas inCanvas, Paint inPaint)
	{
		if (kegState == KEG_EXPLODE)
		{
			if (explosionSA != null)
			{
				explosionSA.drawAligned(inCanvas, xPos + shakeXOffset, yPos + shakeYOffset, 0, inPaint);
			}			
		}
		else
		{
			// if the keg is in its idle state, let's blink the ticking timer (only if there are 3 seconds or less left)
			if (kegState == KEG_IDLE)
			{
				// The keg blinks faster as time runs out. It is hidden every 4th update at 3
				// seconds left, every 3rd at 2, and every 2nd at 1 or 0.
				switch (timeLeftInSec)
				{
					case 1:
					case 0:
						if (updateCount % 2 == 0)
						{
							return;
						}
						break;
					case 2:
						if (updateCount % 3 == 0)
						{
							return;
						}
						break;
					case 3:
						if (updateCount % 4 == 0)
						{
							return;
						}
						break;
				}
			}
			kegSprite.drawAligned(inCanvas, xPos + shakeXOffset, yPos + shakeYOffset, 0, inPaint);
		}
	}

	/**
	 * The keg was hit by a token.  Kill everything within a specified radius
	 */
	public int hit()
	{		
		GameEngine.playerStats.numBarrelsHit += 1;
		
		GameEngine.shake(10);		
		explosionSA = (SpriteAnimation) Globals.explosionAnimation.cloneAnimation();		
		kegState = KEG_EXPLODE;
		SoundManager.playSound(3, 120);
		// Returns the count from removeByRadius with radius 3 around the keg's grid cell.
		return GameEngine.removeByRadius(xIndex, yIndex, colorIndex, 3);		
	}
	
	/**
	 * Explodes like hit(), but without the screen shake or the sound. The isLeaving guard keeps a
	 * keg that is already exploding or sinking from being counted twice.
	 */
	public int flee()
	{
		int count = 0;
		if (!this.isLeaving())
		{
			GameEngine.playerStats.numBarrelsHit += 1;
			
			explosionSA = (SpriteAnimation) Globals.explosionAnimation.cloneAnimation();		
			kegState = KEG_EXPLODE;
			count = GameEngine.removeByRadius(xIndex, yIndex, colorIndex, 3);
		}
		return count;
		
	}
	
	public boolean isLeaving()
	{
		if (kegState == KEG_EXPLODE || kegState == KEG_SINK)
		{
			return true;
		}
		return false;
	}
	
	public boolean isAdvancing()
	{
		// This is worked out from the current position, unlike the isAdvancing field, which is
		// only set during update().
		if (this.xPos < GameEngine.getGridXIndexCenter(xIndex))
		{
			return true;
		}
		return false;
	}
}
