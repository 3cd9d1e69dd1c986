/*
 * Shows a list of DVRDTO recordings in the recordings grid. getView inflates a new
 * channel_dvr_item for each cell and fills in its name and description, while getCount reads the
 * list size on every call. A null entry is logged and leaves the cell's layout texts unchanged.
 */
package com.solvirel.anbdroid;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvirel.anbdroid.dto.DVRDTO;
import com.solvirel.anbdroid.util.ImageLoader;

import java.util.ArrayList;

public class DVRListingAdapter extends BaseAdapter{
	/**
	 * Kept by reference; the recordings screen indexes the same list on a click.
	 */
	ArrayList<DVRDTO> dvrList;
	private Context context;
	private ImageLoader imageLoader;
	
	public DVRListingAdapter(Context pContext, ArrayList<DVRDTO> pList) {
		this.context = pContext;
		this.dvrList = pList;
		imageLoader = ImageLoader.getInstance(pContext);
		// pList must be non-null, since its size is read here.
		Log.i("DVRListingAdapter::DVRListingAdapter()", "Initializing with list of size "+pList.size());		
	}

	@Override
	public int getCount() {
		Log.i("DVRListingAdapter::getCount()", " count is "+dvrList.size());
		return dvrList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns nothing; callers index the list by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View dvrListItem = null;
		Log.i("DVRListingAdapter::DVRListingAdapter()", " Called..");
		LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			dvrListItem = new View(context);
		}else{
			dvrListItem = convertView;
		}
		// A fresh item is always inflated; the recycled view is not reused
		dvrListItem = inflater.inflate(R.layout.channel_dvr_item, null);
		DVRDTO pDVR = dvrList.get(position);
		// A null entry keeps the layout's default texts and is only logged.
		if(null!=pDVR){
			Log.i("DVRListingAdapter::DVRListingAdapter()", " Name "+dvrList.get(position).getDvrName());
			TextView dvrName = (TextView) dvrListItem.findViewById(R.id.dvr_name);
			dvrName.setText(dvrList.get(position).getDvrName());
			Log.i("DVRListingAdapter::DVRListingAdapter()", " Description "+dvrList.get(position).getDvrDescription());
			TextView dvrDescription = (TextView) dvrListItem.findViewById(R.id.dvr_description);
			dvrDescription.setText(dvrList.get(position).getDvrDescription());
			Log.i("DVRListingAdapter::DVRListingAdapter()", " LogoURL "+dvrList.get(position).getDvrHDLogoURL());
		}
		else{
			Log.i("DVRListingAdapter::getView():: Error null DVR Item", "for position"+position);
		}
		return dvrListItem;
	}
}
