/*
 * Launching the splash screen when the service can't be reached should show an error dialog with
 * the connection message. Pressing OK should finish the splash activity while AppHost.started()
 * stays false.
 */
package com.solvirel.anbdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs in a JVM of its own whose service address is a closed port (pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class ServiceDownTest {

	@Test
	public void startWithTheServiceDownShowsTheErrorAndOkClosesTheApp() {
		Activity splash = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
		AlertDialog dialog = AppHost.errorDialog();

		assertEquals("Error: Error in connecting to Server", shadowOf(dialog).getMessage());
		// The splash activity is checked only after OK, so its finishing is tied to the button and
		// not to the failure itself.
		AppHost.clickOk(dialog);
		assertTrue(splash.isFinishing());
		assertFalse(AppHost.started());
	}
}
