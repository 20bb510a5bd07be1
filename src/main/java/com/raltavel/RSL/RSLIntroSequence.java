package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Splash animation: an orb travels along preset positions while shiny text is revealed, then a
 * white flash fades out and the loading bars appear.
 */
public class RSLIntroSequence extends IntroSequence {
	public int posIndex;
	private Rect outlineBounds;
	
	/*
	 * statue - actual image and animation used
	 * statueShadow - animated overlay drawn over the statue
	 * text - actual dull text
	 * orb - orb sprite moved along the text positions
	 */

	public SpriteAnimation statue, statueShadow, text;
	public SpriteAnimation orb;

	private Rect statueBounds, textBounds;
	private Rect shinyTextMaskClip;

	private static final int borderColor = Color.rgb(100, 100, 100);
	
	private Rect topLoadingBarBounds;
	private Rect bottomLoadingBarBounds;
	
	private static final int textColor = Color.rgb(255, 255, 255);
	private static final int barColor = Color.rgb(255, 255, 255);
	
	private static Bitmap splashOrbBmp;
	private static Bitmap splashStatueBmp;
	private static Bitmap splashStatueShadowBmp;
	private static Bitmap splashTextBmp;

	/**
	 * Orb positions where the orb is hidden; each must be a valid index into the orb position
	 * arrays.
	 */
	private static int DARK_ORB_INDEX_1 = 9;
	private static int DARK_ORB_INDEX_2 = 10;
	private static int DARK_ORB_INDEX_3 = 11;
	private static int DARK_ORB_INDEX_4 = 20;
	private static int DARK_ORB_INDEX_5 = 21;
	private static int DARK_ORB_INDEX_6 = 22;

	private static int ANIMATION_DELAY = 2;
	
	private int whiteFlashCounter = 0;
	/**
	 * The first three updates (2, 1, 0) only count down and return before anything animates.
	 */
	private int blackFlashCounter = 2;
	private int fadeLength = 10;
	private int fadeCounter = -1;

	/**
	 * Above 255, so the first setAlpha calls receive 257 until setAlpha replaces it.
	 */
	public int alpha = 257;

