/*
 * Acts as the launch screen. onCreate clears the previous user's subscribed channels, initializes
 * app preferences, marks the splash screen level and stores the device's Android ID as the device
 * UDID in GlobalSettings. Each onResume shows a modal progress dialog and posts a runnable that
 * starts a background thread running FetchChannelsListingManager with this activity, the handler
 * and that dialog. The fetch reports back through the IErrorHandler and IAsyncCommandHandler
 * methods, which dismiss the dialog, close the activity or show an error whose OK button either
 * opens the login screen or finishes. The static dialog field is the state these paths share.
 */
package com.solvirel.anbdroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.solvirel.anbdroid.manager.FetchChannelsListingManager;
import com.solvirel.anbdroid.manager.LaunchNewActivityManager;
import com.solvirel.anbdroid.manager.MessagesHandlerManager;
import com.solvirel.anbdroid.util.AppPreferencesSolvirel;
import com.solvirel.anbdroid.util.Dialogs;
import com.solvirel.anbdroid.util.GlobalSettings;

public class LaunchSplashScreenActivity extends Activity implements  IErrorHandler, IAsyncCommandHandler{
	private static String tagAppClass                    = "LaunchSplashScreenActivity";
	/**
	 * Static, so every instance sees the same reference; it is nulled in onCreate, dismissDialog
	 * and activityCleanup, and replaced on each onResume.
	 */
	protected static ProgressDialog initializingDialog   = null;
	private Intent intent                                = null;
	private boolean isAutoLoginSet                       = false;
	private String android_id                            = null;
	/**
	 * Created in onCreate, before onResume posts work to it and hands it to the fetch thread.
	 */
	private MessagesHandlerManager handler               = null;
	/**
	 * Set when the server reports a login on another device; the error dialog's OK listener reads
	 * it to open the login screen instead of closing.
	 */
	private boolean isUserAlreadyLoggedIn                = false ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tagAppClass,"onCreate():: Called");
		
		// Drops any dialog reference left in the static field by an earlier instance; onResume
		// sets a fresh one.
		initializingDialog = null ;
		
		//clean logged in user
		if(GlobalSettings.getUser() !=null){
			Log.i(tagAppClass,"onCreate():: Cleaning last logged in user");
			// Only the subscribed channels are cleared; the user object itself stays in
			// GlobalSettings.
			GlobalSettings.getUser().unSetUserSubscribedChannels();
		}
		
		handler = new MessagesHandlerManager(this);
		//---Setting up the layout for this activity.-------------
		setContentView(R.layout.activity_launch_splash_screen);
		AppPreferencesSolvirel.initializeAppPreference(this);
		GlobalSettings.setScreenLevel(GlobalSettings.SPLASH_SCREEN);
		
		//---Storing the DeviceID that will be used for all the purpose
		android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID); 
		GlobalSettings.setDeviceUDID(android_id);
		Log.i(tagAppClass,"onCreate():: Exiting");
	}
	
	//------Resume the Activity-----
	@Override
	public void onResume(){
		Log.i(tagAppClass,"onResume():: Called");
		super.onResume();
		//--Showing ProgressDialog---
		initializingDialog = ProgressDialog.show(this,"Initializing Application","Please wait..." , true);
		// Runs on every resume, so returning to this activity shows a new dialog and starts
		// another fetch; the runnable runs after 210 ms and only starts the worker thread.
		handler.postDelayed(new PullChannelsListingAsynchronously(), 210);
		Log.i(tagAppClass,"onResume():: Exiting");
	}
	
	@Override
	protected void onPause() {
		Log.i(tagAppClass,"onPause():: Called");
		super.onPause();
		Log.i(tagAppClass,"onPause():: Exiting");
	}
	
	@Override
	protected void onDestroy() {
		Log.i(tagAppClass, "onDestroy():: Exiting");
		super.onDestroy();
		Log.i(tagAppClass,"onDestroy():: Exiting");
	}
	
	//------Class to pull and store the Channels Listing from the server-----
	private class PullChannelsListingAsynchronously implements Runnable{
		@Override
		public void run() {
			Log.i(tagAppClass,"PullChannelsListingAsynchronously():: Called");
			//--Telling channel listing loader thread that Channel listing is being loaded from Splash Screen-----
			GlobalSettings.setChannelListingLoadedFromSplashScreen(true);
			(new Thread( new FetchChannelsListingManager(LaunchSplashScreenActivity.this,handler,initializingDialog))).start();
			Log.i(tagAppClass,"PullChannelsListingAsynchronously():: exiting");
		}
	}
	
	//-----Showing Error Dialog to the user-----
	@Override
	public void showErrorDialog(String title, String details, String summary, DialogInterface.OnClickListener actionListener,Context applicationContext) {
		Log.i("LaunchSplashScreenActivity::showErrorDialog()"," showing Error Dialog");
		// The progress dialog is dismissed first so it does not stay behind the error dialog.
		initializingDialog.dismiss();
		// Details containing this phrase mark a login on another device; the flag makes the OK
		// button lead to the login screen rather than closing.
		if(details.contains("logged in on another device")){
			setUserAlreadyLoggedIn(true);
		}
		// The listener passed in is not used; OK always goes to ServerConnectionDialogListener.
		Dialogs.errorDialogOneButton(title,details, "OK", new ServerConnectionDialogListener(),applicationContext).show(); 
	}
	
	@Override
	public void successMessage(String message) {
	}

	//-----Class Listener for the Server Connection Dialog-------
	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener {		
		/*
		 * This method will be invoked when a button in the dialog is clicked.
		 */		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i("LaunchSplashScreenActivity:ServerConnectionDialogListener::onClick()"," Exiting App...");
			// Either condition routes to the login screen; the flag is cleared first so a later
			// error closes the activity unless it is set again.
			if(isUserAlreadyLoggedIn() || isAutoLoginSet){
				setUserAlreadyLoggedIn(false);
				intent = new Intent(LaunchSplashScreenActivity.this,UserLoginScreenActivity.class);
				// The launch is posted to the UI thread, with the dialog reference handed to
				// LaunchNewActivityManager.
				LaunchSplashScreenActivity.this.runOnUiThread(new LaunchNewActivityManager(intent, LaunchSplashScreenActivity.this, initializingDialog));
			}else{
				finish();
			}
		}
	}
	/*
	 * Called when the device orientation changes;
	 * each orientation is handled by its own function.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onConfigurationChanged(final Configuration newConfig)
	{
		Log.d(tagAppClass, "onConfigurationChanged():: Called...");
		super.onConfigurationChanged(newConfig);

		// Landscape goes fullscreen by clearing the force-not-fullscreen flag and setting the
		// fullscreen flag, so the two opposing flags are never on together; portrait does the
		// reverse.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			//Full screen mode
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// SYSTEM_UI_FLAG_LOW_PROFILE and SYSTEM_UI_FLAG_VISIBLE exist from API 14, hence the
			// version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}

			Log.d(tagAppClass, "onConfigurationChanged():: LANDSCAPE ORIENTATION");
			handleUILandscapeOrientationChange();
		}
		else{
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}

			Log.d(tagAppClass, "onConfigurationChanged():: PORTRAIT ORIENTATION");
			handleUIPortraitOrientationChange();
		}

	}

	// if orientation change to portrait this function be called
	public void handleUIPortraitOrientationChange()
	{
		Log.i(tagAppClass, "handleUIPortraitOrientationChange() Called...");


		Log.i(tagAppClass, "handleUIPortraitOrientationChange() Exiting...");
	}

	// if orientation change to landscape this function be called
	public void handleUILandscapeOrientationChange()
	{
		Log.i(tagAppClass, "handleUILandscapeOrientationChange() Called...");


		Log.i(tagAppClass, "handleUILandscapeOrientationChange() Exiting...");
	}
	
	@Override
	public void dismissDialog() {
		// The null check makes repeated calls harmless, since the field is nulled after the first
		// dismissal.
		if(initializingDialog!=null){
			initializingDialog.dismiss();
			initializingDialog = null ;
		}
	}

	
	public boolean isUserAlreadyLoggedIn() {
		return isUserAlreadyLoggedIn;
	}

	public void setUserAlreadyLoggedIn(boolean isUserAlreadyLoggedIn) {
		this.isUserAlreadyLoggedIn = isUserAlreadyLoggedIn;
	}

	@Override
	public void activityCleanup() {
		if(initializingDialog!=null){
			initializingDialog.dismiss();
			initializingDialog = null ;
		}
		// Unlike dismissDialog, this also ends the activity.
		finish();
	}
}
