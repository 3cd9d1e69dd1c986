package com.solvirel.anbdroid.dao;

import android.util.Log;

import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.dto.DVRDTO;
import com.solvirel.anbdroid.dto.UserSession;
import com.solvirel.anbdroid.service_access_layer.SolvirelClient;
import com.solvirel.anbdroid.util.GlobalSettings;
import com.solvirel.anbdroid.util.XMLParserSolvirelService;

import java.io.InputStream;
import java.util.ArrayList;

/***
 * Class: UserSessionManager
 * 
 * This is a sort of a interface class that will take calls from the various GUI screens that 
 * the android handset will render (i,e Presentation layer), and conacts the ANB server to get 
 * the various services exposed by them.
 * 
 * This class sort of provides the Business Logic layer abstraction for the Android application.
 */
public class UserSessionManager {
	
	private String email;
	private String password;
	private String sessionId;
	private String deviceUDID;
	
	
	private static UserSessionManager instance = null;
	
	/**
	 * Fields start as empty strings rather than null; deviceUDID stays null when this constructor
	 * is used.
	 */
	private UserSessionManager()
	{
		email = "";
		password = "";
		sessionId = "";
	}
	
	private UserSessionManager(String email,String password)
	{
		this.email = email;
		this.password = password;
		this.sessionId = "";
	}
	
	private UserSessionManager(String email,String password,String deviceUDID)
	{
		this.email = email;
		this.password = password;
		this.sessionId = "";
		this.deviceUDID = deviceUDID;
	}
	// The usual singleton design pattern
	public static UserSessionManager getInstance()
	{
		if(instance == null)
			instance = new UserSessionManager();
			
		return instance;
	}
	
	/**
	 * When an instance already exists the credentials are overwritten in place, so every holder of
	 * the singleton sees the new values; the session id is left unchanged.
	 */
	public static UserSessionManager getInstance(String email,String password,String deviceUDID)
	{
		if(instance == null)
			instance = new UserSessionManager( email, password, deviceUDID);
		else
		{
			instance.setEmail(email);
			instance.setDeviceUDID(deviceUDID);
			instance.setPassword(password);
		}
			
		return instance;
	}
	
	/**
	 * Never returns null: a failed connection produces a UserSession built with the error text.
	 */
	public UserSession doUserLogin()
	{
		
		// Fire off the server login request
	   InputStream result =  SolvirelClient.loginUser(this.email, this.password,this.deviceUDID);
	    if(result != null)
	    {
		  // The parsed session is given the local email and password after parsing, overriding
		  // whatever the parser set.
		  UserSession userSession = XMLParserSolvirelService.parseUserSessionServerResponse(result);
		  userSession.setEmail(this.email);
		  userSession.setPassword(this.password);
		  Log.i("UserSessionManager", userSession.toString());
		  return userSession;
	    }else
	    	return new UserSession(this.email,this.password,"Error: Error in connecting to Server");
	}
	
	/**
	 * Returns an "Error:" prefixed string for no session or no connection, otherwise the parsed
	 * server reply.
	 */
	public String doUserLogout(UserSession userSession)
	{
		String logoutString;
		
		if(userSession == null)
			return "Error:: No User logged in";
		
		this.sessionId = userSession.getSessionID();
		// Fire off the server logout request
		InputStream result = SolvirelClient.logoutUser(this.sessionId);
		if(result != null)
		{
			logoutString =  XMLParserSolvirelService.parseUserLogoutServerResponse(result);
			// clear out the Session ID
			userSession.setSessionID("");// User is still valid, but the 
			// session isn't so clear out the session which will avoid the context
			// from being reused accidentally.
			Log.i("UserSessionManager", userSession.toString());
			return logoutString;

		}
		else
			return "Error: Error in connecting to Server";
		

	}

