package com.raltavel.slingsharkLite;

/**
 * The counters kept during one game, shown on the stats window when it ends.
 */
public class PlayerStats
{
	/**
	 * A new instance starts every counter at zero.
	 */
	int score;
	int numKills;
	int numShots;
	int numBarrelsHit;
	int maxLives;
	int maxSharksSeen;
	int largestCombo;
	int largestComboWithColorShifter;
}
