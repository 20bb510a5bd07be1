package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Contains methods for drawing and code for aligning Bitmaps, Strings, etc.
 *
 */
public class RSLBounds {
	/**
	 * Anchors left.
	 */
	public final static int ALIGN_LEFT = 1 << 0;

	/**
	 * Anchors right.
	 */
	public final static int ALIGN_RIGHT = 1 << 1;

	/**
	 * Anchor center.
	 */
	public final static int ALIGN_HCENTER = 0;

	/**
	 * Anchors top.
	 */
	public final static int ALIGN_TOP = 1 << 2;

	/**
	 * Anchors bottom.
	 */
	public final static int ALIGN_BOTTOM = 1 << 3;

	/**
	 * Anchor middle.
	 */
	public final static int ALIGN_VCENTER = 0;

	/**
	 * Default Horizontal Justification.
	 */
	public final static int JUSTIFY_HDEFAULT = 0;

	/**
	 * Justifies left.
	 */
	public final static int JUSTIFY_LEFT = 1 << 6;

	/**
	 * Justifies right.
	 */
	public final static int JUSTIFY_RIGHT = 1 << 7;

	/**
	 * Justifies horizontally centered.
	 */
	public final static int JUSTIFY_HCENTER = 1 << 4;


	/**
	 * Default Vertical Justification.
	 */
	public final static int JUSTIFY_VDEFAULT = 0;


	/**
	 * Justifies top.
	 */
	public final static int JUSTIFY_TOP = 1 << 8;


	/**
	 * Justifies bottom.
	 */
	public final static int JUSTIFY_BOTTOM = 1 << 9;


	/**
	 * Justifies vertically centered.
	 */
	public final static int JUSTIFY_VCENTER = 1 << 5;


	public static void drawAnimation(Canvas g, Animation anim,
									 int subViewport_x1, int subViewport_y1,
									 int subViewport_x2, int subViewport_y2,
									 final int align, final int horizontalOffset,
									 final int verticalOffset, final Paint pen) {
		final int draw_x = getLeftAligned(subViewport_x1, subViewport_x2,
				anim.getWidth(), align, horizontalOffset);
		final int draw_y = getTopAligned(subViewport_y1, subViewport_y2, anim
				.getHeight(), align, verticalOffset);
		anim.draw(g, draw_x, draw_y, pen);
	}


	/**
	 * Draws an Animation.
	 * @param g
	 * @param anim
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param pen
	 */
	public static void drawAnimation(Canvas g, Animation anim,
									 int subViewport_x1, int subViewport_y1,
									 int subViewport_x2, int subViewport_y2,
									 final int align, final Paint pen) {
		drawAnimation(g, anim, subViewport_x1, subViewport_y1, subViewport_x2,
				subViewport_y2, align, 0, 0, pen);
	}


	/**
	 * Draws an Animation.
	 * @param g
	 * @param anim
	 * @param subViewport
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawAnimation(Canvas g, Animation anim,
									 final Rect subViewport, final int align,
									 final int horizontalOffset,
									 final int verticalOffset, Paint pen) {
		drawAnimation(g, anim, subViewport.left, subViewport.top, subViewport.right,
				subViewport.bottom, align, horizontalOffset, verticalOffset, pen);
	}


	/**
	 * Draws an Animation.
	 * @param g
	 * @param anim
	 * @param subViewport
	 * @param align
	 * @param pen
	 */
	public static void drawAnimation(Canvas g, Animation anim,
									 final Rect subViewport, final int align, final Paint pen) {
		drawAnimation(g, anim, subViewport.left, subViewport.top, subViewport.right,
				subViewport.bottom, align, 0, 0, pen);
	}

	// drawBitmap

	public static void drawBitmap(Canvas g, Bitmap bitmap,
								  int subViewport_x1, int subViewport_y1, int subViewport_x2,
								  int subViewport_y2, final int align, final int horizontalOffset,
								  final int verticalOffset, final Paint pen) {

		final int draw_x = getLeftAligned(subViewport_x1, subViewport_x2,
				bitmap.getWidth(), align, horizontalOffset);

		final int draw_y = getTopAligned(subViewport_y1, subViewport_y2,
				bitmap.getHeight(), align, verticalOffset);

		g.drawBitmap(bitmap, draw_x, draw_y, pen);
	}


