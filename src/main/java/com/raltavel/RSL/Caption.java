package com.raltavel.RSL;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class Caption
{
	private Path captionPath;

	private int width;
	private int height;
	
	private String message;
	private String[] messageArray;
	private RSLFont messageFont;
	
	// define the radius of the corner rounding
	private int rounding = DEFAULT_ROUNDING;
	
	// define the width of the stem base
	private int stemBaseWidth = DEFAULT_STEM_BASE_WIDTH;
	
	// define the size border around the text
	private int padding = DEFAULT_PADDING;
	
	// define the coordinates of where the wedge entry point should touch the rectangle
	private int targetX;
	private int targetY;
	private Rect bounds;
	
	// define the header text
	private String header;
	private String headerFont;

	// define the footer text
	private String footer;
	private String footerFont;
	
	// define special width flags
	public static final int ONE_QUARTER_SCREEN_WIDTH = -1;
	public static final int HALF_SCREEN_WIDTH = -2;
	public static final int THREE_QUARTER_SCREEN_WIDTH = -3;

	// define default value flags
	private static final int DEFAULT_ROUNDING = 5;
	private static final int DEFAULT_STEM_BASE_WIDTH = 20;
	private static final int DEFAULT_PADDING = 5;
	
	// define the centerpoint coordinates of the caption
	private int centerX;
	private int centerY;
	
	public Caption(String message, int centerX, int centerY, int targetX, int targetY, int width, RSLFont messageFont)
	{
		this.message = message;
		
		this.centerX = centerX;
		this.centerY = centerY;

		this.targetX = targetX;
		this.targetY = targetY;
		
		// Negative widths act as flags for a share of the screen; with SCREEN_WIDTH 800,
		// HALF_SCREEN_WIDTH gives 400.
		if(width == ONE_QUARTER_SCREEN_WIDTH)		// 1/4 screen width
			this.width = RSLMainApp.SCREEN_WIDTH / 4;
		else if(width == HALF_SCREEN_WIDTH)	// 1/2 screen width
			this.width = RSLMainApp.SCREEN_WIDTH / 2;
		else if(width == THREE_QUARTER_SCREEN_WIDTH)	// 3/4 screen width
			this.width = RSLMainApp.SCREEN_WIDTH * 3 / 4;
		else
			this.width = width;
		this.messageFont = messageFont;
		
		captionPath = new Path();
		bounds = new Rect();

		calculatePath();
	}

	public Caption(String message, int targetX, int targetY, int width, RSLFont messageFont)
	{
		this(message, RSLMainApp.SCREEN_WIDTH / 2, RSLMainApp.SCREEN_HEIGHT / 2, targetX, targetY,
				width, messageFont);
	}

	public Caption(String message, int width, RSLFont messageFont)
	{
		this(message, RSLMainApp.SCREEN_WIDTH / 2, RSLMainApp.SCREEN_HEIGHT / 2, RSLMainApp.SCREEN_WIDTH / 2,
				RSLMainApp.SCREEN_HEIGHT / 2, width, messageFont);
	}

	public void calculatePath() 
	{
		// Text wraps to the width inside the padding on both sides; width 200 with padding 5 wraps
		// at 190.
		messageArray = RSLUtilities.stringToStringArray(message, width - padding * 2, messageFont);
		
		// Height follows the wrapped text, so the box grows downward and upward from centerY as
		// lines are added.
		height = RSLUtilities.getTextArrayHeight(messageArray, messageFont) + 
				padding * 2;
		 
		bounds.set(centerX - width / 2, centerY - height / 2, centerX + width / 2,
				centerY + height / 2);

		// approximate the distance from the north edge of the box to the target
		int distanceTN = Math.abs(RSLUtilities.approximateDistance
				(centerX - targetX, (centerY - height / 2) - targetY));

		// approximate the distance from the south edge of the box to the target
		int distanceTS = Math.abs(RSLUtilities.approximateDistance
				(centerX - targetX, (centerY + height / 2) - targetY));

		// approximate the distance from the west edge of the box to the target
		int distanceTW = Math.abs(RSLUtilities.approximateDistance
				((centerX - width / 2) - targetX, centerY - targetY));

		// approximate the distance from the east edge of the box to the target
		int distanceTE = Math.abs(RSLUtilities.approximateDistance
				((centerX + width / 2) - targetX, centerY - targetY));

		// approximate the distance from the northwest corner of the box to the target
		int distanceTNW = Math.abs(RSLUtilities.approximateDistance
				(((centerX - width / 2) - targetX), ((centerY - height / 2) - targetY)));

		// approximate the distance from the northeast corner of the box to the target
		int distanceTNE = Math.abs(RSLUtilities.approximateDistance
				(((centerX + width / 2) - targetX), ((centerY - height / 2) - targetY)));

		// approximate the distance from the southeast corner of the box to the target
		int distanceTSE = Math.abs(RSLUtilities.approximateDistance
				(((centerX + width / 2) - targetX), ((centerY + height / 2) - targetY)));

		// approximate the distance from the southwest corner of the box to the target
		int distanceTSW = Math.abs(RSLUtilities.approximateDistance
				(((centerX - width / 2) - targetX), ((centerY + height / 2) - targetY)));
		
		// get the smallest distance to the point
		int minDistance = Math.min(distanceTN, distanceTS);
		// Equal distances select more than one side, so the later checks exclude the north-south
		// and east-west pairs to avoid two stems.
		minDistance = Math.min(minDistance, distanceTW);
		minDistance = Math.min(minDistance, distanceTE);
		minDistance = Math.min(minDistance, distanceTNW);
		minDistance = Math.min(minDistance, distanceTNE);
		minDistance = Math.min(minDistance, distanceTSE);
		minDistance = Math.min(minDistance, distanceTSW);

		// Prevent display of stem when the target is the center of the caption
		if(centerX == targetX && centerY == targetY)
			minDistance = 999999;

		// clear out the path so that we may redraw the bounding box
		captionPath.reset();
		
		// Whichever edge or corner matches minDistance gets a stem to the target in place of its
		// corner rounding; the path goes clockwise from the left edge.
		if(minDistance == distanceTNW)	// northwest
		{
			// moveTo the point along the left edge, 
			// plus half the stem base width
			captionPath.moveTo(centerX - width / 2, centerY - height / 2 + stemBaseWidth / 2);

			// lineTo the point directly at the target
			captionPath.lineTo(targetX, targetY);

			// lineTo the point along the upper edge, 
			// plus half the stem base width
			captionPath.lineTo(centerX - width / 2 + stemBaseWidth / 2, centerY - height / 2);
		}
		else
		{
			// moveTo the point along the left edge, 
			// plus the rounding width
			captionPath.moveTo((centerX - width / 2), (centerY - height / 2) + rounding);
			
			// Path corners are cut on a diagonal of rounding pixels, not drawn as arcs.
			captionPath.lineTo((centerX - width / 2) + rounding, centerY - height / 2);
		}

		if(minDistance == distanceTN)	// north
		{
			// lineTo the point along the upper edge, 
			// minus half the stem base width
			captionPath.lineTo(centerX - stemBaseWidth / 2, centerY - height / 2);

			// lineTo the point directly at the target
			captionPath.lineTo(targetX, targetY);

			// lineTo the point along the upper edge, 
			// plus half the stem base width
			captionPath.lineTo(centerX + stemBaseWidth / 2, centerY - height / 2);
		}

		if(minDistance == distanceTNE)	// northeast
		{
			// lineTo the point along the upper edge, 
			// minus half the stem base width
			captionPath.lineTo(centerX + width / 2 - stemBaseWidth / 2,	centerY - height / 2);

			// lineTo the point directly at the target
			captionPath.lineTo(targetX, targetY);

			// lineTo the point along the right edge, 
			// plus half the stem base width
			captionPath.lineTo(centerX + width / 2, centerY - height / 2 + stemBaseWidth / 2);
		}
		else
		{
			// round off the upper-right corner
			captionPath.lineTo((centerX + width / 2) - rounding, centerY - height / 2);
			
			captionPath.lineTo(centerX + width / 2, centerY - height / 2 + rounding);
		}
		
		if(minDistance == distanceTE)	// east
		{
			// lineTo the point along the right edge, 
			// minus half the stem base width
			captionPath.lineTo(centerX + width / 2, centerY - stemBaseWidth / 2);

			// lineTo the point directly at the target
			captionPath.lineTo(targetX, targetY);

			// lineTo the point along the right edge, 
			// plus half the stem base width
			captionPath.lineTo(centerX + width / 2, centerY + stemBaseWidth / 2);
		}
		
		if(minDistance == distanceTSE)	// southeast
		{
			// lineTo the point along the right edge, 
			// minus half the stem base width
			captionPath.lineTo(centerX + width / 2, centerY + height / 2 - stemBaseWidth / 2);

			// lineTo the point directly at the target
			captionPath.lineTo(targetX, targetY);

			// lineTo the point along the lower edge, 
			// minus half the stem base width
			captionPath.lineTo(centerX + width / 2 - stemBaseWidth / 2, centerY + height / 2);
		}
		else
		{
			captionPath.lineTo(centerX + width / 2, (centerY + height / 2) - rounding);
			
			captionPath.lineTo((centerX + width / 2) - rounding, centerY + height / 2);
		}
		
		// When north and south tie, only the north stem is drawn.
		if (minDistance == distanceTS && minDistance != distanceTN) {	// south
			// lineTo the point along the lower edge, 
			// plus half the stem base width
			captionPath.lineTo(centerX + stemBaseWidth / 2, centerY + height / 2);

			// lineTo the point directly at the target
			captionPath.lineTo(targetX, targetY);

			// lineTo the point along the lower edge, 
			// minus half the stem base width
			captionPath.lineTo(centerX - stemBaseWidth / 2, centerY + height / 2);
		}
		
		if(minDistance == distanceTSW)	// southwest
		{
			// lineTo the point along the lower edge, 
			// plus half the stem base width
			captionPath.lineTo(centerX - width / 2 + stemBaseWidth / 2, centerY + height / 2);

			// lineTo the point directly at the target
			captionPath.lineTo(targetX, targetY);

			// lineTo the point along the left edge, 
			// minus half the stem base width
			captionPath.lineTo(centerX - width / 2, centerY + height / 2 - stemBaseWidth / 2);
		}
		else
		{
			// bottom left corner
			captionPath.lineTo(centerX - width / 2 + rounding,  centerY + height / 2);
			
			captionPath.lineTo(centerX - width / 2, centerY + height / 2 - rounding);
		}
		
		// When west and east tie, only the east stem is drawn.
		if (minDistance == distanceTW && minDistance != distanceTE) {	// west
			// lineTo the point along the left edge, 
			// plus half the stem base width
			captionPath.lineTo(centerX - width / 2, centerY + stemBaseWidth / 2);

			// lineTo the point directly at the target
			captionPath.lineTo(targetX, targetY);

			// lineTo the point along the left edge, 
			// minus half the stem base width
			captionPath.lineTo(centerX - width / 2, centerY - stemBaseWidth / 2);
		}

		// The path ends on the same point it started from, which differs depending on whether the
		// northwest stem was used.
		if(minDistance == distanceTNW)	// northwest
		{
			// close the path back at the starting point on the left edge
			captionPath.lineTo(centerX - width / 2, centerY - height / 2 + stemBaseWidth / 2);
		}
		else
		{
			captionPath.lineTo(centerX - width / 2, centerY - height / 2 + rounding);
		}
	}

	public void draw(Canvas c, Paint p)
	{
		// Anti-aliasing is switched off again before the text is drawn.
		p.setAntiAlias(true);
		
		p.setStyle(Paint.Style.FILL);
		p.setColor(0xFFFFFFFF);
		p.setAlpha(200);
		c.drawPath(captionPath, p);
		
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		// The outline colour is taken from the fill colour just set, darkened by 80 percent.
		p.setColor(RSLUtilities.darkenColorByPercentage(p.getColor(), 80));
		p.setAlpha(200);
		c.drawPath(captionPath, p);
		p.setStrokeWidth(1);
		// Stroke width and alpha are put back because the caller's Paint is changed in place.
		p.setAlpha(0xFF);
		
		p.setAntiAlias(false);
		
		RSLBounds.drawStringArray(c, messageArray, messageFont, 0xFF000000, 0xFFFF00FF, bounds, 
				RSLBounds.ALIGN_LEFT,padding,0,p);
	}
}
