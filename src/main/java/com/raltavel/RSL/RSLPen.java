/*
 * Static drawing helpers over an Android Canvas. Each draw* method sets the caller's Paint to
 * STROKE and each fill* method sets it to FILL, then draws; the style stays set after the call
 * returns. Rectangle variants can move their edges in or out, either by a stroke position that
 * getStrokeInset turns into pixels or by a plain fillOn amount. Overloads that take ints reuse
 * static RectF scratch objects, so no allocation happens per call. The bitmap methods clip the
 * canvas so that only a sub-rectangle of a larger bitmap appears.
 */
package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class RSLPen
{
	/**
	 * Scratch rectangle reused by the int drawRoundRect overloads. Its contents are only
	 * meaningful until the next call.
	 */
	static private RectF drawRoundRectRectF = new RectF();
	/**
	 * Scratch rectangle for the int fillRoundRect overload, kept separate from the one used for
	 * stroked round rects.
	 */
	static private RectF fillRoundRectRectF = new RectF();
	/**
	 * Scratch rectangle shared by the int overloads of drawOval and fillOval.
	 */
	static private RectF drawOvalRectF = new RectF();

	/**
	 * Values for getStrokeInset's strokeLocation. Android centres a stroke on the shape's edge, so
	 * half the stroke width falls on each side of it.
	 */
	static public final int STROKE_CENTER = 0;
	static public final int STROKE_INSIDE = 1;
	static public final int STROKE_OUTSIDE = 2;

	/**
	 * Draws only srcRect of bmp, with its top-left corner at (x, y), without scaling. Example:
	 * srcRect (32,16)-(64,48) at x=100, y=200 clips to (100,200)-(132,232). The whole bitmap is
	 * then drawn at (68,184), so source pixel (32,16) lands on (100,200). save/restore undoes the
	 * clip for later drawing.
	 */
	static public void drawBitmap(Canvas canvas, Paint paint, float x, float y, Bitmap bmp, Rect srcRect)
	{
		canvas.save();
		canvas.clipRect(x, y, x + srcRect.width(), y + srcRect.height(), Region.Op.INTERSECT);
		canvas.drawBitmap(bmp, x - srcRect.left, y - srcRect.top, paint);
		canvas.restore();
	}

	//Handy to know when the only bitmap that we want to draw is a tiny tiny slice of the actual bitmap
	static public void drawBitmap(Canvas canvas, Paint paint, Bitmap bmp, float dstLeft, float dstTop, float srcLeft, float srcTop, float srcRight, float srcBottom)
	{
		// Same as the Rect version, with the source bounds given as floats. The destination size
		// equals the source width and height.
		canvas.save();
		canvas.clipRect(dstLeft, dstTop, dstLeft + srcRight - srcLeft, dstTop + srcBottom - srcTop, Region.Op.INTERSECT);
		canvas.drawBitmap(bmp, dstLeft - srcLeft, dstTop - srcTop, paint);
		canvas.restore();
	}

	static public void drawOval(Canvas canvas, Paint paint, int left, int top, int right, int bottom)
	{
		// The style change is made on the caller's Paint and is not undone.
		paint.setStyle(Paint.Style.STROKE);  
		drawOvalRectF.set(left, top, right, bottom);
		canvas.drawOval(drawOvalRectF, paint);
	}

	static public void drawOval(Canvas canvas, Paint paint, RectF rect)
	{
		paint.setStyle(Paint.Style.STROKE);  
		canvas.drawOval(rect, paint);
	}
	
	static public void drawRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom)
	{
		paint.setStyle(Paint.Style.STROKE);  
		canvas.drawRect(left, top, right, bottom, paint);
	}

	static public void drawRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int inset)
	{
		// Turns a STROKE_* value into pixels. Example: with stroke width 4 and STROKE_INSIDE,
		// every edge moves in by 2, so the outer edge of the stroke meets the given bounds.
		inset = getStrokeInset(paint, inset);

		paint.setStyle(Paint.Style.STROKE);  
		canvas.drawRect(left + inset, top + inset, right - inset, bottom - inset, paint);
	}

	static public void drawRect(Canvas canvas, Paint paint, Rect rect)
	{
		paint.setStyle(Paint.Style.STROKE);  
		canvas.drawRect(rect, paint);
	}

	static public void drawRect(Canvas canvas, Paint paint, Rect rect, int inset)
	{
		drawRect(canvas, paint, rect.left, rect.top, rect.right, rect.bottom, inset);
	}

	static public void drawRoundRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int rX, int rY)
	{
		paint.setStyle(Paint.Style.STROKE);  
		drawRoundRectRectF.set(left, top, right, bottom);
		canvas.drawRoundRect(drawRoundRectRectF, rX, rY, paint);
	}

	static public void drawRoundRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int rX, int rY, int inset)
	{
		inset = getStrokeInset(paint, inset);

		paint.setStyle(Paint.Style.STROKE);  
		drawRoundRectRectF.set(left + inset, top + inset, right - inset, bottom - inset);
		canvas.drawRoundRect(drawRoundRectRectF, rX, rY, paint);
	}

	static public void drawRoundRect(Canvas canvas, Paint paint, Rect rect, int rX, int rY)
	{
		paint.setStyle(Paint.Style.STROKE);  
		drawRoundRectRectF.set(rect);
		canvas.drawRoundRect(drawRoundRectRectF, rX, rY, paint);
	}

	static public void drawRoundRect(Canvas canvas, Paint paint, Rect rect, int rX, int rY, int inset)
	{
		drawRoundRect(canvas, paint, rect.left, rect.top, rect.right, rect.bottom, rX, rY, inset);
	}

	/**
	 * Draws the text twice: an outline pass in outlineColor, using the paint's stroke width, then
	 * a fill pass in the paint's own colour on top of it.
	 */
	static public void drawText(Canvas canvas, CharSequence text, int x, int y, int outlineColor, Paint paint)
	{
		final int oldColor = paint.getColor();

		if (outlineColor != Color.MAGENTA)  //MAGENTA means no outline
		{
			    paint.setStyle(Paint.Style.STROKE);

			    // setColor also replaces alpha with the colour's own alpha. The current alpha is
			    // therefore read first and reapplied, so the outline fades with the paint.
			    int origAlpha = paint.getAlpha();
				paint.setColor(outlineColor);
				paint.setAlpha(origAlpha);
				canvas.drawText(text, 0, text.length(), x, y, paint);
		}

		// Restores the original colour and alpha and leaves the paint in FILL style for the fill
		// pass and for later callers.
		int origAlpha = paint.getAlpha();
		paint.setColor(oldColor);
		paint.setAlpha(origAlpha);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, 0, text.length(), x, y, paint);
	}

	/**
	 * Pure passthrough: the paint's style is not changed, so the text is drawn with whatever style
	 * it already has.
	 */
	static public void drawText(Canvas canvas, String text, int x, int y, Paint paint)
	{
		canvas.drawText(text, x, y, paint);
	}

	static public void fillOval(Canvas canvas, Paint paint, int left, int top, int right, int bottom)
	{
		paint.setStyle(Paint.Style.FILL);  
		drawOvalRectF.set(left, top, right, bottom);
		canvas.drawOval(drawOvalRectF, paint);
	}

	static public void fillOval(Canvas canvas, Paint paint, RectF rect)
	{
		paint.setStyle(Paint.Style.FILL);  
		canvas.drawOval(rect, paint);
	}

	static public void fillRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom)
	{
		fillRect(canvas, paint, left, top, right, bottom, 0);
	}

	/**
	 * fillOn shrinks every side by that many pixels. Example: (0,0,10,10) with fillOn 1 fills
	 * (1,1,9,9). A negative value grows the area, and the shorter overloads pass 0.
	 */
	static public void fillRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int fillOn)
	{
		paint.setStyle(Paint.Style.FILL);  
		canvas.drawRect(left + fillOn, top + fillOn, right - fillOn, bottom - fillOn, paint);
	}

	static public void fillRect(Canvas canvas, Paint paint, Rect rect)
	{
		fillRect(canvas, paint, rect.left, rect.top, rect.right, rect.bottom, 0);
	}

	static public void fillRect(Canvas canvas, Paint paint, Rect rect, int fillOn)
	{
		fillRect(canvas, paint, rect.left, rect.top, rect.right, rect.bottom, fillOn);
	}

	static public void fillRoundRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int rX, int rY)
	{
		fillRoundRect(canvas, paint, left, top, right, bottom, rX, rY, 0);
	}

	/**
	 * Same inset rule as fillRect. The corner radii are not adjusted for the inset.
	 */
	static public void fillRoundRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int rX, int rY, int fillOn)
	{
		paint.setStyle(Paint.Style.FILL);  
		fillRoundRectRectF.set(left + fillOn, top + fillOn, right - fillOn, bottom - fillOn);
		canvas.drawRoundRect(fillRoundRectRectF, rX, rY, paint);
	}

	static public void fillRoundRect(Canvas canvas, Paint paint, Rect rect, int rX, int rY)
	{
		fillRoundRect(canvas, paint, rect, rX, rY, 0);
	}

	static public void fillRoundRect(Canvas canvas, Paint paint, Rect rect, int rX, int rY, int fillOn)
	{
		fillRoundRect(canvas, paint, rect.left, rect.top, rect.right, rect.bottom, rX, rY, fillOn);
	}

	//This method adjusts the coordinates depending on where the stroke should appear
	static public int getStrokeInset(Paint paint, int strokeLocation)
	{
		// Example: stroke width 5 gives Math.round(2.5f) = 3. STROKE_INSIDE returns 3 and
		// STROKE_OUTSIDE returns -3. STROKE_CENTER or any other value returns 0.
		int insetBy = 0;

		if (strokeLocation == STROKE_INSIDE)
			insetBy = Math.round(paint.getStrokeWidth() / 2f);
		else if (strokeLocation == STROKE_OUTSIDE)
			insetBy = -Math.round(paint.getStrokeWidth() / 2f);

		return insetBy;
	}
}
