package com.solvirel.anbdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvirel.anbdroid.util.GlobalSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as a device would: the main looper (and its clock) runs while the
 * app's threads talk to the service stand-in, and each screen that a screen starts is opened.
 */
final class AppHost {
	/**
	 * Test accounts; the names, channels and streams the tests expect depend on which one logs in.
	 */
	static final String SARA = "sara@example.com", SARA_PASSWORD = "nile2024";
	static final String OMAR = "omar@example.com", OMAR_PASSWORD = "cedar2024";

	static void runUntil(BooleanSupplier done) {
		// Wall-clock limit, since the app's threads do real work outside the looper's clock.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not get there in 20 s");
			}
			// Each round moves the main looper's clock 50 ms so posted and delayed UI work runs;
			// the sleep lets worker threads advance.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static boolean started() {
		// Peeks without taking the intent; next() takes it.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	/** Waits for the next screen that the app starts and opens it. */
	static Activity next() {
		runUntil(AppHost::started);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			// The screen class comes from the intent, so any screen the app starts can be built.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			// Runs what the new screen posted while it was created.
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app from its launcher screen up to the login screen. */
	static UserLoginScreenActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solvirel.anbdroid");
		// The launcher screen runs its whole setup; the cast below expects the next screen it
		// starts to be the login screen.
		Robolectric.buildActivity(LaunchSplashScreenActivity.class, launch).setup();
		return (UserLoginScreenActivity) next();
	}

	static void enterLogin(UserLoginScreenActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.txtEmail)).setText(email);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		// onLoginClick does not read its view argument, so null is passed.
		login.onLoginClick(null);
	}

	static ChannelListingScreenActivity login(String email, String password) {
		enterLogin(start(), email, password);
		return (ChannelListingScreenActivity) next();
	}

	static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** An error dialog, an alert that is not a progress dialog, is showing. */
	static boolean errorShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly.
		return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
	}

	static AlertDialog errorDialog() {
		runUntil(AppHost::errorShowing);
		// Only the latest dialog is considered; an older one behind it does not count.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void clickOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the click's follow-up work before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView channelsList(Activity listing) {
		return (ListView) listing.findViewById(R.id.channels_list_view);
	}

	/** The channel names that the channel list shows. */
	static List<String> channelNames(Activity listing) {
		// Idles first so rows are laid out; only rows present as children are counted, not the
		// adapter's full count.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<String>();
		ListView list = channelsList(listing);
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.channel_name)).getText().toString());
		}
		return names;
	}

	/** The texts a person sees in a view: each shown text, or the hint of an empty field. */
	static List<String> texts(View view, List<String> texts) {
		// Hidden views and everything inside them are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Shown text wins over the hint; when both are empty nothing is added.
			String shown = (text.getText().length() > 0 ? text.getText() : (text.getHint() != null ? text.getHint() : "")).toString();
			if (!shown.isEmpty()) {
				texts.add(shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}

	/** Ends a logged in user's keep-alive thread, so it does not outlive the test. */
	static void stopKeepAlive() {
		GlobalSettings.setLoggingOut(true);
		GlobalSettings.stopUserKeepAliveThread();
	}
}
