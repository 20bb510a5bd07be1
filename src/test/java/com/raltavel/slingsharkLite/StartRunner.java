package com.raltavel.slingsharkLite;

import com.raltavel.RSL.RSLMainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program on the Robolectric device and writes what the screen shows to
 * target/screens/: the splash, the title menu and the start of an arcade game. Run it with
 * mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceDisplay.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner
{
	private static void show(Device inDevice, String inName) throws Exception
	{
		System.out.println("Showing " + RSLMainApp.currentWindow.getClass().getSimpleName() + ": " + inDevice.saveScreen(inName));
	}

	@Test
	public void run() throws Exception
	{
		Device device = new Device();
		// Both must hold: the splash window is current and DeviceDisplay.copyScreen() is no longer
		// null, so the splash screenshot is not taken before there is a screen to copy.
		device.waitFor(() -> RSLMainApp.currentWindow == SlingShark.mSplashWindow && DeviceDisplay.copyScreen() != null);
		device.frames(10);
		show(device, "1-splash");
		device.waitForWindow(SlingShark.mTitleWindow);
		device.frames(5);
		show(device, "2-title");
		for (android.content.Intent started : device.startedActivities())
			System.out.println("Started activity " + started.getComponent().getShortClassName());
		// The game window is awaited only after both taps at the same point.
		device.tap(160, 140);
		device.tap(160, 140);
		device.waitForWindow(SlingShark.mGameWindow);
		device.frames(60);
		show(device, "3-arcade");
		device.close();
	}
}
