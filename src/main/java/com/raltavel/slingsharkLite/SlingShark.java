package com.raltavel.slingsharkLite;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.raltavel.RSL.RSLHelpDialog;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLScreenWindow;
import com.raltavel.RSL.RSLSurfaceView;

/**
 * The game's activity: it starts the engine and shows the splash, which loads the art and hands
 * over to the title window.
 */
public class SlingShark extends RSLMainApp
{
	public static RSLScreenWindow mTitleWindow;
	public static RSLScreenWindow mStatsDialog;
	public static GameWindow mGameWindow;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		Resources.init();
		init(new RSLSurfaceView(this), new Settings(icicle), new SoundManager(), new ThemeManager(), Const.TIMER_SPEED, false);

		//WINDOWS
		mGameWindow = new GameWindow();
		mTitleWindow = new TitleWindow();
		mStatsDialog = new StatsWindow();
		// The splash is reachable through GameEngine as well; when loading ends it hands over to
		// the title window.
		GameEngine.splashWindow = new SplashWindow(mTitleWindow);
		mSplashWindow = GameEngine.splashWindow;
		switchToWindow(mSplashWindow);
	}

	@Override
	public void startHelp()
	{
		startActivity(new Intent(this, RSLHelpDialog.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.options_menu, menu);
		return true;
	}

	/**
	 * Leaving the activity pauses a running game and the draw thread, and saves the settings.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// Checked under lock so the current window cannot change between the test and the pause.
		synchronized (lock)
		{
			if (currentWindow == mGameWindow)
				GameEngine.pause();
		}
		// The game is paused before the draw thread stops.
		surfaceView.onPause();
		// Saved on every pause, since the process may end while in the background.
		settings.saveSettings();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Only the surface resumes; a paused game stays paused.
		surfaceView.onResume();
	}
}
