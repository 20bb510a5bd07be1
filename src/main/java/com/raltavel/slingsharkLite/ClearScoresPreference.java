/*
 * Settings dialog entry that, once confirmed, resets all four score tables to DEFAULT_HIGH_SCORES
 * and saves the settings. It starts enabled only if some arcade score, best combo, skill-shot
 * score or skill-shot round total is above zero, and it disables itself after a reset.
 */
package com.raltavel.slingsharkLite;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.raltavel.RSL.RSLMainApp;

public class ClearScoresPreference extends DialogPreference {
	public ClearScoresPreference(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    
	    boolean enabled = false;
	    // The loop runs over arcadeHighScores.length and uses the same index for the other three
	    // arrays, so they must be at least that long.
	    for (int i = 0; i < Settings.arcadeHighScores.length; i++) {
    		if (   (Settings.arcadeHighScores[i] > 0)
    			|| (Settings.arcadeBestCombos[i] > 0)
    			|| (Settings.skillShotHighScores[i] > 0)
    			|| (Settings.skillShotTotalRounds[i] > 0))
    		{
    			enabled = true;
    			break;
    		}
	    }
		this.setEnabled(enabled);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
	    if (positiveResult) {
		    // Clear my preferences here...
		    for (int i = 0; i < Settings.arcadeHighScores.length; i++) {
		    	Settings.arcadeHighScores[i] = Settings.DEFAULT_HIGH_SCORES[i];
		    	Settings.arcadeBestCombos[i] = Settings.DEFAULT_HIGH_SCORES[i];
		    	Settings.skillShotHighScores[i] = Settings.DEFAULT_HIGH_SCORES[i];
		    	Settings.skillShotTotalRounds[i] = Settings.DEFAULT_HIGH_SCORES[i];
		    }
		    RSLMainApp.settings.saveSettings();
		    
		    this.setEnabled(false);
	    }
	}
}
