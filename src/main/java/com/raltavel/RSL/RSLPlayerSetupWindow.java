/*
 * Base for a player-setup screen built from parallel per-seat arrays of name fields, type icon
 * pickers and seat labels, which must hold at least numPlayers entries before setup() runs.
 * setup() fills each picker with icons, restores the saved type and name, and then calls the
 * handleTypeIconChange hook. A seat's type comes from its picker's icon index, mapped through
 * typeInfo; every count and check is built on that mapping. Each validation method shows an
 * OKAlert when its rule fails, but the meaning of the returned boolean differs from method to
 * method. onHide drops the views and typeInfo, so setup must run again before any check.
 */
package com.raltavel.RSL;

import android.content.Intent;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.widget.EditText;

public abstract class RSLPlayerSetupWindow extends RSLScreenWindow
{
	public static final int EVENT_TYPE_ICON = 22;

	/**
	 * Request code taken once, when the class loads, from the app's shared counter.
	 */
	public static int TYPE_ICON_PICKER_ID = RSLMainApp.getNextRequestCode();

	public EditText[] mNameFieldArray;               
	public RSLIconPicker[] mTypeIconPickerArray;  
	public EditText[] mSeatLabelArray;            

	protected RSLPlayerTypeInfo typeInfo;

	/**
	 * Stays at its previous value, null on first use, when the app settings are not
	 * AvatarSettings.
	 */
	public AvatarSettings avatarSettings;        //Set in setup() when the app settings are AvatarSettings
	public Avatar[] mSavedAvatars;

	public RSLPlayerSetupWindow(int layoutId) 
	{
		super(layoutId);
	}

	public boolean areDuplicateAvatars()
	{
		return false;
	}

