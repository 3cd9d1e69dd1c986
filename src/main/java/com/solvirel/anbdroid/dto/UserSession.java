package com.solvirel.anbdroid.dto;

import java.util.ArrayList;

/**
 * The logged in user: credentials, the session the server gave (or, for a failed login, the
 * server's error text in its place), the first name and the channels of the user's plan.
 */
public class UserSession {

	private String email;
	private String password;
	/**
	 * For a refused login this holds the server's error text, so a non-null value does not prove
	 * there is a session.
	 */
	private String sessionID;
	private String firstName;
	/**
	 * Null until a channel fetch succeeds, and again after unSetUserSubscribedChannels.
	 */
	private ArrayList<ChannelDTO> userSubscribedChannels;

	/**
	 * The parser builds it with empty email and password; the setters fill them in.
	 */
	public UserSession(String email, String password, String sessionID) {
		this.email = email;
		this.password = password;
		this.sessionID = sessionID;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public ArrayList<ChannelDTO> getUserSubscribedChannels() {
		return userSubscribedChannels;
	}

	public void setUserSubscribedChannels(ArrayList<ChannelDTO> userSubscribedChannels) {
		this.userSubscribedChannels = userSubscribedChannels;
	}

	public void unSetUserSubscribedChannels() {
		this.userSubscribedChannels = null;
	}
}
