/*
 * Holds the XML tag names read for each channel in the service's replies.
 */
package com.solvirel.anbdroid.util;

public final class ChannelPropertyNames {

	//XML Tag Names
	public static final String ID = "id";
	
	public static final String NAME = "name";
	
	/**
	 * Channel items use the tag descr, while DVRPropertyNames uses description for the same kind
	 * of text.
	 */
	public static final String DESCRIPTION = "descr";

	public static final String CATEGORY = "category";

	public static final String CATEGORY_ICON = "categoryIcon";
	
	public static final String COUNTRY = "country";
	
	public static final String COUNTRY_ICON = "countryIcon";
	
	public static final String LOGO_HD_URL = "logoUrlHD";
	
	public static final String LOGO_SD_URL = "logoUrlSD";
	
	/**
	 * XML tag names are case-sensitive, so these mixed-case values, like the lowercase isfree,
	 * must match the service's tags exactly.
	 */
	public static final String STREAM_URL_RTSP = "RtspStreamURL";
	
	public static final String STREAM_URL_HLS = "HlsStreamURL";
	
	public static final String DVR_LIST_URL = "XMLURL";
	
	public static final String IS_FREE = "isfree";
	
	public static final String IS_FAVORITE = "isFavorite";
}
