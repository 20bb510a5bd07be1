package com.raltavel.slingsharkLite;

import com.raltavel.RSL.RSLThemeManager;

/**
 * The game's one music theme, which plays only while music is switched on in the preferences.
 */
public class ThemeManager extends RSLThemeManager
{
	public ThemeManager()
	{
		themeResourceArray = new int[] { R.raw.game_theme };
	}

	@Override
	public boolean shouldResumeTheme(int inThemeId)
	{
		// inThemeId is not used; the one theme resumes whenever music is on.
		return Preferences.useMusic;
	}
}
