/*
 * Base game object, with types for sharks and powder kegs. It holds the position, fixed-point
 * speed, grid indices and shake state, and its update, draw, hit, flee and movement queries return
 * default values. Shaking runs either for a set number of updateShaking calls after shake(n), or
 * without end between startShake() and stopShake(). While it runs, each call picks new offsets
 * from getRand(-2, 2).
 */
package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltavel.RSL.RSLUtilities;

public class GameObject {
	public static final int SHARK_TYPE = 0;
	public static final int POWDER_KEG_TYPE = 1;
	int type;
    int xPos, yPos;
    int xPosLarge, yPosLarge;
    int xSpeedLarge, ySpeedLarge;
    int xIndex, yIndex;
    int shakeXOffset = 0;
    int shakeYOffset = 0;
    int shakeCounter = 0;
    boolean constantShake = false;
    int colorIndex = -1;
    
    public boolean update() {
    	return true;
    }
    
    public void draw(Canvas inCanvas, Paint inPaint) {
    } 
    
    public int hit() {
   		return 0;
    }
   
    public int flee() {
    	return 0;
    }
    
    public boolean isLeaving() {
    	return false;
    }
    
    public boolean isAdvancing() {
    	return false;
    }
    
    public void shake(int inAmount) {
    	shakeCounter = inAmount;
    }
    
    public void updateShaking() {
    	if (shakeCounter > 0 || constantShake) {
    		if (shakeCounter > 0) {
    			shakeCounter--;
    		}
    		shakeXOffset = RSLUtilities.getRand(-2, 2);
    		shakeYOffset = RSLUtilities.getRand(-2, 2);
    	}
    	else {
    		// Zeroing the offsets once shaking ends puts the object back at its true position.
    		shakeCounter = 0;
    		shakeXOffset = 0;
    		shakeYOffset = 0;
    	}
    }
    
    public void startShake() {
    	constantShake = true;
    }
    
    public void stopShake() {
    	constantShake = false;
    }
}
