/*
 * Shows one promotion picked by the integer "index" extra, with the "title" extra used as a format
 * applied to that promotion's title. The title, blurb and link come from resource string arrays,
 * and the image comes from PromotionWindow.promotionBmpResourceArray, all read at the same index.
 * So index must be valid for every one of those arrays. "Get It" opens the link with an
 * ACTION_VIEW intent and then closes the dialog, while "No Thanks" just closes it.
 */
package com.raltavel.RSL;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//---------------------------------------------------------------------------
	
	public class PromotionDialog extends Activity {
	//---------------------------------------------------------------------------
	
	/*
		Promotion Campaign Dialog
	*/
	//---------------------------------------------------------------------------
	
	ImageView imageView;
	TextView titleTextView, blurbTextView;
	Button noThanksButton, getItButton;
	
	//---------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(RSLResources.layout.promotion_dialog);

		/* The "index" of the selected promotional app */
		final int index = getIntent().getIntExtra("index", -1);
		String title = getIntent().getStringExtra("title");
		// -1 is the default when the caller sent no "index" extra, so the activity closes here
		// instead of reading any array at position -1.
		if(index == -1)
		{
			finish();
			return;
		}
		
		/* Set title */
		titleTextView = (TextView) findViewById(RSLResources.id.promo_title);
		// The promotion's title is passed as the single argument to EasyRsrc.withFormat along with
		// the caller's title string.
		titleTextView.setText(EasyRsrc.withFormat(title, new String[]{EasyRsrc.getStringArray(RSLResources.array.promotionTitleArray)[index]}));
		
		/* Set image */
		imageView = (ImageView) findViewById(RSLResources.id.promo_imageview);
		imageView.setImageBitmap(EasyRsrc.getBitmap(PromotionWindow.promotionBmpResourceArray[index]));

		/* Set Blurb */
		blurbTextView = (TextView) findViewById(RSLResources.id.promo_blurb);
		blurbTextView.setText(EasyRsrc.getStringArray(RSLResources.array.promotionBlurbArray)[index]);

		/* "Get It" Button! */
		getItButton = (Button) findViewById(RSLResources.id.promo_get_it_button);
		getItButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Redirect intent to get the product
				final String link = EasyRsrc.getStringArray(RSLResources.array.promotionLinkArray)[index];
								
				// ACTION_VIEW lets the system choose an app that can open the parsed link, and
				// finish() then removes the dialog so Back does not return to it.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(i);
				finish();
			}
			
		});
		
		/* "No Thanks" Button :( */
		noThanksButton = (Button) findViewById(RSLResources.id.promo_no_thanks_button);
		noThanksButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// close the window...
				finish();
			}
		});
	}


	//---------------------------------------------------------------------------

	@Override
	public void onDestroy(){
		super.onDestroy();
		
		/* Clean up image view */
		imageView = (ImageView) findViewById(RSLResources.id.promo_imageview);
		// Clearing the image drops the view's reference to the bitmap that was set in onCreate.
		imageView.setImageBitmap(null);
	}
	//---------------------------------------------------------------------------
}
