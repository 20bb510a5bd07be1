package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raltavel.RSL.RSLUtilities;

/**
 * The pirate's slingshot. A point on a miniature of the grid beside it is the aim; a shot flies a
 * cannonball to the centre of the cell that point stands for, and GameEngine.hit resolves it on
 * arrival.
 */
public class SlingShot
{
	public static final int READY = 0;
	public static final int SHOOTING = 1;

	/**
	 * The miniature grid, 7 pixels a cell. The pirate's hand is a pirate width to its right.
	 */
	public static Rect MINI_GRID_BOUNDS = new Rect(262, 240, 304, 289);
	/**
	 * Where a touch grabs the slingshot.
	 */
	public static Rect slingshotTouchRect = new Rect(262, 230, 320, 300);
	/**
	 * READY is the only state that aims and fires; SHOOTING lasts while a ball flies.
	 */
	public static int state = READY;

	/**
	 * The aim, in pixels from the top left of MINI_GRID_BOUNDS.
	 */
	public int aimX, aimY;
	public Pirate pirate;

	private int attachX, attachY;
	private int targetX, targetY;
	private CannonBall cannonBall;
	private Paint bandPaint = new Paint();

	public SlingShot()
	{
		state = READY;
		attachX = ScreenConst.SLINGSHOT_ATTACH_X;
		// Measured from the vertical centre of the background.
		attachY = Globals.backgroundBmp.getHeight() / 2 + ScreenConst.SLINGSHOT_Y_OFFSET_FROM_CENTER;
		// The aim starts at the centre of the miniature, 21, 24.
		aimX = MINI_GRID_BOUNDS.width() / 2;
		aimY = MINI_GRID_BOUNDS.height() / 2;
		pirate = new Pirate(getPlungerEndPointX(), getPlungerEndPointY());
		bandPaint.setColor(Color.rgb(120, 70, 20));
		bandPaint.setStrokeWidth(2);
	}

	/**
	 * Moves the aim, kept on the miniature grid.
	 */
	public void adjustAim(int inDx, int inDy)
	{
		// The limit is width - 1 so the aim stays inside: aimX 41 maps to column 41 * 6 / 42 = 5,
		// the last one.
		aimX = RSLUtilities.constrain(0, aimX + inDx, MINI_GRID_BOUNDS.width() - 1);
		aimY = RSLUtilities.constrain(0, aimY + inDy, MINI_GRID_BOUNDS.height() - 1);
	}

	public int getPlungerEndPointX()
	{
		// The pirate stands a pirate width right of the aim point, where the band ends.
		return MINI_GRID_BOUNDS.left + aimX + Globals.pirateAnimation.getWidth();
	}

	public int getPlungerEndPointY()
	{
		return MINI_GRID_BOUNDS.top + aimY;
	}

	/**
	 * Fires at the cell the aim stands for.
	 */
	public void shoot()
	{
		if (state != READY)
			return;
		// Pixels to cells by integer division: aimX 20 gives 20 * 6 / 42 = 2, and aimY 48 gives 48
		// * 7 / 49 = 6.
		targetX = aimX * 6 / MINI_GRID_BOUNDS.width();
		targetY = aimY * 7 / MINI_GRID_BOUNDS.height();
		cannonBall = new CannonBall(attachX, attachY);
		cannonBall.shoot(GameEngine.getGridXIndexCenter(targetX), GameEngine.getGridYIndexCenter(targetY));
		state = SHOOTING;
	}

	/**
	 * Flies the ball; on arrival its cell is hit and the slingshot is ready again.
	 */
	public void update()
	{
		// update() returning false means the ball has arrived. The slingshot is ready again before
		// GameEngine.hit runs.
		if (cannonBall != null && !cannonBall.update())
		{
			cannonBall = null;
			state = READY;
			GameEngine.hit(targetX, targetY);
		}
	}

	public void draw(Canvas inCanvas, Paint inPaint)
	{
		//MINIATURE GRID AND AIM
		inPaint.setStyle(Paint.Style.STROKE);
		inPaint.setColor(Color.WHITE);
		inCanvas.drawRect(MINI_GRID_BOUNDS, inPaint);
		inPaint.setStyle(Paint.Style.FILL);
		inPaint.setColor(Color.RED);
		inCanvas.drawCircle(MINI_GRID_BOUNDS.left + aimX, MINI_GRID_BOUNDS.top + aimY, 2, inPaint);

		//BAND, BALL AND PIRATE
		inCanvas.drawLine(attachX, attachY, getPlungerEndPointX(), getPlungerEndPointY(), bandPaint);
		// The ball is drawn before the pirate, so the pirate covers it.
		if (cannonBall != null)
			cannonBall.draw(inCanvas, inPaint);
		pirate.draw(inCanvas, inPaint);
	}
}
