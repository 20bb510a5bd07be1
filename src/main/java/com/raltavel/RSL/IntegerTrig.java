package com.raltavel.RSL;

/**
 * Trigonometry on whole degrees from lookup tables; sine and cosine are scaled by 1000.
 */
public class IntegerTrig {

	private static final int[] SIN = new int[360];

	static {
		for (int a = 0; a < 360; a++) {
			SIN[a] = (int) Math.round(Math.sin(Math.toRadians(a)) * 1000);
		}
	}

	private static int normalize(int angle) {
		// Java's % keeps the sign, so -90 % 360 is -90, which becomes 270.
		angle %= 360;
		return angle < 0 ? angle + 360 : angle;
	}

	public static int sin(int angle) {
		return SIN[normalize(angle)];
	}

	public static int cos(int angle) {
		// cos(a) equals sin(a + 90).
		return SIN[normalize(angle + 90)];
	}

	/**
	 * Angle of (dx, dy) in degrees, 0 to 359, y first as in Math.atan2.
	 */
	public static int atan2(int dy, int dx) {
		// Math.atan2 gives -180 to 180 degrees. After rounding, -90 becomes 270, and both -180 and
		// 180 become 180.
		return normalize((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))));
	}
}
