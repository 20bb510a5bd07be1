package com.raltavel.slingsharkLite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.raltavel.RSL.Animation;
import com.raltavel.RSL.EasyRsrc;
import com.raltavel.RSL.RSLDebug;
import com.raltavel.RSL.RSLFont;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLScreenEffect;
import com.raltavel.RSL.RSLUtilities;
import com.raltavel.RSL.StopWatch;
import com.raltavel.RSL.TransparencyMask;

import java.util.Vector;

/**
 * Grid and running states share values with the game states below (WAITING and PLAYING are both 0,
 * UPDATING_DEATH and PAUSED are both 1), so a test such as gameState == WAITING also matches
 * PLAYING.
 */
public class GameEngine
{
	public static final int UPDATING_DEATH = 1;		//THE STATE WHERE SOME OBJECT IS LEAVING
	public static final int UPDATING_POSITION = 2;	//THE STATE WHERE OBJECTS ARE UPDATING DUE TO THEIR POSITIONS CHANGING
	public static final int WAITING = 0;			//THE STATE WHERE WHILE WAITING FOR THE NEXT LINE OF SHARKS TO COME IN
	
	/**
	 * STARTING is 3, the only game state value that no running state shares.
	 */
	public static final int STARTING = 3;			//THE STATE WHERE THE STARTING LINES ARE SPAWNING
	public static final int PLAYING = 0;			//THE STATE WHERE THE GAME IS GOING
	public static final int PAUSED = 1;				//THE STATE WHERE JUST THE GAME IS PAUSED (NO UPDATING)
	public static final int GAME_OVER = 2;			//THE STATE WHERE JUST THE GAME IS OVER (NO UPDATING)
	
	public static final int ARCADE = 0;				//ARCADE GAME TYPE
	public static final int SKILL_SHOT = 1;			//SKILL SHOT GAME TYPE
	
	public static final int EASY = 0;				//BASIC DIFF
	public static final int MEDIUM = 1;				//BASIC DIFF
	public static final int HARD = 2;				//BASIC DIFFICULTIES
	
	public static boolean hitColorChanger; 
	
	public static final int COLOR_CHANGE_TIME = 3;
	
	//this defines the starting spawnrate in milliseconds
	public static final int SPAWN_RATE_START = 250;
	
	//number of shark lines spawned at the start of an arcade game
	public static final int [] NUM_STARTING_SHARK_LINES = {2,3,4};
	
	//time between line spawns in arcade mode
	public static final int [] SPAWN_RATE_ARCADE = {9000, 7000, 5000};
	
	//this is the spawn rate for skill shot
	public static final int [] SPAWN_RATE_SKILLSHOT = {22000, 23000, 24000};
	
	//how much we multiply the spawn rate by when the arcade mode
	//go up a difficulty level
	public static final double [] SPAWN_RATE_DECREMENTOR = {.75, .7, .65};
	
	//PERCENTAGE OF THE TIME KEGS SHOWS UP
	public static final int [] POWDER_KEG_PERCENT = {3,2,1};
	
	//PERCENTAGE OF THE TIME COLOR SWITCHERS SHOW UP
	public static final int [] COLOR_SWITCHERS_PERCENT = {3,4,5};
	
	//NUMBER OF SPAWNS BETWEEN DIFFICULTY INCREMENTS
	public static final int [] NUM_SPAWNS_UNTIL_FASTER = {7,6,5}; 
	
	//THE NUMBER OF SHARK COLORS AT THE START
	public static final int [] NUM_COLORS = {4,5,6};
	
	//the most and fewest sharks in a skill shot wave at the start
	public static final int [] MAX_NUM_SKILLSHOT_SHARKS = {4,5,6};
	public static final int [] MIN_NUM_SKILLSHOT_SHARKS = {2,3,4};
	
	//number of skill shot waves between difficulty increments
	public static final int [] SKILLSHOT_DIFF_INCREMENTOR = {8,7,6};
	
	//how many kills we get before we recharge an extra life
	public static final int [] LIFE_INCREASE = {15,20,25};
	
	//number of lives at the start of a skill shot game
	public static final int [] NUM_SKILLSHOT_LIVES = {3,2,1};
	
	//fewer objects than this on the board makes a new line spawn
	public static final int MIN_OBJECTS = 7;

	public static int maxSkillShotSharks;
	public static int minSkillShotSharks;
	public static int skillShotWavesCompleted = 0;
	public static int numSkillShotLives;
	//Have we incremented the number of lives yet??
	public static boolean livesIncremented = false;
	
	public static boolean skillShotDiffIncreased = false;
	
	public static int numSpawns = 0; //number of spawns since the difficulty last increased
	
	static PlayerStats playerStats;
	public static int gameState = WAITING;
	
	//the game state before we pause it
	public static int gameStateBeforePause = gameState;
	
	public static int runningState = UPDATING_POSITION;
	//this stores the type of game we are playing, either arcade or skill shot.
	public static int gameType = ARCADE;
    /**
     * Indexed [x][y]: 6 columns by 7 rows. Lines spawn in column 0 and objects advance toward
     * column 5.
     */
    public static GameObject grid[][] = new GameObject [6][7];
    public static SlingShot slingShot;
    public static int spawnRate=0;
    public static int linesToSpawn;
    public static int lastSharkSpawnTime = 0;
    
    public static StopWatch timer;
    
    //DRAWING VARIABLES:
    //variables necessary to draw the screen
    public static int xSplash;
    public static int ySplash;
    public static Animation splashAnimation; 
    public static SplashWindow splashWindow;
    
    //Screen Effects vector:
    public static Vector screenEffectVector = new Vector ();
    
    //SHARKS ONSCREEN COUNT
	public static int numSharks = 0;
	public static int numColors;
	public static int powderKegPercent;
	public static int colorSwitcherPercent;
	
	//THIS IS THE PAUSE SCREEN EFFECT
	public static RSLScreenEffect pauseSE;
	public static RSLScreenEffect gameOverSE;
	public static RSLScreenEffect levelUpSE;
	
	//THIS IS FOR TRANSITIONING BETWEEN SCREENS
	public static TransparencyMask fadeToBlack;
	
