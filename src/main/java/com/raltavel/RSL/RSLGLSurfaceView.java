package com.raltavel.RSL;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class RSLGLSurfaceView extends GLSurfaceView 
{
	
    private final SurfaceHolder surfaceHolder = this.getHolder();
    
    private RSLGLRenderer renderer;
    
    private RSLScreenWindow touchEventWindow;
    
    private StopWatch touchMoveTimer = new StopWatch();
    
    /**
     * Minimum milliseconds between forwarded move events.
     */
    private int touchMoveRate = 60;
	
	public RSLGLSurfaceView(Context context) 
	{
		super(context);
	}

    public RSLGLSurfaceView(Context context, RSLGLRenderer renderer) 
    {
        super(context);        
        this.setRenderer(renderer);
        if (RSLDebug.glDebugging)
        {
            setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        }
        this.renderer = renderer;
    }

    public RSLGLSurfaceView(Context context, AttributeSet attrs) 
    {
        super(context,attrs);
    }
    
    /**
     * Get the Renderer interface for this surface view
     * @return
     */
    public RSLGLRenderer getRenderer()
    {
    	return this.renderer;
    }
    
    public int getTouchMoveRate()
    {
    	return touchMoveRate;
    }
    
    public void setTouchMoveRate(int millis)
    {
    	touchMoveRate = millis;
    }
    
	/**
	 * Handle key events...if current screen does not implement the event
	 * then we call the generic onKey from RSLGLScreen
	 */
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) 
	{
		boolean eventHandled;
		//App not launched yet
		if(RSLMainApp.app.isThreadAlive() != true || RSLMainApp.currentWindow == null)
			return super.onKeyMultiple(keyCode, repeatCount, event);
		
		// Window calls are made under the shared lock so that they do not overlap the app thread's
		// updates.
		synchronized(RSLMainApp.lock)
		{
			//If the screen didn't handle the key event
			//Then try the generic key event handler
			eventHandled = RSLMainApp.currentWindow.processKeyMultiple(keyCode, repeatCount, event);
			if(!eventHandled)
				eventHandled = super.onKeyMultiple(keyCode, repeatCount, event);
		}
		
		return eventHandled;
		
	}

	
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		boolean eventPassThru = true;
	
		//If the current menu has not been set then no need passing on the onPrepareOptions
		if(RSLMainApp.currentWindow != null)
		{
			synchronized(RSLMainApp.lock)
			{
				// With no current window, true is returned so the menu is still shown.
				eventPassThru = RSLMainApp.currentWindow.onPrepareOptionsMenu(menu);
			}
		}
		return eventPassThru;
	}
	
	/**
	 * Handle touch events...if current screen does not implement the event
	 * then we call the generic onTouchEvent from RSLGLScreen
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		//Variables to control the rate to which we send touch events to the virtual
		//screen.  Move events arrive rapidly, so they are throttled
		//to at most one every touchMoveRate milliseconds
		boolean sendTouchEvent = false;
		
		//App not launched yet
		if(RSLMainApp.app.isThreadAlive() != true || RSLMainApp.currentWindow == null || RSLMainApp.transitionMgr != null || 
				!RSLMainApp.currentWindow.isVisible())
			return super.onTouchEvent(event);
		

		//When going (or transitioning) to a new screen, a good part of the time
		//the user is touching the screen and therefore touch move events
		//are thrown at us.  This causes 'fall-through' to the next screen
		//which is quite ugly.  To prevent this, we keep track of the screen
		//we are currently on, and bail out if we are on a different screen
		//than the one where the event first occured
		
		switch(event.getAction()) 
		{
			case MotionEvent.ACTION_MOVE:
				if(RSLMainApp.currentWindow != touchEventWindow)
					return true;
				// The first move starts the throttle and is always forwarded.
				if(!touchMoveTimer.running)
	        	{
	        		touchMoveTimer.start();
	        		sendTouchEvent = true;
	        		break;
	        	}
				// Moves inside the window are dropped, not queued, so only some of the positions
				// reach the window.
				if(touchMoveTimer.getElapsedTime() < touchMoveRate)
					sendTouchEvent = false;
				else
				{
	        		touchMoveTimer.stop();
	        		touchMoveTimer.start();
	        		sendTouchEvent = true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				touchEventWindow = RSLMainApp.currentWindow;
				sendTouchEvent = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Resetting the timer means the next gesture's first move is forwarded at once.
				touchMoveTimer.stop();
				//Make sure nothing else happens if we're on a different screen
				//than when click event started
				if(RSLMainApp.currentWindow != touchEventWindow)
				{
					return true;
				}
		
			// Up and cancel fall through to here on the same screen, so they are forwarded.
			default:
				sendTouchEvent = true;
				break;
		}
		
		if(sendTouchEvent)
		{
			synchronized(RSLMainApp.lock)
			{	
				RSLMainApp.currentWindow.processTouchEvent(event);
			}
		}
		
		//Sleep for 20 millis so that other threads have a chance
		//to run
		SystemClock.sleep(20);
		
		return true;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) 
	{
		boolean eventHandled;
		
		//App not launched yet
		if(RSLMainApp.app.isThreadAlive() != true || RSLMainApp.currentWindow == null)
			return super.onTrackballEvent(event);
		

		synchronized(RSLMainApp.lock)
		{
			eventHandled = RSLMainApp.currentWindow.onTrackballEvent(event);
			if(!eventHandled)
				eventHandled = super.onTrackballEvent(event);
		}
		
		return eventHandled;
	}

}
