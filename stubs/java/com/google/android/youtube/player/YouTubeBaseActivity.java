/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which no reachable registry
 * serves: the Activity that hosts a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * This class is empty, unlike the API's class, which passes lifecycle events on to its player
 * views.
 */
public class YouTubeBaseActivity extends Activity {
}
