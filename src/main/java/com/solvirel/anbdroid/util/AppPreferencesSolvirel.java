/*
 * Gives static access to one private SharedPreferences file that holds the remembered email,
 * password and remember-me flag. initializeAppPreference must run before any getter or setter,
 * because until then both the preferences and the editor are null.
 */
package com.solvirel.anbdroid.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferencesSolvirel {

	private static SharedPreferences appPrefs;
	private static SharedPreferences.Editor prefsEditor;
	
	//Hardcoded Names of the SharedPreferences
	private static final String prefName = "com.solvirel.nrb.android.preferences"; //The SharedPreferences Name
	
	private static final String email = "email"; // Stores User Email Preference Value
	private static final String password = "password"; // Stores User Password Preference Value
	private static final String rememberMe = "rememberMe"; // Stores Remember Me Preference Value
	

	/**
	 * Only the first call opens the file; later calls keep the first context's preferences and
	 * change nothing.
	 */
	public static void initializeAppPreference(Context buildContext) {
		if(appPrefs == null) {
			appPrefs = buildContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			// One editor is kept and reused by all three setters.
			prefsEditor = appPrefs.edit();
		}
	}
	
	//Getter Functions
	public static boolean getRememberMe(boolean defaultValue) {
		// The given default is returned when the key has never been stored.
		return appPrefs.getBoolean(rememberMe, defaultValue);
	}
	
	public static String getEmail(String defaultValue) {
		return appPrefs.getString(email, defaultValue);
	}
	
	public static String getPassword(String defaultValue) {
		return appPrefs.getString(password, defaultValue);
	}
	
	//Setter Functions
	public static void setRememberMe(boolean isRemember) {
		prefsEditor.putBoolean(rememberMe, isRemember);
		// commit writes to storage synchronously before it returns, so each setter blocks the
		// calling thread for one write.
		prefsEditor.commit();
	}
	
	public static void setEmail(String value) {
		prefsEditor.putString(email, value);
		prefsEditor.commit();
	}
	
	public static void setPassword(String value) {
		prefsEditor.putString(password, value);
		prefsEditor.commit();
	}
	
	
}
