/*
 * Holds one tutorial step: an actuator that triggers it, an optional caption and data from the
 * caller. Its state starts at QUEUED, moves to AWAITING_ACTIVATION on start, and becomes ACTIVATED
 * either when the actuator accepts a touch or when a DURATION actuator's countdown runs out. No
 * method here sets ENDED.
 */
package com.raltavel.RSL;

import android.graphics.Rect;
import android.view.MotionEvent;

public class RSLTutorialEvent {

  public static final int AWAITING_ACTIVATION = 1;
  public static final int ACTIVATED = 2;
  public static final int ENDED = 3;
  public static final int QUEUED = 0;
  protected RSLActuator actuator;
  protected Caption caption;
  public int duration;
  protected int state = QUEUED;
  public Rect touchArea;
  
  public int touchType;
  //use when you need to get back some data from the event
  public Object[] userData;

  public RSLTutorialEvent(RSLActuator actuator_in, Caption caption_in, Object ... data) {
    this.actuator = actuator_in;
    this.caption = caption_in;
    this.userData = data;
  }
  
  
  public void addCaption(Caption caption) {
    this.caption = caption;
  }

  public boolean checkDuration() {
    boolean result = false;
    if (this.state == AWAITING_ACTIVATION) {
      // Only a DURATION actuator counts down, and it uses the actuator's duration rather than
      // this event's.
      if (actuator != null && actuator.type == RSLActuator.DURATION) {
        // This is a post-decrement, so with a duration of 2 the first two calls fail (at 2, then
        // 1) and the third call activates, leaving the duration at -1.
        if (actuator.duration-- <= 0) {
          this.state = ACTIVATED;
          result = true;
        }
      }
    }
    return result;

  }

  public Caption getCaption() {
    return this.caption;
  }
  
  /**
   * Returns userData[0] when it is an Integer, and -1 otherwise, including when no data was
   * passed.
   */
  public int getId() {
    int result=-1;
    if ((userData != null) && (userData.length > 0) && 
        (userData[0] instanceof Integer)) {
      result = (Integer)userData[0];
    }
    
    return result;
  }

  public boolean handleTouch(MotionEvent event) {
    boolean result = false; 
    if(state==AWAITING_ACTIVATION)
      if (actuator.handleTouch(event)) {
        result = true;
        state=ACTIVATED;
      }
    return result;
  }

  public boolean isActivated() {
    return this.state == ACTIVATED;
  }

  public void start() {
    this.state = AWAITING_ACTIVATION;
  }
}
