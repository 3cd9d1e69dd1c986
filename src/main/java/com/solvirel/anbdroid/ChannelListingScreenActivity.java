package com.solvirel.anbdroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.solvirel.anbdroid.manager.MessagesHandlerManager;
import com.solvirel.anbdroid.util.Dialogs;
import com.solvirel.anbdroid.util.GlobalSettings;

/**
 * Channel listing screen; most handlers only log and return.
 */
public class ChannelListingScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler{
	private Handler handler;
	private static String tagAppClass = "ChannelListingScreenActivity";
	protected ProgressDialog initializingDialog = null;
	private boolean isShowingSearch;
	/**
	 * Static, so the flag outlives single instances of this screen.
	 */
	private static boolean firstTime = true;
	private Context context;
	private View viewLoginBox, viewMainButtons;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tagAppClass, "onCreate():: Called");
		isShowingSearch = false;
		// The application context is kept rather than the activity, so holding it does not keep
		// this screen alive.
		context = getApplicationContext();
		setContentView(R.layout.activity_channel_listing_screen);
		// Marks this screen as level 3; the recordings screen uses level 4.
		GlobalSettings.setScreenLevel(3);
		handler = new MessagesHandlerManager(this);
		Log.i(tagAppClass, "onCreate():: Exiting");
	}
	
	private void setAllButtonsToDefaultState(){
		Log.i(tagAppClass, "setAllButtonsToDefaultState():: Called");
		Log.i(tagAppClass, "setAllButtonsToDefaultState():: Exiting");
	}

	protected void onResume() {
		Log.i(tagAppClass, "onResume():: Called");
		super.onResume();
		Log.i(tagAppClass, "onResume():: Exiting");
	}	

	protected void onPause() {
		Log.i(tagAppClass, "onPause():: Called");
		super.onPause();
		Log.i(tagAppClass, "onPause():: Exiting");
	}		
	protected void onDestroy() {
		Log.i(tagAppClass, "onDestroy():: Exiting");
		super.onDestroy();
		Log.i(tagAppClass, "onDestroy():: Exiting");
	}
	public void reloadChannelsBasedOnCurrentSelection(){
		Log.i(tagAppClass, "reloadChannelsBasedOnCurrentSelection():: Called");
		Log.i(tagAppClass, "reloadChannelsBasedOnCurrentSelection():: Exiting");
	}
	public void onBtnSearchClicked(View view){
		Log.i(tagAppClass, "onBtnSearchClicked():: Called");
		Log.i(tagAppClass, "onBtnSearchClicked():: Exiting");
	}
	public void onBtnPerformSearchClicked(View view){
		Log.i(tagAppClass, "onBtnPerformSearchClicked:: Called");
		Log.i(tagAppClass, "onBtnPerformSearchClicked:: Exiting");
	}	
	public void onBtnChannelsClicked(View view){
		Log.i(tagAppClass, "onBtnChannelsClicked:: Called");
		Log.i(tagAppClass, "onBtnChannelsClicked:: Exiting");
	}
	public void onBtnCategoriesClicked(View view){
		Log.i(tagAppClass, "onBtnCategoriesClicked:: Called");
		Log.i(tagAppClass, "onBtnCategoriesClicked:: Exiting");
	}
	public void onBtnFavoritesClicked(View view){
		Log.i(tagAppClass, "onBtnFavoritesClicked:: Called");
		Log.i(tagAppClass, "onBtnFavoritesClicked:: Exiting");
	}
	public void onLogoutClick(View v){
		Log.i("ChannelListingScreenActivity::onLogoutClick()", "Called");
	}
	
	/**
	 * Returning false without calling super means no key, back included, gets the default handling
	 * here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Log.i(tagAppClass, "onKeyDown():: Called with "+keyCode);
		return false;
	}
	
	@Override
	public void showErrorDialog(String title, String msg, String close,	DialogInterface.OnClickListener onclickListener, Context context) {
		Log.i("ChannelListingScreenActivity::showErrorDialog()", " showing Error Dialog");
		// As in the recordings screen, the given close label and listener are replaced by "OK" and
		// a listener that closes this screen.
		Dialogs.errorDialogOneButton(title, msg, "OK",new ServerConnectionDialogListener(), context);
	}
	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			Log.i("ChannelListingScreenActivity:ServerConnectionDialogListener::onClick()", " Exiting App...");
			activityCleanup();
		}
	}
	@Override
	public void dismissDialog() {
		// Nothing is dismissed here; initializingDialog is cleared only by activityCleanup.
		Log.i(tagAppClass, "dismissDialog():: Called");
		Log.i(tagAppClass, "dismissDialog():: Called");
	}
	@Override
	public void activityCleanup() {
		// The dialog is dismissed before finish so it does not stay attached to a closing window.
		if (initializingDialog != null)
			initializingDialog.dismiss();
		initializingDialog = null;
		this.finish();
	}
	@Override
	public void successMessage(String msg) {}
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(tagAppClass, "onConfigurationChanged():: Called...");
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= 14) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE); 
			}
			Log.d(tagAppClass, "onConfigurationChanged():: LANDSCAPE ORIENTATION");
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= 14) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);	
			}
			Log.d(tagAppClass, "onConfigurationChanged():: PORTRAIT ORIENTATION");
		}
	}
	private void setFocusOnListViewBasedOnSelectedFilter() {
	}
}
