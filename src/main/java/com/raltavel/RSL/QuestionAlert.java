package com.raltavel.RSL;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class QuestionAlert extends Activity {
	/** Call this function to show a yes/no question alert. <br>
	 * The buttons keep their default labels. */
	public static void ask(AnswerInterface answerInterface, String title, String content) {
		// The alert is started from RSLMainApp.app rather than from a calling activity.
		final Intent intent = new Intent(RSLMainApp.app, QuestionAlert.class);
		
		intent.putExtra("title", title);
		intent.putExtra("message", content);
		// The answer interface must be Serializable to go into the intent. onCreate reads it back
		// with getSerializableExtra.
		intent.putExtra("answerInterface", answerInterface);
		
		// With CLEAR_TOP, if a QuestionAlert is already in the task, the activities above it are
		// cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// When called on the draw thread, the start is posted to the UI thread; otherwise it
		// happens directly.
		if (RSLMainApp.isCurrentThreadDrawThread())
			RSLMainApp.app.runOnUiThread(new Runnable() {
				public void run() {
					RSLMainApp.app.startActivity(intent);
				}
			});
		else
			RSLMainApp.app.startActivity(intent);
	}
	
	/** Call this function to show a yes/no question alert. <br>
	 * If a label for a button is null, then the default label is used! */
	public static void ask(AnswerInterface answerInterface, String title, String content,
						   String yesButtonLabel, String noButtonLabel) {
		final Intent intent = new Intent(RSLMainApp.app, QuestionAlert.class);
		
		intent.putExtra("title", title);
		intent.putExtra("message", content);
		// Null labels are stored as null extras, and onCreate then keeps the default text.
		intent.putExtra("yesButtonLabel", yesButtonLabel);
		intent.putExtra("noButtonLabel", noButtonLabel);
		intent.putExtra("answerInterface", answerInterface);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (RSLMainApp.isCurrentThreadDrawThread())
			RSLMainApp.app.runOnUiThread(new Runnable() {
				public void run() {
					RSLMainApp.app.startActivity(intent);
				}
			});
		else
			RSLMainApp.app.startActivity(intent);		
	}
	
	//--------------------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(RSLResources.layout.question_alert);
		
		/* Setup buttons */
        mYesButton = (Button) findViewById(RSLResources.id.yes_button);
        mNoButton = (Button) findViewById(RSLResources.id.no_button);
        mTextView = (TextView) findViewById(RSLResources.id.text_content);
        
		/* Set the title */
		String title = getIntent().getStringExtra("title");
		// With no title extra, the activity's default title stays.
		if(title != null)
			setTitle(title);
		
		/* Set the content */
		String content = getIntent().getStringExtra("message");
		if(content != null)
			mTextView.setText(content);
        
		/* If labels have been specified, then it's our lucky day - change them! */
		String yesButtonLabel = getIntent().getStringExtra("yesButtonLabel");
		if(yesButtonLabel != null)
			mYesButton.setText(yesButtonLabel);
		
		String noButtonLabel = getIntent().getStringExtra("noButtonLabel");
		if(noButtonLabel != null)
			mNoButton.setText(noButtonLabel);
		
		final AnswerInterface answerInterface = (AnswerInterface) getIntent().getSerializableExtra("answerInterface");
		
		/* Each button closes the alert, then notifies the AnswerInterface under the app lock. */
		mYesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The alert finishes before the callback runs. The callback holds RSLMainApp.lock,
				// so it cannot interleave with other code that synchronizes on that lock.
				finish();
				if(answerInterface != null) {
					synchronized(RSLMainApp.lock) { 
						answerInterface.onYes();
					}
				}
			}
		});
		
		mNoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				if(answerInterface != null) {
					synchronized(RSLMainApp.lock) { 
						answerInterface.onNo();
					}
				}
			}
		});
	}

	//--------------------------------------------------------------------------------------
	
	private Button mYesButton, mNoButton;
	/**
	 * Each alert holds its own views.
	 */
	private TextView mTextView;
}
