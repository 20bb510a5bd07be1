/*
 * A dialog offering the choice of buying the full version or continuing with the demo. It fills
 * its text from resources, wires both buttons, and starts the animation view's thread each time it
 * resumes.
 */
package com.raltavel.RSL;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RSLLiteDialog extends RSLDialog {
    public Button buyButton;
	public Button playButton;

	public RSLAnimationView imageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RSLResources.layout.lite_dialog);
		TextView liteText = (TextView) findViewById(RSLResources.id.lite_text);
		liteText.setText(RSLResources.string.lite_text);
        buyButton = (Button) findViewById(RSLResources.id.buy_button); 
        buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBuyClick();
			}
		});
        playButton = (Button) findViewById(RSLResources.id.play_demo_button); 
        playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlayClick();
			}
		});
        imageView = (RSLAnimationView) findViewById(RSLResources.id.lite_imageview);
	}
	public void onPlayClick() {
		// Closing is all that is needed to continue into the demo.
		finish(); //just finish the dialog
	}
	public void onBuyClick() {
		String url = EasyRsrc.getString(RSLResources.string.marketplace_url);
		//open the marketplace page, then close the dialog
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
        finish();
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Runs on every resume, not just the first, so the animation starts again after the dialog
    	// returns to the foreground.
    	imageView.startThread();
    }
}
