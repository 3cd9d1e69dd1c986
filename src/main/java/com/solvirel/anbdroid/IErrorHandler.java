/*
 * Lets an activity show an error dialog from title, message, button, listener and context.
 */
package com.solvirel.anbdroid;

import android.content.Context;
import android.content.DialogInterface;

public interface IErrorHandler {
	void showErrorDialog(String title, String msg, String close, DialogInterface.OnClickListener onclickListener, Context context);
}
