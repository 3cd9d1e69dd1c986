/*
 * Builds each row of the favorites list from a ChannelDTO held by the underlying ArrayAdapter,
 * showing the channel's name, category and HD logo. The logo is fetched through the shared
 * ImageLoader. Each row's FavoritesImageView is given the row position, the channel-listing screen
 * from GlobalSettings and the channel before it draws its icon.
 */
package com.solvirel.anbdroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirel.anbdroid.R;
import com.solvirel.anbdroid.custom_comps.FavoritesImageView;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.util.GlobalSettings;
import com.solvirel.anbdroid.util.ImageLoader;

import java.util.List;

/**
 * This is used to set the rows favorites LIST VIEW
 * 
 *
 */
public class FavoritesListAdapter extends ArrayAdapter<ChannelDTO> 
{

	private LayoutInflater vi = null;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public FavoritesListAdapter(Context context, int textViewResourceId, List<ChannelDTO> objects) 
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		vi = (LayoutInflater)getContext().
		               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) 
	{
		View v = null;
		ChannelDTO ch = getItem(position);

		// A recycled row is reused when one is passed in; otherwise channel_list_item is inflated
		// with no parent, so no layout params come from the list.
		if (convertView == null) 
		{
					
			v = vi.inflate(R.layout.channel_list_item, null);
			
		}
		else
		{
			v = convertView;
		}

		TextView tvChannelName = (TextView) v.findViewById(R.id.channel_name);
		TextView tvCategoryName = (TextView) v.findViewById(R.id.channel_category);
		ImageView ivChannelLogo = (ImageView) v.findViewById(R.id.channel_logo);
		//Set the favorites icon correctly based on favorites manager data..
		FavoritesImageView favIcon = (FavoritesImageView)v.findViewById(R.id.imgFavoritesIcon);
		// A recycled row may still hold another channel, so the index, texts, logo, context and
		// channel are all set again on every call.
		favIcon.setMyIndexInList(position);
		tvChannelName.setText(ch.getChannelName());
		tvCategoryName.setText(ch.getChannelCategory());
		imageLoader.DisplayImage(ch.getChannelHDLogoURL(), ivChannelLogo);
		favIcon.setMyContext(GlobalSettings.getRefActivityChListingScreen());
		favIcon.setAssignedChannel(ch);
		//Even though channel exists its enabled/disable icon state must be displayed correctly for favorite LIST
		favIcon.renderIconBasedOnChannelsState();
		
		return v;
	}

}
