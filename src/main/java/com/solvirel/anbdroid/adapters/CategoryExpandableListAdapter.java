package com.solvirel.anbdroid.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirel.anbdroid.R;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.manager.ChannelFilterationAndSearchManager;
import com.solvirel.anbdroid.util.GlobalSettings;
import com.solvirel.anbdroid.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This adapter is used by expandable listview to show countries and their categories.
 *
 */
public class CategoryExpandableListAdapter extends BaseExpandableListAdapter 
{
	/**
	 * Group 0 is always "All Channels"; group N (N >= 1) shows country arraySetCountries[N - 1].
	 */
	private String tagAppClass = "CategoryExpandableListAdapter";

	private Context adapterContext = null;
	private Object[] arraySetCategories = null;
	private Object[] arraySetCountries = null;
	private HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries = null;
	private ExpandableListView refExListView = null;
	private ImageLoader imageLoader = null;
	private LayoutInflater inflater = null;
	private int lastSelectedPosition = 0;


	/**
	 * Constructor
	 * 
	 */
	public CategoryExpandableListAdapter(Context context, ExpandableListView expListView) 
	{
		Log.i(tagAppClass, "CategoryExpandableListAdapter:: Called");
		adapterContext = context;
		arraySetCategories = null;
		refExListView = expListView;
		hMapCountries = ChannelFilterationAndSearchManager.gethMapCountries();
		arraySetCountries = ChannelFilterationAndSearchManager.getAvailableCountries().toArray();
		// Sorted once here, so a group position maps to the same country for as long as this
		// adapter lives.
		Arrays.sort(arraySetCountries, 0, arraySetCountries.length); //Sorted List
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater)context.
	               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// -1 means no group picked yet, so the first expand of any group, including 0, goes
		// through the reset in onGroupExpand.
		lastSelectedPosition = -1;

