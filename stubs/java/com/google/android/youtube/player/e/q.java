/*
 * Stand-in for an obfuscated helper of the YouTube Android Player API, which no reachable registry
 * serves: unwraps the player's view. The stand-in e.f_2 hands the view itself, so it is returned
 * as it is.
 */
package com.google.android.youtube.player.e;

public final class q {

    public static Object a(Object wrapped) {
        return wrapped;
    }
}
