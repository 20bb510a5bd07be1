package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raltavel.RSL.Animation;
import com.raltavel.RSL.RSLSprite;
import com.raltavel.RSL.RSLUtilities;
import com.raltavel.RSL.SpriteAnimation;

/** 
 * Shark returns the points to add to score after its hit
 */
public class Shark extends GameObject
{
	//SHARK CONSTANTS
	public static final int SHARK_SWIM_SUBMERGED = 0;
	public static final int SHARK_EMERGING = 1;
	public static final int SHARK_SUBMERGING = 2;
	public static final int SHARK_SWIM_SURFACED = 3;
	public static final int SHARK_SWIM_AWAY = 4;
	public static final int SHARK_HIT = 5;
	/**
	 * Added to the fixed-point X (pixels x 1000) on every update, so a shark advances 15 pixels
	 * per update.
	 */
	public static final int SHARK_ADVANCE_SPEED = 15000;
	public static final int SHARK_COLOR_CHANGE_TIME = 1000;
	
    
    public RSLSprite sharkSprite;
    private boolean isColorChanger = false;
    private int lastSharkColorChangeTime = 0;
    private boolean isAdvancing = false;
    private int emergingTime = 0;
    private final int SHARK_EMERGE_TIME = 400;
    public int explodeTime = 0;
    public boolean exploding = false;
    public SpriteAnimation explosionSA; //explosion animation that plays on the sharks when they are filled up
    public Animation splashAnimation; //splash animation when shark hit
    public Rect sharkRect; //rect used for clipping the shark
    
    public Shark(int inXIndex, int inYIndex, int inColorIndex)
    {
        type = SHARK_TYPE;
        setPosition(inXIndex, inYIndex);
        setColor(inColorIndex);
        // The sprite is cloned so each shark keeps its own animation state apart from the shared
        // template in Globals.
        sharkSprite = Globals.sharkSprites[inColorIndex].cloneSprite(Globals.sharkBmps[inColorIndex], null);  //grab the appropriate sprite for this color from the shark array
        sharkSprite.setCurrentIndex(SHARK_SWIM_SUBMERGED);
        Animation a = sharkSprite.getCurrentAnimation();
        // Random start frame and delay, so sharks created together don't animate in lockstep.
        a.setAnimationSequenceIndex(RSLUtilities.getRand(0, a.numFrames-1));  //randomize animation sequence
        a.animationDelayCounter = RSLUtilities.getRand(0, a.animationDelay-1); //randomize animation delay
        if (GameEngine.gameType == GameEngine.ARCADE)
        {
        	isAdvancing = true;   
            // Only arcade sharks can be color changers, with a chance set by
            // colorSwitcherPercent.
            if (RSLUtilities.getRand(0, 100) < GameEngine.colorSwitcherPercent) isColorChanger = true;
        }
        else
        {
        	isAdvancing = false;
        }
    }
    
    /**
     * The shark starts paused on frame 0 of the emerging animation and stays undrawn until
     * SHARK_EMERGE_TIME (400 ms) has passed. Then update resumes the sprite.
     */
    public static Shark createEmergingShark(int inXIndex, int inYIndex)
    {
    	Shark s = new Shark(inXIndex, inYIndex, RSLUtilities.getRand(0, GameEngine.numColors));
    	s.emergingTime = GameEngine.timer.getElapsedTime();
    	Animation a = s.sharkSprite.setCurrentIndex(Shark.SHARK_EMERGING);
    	a.setAnimationSequenceIndex(0);
    	// A full delay counter makes the first frame advance as soon as play resumes.
    	a.animationDelayCounter = a.animationDelay;
    	s.sharkSprite.pause();
    	s.isAdvancing = false;
    	s.isColorChanger = false;
    	return s;
    }
    
    public static Shark createEmergingShark(int inXIndex, int inYIndex, int inColorIndex)
    {
    	Shark s = createEmergingShark(inXIndex, inYIndex);
    	// The sprite takes the bitmap of the given color, so the shark shows the color it matches by.
    	s.setColor(inColorIndex);
    	s.sharkSprite.replaceBmp(Globals.sharkBmps[inColorIndex]);
    	return s;
    }
    
