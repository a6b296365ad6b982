/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no reachable
 * registry serves. The stand-in YouTubePlayerView always initializes, so no result is ever given.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        // This always gives false, whereas the API treats SERVICE_MISSING, for one, as
        // user-recoverable.
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
