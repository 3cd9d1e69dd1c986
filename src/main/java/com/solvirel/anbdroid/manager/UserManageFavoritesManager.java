/*
 * Adds a channel to, or removes it from, the user's favorites on the server, then reports back
 * through the command handler. The isAdding flag picks which UserSessionManager call is made, and
 * both calls use the global user. A reply that begins with Error is passed to showErrorDialog,
 * with the channel listing screen as its context. The handler's progress dialog is dismissed after
 * either outcome.
 */
package com.solvirel.anbdroid.manager;

import android.app.ProgressDialog;
import android.util.Log;

import com.solvirel.anbdroid.IAsyncCommandHandler;
import com.solvirel.anbdroid.IErrorHandler;
import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.util.GlobalSettings;

public class UserManageFavoritesManager implements Runnable {

	private IAsyncCommandHandler commandHandler;
	private ProgressDialog initializingDialog;
	private String sessionId;
	private ChannelDTO channel;
	private boolean isAdding;
	
	
	/**
	 * parentActivity must also implement IErrorHandler, since run casts it to that interface when
	 * the server replies with an error; isAdding true means add, false means remove.
	 */
	public UserManageFavoritesManager(IAsyncCommandHandler parentActivity, String sessionId, ProgressDialog initializingDialog, boolean isAdding, ChannelDTO selectedChannel) {
		this.commandHandler = parentActivity;
		this.sessionId = sessionId;
		this.initializingDialog = initializingDialog;
		this.isAdding = isAdding;
		this.channel = selectedChannel;
	}
	
	@Override
	public void run() {
		System.out.println("UserManageFavoritesManager::run(): Called for isAdding " + isAdding);
		String serverResponse;
		// Exactly one server call is made per run, and its reply string is kept in serverResponse
		// for the error check below.
		if(isAdding) {
			Log.i("UserManageFavoritesManager::run()", " Proceeding with Adding to Favorites");
			String addToFavServerResponse = UserSessionManager.getInstance().addChannelToFavorites(channel,GlobalSettings.getUser());
			Log.i("UserManageFavoritesManager::run()", " addToFavServerResponse " + addToFavServerResponse);
			serverResponse = addToFavServerResponse;
			System.out.println("UserManageFavoritesManager::run(): Exiting after Adding to Favorites...");
		}
		else {
			Log.i("UserManageFavoritesManager::run()", " Proceeding with Removal from Favorites");
			String removeFromFavServerResponse = UserSessionManager.getInstance().removeChannelFromFavorites(channel,GlobalSettings.getUser());
			Log.i("UserManageFavoritesManager::run()", " removeFromFavServerResponse " + removeFromFavServerResponse);
			serverResponse = removeFromFavServerResponse;
			System.out.println("UserManageFavoritesManager::run(): Exiting after Removal From Favorites...");
		}
		
		// A refused or failed call goes back to the toggle, which undoes its change and shows why.
		if (serverResponse.startsWith("Error")) {
			((IErrorHandler) commandHandler).showErrorDialog("Error", serverResponse, "OK", null, GlobalSettings.getRefActivityChListingScreen());
		}
		// dismissDialog runs whether the server call succeeded or not, and comes after any error
		// dialog has been requested.
		commandHandler.dismissDialog();
		System.out.println("UserManageFavoritesManager::run(): Exiting...");
		
		
	}

}
