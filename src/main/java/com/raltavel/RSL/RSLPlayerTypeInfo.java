package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class RSLPlayerTypeInfo 
{
	public static final int EMPTY = 0;
	public static final int HUMAN = 1;
	public static final int NETWORK = 2;
	public static final int HOST = 3;
	public static final int COMPUTER = 4;
	public static final String[] typeString = new String[] {"EMPTY", "HUMAN", "NETWORK", "HOST", "COMPUTER"};

	Bitmap[] icons;
	String[] typeStringArray;
	boolean usesNetwork;

	public RSLPlayerTypeInfo(int iconSheetBmpID, Rect[] iconSheetRects, int stringArrayID, boolean usesNetwork)
	{
		// The sheet is sliced into icons and then recycled, so the caller must not reuse this
		// bitmap.
		Bitmap iconSheetBmp = EasyRsrc.getBitmap(iconSheetBmpID);

		icons = RSLUtilities.createBmpArray(iconSheetBmp, iconSheetRects[0], iconSheetRects.length);
		typeStringArray = EasyRsrc.getStringArray(stringArrayID);

		iconSheetBmp.recycle();

		this.usesNetwork = usesNetwork;
	}

	public RSLPlayerTypeInfo(Bitmap iconSheetBmp, Rect[] iconSheetRects, int stringArrayID, boolean usesNetwork)
	{
		icons = RSLUtilities.createBmpArray(iconSheetBmp, iconSheetRects[0], iconSheetRects.length);
		typeStringArray = EasyRsrc.getStringArray(stringArrayID);

		this.usesNetwork = usesNetwork;
	}

	/**
	 * usesNetwork stays false, so the picker omits the NETWORK icon.
	 */
	public RSLPlayerTypeInfo(Bitmap[] icons, int stringArrayID)
	{
		this.icons = icons;
		typeStringArray = EasyRsrc.getStringArray(stringArrayID);
	}

	public void addIconsToPicker(RSLIconPicker picker)
	{
		for (int i = 0; i < size(); i++)
		{
			// HOST is never offered, and NETWORK is offered only when usesNetwork is set. This
			// shifts the picker index of every computer icon.
			if ((i != HOST) && (usesNetwork || (i != NETWORK)))
				picker.addIcon(getIcon(i));  //Call getIcon(i) instead of icons[i], because some classes may override getIcon()
		}
	}

	public Bitmap getIcon(int index)
	{
		return icons[index];
	}

	//Picks the icon for a player type; computer players get one icon per difficulty
	public Bitmap getPlayerTypeIcon(int typeID, int compDiff, boolean activeTeam)
	{
		if (typeID < NETWORK)
			return icons[typeID];  //EMPTY or HUMAN
		else if (typeID == NETWORK)
			return activeTeam ? icons[NETWORK] : icons[HOST];
		else  //COMPUTER
			return icons[compDiff + COMPUTER];  //This returns icons[4], icons[5], icons[6], or icons[7]
	}

	//Maps a picker index to a computer difficulty, accounting for the icons skipped by addIconsToPicker()
	public int iconIndexToCompDiff(int iconIndex)
	{
		// With network, picker index 3 shows icons[4], and 3-4+1 = 0. Without network, picker
		// index 2 shows icons[4], and 2-4+2 = 0.
		return iconIndex - COMPUTER + (usesNetwork ? 1 : 2);
	}

	public int iconIndexToPlayerType(int iconIndex)
	{
		// Any index past the human (and network) entries is a computer.
		return (iconIndex < NETWORK) ? iconIndex : ((iconIndex == NETWORK) && usesNetwork) ? NETWORK : COMPUTER;
	}

	public Bitmap[] icons()
	{
		return icons;
	}

	public void recycle()
	{
		if (icons != null)
		{
			for (int i = 0; i < icons.length; i++)
			{
				if (icons[i] != null)
					icons[i].recycle();
			}
	
			icons = null;
		}
	}

	public int size()
	{
		return icons.length;
	}
}
