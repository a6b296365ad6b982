/*
 * Checks where the splash screen leads: each test builds it, lets the main looper run three
 * seconds of posted work, then reads the next started activity, which is the login screen with
 * nobody signed in and the home screen after signIn.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gardadex.StandInTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends StandInTest {

	private Intent next() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The screen moves on only after a delay, so the clock must be advanced before any started
		// activity can be read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void opensTheLoginScreenWhenNobodyIsSignedIn() {
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void opensTheHomeScreenForASignedInUser() throws Exception {
		signIn("dealer01");
		assertEquals(HollandMainActivity.class.getName(), next().getComponent().getClassName());
	}
}
