/*
 * Stand-in for an obfuscated helper of the YouTube Android Player API, which no reachable registry
 * serves: the null check that e.n uses.
 */
package com.google.android.youtube.player.e;

public final class b_2 {

    public static Object a(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
