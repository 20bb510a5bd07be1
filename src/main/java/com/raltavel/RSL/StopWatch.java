package com.raltavel.RSL;

import android.os.SystemClock;

/**
 * Measures elapsed milliseconds on the uptime clock. Time that passes while paused or stopped is
 * not counted.
 */
public class StopWatch {

	public boolean running;
	private boolean paused;
	private long elapsed;
	private long lastTick;

	/**
	 * Starts (or restarts) from zero.
	 */
	public void start() {
		elapsed = 0;
		paused = false;
		running = true;
		// Setting lastTick here makes the first tick count from the start.
		lastTick = SystemClock.uptimeMillis();
	}

	public void stop() {
		// Ticking first counts the time up to now under the old state.
		tick();
		running = false;
	}

	public void pause() {
		tick();
		paused = true;
	}

	public void resume() {
		tick();
		paused = false;
	}

	/**
	 * Adds the time since the last tick to the elapsed time while running and not paused.
	 */
	public void tick() {
		long now = SystemClock.uptimeMillis();
		if (running && !paused) {
			elapsed += now - lastTick;
		}
		// lastTick moves on every call, so time spent paused or stopped is dropped rather than
		// counted later.
		lastTick = now;
	}

	public int getElapsedTime() {
		tick();
		// The cast wraps after Integer.MAX_VALUE ms, about 24.8 days.
		return (int) elapsed;
	}

	/**
	 * Formats ms as "m:ss"; negative times show as 0:00.
	 */
	public static String getTimeInMinSecs(int ms) {
		int secs = Math.max(0, ms) / 1000;
		int s = secs % 60;
		// 65000 ms gives "1:05".
		return (secs / 60) + (s < 10 ? ":0" : ":") + s;
	}
}
