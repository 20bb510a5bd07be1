/*
 * Cannonball that waits at a position until shot, then flies in a straight line toward a target
 * point. Its position is kept multiplied by 1000 so that movement can carry fractions of a pixel.
 * shoot() records the launch and target points and builds the shared scaleAmounts table. Each
 * update() re-aims at the target, steps the position and walks the line between the old and new
 * positions through LinePerPixel, with handlePixel as the callback. draw() uses the remaining
 * distance to lift the ball by yDraw and to pick a scale, so the ball seems to rise and fall while
 * its shadow stays at the ground position.
 */
package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltavel.RSL.IntegerTrig;
import com.raltavel.RSL.LinePerPixel;
import com.raltavel.RSL.PixelOnLineInterface;
import com.raltavel.RSL.RSLUtilities;

public class CannonBall implements PixelOnLineInterface {
	public static final int WAITING = 0;
	public static final int SHOT = 1;
	public static final int SPLASHED = 2;
	/**
	 * This value goes through IntegerTrig.cos/sin and is divided by 1000, giving the per-frame
	 * step in xPosLarge/yPosLarge units.
	 */
	private static final int CANNONBALL_SPEED = 22000;
	public int state = WAITING;
    int xPos, yPos;
    int xPosLarge, yPosLarge;
    int xSpeedLarge, ySpeedLarge;
    int launchX, launchY;
    int destX, destY;
    int totalDistance;
    int yDraw;
    /**
     * Static, so every CannonBall reads the table built by the most recent shoot() call on any
     * instance.
     */
    public static float[] scaleAmounts;
    public static final float SCALE_INCREMENT = .08f;
    
    CannonBall(int inXPos, int inYPos) {
    	xPos = inXPos;
    	yPos = inYPos;
    	// Fixed-point copies of the position: update() moves these, then derives xPos and yPos
    	// from them.
    	xPosLarge = xPos * 1000;
    	yPosLarge = yPos * 1000;
    	xSpeedLarge = 0;
    	ySpeedLarge = 0;
    	state = WAITING;
    }
    
    public void shoot(int inDestX, int inDestY) {
    	launchX = xPos;
    	launchY = yPos;
    	destX = inDestX;
    	destY = inDestY;
    	totalDistance = RSLUtilities.approximateDistance(xPos - destX, yPos - destY);
    	
    	// One scale entry per 10 pixels of flight, and at least one for a distance under 10. With
    	// 100 pixels there are 10 entries: scale grows by 0.08 up to index 4, reaching 1.32, then
    	// shrinks back to 1.08.
    	scaleAmounts = new float[Math.max(1, totalDistance / 10)];
    	scaleAmounts[0] = 1.0f;
    	for (int i = 1; i < scaleAmounts.length; i++) {
    		if (i < scaleAmounts.length / 2) {
    			scaleAmounts[i] = scaleAmounts[i-1] + SCALE_INCREMENT;
    		}
    		else {
    			scaleAmounts[i] = scaleAmounts[i-1] - SCALE_INCREMENT;
    		}
    	}
    	
    	state = SHOT;
    	SoundManager.playSound(1, 100);
    }
    
    public boolean update() {
    	if (state == SHOT) {
        	int oldX = xPos;
        	int oldY = yPos;
        	
        	// get a lookup table angle
            int angle = IntegerTrig.atan2(destY-yPos, destX-xPos);

            // calculate the new x and y
            xSpeedLarge = ((CANNONBALL_SPEED * IntegerTrig.cos(angle)) / 1000);
            ySpeedLarge = ((CANNONBALL_SPEED * IntegerTrig.sin(angle)) / 1000);
            // The direction is recomputed from the current position every frame, so each step
            // heads at the target from wherever integer rounding left the ball.
            xPosLarge += xSpeedLarge;
            yPosLarge += ySpeedLarge;

            xPos = xPosLarge / 1000;
            yPos = yPosLarge / 1000;
            
            // update() returns false, and skips the height calculation, whenever drawLine returns
            // false. handlePixel, the callback this object supplies, answers true only on the
            // exact target pixel.
            if (!LinePerPixel.drawLine(this, xPos, yPos, oldX, oldY, null)) {
            	return false;
            }
            
            int dist = RSLUtilities.approximateDistance(xPos - destX, yPos - destY);
            // yDraw maps the remaining distance so that it is 0 at launch (dist equals
            // totalDistance), peaks near 10 at halfway and falls back to 0 at the target. For
            // example, with totalDistance 200 and 50 pixels left, dist is mapped from 0..100 onto
            // 0..10.
            if (dist < totalDistance / 2) {
            	yDraw = RSLUtilities.convertRanges(dist, 0, totalDistance / 2, 0, 10);
            }
            else {
            	yDraw = 10 - RSLUtilities.convertRanges(dist, totalDistance / 2, totalDistance, 0, 10);
            }
    	}
    	return true;
    }
    
    public void draw(Canvas inCanvas, Paint inPaint) {
    	if (state == SHOT) {
    		// The shadow is drawn at the ground position with alpha 100. Alpha is set back to 255
    		// afterwards because the same paint is used for the ball bitmap.
    		inPaint.setAlpha(100);
    		Globals.cannonballShadowAnimation.drawAligned(inCanvas, xPos, yPos, 0, inPaint);
    		inPaint.setAlpha(255);
    	}
    	
    	if (state != SPLASHED) {
    		if (state == WAITING) {
        		inCanvas.drawBitmap(Globals.cannonballBmp, xPos - (Globals.cannonballBmp.getWidth() / 2) + 2, yPos - (Globals.cannonballBmp.getWidth() / 2), inPaint);
        	}
        	else {
        		// save/restore confines the translate and scale to this bitmap, so later draws on
        		// the canvas are unaffected.
        		inCanvas.save();
        		inCanvas.translate(xPos, yPos - yDraw);
        		
        		int dist = RSLUtilities.approximateDistance(xPos - destX, yPos - destY);
        		// Full distance (launch) picks the last table entry and zero distance (target)
        		// picks index 0, whose scale is 1.0.
        		int scaleAmountsIdx = RSLUtilities.convertRanges(dist, 0, totalDistance, 0, scaleAmounts.length - 1);
        		
        		inCanvas.scale(scaleAmounts[scaleAmountsIdx], scaleAmounts[scaleAmountsIdx]);
        		inCanvas.drawBitmap(Globals.cannonballBmp, -(Globals.cannonballBmp.getWidth() / 2), -(Globals.cannonballBmp.getHeight() / 2), inPaint);
            	inCanvas.restore();
        	}
    	}
    } 
    
	public boolean handlePixel(int x, int y, Object user) {
		if (x == destX && y == destY) {
			return true;
		}
		
		return false;
	}

	/**
	 * The fixed-point copies must be set too, because update() recomputes xPos and yPos from them
	 * and would undo a change to xPos/yPos alone.
	 */
	public void setPos(int inX, int inY) {
		xPos = inX;
		yPos = inY;
		
		xPosLarge = xPos * 1000;
		yPosLarge = yPos * 1000;
	}

	public int getHeight() {
		return Globals.cannonballBmp.getHeight();
	}

	public int getWidth() {
		return Globals.cannonballBmp.getWidth();
	}
}
