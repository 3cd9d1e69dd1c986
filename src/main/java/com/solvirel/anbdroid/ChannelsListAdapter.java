/*
 * Turns a list of ChannelDTO into rows of the channel_list_item layout: name, category, HD logo
 * through ImageLoader, and a favourites icon bound to the row's channel. Rows are recycled through
 * convertView, so every field is set again on each call.
 */
package com.solvirel.anbdroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirel.anbdroid.custom_comps.FavoritesImageView;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.util.ImageLoader;

import java.util.ArrayList;

public class ChannelsListAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Kept by reference; the listing screen passes GlobalSettings' active list, and
	 * setArrayChannels swaps it.
	 */
	private ArrayList<ChannelDTO> arrayChannels;
	private static String tagAppClass = "ChannelsListAdapter";
	private ImageLoader imageLoader; 
	private LayoutInflater inflater;
	
	
	public ArrayList<ChannelDTO> getArrayChannels() {
		return arrayChannels;
	}
	public void setArrayChannels(ArrayList<ChannelDTO> arrayChannels) {
		this.arrayChannels = arrayChannels;
	}
	public ChannelsListAdapter(Context context, int textViewResourceId, ArrayList<ChannelDTO> arrayChannels) {
		this.context = context;
		this.arrayChannels = arrayChannels;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any.
		if(arrayChannels!=null)
			return arrayChannels.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// With no item or id given here, listeners work from the position and index the list
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelDTO channel = arrayChannels.get(position);
		// A recycled row keeps its old texts and image until they are overwritten below.
		if(convertView==null)
			convertView = inflater.inflate(R.layout.channel_list_item, null);
		TextView channelName = (TextView)convertView.findViewById(R.id.channel_name);
		TextView channelCategory = (TextView)convertView.findViewById(R.id.channel_category);
		ImageView channelLogo = (ImageView)convertView.findViewById(R.id.channel_logo);
		FavoritesImageView favoritesIcon = (FavoritesImageView) convertView.findViewById(R.id.imgFavoritesIcon);
		channelName.setText(channel.getChannelName());
		channelCategory.setText(channel.getChannelCategory());
		imageLoader.DisplayImage(channel.getChannelHDLogoURL(), channelLogo);
		// The channel is assigned before rendering so the icon shows this row's favourite state,
		// not the recycled row's.
		favoritesIcon.setAssignedChannel(channel);
		favoritesIcon.renderIconBasedOnChannelsState();
		return convertView;
	}
}
