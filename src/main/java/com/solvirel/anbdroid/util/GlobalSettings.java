/*
 * Holds process-wide app state in static fields: the logged-in UserSession, the current screen and
 * selected channel or DVR item, playback modes, the channel lists, the channel listing activity
 * and the keep-alive thread. Any class reads and writes these through the static accessors, so a
 * value set by one screen or worker thread is what the next one sees. Only the keep-alive thread
 * and the logging-out flag are guarded by the class lock; the other fields use plain reads and
 * writes.
 */
package com.solvirel.anbdroid.util;

import com.solvirel.anbdroid.ChannelListingScreenActivity;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.dto.UserSession;

import java.util.ArrayList;

public final class GlobalSettings {

	/**
	 * Screen ids numbered 1 to 5; setScreenLevel stores any int without checking it against them.
	 */
	public static final int SPLASH_SCREEN = 1;
	public static final int LOGIN_SCREEN = 2;
	public static final int CHANNELS_LISTING_SCREEN = 3;
	public static final int DVR_LISTING_SCREEN = 4;
	public static final int VIDEO_PLAYER_SCREEN = 5;
	
	/**
	 * Null until setUser is called; UserLogoutManager and UserManageFavoritesManager pass it
	 * straight to UserSessionManager.
	 */
	private static UserSession user;
	
	/**
	 * Starts at 0, which matches none of the screen ids above.
	 */
	private static int screenLevel;
	
	private static int selectedChannel;
	
	private static int selectedDVRItem;
	
	private static boolean isChannelListingLoadedFromSplashScreen;
	
	/**
	 * Holds the listing activity object itself, which UserManageFavoritesManager passes as the
	 * context for its error dialog; it stays referenced until another value or null replaces it.
	 */
	private static ChannelListingScreenActivity refActivityChListingScreen;
	
	private static boolean isPlayingDVR;
	
	/**
	 * Starts as empty text rather than null, so getErrMessage returns a usable string until
	 * something else is set.
	 */
	private static String errMessage = "";
	
	private static boolean isLoggingOut;
	
	/**
	 * Read and written only inside synchronized methods, so the null check and the clearing in
	 * stopUserKeepAliveThread happen as one step.
	 */
	private static Thread userKeepAliveThread;
	
	private static String deviceUDID = "";
	
	private static ArrayList<ChannelDTO> arrayActiveChannelsList;
	
	private static ArrayList<ChannelDTO> arrayDefaultChannelsList;
	
	private static boolean isPlayingFavorites;
	
	public static boolean isChannelListingLoadedFromSplashScreen() {
		return isChannelListingLoadedFromSplashScreen;
	}

	public static void setChannelListingLoadedFromSplashScreen(
			boolean isChannelListingLoadedFromSplashScreen) {
		GlobalSettings.isChannelListingLoadedFromSplashScreen = isChannelListingLoadedFromSplashScreen;
	}

	public static ChannelListingScreenActivity getRefActivityChListingScreen() {
		return refActivityChListingScreen;
	}

	public static void setRefActivityChListingScreen(
			ChannelListingScreenActivity refActivityChListingScreen) {
		GlobalSettings.refActivityChListingScreen = refActivityChListingScreen;
	}

	public static UserSession getUser() {
		return user;
	}

	public static void setUser(UserSession user) {
		GlobalSettings.user = user;
	}

	public static int getScreenLevel() {
		return screenLevel;
	}

	public static void setScreenLevel(int screenLevel) {
		GlobalSettings.screenLevel = screenLevel;
	}

	public static int getSelectedChannel() {
		return selectedChannel;
	}

	public static void setSelectedChannel(int selectedChannel) {
		GlobalSettings.selectedChannel = selectedChannel;
	}

	public static int getSelectedDVRItem() {
		return selectedDVRItem;
	}

	public static void setSelectedDVRItem(int selectedDVRItem) {
		GlobalSettings.selectedDVRItem = selectedDVRItem;
	}
	
	public static String getErrMessage() {
		return errMessage;
	}

	public static void setErrMessage(String errMessage) {
		GlobalSettings.errMessage = errMessage;
	}

	public static synchronized Thread getUserkeepalivethread() {
		return userKeepAliveThread;
	}

	public static synchronized void setUserKeepAliveThread(Thread userKeepAliveThread) {
		GlobalSettings.userKeepAliveThread = userKeepAliveThread;
	}

	public static synchronized void stopUserKeepAliveThread() {
		if(userKeepAliveThread != null) {
			// interrupt only sets the thread's interrupt status or wakes it from a blocking wait;
			// the thread ends only if its own code reacts to that.
			userKeepAliveThread.interrupt();
			// Clearing the reference makes a second stop call do nothing and lets
			// setUserKeepAliveThread register a new thread.
			userKeepAliveThread = null;
		}
	}

	public static boolean isPlayingDVR() {
		return isPlayingDVR;
	}

	public static void setPlayingDVR(boolean isPlayingDVR) {
		GlobalSettings.isPlayingDVR = isPlayingDVR;
	}

	public static synchronized boolean isLoggingOut() {
		return isLoggingOut;
	}

	/**
	 * Synchronized like isLoggingOut, so a value set on a worker thread is seen by the next reader
	 * on any thread.
	 */
	public static synchronized void setLoggingOut(boolean isLoggingOut) {
		GlobalSettings.isLoggingOut = isLoggingOut;
	}

	public static String getDeviceUDID() {
		return deviceUDID;
	}

	public static void setDeviceUDID(String deviceUDID) {
		GlobalSettings.deviceUDID = deviceUDID;
	}
	
	public static void unSetArrayActiveChannelsList() {
		// After this, getArrayActiveChannelsList returns null until a new list is set; the default
		// list is left as it is.
		GlobalSettings.arrayActiveChannelsList = null;
	}

	public static boolean isPlayingFavorites() {
		return isPlayingFavorites;
	}

	public static void setPlayingFavorites(boolean isPlayingFavorites) {
		GlobalSettings.isPlayingFavorites = isPlayingFavorites;
	}

	public static ArrayList<ChannelDTO> getArrayActiveChannelsList() {
		return arrayActiveChannelsList;
	}

	public static void setArrayActiveChannelsList(
			ArrayList<ChannelDTO> arrayActiveChannelsList) {
		// Stores the caller's list object itself, so later changes made to it through either
		// reference are seen by both.
		GlobalSettings.arrayActiveChannelsList = arrayActiveChannelsList;
	}

	public static ArrayList<ChannelDTO> getArrayDefaultChannelsList() {
		return arrayDefaultChannelsList;
	}

	public static void setArrayDefaultChannelsList(
			ArrayList<ChannelDTO> arrayDefaultChannelsList) {
		GlobalSettings.arrayDefaultChannelsList = arrayDefaultChannelsList;
	}
	
	
}
