/*
 * Answers a yes/no prompt whose kind is the type given to the superclass: for a review request, no
 * does nothing and yes logs and opens a view intent searching the app store for this package.
 */
package com.raltavel.RSL;

import android.content.Intent;
import android.net.Uri;

public class RSLGameAnswer extends AnswerInterface
{
	//Various prompts/questions
	public static final int REQUEST_REVIEW = 0;
	
	public RSLGameAnswer(int type)
	{
		super(type);
	}
	
	public void onNo()
	{
		switch(this.type)
		{
			case REQUEST_REVIEW:
				break;
		}
	}
	
	public void onYes()
	{
		switch(this.type)
		{
			case REQUEST_REVIEW:
				String url = "http://market.android.com/search?q=pname:" + RSLMainApp.APP_PACKAGE;
			     RSLDebug.println("market url: " + url);
			     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ));
			     RSLMainApp.app.startActivity(intent);
				break;
		}
	}
}
