/*
 * Handler that turns Bundle messages from worker threads into calls on its activity, run on the
 * thread whose Looper was current when the handler was created. The int under CMD_KEY picks the
 * action. SUCCESS passes the CMD_RESPONSE string on, and DISMISS and CLEANUP call the matching
 * IAsyncCommandHandler method. Any other value, including a missing key, shows ERR_KEY's text
 * through IErrorHandler. The activity must implement the interface for each case it receives, or
 * the cast throws ClassCastException.
 */
package com.solvirel.anbdroid.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.anbdroid.IAsyncCommandHandler;
import com.solvirel.anbdroid.IErrorHandler;

public class MessagesHandlerManager extends Handler {
    public final static String CMD_KEY = "CMD_MSG";
    public final static String ERR_KEY = "error_msg";
    public final static String CMD_RESPONSE = "CMD_RESPONSE";
    
    public final static int ERROR = -1;
    public final static int SUCCESS = 1;
    public final static int DISMISS = 2;
    public final static int CLEANUP = 3;
    
    
    private Activity parentActivity;
    
    public MessagesHandlerManager(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
    	int cmdKey;
    	
    	if (msg == null) {
    		return;
    	}

    	Bundle bundle = msg.getData();
    	if (bundle == null) {
    		return;
    	}
    	
    	// A missing CMD_KEY gives ERROR, so messages with only ERR_KEY reach the error branch.
    	cmdKey = bundle.getInt(CMD_KEY, ERROR);
    	    	
        switch (cmdKey) {
        case SUCCESS:
        	String responseMsg = bundle.getString(CMD_RESPONSE);
        	((IAsyncCommandHandler)parentActivity).successMessage(responseMsg);
        	break;
        	
        case DISMISS:
        	((IAsyncCommandHandler)parentActivity).dismissDialog();
        	break;
        	
        case CLEANUP:
        	((IAsyncCommandHandler)parentActivity).activityCleanup();
        	break;
        	
            default:
            	// An absent ERR_KEY shows an empty message instead of null.
            	String errorText = bundle.getString(ERR_KEY, "");
            	Log.i("MessagesHandlerManager::handleMessage(): ", "ERR_KEY " + errorText);
            	((IErrorHandler)parentActivity).showErrorDialog("Error", errorText, "OK", null, parentActivity);
        	
        }
    }
}
