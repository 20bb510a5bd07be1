package com.raltavel.RSL.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raltavel.RSL.RSLBounds;

/**
 * A UI object that displays formatted text built by an RSLTextBuilder.
 * The text is positioned within the content bounds according to an alignment and padding, as defined in RSLBounds.
 * To use, set the bounds, then call setText(..).
 */

public class RSLTextContainer extends RSLUIObject 
{
	private RSLTextBuilder textBuilder;
	private int drawX;
	private int drawY;
	private int alignment;
	private int xPadding;
	private int yPadding;
	
	public RSLTextContainer()
	{
		this(0, 0, 0);
		
	}
	
	public RSLTextContainer(int alignment)
	{
		this(alignment, 0, 0);
	}
	
	public RSLTextContainer(int alignment, int xPadding, int yPadding)
	{
		this.textBuilder = new RSLTextBuilder();
		
		this.drawX = 0;
		this.drawY = 0;
		this.alignment = alignment;		
		this.xPadding = xPadding;
		this.yPadding = yPadding;
	}
	
	@Override
	public void drawContent(Canvas canvas, Rect contentBounds, Paint paint)
	{
		this.textBuilder.draw(canvas, this.drawX, this.drawY);
	}
	
	/**
	 * Bounds must be set first; content width sets the wrap width and the builder's size then
	 * positions it within the content bounds.
	 */
	public void setText(String textString)
	{
		this.textBuilder.setText(this.getContentWidth(), textString);
		
		// The builder's width is the max width given, not the measured text width.
		this.drawX = RSLBounds.getLeftAligned(this.getContentBounds().left, this.getContentBounds().right, this.textBuilder.getWidth(), alignment, xPadding);
		this.drawY = RSLBounds.getTopAligned(this.getContentBounds().top, this.getContentBounds().bottom, this.textBuilder.getHeight(), alignment, yPadding);
		
	}
	
	public void setXPadding(int xPadding)
	{
		this.xPadding = xPadding;
	}
	
	public void setYPadding(int yPadding)
	{
		this.yPadding = yPadding;
	}
}
