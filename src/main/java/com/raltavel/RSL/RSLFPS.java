package com.raltavel.RSL;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a frames-per-second readout whose value is averaged over framesPerUpdate frames.
 */
public class RSLFPS 
{
	//Stop watch for calculating frame rate
	private StopWatch frameRateTimer = new StopWatch();
	private Paint textPaint = new Paint();
	
	private long lastTime;
	private int frame = 0;
	/**
	 * Must be nonzero or the modulo in draw() throws.
	 */
	private int framesPerUpdate = 5;
	private double sumRate;
	
	private RSLStringBuilder lastComputedRate = new RSLStringBuilder("0.00");
	private RSLStringBuilder frameRateString = new RSLStringBuilder();
	
	/**
	 * Create a new FPS counter with the default text paint color of 
	 * white
	 */
	public RSLFPS()
	{
		frameRateTimer = new StopWatch();
		textPaint.setColor(Color.WHITE);
	}
	
	/**
	 * Draw the fps on the screen
	 * @param canvas - the canvas to paint of
	 * @param x - x coordinate to paint at
	 * @param y - y coordinate to paint at
	 */
	public void draw(Canvas canvas, int x, int y)
	{
		draw(canvas, x, y, textPaint);
	}
	
	/**
	 * Draws the FPS to the screen
	 * @param canvas - the canvas to paint to 
	 * @param x - x coordinate to paint at
	 * @param y - y coordinate to paint at
	 * @param paint - the paint to paint with
	 */
	public void draw(Canvas canvas, int x, int y, Paint paint)
	{
		//Compute fps if the timer is running
		if(frameRateTimer.running)
		{
			frameRateString.setLength(0);
			// The first frame after the timer starts measures from lastTime zero, so its rate
			// reflects time since start.
			long curTime = frameRateTimer.getElapsedTime();
			long timeDif = curTime - lastTime;
			frameRateString.append("FPS = ").append(lastComputedRate);
			canvas.drawText(frameRateString, 0, frameRateString.length(), x, y, paint);
			frame++;
			// The averaged value changes only once per framesPerUpdate frames. For example, with 5
			// frames at 20 ms each the sum is 250 and 50.00 is shown.
			if(frame % framesPerUpdate == 0)
			{
				lastComputedRate.setLength(0);
				RSLUtilities.formatDouble(sumRate / framesPerUpdate, 2, 2, lastComputedRate);
				frame = 0;
				sumRate = 0;
			}
			
			// The rate is added after the reset, so each window's sum includes the frame that
			// closed the previous window. Two draws in the same millisecond divide by zero and
			// give Infinity.
			sumRate += 1000.0f / timeDif;
			lastTime = frameRateTimer.getElapsedTime();
		}
		else
			frameRateTimer.start();
	}
	 
	/**
	 * Set the number of frames to calculate total fps.  The higher
	 * the number, the more accurate, but the less updated the actual
	 * text display (setting it to 1 will make the fps update
	 * every frame)
	 * 
	 * @param framesPerUpdate - number of frames to calculate total 
	 * frame rate
	 */
	public void setFramesPerUpdate(int framesPerUpdate)
	{
		this.framesPerUpdate = framesPerUpdate;
	}
}
