/*
 * Persists game settings through RSLSettings under the name "SlingSharkSettings". init() loads the
 * trackball flag, the last used name and four score arrays into static fields, and saveSettings
 * writes them back. getBest and setBest route to one of those arrays by game type, difficulty and
 * score type. The arrays stay null until init() runs, so calling either accessor earlier throws
 * NullPointerException.
 */
package com.raltavel.slingsharkLite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.raltavel.RSL.PromotionDialog;
import com.raltavel.RSL.PromotionWindow;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLSettings;

public class Settings extends RSLSettings {
    public static final String DEFAULT_NAME = "Unknown";
    public static String lastUsedName = DEFAULT_NAME;
    private static final boolean DEFAULT_USE_TRACKBALL = false;
    public static boolean useTrackBall = DEFAULT_USE_TRACKBALL;
    /**
     * Each of these arrays is indexed by difficulty and is replaced by the stored copy in init().
     */
    protected static int[] arcadeHighScores;
    protected static int[] arcadeBestCombos;
    protected static int[] skillShotHighScores;
    protected static int[] skillShotTotalRounds;
    /**
     * Length 3, so stored score arrays hold one slot per difficulty, indices 0 to 2. Each of the
     * four stats starts from its own copy.
     */
    protected static final int[] DEFAULT_HIGH_SCORES = new int[3];

    public Settings(Bundle savedInstanceState) {
        super(savedInstanceState, "SlingSharkSettings");
    }

    @Override
    public void init() {
        super.init();
        useTrackBall = getBooleanEntry("useTrackBall", DEFAULT_USE_TRACKBALL);
        // The storage keys here must match the ones in saveSettings character for character,
        // including the trailing space in the skill shot key. Changing only one side loses the
        // stored array.
        arcadeHighScores = (int[])getObject("arcadeHighScores", DEFAULT_HIGH_SCORES.clone());
        arcadeBestCombos = (int[])getObject("arcadeBestCombos", DEFAULT_HIGH_SCORES.clone());
        skillShotHighScores = (int[])getObject("skillShotHighScores ", DEFAULT_HIGH_SCORES.clone());
        skillShotTotalRounds = (int[])getObject("skillShotTotalRounds", DEFAULT_HIGH_SCORES.clone());
        lastUsedName = getStringEntry("lastUsedName", DEFAULT_NAME);
        // This runs only after every field above has been loaded.
        Preferences.syncPreferences();
    }

    @Override
    public void saveSettings(SharedPreferences.Editor inEditor) {
        setStringEntry(inEditor, "lastUsedName", lastUsedName, DEFAULT_NAME);
        setBooleanEntry(inEditor, "useTrackBall", useTrackBall, DEFAULT_USE_TRACKBALL);
        setObject("arcadeHighScores", arcadeHighScores);
        setObject("arcadeBestCombos", arcadeBestCombos);
        setObject("skillShotHighScores ", skillShotHighScores);
        setObject("skillShotTotalRounds", skillShotTotalRounds);
        setStringEntry(inEditor, "lastUsedName", lastUsedName, DEFAULT_NAME);
        // The base class saves its own fields after the ones here, using the same editor.
        super.saveSettings(inEditor);
    }

    /**
     * inGameType ARCADE means arcade, anything else means skill shot. inScoreType 0 means score,
     * anything else means combo or rounds. A difficulty outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getBest(int inGameType, int inDifficulty, int inScoreType) {
        if (inGameType == GameEngine.ARCADE) {
            if (inScoreType == 0) {
                return arcadeHighScores[inDifficulty];
            } else {
                return arcadeBestCombos[inDifficulty];
            }
        } else {
            if (inScoreType == 0) {
                return skillShotHighScores[inDifficulty];
            } else {
                return skillShotTotalRounds[inDifficulty];
            }
        }
    }

    /**
     * Routing follows getBest exactly. The value is written with no comparison, so the caller
     * decides whether it is a new best. For example, setBest(ARCADE, 1, 2, 500) writes
     * arcadeBestCombos[1] = 500, since any nonzero score type selects combos.
     */
    public static void setBest(int inGameType, int inDifficulty, int inScoreType, int inScore) {
        if (inGameType == GameEngine.ARCADE) {
            if (inScoreType == 0) {
                arcadeHighScores[inDifficulty] = inScore;
            } else {
                arcadeBestCombos[inDifficulty] = inScore;
            }
        } else {
            if (inScoreType == 0) {
                skillShotHighScores[inDifficulty] = inScore;
            } else {
                skillShotTotalRounds[inDifficulty] = inScore;
            }
        }
    }

    public String getAnnouncementTitle() {
        return "";
    }
    public String getAnnouncementString() {
        return "";
    }

    public void showAnnouncement() {
        // The inherited showAnnouncement flag decides whether the promotion dialog opens. It is
        // started from the application context and given a promotion index and a title template as
        // extras.
        if (showAnnouncement) 
        {
            Intent i = new Intent(RSLMainApp.app, PromotionDialog.class);
            i.putExtra("index", PromotionWindow.GEM_BUSTER);
            i.putExtra("title", "New Update: ^0");
            RSLMainApp.app.startActivity(i);
        }
        
        // The base implementation runs whether or not the dialog was launched.
        super.showAnnouncement();
    }

}
