package com.raltavel.RSL;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RSLAnimationView extends ImageView {
	private RSLAnimationView imageView = this;
	
	private Paint paint = new Paint();

	public RSLAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// by default, we won't have an invalidate thread...
	public RSLAnimationView(Context context) {
		super(context);
	}
	
	public boolean isThreadAlive() {
		return thread != null;
	}

	// ----------------------------------------------------------------

	class InvalidateThread extends Thread {
		private volatile boolean done;
		private long lastTime = 0;
		private long curTime = 0;

		public InvalidateThread() {
			RSLDebug.println("***InvalidateThread()");
			
			done = false;
			// Each thread gets a fresh StopWatch, so elapsed time restarts at zero, matching
			// lastTime = 0.
			RSLAnimationView.this.gameTimer = new StopWatch();
			gameTimer.start();
		}
		
		protected void requestExitAndWait() {
			RSLDebug.println("***InvalidateThread.requestExitAndWait()");
			
			// done is volatile, so the loop sees the change. join() blocks the caller until run()
			// returns, and an interrupt is ignored.
			done = true;
			
			try { join(); } catch (InterruptedException ex) {}
		}

		@Override
		public void run() {
			RSLDebug.println("***InvalidateThread.run()");
			
			while (!done) {
				RSLAnimationView.this.gameTimer.tick();
				
				curTime = RSLAnimationView.this.gameTimer.getElapsedTime(); // gets timer in ms
				
				/* Only invalidate when necesary.... */
				if (curTime - lastTime >= gameTimerRate) {
					lastTime = curTime;
					// postInvalidate is used because this code runs off the UI thread.
					postInvalidate();
				}
				else
					yield();
			}
		}
	}

	private StopWatch gameTimer;

	private InvalidateThread thread;
	
	//------------------------------------------------------------------------------------------

	/** Methods for controlling the thread. */
	public void startThread() {
		thread = new InvalidateThread();
		thread.start();		
	}
	
	/** Methods for controlling the thread. */
	public void stopThread() {
		if(thread != null) {
			thread.requestExitAndWait();
			thread = null;
		}
	}
	
	//------------------------------------------------------------------------------------------
	
	/** When extending, be sure to call super.onDraw(canvas) to ensure
	 * that update() has been called before paint() has been called! */
	@Override
	public void onDraw(Canvas canvas) {
		// The base class draws the image first; update() then runs before paint(), so each frame
		// paints freshly updated state.
		super.onDraw(canvas);	
		
		// before paint, update objects within the game
		update();
		paint(canvas, paint);
	}
	
	//--------------------------------------------------------------------------------------------------------
	
    private static int gameTimerRate = 70; // ms between onDraw's

	//--------------------------------------------------------------------------------------------------------
	
	/** Paints the viewer to the screen. */
	public void paint(Canvas canvas, Paint paint) { 
		;
	}
	
	/** Updates the animation. <br>
	 *  Returns true if OK, else false if done */
	public boolean update() {
		return true;
	}
	
	//--------------------------------------------------------------------------------------------------------
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		// The thread stops when the window is hidden or gone; nothing here restarts it.
		if(visibility == View.GONE ||
		   visibility == View.INVISIBLE) {
			RSLDebug.println("onWindowVisibilityChanged");
			stopThread();
		}
	}
}
