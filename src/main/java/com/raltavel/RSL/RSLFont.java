package com.raltavel.RSL;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A typeface with its paint flags and size in pixels, measured once through its own Paint.
 */
public class RSLFont {

	private final Typeface typeface;
	private final int flags;
	private final int size;
	/**
	 * Private, so applying this font to other paints never changes its measurements.
	 */
	private final Paint measure = new Paint();

	public RSLFont(Typeface typeface, int flags, int size) {
		this.typeface = typeface;
		this.flags = flags;
		this.size = size;
		applyFont(measure);
	}

	/**
	 * Sets the paint's flags, typeface and text size to this font's.
	 */
	public void applyFont(Paint p) {
		p.setFlags(flags);
		p.setTypeface(typeface);
		p.setTextSize(size);
	}

	/**
	 * Distance above the baseline, negative like Paint.ascent().
	 */
	public int getAscent() {
		// Flooring the negative ascent rounds away from the baseline, e.g. -11.2 gives -12; with
		// the ceiling of descent, the glyphs always fit.
		return (int) Math.floor(measure.ascent());
	}

	public int getDescent() {
		return (int) Math.ceil(measure.descent());
	}

	public int getWidth(CharSequence text) {
		// Rounded up, so a fractional width is never cut short.
		return (int) Math.ceil(measure.measureText(text, 0, text.length()));
	}
}
