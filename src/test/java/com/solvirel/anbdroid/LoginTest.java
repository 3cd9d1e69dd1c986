/*
 * Tests login through the app's real screens, started from the launcher with AppHost.start or
 * AppHost.login. They check a good login, a refused or empty login, how remember-me fills the next
 * screen, the About page, and logout. Session state is checked on the service by sending a
 * keep-alive with the session id. tearDown stops the keep-alive thread that each login starts.
 */
package com.solvirel.anbdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvirel.anbdroid.dao.UserSessionManager;
import com.solvirel.anbdroid.util.GlobalSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@After
	public void tearDown() {
		AppHost.stopKeepAlive();
	}

	@Test
	public void goodLoginOpensTheListingWithThePlanChannels() {
		AppHost.login(AppHost.OMAR, AppHost.OMAR_PASSWORD);

		assertEquals("Omar", GlobalSettings.getUser().getFirstName());
		assertEquals(4, GlobalSettings.getUser().getUserSubscribedChannels().size());
		// A keep-alive with the new session id is answered as alive, so the session exists on the
		// service.
		assertEquals("Session is alive", UserSessionManager.getInstance().sendKeepAlive(GlobalSettings.getUser().getSessionID()));
	}

	@Test
	public void refusedOrEmptyLoginShowsTheErrorAndStaysUsable() {
		UserLoginScreenActivity login = AppHost.start();

		AppHost.enterLogin(login, AppHost.SARA, "wrong");
		assertEquals("Error: Wrong email or password", shadowOf(AppHost.errorDialog()).getMessage());
		// A refused login starts no other screen; the user stays on the login screen.
		assertFalse(AppHost.started());

		// The first error dialog is closed first; otherwise errorDialog would return it again
		// instead of waiting for the next one.
		AppHost.clickOk(AppHost.errorDialog());
		AppHost.enterLogin(login, "", "");
		// Empty fields get their own message, and the login screen is not finished.
		assertEquals("Error: Please enter your email", shadowOf(AppHost.errorDialog()).getMessage());
		assertFalse(login.isFinishing());
		assertFalse(AppHost.started());
	}

	@Test
	public void rememberMeFillsTheNextLoginScreen() {
		UserLoginScreenActivity login = AppHost.start();
		((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(true);
		AppHost.enterLogin(login, AppHost.SARA, AppHost.SARA_PASSWORD);
		AppHost.next();
		// The first login's keep-alive thread is stopped before the app is started again.
		AppHost.stopKeepAlive();

		login = AppHost.start();
		assertEquals(AppHost.SARA, ((EditText) login.findViewById(R.id.txtEmail)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.chkRememberMe)).isChecked());

		((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(false);
		// This login uses the credentials filled in from the preferences, but it saves the
		// remember-me flag as false.
		login.onLoginClick(null);
		AppHost.next();
		// With the flag false, the third login screen leaves the email field empty.
		assertEquals("", ((EditText) AppHost.start().findViewById(R.id.txtEmail)).getText().toString());
	}

	@Test
	public void aboutOpensFromTheLoginScreen() {
		AppHost.start().onAboutClick(null);

		Activity about = AppHost.next();
		assertTrue(about instanceof aboutPage);
		assertTrue(AppHost.texts(about.findViewById(android.R.id.content), new ArrayList<String>()).contains("Anbdroid"));
	}

	@Test
	public void logoutReturnsToLoginAndEndsTheSession() throws InterruptedException {
		ChannelListingScreenActivity listing = AppHost.login(AppHost.SARA, AppHost.SARA_PASSWORD);
		String sessionId = GlobalSettings.getUser().getSessionID();

		listing.onLogoutClick(null);
		Activity login = AppHost.next();
		assertTrue(login instanceof UserLoginScreenActivity);
		assertTrue(listing.isFinishing());
		// Logout clears the active channel list, and the old session id is refused by the service.
		assertNull(GlobalSettings.getArrayActiveChannelsList());
		assertTrue(UserSessionManager.getInstance().sendKeepAlive(sessionId).startsWith("Error"));

		// The next login's keep-alive lives on: woken early, it sends one and goes on.
		AppHost.enterLogin((UserLoginScreenActivity) login, AppHost.SARA, AppHost.SARA_PASSWORD);
		AppHost.next();
		Thread keepAlive = GlobalSettings.getUserkeepalivethread();
		keepAlive.interrupt();
		keepAlive.join(1000);
		// Interrupting the thread does not end it: after a one-second join it is still alive.
		assertTrue(keepAlive.isAlive());
	}
}
