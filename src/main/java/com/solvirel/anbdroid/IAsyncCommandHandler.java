/*
 * Callbacks for background commands: dismiss dialogs, clean up, report success.
 */
package com.solvirel.anbdroid;

public interface IAsyncCommandHandler {
	void dismissDialog();	
	void activityCleanup();
	void successMessage(String msg);
}
