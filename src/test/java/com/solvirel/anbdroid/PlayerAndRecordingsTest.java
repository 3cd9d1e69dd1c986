/*
 * Tests the player and the recordings screen, reached by logging in and then clicking or
 * long-clicking channels on the listing. The tests drive the video view's listeners by hand to
 * check that the buffering bar shows and hides, and that a playback error dialog closes the
 * player. They also check that a recordings fetch the service does not answer shows the connection
 * error.
 */
package com.solvirel.anbdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndRecordingsTest {

	@After
	public void tearDown() {
		AppHost.stopKeepAlive();
	}

	@Test
	public void aClickedRecordingPlaysItsOwnStream() {
		ChannelListingTest.longClickRow(AppHost.login(AppHost.OMAR, AppHost.OMAR_PASSWORD), 0);
		GridView recordings = (GridView) AppHost.next().findViewById(R.id.dvr_list_view);

		// Clicking the second recording plays that recording's own stream, not the channel's live
		// stream.
		recordings.performItemClick(recordings.getChildAt(1), 1, 0);
		VideoView player = (VideoView) AppHost.next().findViewById(R.id.player);
		assertTrue(shadowOf(player).getVideoURIString().endsWith("/vod/102.m3u8"));
	}

	@Test
	public void playerShowsBufferingUntilItEndsAndAPlaybackErrorClosesIt() {
		ChannelListingScreenActivity listing = AppHost.login(AppHost.OMAR, AppHost.OMAR_PASSWORD);
		AppHost.channelNames(listing);
		AppHost.channelsList(listing).performItemClick(null, 0, 0);
		Activity player = AppHost.next();
		View bar = player.findViewById(R.id.progressBar1);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.player));

		// The prepared, info and error callbacks are invoked by hand, since nothing plays media
		// here.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// The info listener is read from the view's field by reflection, because ShadowVideoView
		// gives no getter for it.
		MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(player.findViewById(R.id.player), "mOnInfoListener");
		info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// A playback error shows a "Playback Issue" dialog; its OK button finishes the player.
		video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		AlertDialog dialog = AppHost.errorDialog();
		assertEquals("Playback Issue", shadowOf(dialog).getTitle());
		AppHost.clickOk(dialog);
		assertTrue(player.isFinishing());
	}

	@Test
	public void anUnansweredRecordingsFetchShowsTheReason() {
		// Cedar Movies' recordings address is one that the stand-in does not serve.
		ChannelListingTest.longClickRow(AppHost.login(AppHost.OMAR, AppHost.OMAR_PASSWORD), 3);

		// When the fetch gets no answer, the error text shown is the connection error message.
		assertEquals("Error: Error in connecting to Server", shadowOf(AppHost.errorDialog()).getMessage());
	}
}
