/*
 * Provides static sound effects and vibration on top of one SoundPool. A subclass fills
 * soundResourceArray before init. init creates the pool, sizes soundLoadIDArray to match the
 * resources, makes a 15-slot array of play IDs, fetches the vibrator, and loads every resource
 * through onResume. playSound and loopSound look up the load ID by sound index and store the
 * returned stream ID in the next round-robin slot. This lets pauseSounds and resumeSounds act on
 * up to 15 recent streams. onSuspend unloads the sounds, and onDestroy also releases the pool.
 */
package com.raltavel.RSL;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

public abstract class RSLSoundManager
{
	public static final int NONE = -1;

	/**
	 * Indexed by sound number, and must be set before init, which reads its length.
	 */
	public static int soundResourceArray[];
	public static int soundLoadIDArray[];
	public static int soundPlayIDArray[];						// play IDs of the most recently started sounds, filled round robin
	protected static Vibrator vibrator = null;

	protected static String	vibratorService = Context.VIBRATOR_SERVICE;

	public static SoundPool soundPool;

	/**
	 * getNextSoundPoolID increments before returning, so the first sound goes in slot 1 and slot 0
	 * is used only after a wrap.
	 */
	public static int currentSoundPoolID = 0;

	public static final int MAX_SOUNDS_IN_POOL = 15;

	public static boolean initComplete = true;

	public static int DEFAULT_PRIORITY = 1;

	public RSLSoundManager ()
	{
		RSLDebug.println ("-->RSLSoundManager constructing...");
	}

	// round robin, if our currentSoundPoolID goes off the end, we start at the beginning again
	public static int getNextSoundPoolID ()
	{
		// Needs init to have created soundPlayIDArray. With 15 slots, an ID of 14 becomes 15 and
		// wraps to 0, overwriting the oldest stored stream.
		currentSoundPoolID++;

		if (currentSoundPoolID >= soundPlayIDArray.length)
		{
			currentSoundPoolID = 0;
		}

		return currentSoundPoolID;
	}

	public static void loopSound (int sound)
	{
		loopSound (sound, 0, 100, 1.0f, 0);
	}

	public static void loopSound (int sound, int vibrationLength)
	{
		loopSound (sound, vibrationLength, 100, 1.0f, 0);
	}

	public static void loopSound (int sound, int vibrationLength, int volume)
	{
		loopSound (sound, vibrationLength, volume, 1.0f, 0);
	}

	public static void loopSound (int sound, int vibrationLength, int volume, float speed)
	{
		loopSound (sound, vibrationLength, volume, speed, 0);
	}

	public static void loopSound (int sound, int vibrationLength, int volume, float speed, int detune)
	{
		if (RSLPreferences.useSounds ())
		{
			int id = getNextSoundPoolID ();
			// A loop count of -1 makes SoundPool repeat the sound until it is stopped. The rate is
			// speed plus getRand(-detune, detune) / 100; with speed 1.0, detune 5 and a draw of
			// -3, it plays at 0.97. A volume of 100 gives 1.0 on both channels.
			soundPlayIDArray[id] = soundPool.play (soundLoadIDArray[sound], volume / 100.0f, volume / 100.0f, DEFAULT_PRIORITY, -1, speed + ((float)RSLUtilities.getRand (-detune, detune) / 100));
		}

		if (RSLPreferences.useVibrations ())
		{
			// The overloads that pass a vibration length of 0 cause no vibration, because vibrate
			// ignores zero.
			vibrate (vibrationLength);
		}
	}

	public static void playSound (int sound)
	{
		playSound (sound, 0, 100, 1.0f, 0);
	}

	public static void playSound (int sound, int vibrationLength)
	{
		playSound (sound, vibrationLength, 100, 1.0f, 0);
	}

	public static void playSound (int sound, int vibrationLength, int volume)
	{
		playSound (sound, vibrationLength, volume, 1.0f, 0);
	}

	public static void playSound (int sound, int vibrationLength, int volume, float speed)
	{
		playSound (sound, vibrationLength, volume, speed, 0);
	}

	public static void playSound (int sound, int vibrationLength, int volume, float speed, int detune)
	{
		// NONE (-1) is filtered here so it never indexes soundLoadIDArray.
		if (RSLPreferences.useSounds () && (sound != NONE))
		{
			int id = getNextSoundPoolID ();
			// A loop count of 0 plays the sound once.
			soundPlayIDArray[id] = soundPool.play (soundLoadIDArray[sound], volume / 100.0f, volume / 100.0f, DEFAULT_PRIORITY, 0, speed + ((float)RSLUtilities.getRand (-detune, detune) / 100));
		}

		if ((RSLPreferences.useVibrations ()) && (vibrationLength > 0))
		{
			vibrate (vibrationLength);
		}
	}

	public static void resumeSounds ()
	{
		RSLDebug.println ("-->SoundManager resuming sounds");

		if (soundPool != null)
		{
			// Visits all 15 slots, including ones never filled, which still hold 0 from array
			// creation.
			for (int i = 0; i < MAX_SOUNDS_IN_POOL; i++)
			{
				soundPool.resume (soundPlayIDArray[i]);
			}
		}
	}

	public static void vibrate (int milliseconds)
	{
		if ((initComplete) && (vibrator != null) && (milliseconds != 0))
		{
			vibrator.vibrate (milliseconds);
		}
	}

	public void init ()
	{
		RSLDebug.println ("Initing sounds...");

		soundPool = new SoundPool (MAX_SOUNDS_IN_POOL, AudioManager.STREAM_MUSIC, 100);

		soundLoadIDArray = new int[soundResourceArray.length];
		soundPlayIDArray = new int[MAX_SOUNDS_IN_POOL];

		vibrator = (Vibrator) RSLMainApp.app.getSystemService (vibratorService);

		// Loads every sound through the same path used after a suspend.
		onResume ();
	}

	public void onDestroy ()
	{
		RSLDebug.println ("-->RSLSoundManager destroying");

		onSuspend ();

		if (soundPool != null)
		{
			soundPool.release ();
			soundPool = null;
		}
	}

	/**
	 * Reloads every resource and replaces the old load IDs. It needs a soundPool from init that
	 * onDestroy has not yet released.
	 */
	public void onResume ()
	{
		for (int i = 0; i < soundResourceArray.length; i++)
		{
			soundLoadIDArray[i] = soundPool.load (RSLMainApp.app, soundResourceArray[i], DEFAULT_PRIORITY);
		}
	}

	public void onSuspend ()
	{
		RSLDebug.println ("-->RSLSoundManager unloading sounds");

		if (soundPool != null)
		{
			for (int i = 0; i < soundResourceArray.length; i++)
			{
				// Only unloads the sounds; the pool itself is released in onDestroy.
				soundPool.unload (soundLoadIDArray[i]);
			}
		}
	}

	public void pauseSounds ()
	{
		RSLDebug.println ("-->SoundManager pausing sounds");

		if (soundPool != null)
		{
			for (int i = 0; i < MAX_SOUNDS_IN_POOL; i++)
			{
				soundPool.pause (soundPlayIDArray[i]);
			}
		}
	}
}
