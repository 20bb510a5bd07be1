package com.raltavel.RSL;

/**
 * Called by LinePerPixel for each pixel of a line; returning true stops the walk.
 */
public interface PixelOnLineInterface {
	/**
	 * user is passed through from drawLine unchanged.
	 */
	boolean handlePixel(int x, int y, Object user);
}
