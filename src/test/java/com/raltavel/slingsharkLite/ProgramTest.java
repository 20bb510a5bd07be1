/*
 * Runs the whole program as a user would, on Device, with DeviceDisplay as the SurfaceView. The
 * program's own thread draws the frames, and each test runs the main looper until the state it
 * expects appears. Every test starts at the title window and, when it closes, checks that no
 * uncaught exception reached Device.crashes. Menu items are tapped at x 160 and y 140 plus 50 per
 * index. Activities the program starts are found among the recorded intents and built on their
 * own, and their results are handed back through ShadowActivity. Settings and GameEngine state is
 * static and carries from test to test.
 */
package com.raltavel.slingsharkLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;

import com.raltavel.RSL.OKAlert;
import com.raltavel.RSL.QuestionAlert;
import com.raltavel.RSL.RSLCreditsDialog;
import com.raltavel.RSL.RSLHelpDialog;
import com.raltavel.RSL.RSLLiteDialog;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLReportBugActivity;
import com.raltavel.RSL.RSLResources;
import com.raltavel.RSL.RSLSoundManager;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceDisplay.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramTest
{
	private Device device;

	@Before
	public void start()
	{
		// Every media source reports a 60000 ms duration with no preparation delay, so the theme
		// music can be prepared and played under the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		device = new Device();
		assertTrue(device.waitForWindow(SlingShark.mTitleWindow));
	}

	@After
	public void close()
	{
		device.close();
		// The list of caught exceptions is the failure message, so a crash on any thread during
		// the test shows up here.
		assertTrue(Device.crashes.toString(), Device.crashes.isEmpty());
	}

	/** Picks a game type and a difficulty from the title's menu buttons. */
	private void startGame(int inGameType, int inDifficulty)
	{
		// The first tap picks the game type on the title menu and the second picks the difficulty
		// on the menu that follows.
		device.tap(160, 140 + 50 * inGameType);
		device.tap(160, 140 + 50 * inDifficulty);
		assertTrue(device.waitForWindow(SlingShark.mGameWindow));
	}

	/** Grabs the slingshot where the aim point is (inAimX, inAimY) and lets go. */
	private void fire(int inAimX, int inAimY)
	{
		int shots = GameEngine.playerStats.numShots;
		// The touch point is the mini grid's corner plus the aim, shifted right by the pirate
		// animation's width; the drag test below shows this maps back to aimX and aimY.
		int x = SlingShot.MINI_GRID_BOUNDS.left + inAimX + Globals.pirateAnimation.getWidth();
		int y = SlingShot.MINI_GRID_BOUNDS.top + inAimY;
		device.touch(MotionEvent.ACTION_DOWN, x, y);
		device.touch(MotionEvent.ACTION_UP, x, y);
		// A rise in numShots confirms that the release fired.
		assertTrue(device.waitFor(() -> GameEngine.playerStats.numShots > shots));
	}

	private static Intent find(List<Intent> inStarted, Class<?> inActivity)
	{
		// Matches by component class name, so intents with no component are skipped, and the first
		// match wins.
		for (Intent i : inStarted)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(inActivity.getName()))
				return i;
		return null;
	}

	private static <T extends Activity> T open(Class<T> inActivity, Intent inIntent)
	{
		// setup takes the activity through create, start and resume, as when the system opens it.
		return Robolectric.buildActivity(inActivity, inIntent).setup().get();
	}

	@Test
	public void startShowsTheSplashThenTheTitleAndOffersTheDemoDialogOnce()
	{
		// windowsShown lists windows in the order frames showed them, so exactly splash then title
		// means no other window was drawn.
		assertEquals(Arrays.asList(SlingShark.mSplashWindow, SlingShark.mTitleWindow), DeviceDisplay.windowsShown);
		assertNotNull(find(device.startedActivities(), RSLLiteDialog.class));
		// The flag is reset by Device's newProcess, so the dialog is offered once per process.
		assertTrue(GameEngine.liteDialogShown);
	}

	@Test
	public void gamesStartFromTheMenuAtTheChosenDifficulty()
	{
		startGame(GameEngine.ARCADE, GameEngine.HARD);
		assertEquals(GameEngine.ARCADE, GameEngine.gameType);
		assertEquals(GameEngine.HARD, GameEngine.difficulty);
		// switchToWindow goes straight back to the title, so the second game starts from a fresh
		// menu.
		RSLMainApp.switchToWindow(SlingShark.mTitleWindow);
		assertTrue(device.waitForWindow(SlingShark.mTitleWindow));
		startGame(GameEngine.SKILL_SHOT, GameEngine.EASY);
		assertEquals(GameEngine.SKILL_SHOT, GameEngine.gameType);
		assertEquals(GameEngine.EASY, GameEngine.difficulty);
	}

	@Test
	public void draggingTheSlingshotAimsAndLettingGoFires()
	{
		startGame(GameEngine.ARCADE, GameEngine.EASY);
		int left = SlingShot.MINI_GRID_BOUNDS.left, top = SlingShot.MINI_GRID_BOUNDS.top, hand = Globals.pirateAnimation.getWidth();
		// left + 12 + hand gives aimX 12, which shows the aim is the touch minus the grid corner
		// and the hand width.
		device.touch(MotionEvent.ACTION_DOWN, left + 12 + hand, top + 20);
		assertEquals(12, GameEngine.slingShot.aimX);
		assertEquals(20, GameEngine.slingShot.aimY);
		// y = top + 200 lies below the mini grid, so aimY must stop at its last row, height - 1.
		device.touch(MotionEvent.ACTION_MOVE, left + 4 + hand, top + 200);
		assertEquals(4, GameEngine.slingShot.aimX);
		assertEquals(SlingShot.MINI_GRID_BOUNDS.height() - 1, GameEngine.slingShot.aimY);
		device.touch(MotionEvent.ACTION_UP, left + 4 + hand, top + 200);
		assertTrue(device.waitFor(() -> GameEngine.playerStats.numShots == 1));
	}

	@Test
	public void withTheTrackballSetTheTrackballAimsAndFires()
	{
		// Clicking the trackball option and then OK in the control setup dialog sets the static
		// Settings.useTrackBall.
		ControlSetupDialog controls = open(ControlSetupDialog.class, null);
		controls.findViewById(R.id.control_use_trackball).performClick();
		controls.findViewById(R.id.control_ok_button).performClick();
		assertTrue(Settings.useTrackBall);
		startGame(GameEngine.ARCADE, GameEngine.EASY);
		int x = GameEngine.slingShot.aimX, y = GameEngine.slingShot.aimY;
		// A move of (1, -1) shifts the aim by (10, -10), 10 pixels per unit.
		device.trackball(MotionEvent.ACTION_MOVE, 1, -1);
		assertEquals(x + 10, GameEngine.slingShot.aimX);
		assertEquals(y - 10, GameEngine.slingShot.aimY);
		// 0.33 adds 3, with 3.3 cut to a whole pixel.
		device.trackball(MotionEvent.ACTION_MOVE, 0.33f, 0);
		assertEquals(x + 13, GameEngine.slingShot.aimX);
		device.trackball(MotionEvent.ACTION_DOWN, 0, 0);
		assertTrue(device.waitFor(() -> GameEngine.playerStats.numShots == 1));
		// The switch is static and would carry into later tests, so it is turned off again.
		Settings.useTrackBall = false;
	}

	@Test
	public void leavingTheActivityPausesTheGameAndATapResumesIt()
	{
		startGame(GameEngine.ARCADE, GameEngine.EASY);
		// Pausing the activity pauses the game. After resume, the game clock must still read what
		// it read at the pause once the pause effect is idle, and a tap resumes play.
		device.controller.pause();
		assertEquals(GameEngine.PAUSED, GameEngine.gameState);
		int clock = GameEngine.timer.getElapsedTime();
		device.controller.resume();
		assertTrue(device.waitFor(() -> GameEngine.pauseSE != null && GameEngine.pauseSE.isIdle()));
		assertEquals(clock, GameEngine.timer.getElapsedTime());
		device.tap(100, 100);
		assertTrue(device.waitFor(() -> GameEngine.gameState != GameEngine.PAUSED));
	}

	@Test
	public void backInAGameAsksToEndItAndYesGoesToTheTitle()
	{
		startGame(GameEngine.ARCADE, GameEngine.EASY);
		// Draining the started intents first leaves only what the back key starts.
		device.startedActivities();
		device.key(KeyEvent.KEYCODE_BACK);
		Intent asked = find(device.startedActivities(), EndGameDialog.class);
		assertNotNull(asked);
		// The dialog covers the game, which pauses the activity until the dialog closes.
		device.controller.pause();
		open(EndGameDialog.class, asked).findViewById(R.id.end_game_yes_button).performClick();
		device.controller.resume();
		assertTrue(device.waitForWindow(SlingShark.mTitleWindow));
		// Back on the title, theme track 0 must be playing again.
		assertTrue(device.waitFor(() -> RSLMainApp.themeManager.isActuallyPlaying(0)));
	}

	@Test
	public void gameOverShowsTheStatsAndANewBestIsKeptAcrossARestart()
	{
		startGame(GameEngine.ARCADE, GameEngine.HARD);
		// Waits for play proper, past the starting phase, before firing.
		assertTrue(device.waitFor(() -> GameEngine.gameState == GameEngine.PLAYING && GameEngine.runningState == GameEngine.WAITING));
		for (int i = 0; i < 5 && GameEngine.playerStats.score == 0 && GameEngine.gameState != GameEngine.GAME_OVER; i++)
			fire(SlingShot.MINI_GRID_BOUNDS.width() - 3, 3 * SlingShot.MINI_GRID_BOUNDS.height() / 7 + 3);
		// Once gameOverSE goes idle, a tap moves on to the stats.
		assertTrue(device.waitFor(() -> GameEngine.gameOverSE != null && GameEngine.gameOverSE.isIdle()));
		int score = GameEngine.playerStats.score;
		assertTrue(score > 0);
		device.tap(100, 100);
		assertTrue(device.waitForWindow(SlingShark.mStatsDialog));
		assertTrue(GameEngine.newBestScore);
		assertEquals(score, Settings.getBest(GameEngine.ARCADE, GameEngine.HARD, 0));

		device.tap(100, 100);
		assertTrue(device.waitForWindow(SlingShark.mTitleWindow));
		device.close();
		// The best is zeroed in memory after the close. The fresh process must then read the score
		// back from saved settings.
		Settings.setBest(GameEngine.ARCADE, GameEngine.HARD, 0, 0);
		device = new Device();
		assertTrue(device.waitForWindow(SlingShark.mTitleWindow));
		assertEquals(score, Settings.getBest(GameEngine.ARCADE, GameEngine.HARD, 0));
		// Drains old intents so the OKAlert found is the one the High Scores item opens; its
		// message must list the Hard best followed by a comma.
		device.startedActivities();
		device.tap(160, 140 + 50 * TitleWindow.MENU_HIGH_SCORES);
		Intent scores = find(device.startedActivities(), OKAlert.class);
		assertTrue(scores.getStringExtra("message").contains("Hard: " + score + ","));
	}

	@Test
	public void musicSoundAndVibrationSwitchesTakeEffect()
	{
		// Music must be playing first, so the later check shows the switch stopped it.
		assertTrue(device.waitFor(() -> RSLMainApp.themeManager.isActuallyPlaying(0)));
		ActivityController<Preferences> preferences = Robolectric.buildActivity(Preferences.class).setup();
		for (String key : new String[] { "music", "sounds", "vibrations" })
			((CheckBoxPreference) preferences.get().findPreference(key)).setChecked(false);
		// The preferences activity is paused, as when it is left, before play starts.
		preferences.pause();
		startGame(GameEngine.ARCADE, GameEngine.EASY);
		assertTrue(device.waitFor(() -> !RSLMainApp.themeManager.isActuallyPlaying(0)));
		fire(20, 20);
		// With sounds and vibrations off, the shot plays no swish and the vibrator has run 0 ms.
		assertFalse(shadowOf(RSLSoundManager.soundPool).wasResourcePlayed(R.raw.swish_360spin2));
		android.os.Vibrator vibrator = (android.os.Vibrator) RSLMainApp.app.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		preferences = Robolectric.buildActivity(Preferences.class).setup();
		for (String key : new String[] { "sounds", "vibrations" })
			((CheckBoxPreference) preferences.get().findPreference(key)).setChecked(true);
		preferences.pause();
		fire(20, 20);
		assertTrue(shadowOf(RSLSoundManager.soundPool).wasResourcePlayed(R.raw.swish_360spin2));
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void clearScoresEmptiesTheBests()
	{
		Settings.setBest(GameEngine.SKILL_SHOT, GameEngine.MEDIUM, 1, 7);
		// A best is saved, so the clear-scores preference starts enabled.
		RSLMainApp.settings.saveSettings();
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		ClearScoresPreference clear = (ClearScoresPreference) preferences.findPreference("clear_scores");
		assertTrue(clear.isEnabled());
		// The positive button and then the dismiss must clear the bests and disable the
		// preference.
		clear.onClick(null, DialogInterface.BUTTON_POSITIVE);
		clear.onDismiss(null);
		assertEquals(0, Settings.getBest(GameEngine.SKILL_SHOT, GameEngine.MEDIUM, 1));
		assertFalse(clear.isEnabled());
	}

	@Test
	public void theNameDialogRefusesAnEmptyNameAndStoresAGoodOne()
	{
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		Preference online = preferences.findPreference("online_scores");
		// The online scores click listener starts NameDialog, which is then opened from its
		// intent.
		online.getOnPreferenceClickListener().onPreferenceClick(online);
		NameDialog dialog = open(NameDialog.class, find(device.startedActivities(), NameDialog.class));
		EditText name = (EditText) dialog.findViewById(R.id.name_field);
		// A name of only spaces is refused. An OKAlert titled Name Missing appears, and the dialog
		// stays open.
		name.setText("  ");
		dialog.findViewById(R.id.ok_button).performClick();
		Intent alert = find(device.startedActivities(), OKAlert.class);
		assertEquals("Name Missing", alert.getStringExtra("title"));
		assertFalse(dialog.isFinishing());
		name.setText("Ann");
		dialog.findViewById(R.id.ok_button).performClick();
		assertTrue(dialog.isFinishing());
		// The accepted name is stored as lastUsedName in the SlingSharkSettings preferences.
		assertEquals("Ann", RSLMainApp.app.getSharedPreferences("SlingSharkSettings", 0).getString("lastUsedName", null));
	}

	@Test
	public void theOptionsMenuOpensHelpCreditsAndABugReport()
	{
		Menu menu = new RoboMenu(device.activity);
		assertTrue(device.activity.onCreateOptionsMenu(menu));
		assertTrue(device.activity.onMenuOpened(0, menu));
		// Drains earlier intents so the three menu picks are the only ones listed.
		device.startedActivities();
		device.activity.onOptionsItemSelected(menu.findItem(RSLResources.id.help_menu));
		device.activity.onOptionsItemSelected(menu.findItem(RSLResources.id.credits_menu));
		device.activity.onOptionsItemSelected(menu.findItem(RSLResources.id.report_bug_menu));
		List<Intent> started = device.startedActivities();
		assertNotNull(find(started, RSLHelpDialog.class));
		assertNotNull(find(started, RSLCreditsDialog.class));
		// The bug report is the third intent started, and it wraps an ACTION_SEND mail in
		// EXTRA_INTENT.
		Intent mail = started.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
	}

	@Test
	public void aCrashLeavesAReportThatTheNextStartOffersToMail()
	{
		// Calls the installed default handler as an uncaught exception would. It must reach
		// Device.crashes once, and the list is cleared so close still passes.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		assertEquals(1, Device.crashes.size());
		Device.crashes.clear();
		device.close();
		device = new Device();
		ShadowActivity shadow = shadowOf(device.activity);
		ShadowActivity.IntentForResult[] offered = new ShadowActivity.IntentForResult[1];
		// The new process must offer the report through a start for result with
		// REPORT_BUG_REQUEST. The one-slot array lets the lambda keep the intent it took.
		assertTrue(device.waitFor(() -> (offered[0] = shadow.getNextStartedActivityForResult()) != null
				&& offered[0].requestCode == RSLMainApp.REPORT_BUG_REQUEST));
		ShadowActivity.IntentForResult offer = offered[0];
		assertEquals(RSLReportBugActivity.class.getName(), offer.intent.getComponent().getClassName());
		RSLReportBugActivity report = open(RSLReportBugActivity.class, offer.intent);
		report.findViewById(RSLResources.id.report_bug_yes_button).performClick();
		device.startedActivities();
		// Handing the report's result back to the main activity makes it start the mail, which
		// must carry the exception's message.
		shadow.receiveResult(offer.intent, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
		Intent mail = device.startedActivities().get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
	}

	@Test
	public void backOnTheTitleEndsTheAppOnlyOnYes()
	{
		ShadowActivity shadow = shadowOf(device.activity);
		// No comes first and then yes, on the same activity, so the process must be killed only
		// after yes.
		for (int answer : new int[] { R.id.quit_game_no_button, R.id.quit_game_yes_button })
		{
			device.key(KeyEvent.KEYCODE_BACK);
			ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
			assertEquals(RSLMainApp.END_APP_REQUEST, asked.requestCode);
			QuitGameDialog quit = open(QuitGameDialog.class, asked.intent);
			quit.findViewById(answer).performClick();
			shadow.receiveResult(asked.intent, shadowOf(quit).getResultCode(), null);
			assertEquals(answer == R.id.quit_game_yes_button, ShadowProcess.wasKilled(Process.myPid()));
		}
	}
}
