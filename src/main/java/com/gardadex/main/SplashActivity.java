/*
 * Shows the splash layout for three seconds, then opens the main screen if the saved IsLogin flag
 * is true or the login screen otherwise, and closes itself. A root check runs first and only shows
 * a toast; the next screen opens either way.
 */
package com.gardadex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.gardadex.R;
import com.scottyab.rootbeer.RootBeer;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before the next screen opens.
	 */
	private static int splashDelayMs = 3000;

	private void launchNextScreen() {
		new Handler().postDelayed(new Runnable() {

			@SuppressWarnings("rawtypes")
			@Override
			public void run() {
				// check if the user already logged in
				boolean isLogin = MyHollandApplication.prefs
						.getBoolean("IsLogin", false);

				Intent i;
				Class next;

				if (isLogin)
					next = HollandMainActivity.class;
				else
					next = LoginActivity.class;

				i = new Intent(SplashActivity.this, next);
				startActivity(i);
				// finish removes the splash from the back stack, so Back does not return to it.
				finish();
			}
		}, splashDelayMs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		boolean isDeviceRooted = false;
		RootBeer rootBeer = new RootBeer(this);
		isDeviceRooted = rootBeer.isRootedWithoutBusyBoxCheck();
		launchNextScreen();
		if (isDeviceRooted) {
			Toast.makeText(this, "You device is rooted.", Toast.LENGTH_SHORT).show();

		}
	}

}
