package com.raltavel.slingsharkLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QuitGameDialogTest
{
	private ShadowActivity press(int buttonId)
	{
		QuitGameDialog dialog = Robolectric.buildActivity(QuitGameDialog.class).setup().get();
		dialog.findViewById(buttonId).performClick();
		assertTrue(dialog.isFinishing());
		return Shadows.shadowOf(dialog);
	}

	@Test
	public void yesConfirmsAndNoDeclines()
	{
		assertEquals(Activity.RESULT_OK, press(R.id.quit_game_yes_button).getResultCode());
		assertEquals(Activity.RESULT_CANCELED, press(R.id.quit_game_no_button).getResultCode());
	}
}
