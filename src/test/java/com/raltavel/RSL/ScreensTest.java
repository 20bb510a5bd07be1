/*
 * Robolectric tests for the library's activity screens: OK and yes/no alerts, the low-memory
 * dialog, credits, paged help, the buy-or-play-demo dialog, and the promotion window and dialog.
 * An alert is requested through its static helper, the intent it started is read back from the
 * app's shadow, and the activity is built from that intent. Buttons are then clicked, and the
 * tests check finishing, result codes, shown text or the intent that follows. Callbacks count into
 * static fields, which each test that reads them resets before clicking.
 */
package com.raltavel.RSL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavel.slingsharkLite.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static int okClicks, yeses, noes;

	static class Counter implements OkClickedInterface {
		public void onClick() {
			okClicks++;
		}
	}

	static class Answer extends AnswerInterface {
		public void onYes() {
			yeses++;
		}

		public void onNo() {
			noes++;
		}
	}

	@Before
	public void startApp() {
		Robolectric.buildActivity(TestMainApp.class).create();
		Resources.init();
		RSLMainApp.app.surfaceView = new RSLSurfaceView(RSLMainApp.app);
		// The credits test expects this version string to appear in its text.
		RSLMainApp.APP_VERSION = "1.0";
	}

	/**
	 * Returns the next intent that the app activity started, taken from its Robolectric shadow.
	 */
	private static Intent nextStarted() {
		return Shadows.shadowOf(RSLMainApp.app).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void okAlertShowsItsMessageAndRunsItsCallback() {
		OKAlert.show(new Counter(), "Title", "The message");
		OKAlert alert = Robolectric.buildActivity(OKAlert.class, nextStarted()).setup().get();
		assertEquals("Title", alert.getTitle().toString());
		assertEquals("The message", text(alert, RSLResources.id.text_content));
		okClicks = 0;
		alert.findViewById(RSLResources.id.ok_button).performClick();
		assertEquals(1, okClicks);
		assertTrue(alert.isFinishing());
	}

	@Test
	public void questionAlertAnswersYesOrNo() {
		yeses = noes = 0;
		QuestionAlert.ask(new Answer(), "Question", "Sure?");
		Intent asked = nextStarted();
		// The same request builds two alerts, so one can answer yes and the other no, each calling
		// back once.
		QuestionAlert yes = Robolectric.buildActivity(QuestionAlert.class, asked).setup().get();
		assertEquals("Sure?", text(yes, RSLResources.id.text_content));
		yes.findViewById(RSLResources.id.yes_button).performClick();
		QuestionAlert no = Robolectric.buildActivity(QuestionAlert.class, asked).setup().get();
		no.findViewById(RSLResources.id.no_button).performClick();
		assertEquals(1, yeses);
		assertEquals(1, noes);
		assertTrue(yes.isFinishing() && no.isFinishing());
	}

	@Test
	public void lowMemoryDialogFinishesWithOk() {
		// Built with no intent; its OK button finishes it with RESULT_OK.
		LowMemoryDialog dialog = Robolectric.buildActivity(LowMemoryDialog.class).setup().get();
		assertTrue(text(dialog, RSLResources.id.oom_textview).contains("out of memory"));
		dialog.findViewById(RSLResources.id.oom_ok_button).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultCode());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void creditsShowTheVersion() {
		RSLCreditsDialog credits = Robolectric.buildActivity(RSLCreditsDialog.class).setup().get();
		assertTrue(text(credits, RSLResources.id.credits_content).contains("Version 1.0"));
	}

	@Test
	public void helpPagesThroughTheTopics() {
		RSLHelpDialog help = Robolectric.buildActivity(RSLHelpDialog.class).setup().get();
		// Prev and next are labelled with the names of the neighbouring topics, while the heading
		// wraps the current topic in dashes; at either end the unused button is hidden.
		TextView prev = (TextView) help.findViewById(RSLResources.id.help_prev_button);
		TextView next = (TextView) help.findViewById(RSLResources.id.help_next_button);
		assertEquals("-Aim and Shoot-", text(help, RSLResources.id.help_topic));
		assertEquals(View.INVISIBLE, prev.getVisibility());
		assertEquals("Arcade", next.getText().toString());
		next.performClick();
		assertEquals("-Arcade-", text(help, RSLResources.id.help_topic));
		assertEquals("Aim and Shoot", prev.getText().toString());
		assertEquals("Skill Shot", next.getText().toString());
		// Ten more clicks bring it to About, the last topic, where next is hidden.
		for (int i = 0; i < 10; i++) {
			next.performClick();
		}
		assertEquals("-About-", text(help, RSLResources.id.help_topic));
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertTrue(text(help, RSLResources.id.help_content).startsWith("Sling Shark Lite"));
		prev.performClick();
		assertEquals("-Settings-", text(help, RSLResources.id.help_topic));
		assertEquals("About", next.getText().toString());
	}

	@Test
	public void liteDialogBuysThroughTheMarketOrPlays() {
		RSLLiteDialog buy = Robolectric.buildActivity(RSLLiteDialog.class).setup().get();
		// The image view's thread is stopped before any checks are made.
		buy.imageView.stopThread();
		assertNotNull(buy.imageView.getDrawable());
		buy.findViewById(RSLResources.id.buy_button).performClick();
		Intent market = Shadows.shadowOf(buy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://www.example.com/full-version", market.getDataString());
		assertTrue(buy.isFinishing());

		// A second instance covers the other path: play demo finishes without starting anything.
		RSLLiteDialog play = Robolectric.buildActivity(RSLLiteDialog.class).setup().get();
		play.imageView.stopThread();
		play.findViewById(RSLResources.id.play_demo_button).performClick();
		assertTrue(play.isFinishing());
		assertEquals(null, Shadows.shadowOf(play).getNextStartedActivity());
	}

	@Test
	public void promotionWindowShowsTheSelectedGameAndOpensItsLink() {
		PromotionWindow window = Robolectric.buildActivity(PromotionWindow.class).setup().get();
		assertEquals("A Tank Game", text(window, RSLResources.id.title_text));
		((Gallery) window.findViewById(RSLResources.id.promotion_gallery)).setSelection(3);
		// The gallery reports its new selection through the main looper, so the looper is idled
		// before the title is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A Boxing Game", text(window, RSLResources.id.title_text));
		assertEquals("Box your way up through ten opponents.", text(window, RSLResources.id.blurb_text));
		window.findViewById(RSLResources.id.get_it_button).performClick();
		// The opened address ends with a number one higher than the selected index, here 4 for
		// index 3.
		assertEquals("http://www.example.com/games/4", Shadows.shadowOf(window).getNextStartedActivity().getDataString());
	}

	@Test
	public void promotionDialogClosesWithoutAnIndexAndOtherwiseShowsIt() {
		// With no index extra, the dialog finishes at once.
		PromotionDialog none = Robolectric.buildActivity(PromotionDialog.class).setup().get();
		assertTrue(none.isFinishing());

		// The ^0 in the title extra is filled with the name of the game at index 2.
		Intent intent = new Intent(RSLMainApp.app, PromotionDialog.class).putExtra("index", 2).putExtra("title", "New: ^0");
		PromotionDialog dialog = Robolectric.buildActivity(PromotionDialog.class, intent).setup().get();
		assertEquals("New: A Kitchen Game", text(dialog, RSLResources.id.promo_title));
		assertEquals("Cook against the clock for hungry crowds.", text(dialog, RSLResources.id.promo_blurb));
		assertTrue(((ImageView) dialog.findViewById(RSLResources.id.promo_imageview)).getDrawable() instanceof BitmapDrawable);
		dialog.findViewById(RSLResources.id.promo_get_it_button).performClick();
		assertEquals("http://www.example.com/games/3", Shadows.shadowOf(dialog).getNextStartedActivity().getDataString());
		assertTrue(dialog.isFinishing());
	}
}
