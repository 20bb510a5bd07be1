package com.raltavel.RSL;

import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Defines the system settings for a general game.  Can be extended by individual games.  Populates the
 * system settings values from the SharedPreferences object (if any are set).  Makes updating the
 * SharedPrefs table much easier.
 *
 */
public abstract class AvatarSettings extends RSLSettings
{
	public static Avatar[] savedPlayerAvatarArray;
	public static int[] savedPlayerTypeArray;
	public static String[] savedPlayerNameArray;
	public static String profileName;
	public static String DEFAULT_PROFILE_NAME;
	public static Avatar profileAvatar;
	
	public AvatarSettings(Bundle savedInstanceState, String preferenceName)
	{
		super(savedInstanceState, preferenceName);
	}

	public abstract String getDefaultNameForIndex(int index);
	
	public Avatar getDefaultPlayerAvatar(int index)
	{
		return getDefaultPlayerAvatars()[index];
	}
	
	public abstract Avatar [] getDefaultPlayerAvatars();
	
	public abstract int getDefaultTypeForIndex(int index);

	/**
	 * Here is where you can set the default values for your settings and their keys.
	 */
	public void init()
	{
		super.init();
		
		// Slot 0's default name doubles as the profile default, so getDefaultNameForIndex must
		// accept 0 before the arrays exist.
		DEFAULT_PROFILE_NAME = getDefaultNameForIndex(0);
		
		// create the storage arrays for the player and profile settings
		savedPlayerTypeArray = new int[maxPlayers()];
		// All three arrays share the length maxPlayers(); saveSettings walks that same length.
		savedPlayerNameArray = new String[maxPlayers()];
		// Loading in init() never fills this array; entries stay null.
		savedPlayerAvatarArray = new Avatar[maxPlayers()];
		
		// Grab the name of the profile player
		profileName = getStringEntry("profileName", DEFAULT_PROFILE_NAME);

		// loop through all possible players and grab correct values
		for (int i = 0; i < savedPlayerTypeArray.length; i++) 
		{
			// grab the player's ship type
			savedPlayerTypeArray[i] = getIntEntry("savedPlayerType"+i, getDefaultTypeForIndex(i));

			// grab the player's name
			savedPlayerNameArray[i] = getStringEntry("savedPlayerName"+i, getDefaultNameForIndex(i));
		}
	}
	
	/*
	 * Avatar persistence is not implemented; no avatar is loaded.
	 */
	public Avatar loadAvatar(String baseName, Avatar defaultAvatar)
	{
		return null;
	}
	
	public void saveAvatar(String baseName, Avatar currentAvatar, Avatar defaultAvatar)
	{
	}
	
	public abstract int maxPlayers();

	/**
	 * Here save the actual settings values to the settings object.
	 * 
	 * @param settings - the SharedPreferences editor to write the values to
	 */
	public void saveSettings(SharedPreferences.Editor settings)
	{
		super.saveSettings(settings);
		// The default is passed along with the value, which lets the base class treat default
		// values specially when writing.
		setStringEntry(settings, "profileName", profileName, DEFAULT_PROFILE_NAME);
		
		// Save the data for each player including their name and ship type.
		for(int i = 0; i < savedPlayerTypeArray.length; i++) 
		{
			setIntEntry(settings, "savedPlayerType"+i, savedPlayerTypeArray[i], getDefaultTypeForIndex(i));

			setStringEntry(settings, "savedPlayerName"+i, savedPlayerNameArray[i], getDefaultNameForIndex(i));
		}
	}
}
