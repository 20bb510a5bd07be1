/*
 * Base type for UI elements placed inside a parent rectangle or the full screen. setBounds
 * computes the frame rectangle with RSLBounds and derives the content rectangle by insetting each
 * side that has a perimeter by the border thickness. draw paints the background style over the
 * frame, then passes the content rectangle to drawContent, which subclasses override. The bounds
 * stay null until setBounds runs, so the size getters and draw need it first. show and hide call
 * their hooks and then set the visibility flags.
 */
package com.raltavel.RSL.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.raltavel.RSL.RSLBounds;
import com.raltavel.RSL.RSLDebug;
import com.raltavel.RSL.RSLMainApp;

public class RSLUIObject 
{	
	private Rect frameBounds;
	private Rect contentBounds;
	
	/**
	 * This flag is what isVisible reports.
	 */
	private boolean showing = true;	
	
	/**
	 * Set to true by show and to false by hide; it is protected so subclasses can read it.
	 */
	protected boolean wantsVisibilityOnShow = true;
	
	protected RSLUIScreenWindow owningWindow = null;
	
	private RSLUIBackgroundStyle backgroundStyle;
	
	public RSLUIObject()
	{
		this.backgroundStyle = new RSLUIBackgroundStyle();
	}
	
	public void constrainBoundsToScreen() 
	{
		//Not implemented for UI objects
		
	}
	
	public void draw(Canvas canvas, Paint paint)
	{		
		
		if(this.owningWindow == null)
		{
			RSLDebug.println("ERROR: " + this + " is unassociated with an RSLUIScreenWindow!");
		}
		
		//The background uses the frame bounds, the content uses the content bounds
		this.drawBackground(canvas, this.getFrameBounds(), paint);
		this.drawContent(canvas, this.getContentBounds(), paint);		
	}
	
	public void drawBackground(Canvas canvas, Rect bounds, Paint paint)
	{
		if(this.backgroundStyle != null)
		{
			this.backgroundStyle.draw(canvas, bounds, paint);
		}	
		
	}
	
	public void drawContent(Canvas canvas, Rect contentBounds, Paint paint)
	{
	}	
	
	public RSLUIBackgroundStyle getBackgroundStyle() {
		return backgroundStyle;
	}

	public Rect getContentBounds()
	{
		return this.contentBounds;
	}
	
	public int getContentHeight()
	{
		return this.contentBounds.height();
	}
	
	public int getContentWidth()
	{
		return this.contentBounds.width();
	}
	
	public Rect getFrameBounds()
	{
		return this.frameBounds;
	}	
	
	public int getFrameHeight()
	{
		return this.frameBounds.height();
	}	
	
	
	public int getFrameWidth()
	{
		return this.frameBounds.width();
	}	
	
	public boolean handleTouch(MotionEvent event)
	{
		return false;
	}
	
	public void hide()
	{				
		// The hook runs before the flags change, so it still sees the object as visible.
		this.onHide();
		this.showing = false;
		this.wantsVisibilityOnShow = false;
	}
	
	public boolean isVisible()
	{
		return this.showing;
	}
	
	/**
	 * Hooks for subclasses to enable/disable things when the object is hidden or shown.
	 */
	public void onHide()
	{
		
	}
	
	public void onShow()
	{
		
	}
	
	public void setBackgroundStyle(RSLUIBackgroundStyle backgroundStyle) {
		this.backgroundStyle = backgroundStyle;
	}
	
	public void setBounds(int width, int height, Rect parentBounds, int align, int horizontalOffset, int verticalOffset)
	{
		if(parentBounds != null)
		{
			this.frameBounds = RSLBounds.getAlignmentRect(parentBounds, width, height, align, horizontalOffset, verticalOffset);
		}
		else
		{
			// Without a parent, the frame is aligned within the whole screen, from 0,0 to
			// SCREEN_WIDTH by SCREEN_HEIGHT.
			this.frameBounds = RSLBounds.getAlignmentRect(0, 0, RSLMainApp.SCREEN_WIDTH, RSLMainApp.SCREEN_HEIGHT, width, height, align, horizontalOffset, verticalOffset);
		}
		// Example: frame 0,0,100,50 with thickness 2 and NO_TOP gives content 2,0,98,48. The inset
		// is read from the style at this moment, so after changing the style, setBounds must be
		// called again.
		this.contentBounds = new Rect(frameBounds.left + (this.backgroundStyle.hasLeftPerimeter() ? this.backgroundStyle.getBorderThickness() : 0), frameBounds.top + (this.backgroundStyle.hasTopPerimeter() ? this.backgroundStyle.getBorderThickness() : 0), frameBounds.right - (this.backgroundStyle.hasRightPerimeter() ? this.backgroundStyle.getBorderThickness() : 0), frameBounds.bottom - (this.backgroundStyle.hasBottomPerimeter() ? this.backgroundStyle.getBorderThickness() : 0));
	}
	
	public void setOwningWindow(RSLUIScreenWindow owner)
	{
		this.owningWindow = owner;
	}
	
	public void show()
	{		
		this.onShow();
		this.showing = true;
		this.wantsVisibilityOnShow = true;
	} 	
	
	public boolean update()
	{
		// Always reports that a redraw is needed, with or without an owning window.
		boolean needsRedraw = true;
		
		if(this.owningWindow == null)
		{
			RSLDebug.println("ERROR: " + this + " is unassociated with an RSLUIScreenWindow!");
		}
		
		
		
		return needsRedraw;
	}
}
