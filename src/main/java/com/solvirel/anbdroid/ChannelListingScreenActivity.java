/*
 * Builds the channel screen from the logged-in user's subscribed channels: onCreate feeds each
 * channel into ChannelFilterationAndSearchManager by country and category, then shows the active
 * list. Search, a category pick and favourites each replace GlobalSettings' active channel list,
 * and the list view is rebuilt over it, so a row position is an index into that list. A click
 * stores that index and opens the player live. A long click stores it and starts a
 * ChannelDVRManager thread, behind a progress dialog, to fetch recordings. Logout runs
 * UserLogoutManager on a thread; onUserLogoutComplete clears the channel state and moves to the
 * login screen.
 */
package com.solvirel.anbdroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.solvirel.anbdroid.adapters.CategoryExpandableListAdapter;
import com.solvirel.anbdroid.adapters.FavoritesListAdapter;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.interfaces.IUserLoggedInOutHandler;
import com.solvirel.anbdroid.manager.ChannelDVRManager;
import com.solvirel.anbdroid.manager.ChannelFilterationAndSearchManager;
import com.solvirel.anbdroid.manager.LaunchNewActivityManager;
import com.solvirel.anbdroid.manager.MessagesHandlerManager;
import com.solvirel.anbdroid.manager.UserLogoutManager;
import com.solvirel.anbdroid.util.Dialogs;
import com.solvirel.anbdroid.util.GlobalSettings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Channel listing screen: the user's channels, their countries and categories, favourites and
 * search; a click plays a channel, a long click lists its recordings.
 */
