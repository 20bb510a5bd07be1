package com.raltavel.slingsharkLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLScreenWindow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's display for a SurfaceView: once the view is attached, its surface is created at
 * the screen's size and its holder hands out a canvas on a bitmap; each posted frame becomes the
 * screen. A frame takes a couple of milliseconds to show, as on a display. It notes which of the
 * program's windows its frames showed, in turn.
 */
@Implements(SurfaceView.class)
public class DeviceDisplay extends ShadowSurfaceView
{
	private static final Object SCREEN_LOCK = new Object();
	/**
	 * Swapped with ScreenHolder.back on each post under SCREEN_LOCK, so copyScreen never reads a
	 * frame still being drawn.
	 */
	private static Bitmap screen;
	/** The windows that posted frames showed since the display was attached, each once per turn. */
	public static final List<RSLScreenWindow> windowsShown = new CopyOnWriteArrayList<RSLScreenWindow>();

	@RealObject
	private SurfaceView view;
	private final ScreenHolder holder = new ScreenHolder();

	/** A copy of the last frame posted, or null before the first. */
	public static Bitmap copyScreen()
	{
		synchronized (SCREEN_LOCK)
		{
			// The copy is made under the lock because the draw thread swaps screen at each post.
			return screen == null ? null : screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	@Override
	@Implementation
	protected SurfaceHolder getHolder()
	{
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		// The back buffer has the size that surfaceChanged reports below.
		holder.back = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		synchronized (SCREEN_LOCK)
		{
			// A new attach drops the old frame and history, so windowsShown starts with this
			// attach's first frame.
			screen = null;
		}
		windowsShown.clear();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			// Created, then changed, in the order a real surface reports them.
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
		}
	}

	static class ScreenHolder extends FakeSurfaceHolder
	{
		Bitmap back;

		@Override
		public Canvas lockCanvas()
		{
			// Null until attached, as a surface that does not exist yet gives no canvas.
			return back == null ? null : new Canvas(back);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas)
		{
			synchronized (SCREEN_LOCK)
			{
				Bitmap shown = screen;
				screen = back;
				// The first post has no old screen to reuse, so it makes a second bitmap of the
				// same size; after that the two only swap.
				back = (shown != null) ? shown : Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			}
			RSLScreenWindow window = RSLMainApp.currentWindow;
			// A window is added only when it differs from the last one, so frames of A, A, B, A
			// give A, B, A.
			if (window != null && (windowsShown.isEmpty() || windowsShown.get(windowsShown.size() - 1) != window))
				windowsShown.add(window);
			try
			{
				// Holds the drawing thread about 2 ms per frame and gives the test thread time to
				// run.
				Thread.sleep(2);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}
}
