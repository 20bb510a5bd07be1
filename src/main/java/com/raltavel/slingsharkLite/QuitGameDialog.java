/*
 * Asks the player to confirm quitting and reports the answer to the activity that launched it. Yes
 * returns RESULT_OK and No returns RESULT_CANCELED, and either button then closes the screen.
 */
package com.raltavel.slingsharkLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class QuitGameDialog extends Activity
{
	private Button yesButton, noButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quit_game);

        yesButton = (Button) findViewById(R.id.quit_game_yes_button);
        yesButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// No data Intent is passed back, so the launcher reads the answer from the result
            	// code alone.
            	QuitGameDialog.this.setResult(Activity.RESULT_OK, null);
            	QuitGameDialog.this.finish();
            }
        });
        
        noButton = (Button) findViewById(R.id.quit_game_no_button);
        noButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Pressing Back instead of a button also yields RESULT_CANCELED, since that is the
            	// default result of an Activity.
            	QuitGameDialog.this.setResult(Activity.RESULT_CANCELED, null);
            	QuitGameDialog.this.finish();
            }
        });
    }
 
}
