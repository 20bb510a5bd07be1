/*
 * Activity that shows the credits layout, logs the app version, and fills the credits view with
 * the credits string resource formatted with that version.
 */
package com.raltavel.RSL;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RSLCreditsDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RSLResources.layout.credits);
		
		TextView editText = (TextView) findViewById(RSLResources.id.credits_content);
		RSLDebug.println("RSLMainApp.APP_VERSION " + RSLMainApp.APP_VERSION );
		editText.setText(EasyRsrc.getString(RSLResources.string.credits_text, RSLMainApp.APP_VERSION));
	}
}