	/**
	 * Draws a Bitmap source Rect.
	 * @param g
	 * @param bitmap
	 * @param bitmapRect
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawBitmap(Canvas g, Bitmap bitmap,
								  Rect bitmapRect, int subViewport_x1, int subViewport_y1,
								  int subViewport_x2, int subViewport_y2, final int align,
								  final int horizontalOffset, final int verticalOffset,
								  final Paint pen) {
		final int draw_x = getLeftAligned(subViewport_x1, subViewport_x2,
				bitmapRect.width(), align, horizontalOffset);

		final int draw_y = getTopAligned(subViewport_y1, subViewport_y2,
				bitmapRect.height(), align, verticalOffset);

		RSLPen.drawBitmap(g, pen, draw_x, draw_y, bitmap, bitmapRect);
	}


	/**
	 * Draws a Bitmap source Rect.
	 * @param g
	 * @param bitmap
	 * @param bitmapRect
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param pen
	 */
	public static void drawBitmap(Canvas g, Bitmap bitmap,
								  Rect bitmapRect, int subViewport_x1, int subViewport_y1, int subViewport_x2,
								  int subViewport_y2, final int align, final Paint pen) {
		drawBitmap(g, bitmap, bitmapRect, subViewport_x1, subViewport_y1, subViewport_x2,
				subViewport_y2, align, 0, 0, pen);
	}


	/**
	 * Draws a bitmap.
	 * @param g
	 * @param bitmap
	 * @param subViewport
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawBitmap(Canvas g, Bitmap bitmap,
								  final Rect subViewport, final int align,
								  final int horizontalOffset, final int verticalOffset,
								  final Paint pen) {
		drawBitmap(g, bitmap, subViewport.left, subViewport.top, subViewport.right,
				subViewport.bottom, align, horizontalOffset, verticalOffset, pen);
	}


	/**
	 * Draws a bitmap.
	 * @param g
	 * @param bitmap
	 * @param subViewport
	 * @param align
	 * @param pen
	 */
	public static void drawBitmap(Canvas g, Bitmap bitmap,
								  final Rect subViewport, final int align, final Paint pen) {
		drawBitmap(g, bitmap, subViewport.left, subViewport.top, subViewport.right,
				subViewport.bottom, align, 0, 0, pen);
	}


	/**
	 * Draws a bitmap.
	 * @param g
	 * @param bitmap
	 * @param bitmapRect
	 * @param subViewport
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawBitmap(Canvas g, Bitmap bitmap,
								  Rect bitmapRect, final Rect subViewport, final int align,
								  final int horizontalOffset, final int verticalOffset, final Paint pen) {

		drawBitmap(g, bitmap, bitmapRect, subViewport.left, subViewport.top, subViewport.right,
				subViewport.bottom, align, horizontalOffset, verticalOffset, pen);
	}


	/**
	 * Draws a bitmap.
	 * @param g
	 * @param bitmap
	 * @param bitmapRect
	 * @param subViewport
	 * @param align
	 * @param pen
	 */
	public static void drawBitmap(Canvas g, Bitmap bitmap,
								  Rect bitmapRect, final Rect subViewport, final int align, final Paint pen) {
		drawBitmap(g, bitmap, bitmapRect, subViewport.left, subViewport.top, subViewport.right,
				subViewport.bottom, align, 0, 0, pen);
	}

	// drawBitmapArray