    public void setPosition(int inXIndex, int inYIndex)
    {
        xIndex = inXIndex;
        yIndex = inYIndex;
        xPos = GameEngine.getGridXIndexCenter(xIndex);
        yPos = GameEngine.getGridYIndexCenter(yIndex);
        // Fixed-point copies of the position (pixels x 1000) let sub-pixel movement accumulate.
        xPosLarge = xPos * 1000;
        yPosLarge = yPos * 1000;
    }
    
    public void setColor(int inColorIndex)
    {
    	colorIndex = inColorIndex;
    }
    
    /**
     * Returns false when the shark should be removed from its list: after the explosion, the
     * splash, a skill-shot submerge, or a swim-away ends.
     */
    public boolean update()
    {   	
    	// explodeTime counts down once per update. The explosion starts when it reaches 0.
    	if (explodeTime != 0)
    	{
    		explodeTime--;
    		if (explodeTime == 0)
    		{
    			explosionSA = (SpriteAnimation)Globals.explosionAnimation.cloneAnimation();
    			exploding = true;
    		}
    	}
    	
    	// While exploding, no movement or shark animation runs, and only the explosion advances.
    	if (exploding) //if the shark is exploding
    	{
    		if (explosionSA != null)
    		{
    			if (!explosionSA.update()) //if the explosion is finished, we want to return false to remove this from the list
    			{
    				return false;
    			}
    		}
    		return true;
    	}
    	
    	int xPosAtIndex = GameEngine.getGridXIndexCenter(xIndex);
        if (xPos < xPosAtIndex && (sharkSprite.getCurrentIndex() != Shark.SHARK_SWIM_AWAY))  //if were behind the position we should be
        {
            xPosLarge += SHARK_ADVANCE_SPEED;
            xPos = xPosLarge / 1000;
            isAdvancing = true;
            // Clamp so the shark never overshoots its grid cell. The fixed-point value is
            // re-synced to the clamped pixel.
            if (xPos >= xPosAtIndex)
            {
                xPos = xPosAtIndex;
                xPosLarge = xPos * 1000;
            }
        }
        else isAdvancing = false;
    	
        //we will change colors only if we are color changers and not advancing (pausing) and still surfaced.
        if (isColorChanger && !isAdvancing())
        {
            if (sharkSprite.getCurrentIndex() == Shark.SHARK_SWIM_SURFACED)  //if the shark is currently swimming surfaced
            {
            	// A color change starts at most once every SHARK_COLOR_CHANGE_TIME (1000 ms),
            	// measured from the end of the last submerge.
            	if (GameEngine.timer.getElapsedTime() - lastSharkColorChangeTime >= SHARK_COLOR_CHANGE_TIME)
            	{
	            	if (sharkSprite.getCurrentIndex() == Shark.SHARK_SWIM_SURFACED) //if the shark is currently surfaced
	            	{
		        		sharkSprite.setCurrentIndex(Shark.SHARK_SUBMERGING);
		                sharkSprite.getCurrentAnimation().setAnimationDelay(4);
	            	}
            	}
            }
        }
		
        //Shark just got started, play emerging animation
		if (!isAdvancing() && sharkSprite.getCurrentIndex() == SHARK_SWIM_SUBMERGED)
		{
			sharkSprite.setCurrentIndex(SHARK_EMERGING);
		}
		
		if (emergingTime > 0)
		{
			if (GameEngine.timer.getElapsedTime() - emergingTime >= SHARK_EMERGE_TIME)
			{
				emergingTime = 0;
				sharkSprite.play();
			}
		}
		
		if (splashAnimation != null)  //splash animation is playing
		{
            // Once a shark is hit, the splash replaces the shark animation, and the shark dies
            // when the splash ends.
            if (!splashAnimation.update()) return false;  //consider us dead after its over
		}
		else //play next shark animation
		{
	        if (!sharkSprite.update()) 
	        {
	        	if (sharkSprite.getCurrentIndex() == SHARK_EMERGING)
	        	{
	        		Animation a = sharkSprite.setCurrentIndex(Shark.SHARK_SWIM_SURFACED);  //we just finished emerging, start swimming forever
	        		a.setAnimationSequenceIndex(RSLUtilities.getRand(0, a.animationSequence.length-1));  //randomize animation sequence
	        		a.animationDelayCounter = RSLUtilities.getRand(0, a.animationDelay-1); //randomize animation delay
	        	}
	        	else if (sharkSprite.getCurrentIndex() == SHARK_SUBMERGING && isColorChanger)  //if were submerging and were a color changer
	        	{
	        		// After submerging, a color changer takes the next color and then emerges
	        		// again, completing the change cycle.
	        		lastSharkColorChangeTime = GameEngine.timer.getElapsedTime();
	        		changeColor();
	                sharkSprite.setCurrentIndex(SHARK_EMERGING);
	                sharkSprite.getCurrentAnimation().setAnimationDelay(4);
	        	}
	        	//if this shark was fleeing or published, then were finished
	        	else if (sharkSprite.getCurrentIndex() == SHARK_SUBMERGING && GameEngine.gameType == GameEngine.SKILL_SHOT)
	        	{
	        		return false;
	        	}
	        	else if (sharkSprite.getCurrentIndex() == SHARK_SWIM_AWAY)
	        	{
	        		return false;
	        	}
	        }
		}
        
        updateShaking();  //shake that head baby!
        return true;
    }

