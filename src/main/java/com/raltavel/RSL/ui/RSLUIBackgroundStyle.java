/*
 * Holds how a UI object's background and border look and paints them. draw first clips to the
 * given rectangle. It then pushes each side whose perimeter is turned off outward by the border
 * thickness plus the rounding, so that edge and its corners fall outside the clip and are cut
 * away. It fills the background and strokes the border inside the shape through RSLPen. Afterwards
 * the shared Paint's alpha is reset to 255 and its stroke width put back. RSLUIObject reads the
 * thickness and perimeter flags to inset its content bounds.
 */
package com.raltavel.RSL.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raltavel.RSL.RSLPen;

/**
 * This class is used in defining how objects in the UI look:
 * background and border colors and alpha, border thickness, how big corners are when rounded,
 * and which sides have a perimeter.
 */

public class RSLUIBackgroundStyle 
{
	/**
	 * The NO_ values are bit flags combined with OR; for example, NO_LEFT|NO_TOP = 3 omits the
	 * left and top edges, and ALL_SIDES (0) omits none.
	 */
	public static final int ALL_SIDES = 0;
	public static final int NO_LEFT = 1;
	public static final int NO_TOP = 2;
	public static final int NO_RIGHT = 4;
	public static final int NO_BOTTOM = 8;
	
	/**
	 * Alpha is kept apart from the color: 0 skips the fill, and 255 leaves the color's own alpha
	 * as set.
	 */
	private int backgroundColor;
	private int backgroundAlpha;		
	
	private int borderColor;
	private int borderAlpha;	
	//Only applies if the object has perimeters
	private int borderThickness;
	
	//0 rounding means square corners
	private int rounding;	
	
	//Bit flags of the NO_* sides
	private int perimeterType;
	
	public RSLUIBackgroundStyle()
	{
		this.backgroundColor = Color.WHITE;
		this.backgroundAlpha = 255;
					
		this.borderColor = Color.BLACK;
		this.borderAlpha = 255;	
		// The default look has a 2 px border and 4 px corner rounding.
		this.borderThickness = 2;
		
		this.rounding = 4;
		this.perimeterType = ALL_SIDES;
	}

	public RSLUIBackgroundStyle(int backgroundColor, int backgroundAlpha, int borderColor, int borderAlpha, int borderThickness, int rounding, int perimeterType)
	{	
		this.setBackgroundColor(backgroundColor);
		this.setBackgroundAlpha(backgroundAlpha);
					
		this.setBorderColor(borderColor);
		this.setBorderAlpha(borderAlpha);	
		this.setBorderThickness(borderThickness);
		
		this.setRounding(rounding);
		this.setPerimeterType(perimeterType);
	}
	
	/**
	 * Copies each value through the setters, so the new style does not change when the source
	 * style does.
	 */
	public RSLUIBackgroundStyle(RSLUIBackgroundStyle backgroundStyle)
	{
		this.setBackgroundColor(backgroundStyle.getBackgroundColor());
		this.setBackgroundAlpha(backgroundStyle.getBackgroundAlpha());				
		this.setBorderColor(backgroundStyle.getBorderColor());
		this.setBorderAlpha(backgroundStyle.getBorderAlpha());	
		this.setBorderThickness(backgroundStyle.getBorderThickness());
		
		this.setRounding(backgroundStyle.getRounding());
		this.setPerimeterType(backgroundStyle.getPerimeterType());
	}

