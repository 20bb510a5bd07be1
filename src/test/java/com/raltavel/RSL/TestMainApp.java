package com.raltavel.RSL;

/**
 * The least RSLMainApp a test can start: it sets RSLMainApp.app, which the engine reads
 * resources and preferences through.
 */
public class TestMainApp extends RSLMainApp {
	@Override
	public void startHelp() {
	}
}
