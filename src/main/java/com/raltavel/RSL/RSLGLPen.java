/*
 * Holds a shared drawing offset in two static fields: offset adds to it, push saves the current
 * pair and pop restores the last one.
 */
package com.raltavel.RSL;

import android.graphics.Point;

import java.util.Stack;

public class RSLGLPen 
{
	public static int xOffset, yOffset;
	
	private static Stack<Point> offsetStack = new Stack<Point>();
	
	public static void offset(int xOffset, int yOffset)
	{
		RSLGLPen.xOffset += xOffset;
		RSLGLPen.yOffset += yOffset;
	}
	
	public static void pop()
	{
		// An unmatched pop only logs and leaves the offset unchanged.
		if(offsetStack.isEmpty())
			RSLDebug.println("ERROR: Popping off an empty stack!");
		else
		{
			Point offset = offsetStack.pop();
			RSLGLPen.xOffset = offset.x;
			RSLGLPen.yOffset = offset.y;
		}
	}
	
	public static void push()
	{
		offsetStack.push(new Point(xOffset, yOffset));
	}
}
