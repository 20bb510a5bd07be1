/*
 * Flag on a pole whose height follows a score within a range. update() maps curPoints between
 * minStart and maxStart to an offset along the pole and to one of the flag sprite's animations,
 * and draw() paints the pole and the flag at that offset. reset() starts a countdown: for the next
 * ten update() calls the score is ignored, and the values 10 down to 1 are mapped against a
 * maximum of 10.
 */
package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLUtilities;

public class Flag {
    public static int xPos, yPos;
    public static int resetCounter = 0;
    public static final int RESET_COUNTER = 10;
    
    /**
     * Computed once when the class loads, from the pole bitmap, so Globals.flagPoleBmp must
     * already be loaded when Flag is first used.
     */
    public static final int POLE_X = RSLMainApp.SCREEN_WIDTH - Globals.flagPoleBmp.getWidth() * 2;
    public static final int POLE_Y = Globals.flagPoleBmp.getHeight();
    
    public static void update(int minStart, int maxStart, int curPoints) {
    	if (resetCounter > 0) {
    		curPoints = resetCounter;
    		maxStart = RESET_COUNTER;
    		
    		resetCounter--;
    	}
    	
    	int xInc = RSLUtilities.convertRanges(curPoints, minStart, maxStart, ScreenConst.BOTTOM_OF_POLE_X, ScreenConst.TOP_OF_POLE_X);
        xPos = ScreenConst.TOP_OF_POLE_X - xInc;
        int yInc = RSLUtilities.convertRanges(curPoints, minStart, maxStart, ScreenConst.BOTTOM_OF_POLE_Y, ScreenConst.TOP_OF_POLE_Y);
        yPos = ScreenConst.TOP_OF_POLE_Y - yInc + ScreenConst.BOTTOM_OF_POLE_Y;
        
        int animIndex = RSLUtilities.convertRanges(curPoints, minStart, maxStart, 0, Globals.flagSprite.numAnimations());
        // At maxStart, convertRanges can return numAnimations() itself, so the index is capped at
        // the last animation.
        animIndex = Math.min(Globals.flagSprite.numAnimations() - 1, animIndex);
    	if (Globals.flagSprite.getCurrentIndex() != animIndex) {
    		Globals.flagSprite.setCurrentIndex(animIndex);
    	}
    	Globals.flagSprite.update();
    }
    
    public static void draw(Canvas inCanvas, Paint inPaint) {
    	Globals.flagPoleAnimation.draw(inCanvas, POLE_X, POLE_Y, inPaint);
    	Globals.flagSprite.draw(inCanvas, POLE_X + xPos, POLE_Y + yPos, inPaint);
    }
    
    public static void reset() {
    	resetCounter = RESET_COUNTER;
    }
}