	//after 3 minutes of demo time, you are booted
	public static StopWatch demoTimer; //the timer
	public static String demoTimeString;
	
	public static boolean pirateDied = false;
	
	public static TextPaint textPaint = new TextPaint ();
	public static Rect textRect = new Rect ();
	
	//LITE DIALOG
	public static boolean liteDialogShown = false;
	
	//we start out with EASY
	public static int difficulty = EASY;
 
	/**
	 * Resets all per-game state. gameState briefly takes WAITING, then STARTING, so the opening
	 * lines spawn at SPAWN_RATE_START before the normal rate applies.
	 */
	public static void newGame (int inType, int inDifficulty) 
	{
		RSLDebug.println ("");
		//INITIALIZE GAME ENGINE VARIABLES 
		gameState = WAITING;	//SET GAME STATE TO WAITING
		RSLDebug.println ("New Game");
		//SET THE DIFFICULTY
		//now set by the menu
		difficulty = inDifficulty;
		
		gameType = inType;
		
		//INITIALIZE THE SLING SHOT
		slingShot = new SlingShot ();
		
		//create a new playerStats variable
		playerStats = new PlayerStats ();
		numSpawns = 0;
		
		//INITIALIZE THE NUMBER OF SHARKS ONSCREEN
		numSharks = 0;
		
		timer = new StopWatch ();
		timer.start ();
		lastSharkSpawnTime = 0;
		
		gameState = STARTING;
		// numColors may later grow by one per difficulty increase, capped at sharkBmps.length - 1.
		numColors = NUM_COLORS [difficulty];
		powderKegPercent = POWDER_KEG_PERCENT [difficulty];
		colorSwitcherPercent = COLOR_SWITCHERS_PERCENT [difficulty];
		//INITIALIZE SCREEN EFFECTS
		screenEffectVector.clear ();
		
		pauseSE = null;
		gameOverSE = null;
		levelUpSE = null;
		fadeToBlack = null;
	
		//INITIALIZE THE GRID
		grid = new GameObject [6][7];
	
		spawnRate = SPAWN_RATE_START;
		
		// Created but not started here; update() starts it on the first frame that is neither
		// paused nor over.
		demoTimer = new StopWatch ();
		
		if (gameType == ARCADE)
		{
			linesToSpawn = NUM_STARTING_SHARK_LINES [difficulty];
		}
		else
		{
			maxSkillShotSharks = MAX_NUM_SKILLSHOT_SHARKS [difficulty];
			minSkillShotSharks = MIN_NUM_SKILLSHOT_SHARKS [difficulty];
			numSkillShotLives = NUM_SKILLSHOT_LIVES [difficulty];
			livesIncremented = false;
			skillShotDiffIncreased = false;
			skillShotWavesCompleted = 0;
			// In skill shot maxLives begins at the starting lives and can only rise when a life is
			// earned.
			playerStats.maxLives = numSkillShotLives;
		}
		
		textPaint.setTypeface (Typeface.create("FillmoreSans", Typeface.BOLD));
	    textPaint.setSubpixelText (true);
	    textPaint.setAntiAlias (true);
	}
	
	//updates the running game and the screen effects
	public static void update ()
	{
		// While paused or over, only the screen effects update, so the pause and game over
		// messages can finish and act.
		if (gameState != PAUSED && gameState != GAME_OVER)
		{
			if (demoTimer != null && !demoTimer.running)
				demoTimer.start ();
			
			if (demoTimer != null && demoTimer.running)
			{
				demoTimer.tick ();
				
				// 180000 ms is the three-minute demo limit. The flag is set before gameOver() so
				// it shows the demo message instead of the normal one.
				int timeRemaining = 180000 - demoTimer.getElapsedTime ();
				
				if (timeRemaining <= 0)
				{
					demoTimer.stop ();
					gameOverFromDemoTimeExpiring = true;
					gameOver ();
				}
			}
			
			if (gameType == ARCADE)
				updateArcade ();
			else
				updateSkillShot ();
		}
		
		//This gets called always:
		updateScreenEffects ();
	}
	
	public static boolean gameOverFromDemoTimeExpiring = false;
	
	//which bests the last game beat
	public static boolean newBestScore = false;
	public static boolean newBestSecondScore = false;
	
