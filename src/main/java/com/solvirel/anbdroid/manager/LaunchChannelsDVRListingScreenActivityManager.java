/*
 * UI-thread task posted by ChannelDVRManager: it dismisses the progress dialog and, when both an
 * activity and an intent were given, starts that intent. Unlike the channel listing launcher, it
 * never finishes the calling activity, so the current screen stays beneath the new one. The
 * constructors differ only in which of activity, dialog and intent are left null.
 */
package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

public class LaunchChannelsDVRListingScreenActivityManager implements Runnable {
	private Activity parentActivity;
	private Intent intent;
	private ProgressDialog initializingDialog;
	
	
	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity,
			ProgressDialog initializingDialog, Intent intent) {
		super();
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
		this.intent = intent;
	}

	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity) {
		this.parentActivity = parentActivity;
		this.intent = null;
		this.initializingDialog = null;
	}
	
	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity,
			ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
		this.intent = null;
	}

	public LaunchChannelsDVRListingScreenActivityManager(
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
			// Nulling the field makes any repeat run skip the dismissal.
			initializingDialog = null;
		}
		
		// The last constructor leaves the activity null, so such a task only dismisses the dialog.
		if (parentActivity != null) {
			if (intent != null) {
				parentActivity.startActivity(intent);
			}
		}
	}
	
    //static for caller to access for any static interface required by interfaces.
	public static LaunchChannelsDVRListingScreenActivityManager getInstance(Activity parentActivity, ProgressDialog initializingDialog, Intent intent) { 
		return new LaunchChannelsDVRListingScreenActivityManager(parentActivity, initializingDialog, intent);
	}
}
