package com.solvirel.anbdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Starts the app in its host, Robolectric, as a device would (mvn -q test -Plaunch, README): the
 * manifest's launcher activity, then each screen it opens, printed with its visible texts, until
 * the login screen waits for input or an error dialog waits for its OK.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solvirel.anbdroid");
		// The launcher activity is resolved from the manifest, so a change of launcher is followed
		// without editing this.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Activity screen = Robolectric.buildActivity(launchClass(launcher.activityInfo.name), launch).setup().get();
		show(screen);
		// Each turn waits for either a new screen or an error dialog, whichever comes first.
		while (!(screen instanceof UserLoginScreenActivity)) {
			AppHost.runUntil(() -> AppHost.started() || AppHost.errorShowing());
			// An error dialog with no new screen ends the run, since nothing here clicks its OK.
			if (!AppHost.started()) {
				print("Dialog", ShadowDialog.getLatestDialog());
				System.out.println("The error dialog waits for its OK.");
				return;
			}
			// Takes the started intent, so the next turn waits for a new one.
			screen = AppHost.next();
			show(screen);
		}
		System.out.println("The login screen waits for input.");
	}

	private static Class<? extends Activity> launchClass(String name) {
		try {
			return Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void show(Activity screen) {
		System.out.println("== Screen: " + screen.getClass().getSimpleName() + " "
				+ AppHost.texts(screen.getWindow().getDecorView(), new ArrayList<String>()));
		// A dialog already up on the new screen, such as a progress dialog, is printed with it.
		if (AppHost.dialogShowing()) {
			print("Dialog", ShadowDialog.getLatestDialog());
		}
	}

	private static void print(String what, Dialog dialog) {
		// The dialog window's texts include its title, message and buttons.
		System.out.println("   " + what + ": " + AppHost.texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
	}
}
