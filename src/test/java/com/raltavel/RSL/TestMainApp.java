package com.raltavel.RSL;

/**
 * The least RSLMainApp a test can start: it sets RSLMainApp.app, which the engine reads
 * resources and preferences through, and its draw thread counts as running.
 */
public class TestMainApp extends RSLMainApp {
	/**
	 * Does nothing, so no help screen opens during a test.
	 */
	@Override
	public void startHelp() {
	}

	/**
	 * The draw thread always counts as alive here.
	 */
	@Override
	public boolean isThreadAlive() {
		return true;
	}
}