	public RSLIntroSequence()  {
		posIndex = 0;

		splashOrbBmp = EasyRsrc.getBitmap(RSLResources.drawable.splash_orb);
		splashStatueBmp = EasyRsrc.getBitmap(RSLResources.drawable.splash_statue);
		splashStatueShadowBmp = EasyRsrc.getBitmap(RSLResources.drawable.splash_statue_shadow);
		splashTextBmp = EasyRsrc.getBitmap(RSLResources.drawable.splash_text);

		statueShadow = new SpriteAnimation(splashStatueShadowBmp, RSLScreenConst.SPLASH_STATUE_SHADOW_CLIP.width(), RSLScreenConst.SPLASH_STATUE_SHADOW_CLIP.height(), RSLScreenConst.SPLASH_STATUE_SHADOW_CLIP.left, RSLScreenConst.SPLASH_STATUE_SHADOW_CLIP.top, 8, RSLScreenConst.SPLASH_STATUE_SHADOW_SEQUENCE, ANIMATION_DELAY, false);
		statue = new SpriteAnimation(splashStatueBmp, RSLScreenConst.SPLASH_STATUE_CLIP.width(), RSLScreenConst.SPLASH_STATUE_CLIP.height(), RSLScreenConst.SPLASH_STATUE_CLIP.left, RSLScreenConst.SPLASH_STATUE_CLIP.top, 1, null, ANIMATION_DELAY, false);
		text = new SpriteAnimation(splashTextBmp, RSLScreenConst.SPLASH_TEXT_CLIP.width(), RSLScreenConst.SPLASH_TEXT_CLIP.height(), RSLScreenConst.SPLASH_TEXT_CLIP.left, RSLScreenConst.SPLASH_TEXT_CLIP.top, 1, 0, false);
		orb = new SpriteAnimation(splashOrbBmp, RSLScreenConst.SPLASH_ORB_CLIP.width(), RSLScreenConst.SPLASH_ORB_CLIP.height(), RSLScreenConst.SPLASH_ORB_CLIP.left, RSLScreenConst.SPLASH_ORB_CLIP.top, 1, null, ANIMATION_DELAY, false);

		orb.play();
		statue.play();
		statueShadow.play();
		text.play();
	}
	public void draw(Canvas c, Paint p) {
		//draw background
		p.setColor(Color.BLACK);
		p.setAlpha(alpha);
		RSLPen.fillRect(c, p, 0, 0, c.getWidth(), c.getHeight());
		
		//draw outline
		int strokeWidth = (int) p.getStrokeWidth();
		p.setStrokeWidth(3);
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		RSLPen.drawRoundRect(c, p, outlineBounds, 5, 5);
		p.setStrokeWidth(strokeWidth);
		p.setAntiAlias(false);

		//draw statue
		statue.draw(c, statueBounds.left, statueBounds.top, p);
		p.setAlpha(205);
		statueShadow.draw(c, statueBounds.left, statueBounds.top, p);
		
		p.setAlpha(255);
		//draw dull text
		if (whiteFlashCounter < 20) {
			p.setAlpha(alpha);
			text.draw(c, textBounds.left, textBounds.top, p);
		}
		else {
			fadeCounter++;
		}

		//draw shiny text with mask
		c.save();
		c.clipRect(shinyTextMaskClip.left, shinyTextMaskClip.top, shinyTextMaskClip.right, shinyTextMaskClip.bottom);
		RSLPen.drawBitmap(c, p, shinyTextMaskClip.left, shinyTextMaskClip.top, splashTextBmp, RSLScreenConst.SPLASH_SHINY_TEXT_CLIP);
		c.restore();

		//draw the orb, except at the dark positions
		if (posIndex == DARK_ORB_INDEX_1 ||
				posIndex == DARK_ORB_INDEX_2 ||
				posIndex == DARK_ORB_INDEX_3 ||
				posIndex == DARK_ORB_INDEX_4 ||
				posIndex == DARK_ORB_INDEX_5 ||
				posIndex == DARK_ORB_INDEX_6) {
			//orb is not drawn at these positions
		}
		else {
			c.save();
			c.clipRect(outlineBounds);
			c.translate(outlineBounds.left, outlineBounds.top);
			p.setAlpha(alpha);
			orb.draw(c, RSLScreenConst.SPLASH_ORB_X_ARRAY[posIndex] - orb.getWidth()/2 - 5, RSLScreenConst.SPLASH_ORB_Y_ARRAY[posIndex] - orb.getHeight()/2 - 2, p);
			c.restore();
		}

		
		/*
		 * Two loading bars are drawn, one above and one below the text,
		 * filling from opposite ends as loading progresses.
		 */

		if ((posIndex >= RSLScreenConst.SPLASH_ORB_X_ARRAY.length - 1) && fadeCounter >= fadeLength) {
			if (value > 0 && value < maxValue-1) {
				drawLoadingText(c, p, EasyRsrc.getString(RSLResources.string.splash_window_loading));
			}
			if (value > 0) {
				int thickness = (int) p.getStrokeWidth();
				p.setStrokeWidth(1);
				drawLoadingBar(c, p, topLoadingBarBounds, false);
				drawLoadingBar(c, p, bottomLoadingBarBounds, true);
				p.setStrokeWidth(thickness);
			}
		}
		
		if (RSLSplashWindow.state == 5) {
			drawLoadingText(c, p, "Invalid User!");
		}
		

		if ((posIndex >= RSLScreenConst.SPLASH_ORB_X_ARRAY.length - 1) && whiteFlashCounter < 20) {
			p.setColor(Color.WHITE);
			// Flash opacity falls as the counter rises: at 5 of 20 the fill uses about 191 of 255.
			p.setAlpha(RSLUtilities.convertRanges(20 - whiteFlashCounter, 0, 20, 0, 255));
			RSLPen.fillRoundRect(c, p, outlineBounds, 5, 5);
		}
	}
	/**
	 * Display the loading bar at top and bottom of SPLASH screen
	 * Loading bar expands in size as the percent value of the loading value goes up
	 * 
	 * @param c 		canvas to draw on
	 * @param p			paint to use for drawing
	 * @param bounds	Rect used to make the loading bar
	 * @param invert	whether the bar fills from the right end
	 */
	public void drawLoadingBar(Canvas c, Paint p, Rect bounds, boolean invert) {
		// With equal min and max the bar fills the whole width, avoiding a zero-width range.
		int left = 0, right = bounds.width();
		if (!invert) {			
			if (minValue != maxValue) {
				right = RSLUtilities.convertRanges(value-minValue, minValue, maxValue, 0, bounds.width());
			}
		}
		else {
			if (minValue != maxValue) {
				// The inverted bar shrinks its left edge as value grows, so it fills from the
				// right end.
				left = RSLUtilities.convertRanges(maxValue - value - minValue, minValue, maxValue, 0, bounds.width());
			}
		}
		p.setColor(barColor);
		p.setAlpha(alpha);
		RSLPen.fillRect(c, p, bounds.left + left, bounds.top, bounds.left + right, bounds.bottom);
		p.setColor(borderColor);
		p.setAlpha(alpha);
		RSLPen.drawRect(c, p, bounds);
	}
	
