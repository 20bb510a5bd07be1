/*
 * Keeps one RSLTheme per entry of themeResourceArray and forwards lifecycle, fade, volume and play
 * or pause requests to them by index. init builds the array on first use, and onResume calls init.
 * onSuspend releases every theme through onDestroy, so a suspend and resume pair re-initialises
 * each theme without rebuilding the array. playTheme and pauseTheme pass their work to
 * RSLMainApp.runOnDrawThread instead of acting on the theme directly, while the other per-theme
 * calls act at once. Most methods do nothing, or return false or null, while the array is still
 * null.
 */
package com.raltavel.RSL;

public class RSLThemeManager {
	/**
	 * Its length sets how many themes init creates; theme n is built with index n.
	 */
	protected int[] themeResourceArray;
	
	protected RSLTheme[] themeArray;

	public static final int NONE = -1;

	public void blockThemes() {
		if (themeArray != null) {
			for (RSLTheme t : themeArray) {
				t.block();
			}
		}
	}

	public boolean expectedToBePlaying(int inThemeId) {
		return themeArray != null && themeArray[inThemeId].expectedToBePlaying();
	}

	public void fadeIn(int inTheme, int inMaxVolume, int inSpd) {
		if (themeArray != null) {
			themeArray[inTheme].fadeIn(inMaxVolume, inSpd);
		}
	}

	public void fadeOut(int inTheme, int inSpd) {
		if (themeArray != null) {
			themeArray[inTheme].fadeOut(inSpd);
		}
	}

	public RSLTheme get(int inIndex) {
		return themeArray == null ? null : themeArray[inIndex];
	}

	public int getDefaultThemeVolume() {
		return 75;
	}

	/**
	 * Does nothing until themeResourceArray is set. It builds the array only once, but it calls
	 * init on every theme each time it runs, which includes every onResume.
	 */
	public void init() {
		if (themeResourceArray != null) {
			if (themeArray == null) {
				// create theme array if needed
				themeArray = new RSLTheme[themeResourceArray.length];
				for (int n = 0; n < themeArray.length; ++n) {
					themeArray[n] = new RSLTheme(n);
				}
			}
			for (RSLTheme theme : themeArray) {
				theme.init();
			}
		}
	}

	public boolean isActuallyPlaying(int inThemeId) {
		return themeArray != null && themeArray[inThemeId].isActuallyPlaying();
	}

	public void onDestroy() {
		RSLDebug.println("-->RSLThemeManager destroying");

		if (themeArray != null) {
			for (RSLTheme t : themeArray) {
				t.release();
			}
		}
	}

	public void onResume() {
		init();
		if (themeArray != null) {
			for (int n = 0; n < themeArray.length; ++n) {
				themeArray[n].onResume();
			}
		}
	}

	/**
	 * Suspends each theme and then releases all of them via onDestroy, so the next onResume must
	 * run init again before any theme plays.
	 */
	public void onSuspend() {
		if (themeArray != null) {
			for (RSLTheme theme : themeArray) {
				theme.onSuspend();
			}
		}

		onDestroy();
	}

	public void pauseTheme(final int inThemeId) {
		if (themeArray != null) {
			RSLMainApp.runOnDrawThread(new Runnable() {

				@Override
				public void run() {
					themeArray[inThemeId].pause();
				}
			});

		}
	}

	public void pauseThemes() {
		for (RSLTheme theme : themeArray) {
			theme.pause();
		}
	}

	public void playTheme(int inThemeId) {
		playTheme(inThemeId, false, getDefaultThemeVolume());
	}

	public void playTheme(int inThemeID, int inVolume) {
		playTheme(inThemeID, false, inVolume);
	}

	/**
	 * Inside the queued Runnable the volume is set before play or resume; inRestartTheme picks
	 * play() over resume().
	 */
	public void playTheme(final int inThemeID, final boolean inRestartTheme, final int inThemeVolume) {
		if (inThemeID != NONE && themeArray[inThemeID] != null) {
			RSLMainApp.runOnDrawThread(new Runnable() {

				@Override
				public void run() {
					themeArray[inThemeID].setVolume(inThemeVolume);
					if (inRestartTheme) {
						themeArray[inThemeID].play();
					} else {
						themeArray[inThemeID].resume();
					}
				}
			});
		}
	}

	public void resumeTheme(int inThemeId) {
		if (themeArray != null) {
			themeArray[inThemeId].resume();
		}
	}

	// TODO need to make this run on the "draw thread"?
	public void setThemeVolume(int inIndex, int inNewVolume) {
		RSLDebug.println("setThemeVolume " + inIndex + " " + inNewVolume);
		themeArray[inIndex].setVolume(inNewVolume);
	}

	public boolean shouldResumeTheme(int inThemeId) {
		return true;
	}

	public void switchToTheme(int inThemeID, boolean inRestartTheme) {
		switchToTheme(inThemeID, inRestartTheme, 40);
	}

	/**
	 * The play request is queued before the pauses for every other index. With NONE (-1), nothing
	 * plays and every theme is paused, because no index equals -1.
	 */
	public void switchToTheme(int inThemeID, boolean inRestartSong, int volume) {
		playTheme(inThemeID, inRestartSong, volume);

		for (int n = 0; n < themeArray.length; ++n) {
			if (n != inThemeID) {
				pauseTheme(n);
			}
		}
	}

	public void unblockThemes() {
		if (themeArray != null) {
			for (RSLTheme t : themeArray) {
				t.unblock();
			}
		}
	}

	public void update() {
		if (themeArray != null) {
			for (RSLTheme t : themeArray) {
				t.update();
			}
		}
	}
}
