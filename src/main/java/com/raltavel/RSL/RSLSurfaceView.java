package com.raltavel.RSL;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * defines the RSL surface for drawing onto
 *
 */
public class RSLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

  /**
   * Owns the drawing loop: it drains queued runnables, sleeps while paused, unfocused, surfaceless
   * or context-lost, and otherwise updates and paints the current window at most once per
   * RSLMainApp.gameTimerRate ticks. State flags are read and written under RSLMainApp.lock.
   */
  class CanvasThread extends Thread {
    private boolean mContextLost;
    private boolean mHasFocus;
    private boolean mHasSurface;
    private boolean mPaused;
    private Paint paint = new Paint();
    private RSLFPS fps = new RSLFPS();
    private volatile boolean mStarted = false;
    private volatile boolean mDone = false;
    private SurfaceHolder mSurfaceHolder;
    private int mWidth = 0;
    private int mHeight = 0;

    CanvasThread(SurfaceHolder inSurfaceHolder) {
      mSurfaceHolder = inSurfaceHolder;
      setName("CanvasThread");
    }

    /**
     * A pending exit overrides every other reason to wait, so the wait loop can never hold the
     * thread once mDone is set.
     */
    private boolean needToWait() {
      return (!mDone)
          && (mPaused || (!mHasFocus) || (!mHasSurface) || mContextLost);
    }

    public boolean hasBeenKilled() {
      return mDone;
    }

    public boolean hasStarted() {
      return mStarted;
    }

    public void onPause() {
      synchronized (RSLMainApp.lock) {
        mPaused = true;
      }
    }

    public void onResume() {
      synchronized (RSLMainApp.lock) {
        mPaused = false;
        RSLMainApp.lock.notify();
      }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
      synchronized (RSLMainApp.lock) {
        mHasFocus = hasFocus;

        if (mHasFocus) {
          RSLMainApp.lock.notify();
        }
      }
    }

    public void onWindowResize(int w, int h) {
      synchronized (RSLMainApp.lock) {
        mWidth = w;
        mHeight = h;
        // Writes the outer view's flag; the draw loop reads and clears it under the same lock so a
        // resize is handled exactly once.
        mSizeChanged = true;
        RSLMainApp.SCREEN_WIDTH = mWidth;
        RSLMainApp.SCREEN_HEIGHT = mHeight;
      }
    }

    @Override
    public void run() {
      RSLMainApp.themeManager.onResume();

      long lastTimerTicks = 0;

      gameTimer.start();

      while (!mDone) {
        // While the keyguard restricts input the loop neither draws nor sleeps, so it spins until
        // the screen is unlocked or mDone is set.
        if (!((keyguardManager != null) && keyguardManager
            .inKeyguardRestrictedInputMode())) {

          long gameTimerTicks = gameTimer.getElapsedTime();

          // enforces the rate at which the game runs
          if ((gameTimerTicks - lastTimerTicks) >= RSLMainApp.gameTimerRate) {

            // don't allow game to run when suspended,paused, off screen,
            // etc.
            synchronized (RSLMainApp.lock) {
              // process events which must happen on the draw thread
              // while the animation lock is held
              while (true) {
                // The queue lock is taken once per runnable and released before the next check, so
                // other threads can keep enqueueing while the queue drains; a runnable that
                // enqueues more work sees it run in the same pass.
                synchronized (runnableLock) {
                  // while there are remaining runnables to process
                  if (!drawThreadRunnables.isEmpty()) {
                    Runnable r = drawThreadRunnables.remove(0);
                    r.run();
                  } else {
                    break;
                  }
                }
              }

              // Queued runnables run before this wait, so theme and sound requests made just
              // before a pause still take effect.
              if (needToWait()) {
                RSLMainApp.themeManager.onSuspend();
                RSLMainApp.soundManager.pauseSounds();
                while (needToWait()) {
                  try {
                    RSLMainApp.lock.wait();
                  } catch (InterruptedException ignored) {

                  }
                }
                // After an exit request the themes stay suspended; run() suspends them once more
                // on the way out.
                if (!mDone) {
                  RSLMainApp.themeManager.onResume();
                }
              }
              if (mDone) {
                break;
              }

              // Size and flag are copied under the lock so one frame uses one consistent size even
              // if a resize arrives mid-frame.
              boolean sizeChanged = mSizeChanged;
              int canvasWidth = mWidth;
              int canvasHeight = mHeight;
              mSizeChanged = false;

              // check for display "off" state and prevent any
              // screen drawing if that is the case
              if ((RSLMainApp.currentWindow != null)
                  && RSLMainApp.currentWindow.visible) {
                // first check for a size change (caused when the
                // surface is being
                // created)
                if (sizeChanged) {
                  // trigger any resize related events
                  RSLMainApp.currentWindow.onWindowResize(
                      RSLMainApp.SCREEN_WIDTH, RSLMainApp.SCREEN_HEIGHT);
                }

                // --THEME MANAGER
                RSLMainApp.themeManager.update();

                // have everything set up properly?--> then let's
                // roll....
                if (canvasWidth > 0 && canvasHeight > 0) {

                  // --CONTROL EXISTENCE OF ALL SCREEN OBJECTS
                  RSLMainApp.currentWindow.update();

                  paint.setAlpha(255);

                  // lockCanvas returns null when the surface is not ready; that frame is skipped
                  // without posting.
                  Canvas canvas = mSurfaceHolder.lockCanvas();
                  if (canvas != null) {
                    if (RSLMainApp.transitionMgr != null) {
                      // update and draw performed in sequence with no
                      // separate function call
                      if (!RSLMainApp.transitionMgr.update()) {
                        // wrap transitions up and cleanup the
                        // transition manager
                        RSLMainApp.app.transitionComplete();

                        // clear canvas to black
                        canvas.drawColor(0xFF000000);
                      } else {
                        RSLMainApp.transitionMgr.draw(canvas, paint);
                      }

                    } else if (RSLMainApp.currentWindow.isVisible()) {
                      RSLMainApp.currentWindow.paint(canvas, paint);
                    }

                    if (RSLDebug.showFrameRate) {
                      fps.draw(canvas, 10, 10);
                    }
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                  }
                }
                // The frame counts as done even if nothing was painted because the size was zero
                // or the canvas was null.
                lastTimerTicks = gameTimerTicks;
              } else// go to sleep for a bit because nothing is currently
              // drawing
              {
                Thread.yield();
                lastTimerTicks = gameTimerTicks;
              }
            }
          } else {
            // pause main thread briefly until the next frame is due
            long curFrameTicks = (gameTimerTicks - lastTimerTicks);
            long diff = (RSLMainApp.gameTimerRate) - curFrameTicks;

            // Waits at least 3 ms. Example: rate 30, 25 ticks elapsed, so diff is 5 and it sleeps
            // 5 ms; with 29 elapsed diff is 1 and it sleeps 3.
            SystemClock.sleep(Math.max(3, diff));
          }
        }
      }

      // Runs once the loop ends so sound and themes stop whatever state the thread exited in.
      RSLMainApp.soundManager.pauseSounds();
      RSLMainApp.themeManager.onSuspend();
      mStarted = false;
      RSLDebug.println("mainAppThread is dead");
    }

    @Override
    public void start() {
      // Set before super.start() so isThreadAlive() is already true as soon as start() returns.
      mStarted = true;
      super.start();
    }

    public void surfaceCreated() {
      keyguardManager = (KeyguardManager) RSLMainApp.app
          .getSystemService(Context.KEYGUARD_SERVICE);
      synchronized (RSLMainApp.lock) {
        mHasSurface = true;
        mContextLost = false;
        RSLMainApp.lock.notify();
      }
    }

    public void surfaceDestroyed() {
      // Surface will be destroyed when we return
      synchronized (RSLMainApp.lock) {
        mHasSurface = false;
        RSLMainApp.lock.notify();
      }
    }
  }

  protected static KeyguardManager keyguardManager;
  /**
   * Starts true so the first drawn frame triggers the window's onWindowResize.
   */
  private boolean mSizeChanged = true;
  private CanvasThread mCanvasThread;
  private SurfaceHolder mHolder;

  private StopWatch gameTimer;
  // lock used to protect drawThreadRunnables
  private static final Object runnableLock = new Object();

  // other threads register Runnables to be run on the main draw thread.
  private ArrayList<Runnable> drawThreadRunnables = new ArrayList<Runnable>();

  private RSLScreenWindow touchEventWindow;

  public RSLSurfaceView(Context context) {
    super(context);
    init();
  }

  public RSLSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    mHolder = getHolder();
    mHolder.addCallback(this);
    mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    gameTimer = new StopWatch();
  }

  public SurfaceHolder getSurfaceHolder() {
    return mHolder;
  }

  public boolean isCurrentThreadDrawThread() {
    return Thread.currentThread() == mCanvasThread;
  }

  /**
   * method to ensure that main app thread has not been suspended or killed
   */
  public boolean isThreadAlive() {
    // True only between start() and the end of run(); after an exit request mDone makes it false
    // at once, before the thread has finished.
    return mCanvasThread != null && !mCanvasThread.hasBeenKilled()
        && mCanvasThread.hasStarted();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View#onDetachedFromWindow()
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    requestExitAndWait();
  }

  public void onPause() {
    mCanvasThread.onPause();
  }

  public void onResume() {
    mCanvasThread.onResume();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View#onTouchEvent(android.view.MotionEvent)
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean result = false;
    // Touches go to the window only when no transition is running; otherwise the default View
    // handling gets them.
    if (RSLMainApp.app.isThreadAlive() && RSLMainApp.currentWindow != null
        && (RSLMainApp.transitionMgr == null)
        && RSLMainApp.currentWindow.isVisible()) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchEventWindow = RSLMainApp.currentWindow;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // A gesture that began on another window is swallowed so the new window never sees an UP
        // or CANCEL without its DOWN.
        if (RSLMainApp.currentWindow != touchEventWindow) {
          SystemClock.sleep(50);
          return true;
        }
        break;
      default:
        break;
      }

      RSLMainApp.currentWindow.processTouchEvent(event);

      // touch event is always handled if not in transition
      result = true;
    } else {
      result = super.onTouchEvent(event);
    }

    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View#onTrackballEvent(android.view.MotionEvent)
   */
  @Override
  public boolean onTrackballEvent(MotionEvent event) {
    boolean result = false;
    if (RSLMainApp.app.isThreadAlive() && RSLMainApp.currentWindow != null) {
      // Taken so the window's trackball handling does not run in the middle of a draw loop frame.
      synchronized (RSLMainApp.lock) {
        result = RSLMainApp.currentWindow.onTrackballEvent(event);

        // if it wasn't handled by the current window, let the super App
        // method look at it
        if (!result) {
          result = super.onTrackballEvent(event);
        }
      }
    } else {
      result = super.onTrackballEvent(event);
    }

    return result;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mCanvasThread.onWindowFocusChanged(hasFocus);
  }

  /** Request that the draw thread exit. */
  public void requestExitAndWait() {
    // don't call this from mCanvasThread thread or it will dead-lock
    // itself!
    if (mCanvasThread != null) {
      RSLDebug.println("requestExitAndWait() " + Thread.currentThread());

      // need to kill the thread for real
      synchronized (RSLMainApp.lock) {
        // Set under the lock and followed by notify so a thread blocked in needToWait() wakes up
        // and sees the exit request.
        mCanvasThread.mDone = true;
        RSLMainApp.lock.notify();
      }

      try {
        mCanvasThread.join();
      } catch (InterruptedException ex) {
        // Restores the interrupt flag instead of discarding it; the join is then abandoned.
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * Run a Runnable on the drawing thread.
   * 
   * @param r
   *          the Runnable to run
   */
  public void runOnDrawThread(Runnable r) {
    synchronized (runnableLock) {
      // Runs on the draw thread's next frame that gets past the rate check, in the order added.
      drawThreadRunnables.add(r);
    }
  }

  public void start() {
    RSLDebug.println("starting surfaceview");

    // launch the game execution thread
    mCanvasThread = new CanvasThread(mHolder);
    // Surface callbacks, pause, resume and focus forward to mCanvasThread without a null check, so
    // this must run before any of them arrive.
    mCanvasThread.start();
  }

  /**
   * used to stop the draw thread
   */
  protected void stopDrawing() {
    requestExitAndWait();
  }

  @Override
  /*
   * Methods called by system--not threads created by app.
   */
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {
    RSLMainApp.app.surfaceChanged(holder, format, width, height);

    // Forwarded after the app's own surfaceChanged so the new size reaches the draw thread
    // afterwards.
    mCanvasThread.onWindowResize(width, height);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    mCanvasThread.surfaceCreated();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    mCanvasThread.surfaceDestroyed();
  }

}