	/**
	 * Draws a Vertical Bitmap Array.
	 * @param g
	 * @param bitmapArray
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawBitmapArray(Canvas g, Bitmap[] bitmapArray,
									   int subViewport_x1, int subViewport_y1, int subViewport_x2,
									   int subViewport_y2, final int align, final int horizontalOffset,
									   final int verticalOffset, final Paint pen) {

		// The whole column is aligned vertically by its summed height. Each bitmap is then aligned
		// horizontally by its own width, so narrower bitmaps are centred or anchored individually.
		final int totalHeight = RSLUtilities
				.getVerticalBitmapArrayHeight(bitmapArray);
		int draw_y = getTopAligned(subViewport_y1, subViewport_y2, totalHeight,
				align, verticalOffset);

		for (int i = 0; i < bitmapArray.length; i++) {
			final int draw_x = getLeftAligned(subViewport_x1, subViewport_x2,
					bitmapArray[i].getWidth(), align, horizontalOffset);

			g.drawBitmap(bitmapArray[i], draw_x, draw_y, pen);

			draw_y += bitmapArray[i].getHeight();
		}
	}


	/**
	 * Draws a Vertical Bitmap Array.
	 * @param g
	 * @param bitmapArray
	 * @param subViewport
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawBitmapArray(Canvas g, Bitmap[] bitmapArray,
									   final Rect subViewport, final int align,
									   final int horizontalOffset, final int verticalOffset,
									   final Paint pen) {
		drawBitmapArray(g, bitmapArray, subViewport.left, subViewport.top,
				subViewport.right, subViewport.bottom, align, horizontalOffset,
				verticalOffset, pen);
	}


	/**
	 * Draws a Vertical Bitmap Array.
	 * @param g
	 * @param bitmapArray
	 * @param subViewport
	 * @param align
	 * @param pen
	 */
	public static void drawBitmapArray(Canvas g, Bitmap[] bitmapArray,
									   final Rect subViewport, final int align, final Paint pen) {
		drawBitmapArray(g, bitmapArray, subViewport.left, subViewport.top,
				subViewport.right, subViewport.bottom, align, 0, 0, pen);
	}

	// drawString


	/**
	 * Draws a string.
	 * @param g
	 * @param text
	 * @param textColor
	 * @param shadowColor
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawString(Canvas g, CharSequence text,
								  final int textColor, final int shadowColor, int subViewport_x1,
								  int subViewport_y1, int subViewport_x2, int subViewport_y2,
								  final int align, final int horizontalOffset,
								  final int verticalOffset, final Paint pen) {
		// The line height is ascent plus descent. Paint.ascent() is negative, hence the sign flip.
		final int height = Math.round(-pen.ascent() + pen.descent());
		final int width = Math.round(pen.measureText(text, 0, text.length()));
		final int draw_x = getLeftAligned(subViewport_x1, subViewport_x2, width, align, horizontalOffset);
		// Canvas text is drawn from its baseline, so the aligned top is pushed down by the ascent.
		// Example: ascent -12 and a top of 40 put the baseline at 52.
		final int draw_y = (int) (getTopAligned(subViewport_y1, subViewport_y2, height, align, verticalOffset) + (-pen
				.ascent()));

		// setColor also replaces the Paint's alpha, so the caller's alpha is saved and restored to
		// keep fades working.
		final int alpha = pen.getAlpha();
		pen.setColor(textColor);
		pen.setAlpha(alpha);
		RSLPen.drawText(g, text, draw_x, draw_y, shadowColor, pen);
	}

	/**
	 * Draws a string.
	 * @param g
	 * @param text
	 * @param textColor
	 * @param shadowColor
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param pen
	 */
	public static void drawString(Canvas g, CharSequence text,
								  final int textColor, final int shadowColor, int subViewport_x1,
								  int subViewport_y1, int subViewport_x2, int subViewport_y2,
								  final int align, final Paint pen) {
		drawString(g, text, textColor, shadowColor, subViewport_x1,
				subViewport_y1, subViewport_x2, subViewport_y2, align, 0, 0,
				pen);
	}

	public static void drawString(Canvas g, CharSequence text,
								  final int textColor, final int shadowColor, final Rect subViewport,
								  final int align, final int horizontalOffset, final int verticalOffset,
								  final Paint pen) {
		drawString(g, text, textColor, shadowColor, subViewport.left,
				subViewport.top, subViewport.right, subViewport.bottom, align,
				horizontalOffset, verticalOffset, pen);
	}

