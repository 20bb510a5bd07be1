package com.raltavel.slingsharkLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raltavel.RSL.EasyRsrc;
import com.raltavel.RSL.OKAlert;
import com.raltavel.RSL.RSLMainApp;

/**
 * Asks for the name the online scores are kept under.
 */
public class NameDialog extends Activity
{
	private EditText nameField;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_dialog);

		nameField = (EditText) findViewById(R.id.name_field);
		// Prefilled with the last name used.
		nameField.setText(Settings.lastUsedName);

		// An empty name is refused with an alert; a good one is stored and saved.
		findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Trimmed, so a name of only spaces counts as empty and a stored name has no
				// surrounding spaces.
				String name = nameField.getText().toString().trim();
				if (name.length() == 0)
				{
					OKAlert.show(R.string.EMPTY_NAME_TITLE, EasyRsrc.getString(R.string.EMPTY_NAME_STRING, "1"));
				}
				else
				{
					Settings.lastUsedName = name;
					RSLMainApp.settings.saveSettings();
					finish();
				}
			}
		});

		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Cancel leaves lastUsedName unchanged.
				finish();
			}
		});
	}
}
