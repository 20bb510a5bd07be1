package com.raltavel.RSL;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to send the crash report that RSLExceptionHandler found. Yes returns RESULT_OK
 * with the report under the same extra, which RSLMainApp then mails; No returns RESULT_CANCELED.
 */
public class RSLReportBugActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RSLResources.layout.reportbug);

		findViewById(RSLResources.id.report_bug_yes_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same package-prefixed key is used for the incoming report and the result.
				String key = RSLMainApp.APP_PACKAGE + ".ExceptionInfo";
				Intent data = new Intent();
				// Passes the report on unchanged; null if the launching Intent had none.
				data.putExtra(key, getIntent().getStringExtra(key));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(RSLResources.id.report_bug_no_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No sends back no data.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
