/*
 * Wraps the streaming service's HTTP API. Each public method builds one request, sends it through
 * a single shared HttpClient created on first use, and hands the caller the body stream of the
 * reply. Login, logout, keep-alive and the full channel listing are posted as form fields to the
 * base URL. Favorites, subscribed channels and DVR listings are fetched with GET, using URL
 * templates filled in by String.format. A non-200 status or an I/O failure makes the private
 * helpers return null, and the public methods catch the resulting exception and return null too;
 * the caller owns any returned stream and should read and close it.
 */
package com.solvirel.anbdroid.service_access_layer;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SolvirelClient {
	
	// The setting solvirel.service.url points the app at another server, such as the stand-in in stubs/.
	private static final String serviceBaseURL = System.getProperty("solvirel.service.url", "http://www.streaming-service.example/xml/anb/android/service.php?");
	
	/**
	 * Filled with the session id, e.g. sid abc gives the base URL followed by
	 * operation=getSubscribedPlanChannels&sid=abc.
	 */
	private static final String getSubscribedChannelsRequestURL = serviceBaseURL + "operation=getSubscribedPlanChannels&sid=%s";
	
	/**
	 * channelId fills the first %s and sid the second, while the public methods take sessionId as
	 * their first argument.
	 */
	private static final String removeFromFavoritesRequestURL = serviceBaseURL + "operation=removeChannelFromUserFavorites&channelId=%s&sid=%s";
	
	private static final String addToFavoritesRequestURL = serviceBaseURL + "operation=addChannelToUserFavorites&channelId=%s&sid=%s";
	
	/**
	 * 1.5 * 8000 = 12000 ms allowed for opening a connection.
	 */
	private static final int HTTP_CONNECT_TIMEOUT = (int) (1.5 * 8000);
	/**
	 * 2.625 * 8000 = 21000 ms allowed without reply data before a read fails.
	 */
	private static final int HTTP_RECEIVE_TIMEOUT = (int) (2.625 * 8000);
	/**
	 * 12000 ms; passed to ConnManagerParams.setTimeout below, which bounds how long a request
	 * waits to get a connection from the connection manager.
	 */
	private static final int HTTP_SEND_TIMEOUT = (int) (1.5 * 8000);
	
	/**
	 * Created on first use by getHttpClient and then reused for every request in the process.
	 */
	private static HttpClient singularHttpClientInst;
	
	/** get the HttpClient or if new then create and return **/
	private static synchronized HttpClient getHttpClient()
	{
		// getHttpClient is static synchronized, so two threads reaching it first at the same
		// moment still build only one client.
		if(null==singularHttpClientInst)
		{
			// The login, keep-alive, favorites and listing threads share this client, so its
			// connections come from a pool that serves several calls at once.
			singularHttpClientInst = new DefaultHttpClient(new PoolingClientConnectionManager());
		     // Create and initialize HTTP parameters
		     HttpParams params = singularHttpClientInst.getParams();
		     // Set the timeout in milliseconds until a connection is established.
		     HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECT_TIMEOUT);
		     // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		     HttpConnectionParams.setSoTimeout(params, HTTP_RECEIVE_TIMEOUT);
		     ConnManagerParams.setTimeout(params, HTTP_SEND_TIMEOUT);
		}
		return singularHttpClientInst; 
	}
	
	/**
	 * Performs a GET and returns the response only for status 200; any other status, or an
	 * exception from execute, gives null, with the body of a rejected reply already consumed.
	 */
	private static HttpResponse getHttpResponseForURL(String urlToAccess) {
		
		HttpResponse httpResponse = null;
		
		HttpGet requestGET;
		requestGET = new HttpGet(urlToAccess);

		HttpClient client = getHttpClient();

		try {
			httpResponse = client.execute(requestGET);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			{
				Log.e("getHttpResponseForURL()", "HTTP error, invalid server status code: " + httpResponse.getStatusLine());
				// The unread reply would keep its connection out of the pool, until later calls find none free.
				EntityUtils.consumeQuietly(httpResponse.getEntity());
				httpResponse = null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return httpResponse;
	}
	
	/**
	 * POST counterpart: the pairs are sent URL-encoded as the request body
	 * (application/x-www-form-urlencoded), with the same null-on-failure rule as the GET helper.
	 */
	private static HttpResponse getHttpResponseForURL(String urlToAccess, List<NameValuePair> parameters) {
		
		HttpResponse httpResponse = null;
		
		try {
			HttpClient client = getHttpClient();
			HttpPost postRequest = new HttpPost(urlToAccess);
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(parameters);
            postRequest.setEntity(urlEncodedFormEntity);
			httpResponse = client.execute(postRequest);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			{
				Log.e("getHttpResponseForURL()", "HTTP error, invalid server status code: " + httpResponse.getStatusLine());
				// The unread reply would keep its connection out of the pool, until later calls find none free.
				EntityUtils.consumeQuietly(httpResponse.getEntity());
				httpResponse = null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		return httpResponse;
	}
	
	/**
	 * Posts operation=userLogin; e.g. username ann and password pw go out as loginToken=ann:pw
	 * together with the device udid. When the helper returns null, getEntity throws, the catch
	 * absorbs it and the method returns null.
	 */
	public static InputStream loginUser(String username, String password, String udid) {
		InputStream loginServiceResponseStream = null;
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
		parameters.add(new BasicNameValuePair("operation", "userLogin"));
		parameters.add(new BasicNameValuePair("loginToken", username + ":" + password));
		parameters.add(new BasicNameValuePair("udid", udid));
		
		try {
			HttpResponse httpResponse = getHttpResponseForURL(serviceBaseURL, parameters);
			loginServiceResponseStream = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return loginServiceResponseStream;
	}
	
	/**
	 * Synchronized on the class, as are addChannelToFavorites, removeChannelFromFavorites and
	 * keepAliveUser, so these four never overlap one another; the unsynchronized methods can still
	 * run alongside them.
	 */
	public synchronized static InputStream logoutUser(String sessionId) {
		InputStream serviceResponseStream = null;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
		parameters.add(new BasicNameValuePair("operation","logoutUser"));
		parameters.add(new BasicNameValuePair("sid",sessionId));
		try {
			HttpResponse httpResponse = getHttpResponseForURL(serviceBaseURL, parameters);
			serviceResponseStream = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceResponseStream;
	}

	public synchronized static InputStream addChannelToFavorites(String sessionId, String channelId) {
		InputStream addToFavServiceResponse = null;
		// Example: sessionId s1 and channelId 42 give the base URL followed by
		// operation=addChannelToUserFavorites&channelId=42&sid=s1.
		String addToFavUrl = String.format(addToFavoritesRequestURL,channelId,sessionId);
		
		try {
			HttpResponse httpResponse = getHttpResponseForURL(addToFavUrl);
			addToFavServiceResponse = httpResponse.getEntity().getContent();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return addToFavServiceResponse;
	}

	public synchronized static InputStream removeChannelFromFavorites(String sessionId, String channelId) {
		InputStream removeFromFavServiceResponse = null;
		// Same placement as the add request: channelId fills the first %s and sessionId the
		// second.
		String removeFromFavoritesURL = String.format(removeFromFavoritesRequestURL,channelId,sessionId);
		
		try {
			HttpResponse httpResponse = getHttpResponseForURL(removeFromFavoritesURL);
			removeFromFavServiceResponse = httpResponse.getEntity().getContent();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return removeFromFavServiceResponse;
	}

	/**
	 * Posts only operation=getChannels, so the listing is requested without a session id.
	 */
	public static InputStream getChannelsListing() {
		InputStream serviceResponseStream = null;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
		parameters.add(new BasicNameValuePair("operation","getChannels"));
		
		try {
			HttpResponse httpResponse = getHttpResponseForURL(serviceBaseURL, parameters);
			serviceResponseStream = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceResponseStream;
	}

	/**
	 * The session id travels in the query string of a GET here, not as a form field.
	 */
	public static InputStream getUserChannels(String sessionId) {
		InputStream serviceResponseStream = null;
		String requestURL = String.format(getSubscribedChannelsRequestURL, sessionId);
		try {
			HttpResponse httpResponse = getHttpResponseForURL(requestURL);
			serviceResponseStream = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceResponseStream;
	}

	/**
	 * dvrListingURL is requested exactly as given, with no base URL or session id added.
	 */
	public static InputStream getDVRListForChannel(String sessionId, String dvrListingURL) {
		InputStream serviceResponseStream = null;
		try {
			HttpResponse httpResponse = getHttpResponseForURL(dvrListingURL);
			serviceResponseStream = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceResponseStream;
	}

	/**
	 * Posts operation=keepAlive with the session id; since it is synchronized, it waits while a
	 * logout or favorites request holds the class lock.
	 */
	public synchronized static InputStream keepAliveUser(String sessionId) {
		InputStream serviceResponseStream = null;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
		parameters.add(new BasicNameValuePair("operation","keepAlive"));
		parameters.add(new BasicNameValuePair("sid",sessionId));
		try {
			HttpResponse httpResponse = getHttpResponseForURL(serviceBaseURL, parameters);
			serviceResponseStream = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceResponseStream;
	}
	
	
}
