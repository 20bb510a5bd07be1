package com.raltavel.RSL;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * RSLTouchRect defines a rectangle that accepts touch events.
 */
public class RSLTouchRect {

  /**
   * Callback for when the RSLTouchRect is clicked.
   * 
   * 
   */
  public static interface OnClickListener {
    public void onClick(RSLTouchRect rect);
  }

  /**
   * Callback for when the RSLTouchRect is pressed.
   * 
   * 
   */
  public static interface OnDownListener {
    public void onDown(RSLTouchRect rect);
  }

  public static enum TouchAction {
    DOWN, UP, CANCEL, MOVE
  }

  public static interface OnTouchEventListener {
    public void onTouchEvent(RSLTouchRect rect, TouchAction action,
        MotionEvent event);
  }

  private boolean isTouched = false;
  // based off the widget's parent rect
  private Point touchRectOffset = new Point(0, 0);

  private Rect touchRect;

  // all touches should be offset by this reference point
  private Rect parentRect;

  private OnClickListener clickListener;
  private OnDownListener downListener;
  private OnTouchEventListener touchListener;

  /**
   * Constructs the touchRect relative to the touch area, not the parent rect.
   * 
   * @param x
   * @param y
   * @param w
   * @param h
   */
  public RSLTouchRect(int x, int y, int w, int h) {
    // The one-value and Rect-only constructors use a parent rect the size of the screen at
    // construction time; it does not follow later resizes.
    this.touchRect = RSLUtilities.newXYWH(x, y, w, h);

    // create screen dimension sized parentRect for use in intersection
    this.parentRect = new Rect(0, 0, RSLMainApp.SCREEN_WIDTH,
        RSLMainApp.SCREEN_HEIGHT);
  }

  public RSLTouchRect(int x, int y, int w, int h, Rect theParentRect) {
    this.touchRect = RSLUtilities.newXYWH(x, y, w, h);
    this.parentRect = theParentRect;
  }

  public RSLTouchRect(Rect rect) {
    touchRect = new Rect(rect);

    // create screen dimension sized parentRect for use in
    // intersection
    parentRect = new Rect(0, 0, RSLMainApp.SCREEN_WIDTH,
        RSLMainApp.SCREEN_HEIGHT);
  }

  /**
   * Creates a RSLTouchRect with the right/left/top/bottom values expanded by
   * that much.
   * 
   * @param rect
   * @param parentRect
   * @param marginX
   * @param marginY
   */
  public RSLTouchRect(Rect rect, Rect parentRect, int marginX, int marginY) {
    // Grows the hit area on every side. Example: rect (10,10)-(50,30) with margins 5 and 4 gives
    // (5,6)-(55,34).
    this.touchRect = new Rect(rect.left - marginX, rect.top - marginY,
        rect.right + marginX, rect.bottom + marginY);
    this.parentRect = parentRect;
  }

  public RSLTouchRect(Rect rect, Rect parentRect, Point touchRectOffset) {
    this.touchRect = new Rect(rect);
    this.parentRect = parentRect;
    this.touchRectOffset = touchRectOffset;
  }

  public RSLTouchRect(Rect rect, Rect parentRect) {
    touchRect = new Rect(rect);
    this.parentRect = parentRect;
  }

  public int getBottom() {
    return touchRect.bottom;
  }

  public int getLeft() {
    return touchRect.left;
  }

  public int getRight() {
    return touchRect.right;
  }

  public int getTop() {
    return touchRect.top;
  }

  public Rect getTouchRect() {
    return touchRect;
  }

  public int height() {
    return touchRect.height();
  }

  public boolean isTouched() {
    return isTouched;
  }

  /**
   * Resets the parent rect to be offset relative to the given (x,y)
   */
  public void offsetParentTo(int x, int y) {
    // Moves the given parent rect itself, so any other holder of that Rect sees the move too.
    parentRect.offsetTo(x, y);
  }

  public void onCancel(MotionEvent event) {
    if (touchListener != null) {
      touchListener.onTouchEvent(this, TouchAction.CANCEL, event);
    }
  }

  public void onClick(MotionEvent event) {
    if (clickListener != null) {
      clickListener.onClick(this);
    }

    if (touchListener != null) {
      touchListener.onTouchEvent(this, TouchAction.UP, event);
    }
  }

  public void onDown(MotionEvent event) {
    if (downListener != null) {
      downListener.onDown(this);
    }

    if (touchListener != null) {
      touchListener.onTouchEvent(this, TouchAction.DOWN, event);
    }
  }

  public void onMove(MotionEvent event) {
    // A move inside the rect reports onDown again to the down listener, so it can fire many times
    // per touch.
    if (downListener != null) {
      downListener.onDown(this);
    }

    if (touchListener != null) {
      touchListener.onTouchEvent(this, TouchAction.MOVE, event);
    }
  }

  public boolean onTouchEvent(MotionEvent event) {
    boolean handled;

    // Converts screen coordinates into touch-rect space. Example: touch x 120, parent left 100,
    // offset 5 gives x 15.
    int x = Math.round(event.getX() - parentRect.left - touchRectOffset.x);
    int y = Math.round(event.getY() - parentRect.top - touchRectOffset.y);
    int action = event.getAction();
    if (touchRect.contains(x, y)) {
      switch (action) {
      case MotionEvent.ACTION_DOWN:
        // A second DOWN while already touched is reported as a move, not a new press.
        if (isTouched) {
          // MOVE--just in case down and move are the same event
          onMove(event);
        } else {
          onDown(event);
        }
        isTouched = true;
        break;

      case MotionEvent.ACTION_UP:
        // onClick fires only for an UP on a touch that started inside the rect.
        if (isTouched) {
          // UP
          isTouched = false;
          onClick(event);
        }
        break;

      case MotionEvent.ACTION_MOVE:
        if (isTouched) {
          // MOVE
          onMove(event);
        }
        break;

      default:
        break;
      }
      // Any event inside the rect counts as handled, even one that changes no state.
      handled = true;
    } else {
      // Moving outside cancels a touch in progress; returning later does not resume it without a
      // new DOWN.
      if (isTouched) {
        // CANCEL
        isTouched = false;
        onCancel(event);
      }
      handled = false;
    }
    return handled;
  }

  public void setOnClickListener(OnClickListener listener) {
    this.clickListener = listener;
  }

  public void setOnDownListener(OnDownListener listener) {
    this.downListener = listener;
  }

  public void setOnTouchEventListener(OnTouchEventListener listener) {
    this.touchListener = listener;
  }

  public int width() {
    return touchRect.width();
  }
}
