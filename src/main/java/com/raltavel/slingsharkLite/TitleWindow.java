/*
 * Holds two button sets on one window, the main menu and the difficulty list, and chosenGameType
 * tells which is showing and what a click means: in the main menu a button's index picks an item,
 * in the difficulty list it is the difficulty passed with the chosen type to GameEngine.newGame.
 * showMenu is the only place that switches sets, and onShow, startGame and Back all return to the
 * main menu through it.
 */
package com.raltavel.slingsharkLite;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.raltavel.RSL.EasyRsrc;
import com.raltavel.RSL.OKAlert;
import com.raltavel.RSL.PromotionWindow;
import com.raltavel.RSL.RSLBounds;
import com.raltavel.RSL.RSLFont;
import com.raltavel.RSL.RSLLiteDialog;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.ui.RSLButton;
import com.raltavel.RSL.ui.RSLUIScreenWindow;

/**
 * The main menu. Arcade and Skill Shot each ask for a difficulty and then start a game.
 */
public class TitleWindow extends RSLUIScreenWindow
{
	//MAIN MENU ENTRIES, IN R.array.MAIN_MENU ORDER
	public static final int MENU_ARCADE = 0;
	public static final int MENU_SKILL_SHOT = 1;
	public static final int MENU_HIGH_SCORES = 2;
	public static final int MENU_SETTINGS = 3;
	public static final int MENU_HELP = 4;
	public static final int MENU_MORE_GAMES = 5;

	private static final RSLFont HEADING_FONT = new RSLFont(Typeface.DEFAULT_BOLD, Paint.ANTI_ALIAS_FLAG, 18);
	private static final int BUTTON_WIDTH = 200;
	private static final int BUTTON_HEIGHT = 40;
	private static final int BUTTON_SPACING = 50;

	private MenuButton[] mainButtons;
	private MenuButton[] difficultyButtons;
	/**
	 * The game type a difficulty is being chosen for, or -1 in the main menu.
	 */
	private int chosenGameType = -1;
	/**
	 * Guards the one-time dialogs in onShow for this window instance; GameEngine.liteDialogShown
	 * guards the demo dialog separately.
	 */
	private boolean shownBefore = false;

	class MenuButton extends RSLButton
	{
		int index;

		MenuButton(int inIndex, String inTitle, int inY)
		{
			index = inIndex;
			setTitle(inTitle);
			setBounds(BUTTON_WIDTH, BUTTON_HEIGHT, new Rect(0, 0, 320, 480), RSLBounds.ALIGN_TOP, 0, inY);
		}

		@Override
		public void click()
		{
			// One button class serves both menus, so the window's mode decides whether index means
			// a menu item or a difficulty.
			if (chosenGameType < 0)
				selectMainItem(index);
			else
				startGame(chosenGameType, index);
		}
	}

	public TitleWindow()
	{
		super(Color.rgb(10, 30, 70), -1);
		mainButtons = addButtons(EasyRsrc.getStringArray(R.array.MAIN_MENU));
		// Both sets are added at once and take the same positions, each starting at y 120, so
		// showMenu hides the set not in use.
		difficultyButtons = addButtons(EasyRsrc.getStringArray(R.array.DIFFICULTY_MENU));
	}

	private MenuButton[] addButtons(String[] inTitles)
	{
		MenuButton[] buttons = new MenuButton[inTitles.length];
		for (int i = 0; i < inTitles.length; i++)
		{
			// Button i's top offset is 120 + 50 * i, so the sixth main entry, index 5, sits at
			// 370.
			buttons[i] = new MenuButton(i, inTitles[i], 120 + i * BUTTON_SPACING);
			addUIObject(buttons[i]);
		}
		return buttons;
	}

	private void showMenu(int inGameType)
	{
		chosenGameType = inGameType;
		for (MenuButton b : mainButtons)
		{
			// A negative type shows the main menu and hides the difficulties; any other value does
			// the reverse.
			if (inGameType < 0) b.show(); else b.hide();
		}
		for (MenuButton b : difficultyButtons)
		{
			if (inGameType < 0) b.hide(); else b.show();
		}
	}

