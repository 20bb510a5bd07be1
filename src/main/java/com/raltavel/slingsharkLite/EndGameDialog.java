package com.raltavel.slingsharkLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltavel.RSL.RSLMainApp;

public class EndGameDialog extends Activity {
	private Button yesButton;
	private Button noButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end_game);
		
		// Yes checks high scores, returns to the title window and ends the pause, so music and
		// sounds play again, before closing.
		yesButton = (Button)findViewById(R.id.end_game_yes_button);
		yesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GameEngine.checkForHighScores();
				RSLMainApp.switchToWindow(SlingShark.mTitleWindow);
				GameEngine.resume();
				finish();
			}
		});

		// No closes the dialog and leaves the game as it was.
		noButton = (Button)findViewById(R.id.end_game_no_button);
		noButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
