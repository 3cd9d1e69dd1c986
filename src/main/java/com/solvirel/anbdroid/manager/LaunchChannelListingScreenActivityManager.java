/*
 * UI-thread task that ends a loading step: it dismisses the progress dialog and starts the given
 * intent. When the channel listing was loaded from the splash screen, it also finishes the calling
 * activity. The constructors let callers leave out the activity, the dialog or the intent, and
 * run() skips each part that is null. getInstance is a static shortcut for the full constructor.
 */
package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.solvirel.anbdroid.util.GlobalSettings;

public class LaunchChannelListingScreenActivityManager implements Runnable {
	private Activity parentActivity;
	private Intent intent;
	private ProgressDialog initializingDialog;
	
	
	public LaunchChannelListingScreenActivityManager(Activity parentActivity,
			ProgressDialog initializingDialog, Intent intent) {
		super();
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
		this.intent = intent;
	}

	public LaunchChannelListingScreenActivityManager(Activity parentActivity) {
		this.parentActivity = parentActivity;
		this.intent = null;
		this.initializingDialog = null;
	}
	
	public LaunchChannelListingScreenActivityManager(Activity parentActivity,
			ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
		this.intent = null;
	}

	public LaunchChannelListingScreenActivityManager(
			ProgressDialog initializingDialog, Intent intent) {
		super();
		this.parentActivity = null;
		this.intent = intent;
		this.initializingDialog = initializingDialog;
	}
	
	@Override
	public void run() {

		
		if ( initializingDialog != null) {
			initializingDialog.dismiss();//Allows activity to call from legcy Runnable with diff arguments
			// Nulling the field after dismissal makes a second run() skip the dialog.
			initializingDialog = null;
		}
		
		// With no activity, as with the last constructor, nothing is started or finished; only the
		// dialog is dismissed.
		if (parentActivity != null) {
			if (intent != null) {
				parentActivity.startActivity(intent);
			}
			//Cleanup
			if (GlobalSettings.isChannelListingLoadedFromSplashScreen() == true) {
				Log.i("LaunchChannelListingScreenActivityManager::run()", "Finishing parent as started by Splash..");
				parentActivity.finish();
			}
		}
	}
	
    //static for caller to access for any static interface required by interfaces.
	public static LaunchChannelListingScreenActivityManager getInstance(Activity parentActivity, ProgressDialog initializingDialog, Intent intent) { 
		return new LaunchChannelListingScreenActivityManager(parentActivity, initializingDialog, intent);
	}
}
