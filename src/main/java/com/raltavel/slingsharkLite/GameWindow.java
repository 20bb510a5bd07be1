/*
 * Main gameplay window: it hands drawing and per-frame updates to GameEngine and turns touch or
 * trackball input into slingshot aiming and shooting. While shown, it keeps the screen on and
 * full-screen, and the Back key opens the EndGameDialog activity. When the pause screen or the
 * game-over screen is active, touches go to it; otherwise they reach aiming only while the
 * slingshot is READY and trackball input is off. When RSLDebug.debugging is set, the Q, E and W
 * keys stop, resume and single-step the engine through running and once.
 */
package com.raltavel.slingsharkLite;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.raltavel.RSL.RSLDebug;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLScreenWindow;

public class GameWindow extends RSLScreenWindow {
	/**
	 * Static flag that is true from an ACTION_DOWN inside slingshotTouchRect until the matching
	 * ACTION_UP, which fires the shot.
	 */
	public static boolean touchingSlingshot = false;
	/**
	 * running and once are the stepping switches read by update(): once lets a single engine
	 * update through while running is false.
	 */
	boolean running = true;
	boolean once = false;
	
	@Override
	public void onShow() {
		RSLMainApp.themeManager.switchToTheme(0, false, ScreenConst.DEFAULT_THEME_VOLUME);
		
		RSLMainApp.app.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RSLMainApp.app.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onShow();
	}
	
	@Override
	public void onHide() {
		RSLMainApp.app.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RSLMainApp.app.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onHide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			{
				// Back never reaches the base class; the dialog activity decides whether the game
				// ends.
				RSLMainApp.app.startActivity(new Intent(RSLMainApp.app, EndGameDialog.class));
				result = true;
				break;
			}
			default:
			{
				result = super.onKeyDown(keyCode, msg);
				break;
			}
		}
		
		return result;
	}	
	
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (RSLDebug.debugging) {
	    	switch (keyCode) {
				case KeyEvent.KEYCODE_Q:
				{
					running = false;
					break;
				}
				
				case KeyEvent.KEYCODE_E:
				{
					running = true;
					once = false;
					break;
				}
				
				case KeyEvent.KEYCODE_W:
				{
					once = true;
					break;
				}
	    	}
		}
		
    	return super.onKeyUp(keyCode, event);
    }
	
	public boolean onTouchEvent(MotionEvent event) {
		int touchX = Math.round(event.getX());
		int touchY = Math.round(event.getY());
		// While paused, touches only go to the pause screen, on release, and are always consumed.
		if (GameEngine.gameState == GameEngine.PAUSED) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (GameEngine.pauseSE != null) {
					GameEngine.pauseSE.click();
				}
			}
			
			return true;
		}
		else if (GameEngine.gameOverSE != null && GameEngine.gameOverSE.isIdle()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				GameEngine.gameOverSE.click();
			}
			
			return true;
		}
		else {
			// Touches are ignored unless the slingshot is READY.
			if (SlingShot.state != SlingShot.READY) {
				return true;
			}
		}

		// With trackball aiming on, touches are consumed and do nothing.
		if (Settings.useTrackBall) {
			return true;
		}
		else {
			// For distance calculations later
			touchX -= Globals.pirateAnimation.getWidth();
			
			int deltaX = touchX - (SlingShot.MINI_GRID_BOUNDS.left + GameEngine.slingShot.aimX);
			int deltaY = touchY - (SlingShot.MINI_GRID_BOUNDS.top + GameEngine.slingShot.aimY);
	        
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (SlingShot.state != SlingShot.SHOOTING) {
					if (SlingShot.slingshotTouchRect.contains(Globals.pirateAnimation.getWidth() + touchX, touchY)) {
						if (SlingShot.state != SlingShot.READY) {
							SlingShot.state = SlingShot.READY;
						}
						touchingSlingshot = true;
						GameEngine.slingShot.adjustAim(deltaX, deltaY);
						// After each aim change, the pirate is moved to the slingshot's new
						// plunger end point.
						GameEngine.slingShot.pirate.setPos(GameEngine.slingShot.getPlungerEndPointX(), GameEngine.slingShot.getPlungerEndPointY());
					}
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (touchingSlingshot) {
					// Clamping to the mini grid keeps the aim inside the grid while the finger
					// drags past its edges; the down event is not clamped.
					touchX = Math.max(touchX, SlingShot.MINI_GRID_BOUNDS.left);
					touchX = Math.min(touchX, SlingShot.MINI_GRID_BOUNDS.right);
					touchY = Math.max(touchY, SlingShot.MINI_GRID_BOUNDS.top);
					touchY = Math.min(touchY, SlingShot.MINI_GRID_BOUNDS.bottom);
					
					deltaX = touchX - (SlingShot.MINI_GRID_BOUNDS.left + GameEngine.slingShot.aimX);
					deltaY = touchY - (SlingShot.MINI_GRID_BOUNDS.top + GameEngine.slingShot.aimY);
					GameEngine.slingShot.adjustAim(deltaX, deltaY);
					GameEngine.slingShot.pirate.setPos(GameEngine.slingShot.getPlungerEndPointX(), GameEngine.slingShot.getPlungerEndPointY());
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (touchingSlingshot) {
					// Only a release whose press started on the slingshot fires, and the flag is
					// cleared before the shot.
					touchingSlingshot = false;
					GameEngine.slingShot.shoot();
				}
			}
			
			return super.onTouchEvent(event);
		}
	}
	
    public boolean onTrackballEvent(MotionEvent event) {
		if (Settings.useTrackBall) {
			if (SlingShot.state != SlingShot.READY || GameEngine.gameState == GameEngine.PAUSED) {
				return true;
			}
			
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Trackball motion is multiplied by 10 and used directly as the aim change;
				// pressing the trackball fires.
				GameEngine.slingShot.adjustAim(Math.round(event.getX() * 10), Math.round(event.getY() * 10));
				GameEngine.slingShot.pirate.setPos(GameEngine.slingShot.getPlungerEndPointX(), GameEngine.slingShot.getPlungerEndPointY());
	    		return true;             
	    	}
			else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				GameEngine.slingShot.shoot();
	    		return true;      
	    	}
			else {
	            return super.onTrackballEvent(event);
	    	}
		}
		else {
			// When trackball aiming is off, trackball events are consumed and ignored.
			return true;
		}
     }
	
	public void onAccelerometer(float inDx, float inDy, float inDz) {
		
	}
	
	public void draw(Canvas inCanvas, Paint inPaint) {
		GameEngine.draw(inCanvas, inPaint);
	}
	
	public boolean update() {
		// once is cleared after one update, so W pressed while stopped by Q advances exactly one
		// frame.
		if (running || once) {
			once = false;
			GameEngine.update();
		}
		return true;
	}

}
