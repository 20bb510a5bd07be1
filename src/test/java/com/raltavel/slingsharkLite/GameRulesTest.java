/*
 * Checks the game's rules by calling GameEngine from the test thread instead of through the
 * program's drawing. Each test creates the activity, sets a 320 by 480 screen, and loads sounds
 * and art through the splash window's launch. It then lays out or plays a board and moves time by
 * hand. Time moves only through ShadowSystemClock, so frame() gives exact, repeatable timing. Much
 * of the engine's state is static, such as grid, gameState, playerStats and the spawn counters, so
 * each test sets what it reads through newGame or quietGame.
 */
package com.raltavel.slingsharkLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.raltavel.RSL.RSLMainApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest
{
	/**
	 * Kept so stop() can destroy the activity that loadGame created.
	 */
	private ActivityController<SlingShark> controller;

	/**
	 * Starts the program's engine and loads the art as its launch thread does.
	 */
	@Before
	public void loadGame()
	{
		// Only create is run, not setup, so the activity stops at onCreate and the tests call the
		// engine themselves.
		controller = Robolectric.buildActivity(SlingShark.class).create();
		// The screen size the device's surface reports.
		RSLMainApp.SCREEN_WIDTH = 320;
		RSLMainApp.SCREEN_HEIGHT = 480;
		// The sound manager is initialised before launch, and launch runs on the test thread, so
		// art such as Globals.sharkBmps is loaded before any test body runs.
		RSLMainApp.soundManager.init();
		RSLMainApp.mSplashWindow.launch();
	}

	@After
	public void stop()
	{
		// Static engine state is not reset here, so a test must not rely on what an earlier one
		// left.
		controller.destroy();
	}

	/** One frame of play, 30 ms after the last. */
	private static void frame()
	{
		// The engine sees time pass only through the shadow clock here, so the clock is moved
		// before update runs the frame.
		ShadowSystemClock.advanceBy(Duration.ofMillis(30));
		GameEngine.update();
	}

	private static int objectsOnBoard()
	{
		// Counts occupied cells of the 6 by 7 grid, indexed [x][y] with x from 0 to 5 and y from 0
		// to 6.
		int n = 0;
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 7; y++)
				if (GameEngine.grid[x][y] != null)
					n++;
		return n;
	}

	/** A new game of the type whose board is emptied and held still, so a test can lay it out. */
	private static void quietGame(int inType)
	{
		// newGame sets the type and difficulty. gameState is then forced past any starting phase,
		// runningState is set to WAITING, and a fresh empty grid replaces the board, so it holds
		// only what the test places.
		GameEngine.newGame(inType, GameEngine.EASY);
		GameEngine.gameState = GameEngine.PLAYING;
		GameEngine.runningState = GameEngine.WAITING;
		GameEngine.grid = new GameObject[6][7];
	}

	private static Shark restingShark(int inX, int inY, int inColor)
	{
		Shark s = new Shark(inX, inY, inColor);
		// The shark goes into the grid at its own coordinates, so hit and spawnLine find it where
		// its fields say it is.
		GameEngine.grid[inX][inY] = s;
		return s;
	}

	/** Both types end by play at Hard well within 3000 frames, 90 s, half the demo's limit. */
	@Test
	public void bothGameTypesPlayFrameByFrameUntilTheyAreOver()
	{
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
		android.graphics.Paint paint = new android.graphics.Paint();
		// Steps from ARCADE to SKILL_SHOT, which relies on the type constants being consecutive
		// integers.
		for (int type = GameEngine.ARCADE; type <= GameEngine.SKILL_SHOT; type++)
		{
			GameEngine.newGame(type, GameEngine.HARD);
			int frames = 0;
			// The frames++ < 3000 cap stops a game that never ends after 90 s of clock, so the
			// assertion below fails instead of the loop hanging.
			while (GameEngine.gameState != GameEngine.GAME_OVER && frames++ < 3000)
			{
				frame();
				// Drawing each frame into a 320 by 480 bitmap runs the draw code alongside update.
				GameEngine.draw(canvas, paint);
			}
			assertEquals(GameEngine.GAME_OVER, GameEngine.gameState);
		}
	}

	@Test
	public void arcadeSpawnsItsStartingLinesAndThenPlays()
	{
		GameEngine.newGame(GameEngine.ARCADE, GameEngine.EASY);
		assertEquals(GameEngine.STARTING, GameEngine.gameState);
		// Arcade gets up to 40 frames, 1.2 s of clock, to leave STARTING. Once it plays, two full
		// lines of 7 are expected, one of them in column 5.
		for (int i = 0; i < 40 && GameEngine.gameState == GameEngine.STARTING; i++)
			frame();
		assertEquals(GameEngine.PLAYING, GameEngine.gameState);
		assertEquals(2 * 7, objectsOnBoard());
		assertEquals(GameEngine.SPAWN_RATE_ARCADE[GameEngine.EASY], GameEngine.spawnRate);
		for (int y = 0; y < 7; y++)
			assertNotNull(GameEngine.grid[5][y]);
	}

	@Test
	public void aHitTakesTheTouchingSharksOfItsColorAndScoresWithTheMultiplier()
	{
		quietGame(GameEngine.ARCADE);
		// Three color-1 sharks touch: (5,0) and (5,1) share a column, and (5,1) and (4,1) share a
		// row. (5,2) has color 2. The hit takes all three, and 3 * 2 = 6 is the count times a
		// multiplier of 2.
		restingShark(5, 0, 1);
		restingShark(5, 1, 1);
		restingShark(4, 1, 1);
		Shark other = restingShark(5, 2, 2);
		GameEngine.hit(5, 0);
		assertEquals(3 * 2, GameEngine.playerStats.score);
		assertTrue(GameEngine.grid[4][1].isLeaving());
		assertFalse(other.isLeaving());

		quietGame(GameEngine.ARCADE);
		for (int y = 0; y < 5; y++)
			restingShark(5, y, 3);
		// Five in a column give 5 * 3 = 15, so the multiplier is 3 for five sharks, and
		// largestCombo records 5.
		GameEngine.hit(5, 2);
		assertEquals(5 * 3, GameEngine.playerStats.score);
		assertEquals(5, GameEngine.playerStats.largestCombo);

		quietGame(GameEngine.ARCADE);
		restingShark(5, 0, 1);
		GameEngine.hit(5, 0);
		// A lone shark scores 1.
		assertEquals(1, GameEngine.playerStats.score);
	}

	@Test
	public void eachScoreTableKeepsItsOwnBests()
	{
		// Bests are indexed by game type, difficulty and a slot. Setting slot 0 of Arcade Easy
		// must leave slot 1 and both Skill Shot slots at 0.
		Settings.setBest(GameEngine.ARCADE, GameEngine.EASY, 0, 50);
		assertEquals(50, Settings.getBest(GameEngine.ARCADE, GameEngine.EASY, 0));
		assertEquals(0, Settings.getBest(GameEngine.ARCADE, GameEngine.EASY, 1));
		assertEquals(0, Settings.getBest(GameEngine.SKILL_SHOT, GameEngine.EASY, 0));
		assertEquals(0, Settings.getBest(GameEngine.SKILL_SHOT, GameEngine.EASY, 1));
		assertEquals(0, Settings.DEFAULT_HIGH_SCORES[GameEngine.EASY]);
	}

	@Test
	public void aComboShowsItsMessage()
	{
		quietGame(GameEngine.ARCADE);
		restingShark(5, 0, 1);
		restingShark(5, 1, 1);
		// Two touching sharks of one color are enough to add one effect to screenEffectVector.
		GameEngine.hit(5, 0);
		assertEquals(1, GameEngine.screenEffectVector.size());
	}

	@Test
	public void anEmergingSharkShowsTheColorItHas()
	{
		quietGame(GameEngine.SKILL_SHOT);
		for (int color = 0; color < 6; color++)
		{
			// The color is passed as both the first and third arguments. The shark must keep it as
			// colorIndex and draw with that color's entry in Globals.sharkBmps.
			Shark s = Shark.createEmergingShark(color, 0, color);
			assertEquals(color, s.colorIndex);
			assertTrue(s.sharkSprite.getCurrentAnimation().bmp == Globals.sharkBmps[color]);
		}
	}

	@Test
	public void aKegClearsItsRadius()
	{
		quietGame(GameEngine.ARCADE);
		// The shark at (3,0) is three rows from the keg in its column and must be inside its
		// reach. The one at (0,0) must not be. One shark taken scores 2.
		GameEngine.grid[3][3] = new PowderKeg(3, 3);
		Shark near = restingShark(3, 0, 1);
		Shark far = restingShark(0, 0, 2);
		GameEngine.hit(3, 3);
		assertTrue(near.isLeaving());
		assertFalse(far.isLeaving());
		assertEquals(2, GameEngine.playerStats.score);
		assertEquals(1, GameEngine.playerStats.numBarrelsHit);
	}

	@Test
	public void aRestingObjectInTheFirstColumnEndsTheGame()
	{
		quietGame(GameEngine.ARCADE);
		restingShark(0, 3, 1);
		// spawnLine with an object resting in column 0 must end the game and create gameOverSE.
		GameEngine.spawnLine();
		assertEquals(GameEngine.GAME_OVER, GameEngine.gameState);
		assertNotNull(GameEngine.gameOverSE);
	}

	@Test
	public void spawningSpeedsUpAfterItsSpawnCount()
	{
		quietGame(GameEngine.ARCADE);
		GameEngine.spawnRate = GameEngine.SPAWN_RATE_ARCADE[GameEngine.EASY];
		// numSpawns is put at the speed-up count and the last spawn at the current elapsed time.
		// Advancing exactly one spawnRate then makes the next update spawn, and the Easy rate
		// drops to 9000 * 0.75 = 6750.
		GameEngine.numSpawns = GameEngine.NUM_SPAWNS_UNTIL_FASTER[GameEngine.EASY];
		GameEngine.lastSharkSpawnTime = GameEngine.timer.getElapsedTime();
		ShadowSystemClock.advanceBy(Duration.ofMillis(GameEngine.spawnRate));
		GameEngine.update();
		assertEquals((int) (9000 * 0.75), GameEngine.spawnRate);
		assertEquals(0, GameEngine.numSpawns);
		assertNotNull(GameEngine.levelUpSE);
		int updates = 0;
		// The level-up effect must finish within 200 frames, 6 s of clock.
		while (GameEngine.levelUpSE != null && updates++ < 200)
			frame();
		assertNull(GameEngine.levelUpSE);
	}

	@Test
	public void aNewGameCountsItsSpawnsAndLivesFromItsOwnStart()
	{
		// A count left over from earlier must be reset by newGame.
		GameEngine.numSpawns = GameEngine.NUM_SPAWNS_UNTIL_FASTER[GameEngine.EASY];
		GameEngine.newGame(GameEngine.ARCADE, GameEngine.HARD);
		assertEquals(0, GameEngine.numSpawns);
		GameEngine.newGame(GameEngine.SKILL_SHOT, GameEngine.HARD);
		assertEquals(GameEngine.NUM_SKILLSHOT_LIVES[GameEngine.HARD], GameEngine.playerStats.maxLives);
	}

	@Test
	public void skillShotWavesCostLivesWhenTheyTimeOutAndKillsEarnThem()
	{
		GameEngine.newGame(GameEngine.SKILL_SHOT, GameEngine.EASY);
		// Up to 20 frames for the first wave to arrive; the wave holds 2 to 4 objects, and Easy
		// starts with 3 lives.
		for (int i = 0; i < 20 && GameEngine.numSharks == 0; i++)
			frame();
		assertEquals(GameEngine.PLAYING, GameEngine.gameState);
		int wave = objectsOnBoard();
		assertTrue(wave >= 2 && wave <= 4);
		assertEquals(3, GameEngine.numSkillShotLives);

		// A whole SPAWN_RATE_SKILLSHOT period plus one frame times the wave out, which costs one
		// life.
		ShadowSystemClock.advanceBy(Duration.ofMillis(GameEngine.SPAWN_RATE_SKILLSHOT[GameEngine.EASY]));
		frame();
		assertEquals(2, GameEngine.numSkillShotLives);
		int completed = GameEngine.skillShotWavesCompleted;
		for (int i = 0; i < 100 && GameEngine.skillShotWavesCompleted == completed; i++)
			frame();
		assertEquals(completed + 1, GameEngine.skillShotWavesCompleted);
		assertTrue(objectsOnBoard() >= 2);

		// Reaching the Easy LIFE_INCREASE kill count gives the life back on the next frame, from 2
		// to 3.
		GameEngine.playerStats.numKills = GameEngine.LIFE_INCREASE[GameEngine.EASY];
		frame();
		assertEquals(3, GameEngine.numSkillShotLives);
	}

	@Test
	public void theDemoEndsTheGameAfterThreeMinutes()
	{
		GameEngine.newGame(GameEngine.ARCADE, GameEngine.EASY);
		frame();
		// Three minutes is 180000 ms. After the first frame's 30 ms and 179000 more, the demo has
		// not run out; one more second takes it past the limit.
		ShadowSystemClock.advanceBy(Duration.ofMillis(179000));
		GameEngine.update();
		assertTrue(GameEngine.gameState != GameEngine.GAME_OVER);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		GameEngine.update();
		assertEquals(GameEngine.GAME_OVER, GameEngine.gameState);
		assertFalse(GameEngine.demoTimer.running);
		assertNotNull(GameEngine.gameOverSE);
	}

	@Test
	public void aShotFromTheSlingshotLandsOnTheAimedCell()
	{
		quietGame(GameEngine.ARCADE);
		Shark target = restingShark(2, 3, 1);
		SlingShot sling = GameEngine.slingShot;
		sling.adjustAim(-100, -100);
		// The offset is the corner of cell (2,3) of the mini grid plus 2 pixels, with the width
		// split into 6 columns and the height into 7 rows. That is the cell where the target
		// rests.
		sling.adjustAim(2 * SlingShot.MINI_GRID_BOUNDS.width() / 6 + 2, 3 * SlingShot.MINI_GRID_BOUNDS.height() / 7 + 2);
		sling.shoot();
		assertEquals(SlingShot.SHOOTING, SlingShot.state);
		// Up to 100 updates for the ball to land and for the static state to return to READY.
		for (int i = 0; i < 100 && SlingShot.state == SlingShot.SHOOTING; i++)
			sling.update();
		assertEquals(SlingShot.READY, SlingShot.state);
		assertTrue(target.isLeaving());
		assertEquals(1, GameEngine.playerStats.numShots);
		assertEquals(1, GameEngine.playerStats.score);

		// A target a few pixels away is reached too.
		CannonBall near = new CannonBall(100, 100);
		// A ball aimed 5 pixels away must stop within 100 steps, with update returning false once
		// it is done.
		near.shoot(105, 100);
		int steps = 0;
		while (near.update() && steps < 100)
			steps++;
		assertTrue(steps < 100);
	}
}
