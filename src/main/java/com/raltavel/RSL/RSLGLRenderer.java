package com.raltavel.RSL;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RSLGLRenderer implements GLSurfaceView.Renderer 
{
	
	private RSLGLScreenWindow loadingWindow;
	private boolean isLoading;
	private EGLConfig gfxConfig;
	public GL10 gl10;
	
    /**
     * Called when there is a new frame to be created and painted 
     */
    public void onDrawFrame(GL10 gl) 
    {
    	// Frames are skipped until onSurfaceCreated has run and the app thread is running.
    	if(gfxConfig == null || !RSLMainApp.app.isThreadAlive())
    	{
    		RSLDebug.println("Breaking early ");
    		return;
    	}

    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
    	
    	//If we were given a loading window (typically a progress bar)
    	//that is still loading, draw it; otherwise paint the
    	//current window.
    	if(loadingWindow != null && loadingWindow.isLoading(gl))
    	{
    		loadingWindow.drawLoading(gl);
    	}
    	else
    	{
    		RSLMainApp.currentWindow.paint(gl);
    		loadingWindow = null;
    	}
    	gl.glFlush();
    }

    /**
     * This is called as soon as we know the surface size
     * so we set up the GL projection matrix here
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) 
    {
    	RSLDebug.println("RSLGLRenderer.onSurfaceChanged");
    	
    	// Stops the aspect ratio in gluPerspective from dividing by zero.
    	if (height == 0) 
    	{ 		//Prevent A Divide By Zero By 
    		height = 1; 		//Making Height Equal One
    	}

    	// Non-GL windows get no projection and no loading window.
    	if(!RSLMainApp.currentWindow.isOpenGL())
    	{
    		return;
    	}
    	
    	// Safe because isOpenGL() was checked just above.
    	loadingWindow = (RSLGLScreenWindow)RSLMainApp.currentWindow;
		setProjectionMode(gl, width, height, loadingWindow.isOrtho());
    	setGLDrawMode(loadingWindow.isOrtho(), loadingWindow.requestedDrawMode);

		// Set here and never read or cleared in this class.
		isLoading = true;
		loadingWindow.startLaunchThread(gl);
    }

    /**
     * Called when the surface is created or recreated.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
    	RSLDebug.println("RSLGLRenderer.onSurfaceCreated ");
    	gfxConfig = config;
    	gl10 = gl;
    	
    	gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);          
    	
    	gl10.glClearColor(0.5f, 0.5f, 0.5f, 1); 	//Gray Background
    	
    	if(RSLMainApp.currentWindow.isOpenGL() && !RSLMainApp.app.isThreadAlive())
    		;
    }
    
    /**
     * If requestedDrawMode is -1, then based on whether or not orthoProjection,
     * then we will set it to the most commonly appropriate texture rendering 
     * method
     * 
     * @param ortho
     * @param requestedDrawMode
     */
    public void setGLDrawMode(boolean ortho, int requestedDrawMode)
    {
    	// An explicit mode wins; -1 means pick one from the projection type.
    	if(requestedDrawMode != -1)
    		RSLMainApp.setGLDrawMode(requestedDrawMode);
    	else if(ortho)
    	{
    		RSLDebug.println("GL draw mode set to GL_DRAW_MODE_GL11_EXT");
    		RSLMainApp.setGLDrawMode(1);
    	}
    	else
    	{
    		RSLDebug.println("GL draw mode set to GL_DRAW_MODE_VERT_QUAD");
    		RSLMainApp.setGLDrawMode(0);
    	}
    }
    
    public void setProjectionMode(GL10 gl, int width, int height, boolean ortho)
    {
		gl.glViewport(0, 0, width, height);	 	//Reset The Current Viewport
    	gl.glMatrixMode(GL10.GL_PROJECTION);	//Select The Projection Matrix
    	gl.glLoadIdentity();					//Reset The Projection Matrix

    	if(ortho)
    	{
    		RSLDebug.println("GL Projection mode set to ortho");
    		// Top and bottom are swapped so y grows downward and matches screen pixel coordinates.
    		GLU.gluOrtho2D(gl, 0, width, height, 0);
    	}
        else
        {
    		RSLDebug.println("GL Projection mode set to perspective");
        	GLU.gluPerspective(gl, 90.0f, (float)width / height, 1.0f, 100.0f);	//Calculate The Aspect Ratio Of The Window
        }
    	
		gl.glShadeModel(GL10.GL_FLAT);        //Enables Flat Color Shading
		
    	gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending; every draw after this call blends by source alpha.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	    	
    	gl.glDisable(GL10.GL_DITHER);                          //Disable dithering
		
    	// Ends in modelview mode because onDrawFrame resets only the modelview matrix.
    	gl.glActiveTexture(GL10.GL_TEXTURE0);
    	gl.glMatrixMode(GL10.GL_MODELVIEW);	    //Select The Modelview Matrix
    	gl.glLoadIdentity();					//Reset The ModalView Matrix
    	
    }
}