	public static void updateArcade ()
	{
		//WE WILL SPAWN AT THE RATE SPECIFIED BY THE SPAWN RATE
		if (gameState != PAUSED && gameState != GAME_OVER)
		{
			//ONLY SPAWN WHILE NOTHING IS MOVING OR WHILE STARTING
			if (runningState == WAITING || gameState == STARTING)
			{
				if ((timer.getElapsedTime() - lastSharkSpawnTime) >= spawnRate)
				{	
					//SPAWN A NEW LINE
					spawnLine ();
	
					if (gameState == STARTING)
					{
						// Pre-decrement: with 2 starting lines the game switches to PLAYING right
						// after the second spawn.
						if (--linesToSpawn == 0)
						{
							//FINISHED STARTING THE GAME
							gameState = PLAYING;
						
							//At this point, we want to go to the normal spawnRate
							spawnRate = SPAWN_RATE_ARCADE [difficulty];
						}
					}
					else
					{
						//this is where we increase the difficulty if we aren't STARTING.
						if ((numSpawns++) == NUM_SPAWNS_UNTIL_FASTER [difficulty])
						{
							//INCREASE THE DIFFICULTY
							numSpawns = 0;
							spawnRate*=SPAWN_RATE_DECREMENTOR [difficulty];
							numColors = Math.min (Globals.sharkBmps.length - 1, numColors + 1);
							RSLDebug.println ("spawnRate = " + spawnRate + " Num Colors " + numColors);

							//CREATE A SCREEN EFFECT BEGIN LEVEL (#)
							createLevelUpSE ();
						}
						Flag.reset ();
					}
					
					//update this in case it took a while to spawn the lines
					lastSharkSpawnTime = timer.getElapsedTime ();
					
				}
			}
		}
		
		// The flag shows how much of the spawn interval has passed. Outside WAITING it is held at
		// zero progress.
		if (gameState == WAITING)
			Flag.update (0, spawnRate, timer.getElapsedTime () - lastSharkSpawnTime);
		else
			Flag.update (0, 10, 0);
		
		//CHECK ALL THE UPDATE STATES
		updateGameState ();
		
		//WE ONLY NEED TO UPDATE POSITIONS WHEN NOTHING IS DYING
		if (runningState != UPDATING_DEATH)
		{
			updateGridPositions ();
		}
			
		if (gameState != PAUSED)
		{
			slingShot.update ();
			//UPDATE THE GRID
			int numObjects = 0;
			
			for (int y = 0; y < 7; y++)
			{
				for (int x = 0; x < 6; x++)
				{
					if (grid [x][y] != null)
					{
						//UPDATE THE OBJECT
						if (!grid [x][y].update ())
						{
							//A KEG THAT HAS SUNK TURNS INTO AN EMERGING SHARK
							if (grid [x][y].type == GameObject.POWDER_KEG_TYPE)
							{
								PowderKeg powderKeg = ((PowderKeg)grid [x][y]);
								if (powderKeg.kegSprite.getCurrentIndex () == PowderKeg.KEG_SINK)
								{
									grid [x][y] = Shark.createEmergingShark (x, y);
								}
								else
								{
									grid [x][y] = null;
								}
							}
							else
							{
								grid [x][y] = null;
							}
						}
						numObjects ++;  
					}
				}
				
				if (gameState == PLAYING && runningState == WAITING)
				{
					//an object sitting in the first column shakes its row
					if (grid [0][y] != null && !grid [0][y].isAdvancing () && !grid [0][y].isLeaving ())
					{
						shakeRowStart (y);
						
						if (slingShot.pirate.pirateAnimState != 2)
						{
							slingShot.pirate.setPirateAnimState (2);
						}
					}
					else if (grid [0][y] == null && grid [5][y] != null && grid [5][y].constantShake)
					{
						shakeRowStop (y);
						
						if (slingShot.pirate.pirateAnimState != 0)
						{
							slingShot.pirate.setPirateAnimState (0);
						}
					}
				}
			}
			
			//KEEP THE BOARD FROM RUNNING LOW
			if (gameState == PLAYING && runningState == WAITING)
			{
				// Separate from the timed spawn: if fewer than MIN_OBJECTS remain while the board
				// is still, a line spawns at once.
				if (numObjects < MIN_OBJECTS)
					spawnLine ();
			}
			
			if (splashAnimation != null)
			{
				if (!splashAnimation.update ())
					splashAnimation = null; 
			}
			
			//cycle through the screen effects,
			for (int k = screenEffectVector.size () - 1; k >= 0; --k)
			{
				RSLScreenEffect se = (RSLScreenEffect)screenEffectVector.elementAt (k);
				if (!se.update ())
					screenEffectVector.remove (se);
			}
		}
	}
	
	public static void updateSkillShot ()
	{
		//GIVE AN EXTRA LIFE EVERY LIFE_INCREASE KILLS
		if (playerStats.numKills > 0 && !livesIncremented && playerStats.numKills % LIFE_INCREASE [difficulty] == 0)
		{
			numSkillShotLives++;
			SoundManager.playSound (3, 100);
			if (numSkillShotLives > playerStats.maxLives)
				playerStats.maxLives = numSkillShotLives;
			livesIncremented = true;
		}
		else if (livesIncremented && playerStats.numKills % LIFE_INCREASE [difficulty] != 0)
		{
			livesIncremented = false;
		}
		
		//switch the pirate animation in the last 5 seconds before the wave runs out
		if (timer.getElapsedTime () - lastSharkSpawnTime >= spawnRate - 5000 && lastSharkSpawnTime > 0)
		{
			if (slingShot.pirate.pirateAnimState == 0)
				slingShot.pirate.setPirateAnimState (2);
		}
		else if (slingShot.pirate.pirateAnimState == 2)
		{
			slingShot.pirate.setPirateAnimState (0);
		}
		
		if (gameState != PAUSED && gameState != GAME_OVER && (runningState == WAITING || gameState == STARTING)
				&& (timer.getElapsedTime () - lastSharkSpawnTime) >= spawnRate)
		{
			//the wave ran out of time: mark the remaining sharks and take a life
			if (numSharks != 0)
			{
				for (int x = 0; x < 6; x++)
				{
					for (int y = 0; y < 7; y++)
					{
						if (grid [x][y] != null)
							((Shark)grid [x][y]).sharkSprite.setCurrentIndex (Shark.SHARK_SUBMERGING);
					}
				}
				numSkillShotLives--;
				pirateDied = true;
			}
			
			// The first timeout ends STARTING. With numSharks 0 it costs no life and leads
			// straight to the first wave below.
			if (gameState == STARTING)
			{
				gameState = PLAYING;
				spawnRate = SPAWN_RATE_SKILLSHOT [difficulty];
			}
			
			lastSharkSpawnTime = timer.getElapsedTime ();
		}
		
		if (gameState == WAITING)
			Flag.update (0, spawnRate, timer.getElapsedTime () - lastSharkSpawnTime);
		else
			Flag.update (0, 10, 0);
		
		//CHECK ALL THE UPDATE STATES
		updateGameState ();
		
		if (gameState != PAUSED)
		{
			slingShot.update ();
			//UPDATE THE GRID
			int numObjects = 0;
			
			for (int y = 0; y < 7; y++)
			{
				for (int x = 0; x < 6; x++)
				{
					if (grid [x][y] != null)
					{
						if (!grid [x][y].update ())
							grid [x][y] = null;
					}
					else
					{
						numObjects++;
					}
				}
			}
			
			//THE WAVE IS CLEARED
			if (gameState == PLAYING && runningState == WAITING && numSharks == 0)
			{
				if (numSkillShotLives == 0)
				{
					gameOver ();
				}
				else
				{
					skillShotWavesCompleted++;
					
					if (pirateDied)
					{
						pirateDied = false;
						slingShot.pirate.setPirateAnimState (0);
					}
					else if (skillShotWavesCompleted > 1)
					{
						slingShot.pirate.setPirateAnimState (1);
					}
					
					//SPAWN THE NEXT WAVE
					int numToSpawn = RSLUtilities.getRand (minSkillShotSharks, maxSkillShotSharks);
					for (int i = 0; i < numToSpawn; i++)
						spawnRandom ();
					
					if (numToSpawn > playerStats.maxSharksSeen)
						playerStats.maxSharksSeen = numToSpawn;
					
					//INCREASE THE DIFFICULTY EVERY SKILLSHOT_DIFF_INCREMENTOR WAVES
					if (playerStats.numKills > 0 && !skillShotDiffIncreased
							&& skillShotWavesCompleted % SKILLSHOT_DIFF_INCREMENTOR [difficulty] == 0)
					{
						maxSkillShotSharks++;
						minSkillShotSharks++;
						skillShotDiffIncreased = true;
					}
					else if (playerStats.numKills > 0 && skillShotDiffIncreased
							&& skillShotWavesCompleted % SKILLSHOT_DIFF_INCREMENTOR [difficulty] != 0)
					{
						skillShotDiffIncreased = false;
					}
					
					if (playerStats.numKills > 0)
						Flag.reset ();
					
					lastSharkSpawnTime = timer.getElapsedTime ();
				}
			}
			
			if (splashAnimation != null)
			{
				if (!splashAnimation.update ())
					splashAnimation = null; 
			}
			
			//cycle through the screen effects,
			for (int k = screenEffectVector.size () - 1; k >= 0; --k)
			{
				RSLScreenEffect se = (RSLScreenEffect)screenEffectVector.elementAt (k);
				if (!se.update ())
					screenEffectVector.remove (se);
			}
		}
	}
	