	/**
	 * Each call copies the session id into this shared instance, so the last call decides what
	 * getSessionId returns.
	 */
	public String addChannelToFavorites(ChannelDTO channel,UserSession session)
	{
		String response;
		
		
		this.sessionId = session.getSessionID();
		// Fire off the server add to favorites request
		InputStream result = SolvirelClient.addChannelToFavorites(this.sessionId, channel.getChannelId());
		if(result != null)
		{
			response =  XMLParserSolvirelService.parseUserAddRemoveFavoritesServerResponse(result);
			
			Log.i("UserSessionManager", session.toString());
			return response;

		}
		else
			return "Error: Error in connecting to Server";
		
	}
	
	public String removeChannelFromFavorites(ChannelDTO channel,UserSession session)
	{
        String response;
		
		
		this.sessionId = session.getSessionID();
		// Fire off the server remove from favorites request
		InputStream result = SolvirelClient.removeChannelFromFavorites(this.sessionId, channel.getChannelId());
		if(result != null)
		{
			response =  XMLParserSolvirelService.parseUserAddRemoveFavoritesServerResponse(result);
			
			Log.i("UserSessionManager", session.toString());
			return response;

		}
		else
			return "Error: Error in connecting to Server";
	}
	
	/**
	 * Returns null when the server is unreachable or answers with an error, with the reason in
	 * GlobalSettings' error message, as distinct from an empty list parsed from a reply.
	 */
	public ArrayList<ChannelDTO> getUserSubscribedChannels(UserSession session)
	{
		ArrayList<ChannelDTO> channelsList;
		
		this.sessionId = session.getSessionID();
		// Fire off the server user channels request
		InputStream result = SolvirelClient.getUserChannels(this.sessionId);
		if(result != null)
		{
			channelsList =  XMLParserSolvirelService.parseUserSubscribedChanelsServerResponse(result);
			
			return channelsList;

		}
		else
		{
			GlobalSettings.setErrMessage("Error: Error in connecting to Server");
			return null;
		}
	}
	
	public ArrayList<ChannelDTO> getChannelsListing()
	{
		ArrayList<ChannelDTO> channelsList;
		

		// Fire off the server for channels listing request
		InputStream result = SolvirelClient.getChannelsListing();
		if(result != null)
		{
			channelsList =  XMLParserSolvirelService.parseChannelsListingServerResponse(result);
			
			return channelsList;

		}
		else
		{
			GlobalSettings.setErrMessage("Error: Error in connecting to Server");
			return null;
		}
	}
	
	public ArrayList<DVRDTO> getChannelsDVRList(UserSession session,String dvrListingURL)
	{

		this.sessionId = session.getSessionID();
		// Fire off the server for channel DVR request
		InputStream result = SolvirelClient.getDVRListForChannel(this.sessionId, dvrListingURL);
		if(result != null)
		{
			ArrayList<DVRDTO> dvrList =  XMLParserSolvirelService.parseChannelsDvrListServerResponse(result);
		    // Assumes the parser returns a list, not null; a null list throws here.
		    Log.i("UserSessionManager::getChannelsDVRList():",""+String.valueOf(dvrList.size()));
			return dvrList;
		}
		else
		{
			GlobalSettings.setErrMessage("Error: Error in connecting to Server");
			return null;
		}
	}
	
	/**
	 * Takes the session id directly and does not store it, unlike the other calls.
	 */
	public String sendKeepAlive(String sessionID)
	{
		String response;
		
		// Fire off the server keep alive call
		InputStream result = SolvirelClient.keepAliveUser(sessionID);
		if(result != null)
		{
			response =  XMLParserSolvirelService.parseUserKeepAliveServerResponse(result);
		    Log.i("sendKeepAlive(): response", response);
			return response;
		}
		else
			return "Error: Error in connecting to Server";
	}
	
	/////////////////////////////////////////////////////////////////////////////
	
	//getters and setters
	
	/////////////////////////////////////////////////////////////////////////////


	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}


	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}


	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}


	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}


	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}


	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the deviceUDID
	 */
	public String getDeviceUDID() {
		return deviceUDID;
	}

	/**
	 * @param deviceUDID the deviceUDID to set
	 */
	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	/**
	 * The password is included in the text, so anything that logs this output writes it out.
	 */
	@Override
	public String toString() {
		return "UserSessionManager [email=" + email + ", password=" + password
				+ ", sessionId=" + sessionId + "]";
	}
	
	
}
