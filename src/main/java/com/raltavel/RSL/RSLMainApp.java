/*
 * Hosts the game's screen windows inside one Android Activity, keeping the running instance and
 * the shared managers in static fields that other classes reach through this class. onCreate
 * stores the instance and looks up sensors, and init later wraps the supplied surface view in a
 * FrameLayout, records package data and starts the surface view's thread. Key, trackball and
 * sensor events are forwarded to currentWindow under the shared lock, and input only while that
 * thread is alive and no transition runs. A window change passes from the caller to the draw
 * thread and then to the UI thread, where onSwitchToWindow swaps the views and notifies the lock.
 */
package com.raltavel.RSL;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * RSLMainApp is the base Activity of the application.
 * 
 */
public abstract class RSLMainApp extends Activity implements SensorEventListener {

	/**
	 * Set in onCreate; init and the static helpers such as runOnDrawThread and switchToWindow
	 * dereference it, so they need onCreate to have run first.
	 */
	public static RSLMainApp app;

	private SurfaceHolder surfaceHolder;
	public RSLSurfaceView surfaceView;

	public static GL10 gl10;

	private ViewGroup rootView;
	private View windowLayout;

	public static RSLSettings settings;

	public static RSLSplashWindow mSplashWindow;

	/**
	 * Volatile so that reads made outside the lock, as in isOpenGL and onMenuOpened, see changes
	 * written under the lock by switchToWindow and transitionComplete on other threads.
	 */
	public static volatile RSLScreenWindow currentWindow;

	public static RSLScreenWindow[] windowArray;

	/**
	 * Non-null only while a fade runs: fadeToWindow sets it and transitionComplete clears it, and
	 * the key and trackball handlers drop input while it is set.
	 */
	protected static RSLTransitionMgr transitionMgr;

	static protected int gameTimerRate;

	public static int SCREEN_WIDTH;

	public static int SCREEN_HEIGHT;

	public static RSLSoundManager soundManager;

	public static RSLThemeManager themeManager;

	public static int APP_VERSION_CODE;

	public static String APP_VERSION;

	public static String APP_PACKAGE;

	public static String APP_FILE_PATH;

	public final static int END_APP_REQUEST = 0;

	public final static int REPORT_BUG_REQUEST = 1;

	/**
	 * Starts at REPORT_BUG_REQUEST (1) and getNextRequestCode pre-increments, so handed-out codes
	 * are 2, 3, 4 and so on, apart from the two fixed codes.
	 */
	public static int nextRequestCode = REPORT_BUG_REQUEST;

	public static Sensor accelerometer = null;

	public static Sensor orientationSensor = null;

	public static int glDrawMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	public RSLMainApp() {
		super();
		RSLDebug.println("***RSLMainApp()");
	}

	/**
	 * Generally each GL10 window should be in charge of its own view.
	 */
	public GL10 getGL10() {
		return gl10;
	}

