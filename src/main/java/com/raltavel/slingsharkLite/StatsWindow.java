/*
 * Builds its text lines once in onShow from GameEngine.playerStats and the new-best flags,
 * choosing an arcade or a skill shot layout, and draw only paints those stored lines as rows. A
 * released touch or the Back key returns to the title window. onShow must run before draw, since
 * lines is only filled there.
 */
package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.raltavel.RSL.EasyRsrc;
import com.raltavel.RSL.RSLBounds;
import com.raltavel.RSL.RSLFont;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLScreenWindow;

/**
 * The results of the game just ended, with the bests it beat. A tap goes back to the title.
 */
public class StatsWindow extends RSLScreenWindow
{
	private static final RSLFont STATS_FONT = new RSLFont(Typeface.SANS_SERIF, Paint.ANTI_ALIAS_FLAG, 16);
	private String[] lines;

	@Override
	public void onShow()
	{
		PlayerStats stats = GameEngine.playerStats;
		// The leading space keeps the record note apart from the text of the line it is appended
		// to.
		String record = " " + EasyRsrc.getString(R.string.YOUR_RECORD);
		String scoreLine = EasyRsrc.getString(R.string.SCORE_STRING, "" + stats.score) + (GameEngine.newBestScore ? record : "");
		// Arcade gets seven lines and the other type six; the second best flag marks the max combo
		// line in arcade and the rounds completed line otherwise.
		if (GameEngine.isArcadeGame())
		{
			lines = new String[] { EasyRsrc.getString(R.string.STATS_RESULTS), scoreLine,
					EasyRsrc.getString(R.string.MAX_COMBO_STRING, "" + stats.largestCombo) + (GameEngine.newBestSecondScore ? record : ""),
					EasyRsrc.getString(R.string.MAX_COMBO_SHIFTER_STRING, "" + stats.largestComboWithColorShifter),
					EasyRsrc.getString(R.string.TOTAL_KILLS_STRING, "" + stats.numKills),
					EasyRsrc.getString(R.string.SHOT_PERCENT_STRING, "" + stats.numShots),
					EasyRsrc.getString(R.string.BARRELS_HIT_STRING, "" + stats.numBarrelsHit) };
		}
		else
		{
			lines = new String[] { EasyRsrc.getString(R.string.STATS_RESULTS), scoreLine,
					EasyRsrc.getString(R.string.TOTAL_ROUNDS_STRING, "" + GameEngine.skillShotWavesCompleted) + (GameEngine.newBestSecondScore ? record : ""),
					EasyRsrc.getString(R.string.TOTAL_KILLS_STRING, "" + stats.numKills),
					EasyRsrc.getString(R.string.MAX_SHARKS_STRING, "" + stats.maxSharksSeen),
					EasyRsrc.getString(R.string.LIVES_STRING, "" + stats.maxLives) };
		}
	}

	public void draw(Canvas inCanvas, Paint inPaint)
	{
		inCanvas.drawColor(Color.rgb(10, 30, 70));
		STATS_FONT.applyFont(inPaint);
		// Each row is the font's full height plus 8 pixels; with the first row at y 60, row i
		// spans 60 + i * lineHeight down to the next row's top.
		int lineHeight = STATS_FONT.getDescent() - STATS_FONT.getAscent() + 8;
		for (int i = 0; i < lines.length; i++)
		{
			// Row 0, the results heading, is yellow; the rest are white.
			RSLBounds.drawString(inCanvas, lines[i], i == 0 ? Color.YELLOW : Color.WHITE, Color.MAGENTA, 0, 60 + i * lineHeight,
					RSLMainApp.SCREEN_WIDTH, 60 + (i + 1) * lineHeight, 0, inPaint);
		}
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the release switches windows, but every touch is reported as handled.
		if (event.getAction() == MotionEvent.ACTION_UP)
			RSLMainApp.switchToWindow(SlingShark.mTitleWindow);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		RSLMainApp.switchToWindow(SlingShark.mTitleWindow);
		return true;
	}
}
