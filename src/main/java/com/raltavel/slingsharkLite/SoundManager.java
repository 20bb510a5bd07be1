package com.raltavel.slingsharkLite;

import com.raltavel.RSL.RSLSoundManager;

/**
 * The game's sounds, by the numbers the game plays them with: 1 shot, 2 shark hit, 3 explosion
 * and extra life, 4 splash.
 */
public class SoundManager extends RSLSoundManager
{
	public SoundManager()
	{
		// Order matters: the game plays each sound by its place in this array.
		soundResourceArray = new int[] { R.raw.book_largeoldopen, R.raw.swish_360spin2, R.raw.blood_splat_gib16,
				R.raw.explo_energyfireball02, R.raw.foot_deepwater_walk04 };
	}
}
