/*
 * Abstract source of per-player icons; the shorter overloads fill in team 0 and a not-alive state,
 * then call the abstract three-argument method.
 */
package com.raltavel.RSL;

import android.graphics.Bitmap;

public abstract class NetworkGameEngine
  {
	public abstract Bitmap getPlayerTypeIcon(int playerIndex, int teamNum, boolean isPlayerAlive);
	
	public Bitmap getPlayerTypeIcon(int playerIndex, int teamNum)
  {
  return getPlayerTypeIcon(playerIndex, teamNum, false);
  }
  
	public Bitmap getPlayerTypeIcon(int playerIndex)
    {
	  return getPlayerTypeIcon(playerIndex, 0, false);
    }
  
	public int numPlayers() { return 0; }
  }
