package com.raltavel.RSL;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;

public class RSLMuzzleFlash implements RSLPoolObject {
	public static final int FLASH_DISTANCE = 35;
	public static final int FLASH_DISTANCE_OFFSET = 10;
	public static final int TRACER_DISTANCE = 150;
	public static final int TRACER_DISTANCE_OFFSET = 70;
	public static final int DEFAULT_FLASH_DURATION = 4;
	public static final int FLASH_COLOR = Color.rgb(0xff, 0xf2, 0x96);
	public static final int FLASH_ANGLE_RANGE = 5;

	public boolean dead = false;
	public int totalDuration, currentDuration;
	public int distance; // how long is the muzzle flash
	public int angleOffset; // the starting angle
	public int muzzleX, muzzleY; // Where this muzzle flash started
	public int muzzleAngle; // The initial angle that the muzzle flash starts at
	public boolean poolObject = false;
	private Paint flashPaint = new Paint();
	public int[] flashAngles = new int[8];
	public int[] flashLengths = new int[8];

	public static MaskFilter blur = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL);

	public RSLMuzzleFlash() {
		poolObject = true;
		flashPaint.setMaskFilter(blur);
		flashPaint.setStrokeWidth(1.5f);
	}

	public RSLPoolObject alloc() {
		return new RSLMuzzleFlash();
	}

	public void draw(Canvas canvas) {
		// Scales the remaining duration to the flash distance. The lines shrink as the flash
		// counts down, reaching 0 when currentDuration is 0.
		int flashLength = RSLUtilities.convertRanges(currentDuration, 0, totalDuration, 0, distance);
		flashPaint.setColor(FLASH_COLOR);
		flashPaint.setAlpha(70);
		for (int i = 0; i < flashAngles.length; i++) {
			int angle = muzzleAngle + flashAngles[i];
			for (int j = 0; j < FLASH_ANGLE_RANGE; j++) {
				// Each of the five lines in a ray is shorter by a tenth of flashLength. For
				// flashLength 100 the lengths are 100, 90, 80, 70, 60. Dividing by 1000 matches
				// the scale of IntegerTrig's results.
				int xEnd = muzzleX + (flashLength - (flashLength / 2) / FLASH_ANGLE_RANGE * j) * IntegerTrig.cos(angle)
						/ 1000;
				int yEnd = muzzleY + (flashLength - (flashLength / 2) / FLASH_ANGLE_RANGE * j) * IntegerTrig.sin(angle)
						/ 1000;
				canvas.drawLine(muzzleX, muzzleY, xEnd, yEnd, flashPaint);
			}
		}
	}

	public boolean isDead() {
		return dead;
	}

	/*
	 * Mark the muzzle flash for deletion.
	 */
	public void killMuzzleFlash() {
		dead = true;
		return;
	}

	/**
	 * The no-argument reset only marks the object dead. reset(ang, len, duration) revives it.
	 */
	public void reset() {
		dead = true;

		return;
	}

	/*
	 * Fast reset of a pool object with a new angle, length and duration.
	 */
	public void reset(int ang, int len, int duration) {
		totalDuration = duration;
		currentDuration = duration;

		// Lengths outside 1..TRACER_DISTANCE fall back to TRACER_DISTANCE (150), then get a random
		// variation about that value.
		if (len > 0 && len <= TRACER_DISTANCE) {
			distance = len;
		} else {
			distance = TRACER_DISTANCE;
		}

		distance = RSLUtilities.getRandAbout(distance, 33);
		angleOffset = ang;
		dead = false;
	}

	/*
	 * Sets the muzzle and calculates the angles and lengths of the flash lines.
	 */
	public void setMuzzle(int x, int y, int ang) {
		muzzleX = x;
		muzzleY = y;
		muzzleAngle = ang;
		// With 8 rays, FLASH_ANGLE_RANGE / 8 is 0 in integer math, so the step is 1. Angles run
		// −2..5, each jittered by −1..1.
		int angle = -FLASH_ANGLE_RANGE / 2;
		for (int i = 0; i < flashAngles.length; i++) {
			int randAngle = RSLUtilities.getRand(-1, 1);
			flashAngles[i] = angle + randAngle;
			int randDist = RSLUtilities.getRand(-FLASH_DISTANCE_OFFSET, FLASH_DISTANCE_OFFSET);
			// Each ray length is FLASH_DISTANCE ±10, kept between 15 and distance.
			flashLengths[i] = RSLUtilities.constrain(15,
					FLASH_DISTANCE + randDist, distance);
			angle += (FLASH_ANGLE_RANGE / flashAngles.length) + 1;
		}
	}

	/**
	 * Counts down the duration; returns false if the muzzle flash was already dead.
	 */
	public boolean update() {
		if (dead) {
			return false;
		}

		// Returns true even on the tick that kills it. The next call returns false.
		currentDuration--;

		if (currentDuration <= 0) {
			dead = true;
		}

		return true;
	}
}
