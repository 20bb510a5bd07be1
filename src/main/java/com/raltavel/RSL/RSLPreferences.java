package com.raltavel.RSL;

import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Base of the app's preference screen. Keeps static caches of the engine's sound and vibration
 * settings, refreshed from the default SharedPreferences when the screen is left.
 */
public class RSLPreferences extends PreferenceActivity {

	private static final String OPT_SOUNDS = "sounds";
	private static final String OPT_VIBRATIONS = "vibrations";
	private static final boolean OPT_SOUNDS_DEF = true;
	private static final boolean OPT_VIBRATIONS_DEF = true;

	/**
	 * These defaults apply until syncRSLPreferences first runs.
	 */
	private static boolean useSounds = OPT_SOUNDS_DEF;
	private static boolean useVibrations = OPT_VIBRATIONS_DEF;

	public static void syncRSLPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RSLMainApp.app);
		useSounds = prefs.getBoolean(OPT_SOUNDS, OPT_SOUNDS_DEF);
		useVibrations = prefs.getBoolean(OPT_VIBRATIONS, OPT_VIBRATIONS_DEF);
	}

	public static boolean useSounds() {
		return useSounds;
	}

	public static boolean useVibrations() {
		return useVibrations;
	}

	@Override
	protected void onPause() {
		// Refreshed before super.onPause, so changes made on this screen apply as soon as it is
		// left.
		syncRSLPreferences();
		super.onPause();
	}
}
