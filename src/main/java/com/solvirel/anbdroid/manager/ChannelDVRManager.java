/*
 * Background job that fetches the DVR list for one channel and then hands control back to the UI
 * thread. run() asks the session manager for the list using the current user and the channel's DVR
 * list URL. A non-null result is stored on the channel, and a launcher is posted that dismisses
 * the progress dialog and starts the DVR listing screen. A null result instead sends an
 * ERR_KEY-only message to the handler, carrying the text from GlobalSettings.getErrMessage().
 */
package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.anbdroid.ChannelDVRListingScreenActivity;
import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.util.GlobalSettings;

import java.util.ArrayList;

public class ChannelDVRManager implements Runnable {
    private Activity parentActivity;
    private Handler handler;
    
    private ChannelDTO channel;
    
    private ProgressDialog initializingDialog;
    
    public ChannelDVRManager(Activity parentActivity, Handler handler,
            ChannelDTO channel, ProgressDialog initializingDialog) {
        this.parentActivity = parentActivity;
        this.handler = handler;
        this.channel = channel;
        this.initializingDialog = initializingDialog;
    }

    @Override
    public void run() {
        System.out.println("ChannelDVRManager::run(): Pulling DVR list...");

		// A channel without a DVR list URL ends the job silently; only the progress dialog is
		// dismissed, on the UI thread.
		if (channel == null || channel.getChannelDVRListURL() == null || channel.getChannelDVRListURL().isEmpty()) {
			parentActivity.runOnUiThread(new LaunchChannelsDVRListingScreenActivityManager(parentActivity, initializingDialog));
			System.out.println("ChannelDVRManager::run(): Exiting after Login Screen Activity Launched...");
			return;
		}
		Log.i("ChannelDVRManager::run()", " Proceeding with pulling DVR & URL " +  channel.getChannelDVRListURL());
		

		// This call blocks the worker thread until the session manager returns, and null is its
		// only failure signal here.
		ArrayList dvrList = UserSessionManager.getInstance().getChannelsDVRList(GlobalSettings.getUser(), channel.getChannelDVRListURL());
		if (dvrList != null) {
			Log.i("ChannelDVRManager::run()", " dvrList size is " + dvrList.size());
			// The list is attached to the channel before the launch is posted, so it is already in
			// place when the DVR screen is started.
			channel.setDvrList(dvrList);
	        
	        Intent newIntent = new Intent(parentActivity, ChannelDVRListingScreenActivity.class);
			// Dismissing the dialog and starting an activity must happen on the UI thread, which
			// is why the launcher is posted instead of run here.
			parentActivity.runOnUiThread(new LaunchChannelsDVRListingScreenActivityManager(parentActivity, initializingDialog, newIntent));
			Log.i("ChannelDVRManager::run()", " Exiting after launch attempt");
			
		} else {
			sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
		}
        System.out.println("ChannelDVRManager::run(): Exiting after pulling DVR list...");
    }
    
    
    /**
     * The message carries only ERR_KEY, so MessagesHandlerManager reads its CMD_KEY as ERROR and
     * takes the error branch.
     */
    private void sendServerErrorToParentThreadHandler(String error) {
        Bundle bundle = new Bundle();
        bundle.putString(MessagesHandlerManager.ERR_KEY, error);
        Message msg = new Message();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
