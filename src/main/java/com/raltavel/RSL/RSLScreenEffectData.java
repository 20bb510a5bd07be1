/*
 * Holds the parameters of one step in an element's effect sequence; arrays of these go to
 * RSLScreenEffectController.setData. Each constructor tags the step with one of four type
 * constants and fills only the fields for that kind. All other fields stay at Java defaults,
 * except that the effect constructor also sets sound defaults explicitly.
 */
package com.raltavel.RSL;

public class RSLScreenEffectData {
	/**
	 * Values for type; which fields matter depends on the tag.
	 */
	protected static final int EFFECT = 0;
	protected static final int MOTION = 1;
	protected static final int SOUND = 2;
	protected static final int IDLE = 3;

	/**
	 * Negative constants, so they never equal a non-negative length.
	 */
	public static final int IDLE_PLAY_FULL_ON_CLICK = -1;
	public static final int IDLE_SKIP_ON_CLICK = -2;

	protected int type;
	public int durationLength;
	
	//motion-specific
	//motion-specific-speed
	public double xSpeed;
	public double ySpeed;
	public double xAcceleration;
	public double yAcceleration;
	//motion-specific-magnification (1 = 100%)
	public double minMagnification;
	public double maxMagnification;
	//motion-specific-fading
	public int minAlpha; //0-255
	public int maxAlpha; //0-255
	public int motionStyle;
	public int motionDistance;
	
	public int rotationStyle;
	
	//sound-specific
	public int soundId;
	public int volume;
	public int vibrationLength;
	public float playbackRate;
	
	//idle-specific
	public int idleLength;
	
	//for motion
	public RSLScreenEffectData(double xSpeed, double ySpeed, double xAcceleration, double yAcceleration) {
		this.xSpeed = xSpeed;
		this.ySpeed = ySpeed;
		this.xAcceleration = xAcceleration;
		this.yAcceleration = yAcceleration;
		type = MOTION;
	}

	//for idle
	public RSLScreenEffectData(int idleLength) {
		this.idleLength = idleLength;
		type = IDLE;
	}

	/**
	 * Sound step with volume 100 and playbackRate 0.
	 */
	public RSLScreenEffectData(int soundId, int vibrationLength) {
		this(soundId, 100, vibrationLength, 0f);
	}

	public RSLScreenEffectData(int soundId, int volume, int vibrationLength) {
		this(soundId, volume, vibrationLength, 0f);
	}
	
	/**
	 * Effect step with rotationStyle 0.
	 */
	public RSLScreenEffectData(int durationLength, int motionStyle, int motionDistance, double minMagnification, double maxMagnification, int minAlpha, int maxAlpha) {
		this(durationLength, motionStyle, motionDistance, minMagnification, maxMagnification, minAlpha, maxAlpha, 0);
	}

	/**
	 * Effect step combining a duration, a motion style and distance, magnification and alpha
	 * ranges, and a rotation style. Speeds and accelerations stay 0.
	 */
	public RSLScreenEffectData(int durationLength, int motionStyle, int motionDistance, double minMagnification, double maxMagnification, int minAlpha, int maxAlpha, int rotationStyle) {
		this.durationLength = durationLength;
		
		//motion style and motion distance
		this.motionStyle = motionStyle;
		this.motionDistance = motionDistance;
		//from size
		this.minMagnification = minMagnification;
		this.maxMagnification = maxMagnification;
		//from alpha
		this.minAlpha = minAlpha;
		this.maxAlpha = maxAlpha;
		
		this.rotationStyle = rotationStyle;
		
		//defaults
		this.soundId = -1;
		this.volume = 0;
		this.vibrationLength = -1;

		this.idleLength = 0;
		this.playbackRate = 0;
		type = EFFECT;
	}

	/**
	 * Full sound step; durationLength and all motion fields stay 0.
	 */
	public RSLScreenEffectData(int soundId, int volume, int vibrationLength, float playbackRate) {
		this.soundId = soundId;
		this.volume = volume;
		this.vibrationLength = vibrationLength;
		this.playbackRate = playbackRate;
		type = SOUND;
	}
}
