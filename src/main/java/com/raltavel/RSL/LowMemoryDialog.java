/*
 * Activity showing a low-memory message from layout resources; its OK button returns RESULT_OK and
 * closes the activity.
 */
package com.raltavel.RSL;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LowMemoryDialog extends Activity
  {
	Button okButton;
	TextView oomText;
	
	@Override
	protected void onCreate(Bundle savedState)
	  {
	  super.onCreate(savedState);
	  
	  setContentView(RSLResources.layout.low_memory);

	  okButton = ((Button)findViewById(RSLResources.id.oom_ok_button));
	  okButton.setOnClickListener(new View.OnClickListener()
	    {
		public void onClick(View v)
		  {
		  // A caller that started this activity for a result sees RESULT_OK with no data once the
		  // message is acknowledged.
		  setResult(RESULT_OK,null);
		  finish();
		  }
	    });
	  oomText = ((TextView)findViewById(RSLResources.id.oom_textview));
	  oomText.setText(RSLResources.string.oom_text);
	  }
  }
