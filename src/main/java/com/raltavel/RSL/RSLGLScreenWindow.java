package com.raltavel.RSL;

import android.view.View;

import javax.microedition.khronos.opengles.GL10;

/**
 * A window drawn with OpenGL on its own RSLGLSurfaceView, which RSLMainApp puts under the
 * window's layout. While its launch thread loads, RSLGLRenderer draws the loading screen instead
 * of the window.
 */
public class RSLGLScreenWindow extends RSLScreenWindow {

	/** The GL draw mode to use; -1 chooses one from the projection. */
	public int requestedDrawMode = -1;

	private final boolean ortho;
	private RSLGLSurfaceView glSurface;
	/**
	 * Volatile: the launch thread writes it and the rendering side reads it.
	 */
	private volatile boolean loading;

	/**
	 * @param layoutId	layout shown over the GL surface
	 * @param ortho		true for an orthographic projection, false for perspective
	 */
	public RSLGLScreenWindow(int layoutId, boolean ortho) {
		super(layoutId);
		this.ortho = ortho;
	}

	@Override
	public boolean isOpenGL() {
		return true;
	}

	public View getGLSurface() {
		// Created once, on first use, and reused after that.
		if (glSurface == null) {
			glSurface = new RSLGLSurfaceView(RSLMainApp.app, new RSLGLRenderer());
		}
		return glSurface;
	}

	public boolean isOrtho() {
		return ortho;
	}

	public boolean isLoading(GL10 gl) {
		return loading;
	}

	/**
	 * Runs load on its own thread; the window counts as loading until it returns.
	 */
	public void startLaunchThread(final GL10 gl) {
		// Set before the thread starts, so the window counts as loading as soon as this method
		// returns.
		loading = true;
		new Thread() {
			public void run() {
				load(gl);
				// Cleared only after load returns normally.
				loading = false;
			}
		}.start();
	}

	/**
	 * Loads what the window needs (textures and the like); runs on the launch thread.
	 */
	protected void load(GL10 gl) {
	}

	/**
	 * Draws the loading screen: a black frame.
	 */
	public void drawLoading(GL10 gl) {
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