    public void draw(Canvas inCanvas, Paint inPaint)
    {
        if (splashAnimation == null) //no splash animation, draw shark
        {
            // Emerging sharks stay invisible until their emerge delay ends.
            if (emergingTime <= 0)
            {
            	sharkSprite.drawAligned(inCanvas, xPos + shakeXOffset, yPos + shakeYOffset, 0, inPaint);
            }
        }
        else
        {
        	splashAnimation.drawAligned(inCanvas, xPos, yPos, 0, inPaint);
        }
        
        //draw explosion
        if (exploding)
        {
        	if (explosionSA != null) explosionSA.drawAligned(inCanvas, xPos + shakeXOffset, yPos + shakeYOffset, 0, inPaint);
        }
    }

    /**
     * Returns the count from removeContiguous for this shark's cell and color, which is used as
     * the points for the hit.
     */
    public int hit()
    {
        if (isColorChanger) GameEngine.hitColorChanger = true;  //notify GameEngine were no longer a color changer
        
        splashAnimation = Globals.splashAnimation.cloneAnimation();  //play splash animation
        SoundManager.playSound(2, 120);

        return GameEngine.removeContiguous(xIndex, yIndex, colorIndex); //remove it and count
    }

    /**
     * A fleeing shark scores nothing. It is removed when the swim-away animation finishes.
     */
    public int flee()
    {
        if (isColorChanger) GameEngine.hitColorChanger = true; //notify GameEngine were no longer a color changer
        sharkSprite.setCurrentIndex(Shark.SHARK_SWIM_AWAY); //play quick escape animation
        return 0;  //return 0 points
    }

    public boolean isLeaving()
    {
        return (sharkSprite.getCurrentIndex() == Shark.SHARK_SWIM_AWAY || splashAnimation != null); //either leaving or were was hit we are leaving
    }

    public boolean isAdvancing()
    {
        // The shark is still sliding toward its cell whenever its pixel X is short of the cell
        // centre.
        return (xPos < GameEngine.getGridXIndexCenter(xIndex) );
    }

    public void changeColor()
    {
    	// Wraps to the first color. For example, with colorIndex 2 and numColors 3, the result is
    	// 3 % 3 = 0.
    	setColor(++colorIndex % GameEngine.numColors);
        sharkSprite.replaceBmp(Globals.sharkBmps[colorIndex]);
    }
    
    /**
     * Only the first delay counts. Later calls are ignored until the countdown ends.
     */
    public void setToExplode(int inExplosionDelay)
    {
    	if (explodeTime == 0)
    	{
    		explodeTime = inExplosionDelay;
    	}
    }
}
