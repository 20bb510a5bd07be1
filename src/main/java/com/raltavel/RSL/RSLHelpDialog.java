/*
 * Shows help pages one topic at a time, with titles and contents taken from two parallel string
 * arrays. Prev and next buttons move curIndex between 0 and maxIndex and call refresh, which
 * relabels the buttons with the neighbouring topics, sets the title and draws the content. Every
 * page but the last is rendered to a bitmap shown as the text view's left drawable, while the last
 * is shown as HTML text. refresh also runs after creation, after resuming and whenever the window
 * gains focus, and onPause detaches the drawable and then calls ContentFactory.recycle.
 */
package com.raltavel.RSL;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * An activity that shows help information for the RSL framework
 */
public class RSLHelpDialog extends Activity 
{
	private TextView topicTextView;
	private TextView contentTextView;
	private ScrollView contentScrollView;
	
	private Button nextButton;
	private Button prevButton;
	private int curIndex;
	private int maxIndex;
	
	public static final String[] HELP_TOPICS = EasyRsrc.getStringArray(RSLResources.array.HELP_TOPICS);
	public static final String[] HELP_CONTENTS = EasyRsrc.getStringArray(RSLResources.array.HELP_CONTENTS);
	
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(RSLResources.layout.help);
        
        // maxIndex is the last valid index: with 5 topics it is 4, so next stops at index 4.
        maxIndex = HELP_TOPICS.length - 1;
        curIndex = 0;
        
        prevButton = (Button)findViewById(RSLResources.id.help_prev_button);
        nextButton = (Button)findViewById(RSLResources.id.help_next_button);
        topicTextView = (TextView)findViewById(RSLResources.id.help_topic);
        topicTextView.setTextColor(Color.WHITE);
        contentTextView = (TextView)findViewById(RSLResources.id.help_content);
        contentTextView.setTextColor(Color.WHITE);
        contentTextView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
		contentScrollView = (ScrollView)findViewById(RSLResources.id.help_content_scrollview);
		
        prevButton.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				if(curIndex > 0)
				{
					curIndex--;
					RSLHelpDialog.this.refresh();
				}
			}
        });
        
        nextButton.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				if(curIndex < maxIndex)
				{
					curIndex++;
					RSLHelpDialog.this.refresh();
				}
					
			}
        });
		
	}
	
	protected void onPause()
	{
		//Release the content bitmap
		if(contentTextView != null)
		{
			// Both calls clear the drawables so the bitmap is detached before
			// ContentFactory.recycle runs below.
			contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			contentTextView.setCompoundDrawables(null, null, null, null);
		}
		super.onPause();
		ContentFactory.recycle();
	}
	
    public void onPostCreate(Bundle savedInstanceState) 
    {
		super.onPostCreate(savedInstanceState);
    	// The first draw happens here, after onCreate has looked up all the views.
    	refresh();
	}
	
    public void onPostResume() 
    {
		super.onPostResume();
    	refresh();
	}
	
    public void onWindowFocusChanged(boolean hasFocus) 
    {
		super.onWindowFocusChanged(hasFocus);
    	if(hasFocus)
    		refresh();
	}
    
    
    public void refresh()
    {
    	// Buttons carry the neighbouring topic names: at index 2, prev shows topic 1 and next
    	// shows topic 3.
    	if(curIndex == 0)
    		prevButton.setVisibility(Button.INVISIBLE);
    	else
    	{
    		prevButton.setVisibility(Button.VISIBLE);
    		prevButton.setText(HELP_TOPICS[curIndex - 1]);
    	}
    	
    	if(maxIndex == 0 || curIndex == maxIndex)
    		nextButton.setVisibility(Button.INVISIBLE);
    	else
    	{
    		nextButton.setVisibility(Button.VISIBLE);
    		nextButton.setText(HELP_TOPICS[curIndex + 1]);
    	}
    	
    	topicTextView.setText("-" + HELP_TOPICS[curIndex] + "-");
    	
    	// Width is 0 before layout, and the bitmap is rendered to that width, so the content waits
    	// for a later refresh such as on focus gain.
    	if(contentTextView.getWidth() == 0)
    		return;
    	
    	Bitmap content = null;
    	
    	// Drops the previous page's drawable so an HTML page does not keep showing it.
    	contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	
    	//If we are not on the credits render the content as a bitmap,
    	//otherwise show the html in contentTextView
    	if(curIndex != HELP_TOPICS.length -1)
    	{
	       	content = ContentFactory.renderContentBitmap(contentTextView.getWidth(), Color.WHITE, HELP_CONTENTS[curIndex], false, Color.GREEN, null);
	        Drawable  contentDrawable = new BitmapDrawable(content);
	       	contentTextView.setText("");
	       	contentTextView.setCompoundDrawablesWithIntrinsicBounds(contentDrawable, null, null, null);
    	}
       	else
       	{
	        // The stored text writes tags with parentheses; each '(' and ')' becomes '<' and '>',
	        // so '(b)' parses as a bold tag.
	        final Spanned tempText = Html.fromHtml(new String(HELP_CONTENTS[curIndex]).replace('(', '<').replace(')', '>'));
	        if(curIndex == maxIndex)
	        	contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
	        else
	        	contentTextView.setGravity(Gravity.NO_GRAVITY);
        	contentTextView.setText(tempText);
       	}
    	
    	// Each page change starts scrolled to the top.
    	contentScrollView.fullScroll(View.FOCUS_UP);
    }
}
