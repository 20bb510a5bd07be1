/*
 * Stores app settings in an Android SharedPreferences file and stores whole objects in app-private
 * files using Java serialization. The entry getters read straight from the preferences. The
 * setters write into an Editor that the caller supplies, and the caller must commit it. A value
 * equal to its default is removed rather than stored. init reads the stored version code and
 * launch count, sets the static announcement and review flags, and writes the updated counters.
 * showAnnouncement and showRequestReview each act on their flag once and then clear it.
 */
package com.raltavel.RSL;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RSLSettings
{
	public SharedPreferences sharedPreferences;

	public static int DEFAULT_VERSION  = 0;
	/**
	 * Holds the stored version code after init runs; until then it is DEFAULT_VERSION.
	 */
	public static int version = DEFAULT_VERSION;

	public static int DEFAULT_LAUNCH_COUNT = -1;
	/**
	 * Stays at -1 until init runs, so getLaunchCount returns -1 before that.
	 */
	private static int launchCount = DEFAULT_LAUNCH_COUNT;

	// sometimes we want to show an announcement
	protected static boolean showAnnouncement = false;
	/**
	 * Set by init when the stored launch count is exactly 5, and cleared by showRequestReview().
	 */
	protected static boolean showRequestReview = false;

	public RSLSettings (Bundle savedInstanceState, String filename)
	{
		// Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app.
		sharedPreferences = RSLMainApp.app.getSharedPreferences (filename, 0);
	}

	public String getAnnouncementString ()
	{
		// Returns null, so showAnnouncement shows no dialog unless a subclass supplies text.
		return null;
	}

	public String getAnnouncementTitle ()
	{
		return null;
	}

	public boolean getBooleanEntry (String name, boolean defaultValue)
	{
		return sharedPreferences.getBoolean (name, defaultValue);
	}

	public float getFloatEntry (String name, float defaultValue)
	{
		return sharedPreferences.getFloat (name, defaultValue);
	}

	public int getIntEntry (String name, int defaultValue)
	{
		return sharedPreferences.getInt (name, defaultValue);
	}

	public int getLaunchCount ()
	{
		return launchCount;
	}

	public long getLongEntry (String name, long defaultValue)
	{
		return sharedPreferences.getLong (name, defaultValue);
	}

	/**
	 * Returns the deserialized object, or defaultValue if the file is missing or unreadable. A
	 * file that throws IOException or ClassNotFoundException is deleted, so later reads return the
	 * default instead of failing again.
	 */
	public Object getObject (String filename, Object defaultValue)
	{
		FileInputStream fis = null;

		try
		{
			fis = RSLMainApp.app.openFileInput (filename);

			ObjectInputStream in = new ObjectInputStream (fis);
			return in.readObject ();
		}
		catch (FileNotFoundException e)
		{

		}
		catch (IOException f)
		{
			RSLDebug.printStackTrace (f);
			RSLMainApp.app.deleteFile (filename);
		}
		catch (ClassNotFoundException g)
		{
			RSLMainApp.app.deleteFile (filename);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close ();
				}
				catch (Exception ignored)
				{

				}
			}
		}

		// Reached only after an exception was caught, because a successful read returns inside the
		// try block.
		return defaultValue;
	}

	public String getStringEntry (String name, String defaultValue)
	{
		return sharedPreferences.getString (name, defaultValue);
	}

	/**
	 * Only checks that the file opens; it does not check that it deserializes, so getObject can
	 * still return the default.
	 */
	public boolean hasObject (String filename)
	{
		FileInputStream fis = null;

		try
		{
			fis = RSLMainApp.app.openFileInput (filename);

			return true;
		}
		catch (FileNotFoundException e)
		{
			// we don't have a file
			return false;
		}
		catch (IOException f)
		{
			// we don't have a file
			return false;
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close ();
				}
				catch (IOException f)
				{

				}
			}
		}
	}

	public void init ()
	{
		RSLPreferences.syncRSLPreferences ();

		version = getIntEntry ("lastVersionCode", DEFAULT_VERSION);
		RSLDebug.println ("version = " + version);

		SharedPreferences.Editor editor = sharedPreferences.edit ();

		// A version of 0 means no code was stored, because setIntEntry removes a key equal to
		// DEFAULT_VERSION. For example, if 12 is stored and APP_VERSION_CODE is 13, the
		// announcement is flagged and 13 is written.
		if ((version == 0) || (RSLMainApp.APP_VERSION_CODE != version))
		{
			RSLDebug.println ("showAnnouncement = true;");

			// yes, we should display the announcement
			showAnnouncement = true;

			// store our updated version code so we dont show the announcement again
			setIntEntry (editor, "lastVersionCode", RSLMainApp.APP_VERSION_CODE, DEFAULT_VERSION);
		}

		// The default here is DEFAULT_VERSION (0), not DEFAULT_LAUNCH_COUNT. The first launch
		// reads 0 and stores 1, so the sixth launch reads 5 and flags the review request.
		launchCount = getIntEntry ("launchCount", DEFAULT_VERSION);

		if (launchCount == 5)
		{
			showRequestReview = true;
		}

		RSLDebug.println ("launchCount = " + launchCount);
		setIntEntry (editor, "launchCount", launchCount + 1, DEFAULT_VERSION);


		// Writes the version and launch-count changes together, and before init returns.
		editor.commit ();
	}

	/**
	 * Subclasses add their entries by overriding the protected saveSettings(editor); this method
	 * creates the editor and commits it afterwards.
	 */
	public final void saveSettings ()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit ();

		saveSettings (editor);

		editor.commit ();
	}

	protected void saveSettings (SharedPreferences.Editor editor)
	{

	}

	/**
	 * Removing a key that equals its default means a later get call with the same default returns
	 * that value. It also keeps unchanged settings out of the file.
	 */
	public void setBooleanEntry (SharedPreferences.Editor editor, String name, boolean value, boolean defaultValue)
	{
		if (value == defaultValue)
		{
			editor.remove (name);
		}
		else
		{
			editor.putBoolean (name, value);
		}
	}

	public void setFloatEntry (SharedPreferences.Editor editor, String name, float value, float defaultValue)
	{
		// Uses exact float equality, so a value that differs only by rounding is still stored.
		if (value == defaultValue)
		{
			editor.remove (name);
		}
		else
		{
			editor.putFloat (name, value);
		}
	}

	public void setIntEntry (SharedPreferences.Editor editor, String name, int value, int defaultValue)
	{
		if (value == defaultValue)
		{
			editor.remove (name);
		}
		else
		{
			editor.putInt (name, value);
		}
	}

	public void setLongEntry (SharedPreferences.Editor editor, String name, long value, long defaultValue)
	{
		if (value == defaultValue)
		{
			editor.remove (name);
		}
		else
		{
			editor.putLong (name, value);
		}
	}

	/**
	 * Passing null deletes the file, so hasObject then returns false. Otherwise the file is
	 * overwritten with the serialized object.
	 */
	public void setObject (String filename, Object object)
	{
		FileOutputStream fos = null;

		try
		{
			if (object == null)
			{
				RSLMainApp.app.deleteFile (filename);
			}
			else
			{
				fos = RSLMainApp.app.openFileOutput (filename, Context.MODE_PRIVATE);
				RSLDebug.println ("Writing " + fos.getFD () + " " + filename);
				ObjectOutputStream out = new ObjectOutputStream (fos);
				out.writeObject (object);
			}
		}
		catch (IOException f)
		{
			RSLDebug.printStackTrace (f);
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close ();
				}
				catch (IOException f)
				{

				}
			}
		}
	}

	public void setStringEntry (SharedPreferences.Editor editor, String name, String value, String defaultValue)
	{
		// value must be non-null, because equals is called on it; defaultValue may be null.
		if (value.equals (defaultValue))
		{
			editor.remove (name);
		}
		else
		{
			editor.putString (name, value);
		}
	}

	public void showAnnouncement ()
	{
		if (showAnnouncement)
		{
			RSLDebug.println ("showAnnouncement()");

			// The flag is cleared before the text is checked, so an empty announcement is not
			// retried later in this run.
			showAnnouncement = false;

			String announcementString = getAnnouncementString ();
			RSLDebug.println ("announcement " + announcementString);
			if ((announcementString != null) && (announcementString.length () > 0))
			{
				String title = getAnnouncementTitle ();
				// With no title, it falls back to DEFAULT_ANNOUNCEMENT_TITLE formatted with
				// APP_VERSION.
				OKAlert.show ((title == null) || (title.length () == 0) ? EasyRsrc.getString (RSLResources.string.DEFAULT_ANNOUNCEMENT_TITLE, RSLMainApp.APP_VERSION) : title, announcementString);
			}
		}
	}

	public void showRequestReview ()
	{
		if (showRequestReview)
		{
			RSLDebug.println ("showRequestReview()");

			showRequestReview = false;

			// The user's choice comes back through an RSLGameAnswer tagged REQUEST_REVIEW. The
			// message text has app_name inserted into it.
			QuestionAlert.ask (new RSLGameAnswer (RSLGameAnswer.REQUEST_REVIEW), EasyRsrc.getString (RSLResources.string.request_review_title), EasyRsrc.getString (RSLResources.string.request_review_string, EasyRsrc.getString (RSLResources.string.app_name)), EasyRsrc.getString (RSLResources.string.request_review_rate_it), EasyRsrc.getString (RSLResources.string.request_review_no_thanks));
		}
	}
}
