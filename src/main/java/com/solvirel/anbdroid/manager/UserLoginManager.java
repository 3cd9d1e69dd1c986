/*
 * Background job that logs a user in and, on success, starts the session keep-alive and notifies
 * the activity. run() rejects an empty email, then asks the session manager for a session. A
 * missing or empty session id, or one starting with "Error", goes to the handler as an error
 * message. Otherwise the session becomes the global user, a UserKeepAliveManager thread is started
 * and stored, and LoginCompletionHandler calls onUserLoginComplete on the UI thread. The parent
 * activity must implement IUserLoggedInOutHandler, or the cast in run() throws ClassCastException.
 */
package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.dto.UserSession;
import com.solvirel.anbdroid.interfaces.IUserLoggedInOutHandler;
import com.solvirel.anbdroid.util.GlobalSettings;

public class UserLoginManager implements Runnable {
	private Activity parentActivity;
	private Handler handler;
	
	private String email;
	private String password;
	private String deviceUDID;
	
	private ProgressDialog initializingDialog;
	
	public UserLoginManager(Activity parentActivity,
			Handler handler,
			String email, String password, 
			String deviceUDID,
			ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.handler = handler;
		this.email = email;
		this.password = password;
		this.initializingDialog = initializingDialog;
		this.deviceUDID = deviceUDID;
		// A logout before this login left the flag set, which would end the new keep-alive at once.
		GlobalSettings.setLoggingOut(false);
	}

	public String getDeviceUDID() {
		return deviceUDID;
	}


	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	
	//Logs the user in and, on success, starts the keep-alive thread
	//and notifies the parent activity on the UI thread.
	@Override
	public void run() {
		System.out.println("UserLoginManager::run(): logging...");
		
		// An empty email skips the login; the error message closes the screen's progress dialog.
		if (email.isEmpty() || email.equals("")) {
			sendServerErrorToParentThreadHandler("Error: Please enter your email");
			System.out.println("UserLoginManager::run(): Exiting after Login Screen Activity Launched...");
			return;
		}
		
		Log.i("UserLoginManager::run()", " Proceeding with login");
		
		UserSessionManager sessionManager = UserSessionManager.getInstance(email, password, deviceUDID);
		UserSession usrSession = sessionManager.doUserLogin();
		// A null session becomes the empty id, so it takes the error path below and the error
		// dialog shows empty text.
		String sessionId = (usrSession != null ? usrSession.getSessionID() : "");
		
		Log.i("UserLoginManager::run()", " sessionId " + sessionId);
		// A server error id such as "Error: ..." is passed on unchanged as the dialog text.
		if (sessionId.isEmpty() || sessionId.equals("") || sessionId.startsWith("Error")) {
			sendServerErrorToParentThreadHandler(sessionId);
			System.out.println("UserLoginManager::run(): Exiting after Auto Login...");
			return;
		} 
		
        // Set before the completion callback is posted, so the user is already in place when
        // onUserLoginComplete runs.
        GlobalSettings.setUser(usrSession);

		// The keep-alive shares this job's handler, so its own error report reaches the same
		// screen.
		Thread keepAlive = new Thread(new UserKeepAliveManager(parentActivity, handler, sessionId));
		keepAlive.start();
		GlobalSettings.setUserKeepAliveThread(keepAlive);
		parentActivity.runOnUiThread(new LoginCompletionHandler((IUserLoggedInOutHandler)parentActivity));
		Log.i("UserLoginManager::run()", " DONE");
		
		System.out.println("UserLoginManager::run(): Exiting after Auto Login...");
	}
	
	private void sendServerErrorToParentThreadHandler(String error) {
		Bundle bundle = new Bundle();
		bundle.putString(MessagesHandlerManager.ERR_KEY, error);
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

 
	/**
	 * Runnable posted to the UI thread so the activity's login callback runs there rather than on
	 * the worker thread.
	 */
	private class LoginCompletionHandler implements Runnable {
		private IUserLoggedInOutHandler iUserHandler;

		public LoginCompletionHandler(IUserLoggedInOutHandler iUserHandler) {
			this.iUserHandler = iUserHandler;
		}

		@Override
		public void run() {
			System.out.println("LoginCompletionHandler::run(): Called"); 

			iUserHandler.onUserLoginComplete();
			
			System.out.println("LoginCompletionHandler::run(): Exiting."); 
		}
		
	}
}