	public boolean areDuplicateNames()
	{
		// Compares every pair of occupied seats i < j, ignoring case. Only the first clash found
		// is reported, with 1-based seat numbers. Example: seats 2 and 4 named "Bob" and "bob"
		// produce an alert built with "2" and "4".
		for (int i = 0; i < mNameFieldArray.length; i++)
		{
			if (!isEmpty(i))
			{
				for (int j = i + 1; j < mNameFieldArray.length; j++)
				{
					if (!isEmpty(j))
					{
						if (mNameFieldArray[i].getText().toString().equalsIgnoreCase(mNameFieldArray[j].getText().toString()))
						{
							OKAlert.show(RSLResources.string.UNIQUE_NAMES_TITLE, EasyRsrc.getString(RSLResources.string.UNIQUE_NAMES_STRING, "" + (i + 1), "" + (j + 1)));
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public boolean areEmptyNames()
	{
		for (int i = 0; i < mNameFieldArray.length; i++)
		{
			// Every seat is trimmed and written back, empty seats included. A name of only spaces
			// on an occupied seat therefore fails the check below.
			mNameFieldArray[i].setText(mNameFieldArray[i].getText().toString().trim());  //Do the trimming here since we check for empty names here

			if (!isEmpty(i) && (mNameFieldArray[i].getText().toString().equals("")))
			{
				OKAlert.show(RSLResources.string.EMPTY_NAME_TITLE, EasyRsrc.getString(RSLResources.string.EMPTY_NAME_STRING, "" + (i + 1)));
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns false, after showing an alert, when fewer occupied seats exist than minPlayers.
	 */
	public boolean areEnoughPlayers(int minPlayers)
	{
		if (getTotalPlayerCount() < minPlayers)
		{
			OKAlert.show(RSLResources.string.NOT_ENOUGH_PLAYERS_TITLE, EasyRsrc.getString(RSLResources.string.NOT_ENOUGH_PLAYERS_STRING, "" + minPlayers));
			return false;
		}
		else
			return true;
	}

	/**
	 * Returns true when at most one seat is human, and false after an alert when there are more.
	 */
	public boolean areMultipleHumanPlayers()
	{
		if (getHumanPlayerCount() > 1)
		{
			OKAlert.show(RSLResources.string.TOO_MANY_HUMAN_PLAYERS_TITLE, EasyRsrc.getString(RSLResources.string.TOO_MANY_HUMAN_PLAYERS_STRING));
			return false;
		}
		else
			return true;
	}

	/**
	 * Unlike the checks above, this returns true when the rule fails, that is when no seat is
	 * human.
	 */
	public boolean areZeroHumanPlayers()
	{
		if (getHumanPlayerCount() == 0)
		{
			OKAlert.show(RSLResources.string.NEED_ONE_HUMAN_TITLE, EasyRsrc.getString(RSLResources.string.NEED_ONE_HUMAN_STRING));
			return true;
		}
		else
			return false;
	}

	/**
	 * Lower-cases the names typed into network seats, in place.
	 */
	public void cleanNetworkNames()
	{
		for (int i = 0; i < mNameFieldArray.length; i++)
		{
			if (isNetwork(i))
				mNameFieldArray[i].setText(mNameFieldArray[i].getText().toString().toLowerCase());
		}
	}

	public boolean click()
	{
		return false;
	}

	public int getHumanPlayerCount()
	{
		int humanPlayerCount = 0;

		for (int i = 0; i < mTypeIconPickerArray.length; i++)
		{
			if (isHuman(i))
				humanPlayerCount++;
		}

		return humanPlayerCount;
	}

	public int getNetworkPlayerCount()
	{
		int networkPlayerCount = 0;               

		for (int i = 0; i < mTypeIconPickerArray.length; i++)
		{
			if (isNetwork(i))
				networkPlayerCount++;
		}

		return networkPlayerCount;
	}

	/**
	 * Counts seats whose type is anything other than EMPTY, so computer and network seats count
	 * too.
	 */
	public int getTotalPlayerCount()
	{
		int totalPlayerCount = 0;

		for (int i = 0; i < mTypeIconPickerArray.length; i++)
		{
			if (!isEmpty(i))
				totalPlayerCount++;
		}

		return totalPlayerCount;
	}

	//Invoked when a typeIcon is changed, results of which may need to be propagated to the views
	public void handleTypeIconChange()
	{
	}

	/**
	 * Fails only when at least one network seat exists and the number of human seats is not
	 * exactly one. Games without network seats always pass.
	 */
	public boolean hasOneHumanInNetworkGame()
	{
		if ((getNetworkPlayerCount() > 0) && (getHumanPlayerCount() != 1))
		{
			OKAlert.show(RSLResources.string.NEED_ONE_HUMAN_NETWORK_TITLE, EasyRsrc.getString(RSLResources.string.NEED_ONE_HUMAN_NETWORK_STRING));
			return false;
		}
		else
			return true;
	}

	/**
	 * The picker value is an icon index, not a player type. addIconsToPicker leaves out HOST and,
	 * without network support, NETWORK, so higher indices shift; iconIndexToPlayerType undoes that
	 * shift. Example: without network support, index 2 maps to COMPUTER.
	 */
	public boolean isEmpty(int typeIdx)
	{
		return (typeInfo.iconIndexToPlayerType(mTypeIconPickerArray[typeIdx].getValue()) == RSLPlayerTypeInfo.EMPTY);
	}

	public boolean isHuman(int typeIdx)
	{
		return (typeInfo.iconIndexToPlayerType(mTypeIconPickerArray[typeIdx].getValue()) == RSLPlayerTypeInfo.HUMAN);
	}

	public boolean isNetwork(int typeIdx)
	{
		return (typeInfo.iconIndexToPlayerType(mTypeIconPickerArray[typeIdx].getValue()) == RSLPlayerTypeInfo.NETWORK);
	}

	//Returns true if one of the type icon pickers processed the result
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// Offers the result to each picker in seat order and stops at the first one that handles
		// it.
		for (int i = 0; i < mTypeIconPickerArray.length; i++)
		{
			if (mTypeIconPickerArray[i].handleActivityResult(requestCode, resultCode, intent))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void onHide()
	{
		// After this call, the counting and check methods cannot be used until the arrays and
		// setup() are provided again. mSavedAvatars and avatarSettings are kept.
		typeInfo = null;
		mNameFieldArray = null;
		mTypeIconPickerArray = null;
		mSeatLabelArray = null;
	}

	public void setup(RSLPlayerTypeInfo typeInfo, int numPlayers)
	{
		if (RSLMainApp.settings instanceof AvatarSettings)
			avatarSettings = (AvatarSettings)RSLMainApp.settings;
		else
			System.err.println("ERROR: Using RSLPlayerSetupWindow, but Settings is not inherited from AvatarSettings!");

		this.typeInfo = typeInfo;

		// Allocated only on the first call, sized by that call's numPlayers.
		if (mSavedAvatars == null)
			mSavedAvatars = new Avatar[numPlayers];

		for (int i = 0; i < numPlayers; i++)
		{
			// Each name is limited to 20 characters and filtered to characters allowed in a
			// username.
			mNameFieldArray[i].setFilters(new InputFilter[] {new InputFilter.LengthFilter(20), new LoginFilter.UsernameFilterGMail()});

			// Icons are added before setValue, so the saved index refers to icons already in the
			// picker.
			this.typeInfo.addIconsToPicker(mTypeIconPickerArray[i]);
			mTypeIconPickerArray[i].setValue(AvatarSettings.savedPlayerTypeArray[i]);  
			mNameFieldArray[i].setText(AvatarSettings.savedPlayerNameArray[i]);  //Put in the saved names
		}

		// Runs once after all seats are loaded, so subclass views can react to the restored types.
		handleTypeIconChange();
	}
}
