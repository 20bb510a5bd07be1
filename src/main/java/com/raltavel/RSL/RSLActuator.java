package com.raltavel.RSL;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A trigger is either time-based (DURATION) or touch-based (TOUCH_SCREEN). Only these two types
 * have factory methods here.
 */
public class RSLActuator {
	
	public static final int DURATION = 0;
	public static final int TOUCH_SCREEN = 1;
	public static final int TRACKBALL_MOVE = 2;
	public static final int TRACKBALL_CLICK = 3;
	
	public int type;
	public int duration;
	public Object userData[];
	
	/* For touching the screen */
	public Rect touchArea;				/* Area that must be touched */
	public int touchType;				/* Type of event to touch. For example- MotionEvent.ACTION_DOWN */
	private boolean touched = false;	/* Was it touched? */
	
	private Caption caption;
	
	/* Makes a new Duration-based actuator.
	 *  duration = how long to wait until event completes
	 *  userData = any user data to attach to the object */
	public static RSLActuator createDuration(int duration, Object... userData) {
		RSLActuator actuator = new RSLActuator();
		
		actuator.type = DURATION;
		actuator.duration = duration;
		// With no extra arguments, userData is an empty array, not null.
		actuator.userData = userData;
		
		return actuator;
	}

	/* Makes a new Touch-screen based actuator.
	 *  touchArea = the area where the screen must be touched
	 *  touchType = the type of motion event to be touched. Eg. MotionEvent.ACTION_DOWN
	 *  userData = any user data to attach to the object */
	public static RSLActuator createTouchScreen(Rect touchArea, int touchType, Object... userData) {
		RSLActuator actuator = new RSLActuator();
		
		actuator.type = TOUCH_SCREEN;
		actuator.touchArea = touchArea;
		actuator.touchType = touchType;
		actuator.userData = userData;

		return actuator;
	}
	
	/* Actuator will be notified of the touch event
	 * Returns true if the event was handled
	 * Note: Events are passed in as users press on the screen */
	public boolean handleTouch(MotionEvent event) {
		// The whole action value must equal touchType, for example ACTION_DOWN, so other actions
		// are ignored.
		if(type == TOUCH_SCREEN && event.getAction() == touchType) {
			// Coordinates are rounded to the nearest pixel. Rect.contains includes left and top
			// but excludes right and bottom, so x = 99.6 rounds to 100 and falls outside a rect
			// whose right edge is 100.
			if(touchArea.contains(Math.round(event.getX()), Math.round(event.getY()))) {
				touched = true; // mark
				return true;
			}
		
		}
		
		// not handled
		return false;
	}
}
