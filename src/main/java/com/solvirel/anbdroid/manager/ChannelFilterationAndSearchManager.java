/*
 * Static, process-wide store of channels grouped by country and then by category, plus a favorites
 * list, logo URL maps and counters. reInitialize...() must run before any add or lookup, because
 * it creates the maps and list those methods dereference. deInitialize...() clears and nulls them,
 * after which the same calls throw NullPointerException until the next reInitialize. Channels
 * enter through addChannelForCountryBasedOnCategory, which also gathers favorites, and screens
 * read countries, categories and sorted channel lists back. Of the counters, only totalFavorites
 * is changed by this class; the other three hold whatever callers set.
 */
package com.solvirel.anbdroid.manager;

import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.util.GlobalSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ChannelFilterationAndSearchManager {
	private static  int totalCategories;
	private static  int totalCountries;
	private static  int totalChannels;//totalChanels for selected country
	private static  int totalFavorites;
	/**
	 * Favorites in insertion order, free of duplicates as judged by ChannelDTO.equals; its size
	 * matches totalFavorites as long as only this class's add and remove methods change it.
	 */
	private static  ArrayList<ChannelDTO> arrayFavorites;
	/**
	 * Logo URLs keyed by country name here and by category name below; an unknown key gives null.
	 */
	private static  HashMap<String, String> hMapCountryLogoURL;
	private static  HashMap<String, String>hMapCategoryLogoURL;
	private static HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries; //List of countries containing categories containing channels
	
	/**
	 * Replaces each container with a new empty one instead of clearing it, so lists and key sets
	 * handed out earlier keep their old contents.
	 */
	public static void reInitializeChannelFilterationAndSearchManager() {
		System.out.println("ChannelFilterationAndSearchManager::reInitializeChannelFilterationAndSearchManager(): Called...");
		
		ChannelFilterationAndSearchManager.totalCategories = 0;
		totalCountries = 0;
		totalChannels = 0;//totalChanels for selected country
		totalFavorites = 0;
		ChannelFilterationAndSearchManager.arrayFavorites = new ArrayList<ChannelDTO>();
		ChannelFilterationAndSearchManager.hMapCountryLogoURL = new HashMap<String, String>();
		ChannelFilterationAndSearchManager.hMapCategoryLogoURL = new HashMap<String, String>();
		ChannelFilterationAndSearchManager.hMapCountries = new HashMap<String, HashMap<String, ArrayList<ChannelDTO>>>();
		
		System.out.println("ChannelFilterationAndSearchManager::reInitializeChannelFilterationAndSearchManager(): Exiting...");
	}
	
	/**
	 * Clears each container before dropping it, so lists or key sets obtained earlier are emptied
	 * as well.
	 */
	public static void deInitializeChannelFilterationAndSearchManager() {
		System.out.println("ChannelFilterationAndSearchManager::deInitializeChannelFilterationAndSearchManager(): Called...");
		
		ChannelFilterationAndSearchManager.totalCategories = 0;
		totalCountries = 0;
		totalChannels = 0;//totalChanels for selected country
		totalFavorites = 0;
		if (ChannelFilterationAndSearchManager.arrayFavorites != null) {
			ChannelFilterationAndSearchManager.arrayFavorites.clear();
			ChannelFilterationAndSearchManager.arrayFavorites = null;
		}
		if (ChannelFilterationAndSearchManager.hMapCountryLogoURL != null) {
			ChannelFilterationAndSearchManager.hMapCountryLogoURL.clear();
			ChannelFilterationAndSearchManager.hMapCountryLogoURL = null;
		}
		if (ChannelFilterationAndSearchManager.hMapCategoryLogoURL != null) {
			ChannelFilterationAndSearchManager.hMapCategoryLogoURL.clear();
			ChannelFilterationAndSearchManager.hMapCategoryLogoURL = null;
		}
		if (ChannelFilterationAndSearchManager.hMapCountries != null) {
			ChannelFilterationAndSearchManager.hMapCountries.clear();
			ChannelFilterationAndSearchManager.hMapCountries = null;
		}
		
		System.out.println("ChannelFilterationAndSearchManager::deInitializeChannelFilterationAndSearchManager(): Exiting...");
	}

	public static int getTotalCategories() {
		return totalCategories;
	}

	public static void setTotalCategories(int totalCategories) {
		ChannelFilterationAndSearchManager.totalCategories = totalCategories;
	}

	public static int getTotalCountries() {
		return totalCountries;
	}

	public static void setTotalCountries(int totalCountries) {
		ChannelFilterationAndSearchManager.totalCountries = totalCountries;
	}

	public static int getTotalChannels() {
		return totalChannels;
	}

	public static void setTotalChannels(int totalChannels) {
		ChannelFilterationAndSearchManager.totalChannels = totalChannels;
	}

	public static int getTotalFavorites() {
		return totalFavorites;
	}

	public static void setTotalFavorites(int totalFavorites) {
		ChannelFilterationAndSearchManager.totalFavorites = totalFavorites;
	}

	public static ArrayList<ChannelDTO> getArrayFavorites() {
		return arrayFavorites;
	}

	public static void setArrayFavorites(ArrayList<ChannelDTO> arrayFavorites) {
		ChannelFilterationAndSearchManager.arrayFavorites = arrayFavorites;
	}

	public static HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> gethMapCountries() {
		return hMapCountries;
	}

	public static void sethMapCountries(
			HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries) {
		ChannelFilterationAndSearchManager.hMapCountries = hMapCountries;
	}
	
	
	public static Set<String> getAvailableCountries() {
		// Returns the map's live key set view: it grows as channels are added, and removing a key
		// through it removes that country.
		return ChannelFilterationAndSearchManager.hMapCountries.keySet();
	}
	
	public static Set<String> getAvailableCategoriesForCountry(String country) {
		HashMap<String, ArrayList<ChannelDTO>> hMapCategories = ChannelFilterationAndSearchManager.hMapCountries.get(country);
		// An unknown country gives null, not an empty set.
		return (hMapCategories != null ? hMapCategories.keySet() : null);
	}

	public static HashMap<String, ArrayList<ChannelDTO>> getCategoriesHMapByCountry(String country) {
		return ChannelFilterationAndSearchManager.hMapCountries.get(country);
	}
	
	public static ArrayList<ChannelDTO> getChannelsForCategoryInCountry(String country, String category) {
		// Sorts the stored list in place by ChannelDTO's natural order, so the map's own list is
		// reordered too. An unknown country throws NullPointerException, and so does an unknown
		// category, when the null list is passed to Collections.sort.
		ArrayList<ChannelDTO> arrChannels = ChannelFilterationAndSearchManager.hMapCountries.get(country).get(category);
		Collections.sort(arrChannels);		
		return arrChannels;
	}
	
	public static String getCountryLogoURLForCountry(String country) {
		return ChannelFilterationAndSearchManager.hMapCountryLogoURL.get(country);
	}

	public static String getCategoryLogoURLForCategory(String category) {
		return ChannelFilterationAndSearchManager.hMapCategoryLogoURL.get(category);
	}
	
	public static void addCountryLogoURLForCountry(String country, String logoURL) {
		 ChannelFilterationAndSearchManager.hMapCountryLogoURL.put( country, logoURL);
	}

	public static void addCategoryLogoURLForCategory(String category, String logoURL) {
		 ChannelFilterationAndSearchManager.hMapCategoryLogoURL.put( category, logoURL);
	}
	
	//Add a new channel to given country and category
	public static void addChannelForCountryBasedOnCategory(String country, ChannelDTO channel) {
		ArrayList<ChannelDTO> arrChannels = null;
		HashMap<String, ArrayList<ChannelDTO>> hMapCategories = ChannelFilterationAndSearchManager.hMapCountries.get(country);
		
		// A new category map only enters hMapCountries once a channel is actually added below.
		if (hMapCategories == null) {
			hMapCategories = new HashMap<String, ArrayList<ChannelDTO>>();
		}

		// The category comes from the channel, so a channel is always filed under its own
		// category, whatever the caller passes as country.
		String key = channel.getChannelCategory();
		
		
		arrChannels = hMapCategories.get(key);
		if (arrChannels == null) {
			arrChannels = new ArrayList<ChannelDTO>();
		}
		// contains relies on ChannelDTO.equals. For example, adding channel A to "US" twice leaves
		// US -> {A's category -> [A]}.
		if ( !arrChannels.contains(channel)) {
			arrChannels.add(channel);
			// Both puts are needed when the list or map was just created; for existing ones they
			// put back the same references.
			hMapCategories.put(key, arrChannels);
			ChannelFilterationAndSearchManager.hMapCountries.put(country, hMapCategories);
		}

		// A favorite already listed is skipped, so a repeated add neither lists nor counts it
		// twice. The flag is the string "true", compared case-sensitively.
		if (channel.getChannelIsFavorite().equals("true") && !arrayFavorites.contains(channel)) {
			ChannelFilterationAndSearchManager.arrayFavorites.add(channel);
			setTotalFavorites(totalFavorites+1);
		}
	}

	public static void addChannelToFavorites(ChannelDTO channel) {
		// The counter rises only when the channel was not already a favorite, so it stays equal to
		// the list size.
		if ( !arrayFavorites.contains(channel)) {
			arrayFavorites.add(channel);
			setTotalFavorites(totalFavorites+1);
		}
	}

	public static void removeChannelFromFavorites(ChannelDTO channel) {
		// remove returns true only if an equal element was there. For example, with favorites [A,
		// B] and a total of 2, removing C keeps 2 and removing A gives 1.
		if (arrayFavorites.remove(channel)) {
			setTotalFavorites(totalFavorites-1);
		}		
	}

	public static ArrayList<ChannelDTO> getChannelsMatchingTitleOrDescription(String searchText) {
		ArrayList<ChannelDTO> arrayChannelsMatching = new ArrayList<ChannelDTO>();
		String strText; 
		System.out.println("ChannelFilterationAndSearchManager::addChannelToFavorites(): Called...");

		// Searches the logged-in user's subscribed channels, not the country and category maps, so
		// GlobalSettings.getUser() must already be set. An empty searchText matches every channel,
		// because contains("") is always true, and a fresh list is returned on each call.
		for(ChannelDTO ch : GlobalSettings.getUser().getUserSubscribedChannels()) {
			// The lowered name and description are matched, so searchText must already be lower
			// case; "BBC" never matches, "bbc" does.
			strText = ch.getChannelName().toLowerCase();
			if (strText.contains(searchText) || ch.getChannelDescription().toLowerCase().contains(searchText)) {
				arrayChannelsMatching.add(ch);
			}
		}
		System.out.println("ChannelFilterationAndSearchManager::addChannelToFavorites(): Exiting with count" + arrayChannelsMatching.size());
		return arrayChannelsMatching;
	}
}
