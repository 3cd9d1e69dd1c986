/*
 * Shows the recordings of the channel picked in GlobalSettings as a grid and opens the video
 * player for a clicked recording. onCreate reads the user, the active channel list and the
 * selected channel index from GlobalSettings, and it finishes at once when there is no user or no
 * subscribed-channel list. The click listener writes the chosen position and a DVR-playing flag
 * back to GlobalSettings before it starts the player. The back key, the back button and the error
 * dialog's button all end in activityCleanup, which dismisses any progress dialog and finishes the
 * screen.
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
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solvirel.anbdroid.dto.DVRDTO;
import com.solvirel.anbdroid.manager.MessagesHandlerManager;
import com.solvirel.anbdroid.util.Dialogs;
import com.solvirel.anbdroid.util.GlobalSettings;

import java.util.ArrayList;

public class ChannelDVRListingScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler {
	private static String tagAppClass = "ChannelDVRListingScreenActivity";
	private GridView dvrGridView;
	private DVRListingAdapter dvrAdapter;
	private TextView firstNameText;
	private Handler handler;
	/**
	 * Dismissed and set to null by dismissDialog and activityCleanup; the null checks let both run
	 * when no dialog is showing.
	 */
	protected ProgressDialog initializingDialog = null;
	/**
	 * The same list object handed to the adapter, so a grid position from a click indexes straight
	 * into it.
	 */
	private ArrayList<DVRDTO> selectedChannelsDVRList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_dvr_listing);
		GlobalSettings.setScreenLevel(GlobalSettings.DVR_LISTING_SCREEN);
		handler = new MessagesHandlerManager(this);
		firstNameText = (TextView) findViewById(R.id.txtFirstName);
		dvrGridView = (GridView) findViewById(R.id.dvr_list_view);
		// Without a user or a subscribed-channel list there is no channel to look up, so the
		// screen closes; onCreate still returns normally after finish().
		if((null!=GlobalSettings.getUser()) && (null!=GlobalSettings.getUser().getUserSubscribedChannels())){
			// The index is the one stored by the channel list's long click, so it must still match
			// the active list; a long click on row 3 of a search result reads entry 3 of that same
			// filtered list.
			selectedChannelsDVRList = GlobalSettings.getArrayActiveChannelsList().get(GlobalSettings.getSelectedChannel()).getDvrList();
			dvrAdapter = new DVRListingAdapter(this, selectedChannelsDVRList);
			firstNameText.setText(GlobalSettings.getUser().getFirstName());
			dvrGridView.setAdapter(dvrAdapter);
			dvrGridView.setFocusable(true);
			// Gives the grid focus so key navigation starts in it.
			dvrGridView.requestFocus();
			dvrGridView.setOnItemClickListener(new HandleChannelPlayClickSelectionListener());
		}
		else{
			finish();
		}
	}

	private class HandleChannelPlayClickSelectionListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			Log.i("HandleChannelPlayClickSelectionListener::onItemClick()", " Playing Item at Position "+pos);
			// Stored before the null and URL checks, so the selection changes even when nothing
			// plays.
			GlobalSettings.setSelectedDVRItem(pos);
			GlobalSettings.setPlayingDVR(true);
			// Position equals list index because the adapter draws dvrList in order.
			DVRDTO currentlySelectedDVR = selectedChannelsDVRList.get(pos);
			// Only an item with a non-empty HLS URL opens the player; the intent carries no
			// extras, so the player reads the item from GlobalSettings.
			if ((null!=currentlySelectedDVR) &&
					(null!=currentlySelectedDVR.getDvrHLSStreamURL()) &&
					(!currentlySelectedDVR.getDvrHLSStreamURL().isEmpty())) {
				Log.i("HandleChannelPlayClickSelectionListener::onItemClick()", " Playing URL "+currentlySelectedDVR.getDvrHLSStreamURL());
				Intent channelListIntent = new Intent(ChannelDVRListingScreenActivity.this, VideoPlayerActivity.class);
				ChannelDVRListingScreenActivity.this.startActivity(channelListIntent);				
			}
		}
	}

	protected void onResume() {
		super.onResume();
	}
	
	public void onBackClick(View v){
		Log.i("ChannelListingScreenActivity::onBackClick()", "Exiting");	
		// The level is set to DVR_LISTING_SCREEN again, the same as in onCreate, before the screen
		// finishes.
		GlobalSettings.setScreenLevel(GlobalSettings.DVR_LISTING_SCREEN);
		activityCleanup();
	}
	
	/**
	 * Other keys go straight to the default handling; for back the screen is finished first, and
	 * the key is still passed on.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("ChannelListingScreenActivity::onKeyDown()", "Back key pressed Exiting");	
			GlobalSettings.setScreenLevel(GlobalSettings.DVR_LISTING_SCREEN);
			activityCleanup();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void showErrorDialog(String title, String msg, String close,	DialogInterface.OnClickListener onclickListener, Context context) {
		Log.i("ChannelListingScreenActivity::showErrorDialog()", " showing Error Dialog");
		Dialogs.errorDialogOneButton(title, msg, "OK",new ServerConnectionDialogListener(), context).show();
	}
	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			Log.i("ChannelListingScreenActivity:ServerConnectionDialogListener::onClick()", " Exiting App...");
			activityCleanup();
		}
	}
	@Override
	public void dismissDialog() {
		if (initializingDialog != null)
			initializingDialog.dismiss();
		initializingDialog = null;
	}
	@Override
	public void activityCleanup() {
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
			// FORCE_NOT_FULLSCREEN is cleared first because it overrides FULLSCREEN while set.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// SYSTEM_UI_FLAG_LOW_PROFILE exists only from API 14, hence the version check and the
			// NewApi suppression.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE); 
			}
			Log.d(tagAppClass, "onConfigurationChanged():: LANDSCAPE ORIENTATION");
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);	
			}
			Log.d(tagAppClass, "onConfigurationChanged():: PORTRAIT ORIENTATION");
		}
	}	
}
