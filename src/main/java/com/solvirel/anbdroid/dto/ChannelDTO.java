package com.solvirel.anbdroid.dto;

import java.util.ArrayList;

/**
 * Plain data holder for one channel; every value, including flags, is kept as a string.
 */
public class ChannelDTO implements Comparable<ChannelDTO> {

	private String channelName;
	private String channelId;
	private String channelDescription;
	private String channelCountry;
	private String channelCountryLogoURL;
	private String channelCategory;
	private String channelCategoryLogoURL;
	/**
	 * Holds "true" or "false" as text; FavoritesImageView reads it with parseBoolean and
	 * equalsIgnoreCase.
	 */
	private String channelIsFavorite;
	private String channelHDLogoURL;
	private String channelSDLogoURL;
	private String channelHLSStreamURL;
	private String channelRTSPStreamURL;
	private String channelDVRListURL;
	/**
	 * Also stored as text, so any check on it is string-based.
	 */
	private  String channelIsFree;

	/**
	 * Null until setDvrList is called; it is left out of equals and hashCode.
	 */
	private ArrayList<DVRDTO> dvrList;
	
	/**
	 * @return the channelIsFree
	 */
	public String getChannelIsFree() {
		return channelIsFree;
	}

	/**
	 * @param channelIsFree the channelIsFree to set
	 */
	public void setChannelIsFree(String channelIsFree) {
		this.channelIsFree = channelIsFree;
	}

	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}

	/**
	 * @param channelName the channelName to set
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

    /**
	 * @return the channelCountry
	 */
	public String getChannelCountry() {
		return channelCountry;
	}

	/**
	 * @param channelCountry the channelCountry to set
	 */
	public void setChannelCountry(String channelCountry) {
		this.channelCountry = channelCountry;
	}

	/**
	 * @return the channelCategory
	 */
	public String getChannelCategory() {
		return channelCategory;
	}

	/**
	 * @param channelCategory the channelCategory to set
	 */
	public void setChannelCategory(String channelCategory) {
		this.channelCategory = channelCategory;
	}


	/**
	 * @return the channelCountryLogoURL
	 */
	public String getChannelCountryLogoURL() {
		return channelCountryLogoURL;
	}

	/**
	 * @param channelCountryLogoURL the channelCountryLogoURL to set
	 */
	public void setChannelCountryLogoURL(String channelCountryLogoURL) {
		this.channelCountryLogoURL = channelCountryLogoURL;
	}

	/**
	 * @return the channelCategoryLogoURL
	 */
	public String getChannelCategoryLogoURL() {
		return channelCategoryLogoURL;
	}

	/**
	 * @param channelCategoryLogoURL the channelCategoryLogoURL to set
	 */
	public void setChannelCategoryLogoURL(String channelCategoryLogoURL) {
		this.channelCategoryLogoURL = channelCategoryLogoURL;
	}


	/**
	 * @return the channelIsFavorite
	 */
	public String getChannelIsFavorite() {
		return channelIsFavorite;
	}

	/**
	 * @param channelIsFavorite the channelIsFavorite to set
	 */
	public void setChannelIsFavorite(String channelIsFavorite) {
		this.channelIsFavorite = channelIsFavorite;
	}

	/**
	 * @return the channelHDLogoURL
	 */
	public String getChannelHDLogoURL() {
		return channelHDLogoURL;
	}

	/**
	 * @param channelHDLogoURL the channelHDLogoURL to set
	 */
	public void setChannelHDLogoURL(String channelHDLogoURL) {
		this.channelHDLogoURL = channelHDLogoURL;
	}

	/**
	 * @return the channelSDLogoURL
	 */
	public String getChannelSDLogoURL() {
		return channelSDLogoURL;
	}

	/**
	 * @param channelSDLogoURL the channelSDLogoURL to set
	 */
	public void setChannelSDLogoURL(String channelSDLogoURL) {
		this.channelSDLogoURL = channelSDLogoURL;
	}

	/**
	 * @return the channelHLSStreamURL
	 */
	public String getChannelHLSStreamURL() {
		return channelHLSStreamURL;
	}

	/**
	 * @param channelHLSStreamURL the channelHLSStreamURL to set
	 */
	public void setChannelHLSStreamURL(String channelHLSStreamURL) {
		this.channelHLSStreamURL = channelHLSStreamURL;
	}

	/**
	 * @return the channelRTSPStreamURL
	 */
	public String getChannelRTSPStreamURL() {
		return channelRTSPStreamURL;
	}

	/**
	 * @param channelRTSPStreamURL the channelRTSPStreamURL to set
	 */
	public void setChannelRTSPStreamURL(String channelRTSPStreamURL) {
		this.channelRTSPStreamURL = channelRTSPStreamURL;
	}

	/**
	 * @return the channelDVRListURL
	 */
	public String getChannelDVRListURL() {
		return channelDVRListURL;
	}

	/**
	 * @param channelDVRListURL the channelDVRListURL to set
	 */
	public void setChannelDVRListURL(String channelDVRListURL) {
		this.channelDVRListURL = channelDVRListURL;
	}

	/**
	 * @return the dvrList
	 */
	public ArrayList<DVRDTO> getDvrList() {
		return dvrList;
	}

	/**
	 * @param dvrList the dvrList to set
	 */
	public void setDvrList(ArrayList<DVRDTO> dvrList) {
		this.dvrList = dvrList;
	}

	/**
	 * @return the channelDescription
	 */
	public String getChannelDescription() {
		return channelDescription;
	}

	/**
	 * @param channelDescription the channelDescription to set
	 */
	public void setChannelDescription(String channelDescription) {
		this.channelDescription = channelDescription;
	}

	/**
	 * Uses only channelId and channelName, matching equals, so equal channels hash alike and other
	 * fields may change without breaking hashed collections.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((channelId == null) ? 0 : channelId.hashCode());
		// Example: id and name both null gives 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result
				+ ((channelName == null) ? 0 : channelName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance is never equal to a ChannelDTO.
		if (getClass() != obj.getClass())
			return false;
		ChannelDTO other = (ChannelDTO) obj;
		// Two null ids count as equal; a null and a non-null id do not.
		if (channelId == null) {
			if (other.channelId != null)
				return false;
		} else if (!channelId.equals(other.channelId))
			return false;
		if (channelName == null) {
			if (other.channelName != null)
				return false;
		} else if (!channelName.equals(other.channelName))
			return false;
		return true;
	}

	/**
	 * Orders by name only, so two channels with the same name and different ids compare as 0 while
	 * equals is false; a null name on this channel throws.
	 */
	@Override
	public int compareTo(ChannelDTO another) {

		return this.channelName.compareTo(another.getChannelName());
	}

	@Override
	public String toString() {
		return "ChannelDTO [channelName=" + channelName + ", channelId="
				+ channelId + ", channelDescription=" + channelDescription
				+ ", channelCountry=" + channelCountry
				+ ", channelCountryLogoURL=" + channelCountryLogoURL
				+ ", channelCategory=" + channelCategory
				+ ", channelCategoryLogoURL=" + channelCategoryLogoURL
				+ ", channelIsFavorite=" + channelIsFavorite
				+ ", channelHDLogoURL=" + channelHDLogoURL
				+ ", channelSDLogoURL=" + channelSDLogoURL
				+ ", channelHLSStreamURL=" + channelHLSStreamURL
				+ ", channelRTSPStreamURL=" + channelRTSPStreamURL 
				+ ", channelDVRListURL=" + channelDVRListURL 
				+ ", channelIsFree=" +channelIsFree 
				+ ", dvrList=" + dvrList + "]";
	}




		
	
}