		//Listener is added to the expandable list, so that when any group is expanded the view is shown correctly..
		//Else the listview shows all the groups in start of listview one after other.
		//We are controlling to show only one group on top.. Expand it and this group should be entire listview..
		//That means we are overriding default behaviour of expandable listview
		refExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() 
		{
			public void onGroupExpand(int groupPosition) 
			{
				Log.i(tagAppClass, "onGroupExpand:: Called groupPosition " + groupPosition + " lastSelectedPosition " + lastSelectedPosition);
				// Without this guard the listener would loop: expandGroup below fires
				// onGroupExpand again for the same position.
				if(lastSelectedPosition != groupPosition) 
				{
					// Updated before setAdapter/expandGroup so the re-entrant callback sees the
					// same position and returns early.
					lastSelectedPosition = groupPosition;
					try 
					{
						// Stays 0 when the list has no visible child yet, which scrolls the group
						// to the very top.
						int topOfList = 0;
						// Gets offset of the first visible item from top.
						View currentView = refExListView.getChildAt(0);
						if (currentView != null) 
						{
							topOfList = currentView.getTop();
						}
						Log.i(tagAppClass, "onGroupExpand():: groupPosition " + groupPosition + " topOfList " + topOfList);
						// Setting the adapter again collapses every group, so only the group
						// expanded below stays open.
						refExListView.setAdapter(CategoryExpandableListAdapter.this);
						// When the adapter is set, the list mustbe notified by setSelectionFromTop api..
						refExListView.setSelectionFromTop(groupPosition, topOfList);
						// Order matters: the scroll must be set after setAdapter resets it, and
						// the expand comes last so it survives the reset.
						refExListView.expandGroup(groupPosition);
					} 
					catch (Throwable e) 
					{
						e.printStackTrace();
					}
				}
			}});
		Log.i(tagAppClass, "CategoryExpandableListAdapter:: Exiting");
	}

	/**
	 * This method is used to get the last selected group position in the expandable list view
	 * 
	 * @return int last selected group position in the expandable list view
	 */
	public int getLastSelectedPosition()
	{
		return lastSelectedPosition;
	}

	/**
	 * Method to set the last selected group position in the expandable list view
	 * 
	 * @param lastSelectedPosition last selected group position in the expandable list view
	 */
	public void setLastSelectedPosition(int lastSelectedPosition)
	{
		this.lastSelectedPosition = lastSelectedPosition;
	}

	public void setInflater(LayoutInflater inflater, Context context) 
	{

		this.inflater = inflater;

	}

	/**
	 * This method will be called when any child item  in the group to be shown needs to be displayed..
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) 
	{
		String currentCategoryName = "";
		String currentCategoryLogoURL = "";

		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.category_group_list_item, null);
		}

		// Group 0 has no children (see getChildrenCount), so the name and logo stay empty strings
		// if it is ever asked for one.
		if(groupPosition > 0)
		{

			//If one of the country is clicked.. Enabled all categories available for that country.. 

			arraySetCategories = ChannelFilterationAndSearchManager.getAvailableCategoriesForCountry((String) arraySetCountries[groupPosition - 1]).toArray();
			// Sorted the same way on every call so childPosition picks the same category each time
			// the row is drawn.
			Arrays.sort(arraySetCategories, 0, arraySetCategories.length); //Sorted List

			// The child count comes from getCategoriesHMapByCountry but the rows from
			// getAvailableCategoriesForCountry; both must list the same categories or this index
			// goes out of range.
			currentCategoryName = (String) arraySetCategories[childPosition];
			currentCategoryLogoURL = ChannelFilterationAndSearchManager.getCategoryLogoURLForCategory(currentCategoryName);

		}



		TextView tvCategory = (TextView) convertView.findViewById(R.id.category_name);
		ImageView ivCategoryLogo = (ImageView) convertView.findViewById(R.id.category_logo);
		tvCategory.setText(currentCategoryName);
		imageLoader.DisplayImage(currentCategoryLogoURL, ivCategoryLogo);

		return convertView;
	}

	/**
	 * This method will be called when one group needs to be displayed
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) 
	{
		String currentCountryName = "";
		String currentCountryLogoURL = "";

		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.country_group_item, null);
		}

		// Example: with 3 sorted countries, groups 1..3 show arraySetCountries[0..2].
		if(groupPosition > 0)
		{
			currentCountryName = (String) arraySetCountries[groupPosition - 1];
			currentCountryLogoURL = ChannelFilterationAndSearchManager.getCountryLogoURLForCountry(currentCountryName);
		}
		else
		{
			// Logo URL stays empty here, so the All Channels row shows no country logo.
			currentCountryName = " All Channels ";
		}


		TextView tvCountry = (TextView) convertView.findViewById(R.id.country_name);
		ImageView ivCountryLogo = (ImageView) convertView.findViewById(R.id.country_logo);
		tvCountry.setText(currentCountryName);
		imageLoader.DisplayImage(currentCountryLogoURL, ivCountryLogo);

		return convertView;
	}

	/**
	 * Returns a count of number of children in a group selected
	 */
	@Override
	public int getChildrenCount(int groupPosition) 
	{
		int childCount = 0;
		if(groupPosition > 0)
		{
			//Countries start from 1 as 0 is always all channels
			childCount = ChannelFilterationAndSearchManager.getCategoriesHMapByCountry((String) arraySetCountries[groupPosition - 1]).size();
		}
		return childCount;
	}

	/**
	 * Returns a count of number of group in the expandable list
	 */
	@Override
	public int getGroupCount() 
	{
		int groupCount =  0;
		//+1 because top level group 0 will be always all channels on zero position.. Others are countries.. and so offset +1
		groupCount = hMapCountries.size() + 1; 
		return groupCount;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}


	/**
	 * When any group is collpased this method will be called
	 */
	public void onGroupCollapsed(int groupPosition)
	{
		super.onGroupCollapsed(groupPosition);

		//If only 1.. 0 wil be default one selected always.. So we shld not disturb it
		//If any group other than 0 is already selected.. When selection is moved to someother pos(groupPosition) 
		//previous shld be collpased..
		if(lastSelectedPosition > 0 && groupPosition != lastSelectedPosition)
		{
			Log.i(tagAppClass, "onGroupCollapsed:: COLLAPSING lastSelectedPosition " + lastSelectedPosition);
			int posTobeCollpased = lastSelectedPosition;
			lastSelectedPosition = groupPosition;
			//Collapse the group
			refExListView.collapseGroup(posTobeCollpased);
		}

		//User has selected ZERO group which will be all channels list.. So user must be sent to show all channels
		if(groupPosition == 0)
		{
			Log.i(tagAppClass, "onGroupCollapsed:: SENDING USER TO ALL CHANNELS");
			GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
			GlobalSettings.getRefActivityChListingScreen().reloadChannelsBasedOnCurrentSelection();
			//Mock the click of channel listing button
			GlobalSettings.getRefActivityChListingScreen().onBtnChannelsClicked(null);
		}
	}

	/**
	 * When someone expands one of the countries to browse categories this method will be called
	 */
	public void onGroupExpanded(int groupPosition)
	{
		super.onGroupExpanded(groupPosition);

		//User has selected ZERO group which will be all channels list.. So user must be sent to show all channels
		if(groupPosition == 0)
		{			
			Log.i(tagAppClass, "onGroupExpanded:: SENDING USER TO ALL CHANNELS");
			GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
			GlobalSettings.getRefActivityChListingScreen().reloadChannelsBasedOnCurrentSelection();
			//Mock the click of channel listing button
			GlobalSettings.getRefActivityChListingScreen().onBtnChannelsClicked(null);
		}
	}


	public ExpandableListView getRefExListView() 
	{
		return refExListView;
	}

	public void setRefExListView(ExpandableListView refExListView) 
	{
		this.refExListView = refExListView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return null;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}
}