	public static void drawString(Canvas g, CharSequence text,
								  final int textColor, final int shadowColor, final Rect subViewport,
								  final int align, final Paint pen) {
		drawString(g, text, textColor, shadowColor, subViewport, align, 0, 0,
				pen);
	}


	/**
	 * Draws an array of strings.
	 * @param g
	 * @param text
	 * @param font
	 * @param textColor
	 * @param shadowColor
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawString(Canvas g, CharSequence[] text, RSLFont font,
								  final int textColor, final int shadowColor, int subViewport_x1,
								  int subViewport_y1, int subViewport_x2, int subViewport_y2,
								  final int align, final int horizontalOffset,
								  final int verticalOffset, final Paint pen) {
		// Total block height is measured once so the whole set of lines is aligned as a unit. Each
		// line is then aligned horizontally on its own width.
		int draw_y = getTopAligned(subViewport_y1, subViewport_y2, RSLUtilities
				.getTextArrayHeight(text, font), align, verticalOffset);

		for (int i = 0; i < text.length; i++) {
			final CharSequence line = text[i];
			final int draw_x = getLeftAligned(subViewport_x1, subViewport_x2,
					font.getWidth(line), align, horizontalOffset);

			// Alpha is saved before setColor, which would overwrite it, and re-applied after. The
			// same pen is reused for every line.
			final int alpha = pen.getAlpha();
			pen.setColor(textColor);
			pen.setAlpha(alpha);
			font.applyFont(pen);
			RSLPen.drawText(g, line, draw_x, draw_y + -font.getAscent(),
					shadowColor, pen);

			// Each line advances by its ascent plus descent. This must match what
			// getTextArrayHeight sums or the vertical alignment drifts.
			draw_y += font.getDescent() + -font.getAscent();
		}
	}


	/**
	 * Draws an array of strings.
	 * @param g
	 * @param text
	 * @param fonts
	 * @param textColors
	 * @param shadowColors
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawString(Canvas g, CharSequence[] text, RSLFont[] fonts,
								  final int[] textColors, final int[] shadowColors,
								  int subViewport_x1, int subViewport_y1, int subViewport_x2,
								  int subViewport_y2, final int align, final int horizontalOffset,
								  final int verticalOffset, final Paint pen) {
		// Each line uses its own font, colour and shadow, indexed in parallel with text. fonts and
		// textColors must be at least as long as text.
		int draw_y = getTopAligned(subViewport_y1, subViewport_y2, RSLUtilities
				.getTextArrayHeight(text, fonts), align, verticalOffset);

		for (int i = 0; i < text.length; i++) {
			final RSLFont font = fonts[i];
			final CharSequence line = text[i];
			final int draw_x = getLeftAligned(subViewport_x1, subViewport_x2,
					font.getWidth(line), align, horizontalOffset);

			final int draw_bottomy = draw_y + -font.getAscent();
			// A null shadowColors array falls back to opaque black for every line.
			final int shadowColor = shadowColors == null ? 0xff000000
					: shadowColors[i];

			final int alpha = pen.getAlpha();
			pen.setColor(textColors[i]);
			pen.setAlpha(alpha);
			font.applyFont(pen);
			RSLPen.drawText(g, line, draw_x, draw_bottomy, shadowColor,
					pen);

			// The next line starts at this line's baseline plus its descent, the same advance as
			// ascent plus descent.
			draw_y = font.getDescent() + draw_bottomy;
		}
	}

	/**
	 * Draws an array of strings.
	 * @param g
	 * @param text
	 * @param fonts
	 * @param textColors
	 * @param shadowColors
	 * @param subViewport
	 * @param align
	 * @param pen
	 */
	public static void drawString(Canvas g, CharSequence[] text,
								  RSLFont[] fonts, final int[] textColors, final int[] shadowColors,
								  final Rect subViewport, final int align, final Paint pen) {
		drawString(g, text, fonts, textColors, shadowColors, subViewport.left, subViewport.top,
				subViewport.right, subViewport.bottom, align, 0, 0, pen);
	}


