package com.raltavel.slingsharkLite;

import android.graphics.Bitmap;

import com.raltavel.RSL.Animation;
import com.raltavel.RSL.EasyRsrc;
import com.raltavel.RSL.RSLScreenEffect;
import com.raltavel.RSL.RSLScreenEffectData;
import com.raltavel.RSL.RSLSprite;
import com.raltavel.RSL.SpriteAnimation;

/**
 * The game's loaded art and the layout of its 6 x 7 grid on a 320 x 480 screen. The splash loads
 * it in LOAD_STEPS steps.
 */
public class Globals
{
	//GRID
	public static final int GRID_SIZE = 40;
	/**
	 * Top left of the grid in screen pixels. The 6 x 7 cells of GRID_SIZE make the grid 240 x 280,
	 * ending at x 264 and y 380.
	 */
	public static int gridOriginX = 24;
	public static int gridOriginY = 100;

	//BITMAPS
	public static Bitmap backgroundBmp;
	public static Bitmap cannonballBmp;
	public static Bitmap flagPoleBmp;
	public static Bitmap lifeIconBmp;
	/**
	 * One sheet per shark color. The game starts with up to the first NUM_COLORS + 1 of them.
	 */
	public static Bitmap[] sharkBmps;

	//SPRITES AND ANIMATIONS
	/**
	 * One sprite per shark color, its animations in Shark's index order.
	 */
	public static RSLSprite[] sharkSprites;
	/**
	 * Animation 0 idle, 1 sinking.
	 */
	public static RSLSprite powderKegSprite;
	/**
	 * One animation per step of the flag up its pole.
	 */
	public static RSLSprite flagSprite;
	public static Animation splashAnimation;
	public static SpriteAnimation explosionAnimation;
	public static Animation cannonballShadowAnimation;
	public static Animation flagPoleAnimation;
	/**
	 * One frame per pirate state: calm, cheering, worried.
	 */
	public static Animation pirateAnimation;

	//SCREEN EFFECTS
	/**
	 * The pause and game over messages: they drop in, wait for a tap, then fade out.
	 */
	public static RSLScreenEffectData[] levelMessageRSLScreenEffectData = {
		new RSLScreenEffectData(10, RSLScreenEffect.MOTION_DROP_IN, 40, 1.5, 1.0, 0, 255),
		new RSLScreenEffectData(RSLScreenEffectData.IDLE_PLAY_FULL_ON_CLICK),
		new RSLScreenEffectData(8, RSLScreenEffect.MOTION_NONE, 0, 1.0, 0.5, 255, 0) };
	/**
	 * The level up message: it drops in, stays a moment, then fades out by itself.
	 */
	public static RSLScreenEffectData[] levelMessageScreenEffectData = {
		new RSLScreenEffectData(10, RSLScreenEffect.MOTION_DROP_IN, 40, 1.5, 1.0, 0, 255),
		new RSLScreenEffectData(30),
		new RSLScreenEffectData(8, RSLScreenEffect.MOTION_NONE, 0, 1.0, 0.5, 255, 0) };

	/**
	 * Must equal the number of cases in load; SplashWindow runs steps 0 to LOAD_STEPS - 1.
	 */
	public static final int LOAD_STEPS = 4;

	private static final int SHARK_SIZE = 36;
	private static final int KEG_SIZE = 30;
	private static final int EFFECT_SIZE = 40;

	/**
	 * The shark sheets, in color index order.
	 */
	private static final int[] SHARK_DRAWABLES = { R.drawable.shark_red, R.drawable.shark_blue, R.drawable.shark_green,
			R.drawable.shark_yellow, R.drawable.shark_purple, R.drawable.shark_orange, R.drawable.shark_cyan,
			R.drawable.shark_gray };

