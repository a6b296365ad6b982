/*
 * Exercises the login screen against the server store. Each test types a user id and password and
 * clicks login. It then checks either that the home activity is launched with the session written
 * to MyHollandApplication.prefs, or that an error appears and the screen stays open with nothing
 * saved.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends StandInTest {

	private LoginActivity login;

	@Before
	public void openLogin() {
		// Granted before setup(), so the screen already has the permission when it is created.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Fills both fields and clicks login. Any request runs asynchronously, so callers do their own
	 * waiting.
	 */
	private void signInWith(String userId, String password) {
		((EditText) login.findViewById(R.id.email)).setText(userId);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void aSeedUserReachesTheHomeScreenWithThePreferencesSet() throws Exception {
		signInWith("dealer01", "Field@123");

		// The login reply arrives asynchronously, so the test peeks for the next activity until
		// one has been started.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HollandMainActivity.class.getName(), next.getComponent().getClassName());
		// CustomerId, CType, Name and the token are copied from the server's record for dealer01.
		assertEquals("1101", MyHollandApplication.prefs.getString("CustomerId", ""));
		assertEquals(161, MyHollandApplication.prefs.getInt("CType", 0));
		assertEquals("Ravi Patil", MyHollandApplication.prefs.getString("Name", ""));
		assertEquals(server.store.first("users", "UserId", "dealer01").getString("Token"),
				MyHollandApplication.prefs.getString("Security_token", ""));
		// The server must have recorded a login for customer id 1101.
		assertNotNull(server.store.first("logins", "userCode", "1101"));
		// The login screen finishes itself after starting the home screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsTheFailureAndStays() throws Exception {
		signInWith("dealer01", "Wrong@123");

		// After the reply arrives, the failure is shown as a support AlertDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("You have entered incorrect UserID/Password.", message.getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		// Nothing was saved, so CustomerId still returns its empty default.
		assertEquals("", MyHollandApplication.prefs.getString("CustomerId", ""));
	}

	@Test
	public void anEmptyUserIdShowsItsError() {
		// The check for an empty user id fails first.
		signInWith("", "Field@123");

		assertEquals(login.getString(R.string.error_field_required),
				((EditText) login.findViewById(R.id.email)).getError().toString());
		// No GetLoginSec call reached the server, so validation runs before any request is sent.
		assertNull(server.store.first("calls", "name", "GetLoginSec"));
	}
}
