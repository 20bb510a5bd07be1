/*
 * Provides a splash screen that plays an intro sequence, then a loading phase, then hands control
 * to a target window. Progress is tracked in a static state: NONE until the first draw, INTRO
 * while the intro plays, and LAUNCH_THREAD once a LaunchThread starts. It ends at LOADED, or at
 * LOCKED when the user check fails. During loading, the intro sequence is given a value range from
 * 0 to launchSteps. The constructor sets the game timer rate to 30, and switchToApp restores the
 * previous rate.
 */
package com.raltavel.RSL;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class RSLSplashWindow extends RSLScreenWindow
{
	public abstract void launch ();
	
	protected static int WHITE_FLASH_LENGTH;
	protected static final int NONE = -1;
	protected static final int INTRO = 0;
	protected static final int LAUNCH_THREAD = 1;
	protected static final int LOADED = 4;
	protected static final int LOCKED = 5;
	/**
	 * Static, so it is shared by every splash instance.
	 */
	protected static int state = NONE;
	public static IntroSequence introSequence;
	public static int launchSteps;
	private int oldGameTimerRate;
	protected RSLScreenWindow targetWindow;
	/**
	 * A value of -1 means no theme fades in; switchToApp only fades when the ID is 0 or more.
	 */
	protected int fadeInThemeId = -1;
	
	public RSLSplashWindow (int launchSteps)
	{
		this (launchSteps, -1, -1);
	}
	
	public RSLSplashWindow (int launchSteps, int splashId)
	{
		this (launchSteps, -1, splashId);
	}
	
	public RSLSplashWindow (int launchSteps, int fadeInThemeId, int splashId)
	{
		super (splashId);
		
		// Static, so each new splash overwrites the step count used by switchToLaunching.
		RSLSplashWindow.launchSteps = launchSteps;
		this.fadeInThemeId = fadeInThemeId;

		introSequence = new RSLIntroSequence ();
		
		oldGameTimerRate = RSLMainApp.getGameTimerRate ();
		RSLMainApp.updateGameTimerRate (30);
		
		System.gc ();
	}

	protected void aboutToShowTarget ()
	{
		
	}
	
	/**
	 * Acts only in INTRO, so a touch during loading does not start a second LaunchThread.
	 */
	public void advanceToLaunching ()
	{
		if ((introSequence != null) && (state == INTRO))
		{
			introSequence.skip ();
			switchToLaunching ();
		}
	}
	
	public void draw (Canvas canvas, Paint paint)
	{
		if (state == NONE)
		{
			// The first frame moves NONE to INTRO and registers the exception handler.
			switchToIntro ();
		}

		// always start with a blank screen!
		paint.setColor (0xff000000);
		RSLPen.fillRect (canvas, paint, 0, 0, getWidth (), getHeight ());
		
		// When update returns false during INTRO, the intro is treated as finished and loading
		// begins.
		if ((!introSequence.update ()) && (state == INTRO))
		{
			switchToLaunching ();
		}

		// Alpha is reset to full on every frame before drawing.
		introSequence.setAlpha (255);
		introSequence.draw (canvas, paint);
	}
	
	public RSLScreenWindow getTargetWindow ()
	{
		return targetWindow;
	}

	protected void handleThemeOnActivate ()
	{
		// RSLSplashWindows have the minimum requirements, the app can override this in their subclass to handle things better
	}
	
	protected void handleThemeOnDeactivate ()
	{
	}
	
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		boolean result = false;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back ends the whole process rather than leaving the splash for another window.
				android.os.Process.killProcess (android.os.Process.myPid ());
				result = true;
				break;

			default:
				result = super.onKeyDown (keyCode, event);
		}

		return result;
	}

	public void onShow ()
	{
		// Skips init while the screen width is still unknown; onWindowResize runs init again once
		// a size arrives.
		if (RSLMainApp.SCREEN_WIDTH > 0)
		{
			introSequence.init ();
		}
	}
	
	public boolean onTouchEvent (MotionEvent event)
	{
		advanceToLaunching ();
		return true;
	}
	
	public void onTransitionOutComplete ()
	{
		aboutToShowTarget ();
		introSequence.recycle ();
	}
	
	public void onWindowResize(int newWidth, int newHeight)
	{
		introSequence.init ();
	}
	
	public void setTargetWindow (RSLScreenWindow targetWindow)
	{
		this.targetWindow = targetWindow;
	}
	
	protected void switchToApp ()
	{
		state = LOADED;

		// Skips the fade when the theme is already expected to be playing.
		if ((fadeInThemeId >= 0) && (!RSLMainApp.themeManager.expectedToBePlaying (fadeInThemeId)))
		{
			RSLMainApp.themeManager.fadeIn (fadeInThemeId, 15, 75);
		}

		RSLMainApp.updateGameTimerRate (oldGameTimerRate);

		// An OpenGL target is switched to at once; any other target fades in over 15, or 0 when
		// quick launch is on while debugging.
		if (targetWindow.isOpenGL ())
		{
			RSLMainApp.switchToWindow (targetWindow);
		}
		else
		{
			RSLMainApp.fadeToWindow (targetWindow, (RSLDebug.quickLaunch && RSLDebug.debugging ? 0 : 15));
		}
	}
	
	public void switchToFadeSplashOut ()
	{
		if ((RSLDebug.userProtected == true) && (RSLDebug.isValidUser () == false))
		{
			// LOCKED makes no window switch, so the splash stays on screen.
			state = LOCKED;
		}
		else
		{
			switchToApp ();
		}
	}

	public void switchToIntro ()
	{
		RSLExceptionHandler.register ();
		state = INTRO;
	}
	
	public void switchToLaunching ()
	{
		// The state is set before the thread starts, and the sequence's value range is then set
		// from 0 to launchSteps.
		state = LAUNCH_THREAD;
		new LaunchThread ().start ();
		introSequence.setValue (0);
		introSequence.setMinValue (0);
		introSequence.setMaxValue (launchSteps);
	}
}
