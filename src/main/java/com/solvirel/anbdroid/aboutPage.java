/*
 * Shows the about layout and nothing else; the error, async-command and login/logout handler
 * methods all have empty bodies, so calls through those interfaces do nothing here.
 */
package com.solvirel.anbdroid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvirel.anbdroid.interfaces.IUserLoggedInOutHandler;

public class aboutPage extends Activity implements IErrorHandler,IAsyncCommandHandler,IUserLoggedInOutHandler{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
	}
	@Override
	public void showErrorDialog(String title, String details, String summary,
			DialogInterface.OnClickListener actionListener, Context applicationContext) {
		
	}
	@Override
	public void successMessage(String message) {
		
	}
	@Override
	public void dismissDialog() {
		
	}
	
	@Override
	public void activityCleanup() {
		
	}
	
	@Override
	public void onUserLoginComplete() {
		
	}
	
	@Override
	public void onUserLogoutComplete() {
		
	}
}
