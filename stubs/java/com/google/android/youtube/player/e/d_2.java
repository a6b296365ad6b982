/*
 * Stand-in for an obfuscated class of the YouTube Android Player API, which no reachable registry
 * serves: the connection to the player service that e.n releases. There is no service here.
 */
package com.google.android.youtube.player.e;

public class d_2 {

    public void a(boolean finishing) {
    }

    public void b() {
    }
}
