/*
 * Shared tuning constants: animation rates, timer speed, grow and decay ratios, movement speeds,
 * message duration and curve precision.
 */
package com.raltavel.slingsharkLite;

public class Const {
	public static final int SHARK_ANIMATE_SLOW = 2;
	public static final int SHARK_ANIMATE_FAST = 1;

	public static final int TIMER_SPEED = 30;
	
	public static final int GROW_NUMERATOR = 2;
	public static final int GROW_DENOMINATOR = 1;
	public static final int DECAY_NUMERATOR = 3;
	public static final int DECAY_DENOMINATOR = 2;
	public static final int PIRATE_SPEED = 35000;
	public static final int SHARK_ADVANCE_SPEED = 15000;
	/**
	 * Same value as CannonBall's private CANNONBALL_SPEED, which is the constant CannonBall
	 * actually uses.
	 */
	public static final int CANNON_BALL_SPEED = 22000;
	
	public static final int MESSAGE_DURATION = 10;
	public static final int CURVE_PRECISION = 7;
}
