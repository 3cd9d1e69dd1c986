/*
 * Background loop that keeps a server session alive after login. run() rejects an empty session id
 * with an error message to the handler. Otherwise it repeats a one-minute sleep followed by a
 * keep-alive call. On a normal exit it clears the keep-alive thread reference in GlobalSettings.
 */
package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.util.GlobalSettings;

public class UserKeepAliveManager implements Runnable {
	private Activity parentActivity;
	private Handler handler;
	
	private String strSessionId;
	
	public UserKeepAliveManager(Activity parentActivity,
			Handler handler, String sessionId) {
		this.parentActivity = parentActivity;
		this.handler = handler;
		this.strSessionId = sessionId;
	}

	//Sends a keep-alive for the session every minute until the server
	//answers with an error or the user logs out.
	@Override
	public void run() {
		UserSessionManager sessionManager = UserSessionManager.getInstance();
		System.out.println("UserKeepAliveManager::run(): starting...");
		
		if (strSessionId.isEmpty() || strSessionId.equals("")) {
			sendServerErrorToParentThreadHandler("Error:");
			GlobalSettings.setUserKeepAliveThread(null);
			System.out.println("LaunchLoginActivity::run(): Exiting after Auto Login...");
			return;
		}
		
		String response = "";
		do {
			try {
				Thread.sleep(60000); //Make thread sleep for 1 minute.
			} catch (InterruptedException e) {
				e.printStackTrace();
				if (GlobalSettings.isLoggingOut() == true) {
					return;
				}
			}
			Log.i("UserKeepAliveManager::run()", " Sending/Checking... ");
			// The first keep-alive goes out only after a full minute, not at thread start.
			response = sessionManager.sendKeepAlive(strSessionId);
			Log.i("UserKeepAliveManager::run()", " serverResponse " + response);
		} while (!response.contains("Error") && !GlobalSettings.isLoggingOut());

		GlobalSettings.setUserKeepAliveThread(null);
		System.out.println("LaunchLoginActivity::run(): Exiting after Auto Login...");
	}

	private void sendServerErrorToParentThreadHandler(String error) {
		Bundle bundle = new Bundle();
		bundle.putString(MessagesHandlerManager.ERR_KEY, error);
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
}
