/*
 * A title-less activity that shows the icon list handed over by RSLIconPicker as a vertical
 * scrolling column of equal-sized image buttons. The list is taken out of RSLMainApp.weakHashMap
 * using the integer key from the intent. Tapping a button returns its index as the "result" extra
 * with RESULT_OK.
 */
package com.raltavel.RSL;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RSLIconSelector extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is added, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        int ref = intent.getIntExtra("com.raltavel.RSL.iconsRef", 0);
        // Removing rather than reading drops the shared map's reference once the list has been
        // received.
        final ArrayList<Bitmap> icons = (ArrayList<Bitmap>) RSLMainApp.weakHashMap.remove(ref);
        if (icons == null) {
        	// Ends with no result set, so the caller sees a cancelled request.
        	finish();
        	return; //icon list not received from RSLIconPicker
        }
        
		// Uses 60 when the extra is missing, matching the picker's default.
		int defaultButtonSize = intent.getIntExtra("com.raltavel.RSL.buttonSize", 60);
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	LinearLayout layout = new LinearLayout(this);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageButton[] buttons = new ImageButton[icons.size()];
		for (int i = 0; i < icons.size(); ++i) {
			buttons[i] = new ImageButton(this);
			// Equal min and max clamp each button to a square of buttonSize, e.g. 60 by 60, and
			// FIT_XY stretches the bitmap to it.
			buttons[i].setMinimumWidth(defaultButtonSize);
			buttons[i].setMinimumHeight(defaultButtonSize);
			buttons[i].setMaxWidth(defaultButtonSize);
			buttons[i].setMaxHeight(defaultButtonSize);
			buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			buttons[i].setImageBitmap(icons.get(i));
			// Copies the loop index so each listener returns its own position.
			final int res = i;
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("result", res);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			layout.addView(buttons[i], layoutParams);
		}
		scrollView.addView(layout);
		
		LinearLayout t = new LinearLayout(this);
		t.setOrientation(LinearLayout.VERTICAL);
		t.addView(scrollView, layoutParams);
        addContentView(t, layoutParams);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Closing without setResult reports RESULT_CANCELED, so the picker keeps its current
        	// value.
        	finish();
        	return true;
        }
        else {
        	return super.onKeyDown(keyCode, event);
        }   
    }  
   
}
