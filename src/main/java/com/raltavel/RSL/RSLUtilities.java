package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Random;

/**
 * Static helpers shared by the engine: random numbers, range conversion, distances, measuring and
 * rendering text, and cutting bitmap strips.
 */
public class RSLUtilities {

	/**
	 * One generator shared by every random helper.
	 */
	private static final Random random = new Random();

	/**
	 * Approximate length of the vector (dx, dy) without a square root: the larger component plus
	 * half the smaller one.
	 */
	public static int approximateDistance(int dx, int dy) {
		dx = Math.abs(dx);
		dy = Math.abs(dy);
		// Integer halving of the smaller side: (3, 4) gives 4 + 1 = 5 exactly, while (10, 10)
		// gives 15 against a true 14.1.
		return Math.max(dx, dy) + Math.min(dx, dy) / 2;
	}

	/**
	 * Clamps value to [min, max].
	 */
	public static int constrain(int min, int value, int max) {
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * Maps value linearly from [fromMin, fromMax] onto [toMin, toMax]; the target range may be
	 * reversed. 15 of [0, 20] gives 191 of [0, 255].
	 */
	public static int convertRanges(int value, int fromMin, int fromMax, int toMin, int toMax) {
		// An empty source range would divide by zero, so every value maps to toMin instead.
		if (fromMax == fromMin) {
			return toMin;
		}
		// The product is taken in long so it cannot overflow int before the division, which
		// truncates toward zero: 15 * 255 = 3825, / 20 = 191. Values outside the source range are
		// not clamped.
		return toMin + (int) ((long) (value - fromMin) * (toMax - toMin) / (fromMax - fromMin));
	}

	/**
	 * Floating form of convertRanges: 5 of [-15, 15] on [-225, 225] gives 75.
	 */
	public static double convertRanges(double value, float fromMin, float fromMax, float toMin, float toMax) {
		if (fromMax == fromMin) {
			return toMin;
		}
		// Not clamped: a value outside the source range maps outside the target range.
		return toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin);
	}

