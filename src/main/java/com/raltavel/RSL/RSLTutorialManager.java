/*
 * Runs tutorial events one at a time, in the order they were added. nextEvent takes the head of
 * the queue, starts it and reports eventStarted. handleTouch and update then drive the current
 * event and report its activation to the listener. The caller must call nextEvent again to move on
 * to the next event.
 */
package com.raltavel.RSL;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

public class RSLTutorialManager {

  public static interface TutorialEventListener {
    public void eventActivated(RSLTutorialEvent event);
    public void eventStarted(RSLTutorialEvent event);
    public void eventUpdated(RSLTutorialEvent event);

  }

  public static final int EVENT_ENDED = 0;
  public static final int EVENT_STARTED = 0;

  public RSLTutorialEvent currentEvent;
  ArrayList<RSLTutorialEvent> events = new ArrayList<RSLTutorialEvent>();

  TutorialEventListener eventListener;

  public RSLTutorialManager(TutorialEventListener listener) {
    this.eventListener = listener;
  }

  public void add(RSLTutorialEvent event) {
    events.add(event);
  }

  public void draw(Canvas canvas, Paint paint) {
    if (currentEvent != null && currentEvent.caption != null) {
      if (currentEvent.state == RSLTutorialEvent.AWAITING_ACTIVATION) {
        currentEvent.caption.draw(canvas, paint);
      }
    }
  }

  /**
   * Reports eventActivated only on the touch that moves the event out of AWAITING_ACTIVATION.
   */
  public boolean handleTouch(MotionEvent event) {
    boolean result = false;
    if (currentEvent != null) {
      if (currentEvent.handleTouch(event)) {
        eventListener.eventActivated(this.currentEvent);
      }
    }
    return result;
  }

  public RSLTutorialEvent nextEvent() {
    currentEvent = null;
    if (events.size() > 0) {
      currentEvent = events.remove(0);
      currentEvent.start();
      this.eventListener.eventStarted(currentEvent);
    }
    return currentEvent;
  }

  /**
   * Called each frame: it reports eventUpdated while the event is activated, and eventActivated
   * once when a duration runs out. It returns whether events are still queued, not counting the
   * current one.
   */
  public boolean update() {
    if (currentEvent != null) {
      if (currentEvent.isActivated())
        eventListener.eventUpdated(currentEvent);
      if ( currentEvent.checkDuration())
        eventListener.eventActivated(currentEvent);
    }
    return !this.events.isEmpty();
  }

}
