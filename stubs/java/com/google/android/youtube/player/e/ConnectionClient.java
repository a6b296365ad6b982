/*
 * Stand-in for a class of the YouTube Android Player API, which no reachable registry serves: the
 * connection to the player service that e.YouTubePlayerImpl releases. There is no service here.
 */
package com.google.android.youtube.player.e;

public class ConnectionClient {

    public void a(boolean finishing) {
    }

    public void b() {
    }
}