	/**
	 * Draws an array of strings.
	 * @param g
	 * @param text
	 * @param font
	 * @param textColor
	 * @param shadowColor
	 * @param subViewport_x1
	 * @param subViewport_y1
	 * @param subViewport_x2
	 * @param subViewport_y2
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawStringArray(Canvas g, CharSequence[] text, RSLFont font,
									   final int textColor, final int shadowColor, int subViewport_x1,
									   int subViewport_y1, int subViewport_x2, int subViewport_y2,
									   final int align, final int horizontalOffset, final int verticalOffset,
									   final Paint pen) {
		drawString(g, text, font, textColor, shadowColor, subViewport_x1,
				subViewport_y1, subViewport_x2, subViewport_y2, align,
				horizontalOffset, verticalOffset, pen);
	}


	/**
	 * Draws an array of strings.
	 * @param g
	 * @param text
	 * @param font
	 * @param textColor
	 * @param shadowColor
	 * @param subViewport
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawStringArray(Canvas g, CharSequence[] text, RSLFont font,
									   final int textColor, final int shadowColor, final Rect subViewport,
									   final int align, final int horizontalOffset, final int verticalOffset,
									   final Paint pen) {
		drawString(g, text, font, textColor, shadowColor, subViewport.left,
				subViewport.top, subViewport.right, subViewport.bottom, align,
				horizontalOffset, verticalOffset, pen);
	}


	/**
	 * Draws an array of strings.
	 * @param g
	 * @param text
	 * @param fonts
	 * @param textColors
	 * @param shadowColors
	 * @param subViewport
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param pen
	 */
	public static void drawStringArray(Canvas g, CharSequence[] text,
									   RSLFont[] fonts, final int[] textColors, final int[] shadowColors,
									   final Rect subViewport, final int align, final int horizontalOffset,
									   final int verticalOffset, final Paint pen) {
		drawString(g, text, fonts, textColors, shadowColors, subViewport.left, subViewport.top,
				subViewport.right, subViewport.bottom, align, horizontalOffset, verticalOffset, pen);

	}


	/**
	 * Returns a new Rect that will align with the source Rect properly.
	 * @param src_x1
	 * @param src_y1
	 * @param src_x2
	 * @param src_y2
	 * @param draw_width
	 * @param draw_height
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @return
	 */
	public static Rect getAlignmentRect(int src_x1, int src_y1, int src_x2, int src_y2,
										int draw_width, int draw_height, final int align, final int horizontalOffset,
										final int verticalOffset) {
		final int rect_x1 = RSLBounds.getLeftAligned(src_x1, src_x2, draw_width,
				align, horizontalOffset);
		final int rect_y1 = RSLBounds.getTopAligned(src_y1, src_y2,
				draw_height, align, verticalOffset);
		// The returned Rect has exactly the requested size, placed where the draw methods would
		// put it for the same align flags and offsets.
		return new Rect(rect_x1, rect_y1, rect_x1 + draw_width, rect_y1 + draw_height);
	}


	/**
	 * Returns a new Rect that will align with the source Rect properly.
	 * @param src
	 * @param draw_width
	 * @param draw_height
	 * @param align
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @return
	 */
	public static Rect getAlignmentRect(final Rect src, int draw_width,
										int draw_height, final int align, final int horizontalOffset,
										final int verticalOffset) {
		return getAlignmentRect(src.left, src.top, src.right, src.bottom, draw_width,
				draw_height, align, horizontalOffset, verticalOffset);
	}


