package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.solvirel.anbdroid.IAsyncCommandHandler;
import com.solvirel.anbdroid.util.GlobalSettings;

/**
 * UI-thread task that dismisses the dialog, opens the new screen and then releases the current
 * one.
 */
public class LaunchNewActivityManager implements Runnable {
	private Activity parentActivity;
	private Intent intent;
	private ProgressDialog initializingDialog;
	
	
	
	
	
	/**
	 * @param parentActivity You should add AsyncError and AsyncDialog handlers 
	 * and possibly other handler  too. Call activityCleanup(...) function to release activity handlers. 
	 * @param intent
	 */
	public LaunchNewActivityManager(Intent intent, Activity parentActivity, 
			ProgressDialog initializingDialog) {
		this.intent = intent;
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
	}
	
	public void run() {
		// Read before the new activity starts, so the level the caller was at decides the cleanup.
		int level = GlobalSettings.getScreenLevel();
		
		if ( initializingDialog != null) {
			//Allows activity to call from legacy Runnable with diff arguments
			initializingDialog.dismiss();
			initializingDialog = null;
		}
		if (parentActivity != null) {	
			parentActivity.startActivity(intent);
			// At CHANNELS_LISTING_SCREEN the parent is kept and only cleaned up, which needs it to
			// implement IAsyncCommandHandler; at any other level it is finished.
			if (level == GlobalSettings.CHANNELS_LISTING_SCREEN) {
				((IAsyncCommandHandler) parentActivity).activityCleanup();
			} else {
				parentActivity.finish();
			}
		} 
	}
}
