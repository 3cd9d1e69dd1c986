package com.solvirel.anbdroid.custom_comps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solvirel.anbdroid.IAsyncCommandHandler;
import com.solvirel.anbdroid.IErrorHandler;
import com.solvirel.anbdroid.R;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.manager.ChannelFilterationAndSearchManager;
import com.solvirel.anbdroid.manager.MessagesHandlerManager;
import com.solvirel.anbdroid.manager.UserManageFavoritesManager;
import com.solvirel.anbdroid.util.Dialogs;
import com.solvirel.anbdroid.util.GlobalSettings;

/**
 * Clickable favourites toggle for one channel; every constructor registers this view as its own
 * click listener, so clicks always reach onBtnFavoritesTogglesClicked.
 */
public class FavoritesImageView extends ImageView implements View.OnClickListener,IErrorHandler,IAsyncCommandHandler {

	private Context myContext;
	private ChannelDTO assignedChannel;
	private MessagesHandlerManager handler; 
	/**
	 * Dialog shown while the server call runs; it is handed to the worker thread and released in
	 * activityCleanup.
	 */
	protected ProgressDialog initializingDialog 	= null; // Initializer Dialog
	private static String  tagAppClass ="FavoritesImageView";
	private int myIndexInList;
	
	public FavoritesImageView(Context context) {
		super(context);
		this.myContext = context;
		this.assignedChannel =null;
		this.setOnClickListener(this);
	}

	public FavoritesImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.myContext = context;
		this.assignedChannel =null;
		this.setOnClickListener(this);
	}

	public FavoritesImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.myContext = context;
		this.assignedChannel =null;
		this.setOnClickListener(this);
	}
	
	/**
	 * Only this constructor sets a channel; with the others, setAssignedChannel must be called
	 * before the icon is rendered or the view is clicked, since both read it without a null check.
	 */
	public FavoritesImageView(Context context, ChannelDTO myChannel) {
		super(context);
		this.myContext = context;
		this.assignedChannel =myChannel;
		this.setOnClickListener(this);
	}
	
	
	/**
	 * @return the myContext
	 */
	public Context getMyContext() {
		return myContext;
	}

	/**
	 * @param myContext the myContext to set
	 */
	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	/**
	 * @return the assignedChannel
	 */
	public ChannelDTO getAssignedChannel() {
		return assignedChannel;
	}

	/**
	 * @param assignedChannel the assignedChannel to set
	 */
	public void setAssignedChannel(ChannelDTO assignedChannel) {
		this.assignedChannel = assignedChannel;
	}
	
	/****
	 * Method renderIconBasedOnChannelsState
	 * this method renders the icon according to the updates recently done to the 
	 * data model.
	 */
	public void renderIconBasedOnChannelsState()
	{
	   // The flag is a string, compared ignoring case, so "TRUE" and "true" both show the
	   // favourite icon; a null flag throws here.
	   if(this.assignedChannel.getChannelIsFavorite().equalsIgnoreCase("true"))
       {
    	   this.setImageResource(R.drawable.in_favorites1);
       }
       else
       {
    	   this.setImageResource(R.drawable.not_favorite);
       }
	}

	
	/**
	 * Updates the icon, the channel flag and the local favourites list at once, before the server
	 * answers, then sends the matching request on a background thread.
	 */
	public void onBtnFavoritesTogglesClicked(View v) {
		
		// Boolean.parseBoolean treats null or any text other than "true" (any case) as false, so
		// such channels take the add branch.
		if(Boolean.parseBoolean(this.assignedChannel.getChannelIsFavorite()))  //Already in Favorites
		{
			// proceed to issue a deletion command to remove channel from favorites 
	        this.setImageResource(R.drawable.not_favorite);               
	       //Set the Flag that indicates whether Channels is already in favorites or not
	        this.assignedChannel.setChannelIsFavorite("false");
	       
	       // Remove the channel from the internal channels listing 
	       ChannelFilterationAndSearchManager.removeChannelFromFavorites(this.assignedChannel);
	       
	        //Show Progress Dialog
	       	initializingDialog= ProgressDialog.show(GlobalSettings.getRefActivityChListingScreen(), 
													"Removing From Favorites ", 
													"Attempting to Remove Channel from Favorites...", 
													true);	
	       	Log.i("LaunchLoginActivity::run()", " Proceeding with server removal call");
	       	
	       	// Start Thread for server communication
	       	new Thread(new UserManageFavoritesManager(this, 
	       												GlobalSettings.getUser().getSessionID(), 
	       												initializingDialog, 
	       												false, 
	       												this.assignedChannel)).start();	       	       	
			
		}else   // Add to favorites 
		{ 
			this.setImageResource(R.drawable.in_favorites1);
	        //Set the Flag that indicates whether Channels is already in favorites or not
	        this.assignedChannel.setChannelIsFavorite("true");
	        
	        // Add the channel to Favorites
	        ChannelFilterationAndSearchManager.addChannelToFavorites(this.assignedChannel);
	        
	      	//Show Progress Dialog
	       	initializingDialog = ProgressDialog.show(
	       									GlobalSettings.getRefActivityChListingScreen(), 
	       									"Adding to Favorites ", 
	       									"Attempting to Add Channel to Favorites...", 
	       									true);
	       	Log.i("LaunchLoginActivity::run()", " Proceeding with server Addition call");
	       	
	       	// Start Thread for server communication
	       	new Thread(new UserManageFavoritesManager(this, 
	       												GlobalSettings.getUser().getSessionID(), 
	       												initializingDialog, 
	       												true, 
	       												this.assignedChannel)).start();  
		}
		
	}

	@Override
	public void onClick(View v) {

        onBtnFavoritesTogglesClicked(v);
		
	}

	@Override
	public void showErrorDialog(String strTitle, String strMessage,
			String strButtonText,
			android.content.DialogInterface.OnClickListener clickListener,
			Context c) {
		Log.i("UserLoginScreenActivity::showErrorDialog()", " showing Error Dialog");	
		// Called from the server thread when the server refused the change: the icon, flag and
		// local list go back to their state before the click, and the error is shown.
		dismissDialog();
		post(new Runnable() {
			@Override
			public void run() {
				if (Boolean.parseBoolean(assignedChannel.getChannelIsFavorite())) {
					assignedChannel.setChannelIsFavorite("false");
					ChannelFilterationAndSearchManager.removeChannelFromFavorites(assignedChannel);
				} else {
					assignedChannel.setChannelIsFavorite("true");
					ChannelFilterationAndSearchManager.addChannelToFavorites(assignedChannel);
				}
				renderIconBasedOnChannelsState();
				Dialogs.errorDialogOneButton(strTitle, strMessage, strButtonText, clickListener, c).show();
			}
		});
	}

	@Override
	public void successMessage(String strMessage) {
	}

	/**
	 * @return the myIndexInList
	 */
	public int getMyIndexInList() {
		return myIndexInList;
	}

	/**
	 * @param myIndexInList the myIndexInList to set
	 */
	public void setMyIndexInList(int myIndexInList) {
		this.myIndexInList = myIndexInList;
	}

	@Override
	public void dismissDialog() {
		Log.i(tagAppClass ,"dismissDialog():: Called");
		// Called from the server thread; Dialog.dismiss hands itself to the UI thread.
		activityCleanup();
	}

	/**
	 * Dismisses the dialog and clears the reference, so a second call does nothing.
	 */
	@Override
	public void activityCleanup() {
		// Kill any open dialogs
       if(initializingDialog != null)
       {
    	   initializingDialog.dismiss();
    	   initializingDialog = null;
       }   		
	}

}
