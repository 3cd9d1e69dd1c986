/*
 * Covers a normal launch and the service's error replies. On launch, the splash screen shows a
 * dialog, fills GlobalSettings with the default channel listing and hands over to the login
 * screen. The error replies must reach the data-access callers as values rather than as
 * exceptions.
 */
package com.solvirel.anbdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.dto.UserSession;
import com.solvirel.anbdroid.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsProgressFetchesListingAndOpensLogin() {
		Activity splash = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
		assertTrue(AppHost.dialogShowing());

		assertTrue(AppHost.next() instanceof UserLoginScreenActivity);
		// The count and the first name depend on the channel data the server holds, in the order
		// it lists them.
		assertEquals(6, GlobalSettings.getArrayDefaultChannelsList().size());
		assertEquals("Nile News", GlobalSettings.getArrayDefaultChannelsList().get(0).getChannelName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void errorRepliesReachTheCallers() {
		// A wrong password does not throw: the refusal text takes the place of the session id in
		// the returned UserSession.
		UserSession refused = UserSessionManager.getInstance(AppHost.SARA, "wrong", "device").doUserLogin();
		assertEquals("Error: Wrong email or password", refused.getSessionID());

		// The session id was never issued, so the server answers with the session-ended error. The
		// call returns null and leaves that text in GlobalSettings.
		assertNull(UserSessionManager.getInstance().getUserSubscribedChannels(new UserSession("", "", "no-such-session")));
		assertEquals("Error: Your session has ended, please log in again", GlobalSettings.getErrMessage());
	}
}
