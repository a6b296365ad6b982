/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, which no reachable registry
 * serves. initialize() hands a player (e.YouTubePlayerImpl over the stand-in e.ConnectionClient and
 * e.EmbeddedPlayer) to the listener and shows the player's view as its child: a TextView with the
 * id of the loaded video.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.youtube.player.e.ConnectionClient;
import com.google.android.youtube.player.e.EmbeddedPlayer;
import com.google.android.youtube.player.e.YouTubePlayerImpl;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubePlayerImpl player = new YouTubePlayerImpl(new ConnectionClient(), new EmbeddedPlayer(getContext()));
        removeAllViews();
        addView(player.getView());
        // This reports success at once and ignores developerKey, unlike the API, which reports
        // only after connecting to the YouTube service.
        listener.onInitializationSuccess(this, player, false);
    }
}
