/*
 * Base class for the app's Robolectric tests. Before each test it starts a StandInServer at the
 * base and login URLs from the app's resources, clears the preferences and resets
 * ApiClient.retrofit. waitFor drives the main looper so that posted callbacks run while the test
 * polls a condition. signIn then writes the preferences a logged-in user would have, so subclasses
 * can start already signed in.
 */
package com.gardadex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gardadex.connecton.ApiClient;
import com.gardadex.main.MyHollandApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in web service runs at the app's BASE_URL and LOGIN_URL with
 * its seed state, and the preferences start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	protected Application app;
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A new server runs for every test, so its state starts again each time.
		server = StandInServer.start(app.getString(R.string.BASE_URL), app.getString(R.string.LOGIN_URL));
		// Cleared so that no sign-in or other stored value carries over from an earlier test.
		MyHollandApplication.prefs.clear();
		// a client of this test's main looper
		ApiClient.retrofit = null;
	}

	/** Runs the main looper until the condition holds; fails after twenty seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 20 seconds from the first call.
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs every task queued on the paused main looper, so callbacks posted there run
			// before the condition is checked. That is why waitFor(() -> true) works as a single
			// idle pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that holds at the last
			// moment still passes.
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Stores a seed user's sign-in as LoginActivity does after a successful login. */
	protected JSONObject signIn(String userId) throws Exception {
		JSONObject user = server.store.first("users", "UserId", userId);
		MyHollandApplication.prefs.putString("CustomerId", user.getString("CustomerId"));
		// The token is "token-" plus the user id, for example "token-dealer01".
		MyHollandApplication.prefs.putString("Security_token", "token-" + userId);
		MyHollandApplication.prefs.putInt("CType", user.getInt("CType"));
		MyHollandApplication.prefs.putString("Name", user.getString("Name"));
		MyHollandApplication.prefs.putString("Email", user.getString("Email"));
		MyHollandApplication.prefs.putString("Mobile", user.getString("Mobile"));
		MyHollandApplication.prefs.putString("ServiceType", user.getString("ServiceType"));
		MyHollandApplication.prefs.putBoolean("IsLogin", true);
		// mEmail holds the user id, not an email address.
		MyHollandApplication.prefs.putString("mEmail", userId);
		MyHollandApplication.prefs.putString("Password", user.getString("Password"));
		return user;
	}
}
