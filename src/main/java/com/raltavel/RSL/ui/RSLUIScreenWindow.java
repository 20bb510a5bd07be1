/*
 * Screen window that keeps an ordered list of UI objects and passes the window lifecycle on to
 * them. show() reveals the objects flagged for it and loads the background bitmap; hide() hides
 * every object and recycles that bitmap. Each frame, update() and draw() visit only the visible
 * objects, in the order they were added, and draw them over the background color and bitmap.
 * onTouchEvent offers a touch to the visible objects in the same order and stops at the first one
 * that handles it; if none does, the base window gets the touch.
 */
package com.raltavel.RSL.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.raltavel.RSL.EasyRsrc;
import com.raltavel.RSL.RSLBounds;
import com.raltavel.RSL.RSLDebug;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLScreenWindow;

import java.util.ArrayList;

public class RSLUIScreenWindow extends RSLScreenWindow {
	// ---------- Members
	private ArrayList<RSLUIObject> uiObjectArray = new ArrayList<RSLUIObject>();
	private int backgroundColor = Color.BLACK;
	/**
	 * -1, or any negative value, means no background bitmap, because show() only loads an id of
	 * zero or more.
	 */
	private int backgroundBitmapId = -1;
	protected Paint uiPaint;
	/**
	 * Holds a bitmap only between show() and hide(), so draw() skips it while the window is
	 * hidden.
	 */
	private Bitmap backgroundBmp = null;

	
	
	// ---------- Methods
	public RSLUIScreenWindow(int inBackgroundColor, int inBackgroundBitmapId) {
		backgroundColor = inBackgroundColor;
		backgroundBitmapId = inBackgroundBitmapId;
				
		uiPaint = new Paint();
		uiPaint.setAntiAlias(true);
	}

	public void addUIObject(RSLUIObject inUIObj) {
		// The owner is set before the duplicate check, so adding an object again still points it
		// at this window. Duplicates are found by identity, logged and not stored twice.
		inUIObj.setOwningWindow(this);
		for (int i = 0; i < uiObjectArray.size(); i++) {
			if (uiObjectArray.get(i) == inUIObj) {
				RSLDebug.println("ERROR! ------------------ RSLUIScreenWindow - addUIObject: Adding the same RSLUIObject twice! " + inUIObj);
				return;
			}
		}
		
		uiObjectArray.add(inUIObj);
	}
	
	// --- RSLScreenWindow interface
	public void draw(Canvas inCanvas, Paint inPaint) {
		// A fully transparent background color skips the clear and leaves whatever the canvas
		// already holds.
		if (Color.alpha(backgroundColor) != 0) {
			inCanvas.drawColor(backgroundColor);
		}
		
		if (backgroundBmp != null) {
			RSLBounds.drawBitmap(inCanvas, backgroundBmp, 0, 0, RSLMainApp.SCREEN_WIDTH, RSLMainApp.SCREEN_HEIGHT, RSLBounds.ALIGN_BOTTOM, 0, 0, inPaint);
		}
		
		for (int i = 0; i < uiObjectArray.size(); i++) {
			RSLUIObject curObj = uiObjectArray.get(i);
			if (curObj.isVisible()) {
				// Objects draw with this window's own anti-aliased paint, not the paint passed in
				// by the caller.
				curObj.draw(inCanvas, uiPaint);
			}
		}
	}
	
	public void hide() {
		super.hide();
		for (int i = 0; i < uiObjectArray.size(); i++) {
			RSLUIObject curObj = uiObjectArray.get(i);
			curObj.hide();
		}
		
		if (backgroundBmp != null) {
			backgroundBmp.recycle();
			backgroundBmp = null;
		}
	}
	
	public boolean onTouchEvent(MotionEvent inEvent) {
		for (int i = 0; i < uiObjectArray.size(); i++) {
			RSLUIObject curObj = uiObjectArray.get(i);
			// An object earlier in the list gets first claim on the touch.
			if (curObj.isVisible() && curObj.handleTouch(inEvent)) {
				return true;
			}
		}
		
		return super.onTouchEvent(inEvent);
	}
	
	public void show() {
		super.show();
		for (int i = 0; i < uiObjectArray.size(); i++) {
			RSLUIObject curObj = uiObjectArray.get(i);
			if (curObj.wantsVisibilityOnShow) {
				curObj.show();
			}
		}
		
		if (backgroundBitmapId >= 0) {
			backgroundBmp = EasyRsrc.getBitmap(backgroundBitmapId);
		}
	}
	
	public boolean update() {
		for (int i = 0; i < uiObjectArray.size(); i++) {
			RSLUIObject curObj = uiObjectArray.get(i);
			if (curObj.isVisible()) {
				curObj.update();
			}
		}
		
		return true;
	}
}