	/**
	 * Use this to quickly find the correct x offset for the drawing using the input anchors.
	 * @param subViewport_x1
	 * @param subViewport_x2
	 * @param drawWidth
	 * @param align
	 * @param horizontalOffset
	 * @return
	 */
	public static int getLeftAligned(final int subViewport_x1, final int subViewport_x2, final int drawWidth,
									 final int align, final int horizontalOffset) {
		int drawX = subViewport_x1;

		// set beginning x
		if ((align & ALIGN_LEFT) == ALIGN_LEFT) {
			drawX = subViewport_x1;
		} else if ((align & ALIGN_RIGHT) == ALIGN_RIGHT) {
			drawX = subViewport_x2 - drawWidth;
		} else {
			// Centre uses integer division, so an odd leftover pixel goes to the right. Example:
			// x1=0, x2=101, width 20 gives 0 + 81/2 = 40.
			drawX = subViewport_x1 + (subViewport_x2 - subViewport_x1 - drawWidth) / 2;
		}

		// add aligns
		if ((align & JUSTIFY_LEFT) == JUSTIFY_LEFT) {
			drawX -= drawWidth;
		} else if ((align & JUSTIFY_RIGHT) == JUSTIFY_RIGHT) {
			drawX += drawWidth;
		} else if ((align & JUSTIFY_HCENTER) == JUSTIFY_HCENTER) {
			// Example: centred anchor at 40 with width 20 and JUSTIFY_HCENTER gives 40 - 10 = 30.
			drawX -= (drawWidth / 2);
		}

		// add offset
		return drawX + horizontalOffset;
	}


	/**
	 * Returns the appropriate string draw X-coordinate based off of the string, its drawing rectangle, and the Paint.
	 * @param text
	 * @param subViewport_x1
	 * @param subViewport_x2
	 * @param align
	 * @param horizontalOffset
	 * @param pen
	 * @return
	 */
	public static int getLeftAlignedString(CharSequence text, final int subViewport_x1,
										   final int subViewport_x2, final int align, final int horizontalOffset,
										   final Paint pen) {
		final int width = Math.round(pen.measureText(text, 0, text.length()));
		return getLeftAligned(subViewport_x1, subViewport_x2, width, align, horizontalOffset);
	}


	/**
	 * Use this to quickly find the correct y offset for the drawing using the input anchors.
	 * @param subViewport_y1
	 * @param subViewport_y2
	 * @param drawHeight
	 * @param align
	 * @param verticalOffset
	 * @return
	 */
	public static int getTopAligned(final int subViewport_y1, final int subViewport_y2,
									final int drawHeight, final int align, final int verticalOffset) {
		int drawY = subViewport_y1;

		// set beginning y
		if ((align & ALIGN_TOP) == ALIGN_TOP) {
			drawY = subViewport_y1;

		} else if ((align & ALIGN_BOTTOM) == ALIGN_BOTTOM) {
			drawY = subViewport_y2 - drawHeight;

		} else {
			// Example: y1=0, y2=100, height 30 gives 0 + 70/2 = 35. A height larger than the span
			// gives a start above y1.
			drawY = subViewport_y1 + (subViewport_y2 - subViewport_y1 - drawHeight) / 2;
		}

		// add aligns
		if ((align & JUSTIFY_TOP) == JUSTIFY_TOP) {
			drawY -= drawHeight;

		} else if ((align & JUSTIFY_BOTTOM) == JUSTIFY_BOTTOM) {
			drawY += drawHeight;

		} else if ((align & JUSTIFY_VCENTER) == JUSTIFY_VCENTER) {
			drawY -= drawHeight / 2;
		}

		// add offset
		return drawY + verticalOffset;
	}


	/**
	 * Returns the appropriate string draw Y-coordinate based off of the string, its drawing rectangle, and the Paint.
	 * @param text
	 * @param subViewport_y1
	 * @param subViewport_y2
	 * @param align
	 * @param verticalOffset
	 * @param pen
	 * @return
	 */
	public static int getTopAlignedString(CharSequence text, final int subViewport_y1,
										  final int subViewport_y2, final int align, final int verticalOffset,
										  final Paint pen) {
		// Returns a baseline y, not a top, matching what drawString passes to the text call.
		final int height = Math.round(-pen.ascent() + pen.descent());
		return (int) (getTopAligned(subViewport_y1, subViewport_y2, height, align, verticalOffset) + (-pen
				.ascent()));
	}
}
