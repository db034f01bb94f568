/*
 * Checks that the splash screen starts nothing at once, then hands over to the login screen, which
 * must start up in turn. Real time is polled every 100 ms for up to ten seconds, and the main
 * looper is idled each round so a hand-over posted to it can run.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashShowsLoginAfterThreeSeconds() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Ten seconds leave room for the three-second delay; if the time runs out, next is still
		// null and the check below throws.
		long end = System.currentTimeMillis() + 10000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle(); // the splash hands over on the main thread
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		// Setting up Login from that intent checks it starts without error.
		Robolectric.buildActivity(Login.class, next).setup();
	}
}