	public void draw(Canvas canvas, int left, int top, int right, int bottom, Paint paint)
	{
		canvas.save();
		// The clip is set before the sides are moved, so the pushed-out edges are cut off rather
		// than drawn.
		canvas.clipRect(left, top, right, bottom);	
		
		paint.setAntiAlias(true);			
		
		//Push missing sides outside the clip area
		if(!this.hasLeftPerimeter())
		{
			// Example: thickness 2 and rounding 4 move the left edge 6 px left of the clip, so
			// neither the border line nor the corner curves on that side show.
			left -= this.borderThickness + this.rounding;
		}
		if(!this.hasTopPerimeter())
		{
			top -= this.borderThickness + this.rounding;
		}
		if(!this.hasRightPerimeter())
		{
			right += this.borderThickness + this.rounding;
		}
		if(!this.hasBottomPerimeter())
		{
			bottom += this.borderThickness + this.rounding;
		}
		
		//Only draw if not transparent
		if(this.backgroundAlpha != 0)
		{
			paint.setColor(this.backgroundColor);
			//Not naive color, need to scale alpha for translucency
			if(this.backgroundAlpha != 255)
			{
				// setColor also sets the color's alpha; the setAlpha call afterwards overrides it.
				paint.setAlpha(this.backgroundAlpha);
			}
			if(this.rounding == 0)
			{
				RSLPen.fillRect(canvas, paint, left, top, right, bottom, this.borderThickness);
			}
			else
			{
				RSLPen.fillRoundRect(canvas, paint, left, top, right, bottom, this.rounding, this.rounding, this.borderThickness);
			}	
			
			// The Paint is returned to opaque so that later drawing with the shared Paint is not
			// translucent.
			if(paint.getAlpha() != 255)
			{
				paint.setAlpha(255);
			}
		}			
		
		// No border is drawn when it is fully transparent or has zero thickness.
		if(this.borderAlpha != 0 && this.borderThickness != 0)
		{
			paint.setColor(this.borderColor);
						
			if(this.borderAlpha != 255)
			{
				paint.setAlpha(this.borderAlpha);
			}
			
			// The caller's stroke width is saved here and put back once the border is drawn.
			float saveThickness = paint.getStrokeWidth();
			paint.setStrokeWidth(this.borderThickness);		
					
			if(this.rounding == 0)
			{
				RSLPen.drawRect(canvas, paint, left, top, right, bottom, RSLPen.STROKE_INSIDE);
			}
			else
			{
				RSLPen.drawRoundRect(canvas, paint, left, top, right, bottom, this.rounding, this.rounding, RSLPen.STROKE_INSIDE);
			}
			
			if(paint.getAlpha() != 255)
			{
				paint.setAlpha(255);
			}						
			
			paint.setStrokeWidth(saveThickness);							
		}
		
		canvas.restore();
	}
	
	public void draw(Canvas canvas, Rect bounds, Paint paint)
	{
		this.draw(canvas, bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
	}	
	
	public int getBackgroundAlpha()
	{
		return this.backgroundAlpha;
	}	
	
	public int getBackgroundColor()
	{
		return this.backgroundColor;
	}	
	
	public int getBorderAlpha()
	{
		return this.borderAlpha;
	}	
	
	public int getBorderColor()
	{
		return this.borderColor;
	}

	public int getBorderThickness()
	{
		return this.borderThickness;
	}

	public int getPerimeterType()
	{
		return this.perimeterType;
	}
	
	public int getRounding()
	{
		return this.rounding;
	}
	
	/**
	 * A side has a perimeter unless its NO_ bit is set in perimeterType.
	 */
	public boolean hasBottomPerimeter()
	{
		return ((this.perimeterType & NO_BOTTOM) != NO_BOTTOM); 		
	}
	
	public boolean hasLeftPerimeter()
	{
		return ((this.perimeterType & NO_LEFT) != NO_LEFT);
	}
	
	public boolean hasRightPerimeter()
	{
		return ((this.perimeterType & NO_RIGHT) != NO_RIGHT);
	}
	
	public boolean hasTopPerimeter()
	{
		return !((this.perimeterType & NO_TOP) == NO_TOP);
	}	
	
	/**
	 * Sets the background and border to the same alpha.
	 */
	public void setAlpha(int alpha)
	{
		this.setBackgroundAlpha(alpha);
		this.setBorderAlpha(alpha);
	}

	public void setBackgroundAlpha(int backgroundAlpha)
	{
		this.backgroundAlpha = backgroundAlpha;
	}	
	
	public void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
	public void setBorderAlpha(int borderAlpha)
	{
		this.borderAlpha = borderAlpha;
	}
	
	public void setBorderColor(int borderColor)
	{
		this.borderColor = borderColor;
	}
	
	public void setBorderThickness(int borderThickness)
	{
		this.borderThickness = borderThickness;
	}
	
	public void setPerimeterType(int perimeterType)
	{
		this.perimeterType = perimeterType;
	}
	
	public void setRounding(int rounding)
	{
		this.rounding = rounding;
	}
}
