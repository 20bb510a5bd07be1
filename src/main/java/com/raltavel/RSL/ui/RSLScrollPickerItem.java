/*
 * Gives the picker's default item, which draws its own index as text with a highlighted box when
 * selected. Its focus, init and update hooks do nothing here, so a subclass can override them. The
 * picker sets index and calls init with the item's pixel size when the item is added.
 */
package com.raltavel.RSL.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raltavel.RSL.RSLBounds;
import com.raltavel.RSL.RSLPen;

public class RSLScrollPickerItem
{
	public int index;

	public void takeFocus() { }
	public void loseFocus() { }
	public void init(int width, int height) { }
	public void update(boolean isSelected) { }
	public void draw(Canvas canvas, int left, int top, int right, int bottom, boolean isSelected, boolean showFocusCue, Paint paint)
	{
		int boxWidth = right - left;
		int boxHeight = bottom - top;
		// Shifts the origin to the box's top-left corner so the background and content draw in
		// local coordinates from 0 to the box width and height, and restores the canvas afterward.
		canvas.save();
		canvas.translate(left, top);

		drawBackground(canvas, boxWidth, boxHeight, isSelected, showFocusCue, paint);
		drawContent(canvas, boxWidth, boxHeight, isSelected, showFocusCue, paint);

		canvas.restore();
	}
	public void draw(Canvas canvas, Rect position, boolean isSelected, boolean showFocusCue, Paint paint) { draw(canvas, position.left, position.top, position.right, position.bottom, isSelected, showFocusCue, paint); }
	public void drawBackground(Canvas canvas, int boxWidth, int boxHeight, boolean isSelected, boolean showFocusCue, Paint paint)
	{
		// Unselected items get no background at all.
		if(isSelected == true)
		{
			paint.setColor(Color.WHITE);
			RSLPen.fillRoundRect(canvas, paint, 0, 0, boxWidth, boxHeight, 10, 10);

			paint.setStrokeWidth(1);
			paint.setColor(Color.BLACK);
			RSLPen.drawRoundRect(canvas, paint, 0, 0, boxWidth, boxHeight, 8, 8, RSLPen.STROKE_INSIDE);
		}
	}
	public void drawContent(Canvas canvas, int boxWidth, int boxHeight, boolean isSelected, boolean showFocusCue, Paint paint)
	{
		// The label is the index given by the picker's addItem.
		String pickerLabel = index + "";
		RSLBounds.drawString(canvas, pickerLabel, Color.WHITE, Color.BLACK, 0, 0, boxWidth, boxHeight, 0, paint);
	}
}
