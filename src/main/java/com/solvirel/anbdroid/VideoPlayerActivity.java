/*
 * Plays the selected channel, or one of its recordings, as an HLS stream in a VideoView with a
 * MediaController. onCreate reads the active channel list from GlobalSettings and shows the
 * buffering spinner, then configurePlayer picks the stream URL from the selected channel and DVR
 * indexes and starts playback. MediaPlayer callbacks drive the spinner: buffering start shows it,
 * while onPrepared, buffering end and the first rendered frame hide it. A playback error shows a
 * fixed dialog whose OK closes the activity, as do the back key and the end of the stream; the
 * lifecycle methods resume, suspend and stop the player.
 */
package com.solvirel.anbdroid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.util.Dialogs;
import com.solvirel.anbdroid.util.GlobalSettings;

import java.util.ArrayList;

public class VideoPlayerActivity extends Activity implements IErrorHandler, OnCompletionListener ,OnPreparedListener,OnErrorListener,OnInfoListener{
	private static String tagAppClass                    = "VideoPlayerActivity";
	private VideoView videoPlayer                        = null;
	private ProgressBar  bufferProgBar                   = null;
	private MediaController mcontroller                  = null;
	/**
	 * Taken in onCreate; configurePlayer indexes it with the selected channel index.
	 */
	private ArrayList<ChannelDTO> channelsList           = null;	
	private String path                                  = "";	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(tagAppClass,"onCreate():: Called");
		super.onCreate(savedInstanceState);
		//----Setting up the content view for this activity-------
		setContentView(R.layout.video_player_activity);
		//---Updating the screen level---------
		GlobalSettings.setScreenLevel(GlobalSettings.VIDEO_PLAYER_SCREEN);
		//--Fetching the list of channels in current category----
		channelsList = GlobalSettings.getArrayActiveChannelsList(); 
		
		//---Initializing videoPlayer-----------------
		videoPlayer = (VideoView)findViewById(R.id.player);
		//--Initializing Buffer Progress Bar----------
		bufferProgBar = (ProgressBar)findViewById(R.id.progressBar1);
		//-showing the Buffer ProgressBar------
		showBufferProgressBar();

		
		// Registered before configurePlayer starts playback so the onPrepared that hides the
		// spinner is not missed.
		videoPlayer.setOnPreparedListener(this);

		//-----Configuring a controller for the player---------
		mcontroller = new MediaController(this);
		videoPlayer.setMediaController(mcontroller);
		//--Configuring Player----------
		configurePlayer();

		Log.i(tagAppClass,"onCreate():: Exiting");
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		Log.i(tagAppClass,"onError():: Called ");
		// The arguments are empty because showErrorDialog uses its own fixed title and message.
		showErrorDialog("", "", "", null, VideoPlayerActivity.this);
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion,
		// which would finish the activity before the dialog is answered.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(tagAppClass,"onCompletion():: Called ");
		// ending Video Player Activity
		finish();
	}
	
	private void  configurePlayer(){
		int selectedChannelIndex             = GlobalSettings.getSelectedChannel();		
		// The selected index must lie within channelsList; it is not checked here.
		ChannelDTO selectedChannel           = channelsList.get(selectedChannelIndex);
		Log.i("VideoPlayerActivity::playVideo()"," selectedChannelIndex "+selectedChannelIndex);
		// A free flag of "0" is logged as VOD and anything else as live; both take the same
		// playback path below.
		if(selectedChannel.getChannelIsFree().equalsIgnoreCase("0")){
			Log.i(tagAppClass,"playVideo():: PLAYING VOD CHANNEL ");
		}else{
			Log.i(tagAppClass,"playVideo():: PLAYING LIVE CHANNEL ");
		}
		
		//----Playing Video------------
		// A recording picked on the recordings screen plays its own stream, not the channel's.
		path = GlobalSettings.isPlayingDVR() ? selectedChannel.getDvrList().get(GlobalSettings.getSelectedDVRItem()).getDvrHLSStreamURL() : selectedChannel.getChannelHLSStreamURL();
		Log.i(tagAppClass,"playVideo():: SelectedIndex "+ selectedChannelIndex +" Path "+path+" isFree "+selectedChannel.getChannelIsFree());
		// With DVR playback on and selected DVR item 2, path is the third recording's HLS URL;
		// otherwise it is the channel's own HLS URL.
		videoPlayer.setVideoURI(Uri.parse(path));
		// These listeners are set after the URI and before start, so errors, info and completion
		// from this stream all reach this activity.
		videoPlayer.setOnErrorListener(this);
		videoPlayer.setOnInfoListener(this);
		videoPlayer.setOnCompletionListener(this);
		videoPlayer.start();
		videoPlayer.requestFocus();
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i(tagAppClass,"onInfo():: Called with "+what+" "+extra);
		// Buffering start shows the spinner; buffering end or the first rendered video frame hides
		// it, and other info codes leave it as is.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			showBufferProgressBar();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
				|| what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			hideBufferProgressBar();
		}
		return true;
	}

	//-----Showing Error Dialog to the user-----
	@Override
	public void showErrorDialog(String title, String details, String summary, DialogInterface.OnClickListener actionListener,Context applicationContext) {
		Log.i("VideoPlayerActivity::showErrorDialog()"," showing Error Dialog");
		// Title, message and button are fixed, and every argument except the context is ignored.
		Dialogs.errorDialogOneButton("Playback Issue","There may be a problem with your internet connection, or this stream may be offline", "OK", new ServerConnectionDialogListener(),applicationContext).show();		
	}
	
	public void successMessage(String message) {
		Log.i(tagAppClass, "successMessage():: Called with message "+message);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(tagAppClass, "successMessage():: Called with "+keyCode);
		// Back is consumed here and closes the player; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i(tagAppClass, "successMessage():: Handling KEY_CODE_BACK");
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	//-----Class Listener for the Server Connection Dialog-------
	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener {		
		/*
		 * This method will be invoked when a button in the dialog is clicked.
		 */		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i("VideoPlayerActivity:ServerConnectionDialogListener::onClick()"," Exiting App...");
			finish();
		}
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i(tagAppClass, "onPrepared():: Called");
		hideBufferProgressBar();
	}
	
	//------------Showing & HIDING methods for Buffer ProgressBar-----------
	private void hideBufferProgressBar(){
		Log.i(tagAppClass,"hideBufferProgressBar():: Called");
		bufferProgBar.setVisibility(View.INVISIBLE);
		bufferProgBar.setEnabled(false); 
		Log.i(tagAppClass,"hideBufferProgressBar():: Exiting");
	}

	private void showBufferProgressBar(){
		Log.i(tagAppClass,"showBufferProgressBar():: Called");
		bufferProgBar.bringToFront();
		bufferProgBar.setVisibility(View.VISIBLE);
		bufferProgBar.setEnabled(true);
		Log.i(tagAppClass,"showBufferProgressBar():: Exiting");
	}
	
	@Override
	protected void onResume() {
		Log.i(tagAppClass,"onResume():: Called");
		// The player is resumed before super.onResume and suspended in onPause, and onDestroy
		// stops playback so the stream ends with the activity.
		videoPlayer.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i(tagAppClass,"onPause():: Called");
		videoPlayer.suspend();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i(tagAppClass,"onDestroy():: Called");
		videoPlayer.stopPlayback();
		super.onDestroy();
	}
}
