/*
 * Background thread that initializes sound, then launches the splash window and fades it out.
 */
package com.raltavel.RSL;

class LaunchThread extends Thread
  {
	public LaunchThread()
	  {
	  super();
	  }

	public void run()
	  {
	  RSLMainApp.soundManager.init();
	  
	  RSLMainApp.mSplashWindow.launch();
	  RSLMainApp.mSplashWindow.switchToFadeSplashOut();
	  }
  }
