/*
 * Provides small factories for Android dialogs that report errors or show progress. The
 * AlertDialog builders only create the dialog, so the caller must call show on the result.
 * showProgressActivityDialog both creates and shows a ProgressDialog, which the caller later
 * passes to dismissProgressActivityDialog.
 */
package com.solvirel.anbdroid.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Dialogs {

	/**
	 * A null listener is allowed; pressing the button then only closes the dialog, since an
	 * AlertDialog dismisses itself after any button click.
	 */
	public static AlertDialog errorDialogOneButton(String title, String message,
			String positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener, Context context) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		
		dialogBuilder.setPositiveButton(
				positiveButtonText,
				positiveButtonClickListener);

		AlertDialog dialog = dialogBuilder.create();
		
		return dialog;
	}
	
	/**
	 * Builds the same dialog as twoButtonsDialog: a title, a message, and a positive and a
	 * negative button with their listeners.
	 */
	public static AlertDialog errorDialogTwoButton(String title, String message,
			String positiveButtonText, DialogInterface.OnClickListener positiveButtonOnClickListener, String negativeButtonText,
			DialogInterface.OnClickListener negativeButtonOnClickListener, Context context) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		
		dialogBuilder.setPositiveButton(
				positiveButtonText,
				positiveButtonOnClickListener);
		
		dialogBuilder.setNegativeButton(
				negativeButtonText, 
				negativeButtonOnClickListener);

		AlertDialog dialog = dialogBuilder.create();
		
		return dialog;
	}
	
	public static AlertDialog twoButtonsDialog(String title, String message,
			String positiveButtonText, DialogInterface.OnClickListener positiveButtonOnClickListener, String negativeButtonText, 
			DialogInterface.OnClickListener negativeButtonOnClickListener, final Context context) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		
		dialogBuilder.setPositiveButton(
				positiveButtonText, 
				positiveButtonOnClickListener);
		
		dialogBuilder.setNegativeButton(
				negativeButtonText, 
				negativeButtonOnClickListener);

		AlertDialog dialog = dialogBuilder.create();
		
		return dialog;
	}
	
	public static ProgressDialog showProgressActivityDialog(String title, String message, Context context) {
        
        // The dialog appears at once and cannot be cancelled by the user, so it stays up until
        // dismissProgressActivityDialog is called on it.
        ProgressDialog dialog = ProgressDialog.show(context, title, message);
        
        return dialog;
	}
	
	/**
	 * dialog must be the non-null value that showProgressActivityDialog returned.
	 */
	public static void dismissProgressActivityDialog(ProgressDialog dialog) {
        
        dialog.dismiss();
	}
}
