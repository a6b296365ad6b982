/*
 * Stand-in for a helper of the YouTube Android Player API, which no reachable registry serves:
 * unwraps the player's view. The stand-in e.EmbeddedPlayer hands the view itself, so it is
 * returned as it is.
 */
package com.google.android.youtube.player.e;

public final class ViewUnwrapper {

    public static Object unwrap(Object wrapped) {
        return wrapped;
    }
}
