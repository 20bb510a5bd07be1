/*
 * Robolectric tests, with native graphics, for the engine's higher-level parts: screen text
 * effects and their controllers, a UI window with a button and a scroll picker, tutorial events,
 * object pools, curves, player setup and icon picking, the GL renderer, high-score posting to a
 * local server, and tagged-text layout in ContentFactory and RSLTextBuilder. Before each test the
 * test activity is created and Resources is initialised, and some tests then replace shared
 * statics such as RSLMainApp.currentWindow or ContentFactory.bmpList directly. Drawing checks
 * render into small ARGB bitmaps and read pixels back, and work done on other threads is joined
 * with a timeout so a hang fails the test instead of blocking it.
 */
package com.raltavel.RSL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.raltavel.RSL.ui.RSLButton;
import com.raltavel.RSL.ui.RSLScrollPicker;
import com.raltavel.RSL.ui.RSLScrollPickerItem;
import com.raltavel.RSL.ui.RSLTextBuilder;
import com.raltavel.RSL.ui.RSLUIScreenWindow;
import com.raltavel.slingsharkLite.R;
import com.raltavel.slingsharkLite.Resources;
import com.raltavel.slingsharkLite.SlingShark;

import highscores.HighScoreServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineLibraryTest {

	/**
	 * One font, built once for the class and reused by every effect test.
	 */
	private static final RSLFont FONT = new RSLFont(Typeface.DEFAULT_BOLD, Paint.ANTI_ALIAS_FLAG, 16);

	@Before
	public void startApp() {
		Robolectric.buildActivity(TestMainApp.class).create();
		Resources.init();
	}

	/**
	 * Builds a one-pointer MotionEvent at (x, y), using the current uptime as both down time and
	 * event time, with meta state 0.
	 */
	private static MotionEvent touch(int action, int x, int y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	@Test
	public void screenEffectWaitsForAClickAndThenEnds() {
		// Three phases: a drop-in, an idle that waits for a click, and a closing fade; update
		// stays true until the last phase has run.
		RSLScreenEffect effect = new RSLScreenEffect(50, 50, "Paused", FONT, Color.RED, 0);
		effect.setData(new RSLScreenEffectData[] { new RSLScreenEffectData(3, RSLScreenEffect.MOTION_DROP_IN, 20, 2, 1, 0, 255),
				new RSLScreenEffectData(RSLScreenEffectData.IDLE_PLAY_FULL_ON_CLICK),
				new RSLScreenEffectData(2, 0, 0, 1, 1, 255, 0) });
		// The drop-in phase lasts three updates, during which the effect is not idle.
		for (int i = 0; i < 3; i++) {
			assertFalse(effect.isIdle());
			assertTrue(effect.update());
		}
		// The idle phase holds for as long as no click comes: ten updates later it is still idle
		// and still running.
		for (int i = 0; i < 10; i++) {
			assertTrue(effect.update());
			assertTrue(effect.isIdle());
		}
		// The click ends the idle phase, and the closing phase takes two updates, the second of
		// which returns false.
		effect.click();
		assertTrue(effect.update());
		assertFalse(effect.isIdle());
		assertTrue(effect.update());
		assertFalse(effect.update());

		// IDLE_SKIP_ON_CLICK makes the click skip the rest of the data too, so the 50-step fade
		// after it never runs and the next update already returns false.
		RSLScreenEffect skipped = new RSLScreenEffect(50, 50, "Over", FONT, Color.RED, 90);
		skipped.setData(new RSLScreenEffectData[] { new RSLScreenEffectData(RSLScreenEffectData.IDLE_SKIP_ON_CLICK),
				new RSLScreenEffectData(50, 0, 0, 1, 1, 255, 0) });
		assertTrue(skipped.update());
		skipped.click();
		assertFalse(skipped.update());

		RSLScreenEffect combo = new RSLScreenEffect(50, 50, "x2", FONT, Color.RED, 0);
		// With no data set, the effect still ends by itself; counting the first call, it must
		// finish in more than five and fewer than sixty updates.
		int updates = 1;
		while (combo.update()) {
			updates++;
		}
		assertTrue(updates > 5 && updates < 60);
	}

	@Test
	public void effectControllersSplitTextIntoLettersAndBitmapsIntoTiles() {
		RSLScreenEffectController letters = RSLScreenEffectController.createLetterWiseController(160, 120,
				new String[] { "AB C" }, new RSLFont[] { FONT }, new int[] { Color.WHITE }, 0, 0, false);
		// The space in "AB C" gets no element, so three letters give three effects.
		assertEquals(3, letters.numElements());
		for (int i = 0; i < 3; i++) {
			letters.setData(i, new RSLScreenEffectData[] { new RSLScreenEffectData(RSLScreenEffectData.IDLE_PLAY_FULL_ON_CLICK) });
		}
		// With every letter idle until a click, the controller keeps running and reports idle
		// until a single controller click ends all three.
		assertTrue(letters.update());
		assertTrue(letters.isIdle());
		letters.click();
		assertFalse(letters.update());
		// An empty line takes its font's height and builds nothing.
		assertEquals(2, RSLScreenEffectController.createLetterWiseController(160, 120, new String[] { "", "AB" },
				new RSLFont[] { FONT, FONT }, new int[] { Color.WHITE, Color.WHITE }, 0, 0, false).numElements());
		// The mixed controller counts the bitmap as an element even though the text line beside it
		// is empty.
		assertEquals(1, RSLScreenEffectController.createMixedLetterWiseController(160, 120, new String[] { "" },
				new RSLFont[] { FONT }, new int[] { Color.WHITE }, new Rect[] { new Rect(0, 0, 7, 7) },
				new Bitmap[] { Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888) }, new String[0], new RSLFont[0],
				new int[0], 0, 0, false).numElements());

		Bitmap picture = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		RSLScreenEffectController tiles = RSLScreenEffectController.createGridWiseController(160, 120, 30, -1, picture, 0);
		// Four tiles are expected from the 100x40 picture with a tile size of 30.
		assertEquals(4, tiles.numElements());
		tiles.update();
		Bitmap screen = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		tiles.draw(new Canvas(screen), new Paint());
		// Centred on (160, 120) in the 320x240 screen, the picture covers x 110..210 and y
		// 100..140, so (115, 105) falls inside it and (105, 105) just to its left; the OR ignores
		// the alpha byte.
		assertEquals(Color.BLUE, screen.getPixel(115, 105) | 0xFF000000);
		assertEquals(0, Color.alpha(screen.getPixel(105, 105)));
	}

	@Test
	public void uiWindowButtonsAndPickerReactToTouches() {
		final boolean[] clicked = { false };
		RSLButton button = new RSLButton() {
			@Override
			public void click() {
				clicked[0] = true;
			}
		};
		Rect screen = new Rect(0, 0, 320, 240);
		// Aligned left and top with offsets of 10, the 100x40 button covers 10..110 by 10..50,
		// which holds the touch at (50, 30).
		button.setBounds(100, 40, screen, RSLBounds.ALIGN_LEFT | RSLBounds.ALIGN_TOP, 10, 10);
		RSLScrollPicker picker = new RSLScrollPicker();
		picker.setCenterFocus(false);
		picker.setBounds(200, 40, screen, RSLBounds.ALIGN_LEFT | RSLBounds.ALIGN_TOP, 10, 100);
		for (int i = 0; i < 3; i++) {
			picker.addItem(new RSLScrollPickerItem(), 50);
		}
		RSLUIScreenWindow window = new RSLUIScreenWindow(Color.BLACK, -1);
		window.addUIObject(button);
		window.addUIObject(picker);
		window.show();
		picker.onShow();

		// The window consumes the touch-down inside the button and marks it pressed; the touch-up
		// at the same spot fires click.
		assertTrue(window.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 30)));
		assertTrue(button.isDown());
		window.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 30));
		assertTrue(clicked[0]);

		Rect item = new Rect(picker.getContentBounds());
		// With three 50-wide items and no centring, 125 pixels in from the content's left edge
		// falls inside the third item, index 2.
		int x = item.left + 125, y = item.top + 10;
		window.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		window.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
		assertEquals(2, picker.getValue());

		Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot), new Paint());
		// (300, 230) lies outside both the button and the picker, so it shows the window's black
		// background.
		assertEquals(Color.BLACK, shot.getPixel(300, 230));

		// A picker with no items yet draws and can be dragged.
		RSLScrollPicker empty = new RSLScrollPicker();
		empty.setBounds(200, 40, screen, RSLBounds.ALIGN_LEFT | RSLBounds.ALIGN_TOP, 10, 100);
		empty.onShow();
		empty.draw(new Canvas(shot), new Paint());
		// A 40-pixel drag to the left with nothing to scroll; the test needs only these calls to
		// finish without throwing.
		empty.handleTouch(touch(MotionEvent.ACTION_DOWN, x, y));
		empty.handleTouch(touch(MotionEvent.ACTION_MOVE, x - 40, y));
		empty.handleTouch(touch(MotionEvent.ACTION_UP, x - 40, y));
	}

	@Test
	public void tutorialManagerRunsItsEventsInTurn() {
		final List<String> heard = new ArrayList<String>();
		// Records each start and activation with the event's id, so the final string shows the
		// exact order of callbacks.
		RSLTutorialManager manager = new RSLTutorialManager(new RSLTutorialManager.TutorialEventListener() {
			public void eventActivated(RSLTutorialEvent event) {
				heard.add("activated " + event.getId());
			}

			public void eventStarted(RSLTutorialEvent event) {
				heard.add("started " + event.getId());
			}

			public void eventUpdated(RSLTutorialEvent event) {
			}
		});
		// Event 1 ends after a duration of 1; event 2 waits for a touch-down inside the 50x50
		// square at the top left.
		manager.add(new RSLTutorialEvent(RSLActuator.createDuration(1), null, 1));
		manager.add(new RSLTutorialEvent(RSLActuator.createTouchScreen(new Rect(0, 0, 50, 50), MotionEvent.ACTION_DOWN), null, 2));
		manager.nextEvent();
		assertTrue(manager.update());
		assertTrue(manager.update());
		manager.nextEvent();
		// Event 2 cannot move on through updates alone, so update returns false.
		assertFalse(manager.update());
		// The touch at (200, 200) misses the square and is ignored; the one at (20, 20) activates
		// event 2, and after it no event is left.
		manager.handleTouch(touch(MotionEvent.ACTION_DOWN, 200, 200));
		manager.handleTouch(touch(MotionEvent.ACTION_DOWN, 20, 20));
		assertNull(manager.nextEvent());
		assertEquals("[started 1, activated 1, started 2, activated 2]", heard.toString());
	}

	@Test
	public void poolReusesMuzzleFlashesAndGrows() {
		// The pool starts with room for 2 and grows by 2, so the third activation raises its
		// memory size to 4.
		RSLPool<RSLMuzzleFlash> pool = new RSLPool<RSLMuzzleFlash>(new RSLMuzzleFlash(), 2, 2);
		RSLMuzzleFlash first = pool.activateOrGrow();
		// The first flash gets a shorter life than the other two (1 against 3), so it is the one
		// dropped on the second pool update, when the active count falls from 3 to 2.
		first.reset(0, 50, 1);
		first.setMuzzle(10, 10, 45);
		RSLMuzzleFlash second = pool.activateOrGrow();
		second.reset(0, 50, 3);
		pool.activateOrGrow().reset(0, 50, 3);
		assertEquals(4, pool.getPoolMemSize());
		assertEquals(3, pool.getNumActive());
		assertEquals(0, pool.update());
		assertEquals(1, pool.update());
		assertEquals(2, pool.getNumActive());
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Drawn at (50, 50) with angle 0, the flash colours a pixel just to the right of the
		// muzzle and leaves one 10 pixels to its left clear.
		second.setMuzzle(50, 50, 0);
		second.draw(new Canvas(b));
		assertTrue(Color.alpha(b.getPixel(52, 50)) > 0);
		assertEquals(0, Color.alpha(b.getPixel(40, 50)));
		// Freeing empties the flash's slot, and the next activation hands back that same freed
		// object.
		pool.freeObject(second);
		assertEquals(1, pool.getNumActive());
		assertNull(pool.get(1));
		assertEquals(second, pool.activateNextObject());
	}

	@Test
	public void curvePassesNearItsPoints() {
		RSLCurve curve = new RSLCurve(10);
		// Four points on the line y = 50 give a flat curve, so the yellow found in column 50 must
		// be within a pixel of row 50.
		curve.setPoints(new Point[] { new Point(0, 50), new Point(10, 50), new Point(90, 50), new Point(100, 50) });
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		curve.draw(new Canvas(b), new Paint());
		int yellowAt = -1;
		// The last match is kept, which is the lowest yellow row, so a stroke several pixels thick
		// still passes only if it sits around row 50.
		for (int y = 0; y < 100; y++) {
			if ((b.getPixel(50, y) & 0xFFFFFF) == (Color.YELLOW & 0xFFFFFF)) {
				yellowAt = y;
			}
		}
		assertTrue(Math.abs(yellowAt - 50) <= 1);

		// A curve with no points yet, or set back to one point, draws nothing.
		new RSLCurve().draw(new Canvas(b), new Paint());
		curve.setPoints(new Point[] { new Point(0, 50) });
		b.eraseColor(Color.TRANSPARENT);
		curve.draw(new Canvas(b), new Paint());
		assertEquals(0, Color.alpha(b.getPixel(50, 50)));
	}

	/**
	 * Fills the setup window's field and picker arrays by hand, with one name field and one type
	 * picker per name, each set to HUMAN, so the duplicate check runs without the window's layout.
	 */
	static class Setup extends RSLPlayerSetupWindow {
		Setup(String... names) {
			super(-1);
			mNameFieldArray = new EditText[names.length];
			mTypeIconPickerArray = new RSLIconPicker[names.length];
			Bitmap[] icons = new Bitmap[5];
			for (int i = 0; i < icons.length; i++) {
				icons[i] = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			}
			typeInfo = new RSLPlayerTypeInfo(icons, R.array.DIFFICULTY_MENU);
			for (int i = 0; i < names.length; i++) {
				mNameFieldArray[i] = new EditText(RSLMainApp.app);
				mNameFieldArray[i].setText(names[i]);
				mTypeIconPickerArray[i] = new RSLIconPicker(RSLMainApp.app, null);
				typeInfo.addIconsToPicker(mTypeIconPickerArray[i]);
				mTypeIconPickerArray[i].setValue(RSLPlayerTypeInfo.HUMAN);
			}
		}
	}

	@Test
	public void playerSetupRefusesDuplicateNamesWithItsAlert() {
		RSLMainApp.app.surfaceView = new RSLSurfaceView(RSLMainApp.app);
		assertFalse(new Setup("Ann", "Bob").areDuplicateNames());
		// The third name differs from the first only in case and still counts as a duplicate; the
		// alert numbers players from 1, naming players 1 and 3.
		assertTrue(new Setup("Ann", "Bob", "ANN").areDuplicateNames());
		Intent alert = Shadows.shadowOf(RSLMainApp.app).getNextStartedActivity();
		assertEquals(OKAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals("Names Must Differ", alert.getStringExtra("title"));
		assertTrue(alert.getStringExtra("message").startsWith("Players 1 and 3 have the same name."));
	}

	@Test
	public void iconPickerGetsTheChoiceBackFromTheSelector() {
		RSLIconPicker picker = new RSLIconPicker(RSLMainApp.app, null);
		for (int i = 0; i < 3; i++) {
			picker.addIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		}
		// The click starts the selector for a result; the test builds the selector from that
		// request and passes its result back by hand, since Robolectric does not deliver it
		// between activities.
		picker.performClick();
		ShadowActivity.IntentForResult request = Shadows.shadowOf(RSLMainApp.app).getNextStartedActivityForResult();
		RSLIconSelector selector = Robolectric.buildActivity(RSLIconSelector.class, request.intent).setup().get();
		clickIcon(selector, 2);
		ShadowActivity shadow = Shadows.shadowOf(selector);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(picker.handleActivityResult(request.requestCode, shadow.getResultCode(), shadow.getResultIntent()));
		assertEquals(2, picker.getValue());
	}

	/**
	 * Collects the selector's ImageButtons in depth-first view order and clicks the one at index.
	 */
	private static void clickIcon(Activity selector, int index) {
		List<android.view.View> found = new ArrayList<android.view.View>();
		collectImageButtons(selector.getWindow().getDecorView(), found);
		found.get(index).performClick();
	}

	/**
	 * Descends into every ViewGroup; an ImageButton is collected and not searched further.
	 */
	private static void collectImageButtons(android.view.View v, List<android.view.View> out) {
		if (v instanceof android.widget.ImageButton) {
			out.add(v);
		} else if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectImageButtons(g.getChildAt(i), out);
			}
		}
	}

	@Test
	public void glRendererDrawsLoadingAndThenTheCurrentWindow() throws Exception {
		final List<String> calls = new ArrayList<String>();
		// A dynamic proxy takes the place of GL10: every call records its method name and returns
		// null, so the test sees which GL calls the renderer made.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});
		final CountDownLatch loaded = new CountDownLatch(1);
		// load blocks on the latch, so the window stays in its loading state until the test counts
		// down.
		RSLGLScreenWindow window = new RSLGLScreenWindow(-1, true) {
			@Override
			protected void load(GL10 gl) {
				try {
					loaded.await();
				} catch (InterruptedException e) {
				}
			}

			@Override
			public void paint(GL10 gl) {
				calls.add("window");
			}
		};
		RSLMainApp.currentWindow = window;
		RSLGLRenderer renderer = new RSLGLRenderer();
		renderer.onSurfaceCreated(gl, null);
		renderer.onDrawFrame(gl);
		// After a surface creation with a null config, the frame makes no glClear call.
		assertFalse(calls.contains("glClear"));
		renderer.onSurfaceCreated(gl, new javax.microedition.khronos.egl.EGLConfig() {
		});
		renderer.onSurfaceChanged(gl, 320, 240);
		assertTrue(calls.contains("glOrthof"));
		calls.clear();
		// While load is still blocked, the frame sets a clear colour but does not paint the
		// window.
		renderer.onDrawFrame(gl);
		assertTrue(calls.contains("glClearColor"));
		assertFalse(calls.contains("window"));
		loaded.countDown();
		// load finishes off the test thread, so this polls until the window stops reporting that
		// it is loading before expecting a paint.
		while (window.isLoading(gl)) {
			Thread.sleep(5);
		}
		calls.clear();
		renderer.onDrawFrame(gl);
		assertTrue(calls.contains("window"));
	}

	@Test
	public void theFirstWindowShownCanBeAGlWindowWithALayout() {
		// The game activity is built so its surface view exists; the finally block waits for that
		// view's thread to exit so it does not outlive the test.
		RSLMainApp app = Robolectric.buildActivity(SlingShark.class).create().get();
		RSLGLScreenWindow window = new RSLGLScreenWindow(R.layout.ok_alert, true);
		try {
			// A null previous window covers the case of the very first switch.
			app.onSwitchToWindow(null, window);
			assertTrue(window.isVisible());
		} finally {
			app.surfaceView.requestExitAndWait();
		}
	}

	/**
	 * Records each callback as "gameType/difficulty/table" followed by its values, so results can
	 * be checked with contains.
	 */
	static class Scores implements RSLHighScoresPost.HighScoreHandler {
		final List<String> seen = new ArrayList<String>();

		public void addHighScore(int gameType, int difficulty, int table, int rank, String nick, int score) {
			seen.add(gameType + "/" + difficulty + "/" + table + " #" + rank + " " + nick + " " + score);
		}

		public void updateRankString(int gameType, int difficulty, int table, int overallRank, int levelRank) {
			seen.add(gameType + "/" + difficulty + "/" + table + " rank " + overallRank + " " + levelRank);
		}

		public void showNewBestRank(int gameType, int difficulty, int table, int rank) {
			seen.add(gameType + "/" + difficulty + "/" + table + " new best " + rank);
		}
	}

	@Test
	public void highScoresAreSubmittedAndReadBack() throws Exception {
		// Port 0 lets the system pick a free port, and stopping in finally keeps a failed test
		// from leaving the server listening.
		HighScoreServer server = new HighScoreServer(0, 2, 3);
		try {
			String url = "http://127.0.0.1:" + server.getPort() + "/";
			// Each submission carries one score per table: 900 ranks above 500 in table 0, while 3
			// ranks behind 7 in table 1, so the second player's new bests are ranks 0 and 1.
			post(new RSLHighScoresPost(new Scores(), url, "a", 1, 2, 500, 7, "Ann", 10));
			Scores bob = new Scores();
			post(new RSLHighScoresPost(bob, url, "b", 1, 2, 900, 3, "Bob", 10));
			assertTrue(bob.seen.contains("1/2/0 #0 Bob 900"));
			assertTrue(bob.seen.contains("1/2/0 #1 Ann 500"));
			assertTrue(bob.seen.contains("1/2/0 new best 0"));
			assertTrue(bob.seen.contains("1/2/1 new best 1"));

			Scores all = new Scores();
			// This form only reads back: for the first player, table 1 has 7 on top and ranks 0 0,
			// table 0 gives ranks 1 1 behind 900, and combinations without a score report -1.
			post(new RSLHighScoresPost(all, url, "a", 2, 3, 10));
			assertTrue(all.seen.contains("1/2/1 #0 Ann 7"));
			assertTrue(all.seen.contains("1/2/1 rank 0 0"));
			assertTrue(all.seen.contains("1/2/0 rank 1 1"));
			assertTrue(all.seen.contains("0/0/0 rank -1 -1"));
			// The exact count of sixteen callbacks means any extra or missing callback fails the
			// test.
			assertEquals(2 * 3 * 2 + 4, all.seen.size());
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs the request on its own thread and waits at most ten seconds, so a stalled request comes
	 * back here and fails the assertions instead of hanging.
	 */
	private static void post(RSLHttpPost post) throws InterruptedException {
		post.start();
		post.join(10000);
	}

	@Test
	public void contentFactoryMeasuresOneLineAndStartsEveryRenderAtOneSize() {
		int oneLine = ContentFactory.renderContentBitmap(200, -1, "Words", false, Color.GREEN, null).getHeight();
		// Five pixels of padding above and below a line of 12-pixel text.
		assertTrue(oneLine >= 10 + 12);
		// Rendering a 24-pixel font tag in between must not change the size the next untagged
		// render starts from.
		ContentFactory.renderContentBitmap(200, -1, "(Font=sans,none,24)Big", false, Color.GREEN, null);
		assertEquals(oneLine, ContentFactory.renderContentBitmap(200, -1, "Words", false, Color.GREEN, null).getHeight());
	}

	@Test
	public void contentFactoryRendersTaggedTextAndImages() {
		Bitmap dot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		dot.eraseColor(Color.BLUE);
		// A fresh map holds the image that the Img_Mult tag names; the second name has no entry,
		// and the render must still succeed.
		ContentFactory.bmpList = new BitmapMap();
		ContentFactory.bmpList.put("dot", dot);
		Bitmap page = ContentFactory.renderContentBitmap(200, -1,
				"(FontColor=#FF0000)Red words(BR)(Img_Mult=dot,nothing)", false, Color.GREEN, null);
		assertNotNull(page);
		// Red is matched loosely because the text's edges blend with the background, while the
		// blue image pixels must match exactly.
		boolean red = false, blue = false;
		for (int y = 0; y < page.getHeight(); y++) {
			for (int x = 0; x < page.getWidth(); x++) {
				int p = page.getPixel(x, y);
				red |= Color.red(p) > 200 && Color.green(p) < 50 && Color.blue(p) < 50;
				blue |= p == Color.BLUE;
			}
		}
		assertTrue(red && blue);
	}

	@Test
	public void aWordWiderThanTheLineIsBrokenInEveryJustification() throws InterruptedException {
		String[] tags = { "(LeftJustify)", "(RightJustify)", "(CenterJustify)" };
		for (String tag : tags) {
			final String text = tag + "Ahoy Extraordinarily-long-word ends";
			final Object[] laidOut = new Object[2];
			// Laid out on a thread of its own, so a layout that never ends fails the test.
			Thread layout = new Thread(() -> {
				laidOut[0] = ContentFactory.renderContentBitmap(60, -1, text, false, Color.GREEN, null);
				laidOut[1] = new RSLTextBuilder().setText(60, text);
			});
			layout.setDaemon(true);
			layout.start();
			layout.join(10000);
			// At 60 pixels wide the long word has to be split, so the bitmap and the height
			// returned by setText both exceed three lines of 12-pixel text.
			assertTrue(tag, laidOut[0] != null && ((Bitmap) laidOut[0]).getHeight() > 3 * 12);
			assertTrue(tag, laidOut[1] != null && (Integer) laidOut[1] > 3 * 12);
		}
	}

	@Test
	public void fontTagsSetTheFontAndMoveTheFirstBaseline() {
		// A monospace font tag changes the pixels drawn for the same text, in ContentFactory and
		// in RSLTextBuilder alike.
		Bitmap monoPage = ContentFactory.renderContentBitmap(100, 30, "(Font=monospace)iiii", false, Color.GREEN, null)
				.copy(Bitmap.Config.ARGB_8888, false);
		assertFalse(monoPage.sameAs(ContentFactory.renderContentBitmap(100, 30, "iiii", false, Color.GREEN, null)));
		RSLTextBuilder builder = new RSLTextBuilder();
		Bitmap mono = Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888);
		builder.setText(100, "(Font=monospace)iiii");
		builder.draw(new Canvas(mono), 0, 0);
		Bitmap plain = Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888);
		builder.setText(100, "iiii");
		builder.draw(new Canvas(plain), 0, 0);
		assertFalse(mono.sameAs(plain));

		// Two lines of 40-pixel text, the first moved down to fit below the top.
		String big = "(Font=sans,none,40)Big(BR)x";
		// The extra 10 allows for the padding above and below the text.
		assertTrue(ContentFactory.renderContentBitmap(200, -1, big, false, Color.GREEN, null).getHeight() >= 2 * 40 + 10);
		assertTrue(builder.setText(200, big) >= 2 * 40);
		// The next text starts again at the first size.
		assertEquals(new RSLTextBuilder().setText(200, "Words"), builder.setText(200, "Words"));
	}
}
