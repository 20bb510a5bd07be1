/*
 * A clickable image button that lets the user choose one bitmap from its list by opening
 * RSLIconSelector, then shows the chosen bitmap itself. On click it stores the list in
 * RSLMainApp.weakHashMap under the list's hashCode and sends that key and the button size with the
 * intent. The host must pass activity results to handleActivityResult, which applies the chosen
 * index.
 */
package com.raltavel.RSL;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;

public class RSLIconPicker extends ImageButton {
	/**
	 * Bitmaps in display order; value is an index into this list.
	 */
	private ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
	private int value;
	
	private int requestCode;
	
	/**
	 * Set on click and cleared only in handleActivityResult, so taps are ignored while the
	 * selector is open.
	 */
	private volatile boolean isOpen;
	
	public RSLIconPicker(Context context, AttributeSet attributes) {
		this(context, attributes, 60);
	}
	
	public RSLIconPicker(Context context, AttributeSet attributes,  final int buttonSize) {
		super(context, attributes);
		// Per-instance code, so each picker recognises only its own reply.
		requestCode = RSLMainApp.getNextRequestCode();
		isOpen = false;
		
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpen == false) {
					isOpen = true;
					RSLDebug.println("onClick");
	                Intent intent = new Intent(RSLMainApp.app, RSLIconSelector.class);
	                RSLMainApp.weakHashMap.put(icons.hashCode(), icons);
	                intent.putExtra("com.raltavel.RSL.iconsRef", icons.hashCode());
	                intent.putExtra("com.raltavel.RSL.buttonSize", buttonSize);
	                RSLMainApp.app.startActivityForResult(intent, requestCode);
				}
			}
		});
	}
	public void addIcon(Bitmap icon) {
		icons.add(icon);
	}
	public int getSelected() {
		return value;
	}
	public int getValue() {
		return value;
	}
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Falls back to index 0 when the reply has no result.
                int iconIndex = data.getIntExtra("result", 0); 
                setValue(iconIndex);
            }
            // Cleared on cancel too, so the picker can open again.
            isOpen = false;
            return true;		
		}
        return false;
	}
	public void setSelected(int value) {
		this.value = value;
		this.setImageBitmap(icons.get(this.value));
		this.postInvalidate();
		this.invalidate();
	}
	public void setValue(int value) {
		this.value = value;
		// Throws IndexOutOfBoundsException if value is no index of icons, e.g. 3 with three icons.
		this.setImageBitmap(icons.get(this.value));
		this.invalidate();
	}
}