public class ChannelListingScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler, IUserLoggedInOutHandler{
	/**
	 * Handed, together with this activity, to the logout and recordings worker threads.
	 */
	private Handler handler;
	private static String tagAppClass = "ChannelListingScreenActivity";
	/**
	 * Holds the latest progress dialog, from logout or a recordings load; the same dialog is
	 * passed to the worker, and activityCleanup dismisses it.
	 */
	protected ProgressDialog initializingDialog = null;
	/**
	 * Tracks whether the search box is visible; it starts hidden on every onCreate.
	 */
	private boolean isShowingSearch;
	private static boolean firstTime = true;
	private Context context;
	private View viewLoginBox, viewMainButtons;
	private View searchBox;
	private EditText searchText;
	private ListView channelsListView;
	private ExpandableListView categoriesListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tagAppClass, "onCreate():: Called");
		isShowingSearch = false;
		// The application context, not the activity itself.
		context = getApplicationContext();
		setContentView(R.layout.activity_channel_listing_screen);
		// Marks this screen as CHANNELS_LISTING_SCREEN; the recordings screen uses DVR_LISTING_SCREEN.
		GlobalSettings.setScreenLevel(GlobalSettings.CHANNELS_LISTING_SCREEN);
		handler = new MessagesHandlerManager(this);
		// GlobalSettings keeps a reference to this activity.
		GlobalSettings.setRefActivityChListingScreen(this);
		// Reset first; the loop below then refills the manager from the current user's channels.
		ChannelFilterationAndSearchManager.reInitializeChannelFilterationAndSearchManager();
		// Expects a logged-in user with a non-null channel list, as there is no check here.
		for (ChannelDTO channel : GlobalSettings.getUser().getUserSubscribedChannels()) {
			ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory(channel.getChannelCountry(), channel);
			// Called once per channel, so a country with several channels has its logo URL passed
			// several times.
			ChannelFilterationAndSearchManager.addCountryLogoURLForCountry(channel.getChannelCountry(), channel.getChannelCountryLogoURL());
			ChannelFilterationAndSearchManager.addCategoryLogoURLForCategory(channel.getChannelCategory(), channel.getChannelCategoryLogoURL());
		}
		searchBox = findViewById(R.id.search_box);
		searchText = (EditText) findViewById(R.id.txtSearch);
		channelsListView = (ListView) findViewById(R.id.channels_list_view);
		categoriesListView = (ExpandableListView) findViewById(R.id.categories_list_view);
		channelsListView.setOnItemClickListener(new HandleChannelPlayClickSelectionListener());
		channelsListView.setOnItemLongClickListener(new HandleChannelDVRLongClickSelectionListener());
		categoriesListView.setOnChildClickListener(new HandleCategoryClickSelectionListener());
		// The view argument is not read, so null is allowed; this shows whatever the active list
		// holds now.
		onBtnChannelsClicked(null);
		Log.i(tagAppClass, "onCreate():: Exiting");
	}
	
	private void setAllButtonsToDefaultState(){
		Log.i(tagAppClass, "setAllButtonsToDefaultState():: Called");
		Log.i(tagAppClass, "setAllButtonsToDefaultState():: Exiting");
	}

	protected void onResume() {
		Log.i(tagAppClass, "onResume():: Called");
		super.onResume();
		Log.i(tagAppClass, "onResume():: Exiting");
	}	

	protected void onPause() {
		Log.i(tagAppClass, "onPause():: Called");
		super.onPause();
		Log.i(tagAppClass, "onPause():: Exiting");
	}		
	protected void onDestroy() {
		Log.i(tagAppClass, "onDestroy():: Exiting");
		super.onDestroy();
		Log.i(tagAppClass, "onDestroy():: Exiting");
	}
	public void reloadChannelsBasedOnCurrentSelection(){
		Log.i(tagAppClass, "reloadChannelsBasedOnCurrentSelection():: Called");
		// A new adapter over the current active list on every call, so a replaced list shows only
		// after this runs.
		channelsListView.setAdapter(new ChannelsListAdapter(this, R.layout.channel_list_item, GlobalSettings.getArrayActiveChannelsList()));
		Log.i(tagAppClass, "reloadChannelsBasedOnCurrentSelection():: Exiting");
	}
	public void onBtnSearchClicked(View view){
		Log.i(tagAppClass, "onBtnSearchClicked():: Called");
		// Each press flips visibility: visible, gone, visible, and so on.
		isShowingSearch = !isShowingSearch;
		searchBox.setVisibility(isShowingSearch ? View.VISIBLE : View.GONE);
		Log.i(tagAppClass, "onBtnSearchClicked():: Exiting");
	}
	public void onBtnPerformSearchClicked(View view){
		Log.i(tagAppClass, "onBtnPerformSearchClicked:: Called");
		// The query is lowercased before matching, so "News" is searched as "news"; the result
		// replaces the active list and the channels view is shown.
		GlobalSettings.setArrayActiveChannelsList(ChannelFilterationAndSearchManager.getChannelsMatchingTitleOrDescription(searchText.getText().toString().toLowerCase()));
		onBtnChannelsClicked(view);
		Log.i(tagAppClass, "onBtnPerformSearchClicked:: Exiting");
	}	
	public void onBtnChannelsClicked(View view){
		Log.i(tagAppClass, "onBtnChannelsClicked:: Called");
		categoriesListView.setVisibility(View.GONE);
		channelsListView.setVisibility(View.VISIBLE);
		reloadChannelsBasedOnCurrentSelection();
		Log.i(tagAppClass, "onBtnChannelsClicked:: Exiting");
	}
	public void onBtnCategoriesClicked(View view){
		Log.i(tagAppClass, "onBtnCategoriesClicked:: Called");
		channelsListView.setVisibility(View.GONE);
		categoriesListView.setVisibility(View.VISIBLE);
		// The category adapter is rebuilt on each press; the channel list keeps its adapter while
		// hidden.
		categoriesListView.setAdapter(new CategoryExpandableListAdapter(this, categoriesListView));
		Log.i(tagAppClass, "onBtnCategoriesClicked:: Exiting");
	}
	public void onBtnFavoritesClicked(View view){
		Log.i(tagAppClass, "onBtnFavoritesClicked:: Called");
		// A copy, so a favourite removed while this list shows leaves the list's rows in place.
		GlobalSettings.setArrayActiveChannelsList(new ArrayList<ChannelDTO>(ChannelFilterationAndSearchManager.getArrayFavorites()));
		categoriesListView.setVisibility(View.GONE);
		channelsListView.setVisibility(View.VISIBLE);
		channelsListView.setAdapter(new FavoritesListAdapter(this, R.layout.channel_list_item, GlobalSettings.getArrayActiveChannelsList()));
		Log.i(tagAppClass, "onBtnFavoritesClicked:: Exiting");
	}
	public void onLogoutClick(View v){
		Log.i("ChannelListingScreenActivity::onLogoutClick()", "Called");
		// An indeterminate dialog that stays up while the logout thread runs.
		initializingDialog = ProgressDialog.show(this, "Logging out", "Please wait...", true);
		// The session ID is read now, before the thread starts.
		new Thread(new UserLogoutManager(this, handler, GlobalSettings.getUser().getSessionID(), initializingDialog)).start();
	}

	@Override
	public void onUserLoginComplete() {
	}

	@Override
	public void onUserLogoutComplete() {
		Log.i(tagAppClass, "onUserLogoutComplete():: Called");
		// Subscriptions and the active list are cleared before the login screen opens.
		GlobalSettings.getUser().unSetUserSubscribedChannels();
		GlobalSettings.unSetArrayActiveChannelsList();
		runOnUiThread(new LaunchNewActivityManager(new Intent(this, UserLoginScreenActivity.class), this, initializingDialog));
	}

	private class HandleChannelPlayClickSelectionListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			Log.i(tagAppClass, "onItemClick():: Playing channel at " + pos);
			// The player reads the channel through this index; setPlayingDVR(false) marks live
			// play rather than a recording.
			GlobalSettings.setSelectedChannel(pos);
			GlobalSettings.setPlayingDVR(false);
			startActivity(new Intent(ChannelListingScreenActivity.this, VideoPlayerActivity.class));
		}
	}

	private class HandleChannelDVRLongClickSelectionListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
			Log.i(tagAppClass, "onItemLongClick():: Recordings of channel at " + pos);
			GlobalSettings.setSelectedChannel(pos);
			// Shown before the thread starts so it covers the fetch; it is kept in the field so
			// activityCleanup can dismiss it.
			initializingDialog = ProgressDialog.show(ChannelListingScreenActivity.this, "Loading Recordings", "Please wait...", true);
			// The channel is taken from the active list at the row's position; returning true
			// consumes the long press, so no click follows it.
			new Thread(new ChannelDVRManager(ChannelListingScreenActivity.this, handler, GlobalSettings.getArrayActiveChannelsList().get(pos), initializingDialog)).start();
			return true;
		}
	}

	/**
	 * Group N (N >= 1) is the Nth country in sorted order, and its children its sorted categories,
	 * as CategoryExpandableListAdapter shows them.
	 */
	private class HandleCategoryClickSelectionListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
			// Countries are sorted so their indices match the adapter's group order; groupPosition
			// 2 maps to countries[1], the second country in sorted order.
			Object[] countries = ChannelFilterationAndSearchManager.getAvailableCountries().toArray();
			Arrays.sort(countries);
			// Categories are sorted the same way, so childPosition 0 is the first category of that
			// country alphabetically.
			Object[] categories = ChannelFilterationAndSearchManager.getAvailableCategoriesForCountry((String) countries[groupPosition - 1]).toArray();
			Arrays.sort(categories);
			// The matching channels become the active list, and the channels view is shown over
			// them.
			GlobalSettings.setArrayActiveChannelsList(ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry((String) countries[groupPosition - 1], (String) categories[childPosition]));
			onBtnChannelsClicked(view);
			return true;
		}
	}
	
	/**
	 * Returns false without calling the default handling, so Activity's own key handling is
	 * skipped for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Log.i(tagAppClass, "onKeyDown():: Called with "+keyCode);
		return false;
	}
	
	@Override
	public void showErrorDialog(String title, String msg, String close,	DialogInterface.OnClickListener onclickListener, Context context) {
		Log.i("ChannelListingScreenActivity::showErrorDialog()", " showing Error Dialog");
		Dialogs.errorDialogOneButton(title, msg, "OK",new ServerConnectionDialogListener(), context).show();
	}
	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			Log.i("ChannelListingScreenActivity:ServerConnectionDialogListener::onClick()", " Exiting App...");
			activityCleanup();
		}
	}
	@Override
	public void dismissDialog() {
		Log.i(tagAppClass, "dismissDialog():: Called");
		Log.i(tagAppClass, "dismissDialog():: Called");
	}
	@Override
	public void activityCleanup() {
		if (initializingDialog != null)
			initializingDialog.dismiss();
		initializingDialog = null;
		this.finish();
	}
	@Override
	public void successMessage(String msg) {}
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(tagAppClass, "onConfigurationChanged():: Called...");
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE); 
			}
			Log.d(tagAppClass, "onConfigurationChanged():: LANDSCAPE ORIENTATION");
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);	
			}
			Log.d(tagAppClass, "onConfigurationChanged():: PORTRAIT ORIENTATION");
		}
	}
	private void setFocusOnListViewBasedOnSelectedFilter() {
	}
}
