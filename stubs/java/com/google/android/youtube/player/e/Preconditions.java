/*
 * Stand-in for a helper of the YouTube Android Player API, which no reachable registry serves: the
 * null check that e.YouTubePlayerImpl uses.
 */
package com.google.android.youtube.player.e;

public final class Preconditions {

    public static Object checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
