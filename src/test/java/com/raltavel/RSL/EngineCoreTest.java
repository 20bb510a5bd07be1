/*
 * Robolectric tests, with native graphics, for the engine's core helpers: random ranges and range
 * mapping, placeholder and number formatting, the stop watch, frame-strip animations and their
 * clones, fade masks and window transitions, and theme music playback. Before each test the test
 * activity is created and Resources is initialised. Timing checks move the Robolectric system
 * clock by hand, so elapsed times are exact rather than measured.
 */
package com.raltavel.RSL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.raltavel.slingsharkLite.R;
import com.raltavel.slingsharkLite.Resources;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineCoreTest {

	@Before
	public void startApp() {
		Robolectric.buildActivity(TestMainApp.class).create();
		Resources.init();
	}

	@Test
	public void randomBoundsAreInclusiveAndRangesConvert() {
		boolean sawMin = false, sawMax = false;
		// Five hundred draws from a five-value range make it near certain that both ends come up,
		// so the last assertion shows the upper bound is inclusive as well as the lower.
		for (int i = 0; i < 500; i++) {
			int r = RSLUtilities.getRand(-2, 2);
			assertTrue(r >= -2 && r <= 2);
			sawMin |= r == -2;
			sawMax |= r == 2;
		}
		assertTrue(sawMin && sawMax);
		// 15 is three quarters of the way through 0..20, and three quarters of 255 is 191.25,
		// which comes back as 191.
		assertEquals(191, RSLUtilities.convertRanges(15, 0, 20, 0, 255));
		// A reversed target range maps downwards: 2 is a fifth of 0..10, so the result is 100 less
		// a fifth of 100, which is 80.
		assertEquals(80, RSLUtilities.convertRanges(2, 0, 10, 100, 0));
		// The double form: 5 is two thirds of the way from -15 to 15, which lands on 75 in
		// -225..225, and rounding absorbs floating-point error.
		assertEquals(75, Math.round(RSLUtilities.convertRanges(5.0, -15f, 15f, -225f, 225f)));
	}

	@Test
	public void placeholdersAreFilledInOrder() {
		// ^N takes the Nth array entry, so ^1 gives b and ^0 gives a, whatever order they appear
		// in within the pattern.
		assertEquals("b then a", EasyRsrc.withFormat("^1 then ^0", new String[] { "a", "b" }));
		RSLStringBuilder out = new RSLStringBuilder();
		// 7.456 comes out rounded to two decimals and zero-padded to two digits before the point.
		RSLUtilities.formatDouble(7.456, 2, 2, out);
		assertEquals("07.46", out.toString());
	}

	@Test
	public void stopWatchLeavesOutPausedTime() {
		StopWatch watch = new StopWatch();
		watch.start();
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		watch.pause();
		ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
		watch.resume();
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		// 100 ms before the pause plus 50 ms after the resume; the 5000 ms paused span is not
		// counted.
		assertEquals(150, watch.getElapsedTime());
		watch.stop();
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		// Once stopped, further clock time no longer adds to the reading.
		assertEquals(150, watch.getElapsedTime());
		// 65000 ms is one minute and five seconds, with the seconds padded to two digits.
		assertEquals("1:05", StopWatch.getTimeInMinSecs(65000));
	}

	@Test
	public void animationStepsWithItsDelayAndEndsUnlessLooping() {
		Bitmap strip = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		// A 30x10 strip holds three 10-pixel frames side by side; with this delay, update reports
		// true five times as the clip moves right by 10 per frame, then false on the sixth,
		// leaving the last frame showing.
		Animation a = new Animation(strip, 10, 10, 0, 0, 3, null, 2, false);
		assertTrue(a.update());
		assertEquals(0, a.clipRect.left);
		assertTrue(a.update());
		assertEquals(10, a.clipRect.left);
		assertTrue(a.update());
		assertTrue(a.update());
		assertEquals(20, a.clipRect.left);
		assertTrue(a.update());
		assertFalse(a.update());
		assertEquals(20, a.clipRect.left);

		// A custom sequence starting at frame 2 already shows that frame before any update, and
		// looping keeps update returning true.
		Animation loop = new Animation(strip, 10, 10, 0, 0, 3, new int[] { 2, 0 }, 1, true);
		assertEquals(20, loop.clipRect.left);
		assertTrue(loop.update());
		assertTrue(loop.update());
		assertEquals(20, loop.clipRect.left);

		RotatingAnimation row = new RotatingAnimation(strip, 10, 10, 0, 0, 3, 1, true);
		row.update();
		assertEquals(new Rect(10, 0, 20, 10), row.clipRect);
	}

	@Test
	public void aCloneKeepsItsOwnState() {
		Bitmap strip = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		// After one update the original is at sequence index 1; its clone starts there but has its
		// own sequence array, so updating the clone moves only the clone's index and clip.
		SpriteAnimation original = new SpriteAnimation(strip, 10, 10, 0, 0, 3, 1, false);
		original.play();
		original.update();
		Animation clone = original.cloneAnimation();
		assertTrue(clone instanceof SpriteAnimation);
		assertNotSame(original.animationSequence, clone.animationSequence);
		clone.update();
		assertEquals(1, original.animationSequenceIndex);
		assertEquals(2, clone.animationSequenceIndex);
		assertEquals(10, original.clipRect.left);
	}

	@Test
	public void fadeReportsItsHalfwayPointAndItsEnd() {
		TransparencyMask mask = TransparencyMask.fadeToBlack(2);
		assertTrue(mask.update());
		assertFalse(mask.update());
		assertEquals(255, alphaDrawnBy(mask));
		assertFalse(mask.isFadingAway());
		// fadeAway turns the opaque mask back, taking two more updates to reach alpha 0.
		mask.fadeAway();
		assertTrue(mask.isFadingAway());
		assertTrue(mask.update());
		assertFalse(mask.update());
		assertEquals(0, alphaDrawnBy(mask));
		// The three-argument fade ends at alpha 127 after its ten updates instead of fully opaque.
		assertEquals(127, alphaDrawnBy(afterUpdates(TransparencyMask.fadeToBlack(10, 0, 127), 10)));

		// A window fade goes on through black into the new window before it ends.
		RSLTransitionMgr fade = new RSLTransitionMgr(new RSLScreenWindow(), new RSLScreenWindow(), RSLTransitionMgr.FADE_TO_BLACK, 2);
		// With two steps per fade, update stays true for three calls and turns false only on the
		// fourth.
		assertTrue(fade.update());
		assertTrue(fade.update());
		assertTrue(fade.update());
		assertFalse(fade.update());
	}

	private static TransparencyMask afterUpdates(TransparencyMask mask, int n) {
		for (int i = 0; i < n; i++) {
			mask.update();
		}
		return mask;
	}

	/**
	 * Draws the mask onto a fresh transparent 1x1 bitmap and returns the alpha it left there.
	 */
	private static int alphaDrawnBy(TransparencyMask mask) {
		Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		mask.draw(new Canvas(b));
		return Color.alpha(b.getPixel(0, 0));
	}

	/**
	 * A theme manager with one theme from a raw resource, whose shouldResumeTheme answer the test
	 * switches through allowed.
	 */
	static class Themes extends RSLThemeManager {
		boolean allowed = true;

		Themes() {
			themeResourceArray = new int[] { R.raw.game_theme };
		}

		@Override
		public boolean shouldResumeTheme(int inThemeId) {
			return allowed;
		}
	}

	@Test
	public void themeStaysSilentWhileBlockedOrRefused() {
		// Gives any data source 60 seconds of media and no preparation delay, so the shadow media
		// player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Themes themes = new Themes();
		RSLMainApp.themeManager = themes;
		themes.init();
		RSLTheme theme = themes.get(0);
		theme.play();
		assertTrue(theme.isActuallyPlaying());
		// Blocking silences the player while still recording that the theme should be playing, so
		// unblock brings the sound back.
		theme.block();
		assertFalse(theme.isActuallyPlaying());
		assertTrue(theme.expectedToBePlaying());
		theme.unblock();
		assertTrue(theme.isActuallyPlaying());
		theme.pause();
		// With the manager refusing, resume leaves the paused theme silent.
		themes.allowed = false;
		theme.resume();
		assertFalse(theme.isActuallyPlaying());
		themes.allowed = true;
		// A fade-out started before resume still runs down to silence over its two updates, even
		// though resuming is allowed again.
		theme.fadeOut(2);
		theme.resume();
		theme.update();
		theme.update();
		assertFalse(theme.isActuallyPlaying());
	}
}
