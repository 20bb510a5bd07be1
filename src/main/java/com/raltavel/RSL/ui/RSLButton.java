/*
 * A push button UI object that draws a title over a background and calls click() when a touch is
 * released. Touch input passes from handleTouch to an RSLTouchRect, which reports back through
 * onTouchEvent. While that rectangle reports a touch, the button draws its touched background
 * style and a white title instead of the normal background and a black title. setBounds must run
 * before drawing or handling touches, because it creates both the touch rectangle and the default
 * title font.
 */
package com.raltavel.RSL.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.raltavel.RSL.RSLBounds;
import com.raltavel.RSL.RSLFont;
import com.raltavel.RSL.RSLTouchRect;

public class RSLButton extends RSLUIObject implements RSLTouchRect.OnTouchEventListener {

	private		RSLUIBackgroundStyle	touchedBackgroundStyle;
	private		String					title;
	private		RSLFont					titleFont;
	
	protected 	RSLTouchRect			touchRect;
	
	/*************************************************************
	 * 
	 * 						Constructor
	 *
	 *************************************************************/
	public RSLButton() {
		super();
		
		title = "NO TITLE";
		titleFont = null;
		
		// The pressed look starts from the current background style and is then given a black fill
		// and a white border.
		touchedBackgroundStyle = new RSLUIBackgroundStyle(getBackgroundStyle());
		
		touchedBackgroundStyle.setBackgroundColor(Color.BLACK);
		touchedBackgroundStyle.setBorderColor(Color.WHITE);
	}
	
	/*************************************************************
	 * 
	 * 						Instance Methods
	 *
	 *************************************************************/
	
	public void click() {
		//override to handle user clicks
	}
	
	@Override
	public void drawBackground(Canvas c, Rect bounds, Paint p) {
		// isDown asks the touch rectangle, so the pressed style shows only while a touch is held
		// on the frame.
		if (isDown()) {
			touchedBackgroundStyle.draw(c, bounds, p);
		} else {
			super.drawBackground(c, bounds, p);
		}
	}
	
	@Override
	public void drawContent(Canvas c, Rect bounds, Paint p) {
		titleFont.applyFont(p);

		RSLBounds.drawString(c, title, 
				(isDown() ? Color.WHITE : Color.BLACK), 
				Color.MAGENTA, bounds, 0, p);
	}
	
	public RSLUIBackgroundStyle getTouchedBackgroundStyle() {
		return touchedBackgroundStyle;
	}

	/*************************************************************
	 * Event handler for touch events
	 * 
	 * @param event		A motion event object describing current
	 * 					user touch state
	 * @return 			True if click was handled, otherwise False
	 ************************************************************/
	@Override
	public boolean handleTouch(MotionEvent event) {
		return touchRect.onTouchEvent(event);
	}
	
	public boolean isDown() {
		return touchRect.isTouched();
	}
	
	@Override
	public void onShow() {
	}

	@Override
	public void onTouchEvent(RSLTouchRect rect, RSLTouchRect.TouchAction action, MotionEvent event) {
		switch (action) {
		case UP:
			// Only releasing the touch counts as a click; presses and other actions are ignored.
			click();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setBounds(int width, int height, Rect parentBounds, int align, int horizontalOffset, int verticalOffset) {
		super.setBounds(width, height, parentBounds, align, horizontalOffset, verticalOffset);
		
		// The default font is sized once, at two-thirds of the content height (30 px of content
		// gives 20). Later layouts keep that first size.
		if (titleFont == null) {
			titleFont = new RSLFont(Typeface.SANS_SERIF, 
				129,
				getContentBounds().height()*2/3);
		}
		
		// A new touch rectangle is built on every layout so the touch area matches the current
		// frame bounds. The listener must be attached again because the object is new.
		touchRect = new RSLTouchRect(getFrameBounds());
		touchRect.setOnTouchEventListener(this);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTouchedBackgroundStyle(
			RSLUIBackgroundStyle touchBackgroundStyle) {
		this.touchedBackgroundStyle = touchBackgroundStyle;
	}
}