	//a hit on the screen at a certain position (in grid vars).  Does things based
	//on what the X Y position is
	public static void hit (int inXIndex,int inYIndex)
	{
		hitColorChanger = false;
		
		playerStats.numShots++;
		
		runningState = UPDATING_DEATH;

		//MAKES THE SPLASH ANIMATION, IF THERE REALLY WAS NO SHARK 
		if ((grid [inXIndex][inYIndex] == null) || (grid [inXIndex][inYIndex].isAdvancing ()))
		{
			splashAnimation = Globals.splashAnimation.cloneAnimation ();
			xSplash = GameEngine.getGridXIndexCenter (inXIndex);
			ySplash = GameEngine.getGridYIndexCenter (inYIndex);
			
			//playSound backgroundSplash
			SoundManager.playSound (4, 0);
		}
		else
		{
			// Sharks marked by a wave timeout (submerging) can no longer be scored, only
			// splashed.
			if (gameType == SKILL_SHOT && grid [inXIndex][inYIndex] != null && ((Shark)grid [inXIndex][inYIndex]).sharkSprite.getCurrentIndex () == Shark.SHARK_SUBMERGING )
			{
				splashAnimation = Globals.splashAnimation.cloneAnimation ();
				xSplash = GameEngine.getGridXIndexCenter (inXIndex);
				ySplash = GameEngine.getGridYIndexCenter (inYIndex);
			}
			else
			{
				//get the number of objects hit:
				int objectsHit = grid [inXIndex][inYIndex].hit ();
				
				//objectsHit is zero based
				objectsHit += 1;
				
				int multiplier;
				
				// Points = count * multiplier: 1 object gives 1, 3 give 6 (x2), 5 give 15 (x3). A
				// keg always uses x1.
				if (objectsHit == 1 || grid [inXIndex][inYIndex].type == GameObject.POWDER_KEG_TYPE)
					multiplier = 1;
				else if (objectsHit >= 5)
					multiplier = 3;
				else 
					multiplier = 2;
				
				if (objectsHit > 1)
					slingShot.pirate.setPirateAnimState (1);
				
				
				int points = objectsHit * multiplier;
				playerStats.score += points;
				//somebody was hit
				playerStats.numKills+=objectsHit;
				
				if (multiplier > 1)
				{
					screenEffectVector.add (new RSLScreenEffect (getGridXIndexCenter (inXIndex), getGridYIndexCenter (inYIndex), EasyRsrc.getString (R.string.COMBO_STRING, ("" + multiplier)), ScreenConst.POINTS_MESSAGE_FONT, Color.rgb (50,50,50), 0));
				}
				
				if (hitColorChanger)
				{
					if (objectsHit > playerStats.largestComboWithColorShifter)
						playerStats.largestComboWithColorShifter = objectsHit;
				}
				
				if (objectsHit > playerStats.largestCombo)
					playerStats.largestCombo = objectsHit;
			}
		}
	}
	
	public static boolean isArcadeGame ()
	{
		return (gameType == ARCADE);
	}
	
	public static void draw (Canvas inCanvas, Paint inPaint)
	{
		//draw the background
		inCanvas.drawBitmap (Globals.backgroundBmp, 0, 0, inPaint);
		
		//DRAW THE GRID
		for (int y = 0; y < 7; y++)
		{
			// Columns are drawn from 5 down to 0, so objects nearer the spawn side are painted
			// over those further along.
			for (int x = 5; x >= 0; x--)
			{
				if (grid [x][y] != null)
					grid [x][y].draw (inCanvas, inPaint);
			}
		}
		
		if (splashAnimation != null)
		{
			splashAnimation.drawAligned (inCanvas, xSplash, ySplash, 0, inPaint);
		}
		
		if (slingShot != null)
		{
			slingShot.draw (inCanvas, inPaint);
		}

		// Draw order sets layering: grid, splash, sling shot, effects, scoreboard, flag, fade,
		// then one modal message, with pause taking precedence over game over and level up.
		for (int k = 0; k < screenEffectVector.size (); ++k)
 		{
			RSLScreenEffect screenEffect = (RSLScreenEffect)screenEffectVector.elementAt (k);
			screenEffect.draw (inCanvas);
    	}
		
		//draw the scoreboard
		drawScoreboard (inCanvas, inPaint);
		
		//draw the flag
		Flag.draw (inCanvas, inPaint);

		
		if (fadeToBlack != null)
			fadeToBlack.draw (inCanvas);
		
		if (pauseSE != null)
			pauseSE.draw (inCanvas);
		else if (gameOverSE != null)
			gameOverSE.draw (inCanvas);
		else if (levelUpSE != null)
			levelUpSE.draw (inCanvas);
	}
	
