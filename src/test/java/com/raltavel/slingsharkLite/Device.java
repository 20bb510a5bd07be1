package com.raltavel.slingsharkLite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.raltavel.RSL.RSLExceptionHandler;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLScreenWindow;
import com.raltavel.RSL.RSLSplashWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the device for the program under Robolectric: it starts SlingShark in a fresh process as
 * the launcher would, gives it window focus, runs the main looper, and passes on touches, keys and
 * trackball events. The display is DeviceDisplay. Its runtime keeps uncaught exceptions in
 * crashes instead of ending the process.
 */
public class Device
{
	public final ActivityController<SlingShark> controller;
	public final SlingShark activity;
	/**
	 * Static, so it outlives every Device and is never cleared here; a test that causes a crash on
	 * purpose clears it itself.
	 */
	public static final List<Throwable> crashes = new ArrayList<Throwable>();

	public Device()
	{
		// This runs before the activity is built, so setup() starts from first-load static state
		// and not from what an earlier test left.
		newProcess();
		controller = Robolectric.buildActivity(SlingShark.class).setup();
		activity = controller.get();
		// setup() alone does not report window focus, so it is given here as a shown window would
		// get it.
		controller.windowFocusChanged(true);
	}

	/**
	 * What a new process starts with: the engine's static state as its classes first load.
	 */
	private static void newProcess()
	{
		setStatic(RSLSplashWindow.class, "state", -1);
		setStatic(RSLExceptionHandler.class, "defaultExceptionHandler", null);
		setStatic(RSLMainApp.class, "transitionMgr", null);
		RSLMainApp.currentWindow = null;
		GameEngine.liteDialogShown = false;
		GameEngine.gameState = GameEngine.WAITING;
		// Uncaught exceptions are collected instead of ending the process; tests assert the list
		// is empty when they finish.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
	}

	private static void setStatic(Class<?> inClass, String inName, Object inValue)
	{
		try
		{
			Field f = inClass.getDeclaredField(inName);
			f.setAccessible(true);
			f.set(null, inValue);
		}
		catch (ReflectiveOperationException e)
		{
			// A renamed or missing field fails at once instead of leaving stale state behind.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds; false if 20 seconds pass first. */
	public boolean waitFor(BooleanSupplier inCondition)
	{
		// Measured in wall time, so the 20 s limit holds whatever the looper's clock does.
		long end = System.currentTimeMillis() + 20000;
		while (!inCondition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				// Yields to the program's own threads, which idling the main looper does not run.
				Thread.sleep(1);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		// One more idle, so work posted by the step that met the condition has run before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Waits until the window shows with no transition under way. */
	public boolean waitForWindow(RSLScreenWindow inWindow)
	{
		return waitFor(() -> RSLMainApp.currentWindow == inWindow && inWindow.isVisible() && !RSLMainApp.isTransitioning());
	}

	/** Lets the draw thread run the given number of frames of game time. */
	public void frames(int inCount)
	{
		// For example, a rate of 30 ms and 10 frames waits until 300 ms of uptime have passed.
		long until = SystemClock.uptimeMillis() + inCount * RSLMainApp.getGameTimerRate();
		waitFor(() -> SystemClock.uptimeMillis() >= until);
	}

	public void touch(int inAction, int inX, int inY)
	{
		long now = SystemClock.uptimeMillis();
		// The event goes to the view, not the activity, so it passes through the view's touch
		// handling as a finger's would.
		activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, inAction, inX, inY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void tap(int inX, int inY)
	{
		touch(MotionEvent.ACTION_DOWN, inX, inY);
		touch(MotionEvent.ACTION_UP, inX, inY);
	}

	public void trackball(int inAction, float inDx, float inDy)
	{
		long now = SystemClock.uptimeMillis();
		// Unlike touch and key, there is no idle afterwards; callers wait for the effects they
		// need.
		activity.onTrackballEvent(MotionEvent.obtain(now, now, inAction, inDx, inDy, 0));
	}

	public void key(int inKeyCode)
	{
		activity.onKeyDown(inKeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, inKeyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activities the program started since the last call, oldest first. */
	public List<Intent> startedActivities()
	{
		List<Intent> started = new ArrayList<Intent>();
		ShadowActivity shadow = shadowOf(activity);
		// The shadow hands out the newest start first, and inserting at 0 restores start order.
		// Each call drains what it reads, so the next call sees only later starts.
		for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity())
			started.add(0, i);
		return started;
	}

	/** Writes what the screen shows to target/screens/NAME.png. */
	public File saveScreen(String inName) throws IOException
	{
		// This needs at least one posted frame, because copyScreen gives null before the first.
		Bitmap screen = DeviceDisplay.copyScreen();
		File file = new File("target/screens/" + inName + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Closes the program as the system does when it is left for good. */
	public void close()
	{
		// Static engine state stays as it is until the next Device resets it.
		controller.pause().stop().destroy();
	}
}