	/**
	 * draw some text on the top loading bar
	 */
	public void drawLoadingText(Canvas c, Paint p, String text) {
		RSLScreenConst.SPLASH_LOADING_FONT.applyFont(p);
		RSLBounds.drawString(c, text, textColor, Color.MAGENTA, topLoadingBarBounds, 260, 0, -2, p);
	}
	
	/**
	 * Must run after construction and before draw or skip, which use these rectangles.
	 */
	public void init() {
		//load rectangles
		outlineBounds = RSLBounds.getAlignmentRect(0, 0, RSLMainApp.SCREEN_WIDTH, RSLMainApp.SCREEN_HEIGHT, statue.getWidth() + 30 + 20 + text.getWidth() + 30, statue.getHeight() + 10 + 10, 0, 0, 0);
		statueBounds = RSLBounds.getAlignmentRect(outlineBounds, statue.getWidth(), statue.getHeight(), RSLBounds.ALIGN_LEFT, 30, 0);
		textBounds = RSLBounds.getAlignmentRect(outlineBounds, text.getWidth(), text.getHeight(), RSLBounds.ALIGN_RIGHT, -30, 27);
		// Starts with zero width; update or skip widens it to reveal the shiny text.
		shinyTextMaskClip = new Rect(textBounds.left,textBounds.top, textBounds.left, textBounds.bottom);
		topLoadingBarBounds = RSLBounds.getAlignmentRect(textBounds, textBounds.width(), textBounds.height()/30, 260, 0, -5);
		bottomLoadingBarBounds = RSLBounds.getAlignmentRect(textBounds, textBounds.width(), topLoadingBarBounds.height(), 520, 0, 5);
		
		if (RSLDebug.quickLaunch == true && RSLDebug.debugging == true) { //quick launch is only allowed in debug mode
			skip();
		}
	}
	/**
	 * Bitmaps are static, so recycling here affects every instance; only the orb field is checked
	 * for null.
	 */
	public void recycle() {
		if (splashOrbBmp != null) {
			splashOrbBmp.recycle();
			splashStatueBmp.recycle();
			splashStatueShadowBmp.recycle();
			splashTextBmp.recycle();
			splashOrbBmp = null;
			splashStatueBmp = null;
			splashStatueShadowBmp = null;
			splashTextBmp = null;
		}
	}
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	/**
	 * Jumps every counter to its end state so the loading bars show on the next frame.
	 */
	public void skip() {
		posIndex = RSLScreenConst.SPLASH_ORB_X_ARRAY.length - 1; //set to skipIntro
		shinyTextMaskClip.right = shinyTextMaskClip.left + RSLScreenConst.SPLASH_SHINY_TEXT_CLIP.width();
		fadeCounter = fadeLength;
		whiteFlashCounter = 20;
		statueShadow.animationSequenceIndex = statueShadow.animationSequence.length - 1;
		statueShadow.animationDelayCounter = 1;
	}
	/**
	 * Returns true while the intro is still running, false once the fade is done.
	 */
	public boolean update() {
		if (blackFlashCounter >= 0) {
			--blackFlashCounter;
			return true;
		}
		statue.update();
		statueShadow.update();
		text.update();
		if (statueShadow.animateThisUpdate()) {
			//every time statueShadow animates, increment posIndex and move maskClip so that shiny text will be revealed
			//if shiny text is not at the end, do not start white flashing
			if (posIndex < RSLScreenConst.SPLASH_ORB_X_ARRAY.length - 1) {
				++posIndex;
			}
			else {
				++whiteFlashCounter;
			}
			if (posIndex < RSLScreenConst.SPLASH_ORB_X_ARRAY.length - 1) {
				shinyTextMaskClip.right = RSLScreenConst.SPLASH_ORB_X_ARRAY[posIndex] - 5;
			}
		}
		if (fadeCounter < fadeLength) {
			return true;
		}
		return false;
	}
}
