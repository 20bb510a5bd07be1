package com.raltavel.RSL;

import android.media.MediaPlayer;

/**
 * One looping music theme on a MediaPlayer, made from RSLThemeManager.themeResourceArray[index].
 * It sounds only while it is expected to play, is not blocked and the theme manager allows it;
 * without a player (no audio) it keeps its state silently.
 */
public class RSLTheme {

	private final int index;
	private MediaPlayer player;
	private boolean expected;
	private boolean blocked;
	private int position;
	/** Volume 0 to 100. */
	private int volume = 100;
	private int fadeFrom, fadeTo, fadeLength, fadeCounter;
	private boolean fading;

	public RSLTheme(int index) {
		this.index = index;
	}

	/**
	 * Builds the player if it was released.
	 */
	public void init() {
		if (player == null) {
			// MediaPlayer.create returns null when it cannot build a player; the theme then keeps
			// its state silently.
			player = MediaPlayer.create(RSLMainApp.app, RSLMainApp.themeManager.themeResourceArray[index]);
			if (player != null) {
				player.setLooping(true);
				// Applies the stored volume, so it survives release and init.
				applyVolume();
			}
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			// Nulled so that init builds a new player.
			player = null;
		}
	}

	/**
	 * Remembers where the theme was, so onResume continues from there.
	 */
	public void onSuspend() {
		// Only the position is kept; expected is untouched, so onResume starts the theme again
		// when it is allowed.
		if (player != null && player.isPlaying()) {
			position = player.getCurrentPosition();
			player.pause();
		}
	}

	public void onResume() {
		// Position 0 needs no seek.
		if (player != null && position > 0) {
			player.seekTo(position);
		}
		sync();
	}

	public void block() {
		blocked = true;
		sync();
	}

	public void unblock() {
		blocked = false;
		sync();
	}

	/**
	 * Plays from the start.
	 */
	public void play() {
		// Cleared so an old position cannot win over the restart.
		position = 0;
		if (player != null) {
			player.seekTo(0);
		}
		resume();
	}

	/**
	 * Plays on from where the theme stopped.
	 */
	public void resume() {
		expected = true;
		sync();
	}

	public void pause() {
		expected = false;
		// Pausing cancels any fade.
		fading = false;
		sync();
	}

	public void setVolume(int volume) {
		this.volume = volume;
		fading = false;
		applyVolume();
	}

	/**
	 * Plays from silence up to maxVolume over speed updates.
	 */
	public void fadeIn(int maxVolume, int speed) {
		// Goes before startFade, because setVolume cancels fading.
		setVolume(0);
		startFade(maxVolume, speed);
		resume();
	}

	/**
	 * Fades to silence over speed updates, then pauses.
	 */
	public void fadeOut(int speed) {
		// The theme keeps playing until the fade ends in update.
		startFade(0, speed);
	}

	public boolean expectedToBePlaying() {
		return expected;
	}

	public boolean isActuallyPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * Steps a fade; called every frame.
	 */
	public void update() {
		if (fading) {
			fadeCounter++;
			// Moves from fadeFrom toward fadeTo, reaching fadeTo when fadeCounter equals
			// fadeLength.
			volume = RSLUtilities.convertRanges(fadeCounter, 0, fadeLength, fadeFrom, fadeTo);
			applyVolume();
			if (fadeCounter >= fadeLength) {
				fading = false;
				// Only a fade to 0 pauses; a fade to any other volume keeps playing.
				if (fadeTo == 0) {
					pause();
				}
			}
		}
	}

	private void startFade(int to, int length) {
		fadeFrom = volume;
		fadeTo = to;
		// At least 1, so the range is never empty and a speed of 0 ends on the next update.
		fadeLength = Math.max(1, length);
		fadeCounter = 0;
		fading = true;
	}

	private void applyVolume() {
		if (player != null) {
			// Volume 0 to 100 maps to MediaPlayer's 0.0 to 1.0; 50 gives 0.5.
			player.setVolume(volume / 100f, volume / 100f);
		}
	}

	/**
	 * Starts or pauses the player to match what is asked of the theme.
	 */
	private void sync() {
		if (player == null) {
			return;
		}
		// Plays only when all three hold; any one of them turning false pauses the player.
		boolean shouldPlay = expected && !blocked && RSLMainApp.themeManager.shouldResumeTheme(index);
		if (shouldPlay && !player.isPlaying()) {
			player.start();
		} else if (!shouldPlay && player.isPlaying()) {
			// Remembered, so a later onResume seeks back here.
			position = player.getCurrentPosition();
			player.pause();
		}
	}
}
