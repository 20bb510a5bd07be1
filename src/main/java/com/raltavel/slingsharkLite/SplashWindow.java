package com.raltavel.slingsharkLite;

import android.content.Intent;

import com.raltavel.RSL.LowMemoryDialog;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLScreenWindow;
import com.raltavel.RSL.RSLSplashWindow;

/**
 * Shows the intro while the game's art loads, one Globals step at a time, then hands over to the
 * target window with the theme fading in.
 */
public class SplashWindow extends RSLSplashWindow
{
	public SplashWindow(RSLScreenWindow inTargetWindow)
	{
		super(Globals.LOAD_STEPS, 0, -1);
		setTargetWindow(inTargetWindow);
	}

	/**
	 * Runs on the launch thread. Running out of memory asks LowMemoryDialog, whose OK ends the app.
	 */
	public void launch()
	{
		try
		{
			for (int step = 0; step < Globals.LOAD_STEPS; step++)
			{
				Globals.load(step);
				// step + 1, so the last step reports LOAD_STEPS.
				introSequence.setValue(step + 1);
			}
		}
		catch (OutOfMemoryError e)
		{
			// launch runs off the UI thread, so the dialog is started on it. The remaining steps
			// are skipped and progress stops where it was.
			RSLMainApp.app.runOnUiThread(new Runnable()
			{
				public void run()
				{
					RSLMainApp.app.startActivityForResult(new Intent(RSLMainApp.app, LowMemoryDialog.class), RSLMainApp.END_APP_REQUEST);
				}
			});
		}
	}
}
