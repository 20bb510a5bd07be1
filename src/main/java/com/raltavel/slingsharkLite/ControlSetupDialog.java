/*
 * Shows a radio group preset from Settings.useTrackBall; OK writes the checked button back to that
 * flag, saves the settings and closes, while leaving any other way keeps the stored choice.
 */
package com.raltavel.slingsharkLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.raltavel.RSL.RSLMainApp;

/**
 * Chooses whether the slingshot is aimed by touch or by the trackball.
 */
public class ControlSetupDialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_setup);

		final RadioGroup group = (RadioGroup) findViewById(R.id.control_trackball_radio_group);
		group.check(Settings.useTrackBall ? R.id.control_use_trackball : R.id.control_use_touch);

		findViewById(R.id.control_ok_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Any checked id other than the trackball button, including no selection, counts
				// as touch.
				Settings.useTrackBall = (group.getCheckedRadioButtonId() == R.id.control_use_trackball);
				RSLMainApp.settings.saveSettings();
				finish();
			}
		});
	}
}