	/**
	 * Reads the package information and sets up the root view, surface view and managers.
	 * 
	 * @param view
	 * @param settings
	 * @param soundManager
	 * @param themeManager
	 * @param gameTimerRate
	 * @param landscape
	 */
	protected void init(SurfaceView view, RSLSettings settings, RSLSoundManager soundManager,
			RSLThemeManager themeManager, int gameTimerRate, boolean landscape) {
		// Initialize static constants.
		PackageManager pm = app.getPackageManager();
		try {
			// On NameNotFoundException the version and path fields keep their earlier values (0 or
			// null on a first run) and the rest of init still runs.
			PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
			APP_VERSION_CODE = info.versionCode;
			APP_VERSION = info.versionName;
			APP_PACKAGE = info.packageName;
			APP_FILE_PATH = app.getFilesDir().getAbsolutePath();
			RSLDebug.println("RSLMainApp.APP_VERSION " + APP_VERSION);
			RSLDebug.println("RSLMainApp.APP_PACKAGE " + APP_PACKAGE);
			RSLDebug.println("RSLMainApp.FILES_PATH " + APP_FILE_PATH);
		} catch (PackageManager.NameNotFoundException e) {
			RSLDebug.printStackTrace(e);
			e.printStackTrace();
		}

		rootView = new FrameLayout(app);
		// The supplied view must be an RSLSurfaceView or this cast throws ClassCastException.
		surfaceView = (RSLSurfaceView) view;

		rootView.addView(surfaceView);
		setContentView(rootView);

		// Add callback to the surface holder to intercept events.
		surfaceHolder = view.getHolder();
		// The surface view itself receives the holder's created, changed and destroyed callbacks.
		surfaceHolder.addCallback(surfaceView);

		surfaceView.setFocusable(true); // make sure we get key events

		RSLMainApp.settings = settings;

		RSLMainApp.settings.init();

		RSLMainApp.soundManager = soundManager;

		RSLMainApp.themeManager = themeManager;
		RSLMainApp.gameTimerRate = gameTimerRate;

		// getWidth and getHeight return 0 until the view has been laid out, so these sizes reflect
		// the layout state at the moment init runs.
		SCREEN_WIDTH = surfaceView.getWidth();
		SCREEN_HEIGHT = surfaceView.getHeight();

		// Starts the surface view's thread; isThreadAlive, which gates every input handler,
		// depends on this.
		surfaceView.start();
	}

	public boolean isThreadAlive() {
		return surfaceView.isThreadAlive();
	}

	/**
	 * Method that is called by the game thread to process key events in the order they came in.
	 * 
	 * @param event
	 */
	public void keyEventFromQueue(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();

		switch (action) {
		case KeyEvent.ACTION_DOWN: // Need to make call to super.
			// Calls the Activity's base handler directly, so the event does not re-enter this
			// class's onKeyDown, which would hand it to the window again.
			super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.ACTION_UP: // Need to make call to super.
			super.onKeyUp(keyCode, event);
			break;
		case KeyEvent.ACTION_MULTIPLE:
			super.onKeyMultiple(keyCode, event.getRepeatCount(), event);
			break;
		default:
			break;
		}

		return;
	}

	public static boolean isOpenGL() {
		return currentWindow != null && currentWindow.isOpenGL();
	}

