/*
 * Shows a landscape gallery of promotion images, and the title and blurb of the selected one
 * appear in two text views. The image, title, blurb and link for a promotion all share one
 * position across the bitmap resource array and the string arrays. Selecting an item stores its
 * position in the static lastItemSelected. The "Get it" button, or tapping the already-selected
 * item, opens that position's link. The adapter decodes every bitmap when it is built, and
 * onDestroy recycles them.
 */
package com.raltavel.RSL;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

//---------------------------------------------------------------------------
	
	public class PromotionWindow extends Activity {
	//---------------------------------------------------------------------------
	
	/*
		Promotion Campaign Window
	*/

	public static final int ARMORED_STRIKE = 0;
	/**
	 * Each constant is a gallery position: for example, GEM_BUSTER = 4 reads entry 4 of
	 * promotionBmpResourceArray.
	 */
	public static final int SLIMEBALL_SPEEDWAY = 1;
	public static final int FAST_FOOD_MAYHEM = 2;
	public static final int BEATDOWN_BOXING = 3;
	public static final int GEM_BUSTER = 4;
	
	/**
	 * The gallery's item count comes from this array's length, and PromotionDialog also reads it
	 * with its own index. The title, blurb and link arrays need at least as many entries.
	 */
	public static int promotionBmpResourceArray[] = new int[] {
		RSLResources.drawable.promo_armored_strike,
		RSLResources.drawable.promo_slimeball_speedway,
		RSLResources.drawable.promo_fast_food_mayhem,
		RSLResources.drawable.promo_beatdown_boxing,
		RSLResources.drawable.promo_gem_buster,
		RSLResources.drawable.promo_sling_shark
	};
	
	/**
	 * Because the field is static, it survives between instances of this activity and is read by
	 * onButtonClick to choose the link.
	 */
	public static int lastItemSelected = 0;
	public TextView titleText, blurbText;
	public Button getItButton;
	
	//---------------------------------------------------------------------------
	
	public void onButtonClick() {
		// Redirect intent to get the product
		final String link = EasyRsrc.getStringArray(RSLResources.array.promotionLinkArray)[lastItemSelected];
		
		// Nothing is finished after the link opens, so pressing Back returns to the gallery.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(i);
	}
	
	//---------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(RSLResources.layout.promotion_window);
		// The window is locked to landscape, so rotating the device does not recreate it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		/* Find text views */
		titleText = (TextView) findViewById(RSLResources.id.title_text);
		blurbText = (TextView) findViewById(RSLResources.id.blurb_text);
		
		/* Find the "Get it!" Button, set its onClickListener */
		getItButton = (Button) findViewById(RSLResources.id.get_it_button);
		getItButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				onButtonClick();
			}
		});
		
		// Add to the list...
		final Gallery promotionGallery = (Gallery) findViewById(RSLResources.id.promotion_gallery);
		
		// Building the adapter decodes every promotion bitmap immediately, and the adapter is
		// stored in a field so that onDestroy can recycle those bitmaps.
		adapter = new ImageAdapter(this);
		promotionGallery.setAdapter(adapter);
		// Items that are not selected are drawn at 40% opacity, which makes the centred choice
		// stand out.
		promotionGallery.setUnselectedAlpha(0.4f);
		promotionGallery.setCallbackDuringFling(false);
		
		/* Clicking the item that is already selected opens its link. */
		promotionGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				// getItemId returns the position, so id equals the position of the tapped item.
				// The link opens only when that item is the one already recorded as selected.
				if (clicked == false && id == lastItemSelected) 
				{
					onButtonClick();
				}
			}
		});
		
		// This second call replaces the earlier false setting, so selection callbacks, and with
		// them the text updates, also fire while the gallery is flinging.
		promotionGallery.setCallbackDuringFling(true);
		
		promotionGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The texts change first, and then the position is stored for the button and for
				// the item-click check.
				updateText(position);
				lastItemSelected = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				/* Do nothing */
			}
		});
		
		/* Show the initial title/blurb */
		updateText(0);
		
	}

    //---------------------------------------------------------------------------
    
    class ImageAdapter extends BaseAdapter {
        int promotionItemBackground;
        /**
         * Has one slot per resource id, filled in the constructor and indexed directly by position
         * in getView.
         */
        public Bitmap promotionBmpArray[] = new Bitmap[promotionBmpResourceArray.length];
        
        
        private Context context;
        
        public ImageAdapter(Context c) {
                this.context = c;
                // Read the item background from the PromotionSelectionGallery styleable.
                TypedArray attr = RSLMainApp.app.obtainStyledAttributes(RSLResources.styleable.PromotionSelectionGallery);
                // Falls back to 0 when the attribute is missing, and setBackgroundResource(0) then
                // leaves items without a background.
                promotionItemBackground = attr.getResourceId(
                		RSLResources.styleable.PromotionSelectionGallery_android_galleryItemBackground, 0);
                attr.recycle();

                for(int i = 0; i < promotionBmpResourceArray.length; i++)
             	   promotionBmpArray[i] = EasyRsrc.getBitmap(promotionBmpResourceArray[i]);
        }
        
        /**
         * The count always matches the resource array, so getView can index promotionBmpArray
         * without going out of range.
         */
        public int getCount() {
                return promotionBmpResourceArray.length;
        }
        
        public Object getItem(int position) {
                // Both the item and its id are simply the position, which is what the item-click
                // listener compares against lastItemSelected.
                return position;
        }
        
        public long getItemId(int position) {
                return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                
   		   		// A new ImageView, sized 180 by 120 and stretched to fit, is built only when there
   		   		// is no recycled view to reuse.
   		   		if(convertView == null) {
                	   imageView = new ImageView(context);
                	   imageView.setLayoutParams(new Gallery.LayoutParams(180, 120));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundResource(promotionItemBackground);
                   } else {
                	   imageView = (ImageView) convertView;
        			
                   }
                // The bitmap is set every time, because a recycled view may still show the image
                // of a different position.
                imageView.setImageBitmap(promotionBmpArray[position]);
                return imageView;
        }
        
	}
	
	//---------------------------------------------------------------------------

    @Override
    public void onDestroy(){
   	 // After this point every bitmap is recycled and can no longer be drawn, which relies on the
   	 // adapter having been created in onCreate.
   	 super.onDestroy();

   	 // Clean up images!!
   	 for(int i = 0; i < adapter.promotionBmpArray.length; i++)
		 adapter.promotionBmpArray[i].recycle();
    }
	//---------------------------------------------------------------------------
    public ImageAdapter adapter;
	/**
	 * Back finishes the activity directly and returns true to consume the event, while every other
	 * key falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	//---------------------------------------------------------------------------
	
	private boolean clicked = false;
	
	@Override
	public void onResume() {
		// The flag is reset on each resume, before super.onResume(). The item-click listener only
		// opens a link while clicked is false.
		clicked = false; // reset the click state
		
		super.onResume();
	}

    //---------------------------------------------------------------------------
	
	public void updateText(int itemNumber) {
		// itemNumber has to be a valid index into both string arrays. onCreate calls this with 0
		// to fill the texts before any selection arrives.
		titleText.setText(EasyRsrc.getStringArray(RSLResources.array.promotionTitleArray)[itemNumber]);
		blurbText.setText(EasyRsrc.getStringArray(RSLResources.array.promotionBlurbArray)[itemNumber]);		
	}
		
    //---------------------------------------------------------------------------
}
