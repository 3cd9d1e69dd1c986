/*
 * Turns the service's XML replies into sessions, channel lists, recording lists and reply strings.
 * Every public method goes through parse, which reads the whole stream, closes it and gives the
 * root element, or null if the reply cannot be read. errorText treats that null as an error, so an
 * unreadable reply follows the same path as an error reply in each method. text reads a child
 * element's text, or "" when the child is missing. Each kind of reply shows its error in a
 * different way, as the comment on this class describes.
 */
package com.solvirel.anbdroid.util;

import android.util.Log;

import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.dto.DVRDTO;
import com.solvirel.anbdroid.dto.UserSession;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the service's XML replies. An error reply is <error>Error: text</error>: its text becomes
 * a failed login's session id, a response's text, or, for the channel lists, the reason kept in
 * GlobalSettings' error message while null is returned.
 */
public final class XMLParserSolvirelService {
	private static String tagAppClass = "XMLParserSolvirelService";

	public static UserSession parseUserSessionServerResponse(InputStream stream) {
		Element root = parse(stream);
		String error = errorText(root);
		// On an error, the session id holds the error text and the first name stays null. For
		// example, <error>Error: Wrong email or password</error> gives that sentence as the
		// session id.
		UserSession session = new UserSession("", "", (error != null ? error : text(root, "sid")));
		if (error == null) {
			session.setFirstName(text(root, "firstName"));
		}
		return session;
	}

	public static String parseUserLogoutServerResponse(InputStream stream) {
		return parseResponse(stream);
	}

	public static String parseUserAddRemoveFavoritesServerResponse(InputStream stream) {
		return parseResponse(stream);
	}

	public static String parseUserKeepAliveServerResponse(InputStream stream) {
		return parseResponse(stream);
	}

	public static ArrayList<ChannelDTO> parseUserSubscribedChanelsServerResponse(InputStream stream) {
		return parseChannels(stream);
	}

	public static ArrayList<ChannelDTO> parseChannelsListingServerResponse(InputStream stream) {
		return parseChannels(stream);
	}

	/**
	 * Never null: an error reply gives an empty list.
	 */
	public static ArrayList<DVRDTO> parseChannelsDvrListServerResponse(InputStream stream) {
		ArrayList<DVRDTO> dvrList = new ArrayList<DVRDTO>();
		Element root = parse(stream);
		// An unreadable reply also returns here, because errorText gives its fixed message when
		// root is null.
		if (errorText(root) != null) {
			return dvrList;
		}
		// getElementsByTagName searches all descendants, so recordings are found at any depth of
		// nesting.
		NodeList items = root.getElementsByTagName("recording");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			DVRDTO dvr = new DVRDTO();
			dvr.setDvrId(text(item, DVRPropertyNames.ID));
			dvr.setDvrName(text(item, DVRPropertyNames.NAME));
			dvr.setDvrDescription(text(item, DVRPropertyNames.DESCRIPTION));
			dvr.setDvrHDLogoURL(text(item, DVRPropertyNames.LOGO_HD_URL));
			dvr.setDvrSDLogoURL(text(item, DVRPropertyNames.LOGO_SD_URL));
			dvr.setDvrHLSStreamURL(text(item, DVRPropertyNames.STREAM_URL_HLS));
			dvrList.add(dvr);
		}
		return dvrList;
	}

	private static ArrayList<ChannelDTO> parseChannels(InputStream stream) {
		Element root = parse(stream);
		String error = errorText(root);
		if (error != null) {
			// This is the only place where these two public methods report an error. Callers must
			// read GlobalSettings' error message when they get null.
			GlobalSettings.setErrMessage(error);
			return null;
		}
		ArrayList<ChannelDTO> channels = new ArrayList<ChannelDTO>();
		NodeList items = root.getElementsByTagName("channel");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			ChannelDTO channel = new ChannelDTO();
			channel.setChannelId(text(item, ChannelPropertyNames.ID));
			channel.setChannelName(text(item, ChannelPropertyNames.NAME));
			channel.setChannelDescription(text(item, ChannelPropertyNames.DESCRIPTION));
			channel.setChannelCategory(text(item, ChannelPropertyNames.CATEGORY));
			channel.setChannelCategoryLogoURL(text(item, ChannelPropertyNames.CATEGORY_ICON));
			channel.setChannelCountry(text(item, ChannelPropertyNames.COUNTRY));
			channel.setChannelCountryLogoURL(text(item, ChannelPropertyNames.COUNTRY_ICON));
			channel.setChannelHDLogoURL(text(item, ChannelPropertyNames.LOGO_HD_URL));
			channel.setChannelSDLogoURL(text(item, ChannelPropertyNames.LOGO_SD_URL));
			channel.setChannelRTSPStreamURL(text(item, ChannelPropertyNames.STREAM_URL_RTSP));
			channel.setChannelHLSStreamURL(text(item, ChannelPropertyNames.STREAM_URL_HLS));
			channel.setChannelDVRListURL(text(item, ChannelPropertyNames.DVR_LIST_URL));
			channel.setChannelIsFree(text(item, ChannelPropertyNames.IS_FREE));
			channel.setChannelIsFavorite(text(item, ChannelPropertyNames.IS_FAVORITE));
			channels.add(channel);
		}
		return channels;
	}

	private static String parseResponse(InputStream stream) {
		Element root = parse(stream);
		String error = errorText(root);
		// For a reply that is not an error, the result is the root's whole text content, that is,
		// all descendant text joined together.
		return (error != null ? error : root.getTextContent());
	}

	/**
	 * The error text of an error reply, or of a reply that could not be read; null otherwise.
	 */
	private static String errorText(Element root) {
		if (root == null) {
			// This message lets callers treat a reply that could not be read the same as an error
			// reply.
			return "Error: Invalid reply from Server";
		}
		// Only the root's tag is checked, so an error element nested inside another root is not
		// detected.
		return (root.getTagName().equals("error") ? root.getTextContent() : null);
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		// Only the first match is used. Because the search covers all descendants, a same-named
		// tag deeper inside the item can match. A missing tag gives "", never null.
		return (nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "");
	}

	/**
	 * Reads the whole reply and closes the stream, which hands the connection back to the client.
	 */
	private static Element parse(InputStream stream) {
		try {
			// A new factory and builder are made on each call, so concurrent parses on different
			// threads do not share a builder.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
		} catch (Exception e) {
			Log.e(tagAppClass, "parse():: " + e);
			return null;
		} finally {
			try {
				// The stream is closed in finally, so it is closed both when parsing succeeds and
				// when it fails.
				stream.close();
			} catch (Exception e) {
				Log.e(tagAppClass, "parse():: " + e);
			}
		}
	}
}
