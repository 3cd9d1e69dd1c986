/*
 * Logs the current user out on a worker thread and reports the outcome to the screen that started
 * it. Building the object already raises the global logging-out flag. run then takes one of two
 * paths. If the session id is empty, it sends an error Message to the given Handler. Otherwise it
 * stops the keep-alive thread, asks UserSessionManager to log out the global user, and posts
 * LogoutCompletionHandler to the parent activity's UI thread.
 */
package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.interfaces.IUserLoggedInOutHandler;
import com.solvirel.anbdroid.util.GlobalSettings;

public class UserLogoutManager implements Runnable {

	private Activity parentActivity;
	private ProgressDialog initializingDialog;
	private Handler handler;
	private String sessionId;
	
	/**
	 * parentActivity must also implement IUserLoggedInOutHandler, because run casts it to that
	 * interface on the logout path.
	 */
	public UserLogoutManager(Activity parentActivity, Handler handler, String sessionId, ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.handler = handler;
		this.sessionId = sessionId;
		this.initializingDialog = initializingDialog;
		// The flag is set when the task is built, not when run starts, so it already reads true
		// while the task is still waiting to run.
		GlobalSettings.setLoggingOut(true);
	}
	
	@Override
	public void run() {
		
		System.out.println("UserLogoutManager::run(): logging out... " + sessionId);
		// An empty id produces a Message whose Bundle carries the text under the key error_msg;
		// the server is not contacted on this path.
		if(sessionId.isEmpty() ||  sessionId.equals("")) {
			Bundle b = new Bundle();
        	b.putString("error_msg", "Error in logging user out!!!");
        	Message msg = new Message();
        	msg.setData(b);
        	handler.sendMessage(msg);
        	System.out.println("LaunchLoginActivity::run(): Exiting after Login Screen Activity Launched...");
		}
		else {
			Log.i("UserLogoutManager::run()", " Proceeding with logout/");
			// The keep-alive thread is interrupted and cleared before the logout request, so it is
			// told to stop before the session ends on the server.
			GlobalSettings.stopUserKeepAliveThread();
			// The server call takes the session from GlobalSettings.getUser(), not from the
			// sessionId field, which only picks the branch and appears in the log.
			String logoutServerResponse = UserSessionManager.getInstance().doUserLogout(GlobalSettings.getUser());
			Log.i("UserLogoutManager::run()", " logoutServerResponse " + logoutServerResponse);
			// onUserLogoutComplete runs on the main thread, where an Android activity may change
			// its views; run returns without waiting for it.
			parentActivity.runOnUiThread(new LogoutCompletionHandler((IUserLoggedInOutHandler)parentActivity));
			System.out.println("LaunchLoginActivity::run(): Exiting after Auto Login...");
		}
	}

	/**
	 * Wraps the interface callback so it can be handed to runOnUiThread as a Runnable.
	 */
	private class LogoutCompletionHandler implements Runnable {
		private IUserLoggedInOutHandler iUserHandler;
		
		public LogoutCompletionHandler(IUserLoggedInOutHandler iUserHandler) {
			this.iUserHandler = iUserHandler;
		}
		
		@Override
		public void run() {
			System.out.println("LogoutCompletionHandler::run(): Called");
			iUserHandler.onUserLogoutComplete();
			System.out.println("LogoutCompletionHandler::run(): Exiting.");
		}
		
	}
	
}
