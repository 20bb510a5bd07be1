package com.raltavel.RSL;

/**
 * Walks the pixels of a line with Bresenham's algorithm.
 */
public class LinePerPixel {

	/**
	 * Hands each pixel from (x1, y1) to (x2, y2) to cb. Returns false as soon as cb returns true,
	 * and true when the whole line was walked.
	 */
	public static boolean drawLine(PixelOnLineInterface cb, int x1, int y1, int x2, int y2, Object user) {
		int dx = Math.abs(x2 - x1), sx = x1 < x2 ? 1 : -1;
		int dy = -Math.abs(y2 - y1), sy = y1 < y2 ? 1 : -1;
		// dy is kept negative, so one error term serves every direction. Example: (0,0) to (3,1)
		// visits (0,0), (1,0), (2,1), (3,1).
		int err = dx + dy;
		while (true) {
			if (cb.handlePixel(x1, y1, user)) {
				return false;
			}
			// Both endpoints are handed over; a line from a point to itself calls cb once.
			if (x1 == x2 && y1 == y2) {
				return true;
			}
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y1 += sy;
			}
		}
	}
}
