/*
 * Shows the game's settings screen, built from an XML preference resource, and keeps a static
 * music flag in step with the saved settings. Tapping the online-scores entry opens NameDialog.
 * Whenever the screen is paused, syncPreferences reads the saved music choice from the default
 * shared preferences into useMusic, so other code can check that field without opening the
 * preferences.
 */
package com.raltavel.slingsharkLite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;

import com.raltavel.RSL.RSLDebug;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLPreferences;

public class Preferences extends RSLPreferences
{
	private static final String OPT_MUSIC = "music";
	private static final boolean OPT_MUSIC_DEF = true;
	
	private static final String OPT_ONLINE_SCORE = "online_scores";

	/**
	 * Holds the default of true until syncPreferences first runs, so a read before any sync sees
	 * music as on.
	 */
	public static boolean useMusic = Preferences.OPT_MUSIC_DEF;
	
	private Preference onlineScorePref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		RSLDebug.println("ON CREATE PREFERENCES");
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.preferences);

        onlineScorePref = (Preference)findPreference(OPT_ONLINE_SCORE);
        // Returning true from the listener marks the click as handled.
        onlineScorePref.setOnPreferenceClickListener(new OnPreferenceClickListener()
        {
        	public boolean onPreferenceClick(Preference preference)
        	{
        		Intent i = new Intent(RSLMainApp.app, NameDialog.class);
        		RSLMainApp.app.startActivity(i);
        		
        		return true;
        	}
        });		
	}
		
	public static void syncPreferences()
	{
		// Uses the application-wide context rather than this activity, so the method can be called
		// without a Preferences instance.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RSLMainApp.app);
		
		Preferences.useMusic = prefs.getBoolean(Preferences.OPT_MUSIC, Preferences.OPT_MUSIC_DEF);
	}
	
	@Override
	protected void onPause()
	{
		// Runs each time the screen is paused, so changes made here reach useMusic as the user
		// leaves.
		Preferences.syncPreferences();
		super.onPause();
	}
}
