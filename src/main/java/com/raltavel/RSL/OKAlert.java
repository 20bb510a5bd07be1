/*
 * Shows a one-button message as its own activity. The static show methods put the title, the
 * message, an optional button label and an optional click callback into Intent extras and start
 * the activity from the app object. onCreate reads those extras back and applies each one only
 * when it is present. The OK button runs the callback, if one was passed, and then finishes.
 */
package com.raltavel.RSL;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class OKAlert extends Activity 
  {
  
  private OkClickedInterface okInterface;
  /**
   * Each OKAlert instance holds its own views.
   */
  private Button mOKButton;
  /** the message text */
  private TextView mTextView;
  
  /**
   * Looks up the title from a string resource id, then hands off to show(String,String).
   */
  public static void show(int stringReference, String message)
    {
    show(EasyRsrc.getString(stringReference),message);
    }
  
  /**
   * Starts the activity at once, without the draw-thread check that the overloads without a
   * callback make.
   */
  public static void show(OkClickedInterface o,
                          String title,
                          String message)
    {
    // These extra keys must match the ones onCreate reads back.
    Intent i = new Intent(RSLMainApp.app, OKAlert.class);
    i.putExtra("title", title);
    i.putExtra("message", message);
    i.putExtra("OKClickedInterface", o);
    
    RSLMainApp.app.startActivity(i);
    }//show(OkClickedInterface,String,String)
  
  public static void show(OkClickedInterface o,
                          String title,
                          String message,
                          String okButtonLabel)
    {
    Intent i = new Intent(RSLMainApp.app, OKAlert.class);
    i.putExtra("title", title);
    i.putExtra("message", message);
    i.putExtra("OKButtonLabel", okButtonLabel);
    i.putExtra("OKClickedInterface", o);
    
    RSLMainApp.app.startActivity(i);
    }//show(OkClickedInterface,String,String,String)
  
  public static void show(String title, String message)
    {
    final Intent i = new Intent(RSLMainApp.app, OKAlert.class);
    i.putExtra("title", title);
    i.putExtra("message", message);
    
    // On the draw thread the start is posted to the UI thread through runOnUiThread; on any other
    // thread it happens at once. The Intent is final so the Runnable can capture it.
    if(RSLMainApp.isCurrentThreadDrawThread())
    	RSLMainApp.app.runOnUiThread(
    			new Runnable()
    				{
    				public void run()
    				  {
    			    RSLMainApp.app.startActivity(i);
    				  }
    				});
    else
  	  RSLMainApp.app.startActivity(i);
      
    }//show(String,String)

  public static void show(String title, String message, String okButtonLabel)
    {
    final Intent i = new Intent(RSLMainApp.app, OKAlert.class);
    i.putExtra("title", title);
    i.putExtra("message", message);
    i.putExtra("OKButtonLabel", okButtonLabel);
    
    if(RSLMainApp.isCurrentThreadDrawThread())
    	RSLMainApp.app.runOnUiThread(
    			new Runnable()
    				{
    				public void run()
    				  {
    			    RSLMainApp.app.startActivity(i);
    				  }
    				});
    else
        RSLMainApp.app.startActivity(i);
    }
  
  @Override
  protected void onCreate(Bundle savedState)
    {
    super.onCreate(savedState);
    setContentView(RSLResources.layout.ok_alert);

    mOKButton = ((Button)findViewById(RSLResources.id.ok_button));
    mTextView = ((TextView)findViewById(RSLResources.id.text_content));
    
    final String title = getIntent().getStringExtra("title");
    if(null != title)
      {
      this.setTitle(title);
      }
    
    final String message = getIntent().getStringExtra("message");
    if(null != message)
      {
      mTextView.setText(message);
      }
    
    // With no label extra, the button keeps the text set in the layout.
    final String OKButtonLabel = getIntent().getStringExtra("OKButtonLabel");
    if(null != OKButtonLabel)
      {
      mOKButton.setText(OKButtonLabel);
      }
    
    // Null when the alert came from an overload that passed no callback; a click then only
    // finishes the activity.
    final OkClickedInterface okClicked = 
      (OkClickedInterface) getIntent().getSerializableExtra("OKClickedInterface");
    mOKButton.setOnClickListener(new View.OnClickListener()
      {
      public void onClick(View arg0)
        {
        if(null != okClicked)
          okClicked.onClick();

        finish();
        }
      });
    }//onCreate
  }//OKAlert
