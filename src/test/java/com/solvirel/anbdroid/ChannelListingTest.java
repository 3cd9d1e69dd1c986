/*
 * Tests the channel listing screen through the app's full flow: each test logs in with
 * AppHost.login and then uses the listing as a person would. The tests cover the plan channels and
 * their categories, filtering by a country's category, toggling favourites (checked again against
 * the service), searching by name or description, playing a channel and listing a channel's
 * recordings. The expected names, paths and counts come from the replies of the test service. Some
 * checks fetch data from the service again rather than reading what the screen holds.
 */
package com.solvirel.anbdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.VideoView;

import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.dto.UserSession;
import com.solvirel.anbdroid.util.GlobalSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelListingTest {

	@After
	public void tearDown() {
		// Runs after every test, including a failed one, so the keep-alive thread started by each
		// login is always stopped.
		AppHost.stopKeepAlive();
	}

	@Test
	public void listingShowsThePlanChannelsWithTheirCategories() {
		ChannelListingScreenActivity listing = AppHost.login(AppHost.OMAR, AppHost.OMAR_PASSWORD);

		// The order is the order of the list's rows; Omar's plan has exactly these four channels.
		assertEquals(Arrays.asList("Nile News", "Delta Sports", "Beirut Today", "Cedar Movies"), AppHost.channelNames(listing));
		// Only membership is checked: the category names appear somewhere among the list's visible
		// texts.
		assertTrue(AppHost.texts(AppHost.channelsList(listing), new ArrayList<String>()).containsAll(Arrays.asList("News", "Sports", "Movies")));
	}

	@Test
	public void aCountrysCategoryShowsJustItsChannels() {
		ChannelListingScreenActivity listing = AppHost.login(AppHost.SARA, AppHost.SARA_PASSWORD);
		listing.onBtnCategoriesClicked(null);
		ExpandableListView categories = (ExpandableListView) listing.findViewById(R.id.categories_list_view);

		// Groups: All Channels, Egypt, Lebanon; then Lebanon's categories: Kids, Movies, News.
		categories.expandGroup(2);
		// The position counts visible rows: All Channels 0, Egypt 1, Lebanon 2, then Lebanon's
		// children Kids 3, Movies 4 and News 5. So 4 selects Movies.
		categories.performItemClick(null, 4, 0);
		assertEquals(Arrays.asList("Cedar Movies"), AppHost.channelNames(listing));

		listing.onBtnCategoriesClicked(null);
		categories.expandGroup(0);
		// This call is made only to idle the main looper so that the adapter reflects the new
		// choice; the names it returns are not used.
		AppHost.channelNames(listing);
		// The adapter count is checked rather than the child views, because child views exist only
		// for rows that have been laid out.
		assertEquals(6, AppHost.channelsList(listing).getAdapter().getCount());
	}

	@Test
	public void aToggledFavouriteShowsInFavoritesAndOnTheService() {
		ChannelListingScreenActivity listing = AppHost.login(AppHost.SARA, AppHost.SARA_PASSWORD);

		// Row 1 is Cairo Cinema. Nile News is already a favourite, which is why both names appear
		// below.
		toggleFavourite(listing, 1);
		listing.onBtnFavoritesClicked(null);
		assertEquals(Arrays.asList("Nile News", "Cairo Cinema"), AppHost.channelNames(listing));
		// The service's own record is checked by fetching the plan channels again, not the copy
		// that the screen holds.
		assertEquals("true", favouriteOnService("Cairo Cinema"));

		toggleFavourite(listing, 1);
		listing.onBtnFavoritesClicked(null);
		assertEquals(Arrays.asList("Nile News"), AppHost.channelNames(listing));
		assertEquals("false", favouriteOnService("Cairo Cinema"));

		// The service refuses once the session has ended: the toggle is undone and the error shown.
		UserSessionManager.getInstance().doUserLogout(new UserSession(AppHost.SARA, "", GlobalSettings.getUser().getSessionID()));
		// The click goes to the icon itself rather than through toggleFavourite, because the error
		// dialog, not the end of the progress dialog, is the thing to wait for.
		AppHost.channelsList(listing).getChildAt(0).findViewById(R.id.imgFavoritesIcon).performClick();
		assertEquals("Error: Your session has ended, please log in again", shadowOf(AppHost.errorDialog()).getMessage());
		listing.onBtnFavoritesClicked(null);
		// Nile News is still the only favourite, which shows the refused toggle was undone on
		// screen.
		assertEquals(Arrays.asList("Nile News"), AppHost.channelNames(listing));
	}

	private static void toggleFavourite(Activity listing, int row) {
		AppHost.channelNames(listing);
		AppHost.channelsList(listing).getChildAt(row).findViewById(R.id.imgFavoritesIcon).performClick();
		// Waiting for the progress dialog to close ensures that the service call has finished
		// before the next step.
		AppHost.runUntil(() -> !AppHost.dialogShowing());
	}

	private static String favouriteOnService(String name) {
		// Returns null when the plan has no channel with that name.
		for (ChannelDTO channel : UserSessionManager.getInstance().getUserSubscribedChannels(GlobalSettings.getUser())) {
			if (channel.getChannelName().equals(name)) {
				return channel.getChannelIsFavorite();
			}
		}
		return null;
	}

	@Test
	public void searchFindsChannelsByPartOfTheirNameOrDescription() {
		ChannelListingScreenActivity listing = AppHost.login(AppHost.SARA, AppHost.SARA_PASSWORD);
		listing.onBtnSearchClicked(null);

		search(listing, "CINE");
		assertEquals(Arrays.asList("Cairo Cinema"), AppHost.channelNames(listing));
		search(listing, "Classics");
		assertEquals(Arrays.asList("Cairo Cinema"), AppHost.channelNames(listing));
		search(listing, "no such channel");
		assertEquals(0, AppHost.channelNames(listing).size());
	}

	private static void search(ChannelListingScreenActivity listing, String text) {
		((EditText) listing.findViewById(R.id.txtSearch)).setText(text);
		listing.onBtnPerformSearchClicked(null);
	}

	@Test
	public void clickingAChannelPlaysItsStream() {
		ChannelListingScreenActivity listing = AppHost.login(AppHost.OMAR, AppHost.OMAR_PASSWORD);

		// Omar's second channel is not the second of the public listing.
		assertEquals("/live/3.m3u8", playRow(listing, 1));
		listing.onBtnSearchClicked(null);
		search(listing, "beirut");
		// Row 0 of the search results plays channel 4's stream, so a click uses the filtered
		// list's row, not the full list's.
		assertEquals("/live/4.m3u8", playRow(listing, 0));
	}

	private static String playRow(Activity listing, int row) {
		AppHost.channelNames(listing);
		ListView list = AppHost.channelsList(listing);
		list.performItemClick(list.getChildAt(row), row, 0);
		VideoView player = (VideoView) AppHost.next().findViewById(R.id.player);
		return shadowOf(player).getVideoURIString().replaceFirst("^http://[^/]*", "");
	}

	@Test
	public void longClickListsTheChannelsRecordings() {
		ChannelListingScreenActivity listing = AppHost.login(AppHost.OMAR, AppHost.OMAR_PASSWORD);

		// Beirut Today has no recordings address: nothing opens and no dialog stays up.
		longClickRow(listing, 2);
		AppHost.runUntil(() -> !AppHost.dialogShowing());
		// No screen was started, so the long click on a channel with no recordings address opened
		// nothing.
		assertFalse(AppHost.started());

		longClickRow(listing, 0);
		List<String> texts = AppHost.texts(AppHost.next().findViewById(android.R.id.content), new ArrayList<String>());
		assertTrue(texts.containsAll(Arrays.asList("Omar", "Morning Bulletin", "Evening Bulletin")));
	}

	static void longClickRow(Activity listing, int row) {
		AppHost.channelNames(listing);
		ListView list = AppHost.channelsList(listing);
		// The listener is called directly with the row's view, its position and an id of 0.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
	}
}
