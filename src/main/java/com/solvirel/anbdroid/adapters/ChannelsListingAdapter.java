/*
 * Supplies the rows of a channel list, each showing a channel's name and description taken from
 * the list given at construction. The count comes from that list's size and getView reads the list
 * by position, so the list must hold at least getCount() entries while the adapter is attached.
 */
package com.solvirel.anbdroid.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvirel.anbdroid.R;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.util.ImageLoader;

import java.util.ArrayList;

/**
 * This is the adapter class for the DVR Listing
 * 
 *
 */
public class ChannelsListingAdapter extends BaseAdapter
{
	private Context context = null;
	private ImageLoader imageLoader = null;
	/**
	 * Held by reference, not copied, so entries the caller adds to or removes from its list show
	 * up at the next getCount call.
	 */
	ArrayList<ChannelDTO> channelsList = null;

	public ChannelsListingAdapter(Context con, ArrayList<ChannelDTO> cList)
	{
		this.context = con;
		this.channelsList = cList;
		imageLoader = ImageLoader.getInstance(con);
		// Because size() is called here, a null list fails at construction with a
		// NullPointerException.
		Log.i("ChannelsListingAdapter::ChannelsListingAdapter()", "Initializing with list of size " + cList.size());
	}

	@Override
	public int getCount()
	{
		Log.i("ChannelsListingAdapter::getCount()", " count is " + channelsList.size());
		return channelsList.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.i("ChannelsListingAdapter::ChannelsListingAdapter()", " Called..");
		View itemview = convertView;
		LayoutInflater inflater = (LayoutInflater)context.
	               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(convertView==null)
		{
			itemview = new View(context);
		}
		// Every call inflates a new channel_dvr_item row, so the view returned is never the
		// recycled convertView.
		itemview = inflater.inflate(R.layout.channel_dvr_item, null);

		// A null entry is only logged, and the newly inflated row is returned with its layout's
		// default text.
		if( channelsList.get(position) == null)
		{
			Log.i("ChannelsListingAdapter::getView():: Error null DVR Item", "for position" +  position);
		}
		else
		{
			Log.i("ChannelsListingAdapter::ChannelsListingAdapter()", " Name " + channelsList.get(position).getChannelName());
			((TextView)itemview.findViewById(R.id.dvr_name)).setText(channelsList.get(position).getChannelName());

			Log.i("ChannelsListingAdapter::ChannelsListingAdapter()", " Description " + channelsList.get(position).getChannelDescription());
			((TextView)itemview.findViewById(R.id.dvr_description)).setText(channelsList.get(position).getChannelDescription());

			Log.i("ChannelsListingAdapter::ChannelsListingAdapter()", " LogoURL " + channelsList.get(position).getChannelHDLogoURL());

			
		}
		return itemview;
	}

}