	/**
	 * Debug outline of every cell in yellow, drawn in grid coordinates.
	 */
	public static void drawGrid (Canvas inCanvas, Paint inPaint)
	{
		//BACKGROUND:
		inCanvas.save ();
		inCanvas.translate (Globals.gridOriginX, Globals.gridOriginY);
		inPaint.setColor (0xFFFFFF00);
		inPaint.setStyle (Paint.Style.STROKE);
		for (int y = 0; y < 7; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				inCanvas.drawRect (Globals.GRID_SIZE * x, Globals.GRID_SIZE * y, Globals.GRID_SIZE * x + Globals.GRID_SIZE, Globals.GRID_SIZE * y + Globals.GRID_SIZE, inPaint);
			}
		}
		inCanvas.restore ();
	}
	
	public static void drawScoreboard (Canvas inCanvas, Paint inPaint)
	{
		// The rotation of 270 degrees plus the translation draws text along the long edge. In this
		// frame y runs across SCREEN_WIDTH, which is why the lives line is placed near
		// SCREEN_WIDTH.
		inCanvas.save (); 
		inCanvas.rotate (270);
		inCanvas.translate (-RSLMainApp.SCREEN_HEIGHT, 0);

	    int scorePadding = 4;
	    
	    
	    String textString = "Score: " + playerStats.score;
	    
	    //INITIALIZE THE TEXT BOUNDS
		textPaint.setTextSize (16);
		textPaint.setStrokeWidth (3);
		textPaint.getTextBounds (textString, 0, textString.length(), textRect);
		
		//BLACK TEXT OUTLINE, YELLOW FILL
		textPaint.setStyle (Paint.Style.FILL_AND_STROKE);
		textPaint.setColor (Color.BLACK);
		inCanvas.drawText (textString, scorePadding, textRect.height () + scorePadding, textPaint);
		
		textPaint.setStyle (Paint.Style.FILL);
		textPaint.setColor (Color.YELLOW);
		inCanvas.drawText (textString, scorePadding, textRect.height () + scorePadding, textPaint);
		
		if (gameType == SKILL_SHOT)
		{
			textString = "Lives: ";
			
			//INITIALIZE THE TEXT BOUNDS
			textPaint.getTextBounds (textString, 0, textString.length(), textRect);
			textPaint.setStyle (Paint.Style.FILL_AND_STROKE);
			textPaint.setColor (Color.BLACK);
			inCanvas.drawText (textString, scorePadding, RSLMainApp.SCREEN_WIDTH - scorePadding, textPaint);
			
			textPaint.setStyle (Paint.Style.FILL);
			textPaint.setColor (Color.YELLOW);
			inCanvas.drawText (textString, scorePadding, RSLMainApp.SCREEN_WIDTH - scorePadding, textPaint);
			
			
			
			// Life icons start just past the "Lives: " label and are spaced by icon width plus
			// padding.
			int x = textRect.width () + scorePadding + (Globals.lifeIconBmp.getWidth () / 2);
			for (int i = 0; i < numSkillShotLives; ++i)
			{
				//DRAW THE LIFE COIN
				inCanvas.drawBitmap (Globals.lifeIconBmp, x, RSLMainApp.SCREEN_WIDTH - scorePadding - (Globals.lifeIconBmp.getWidth () / 2 + Globals.lifeIconBmp.getWidth () / 4 + 2), inPaint);
				x+= (scorePadding + Globals.lifeIconBmp.getWidth ());
			}
		}

        // The elapsed time is clamped so the countdown stops at 0:00 instead of going negative.
        String timeString = RSLMainApp.app.getString (R.string.demo_time) + " " + StopWatch.getTimeInMinSecs (180000 - Math.min(demoTimer.getElapsedTime (), 180000));
        
	    textPaint.setStyle (Paint.Style.FILL_AND_STROKE);
	    textPaint.setColor (Color.BLACK);
	    textPaint.getTextBounds (timeString, 0, timeString.length(), textRect);
	    inCanvas.drawText (timeString, scorePadding, (textRect.height () * 2) + 8, textPaint);
	    
        textPaint.setStyle (Paint.Style.FILL);
        textPaint.setColor (Color.WHITE);
        inCanvas.drawText (timeString, scorePadding, (textRect.height () * 2) + 8, textPaint);
		
		inCanvas.restore();
	 	
	}
	
	//this function updates the grid positions
	public static void updateGridPositions ()
	{
			for (int y = 0; y < 7; y++)
			{
				// x stops at 4 because each step looks at x + 1. Scanning upward means an object
				// moved into x + 1 is visited again in the same pass, so it can slide several
				// columns in one call.
				for (int x = 0; x < 5; x++)
				{
					//MOVE THE OBJECT ONE COLUMN FORWARD IF THE NEXT SPOT IS FREE
					if (grid [x][y] != null)
					{
						if (grid [x + 1][y] == null)
						{
							grid [x][y].xIndex++;
							grid [x + 1][y] = grid [x][y];
							grid [x][y] = null;
							runningState = UPDATING_POSITION;
						}
					}
				}
			}
		
	}
	
	/**
	 * Leaving takes precedence over advancing, and only a board with neither is WAITING. numSharks
	 * counts every object, kegs included.
	 */
	public static void updateGameState ()	
	{
		boolean stillDying = false; 
		boolean advancing = false;
		int numObjects = 0;
		for (int y = 0; y < 7; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				if (grid [x][y] != null)
				{
					numObjects++;
					if (grid [x][y].isLeaving ())
					{
						//it's dying and it just has to finish it's death animation
						stillDying = true;
					}
					else if (grid [x][y].isAdvancing ())
					{
						advancing = true;
					}
				}
			}
		}

		if (stillDying)
			runningState = UPDATING_DEATH;
		else if (advancing)
			runningState = UPDATING_POSITION;
		else
			runningState = WAITING;
		
		numSharks = numObjects;
	}
	
	public static void updateScreenEffects ()
	{
		if (pauseSE != null) 
		{
			if (pauseSE.isIdle ())
			{
			}
			
			// The pause message ending is what resumes the game. The game over message ending
			// opens the stats dialog.
			if (!pauseSE.update ())
			{
				pauseSE = null;
				resume ();
			}
		}
		
		if (gameOverSE != null) 
		{
			if (gameOverSE.isIdle ())
			{
			}
			
			if (!gameOverSE.update ())
			{
				gameOverSE = null;
				SlingShark.switchToWindow (SlingShark.mStatsDialog);
			}

		}
		
		if (levelUpSE != null) 
		{
			if (!levelUpSE.update ())
				levelUpSE = null;
		}
		
		if (fadeToBlack != null)
			fadeToBlack.update ();
	}
	

	/**
	 * A resting object in column 0 ends the game and stops the loop, so the rows below it get no
	 * new objects. Otherwise column 0 is overwritten in every row, including rows whose column 0
	 * object is still moving or leaving.
	 */
	protected static void spawnLine ()
	{
		for (int y = 0; y < 7; y++)
		{
			//an object still sitting in the first column means the game is lost
			if (grid [0][y] != null && (!grid [0][y].isAdvancing ()) && !grid [0][y].isLeaving ())
			{
				slingShot.pirate.setPirateAnimState (0);
				gameOver ();
				break;
			}
			else
			{
				int result = RSLUtilities.getRand (0, 100);
				if (result <= powderKegPercent)
				{
					grid [0][y] = new PowderKeg (0, y);
				}
				else
					//CREATE A SHARK BY ITS X & Y INDEX
					grid [0][y] = new Shark (0, y, RSLUtilities.getRand (0, numColors));
			}
		}
		runningState = UPDATING_POSITION;
	}
	
	
	protected static void spawnRandom ()
	{
		int randX = RSLUtilities.getRand (0, 5);
		int randY = RSLUtilities.getRand (0, 6);
		
		//random x or y until we calculate a position that does not exist
		while (grid [randX][randY] != null)
		{
			randX = RSLUtilities.getRand (0, 5);
			randY = RSLUtilities.getRand (0, 6);
		}
		
		// The color walks 0..5 and wraps until no orthogonal neighbor shares it. If all six colors
		// are taken around the cell, this loop does not end.
		int colorIndex = RSLUtilities.getRand (0, 5);
		
		//get a random color, looping through whole list until it finds a non surrounding color
		while (!isDistinctColor (randX, randY, colorIndex))
		{
			if (colorIndex == 5)
				colorIndex = 0;
			else
				colorIndex++;
		}
		grid [randX][randY] = Shark.createEmergingShark (randX, randY, colorIndex);
	}
	
	//Returns whether the shark fled or not
	protected static boolean removeEntity (int inXIndex, int inYIndex, int inColorIndex)
	{
		boolean result = false;   
		
		GameObject go = grid [inXIndex][inYIndex];
		
		if (go != null && !go.isLeaving ())
		{
			if (go instanceof Shark)
			{
				Shark s = (Shark)go;
				
				if (inColorIndex == -1 || s.colorIndex == inColorIndex)
				{
					grid [inXIndex][inYIndex].flee ();
					result = true;
				}
			}
			else
			{
				if (inColorIndex == -1)
				{
					grid [inXIndex][inYIndex].flee ();
					result = true;
				}
			}
		}
		return result;
	}

	
	protected static void removeColumn (int inXIndex, int inYIndex, int inColorIndex)
	{
		//REMOVE THE COLUMN
		removeEntity (inXIndex, inYIndex, inColorIndex);
		
		//Go up
		for (int y = inYIndex - 1; y >= 0; --y)
		{
			removeEntity (inXIndex,  y, inColorIndex);
		}
		
		//Go down
		for (int y = inYIndex + 1; y < 7; ++y)
		{
			removeEntity (inXIndex,  y, inColorIndex);
		}
	}
	
	protected static void removeRow (int inXIndex, int inYIndex, int inColorIndex)
	{
		//REMOVE THE ROW
		removeEntity (inXIndex, inYIndex, inColorIndex);
		
		//Go left
		for (int x = inXIndex - 1; x >= 0; --x)
		{
			removeEntity (x, inYIndex, inColorIndex);
		}
		
		//Go right
		for (int x = inXIndex + 1; x < 6; ++x)
		{
			removeEntity (x, inYIndex, inColorIndex);
		}
	}
	
	protected static int removeByRadius (int inXIndex, int inYIndex, int inColorIndex, int inRadius)
	{
		int numRemoved = 0;
		// Cells are chosen by city-block distance: a radius of 1 covers the centre and its 4
		// neighbours, and a radius of 2 covers 13 cells, clipped to the grid. The centre itself is
		// not counted in the result.
		removeEntity (inXIndex, inYIndex, inColorIndex);
			
			for (int x = Math.max (0, inXIndex - inRadius); x <= Math.min (5, inXIndex + inRadius); ++x)
			{
				for (int y = Math.max (0, inYIndex - inRadius); y <= Math.min (6, inYIndex + inRadius); ++y)
				{
					int xReal;
					int yReal;

					//advancing objects are measured from their real position
					if (grid [x][y] != null && grid [x][y].isAdvancing ())
					{
							xReal = grid [x][y].xPos;
							yReal = grid [x][y].yPos;
							if (RSLUtilities.getCityBlockDistance (xReal, yReal, x, y) <= inRadius)
							{
								if (removeEntity (x, y, inColorIndex))
								{	
				 	 				if(grid [x][y] instanceof Shark)
										((Shark)grid [x][y]).setToExplode 
											(RSLUtilities.getCityBlockDistance (grid [x][y].xPos, grid [x][y].yPos, x, y));
									++numRemoved;
								}
							}
					}
					//Normal Calculation
					if (RSLUtilities.getCityBlockDistance (inXIndex, inYIndex, x, y) <= inRadius)
						if (removeEntity (x, y, inColorIndex))
						{
		 	 				if(grid [x][y] instanceof Shark)
								((Shark)grid [x][y]).setToExplode 
									(RSLUtilities.getCityBlockDistance (inXIndex, inYIndex, x, y));
		 	 				
							++numRemoved;
						}
					
				}
			}
		return numRemoved;
	}
	
	
	protected static void removeAll (int inXIndex, int inYIndex, int inColorIndex)
	{
		for (int x = 0; x < 6; ++x)
		{
			for (int y = 0; y < 7; ++y)
			{
					removeEntity (x, y, inColorIndex);
			}
		}
	}

	/**
	 * Row and column walks recurse into each other from every fled shark. Fleeing marks a shark as
	 * leaving, which stops later walks at it and ends the recursion. The tapped cell itself is not
	 * counted.
	 */
	protected static int removeContiguous (int inXIndex, int inYIndex, int inColorIndex)
	{
		int count = 0;
		//ROW and COL removeContiguous functions increment this number with each call
		count += removeContiguousCol (inXIndex, inYIndex, inColorIndex);
		count += removeContiguousRow (inXIndex, inYIndex, inColorIndex);
		return count;
	}
	
	protected static int removeContiguousCol (int inXIndex, int inYIndex, int inColorIndex)
	{
		int count = 0;
		
					//Go up
			for (int y = inYIndex - 1; y >= 0; --y)
			{
				//FOUND AN EMPTY SPOT OR ANOTHER COLOR.  NO SHARKS CONTIGUOUS
				if (grid [inXIndex][y] == null || grid [inXIndex][y].colorIndex != inColorIndex)
					break;
				else
				{
					//NOT LEAVING OR ADVANCING AND THE SAME COLOR, SO IT FLEES
					if (!grid [inXIndex][y].isLeaving () && !grid [inXIndex][y].isAdvancing ())
					{
						count++;
						grid [inXIndex][y].flee ();
						count += removeContiguousRow (inXIndex, y, inColorIndex);
					}
					else 
						break;
				}
			}
			
			//Go down
			for (int y = inYIndex + 1; y < 7; ++y)
			{
				if (grid [inXIndex][y] == null || grid [inXIndex][y].colorIndex != inColorIndex)
					break;
				else
				{
					//NOT LEAVING OR ADVANCING AND THE SAME COLOR, SO IT FLEES
					if (!grid [inXIndex][y].isLeaving ()&& !grid [inXIndex][y].isAdvancing ())
					{
						count++;
						grid [inXIndex][y].flee ();
						count += removeContiguousRow (inXIndex, y, inColorIndex);
					}
					else 
						break;
				}
			}
			return count;
	}

	protected static int removeContiguousRow (int inXIndex, int inYIndex, int inColorIndex)
	{
		int count = 0;
		
					//Go left
			for (int x = inXIndex - 1; x >= 0; --x)
			{
				//FOUND AN EMPTY SPOT OR ANOTHER COLOR.  NO SHARKS CONTIGUOUS
				if (grid [x][inYIndex] == null || grid [x][inYIndex].colorIndex != inColorIndex)
					break;
				else
				{
					//NOT LEAVING OR ADVANCING AND THE SAME COLOR, SO IT FLEES
					if (!grid [x][inYIndex].isLeaving () && !grid [x][inYIndex].isAdvancing ())
					{
						count++;
						grid [x][inYIndex].flee ();
						count += removeContiguousCol (x, inYIndex, inColorIndex);
					}
					else 
						break;
				}
			}
			
			//Go right
			for (int x = inXIndex + 1; x < 6; ++x)
			{
				if (grid [x][inYIndex] == null || grid [x][inYIndex].colorIndex != inColorIndex)
					break;
				else
				{
					//NOT LEAVING OR ADVANCING AND THE SAME COLOR, SO IT FLEES
					if (!grid [x][inYIndex].isLeaving ()&& !grid [x][inYIndex].isAdvancing ())
					{
						count++;
						grid [x][inYIndex].flee ();
						count += removeContiguousCol (x, inYIndex, inColorIndex);
					}
					else 
						break;
				}
			}
			return count;
	}
	
	//true if no neighbouring shark has the given color
	protected static boolean isDistinctColor (int xPos, int yPos, int inColorIndex)
	{
		// Checks only the four orthogonal neighbors, clipped at the edges. The casts assume
		// neighbours are sharks.
		if (xPos < 5 && xPos > 0)
		{
			//only check the surrounding areas in the grid
			if ((grid [xPos - 1][yPos] != null && ((Shark)grid [xPos - 1][yPos]).colorIndex == inColorIndex) ||
				(grid [xPos + 1][yPos] != null && ((Shark)grid [xPos + 1][yPos]).colorIndex == inColorIndex))
				return false;
		}
		else if (xPos == 0)
		{
			//only check the surrounding areas in the grid
			if (grid [xPos + 1][yPos] != null && ((Shark)grid [xPos + 1][yPos]).colorIndex == inColorIndex)
				return false;
		}
		else
		{
			//only check the surrounding areas in the grid
			if (grid [xPos - 1][yPos] != null && ((Shark)grid [xPos - 1][yPos]).colorIndex == inColorIndex)
				return false;
		}
		
		if (yPos < 6 && yPos > 0)
		{
			//only check the surrounding areas in the grid
			if ((grid [xPos][yPos - 1] != null && ((Shark)grid [xPos][yPos - 1]).colorIndex == inColorIndex) ||
				(grid [xPos][yPos + 1] != null && ((Shark)grid [xPos][yPos + 1]).colorIndex == inColorIndex))
				return false;
		}
		else if (yPos == 0)
		{
			//only check the surrounding areas in the grid
			if (grid [xPos][yPos + 1] != null && ((Shark)grid [xPos][yPos + 1]).colorIndex == inColorIndex)
				return false;
		}
		else
		{
			//only check the surrounding areas in the grid
			if (grid [xPos][yPos - 1] != null && ((Shark)grid [xPos][yPos - 1]).colorIndex == inColorIndex)
				return false;
		}
		return true;
	}
	
	static public int getNumObjectsInRow (int row)
	{
		int objCount = 0;
		for (int x = 0; x < 6; x++)
			if (grid[x][row] != null) objCount++;
		return objCount;
	}
	
	public static String gridToString ()
	{
		String result = "\n";
		for (int y = 0; y < 7; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				char c = 'S';
				if (grid [x][y] == null)
					c = '0';
				else
					if (grid [x][y].type == GameObject.POWDER_KEG_TYPE)
						c = 'B';
				result += "|" + c + "|";
			}
			result += "\n";
		}
		return result;
	}
	
	public static void resume ()
	{
		// Restores the state saved by pause() and restarts the timer, so paused time does not
		// count toward the spawn interval.
		if (gameState == PAUSED)
		{
			if (gameState == PAUSED)
			{
				pauseSE = null;
				fadeToBlack = null;
				gameState = gameStateBeforePause;
				
				timer.resume ();
			}
			RSLMainApp.themeManager.unblockThemes ();
			SoundManager.resumeSounds ();
		}
	}
	
	public static void pause ()
	{
		// Only PLAYING or STARTING can pause, so the saved state is always one of those two.
		if (gameState == PLAYING || gameState == STARTING)
		{
			gameStateBeforePause = gameState;
			gameState = PAUSED;

			//pause the timer if it is not null
			if (timer != null)
				timer.pause ();
			
			if (fadeToBlack == null)
				fadeToBlack = TransparencyMask.fadeToBlack (10);
			
			if (pauseSE == null) 
			{
				pauseSE = new RSLScreenEffect (Globals.backgroundBmp.getWidth ()/2, Globals.backgroundBmp.getHeight ()/2, new String[] { EasyRsrc.getString (R.string.PAUSED_STRING), EasyRsrc.getString (R.string.TAP_TO_CONTINUE_STRING) }, new RSLFont[] { ScreenConst.LEVEL_MESSAGE_FONT, ScreenConst.LEVEL_MESSAGE_SUB_FONT }, new int[] { Color.RED, 0xFFCCCCCC }, 270);
				pauseSE.setData (Globals.levelMessageRSLScreenEffectData);
			}
            
			//tell the theme manager to pause all themes while we are in a pause menu state
			RSLMainApp.themeManager.blockThemes ();
	        
			RSLMainApp.soundManager.pauseSounds ();

		}
	}

	public static void shake (int inShakeAmount)
	{
		for (int y = 0; y < 7; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				if (grid [x][y] != null)
				{
					grid [x][y].shake (inShakeAmount);
				}
			}
		}
	}

	public static void shakeRowStart (int inRow)
	{
		for (int x = 0; x < 6; x++)
			if (grid [x][inRow] != null)
				grid [x][inRow].startShake ();
	}

	public static void shakeRowStop (int inRow)
	{
		for (int x = 0; x < 6; x++)
			if (grid [x][inRow] != null)
				grid [x][inRow].stopShake ();
	}
	
	public static void gameOver ()
	{
		gameState = GAME_OVER;
		
		// Consumes the demo flag so that a later game over shows the normal message.
		if (gameOverFromDemoTimeExpiring) 
		{
	    	gameOverFromDemoTimeExpiring = false;
			
			gameOverSE = new RSLScreenEffect (Globals.backgroundBmp.getWidth () / 2, Globals.backgroundBmp.getHeight () / 2, EasyRsrc.getStringArray (R.array.demoOverArray), new RSLFont[] { ScreenConst.LEVEL_MESSAGE_FONT, ScreenConst.LEVEL_MESSAGE_SUB_FONT }, new int[] { Color.RED, 0xFFCCCCCC }, 270);
		}
		else
		{
			gameOverSE = new RSLScreenEffect (Globals.backgroundBmp.getWidth () / 2, Globals.backgroundBmp.getHeight () / 2, EasyRsrc.getStringArray (R.array.gameOverArray), new RSLFont[] { ScreenConst.LEVEL_MESSAGE_FONT, ScreenConst.LEVEL_MESSAGE_SUB_FONT }, new int[] { Color.RED, 0xFFCCCCCC }, 270);
		}
		gameOverSE.setData (Globals.levelMessageRSLScreenEffectData);
		
		//STOP ALL SHAKING
		for (int y = 0; y < 7; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				if (grid [x][y] != null)
				{
					grid [x][y].stopShake ();
					// Shake counters are zeroed so that frozen objects are drawn at rest.
					grid [x][y].shakeCounter = 0;
				}
			}
		}
		
		if (fadeToBlack == null)
			fadeToBlack = TransparencyMask.fadeToBlack (10, 0, 127);
		
		timer.stop ();
		
		checkForHighScores ();
	}
	
	/**
	 * Keeps a better score and a better second record (best combo in arcade, rounds in skill
	 * shot) for this game type and difficulty, and saves them.
	 */
	public static void checkForHighScores ()
	{
		int secondScore = (gameType == ARCADE) ? playerStats.largestCombo : skillShotWavesCompleted;
		newBestScore = playerStats.score > Settings.getBest (gameType, difficulty, 0);
		newBestSecondScore = secondScore > Settings.getBest (gameType, difficulty, 1);
		if (newBestScore)
			Settings.setBest (gameType, difficulty, 0, playerStats.score);
		if (newBestSecondScore)
			Settings.setBest (gameType, difficulty, 1, secondScore);
		RSLMainApp.settings.saveSettings ();
	}

    protected static int getGridXIndexCenter (int inGridXIndex)
	{
		return Globals.gridOriginX + Globals.GRID_SIZE * inGridXIndex + Globals.GRID_SIZE/2;
	}
	
	protected static int getGridYIndexCenter (int inGridYIndex)
	{
		return Globals.gridOriginY + Globals.GRID_SIZE * inGridYIndex + Globals.GRID_SIZE/2;
	}

	protected static int getGridXIndexLeft (int inXIndex)
	{
		return Globals.gridOriginX + Globals.GRID_SIZE * inXIndex;
	}   

	protected static int getGridYIndexTop (int inYIndex)
	{
		return Globals.gridOriginY + Globals.GRID_SIZE * inYIndex;
	}

   	public static void createLevelUpSE ()
	{
    	levelUpSE = new RSLScreenEffect (Globals.backgroundBmp.getWidth () / 2, Globals.backgroundBmp.getHeight () / 2, "Level Up!", ScreenConst.LEVEL_MESSAGE_FONT_BIG, Color.WHITE, 270);
    	levelUpSE.setData (Globals.levelMessageScreenEffectData);
	}
}
