/*
 * Background job that loads the default channel listing and then opens the login screen. run()
 * stores the fetched list in GlobalSettings. It then either posts a LaunchNewActivityManager to
 * the UI thread to dismiss the dialog and start UserLoginScreenActivity, or sends an ERR_KEY-only
 * message that MessagesHandlerManager shows as an error dialog.
 */
package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvirel.anbdroid.UserLoginScreenActivity;
import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.util.GlobalSettings;

import java.util.ArrayList;

public class FetchChannelsListingManager implements Runnable {
	private Activity parentActivity;
	private Handler handler;
	
	private ProgressDialog initializingDialog;
	
	public FetchChannelsListingManager(Activity parentActivity,
			Handler handler,
			ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.handler = handler;
		this.initializingDialog = initializingDialog;
	}

	@Override
	public void run() {
		System.out.println("UserLoginManager::run(): logging...");

		UserSessionManager sessionManager = UserSessionManager.getInstance();
		ArrayList<ChannelDTO> listingChannels = sessionManager.getChannelsListing();
		// Stored before the null check, so a failed fetch replaces any earlier list with null.
		GlobalSettings.setArrayDefaultChannelsList(listingChannels);

		if (listingChannels != null) {
			Intent newIntent = new Intent(parentActivity, UserLoginScreenActivity.class);
			parentActivity.runOnUiThread(new LaunchNewActivityManager(newIntent, parentActivity, initializingDialog));
		} else {
			sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
		}
		System.out.println("LaunchLoginActivity::run(): Exiting after Login Screen Activity Launched...");
	}
	
	private void sendServerErrorToParentThreadHandler(String error) {
		Bundle bundle = new Bundle();
		bundle.putString(MessagesHandlerManager.ERR_KEY, error);
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

 }
