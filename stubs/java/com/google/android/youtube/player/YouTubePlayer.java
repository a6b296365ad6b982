/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer, which no reachable registry serves.
 * Its implementation is com.google.android.youtube.player.e.YouTubePlayerImpl.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        /**
         * This enum holds only CHROMELESS, while the API's PlayerStyle also has DEFAULT and
         * MINIMAL.
         */
        CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