	/**
	 * The first time the title shows, the demo dialog and any announcement or review request come
	 * up once.
	 */
	@Override
	public void onShow()
	{
		// Reset to the main menu on each show, so returning from a game or the stats lands in the
		// main menu.
		showMenu(-1);
		if (!shownBefore)
		{
			shownBefore = true;
			if (!GameEngine.liteDialogShown)
			{
				GameEngine.liteDialogShown = true;
				RSLMainApp.app.startActivity(new Intent(RSLMainApp.app, RSLLiteDialog.class));
			}
			RSLMainApp.settings.showAnnouncement();
			RSLMainApp.settings.showRequestReview();
		}
	}

	public void selectMainItem(int inItem)
	{
		switch (inItem)
		{
			case MENU_ARCADE:
				showMenu(GameEngine.ARCADE);
				break;
			case MENU_SKILL_SHOT:
				showMenu(GameEngine.SKILL_SHOT);
				break;
			case MENU_HIGH_SCORES:
				OKAlert.show(EasyRsrc.getString(R.string.HIGH_SCORES), getHighScoresText());
				break;
			case MENU_SETTINGS:
				RSLMainApp.app.startActivity(new Intent(RSLMainApp.app, Preferences.class));
				break;
			case MENU_HELP:
				RSLMainApp.app.startHelp();
				break;
			case MENU_MORE_GAMES:
				RSLMainApp.app.startActivity(new Intent(RSLMainApp.app, PromotionWindow.class));
				break;
		}
	}

	/**
	 * The bests of both game types at every difficulty.
	 */
	public static String getHighScoresText()
	{
		String[] difficulties = EasyRsrc.getStringArray(R.array.DIFFICULTY_MENU);
		StringBuilder text = new StringBuilder();
		int[] headings = { R.string.ARCADE_HIGH_SCORE_STRING, R.string.SKILL_SHOT_HIGH_SCORE_STRING };
		// gameType indexes headings and is passed as the game type to Settings.getBest, with slots
		// 0 and 1 as the two figures on each difficulty line.
		for (int gameType = 0; gameType < 2; gameType++)
		{
			text.append(EasyRsrc.getString(headings[gameType])).append('\n');
			for (int d = 0; d < difficulties.length; d++)
			{
				text.append(EasyRsrc.getString(R.string.HIGH_SCORE_ITEM, difficulties[d], "" + Settings.getBest(gameType, d, 0),
						"" + Settings.getBest(gameType, d, 1))).append('\n');
			}
		}
		// trim drops the final newline.
		return text.toString().trim();
	}

	private void startGame(int inGameType, int inDifficulty)
	{
		// The menu is reset before the game starts, so the title is in main menu state when it
		// next draws.
		showMenu(-1);
		GameEngine.newGame(inGameType, inDifficulty);
		RSLMainApp.switchToWindow(SlingShark.mGameWindow);
	}

	@Override
	public void draw(Canvas inCanvas, Paint inPaint)
	{
		super.draw(inCanvas, inPaint);
		HEADING_FONT.applyFont(inPaint);
		// The heading follows the mode: main menu text when no type is chosen, the arcade prompt
		// for ARCADE, and the skill shot prompt for any other type.
		int heading = chosenGameType < 0 ? R.string.MAIN_MENU_CHOOSE_OPTION
				: (chosenGameType == GameEngine.ARCADE ? R.string.MAIN_MENU_CHOOSE_ARCADE_DIFFICULTY : R.string.MAIN_MENU_CHOOSE_SKILL_SHOT_DIFFICULTY);
		RSLBounds.drawString(inCanvas, EasyRsrc.getString(R.string.main_title), Color.YELLOW, Color.MAGENTA, 0, 30, 320, 60, 0, inPaint);
		RSLBounds.drawString(inCanvas, EasyRsrc.getString(heading), Color.WHITE, Color.MAGENTA, 0, 70, 320, 100, 0, inPaint);
	}

	/**
	 * Back leaves the difficulty choice, and in the main menu asks whether to quit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		// Back from the difficulty list only returns to the main menu; from the main menu it opens
		// QuitGameDialog for a result, and the key counts as handled either way.
		if (chosenGameType >= 0)
			showMenu(-1);
		else
			RSLMainApp.app.startActivityForResult(new Intent(RSLMainApp.app, QuitGameDialog.class), RSLMainApp.END_APP_REQUEST);
		return true;
	}
}