	public static boolean isTransitioning() {
		return transitionMgr != null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// A window that returns true consumes the result, so the fixed request codes below are
		// handled only when the current window declines.
		if (currentWindow != null && currentWindow.onActivityResult(requestCode, resultCode, intent)) {
			return;
		}

		if (requestCode == END_APP_REQUEST) { // Always handle this event.
			if (resultCode == RESULT_OK) {
				// onPause is invoked directly before the process is killed, since killProcess ends
				// the app without further lifecycle callbacks.
				onPause();
				Process.killProcess(Process.myPid());
			}
		} else if (requestCode == REPORT_BUG_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				// If there is an uncaught exception, get the exception info.
				String exceptionInfo = intent.getStringExtra(APP_PACKAGE + ".ExceptionInfo");
				RSLDebug.println("exceptionInfo = " + exceptionInfo);
				// start ACTION_SEND email client
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@gamestudio.example" });
				emailIntent.putExtra(Intent.EXTRA_TEXT, exceptionInfo);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, APP_PACKAGE + " v" + APP_VERSION + ", OS v"
						+ Build.VERSION.RELEASE + " Force Close Bug");
				// The message/rfc822 type restricts the chooser to apps that handle email.
				emailIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(emailIntent, "Compose"));
			}
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		app = this; // Set the global app variable

		SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		// getDefaultSensor returns null on devices without that sensor; the register methods check
		// for null before use.
		accelerometer = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		orientationSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	@Override
	public void onDestroy() {
		RSLDebug.println("RSLMainApp:onDestroy()");

		// The window is hidden, drawing stopped and sound released before super.onDestroy, each
		// guarded because init may never have run.
		if (currentWindow != null) {
			currentWindow.hide();
		}

		if (surfaceView != null) {
			surfaceView.stopDrawing();
		}
		if (soundManager != null) {
			soundManager.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Return true when the event cannot be dispatched to a window, so it counts as consumed.

		if (isThreadAlive() && transitionMgr == null && currentWindow != null && currentWindow.isVisible()) {
			// Holding the lock keeps the window from being switched mid-event; super is consulted
			// only if the window does not consume the key, and the else branch reports every key,
			// Back included, as consumed while input is blocked.
			synchronized (lock) {
				return (currentWindow.processKeyDown(keyCode, event) || super.onKeyDown(keyCode, event));
			}
		} else
			return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Same gating and lock as onKeyDown, applied to key releases.
		if (isThreadAlive() && transitionMgr == null && currentWindow != null && currentWindow.isVisible()) {
			synchronized (lock) {
				return (currentWindow.processKeyUp(keyCode, event) || super.onKeyUp(keyCode, event));
			}
		} else
			return true;
	}

	@Override
	public void onLowMemory() {
		RSLDebug.println("***Warning: Low Memory!");
		super.onLowMemory();
		System.gc();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		if (menu == null) {
			RSLExceptionHandler.warning("RSLMainApp: Error Menu is null!");
			// Returning false keeps the menu from opening when it or its help item is absent.
			return false;
		}

		MenuItem helpMenu = menu.findItem(RSLResources.id.help_menu);
		if (helpMenu == null) {
			RSLExceptionHandler.warning("helpMenu = " + helpMenu);
			return false;
		}

		// Help is disabled only while the splash window is current.
		if (currentWindow == mSplashWindow) {
			helpMenu.setEnabled(false);
		} else {
			helpMenu.setEnabled(true);
		}

		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == RSLResources.id.help_menu) {
			startHelp();
			return true;
		} else if (item.getItemId() == RSLResources.id.report_bug_menu) {

			// start ACTION_SEND email client
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@gamestudio.example" });

			if (RSLDebug.debugging && RSLDebug.logging) {
				emailIntent.putExtra(Intent.EXTRA_TEXT, RSLDebug.log.toString());
			} else if (!RSLDebug.debugging) {
				emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + RSLExceptionHandler.log.toString());
			}

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, APP_PACKAGE + " v" + APP_VERSION + ", OS v"
					+ Build.VERSION.RELEASE + " Bug");
			emailIntent.setType("message/rfc822");
			startActivity(Intent.createChooser(emailIntent, "Compose"));
			return true;
		} else if (item.getItemId() == RSLResources.id.credits_menu) {
			startActivity(new Intent(this, RSLCreditsDialog.class));
			return true;
		}

		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		if (currentWindow != null) {
			synchronized (lock) {
				// If the window returns true, super.onPrepareOptionsMenu is skipped by
				// short-circuit evaluation.
				return (currentWindow.onPrepareOptionsMenu(menu) || (super.onPrepareOptionsMenu(menu)));
			}
		} else {
			return super.onPrepareOptionsMenu(menu);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Uses the static app, which is this same instance once onCreate has run.
		if (!app.isThreadAlive() || currentWindow == null)
			return;

		synchronized (lock) {
			// Process events
			int sensorType = event.sensor.getType();
			float[] values = event.values;
			if (sensorType == Sensor.TYPE_ACCELEROMETER) {
				// Accelerometer values are x, y and z; for orientation they are azimuth, pitch and
				// roll, passed in that order.
				currentWindow.onAccelerometer(values[0], values[1], values[2]);
			} else if (sensorType == Sensor.TYPE_ORIENTATION) {
				currentWindow.onOrientation(values[0], values[1], values[2]);
			} else {
				RSLDebug.println("Sensor data from " + sensorType);
			}
		}
	}

	/*
	 * A runnable class to switch to the proper window on the UI (ViewGroup) Thread.
	 */
	static class SwitchWindowRunnable implements Runnable {
		/**
		 * Both windows are captured when the runnable is built, so the switch uses the pair as it
		 * stood at scheduling time.
		 */
		RSLScreenWindow oldWindow, newWindow;

		public SwitchWindowRunnable(RSLScreenWindow oldWindow, RSLScreenWindow newWindow) {
			this.oldWindow = oldWindow;
			this.newWindow = newWindow;
		}

		public void run() {
			app.onSwitchToWindow(oldWindow, newWindow);
		}
	}

	/**
	 * Replaces the old window's views with the new window's views and shows the new window. Runs on the UI thread.
	 * 
	 * @param oldWindow
	 * @param newWindow
	 */
	protected void onSwitchToWindow(RSLScreenWindow oldWindow, RSLScreenWindow newWindow) {
		RSLDebug.println("onSwitchToWindow " + newWindow.getClass().getSimpleName());

		if (oldWindow != null) {
			oldWindow.hide();
		}

		// windowLayout holds the previous window's inflated layout, removed before the new one is
		// added.
		if (windowLayout != null) {
			RSLDebug.println("removing old view");
			rootView.removeView(windowLayout);
			windowLayout = null;
		}

		// A non-negative layoutId means the window supplies an inflatable layout; otherwise only
		// the surface view is shown.
		if (newWindow.layoutId >= 0) {
			// Stops the surface thread before views are removed; it is restarted further down once
			// the new views are in place.
			surfaceView.requestExitAndWait();
			rootView.removeAllViews();

			rootView.addView(surfaceView);

			windowLayout = getLayoutInflater().inflate(newWindow.layoutId, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// For an OpenGL window the surface view just re-added is removed again and the
			// window's GL surface is placed under its layout; only non-GL windows keep the surface
			// view.
			if (newWindow.isOpenGL()) {
				rootView.removeAllViews();
				RSLDebug.println("Adding glSurface");
				rootView.addView(((RSLGLScreenWindow) newWindow).getGLSurface());
				rootView.addView(windowLayout, layoutParams);
				// Notified only in the OpenGL branch, after the new layout has been inflated and
				// attached.
				if (oldWindow != null)
					oldWindow.onTransitionOutComplete(); // The old window must wait for the new layout to be instantiated.
			} else {
				rootView.addView(windowLayout, layoutParams);

			}
		} else if (rootView.getChildCount() == 0) {
			// Reached only for windows without a layout and only when the root is empty, as on the
			// first switch.
			RSLDebug.println("Adding surfaceView");
			rootView.addView(surfaceView);

		}

		// The thread is dead after requestExitAndWait; it is restarted, the loop spins until it
		// reports alive, and a focus gain is then simulated.
		if (!surfaceView.isThreadAlive()) {
			surfaceView.start();

			while (!surfaceView.isThreadAlive()) {
				// Wait for surface view to recover
				RSLDebug.println("surfaceView.isThreadAlive()");
			}
			surfaceView.onWindowFocusChanged(true);
		}

		newWindow.show();

		synchronized (lock) {
			// Wakes at most one thread blocked in lock.wait(), signalling that the switch has
			// finished.
			lock.notify();
		}

		RSLDebug.println("End onSwitchToWindow!");
	}

	/**
	 * Shared monitor guarding currentWindow across the input, sensor, draw and UI threads.
	 */
	public static final Object lock = new Object();

	/**
	 * Stores the view information.
	 */
	public static WeakHashMap<Integer, Object> weakHashMap = new WeakHashMap<Integer, Object>();

	/**
	 * The superclass method is called last, only when the current window did not consume the event.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Same gating as the key handlers; unhandled trackball input while blocked is still
		// reported as consumed.
		if (isThreadAlive() && transitionMgr == null && currentWindow != null && currentWindow.isVisible()) {
			synchronized (lock) {
				return (currentWindow.processTrackballEvent(event) || super.onTrackballEvent(event));
			}
		} else
			return true;
	}

	public static void recycle() {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public abstract void startHelp();

	public void transitionComplete() {
		synchronized (lock) {
			// The local copy is needed because transitionMgr is nulled before the runnable is
			// built; onTransitionInComplete runs on this thread, so it can run before the UI
			// thread swaps the views.
			currentWindow = transitionMgr.newWindow;

			RSLTransitionMgr localRef = transitionMgr;
			transitionMgr = null;
			app.runOnUiThread(new SwitchWindowRunnable(localRef.oldWindow, localRef.newWindow));
			currentWindow.onTransitionInComplete();
		}
	}

	public boolean registerAccelerometer() {
		if (accelerometer != null) {
			SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
			// Events arrive at onSensorChanged at the SENSOR_DELAY_GAME rate until unregistered.
			sensorMgr.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			return true;
		} else
			return false;
	}

	public void unregisterAccelerometer() {
		if (accelerometer != null) {
			SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorMgr.unregisterListener(this, accelerometer);
		}
	}

	/**
	 * The Orientation sensor provides azimuth, pitch, and roll angles in that order in the measured values. *
	 * 
	 * @see SensorEvent
	 */
	public boolean registerOrientationSensor() {
		if (orientationSensor != null) {
			SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorMgr.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
			return true;
		} else {
			// Returns false so the caller can fall back when the device has no orientation sensor.
			RSLDebug.println("Error: Requested Orientation Sensor, but none exists");
			return false;
		}
	}

	public void unregisterOrientationSensor() {
		if (orientationSensor != null) {
			SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorMgr.unregisterListener(this, orientationSensor);
		}
	}

	public static void updateGameTimerRate(int newGameTimerRate) {
		gameTimerRate = newGameTimerRate;
	}

	public static int getGameTimerRate() {
		return gameTimerRate;
	}

	public static int getNextRequestCode() {
		// Pre-increment: the first call returns 2.
		return ++nextRequestCode;
	}

	public static void switchToWindow(final RSLScreenWindow window) {
		RSLDebug.println("switchToWindow " + Thread.currentThread());
		final RSLScreenWindow oldWindow;
		synchronized (lock) {
			// currentWindow changes at once, so input and sensor events go to the new window
			// before its views appear.
			oldWindow = currentWindow;
			currentWindow = window;
		}
		// Queued on the draw thread first, so the UI-thread switch follows draw-thread work
		// already queued.
		runOnDrawThread(new Runnable() {
			@Override
			public void run() {
				app.runOnUiThread(new SwitchWindowRunnable(oldWindow, window));
			}
		});
	}

	public static void fadeToWindow(RSLScreenWindow window, int fadeLength) {
		RSLDebug.println("fadeToWindow");
		// Replaces any fade in progress; currentWindow stays unchanged until transitionComplete
		// promotes the new window.
		transitionMgr = new RSLTransitionMgr(currentWindow, window, RSLTransitionMgr.FADE_TO_BLACK, fadeLength);
	}

	/**
	 * This method schedules the runnable to be run on the draw thread.
	 * 
	 * @param queueEvent
	 */
	public static void runOnDrawThread(Runnable queueEvent) {
		// Requires init to have set surfaceView, or this throws NullPointerException.
		app.surfaceView.runOnDrawThread(queueEvent);
	}

	public static boolean isCurrentThreadDrawThread() {
		return app.surfaceView.isCurrentThreadDrawThread();
	}

	public static void setGLDrawMode(int glDrawMode) {
		// Only these three values are accepted; any other is logged and ignored, leaving the
		// previous mode.
		if (glDrawMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY || glDrawMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY
				|| glDrawMode == GLSurfaceView.DEBUG_LOG_GL_CALLS) {
			RSLMainApp.glDrawMode = glDrawMode;
		} else {
			RSLDebug.println("Invalid GL draw mode requested");
		}
	}
}