	/**
	 * Loads one step of the art, 0 to LOAD_STEPS - 1.
	 */
	public static void load(int inStep)
	{
		// Any other step number loads nothing.
		switch (inStep)
		{
			case 0:
				backgroundBmp = EasyRsrc.getBitmap(R.drawable.background);
				cannonballBmp = EasyRsrc.getBitmap(R.drawable.cannonball);
				lifeIconBmp = EasyRsrc.getBitmap(R.drawable.life);
				// One 10 x 6 frame.
				cannonballShadowAnimation = new Animation(EasyRsrc.getBitmap(R.drawable.cannonball_animation_shadow), 10, 6, 0, 0, 1, null, ScreenConst.CANNON_BALL_SHADOW_ANIM_SPEED, true);
				flagPoleBmp = EasyRsrc.getBitmap(R.drawable.flag_pole);
				// The whole pole bitmap is its one frame, so flagPoleBmp must load first.
				flagPoleAnimation = new Animation(flagPoleBmp, flagPoleBmp.getWidth(), flagPoleBmp.getHeight(), 0, 0, 1, null, ScreenConst.POLE_ANIM_SPEED, true);
				Bitmap flagBmp = EasyRsrc.getBitmap(R.drawable.flag);
				// Four rows of the flag sheet, 16 x 10 frames, two frames each: one animation per
				// step up the pole.
				flagSprite = new RSLSprite(new Animation[] { row(flagBmp, 16, 10, 0, 2, ScreenConst.FLAG_ANIM_SPEED, true),
						row(flagBmp, 16, 10, 1, 2, ScreenConst.FLAG_ANIM_SPEED, true),
						row(flagBmp, 16, 10, 2, 2, ScreenConst.FLAG_ANIM_SPEED, true),
						row(flagBmp, 16, 10, 3, 2, ScreenConst.FLAG_ANIM_SPEED, true) });
				break;
			case 1:
				// Both arrays are sized from SHARK_DRAWABLES, so adding a sheet there adds a
				// sprite.
				sharkBmps = new Bitmap[SHARK_DRAWABLES.length];
				sharkSprites = new RSLSprite[SHARK_DRAWABLES.length];
				for (int c = 0; c < SHARK_DRAWABLES.length; c++)
				{
					sharkBmps[c] = EasyRsrc.getBitmap(SHARK_DRAWABLES[c]);
					int speed = ScreenConst.SHARK_ANIM_SPEED;
					// Rows in Shark's order: swim submerged, emerging, submerging, swim surfaced,
					// swim away, hit.
					sharkSprites[c] = new RSLSprite(new Animation[] { row(sharkBmps[c], SHARK_SIZE, SHARK_SIZE, 0, 2, speed, true),
							row(sharkBmps[c], SHARK_SIZE, SHARK_SIZE, 1, 3, speed, false),
							row(sharkBmps[c], SHARK_SIZE, SHARK_SIZE, 2, 3, speed, false),
							row(sharkBmps[c], SHARK_SIZE, SHARK_SIZE, 3, 2, speed, true),
							row(sharkBmps[c], SHARK_SIZE, SHARK_SIZE, 4, 3, speed, false),
							row(sharkBmps[c], SHARK_SIZE, SHARK_SIZE, 5, 1, speed, false) });
				}
				break;
			case 2:
				Bitmap kegBmp = EasyRsrc.getBitmap(R.drawable.powder_keg);
				powderKegSprite = new RSLSprite(new Animation[] { row(kegBmp, KEG_SIZE, KEG_SIZE, 0, 2, ScreenConst.KEG_ANIM_SPEED, true),
						row(kegBmp, KEG_SIZE, KEG_SIZE, 1, 4, ScreenConst.KEG_ANIM_SPEED, false) });
				// Four 40 x 40 frames from the top left, played once.
				explosionAnimation = new SpriteAnimation(EasyRsrc.getBitmap(R.drawable.explosion), EFFECT_SIZE, EFFECT_SIZE, 0, 0, 4, ScreenConst.EXPLOSION_ANIM_SPEED, false);
				// Started here; a SpriteAnimation otherwise stays stopped until play().
				explosionAnimation.play();
				splashAnimation = row(EasyRsrc.getBitmap(R.drawable.splash), EFFECT_SIZE, EFFECT_SIZE, 0, 4, ScreenConst.SPLASH_ANIM_SPEED, false);
				break;
			case 3:
				// Three 16 x 24 frames, one per pirate state; Pirate selects them by index.
				pirateAnimation = row(EasyRsrc.getBitmap(R.drawable.pirate), 16, 24, 0, 3, ScreenConst.PIRATE_ANIM_SPEED, true);
				break;
		}
	}

	/**
	 * An animation of the frames in one row of a sheet.
	 */
	private static Animation row(Bitmap inSheet, int inWidth, int inHeight, int inRow, int inFrames, int inDelay, boolean inLooping)
	{
		// Frames start at x 0 and inRow frame heights down: row 2 of a 36-pixel sheet starts at y
		// 72.
		return new Animation(inSheet, inWidth, inHeight, 0, inRow * inHeight, inFrames, null, inDelay, inLooping);
	}
}
