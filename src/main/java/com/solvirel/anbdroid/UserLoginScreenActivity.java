/*
 * Logs a user in and then fetches the channels of the user's plan before opening the channel
 * listing. onCreate fills the fields from the saved preferences when remember-me was set.
 * onLoginClick shows a progress dialog and runs UserLoginManager on a new thread, passing it the
 * handler, the credentials and that dialog. When login completes, onUserLoginComplete starts a
 * second thread that fetches the plan channels. A null result goes to the handler as an error
 * message; otherwise the channels are stored and the listing is started on the UI thread.
 * initializingDialog is shared by both threads, and dismissDialog dismisses it and sets it to
 * null.
 */
package com.solvirel.anbdroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.dto.ChannelDTO;
import com.solvirel.anbdroid.interfaces.IUserLoggedInOutHandler;
import com.solvirel.anbdroid.manager.LaunchChannelListingScreenActivityManager;
import com.solvirel.anbdroid.manager.MessagesHandlerManager;
import com.solvirel.anbdroid.manager.UserLoginManager;
import com.solvirel.anbdroid.util.AppPreferencesSolvirel;
import com.solvirel.anbdroid.util.Dialogs;
import com.solvirel.anbdroid.util.GlobalSettings;

import java.util.ArrayList;

/**
 * Login screen: logs the user in, fetches the plan's channels and opens the channel listing.
 */
public class UserLoginScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler, IUserLoggedInOutHandler {
	private static String tagAppClass = "UserLoginScreenActivity";
	protected ProgressDialog initializingDialog = null;
	private Handler handler;
	private EditText emailText;
	private EditText passwordText;
	private CheckBox rememberMeCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tagAppClass, "onCreate():: Called");
		setContentView(R.layout.activity_user_login_screen);
		GlobalSettings.setScreenLevel(GlobalSettings.LOGIN_SCREEN);
		// Worker threads report errors by sending messages to this handler;
		// PullUserChannelsAsynchronously puts its error text in the message bundle under ERR_KEY.
		handler = new MessagesHandlerManager(this);
		emailText = (EditText) findViewById(R.id.txtEmail);
		passwordText = (EditText) findViewById(R.id.txtPassword);
		rememberMeCheck = (CheckBox) findViewById(R.id.chkRememberMe);
		// The preferences are set up before the remember-me reads below and before onLoginClick
		// writes to them.
		AppPreferencesSolvirel.initializeAppPreference(this);
		// The default is false, so on a first run, with nothing saved, the fields stay empty.
		if (AppPreferencesSolvirel.getRememberMe(false)) {
			emailText.setText(AppPreferencesSolvirel.getEmail(""));
			passwordText.setText(AppPreferencesSolvirel.getPassword(""));
			rememberMeCheck.setChecked(true);
		}
		Log.i(tagAppClass, "onCreate():: Exiting");
	}

	public void onLoginClick(View view) {
		Log.i(tagAppClass, "onLoginClick():: Called");
		// The email is trimmed but the password is not, so spaces in a password are kept as typed.
		String email = emailText.getText().toString().trim();
		String password = passwordText.getText().toString();
		// The flag is saved on every login. When the box is unchecked, the saved email and
		// password are not cleared, but the next onCreate does not fill them in because the flag
		// is false.
		AppPreferencesSolvirel.setRememberMe(rememberMeCheck.isChecked());
		if (rememberMeCheck.isChecked()) {
			AppPreferencesSolvirel.setEmail(email);
			AppPreferencesSolvirel.setPassword(password);
		}
		// The dialog is indeterminate. The same reference goes to the login worker and later to
		// the launch manager, so whichever path ends the wait can dismiss it.
		initializingDialog = ProgressDialog.show(this, "Logging in", "Please wait...", true);
		new Thread(new UserLoginManager(this, handler, email, password, GlobalSettings.getDeviceUDID(), initializingDialog)).start();
		Log.i(tagAppClass, "onLoginClick():: Exiting");
	}

	public void onAboutClick(View view) {
		startActivity(new Intent(this, aboutPage.class));
	}

	@Override
	public void onUserLoginComplete() {
		Log.i(tagAppClass, "onUserLoginComplete():: Called");
		// The channel fetch goes to the service, so it runs on its own thread, like the login.
		new Thread(new PullUserChannelsAsynchronously()).start();
	}

	@Override
	public void onUserLogoutComplete() {
	}

	//------Class to pull the logged in user's plan channels and open the channel listing-----
	private class PullUserChannelsAsynchronously implements Runnable {
		@Override
		public void run() {
			ArrayList<ChannelDTO> channels = UserSessionManager.getInstance().getUserSubscribedChannels(GlobalSettings.getUser());
			// When the service sends an error reply, the XML parser stores its text in
			// GlobalSettings' error message and returns null. That text is sent on to the handler,
			// and no listing is opened.
			if (channels == null) {
				Bundle bundle = new Bundle();
				bundle.putString(MessagesHandlerManager.ERR_KEY, GlobalSettings.getErrMessage());
				Message msg = new Message();
				msg.setData(bundle);
				handler.sendMessage(msg);
				return;
			}
			// The list is stored on the user and also as the active channel list, which the
			// listing reads through GlobalSettings.
			GlobalSettings.getUser().setUserSubscribedChannels(channels);
			GlobalSettings.setArrayActiveChannelsList(channels);
			Intent intent = new Intent(UserLoginScreenActivity.this, ChannelListingScreenActivity.class);
			// Starting an activity and dismissing the dialog touch the UI, so both are handed to
			// the UI thread.
			runOnUiThread(new LaunchChannelListingScreenActivityManager(UserLoginScreenActivity.this, initializingDialog, intent));
		}
	}

	@Override
	public void showErrorDialog(String title, String msg, String close, DialogInterface.OnClickListener onclickListener, Context context) {
		Log.i(tagAppClass, "showErrorDialog():: " + msg);
		// The progress dialog is dismissed first so the error dialog does not open behind it.
		dismissDialog();
		Dialogs.errorDialogOneButton(title, msg, close, onclickListener, context).show();
	}

	@Override
	public void dismissDialog() {
		// Because of the null check and the reset below, calling this a second time does nothing.
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}

	@Override
	public void activityCleanup() {
		dismissDialog();
		// The progress dialog is dismissed before finish, so no dialog is left attached to a
		// finishing activity.
		finish();
	}

	@Override
	public void successMessage(String msg) {
	}
}
