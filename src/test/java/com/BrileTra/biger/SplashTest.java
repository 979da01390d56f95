/*
 * Launches the splash screen three times against the same prefs, idling two seconds each: the
 * first two start the welcome screen, so a first run saves no customerid, and the third, after one
 * is saved, starts main.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The launcher screen routes after two seconds. */
public class SplashTest extends ShopTestBase {

	@Test
	public void firstLaunchGoesToWelcomeThenSavedCustomerGoesToMain() {
		launch(FirstActivity.class);
		idleFor(2000);
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

		launch(FirstActivity.class);
		idleFor(2000);
		assertEquals("no saved customerid", WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

		prefs().edit().putString("customerid", "C2026121700000000042").commit();
		launch(FirstActivity.class);
		idleFor(2000);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
