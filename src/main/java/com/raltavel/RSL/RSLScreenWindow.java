/*
 * Base class for one screen of the app: subclasses override draw, update and the empty on...
 * hooks. show, hide and the process... methods run the hooks while holding RSLMainApp.lock, so
 * input and visibility changes never overlap with other code that holds that lock. visible is
 * volatile, so isVisible reads the latest value without the lock. Width and height come from the
 * app's surface view. When RSLDebug.showGestures is on, touch events passed to
 * handleForGestureAccumulator build a smoothed path of the current gesture.
 */
package com.raltavel.RSL;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class RSLScreenWindow {
	protected volatile boolean visible = false;

	protected int layoutId;

	private Path gesturePath = null;
	private Paint mPaint;

	private float phase;
	private PathEffect gesturePathEffect;

	public RSLScreenWindow() {
		this(-1);
	}

	public RSLScreenWindow(int layoutId) {
		this.layoutId = layoutId;
	}

	private void initGesturePath() {
		// Created on first use, so windows that never show gestures never allocate the path or
		// paint.
		gesturePath = new Path();
		mPaint = new Paint();
		// only red
		mPaint.setColor(0xFFFF0000);
	}

	/**
	 * A four-point outline from (4,0) through (0,-4), (12,0) and (0,4), 12 units long and 8 high.
	 */
	private static Path makePathDash() {
		Path p = new Path();
		p.moveTo(4, 0);
		p.lineTo(0, -4);
		p.lineTo(12, 0);
		p.lineTo(0, 4);
		return p;
	}

	/**
	 * A move shorter than 4 pixels on both axes is ignored, so jitter adds no tiny segments.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private float prevX, prevY;

	private void touch_start(float x, float y) {
		gesturePath.reset();
		gesturePath.moveTo(x, y);
		prevX = x;
		prevY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - prevX);
		float dy = Math.abs(y - prevY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves toward the midpoint of the previous and new points, with the previous point
			// as control, which smooths the stroke. Moving from (0,0) to (10,0) ends the curve at
			// (5,0).
			gesturePath.quadTo(prevX, prevY, (x + prevX) / 2, (y + prevY) / 2);
			prevX = x;
			prevY = y;
		}
	}

	private void touch_up() {
		// Ends at the last accepted point, because touch_move stops each curve halfway to it.
		gesturePath.lineTo(prevX, prevY);
	}

	public void draw(Canvas canvas, Paint paint) {
		// Override this in inheriting classes
	}

	public int getHeight() {
		return RSLMainApp.app.surfaceView.getHeight();
	}

	public int getWidth() {
		return RSLMainApp.app.surfaceView.getWidth();
	}

	/**
	 * Uses only the DOWN, MOVE and UP actions, so others such as CANCEL leave the path as it is.
	 * Nothing happens unless RSLDebug.showGestures is on.
	 */
	public void handleForGestureAccumulator(MotionEvent event) {
		if (RSLDebug.showGestures) {
			if (gesturePath == null) {
				initGesturePath();
			}

			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				break;
			}
		}
	}

	public void hide() {
		synchronized (RSLMainApp.lock) {
			// visible is cleared before onHide runs, both under the lock.
			visible = false;
			onHide();
		}
	}

	public boolean isOpenGL() {
		return false;
	}

	public boolean isVisible() {
		return visible;
	}

	public void onAccelerometer(float x, float y, float z) {
		// EMPTY BY DEFAULT.
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onHide() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void onOrientation(float x, float y, float z) {
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	public void onShow() {
	}

	public void onStartTransitionIn() {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}

	public void onTransitionInComplete() {
	}

	public void onTransitionOutComplete() {
	}

	public void onWindowResize(int newWidth, int newHeight) {
	}

	/**
	 * The canvas path delegates to draw, so subclasses normally override draw rather than this.
	 */
	public void paint(Canvas canvas, Paint paint) {
		draw(canvas, paint);
	}

	public void paint(GL10 glDoNotUse) {
	}

	/**
	 * Each process method calls the matching on hook under RSLMainApp.lock and returns its result,
	 * which is false unless a subclass overrides it.
	 */
	public boolean processKeyDown(int keyCode, KeyEvent msg) {
		synchronized (RSLMainApp.lock) {
			return onKeyDown(keyCode, msg);
		}
	}

	public boolean processKeyMultiple(int keyCode, int repeatCount, KeyEvent msg) {
		synchronized (RSLMainApp.lock) {
			return onKeyMultiple(keyCode, repeatCount, msg);
		}
	}

	public boolean processKeyUp(int keyCode, KeyEvent msg) {
		synchronized (RSLMainApp.lock) {
			return onKeyUp(keyCode, msg);
		}
	}

	public boolean processTouchEvent(MotionEvent event) {
		synchronized (RSLMainApp.lock) {
			return onTouchEvent(event);
		}
	}

	public boolean processTrackballEvent(MotionEvent event) {
		synchronized (RSLMainApp.lock) {
			return onTrackballEvent(event);
		}
	}

	public void show() {
		synchronized (RSLMainApp.lock) {
			// onShow runs before visible turns true, so isVisible stays false until that setup has
			// finished.
			onShow();
			visible = true;
		}
	}

	public boolean update() {
		return true;
	}
}