	/**
	 * Cuts count frames of firstFrame's size out of src, lying in a horizontal line from
	 * firstFrame. Each frame is a new bitmap.
	 */
	public static Bitmap[] createBmpArray(Bitmap src, Rect firstFrame, int count) {
		Bitmap[] frames = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			// Frame i starts i frame widths right of firstFrame.left, so the whole strip must lie
			// inside src. A count of 0 gives an empty array.
			frames[i] = Bitmap.createBitmap(src, firstFrame.left + i * firstFrame.width(), firstFrame.top,
					firstFrame.width(), firstFrame.height());
		}
		return frames;
	}

	/**
	 * Moves each colour channel percent of the way towards black.
	 */
	public static int darkenColorByPercentage(int color, int percent) {
		// 0 leaves the colour as it is and 100 gives black; alpha is kept. Channels truncate: 200
		// at 25 percent gives 150.
		int keep = 100 - percent;
		return Color.argb(Color.alpha(color), Color.red(color) * keep / 100, Color.green(color) * keep / 100,
				Color.blue(color) * keep / 100);
	}

	/**
	 * Appends value to out with at least minIntDigits integer digits and exactly decimals
	 * decimals, without creating strings, so it can run every frame.
	 */
	public static void formatDouble(double value, int minIntDigits, int decimals, RSLStringBuilder out) {
		if (value < 0) {
			out.append('-');
			value = -value;
		}
		// scale is 10 to the power decimals, so 2 decimals give 100.
		long scale = 1;
		for (int i = 0; i < decimals; i++) {
			scale *= 10;
		}
		// Rounding happens before the split so a carry reaches the whole part: 1.996 with 2
		// decimals gives 200, printed as "2.00".
		long scaled = Math.round(value * scale);
		long whole = scaled / scale;
		long fraction = scaled % scale;
		// A whole part of 0 still counts as one digit.
		int digits = 1;
		for (long w = whole / 10; w > 0; w /= 10) {
			digits++;
		}
		for (int i = digits; i < minIntDigits; i++) {
			out.append('0');
		}
		out.append(whole);
		if (decimals > 0) {
			out.append('.');
			// Fraction digits go out from the most significant one, so leading zeros stay:
			// fraction 5 at scale 100 prints "05".
			for (long s = scale / 10; s > 0; s /= 10) {
				out.append((char) ('0' + (fraction / s) % 10));
			}
		}
	}

	/**
	 * Manhattan distance: the steps along x plus the steps along y.
	 */
	public static int getCityBlockDistance(int x1, int y1, int x2, int y2) {
		return Math.abs(x2 - x1) + Math.abs(y2 - y1);
	}

	/**
	 * Height of one row of bitmaps placed side by side: the tallest of them.
	 */
	public static int getHorizontalBitmapArrayHeight(Rect[] rects) {
		int height = 0;
		for (Rect r : rects) {
			height = Math.max(height, r.height());
		}
		return height;
	}

	/**
	 * Width of one row of bitmaps placed side by side: the sum of their widths.
	 */
	public static int getHorizontalBitmapArrayWidth(Rect[] rects) {
		int width = 0;
		for (Rect r : rects) {
			width += r.width();
		}
		return width;
	}

	/**
	 * Random number from min to max, both included.
	 */
	public static int getRand(int min, int max) {
		// An empty or one-value range returns min without touching the generator.
		if (max <= min) {
			return min;
		}
		// The nextInt bound is exclusive, hence the + 1.
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * Random variation about value, up to amount either way.
	 */
	public static int getRandAbout(int value, int amount) {
		return value + getRand(-amount, amount);
	}

	/**
	 * Every line takes the one font's height.
	 */
	public static int getTextArrayHeight(CharSequence[] lines, RSLFont font) {
		return lines.length * (font.getDescent() - font.getAscent());
	}

	/**
	 * Sum of ascent and descent of each line in its own font.
	 */
	public static int getTextArrayHeight(CharSequence[] lines, RSLFont[] fonts) {
		// fonts needs an entry for every line.
		int height = 0;
		for (int i = 0; i < lines.length; i++) {
			height += fonts[i].getDescent() - fonts[i].getAscent();
		}
		return height;
	}

	/**
	 * Summed height of bitmaps stacked one on another.
	 */
	public static int getVerticalBitmapArrayHeight(Bitmap[] bitmaps) {
		int height = 0;
		for (Bitmap b : bitmaps) {
			height += b.getHeight();
		}
		return height;
	}

	/**
	 * Rect's right and bottom are exclusive, so the result is exactly w by h.
	 */
	public static Rect newXYWH(int x, int y, int w, int h) {
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Renders the lines, each in its font and colour with a one pixel outline, into one bitmap,
	 * turned by rotation (0, 90, 180 or 270 degrees).
	 */
	public static Bitmap renderTextBitmap(String[] lines, RSLFont[] fonts, int[] colors, int[] outlineColors,
			int rotation, Paint paint) {
		// Starts at 1 so the bitmap is never zero-sized; the + 2 leaves a pixel each side for the
		// outline.
		int width = 1;
		for (int i = 0; i < lines.length; i++) {
			width = Math.max(width, fonts[i].getWidth(lines[i]) + 2);
		}
		// Same floor of 1 and two-pixel margin as the width.
		int height = Math.max(1, getTextArrayHeight(lines, fonts) + 2);
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		int y = 1;
		for (int i = 0; i < lines.length; i++) {
			fonts[i].applyFont(paint);
			// Each line is centred in the widest line's width.
			int x = (width - fonts[i].getWidth(lines[i])) / 2;
			// y is the top of the line; subtracting the ascent gives the baseline for drawText.
			int baseline = y - fonts[i].getAscent();
			if (outlineColors != null) {
				paint.setColor(outlineColors[i]);
				// The outline is the text drawn at each one-pixel offset in the outline colour,
				// before the fill, so the fill lies on top.
				for (int dx = -1; dx <= 1; dx++) {
					for (int dy = -1; dy <= 1; dy++) {
						canvas.drawText(lines[i], x + dx, baseline + dy, paint);
					}
				}
			}
			paint.setColor(colors[i]);
			canvas.drawText(lines[i], x, baseline, paint);
			y += fonts[i].getDescent() - fonts[i].getAscent();
		}
		// A multiple of 360 returns the drawn bitmap itself, with no copy.
		if (rotation % 360 == 0) {
			return bmp;
		}
		Matrix m = new Matrix();
		m.postRotate(rotation);
		// At 90 or 270 degrees the result has width and height swapped.
		Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
		// Only the rotated copy outlives this call.
		bmp.recycle();
		return rotated;
	}

	/**
	 * Word wraps text into lines no wider than wrapWidth in font; a single word wider than that
	 * gets a line of its own.
	 */
	public static String[] stringToStringArray(String text, int wrapWidth, RSLFont font) {
		ArrayList<String> lines = new ArrayList<String>();
		// Every newline ends a line. String.split drops trailing empty strings, so trailing
		// newlines add no lines.
		for (String paragraph : text.split("\n")) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				// A word moves to a new line only if the line already holds text, so a word too
				// wide for wrapWidth still gets a line to itself.
				if (line.length() > 0 && font.getWidth(line + " " + word) > wrapWidth) {
					lines.add(line.toString());
					line.setLength(0);
				}
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
			}
			lines.add(line.toString());
		}
		return lines.toArray(new String[lines.size()]);
	}
}
