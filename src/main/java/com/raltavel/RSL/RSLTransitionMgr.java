package com.raltavel.RSL;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * RSLScreenWindow transition manager
 */
public class RSLTransitionMgr {
  public static final int FADE_TO_BLACK = 0;
  public static final int FADE_TO_WINDOW = 1;
  public static final int SLIDE_LEFT = 2;
  public static final int SLIDE_RIGHT = 3;

  protected TransparencyMask fadeToBlack = null;

  RSLScreenWindow oldWindow;
  RSLScreenWindow newWindow;
  int type;
  int timer;

  /**
   * for now only the fade to black transition is set up.
   * 
   * @param inOldWindow
   *          RSLScreenWindow
   * @param inNewWindow
   *          RSLScreenWindow
   * @param inType
   *          int
   * @param inTimer
   *          int
   */
  protected RSLTransitionMgr(RSLScreenWindow inOldWindow, RSLScreenWindow inNewWindow, int inType, int inTimer) {
    oldWindow = inOldWindow;
    newWindow = inNewWindow;
    type = inType;
    timer = inTimer;

    // configure the transparency tracker
    switch (type) {
    case FADE_TO_BLACK:
      fadeToBlack = TransparencyMask.fadeToBlack(inTimer);
      break;
    default:
      break;
    }
  }

  /**
   * Before the halfway point it paints the old window under the mask, afterwards the new one;
   * other transition types draw nothing.
   */
  public void draw(Canvas inCanvas, Paint inPaint) {
    if (fadeToBlack != null) {
      if (fadeToBlack.isFadingAway()) {
        newWindow.paint(inCanvas, inPaint);
      } else {
        oldWindow.paint(inCanvas, inPaint);
      }
      fadeToBlack.draw(inCanvas);
    }
  }

  /**
   * Returns false once the fade-away half ends, and the draw loop then completes the transition.
   * Types other than FADE_TO_BLACK return true at once and never end here.
   */
  public boolean update() {
    boolean result = true;
    if (fadeToBlack != null) {
      result = fadeToBlack.update();
      if (!result) {
        // When the fade to black finishes the windows are notified, and the same mask then fades
        // away to reveal the new window.
        if (fadeToBlack.isFadingAway()) {
          // cleanup all transition-related stuff
          fadeToBlack = null;
        } else {
          // call onTransitionOutComplete on last window
          oldWindow.onTransitionOutComplete();

          // call onTransitionIn on new window so logic can be run before
          // update/paint is called
          newWindow.onStartTransitionIn();

          // start the second half of the transition
          fadeToBlack.fadeAway();
          result = true;
        }
      }
    }
    return result;
  }
}
