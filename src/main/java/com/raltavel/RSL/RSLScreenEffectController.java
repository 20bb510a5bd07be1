/*
 * Builds and drives a group of RSLScreenEffect elements that together show one picture or block of
 * text, so each piece can be animated on its own. The static factories either cut a bitmap into a
 * grid of tiles, or lay text out one character per element, optionally with a row of bitmaps and
 * trailing text. Each factory works out every element's centre point from the requested position
 * and rotation. The finished array is then shared by the instance methods, which forward click,
 * draw, reset, clip, bounding-rect, data and update calls to the elements. Text layouts give
 * spaces no element, so their arrays hold only non-space characters and bitmaps.
 */
package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class RSLScreenEffectController {
    /**
     * Elements in build order; each factory sizes this array to exactly the number of elements it
     * creates.
     */
    RSLScreenEffect[] rslseArray;

    /**
     * Keeps the given array itself rather than a copy; instances are built through the static
     * factories below.
     */
    RSLScreenEffectController(RSLScreenEffect[] input) {
    	rslseArray = input;
    }
    
    /**
     * Splits displayedBitmap into tiles of portionWidth by portionHeight, with -1 meaning the full
     * dimension, and positions them so the whole picture is centred on (xPosition, yPosition).
     * Partial tiles at the right and bottom edges are kept: a 100x50 bitmap cut into 30x30 tiles
     * gives 4 columns and 2 rows, the last column 10 wide and the last row 20 high. Tiles get
     * positions for rotations 0 and 180.
     */
    public static RSLScreenEffectController createGridWiseController(int xPosition, int yPosition, int portionWidth, int portionHeight, Bitmap displayedBitmap, int rotation) {
    	//if these are -1, we can simply set the portion width height parameters to the full bitmap width and height
    	if (portionWidth == -1) {
    		portionWidth = displayedBitmap.getWidth();
    	}
    	if (portionHeight == -1) {
    		portionHeight = displayedBitmap.getHeight();
    	}
    	// Ceiling division, so a leftover strip still gets its own row; a portion size of 0 throws
    	// ArithmeticException here.
    	int numberOfRows = displayedBitmap.getHeight()/portionHeight;
    	if ((displayedBitmap.getHeight()%portionHeight) != 0) {
    		numberOfRows++;
    	}
    	int numberOfColumns = displayedBitmap.getWidth()/portionWidth;
    	if ((displayedBitmap.getWidth()%portionWidth) != 0) {
    		numberOfColumns++;
    	}
    	RSLScreenEffect[] rslseArray = new RSLScreenEffect[numberOfRows*numberOfColumns];
    	int rslseArrayIndex = 0;
    	for (int currentY = 0; currentY < displayedBitmap.getHeight(); currentY += portionHeight) {
    		for (int currentX = 0; currentX < displayedBitmap.getWidth(); currentX += portionWidth) {
    			// The right and bottom edges are clamped to the bitmap, so edge tiles shrink
    			// instead of reaching past it.
    			Rect sourceRect = new Rect(currentX,currentY,Math.min(displayedBitmap.getWidth(), currentX+portionWidth),Math.min(displayedBitmap.getHeight(), currentY+portionHeight));
    			RSLScreenEffect toAdd = new RSLScreenEffect(currentX, currentY, displayedBitmap, sourceRect, rotation);
    			rslseArray[rslseArrayIndex++] = toAdd;
    			switch (rotation) {
    				case 0:
    					// Turns the tile's top-left offset inside the bitmap into its on-screen
    					// centre: the picture's left edge (xPosition minus half the bitmap width),
    					// plus the tile offset, plus half the tile size. With bitmap width 100 at
    					// xPosition 200 and a tile at x 30 whose original width is 30: 200 - 50 +
    					// 30 + 15 = 195.
    					toAdd.setPosition(xPosition - (displayedBitmap.getWidth()/2) + toAdd.getX() + (toAdd.getOriginalWidth()/2),
    									  yPosition - (displayedBitmap.getHeight()/2) + toAdd.getY() + (toAdd.getOriginalHeight()/2));
    					break;
    				case 90:
    					//TODO: Implement this too
    					System.err.println("ROTATING BY 90 NOT IMPLEMENTED IN RSLSECONTROLLER!");
    					break;
    				case 180:
    					// Mirrors the rotation-0 formula about the centre point, so the tile at
    					// offset 0 lands on the right and bottom. With the same numbers, the tile
    					// at x 0 and width 30 gets 200 + 50 - 0 - 15 = 235.
    					toAdd.setPosition(xPosition + (displayedBitmap.getWidth()/2) - toAdd.getX() - (toAdd.getOriginalWidth()/2),
    									  yPosition + (displayedBitmap.getHeight()/2) - toAdd.getY() - (toAdd.getOriginalHeight()/2));
    					break;
    				case 270:
    					//TODO: Implement this too
    					System.err.println("ROTATING BY 270 NOT IMPLEMENTED IN RSLSECONTROLLER!");
    					break;    					
    				default:
    					System.err.println("RSLScreenEffectController: ERROR - Invalid angle!!!");
    					break;
    			}
    		}
    	}
    	return new RSLScreenEffectController(rslseArray);
    }

    /**
     * Same as the next overload, but uses RSLScreenEffect's default outline colour for each line.
     */
    public static RSLScreenEffectController createGridWiseController(int xPosition, int yPosition, int portionWidth, int portionHeight, String[] characters, RSLFont[] rslFontArray, int[] rgbValue, int rotation, int xOffset, boolean dropShadow) {
    	return createGridWiseController(xPosition, yPosition, portionWidth, portionHeight, characters, rslFontArray, rgbValue, RSLScreenEffect.buildDefaultTextOutlineColorArray(characters.length), rotation, xOffset, dropShadow);
    }
    
    /**
     * Renders all lines into one bitmap through RSLUtilities, then tiles that bitmap with the same
     * rotation.
     */
    public static RSLScreenEffectController createGridWiseController(int xPosition, int yPosition, int portionWidth, int portionHeight, String[] characters, RSLFont[] rslFontArray, int[] rgbValue, int[] outlineRgbValue, int rotation, int xOffset, boolean dropShadow) {
    	Bitmap sourceBitmap = RSLUtilities.renderTextBitmap(characters, rslFontArray, rgbValue, outlineRgbValue, rotation, new Paint());
    	return createGridWiseController(xPosition, yPosition, portionWidth, portionHeight, sourceBitmap, rotation);
    }
    
    /**
     * Same as the next overload, but uses RSLScreenEffect's default outline colour for each line.
     */
    public static RSLScreenEffectController createLetterWiseController(int xPosition, int yPosition, String[] characters, RSLFont[] rslFontArray, int[] rgbValue, int rotation, int xOffset, boolean dropShadow) {
    	return createLetterWiseController(xPosition, yPosition, characters, rslFontArray, rgbValue, RSLScreenEffect.buildDefaultTextOutlineColorArray(characters.length), rotation, xOffset, dropShadow);

    }

    /**
     * Creates one element per non-space character. Each line is centred on xPosition, or on
     * yPosition for 90 and 270, and the block is centred on the other axis. Lines advance downward
     * for 0, upward for 180, left for 90 and right for 270, and characters run along the line in
     * the matching direction. The font, colour and outline arrays are indexed by line, so each
     * needs at least characters.length entries.
     */
    public static RSLScreenEffectController createLetterWiseController(int xPosition, int yPosition, String[] characters, RSLFont[] rslFontArray, int[] rgbValue, int[] outlineRgbValue, int rotation, int xOffset, boolean dropShadow) {
    	//the position (xPosition, yPosition) refers to the THEORETICAL writing start point, but NOT the actual drawing point. Calculations in drawing the bitmaps take that into account    	
    	RSLScreenEffect[] rslseArray = new RSLScreenEffect[getStringArraySize(characters)];
    	int currentX = 0, currentY = 0;
    	switch(rotation) {
    		case 0:
    			//we offset the text so it's centered vertically
    			currentY = yPosition - RSLUtilities.getTextArrayHeight(characters, rslFontArray)/2;
    			currentX = 0;
    			break;
    		case 90:
    			//center the text block horizontally around xPosition
    			currentX = xPosition + RSLUtilities.getTextArrayHeight(characters, rslFontArray)/2;
    			currentY = 0;
    			break;
    		case 180:
    			currentY = yPosition + RSLUtilities.getTextArrayHeight(characters, rslFontArray)/2;
    			currentX = 0;
    			break;
    		case 270:
    			//center the text block horizontally around xPosition
    			currentX = xPosition - RSLUtilities.getTextArrayHeight(characters, rslFontArray)/2;
    			currentY = 0;
    			break;
    		default:
    			System.err.println("RSLScreenEffectController: ERROR - Invalid angle!!!");
    	}
    	RSLScreenEffect toAdd = null;
    	int rslseArrayIndex = 0;
    	for (int i=0; i<characters.length; i++) {
        	switch(rotation) {
    			case 0:
    				//each line is centered on the screen x position before drawing
    				currentX = xPosition - rslFontArray[i].getWidth(characters[i])/2 - characters[i].length()*1;
    				break;
    			case 90:
    				//each line moves over by the font height
    				currentX -= (rslFontArray[i].getAscent() + rslFontArray[i].getDescent());
    				//center along a line at yPosition
    				currentY = yPosition - rslFontArray[i].getWidth(characters[i])/2 - characters[i].length()*1;
    				break;
    			case 180:
    				currentX = xPosition + rslFontArray[i].getWidth(characters[i])/2 + characters[i].length()*1;
    				break;
    			case 270:
    				currentX += rslFontArray[i].getAscent() + rslFontArray[i].getDescent();
    				currentY = yPosition + rslFontArray[i].getWidth(characters[i])/2 + characters[i].length()*1;
    				break;
    			default:
    				System.err.println("RSLScreenEffectController: ERROR - Invalid angle!!!");
    		}
    		for (int j=0; j<characters[i].length(); j++) {
    			// The element is created at the pen position; setPosition below shifts it by half
    			// its size so the stored point is its centre.
    			toAdd = new RSLScreenEffect(currentX, currentY, ""+characters[i].charAt(j), rslFontArray[i], rgbValue[i], outlineRgbValue[i], rotation);
    			switch(rotation) {
    				case 0:
    					// The pen then advances by the full character width, so the next character
    					// starts right after this one.
    					toAdd.setPosition(toAdd.getX() + toAdd.getOriginalWidth()/2, toAdd.getY() + toAdd.getOriginalHeight()/2);
    	    			currentX += toAdd.getOriginalWidth();
    					break;
    				case 90:
    					toAdd.setPosition(toAdd.getX() + toAdd.getOriginalWidth()/2, toAdd.getY() + toAdd.getOriginalHeight()/2);
    	    			currentY += toAdd.getOriginalHeight();
    					break;
    				case 180:
    	    			// For 180 the pen runs backwards, so the centre is half a size behind the
    	    			// pen and the pen moves back by a whole width.
    	    			toAdd.setPosition(toAdd.getX() - toAdd.getOriginalWidth()/2, toAdd.getY() - toAdd.getOriginalHeight()/2);
    	    			currentX -= toAdd.getOriginalWidth();
    					break;
    				case 270:
    	    			toAdd.setPosition(toAdd.getX() - toAdd.getOriginalWidth()/2, toAdd.getY() - toAdd.getOriginalHeight()/2);
    	    			currentY -= toAdd.getOriginalHeight();
    					break;
    				default:
    					System.err.println("RSLScreenEffectController: ERROR - Invalid angle!!!");
    			}
    			//spaces are not stored
    			if (!(""+characters[i].charAt(j)).equals(" ")) {
    	    		rslseArray[rslseArrayIndex++] = toAdd;
    	    	}
    		}
    		// Only rotations 0 and 180 move to a new row here; 90 and 270 already stepped sideways
    		// at the top of each line.
    		switch(rotation) {
    			case 0:
    				// The next line is offset by the height of the last character built on this
    				// line, spaces included; an empty line by its font's height.
    				currentY += characters[i].length() == 0 ? rslFontArray[i].getDescent() - rslFontArray[i].getAscent() : toAdd.getOriginalHeight();
    				break;
				case 90:
					break;
				case 180:
    				currentY -= characters[i].length() == 0 ? rslFontArray[i].getDescent() - rslFontArray[i].getAscent() : toAdd.getOriginalHeight();
					break;
				case 270:
					break;
				default:
					System.err.println("RSLScreenEffectController: ERROR - Invalid angle!!!");
    		}
    	}
		return new RSLScreenEffectController(rslseArray);
    }

    /**
     * Stacks leading text lines, one horizontal row of bitmaps, and trailing text lines, each part
     * centred on xPosition and the whole stack centred on yPosition. This layout does not depend
     * on rotation, which is only passed on to the elements. The array gets one slot per non-space
     * character in both text arrays plus one per bitmap, so sourceBitmapArray needs at least
     * sourceRectArray.length entries.
     */
    public static RSLScreenEffectController createMixedLetterWiseController(int xPosition, int yPosition, String[] characters, RSLFont[] rslFontArray, int[] rgbValue, Rect[] sourceRectArray, Bitmap[] sourceBitmapArray, String[] trailingCharacters, RSLFont[] trailingRSLFontArray, int[] trailingRGBArray, int rotation, int xOffset, boolean dropShadow) {
    	//the position (xPosition, yPosition) refers to the THEORETICAL writing start point, but NOT the actual drawing point. Calculations in drawing the bitmaps take that into account
    	RSLScreenEffect[] rslseArray = new RSLScreenEffect[getStringArraySize(characters) + sourceRectArray.length + getStringArraySize(trailingCharacters)];
    	int currentX = 0, currentY = 0;
    	//the whole block (text, bitmaps, trailing text) is centered vertically
    	currentY = yPosition - (RSLUtilities.getTextArrayHeight(characters, rslFontArray) + RSLUtilities.getHorizontalBitmapArrayHeight(sourceRectArray) + RSLUtilities.getTextArrayHeight(trailingCharacters, trailingRSLFontArray))/2;
    	RSLScreenEffect toAdd = null;
    	int rslseArrayIndex = 0;
    	for (int i=0; i<characters.length; i++) {
    		//we center on the screen x position before drawing
    		currentX = xPosition - rslFontArray[i].getWidth(characters[i])/2 - characters[i].length()*1;
			for (int j=0; j<characters[i].length(); j++) {
		    	toAdd = new RSLScreenEffect(currentX, currentY, ""+characters[i].charAt(j), rslFontArray[i], rgbValue[i], rotation);
				toAdd.setPosition(toAdd.getX() + toAdd.getOriginalWidth()/2, toAdd.getY() + toAdd.getOriginalHeight()/2);
    			currentX += toAdd.getOriginalWidth();
    			//spaces are not stored
    			if (!("" + characters[i].charAt(j)).equals(" ")) {
    	    		rslseArray[rslseArrayIndex++] = toAdd;
    	    	} 
    		}
    		//the next row goes lower; an empty row by its font's height
    		currentY += characters[i].length() == 0 ? rslFontArray[i].getDescent() - rslFontArray[i].getAscent() : toAdd.getOriginalHeight();
    	}
    	//ADDING BITMAP ELEMENT
    	currentX = xPosition - RSLUtilities.getHorizontalBitmapArrayWidth(sourceRectArray)/2;
    	currentY += RSLUtilities.getHorizontalBitmapArrayHeight(sourceRectArray)/2;
    	for(int i = 0; i < sourceRectArray.length; i++) {
    		//now center using bitmap dimensions
    		toAdd = new RSLScreenEffect(currentX + sourceRectArray[i].width()/2, currentY, sourceBitmapArray[i], sourceRectArray[i], rotation);
    		rslseArray[rslseArrayIndex++] = toAdd;
			// Advances by the bitmap's whole width.
			currentX += sourceRectArray[i].width();
    	}
    	
    	//adding trailing elements
    	currentY += RSLUtilities.getHorizontalBitmapArrayHeight(sourceRectArray)/2;
    	//for each element
    	for (int i=0; i<trailingCharacters.length; i++) {
    		//centering
			currentX = xPosition - trailingRSLFontArray[i].getWidth(trailingCharacters[i])/2 - trailingCharacters[i].length()*1;
			
			// Trailing lines use the same per-character placement as the leading text, starting at
			// the bitmap row's bottom edge.
			for (int j=0; j<trailingCharacters[i].length(); j++) {
				toAdd = new RSLScreenEffect(currentX, currentY, ""+trailingCharacters[i].charAt(j), trailingRSLFontArray[i], trailingRGBArray[i], rotation);
    			toAdd.setPosition(toAdd.getX() + toAdd.getOriginalWidth()/2, toAdd.getY() + toAdd.getOriginalHeight()/2);
    			
    			currentX += toAdd.getOriginalWidth();
    			//only save it if it's not space
    			if (!("" + trailingCharacters[i].charAt(j)).equals(" ")) {
    		    	rslseArray[rslseArrayIndex++] = toAdd;
    		    }
    		}
			//increase position for potential next element based on which font/character array was just used
			currentY += trailingCharacters[i].length() == 0 ? trailingRSLFontArray[i].getDescent() - trailingRSLFontArray[i].getAscent() : toAdd.getOriginalHeight();			
    	}
    	return new RSLScreenEffectController(rslseArray);
    }
        
    /**
     * Counts non-space characters over all lines, which is the number of slots the text factories
     * fill; empty strings add nothing.
     */
    private static int getStringArraySize(String[] characters) {
    	int count = 0;
    	for (int i=0; i<characters.length; i++) {
    		for (int j=0; j<characters[i].length(); j++) {
    			if (!(""+characters[i].charAt(j)).equals(" ")) {
    				count++;
    			}
    		}
    	}
    	return count;
    }

    /**
     * Forwards the click to each element, skipping null slots.
     */
    public void click() {
    	for (int i=0; i<rslseArray.length; i++) {
    		if (rslseArray[i] != null) {
    			rslseArray[i].click();
    		}
    	}
    }
    
    /**
     * Elements draw in build order, so later ones paint over earlier ones where they overlap; the
     * paint argument is not passed on.
     */
    public void draw(Canvas canvas, Paint paint) {
    	for (int i=0; i<rslseArray.length; i++) {
    		if (rslseArray[i] != null) {
    			rslseArray[i].draw(canvas);
    		}
    	}
    }  
    
    /**
     * Idle only when every non-null element reports idle, and it stops at the first busy one. An
     * empty controller counts as idle.
     */
    public boolean isIdle() {
    	for (int i=0; i<rslseArray.length; i++) {
    		if (rslseArray[i] != null) {
    			if (!rslseArray[i].isIdle()) {
    				return false;
    			}
    		}
    	}
    	return true;
    }

    /**
     * Counts slots, meaning tiles or non-space characters plus bitmaps, not the characters shown.
     */
    public int numElements() {
    	return rslseArray.length;
    }

    public void reset() {
    	for (int i=0; i<rslseArray.length; i++) {
    		if (rslseArray[i] != null) {
    			rslseArray[i].reset();
    		}
    	}
    }

    public void setBoundingRect(Rect boundingRect) {
    	for (int i=0; i<rslseArray.length; i++) {
    		if (rslseArray[i] != null) {
    			rslseArray[i].setBoundingRect(boundingRect);
    		}
    	}
    }

    public void setClip(Rect newClip) {
    	for (int i=0; i<rslseArray.length; i++) {
    		if (rslseArray[i] != null) {
    			rslseArray[i].setClip(newClip);
    		}
    	}   	
    }

    /**
     * index counts in build order: row-major tiles, or non-space characters in reading
     * order.
     */
    public void setData(int index, RSLScreenEffectData[] rslSEDataArray) {
    	// index must be below numElements(), or the array access throws.
    	rslseArray[index].setData(rslSEDataArray);
    }

    //returns true if any element's update returned true
    public boolean update() {
    	// No early exit: every element gets its update call even after an active one has been
    	// found.
    	boolean idle = true;
    	for (int i=0; i<rslseArray.length; i++) {
    		if (rslseArray[i].update()) {
    			idle = false;
    		}
    	}
    	return !idle;
    }    
}
