package com.raltavel.RSL.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltavel.RSL.RSLFont;

public class RSLText
{
	String text;
	int xPos;
	int yPos;
	Paint paint;

	public RSLText(String text, int xPos, int yPos, Paint paint)
	{
		this.text = text;
		this.xPos = xPos;
		this.yPos = yPos;
		// Changes to the caller's Paint after construction do not affect this text.
		this.paint = new Paint(paint); // clone the paint, so that we are not dependent on the caller's paint
	}

	public RSLText(String text, int xPos, int yPos, RSLFont font)
	{
		this.text = text;
		this.xPos = xPos;
		this.yPos = yPos;
		this.paint = new Paint();
		// Starts from a default Paint so only the font's settings apply.
		font.applyFont(paint);
	}

	public void draw(Canvas canvas) { canvas.drawText(text, xPos, yPos, paint); }
}
